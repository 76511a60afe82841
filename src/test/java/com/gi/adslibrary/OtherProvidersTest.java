/*
 * Runs the ads configuration end to end with an AdsManager subclass that handles three extra
 * publisher names. The publisher is picked by the default Locale's country from an inline ads JSON
 * loaded in setUp. The routing test switches the Locale three times, calls configAds after each
 * switch, and checks log output and the layout's first child to see which manager took over. The
 * second test loads the ads section through the splash activity and through a direct load from a
 * URL named by a system property. Both the Locale and that property are JVM-wide, so they are
 * restored after use.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.gi.LocalServer;
import com.gi.Wait;
import com.gi.adslibrary.data.PublicityData;
import com.gi.adslibrary.exception.ConfigAdsException;
import com.gi.adslibrary.manager.Ad4KidsAdManager;
import com.gi.adslibrary.manager.AmazonAdManager;
import com.gi.adslibrary.manager.AppLovinAdManager;
import com.gi.adslibrary.manager.IAdManager;
import com.gi.adslibrary.parser.AdsParser;
import com.gi.adslibrary.remoteconfig.parser.ConfigParserAds;
import com.gi.remoteconfig.RemoteConfigTest;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OtherProvidersTest {

	/** An app's AdsManager that routes the other publishers to their managers. */
	static class AppAdsManager extends AdsManager {
		/**
		 * Matches the publisher name against each manager's config tag, ignoring case. The first
		 * match is set up with this manager's context and layoutAdsGroup and asked to show a
		 * banner. Returning false means no manager claimed the publisher.
		 */
		@Override
		protected boolean hasAnotherProviders(PublicityData publicityData) throws ConfigAdsException {
			for (IAdManager manager : new IAdManager[] { AmazonAdManager.getInstance(),
					Ad4KidsAdManager.getInstance(), AppLovinAdManager.getInstance() }) {
				if (manager.getConfigTag().equalsIgnoreCase(publicityData.getName())) {
					manager.setup(publicityData, context, layoutAdsGroup);
					manager.showBanner();
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Splash switched to the ads config parser, so the ads section of the fetched JSON is loaded.
	 */
	public static class AdsSplash extends RemoteConfigTest.Splash {
		@Override
		protected ConfigParser getConfigParser() {
			return ConfigParserAds.sharedConfigParserAds();
		}
	}

	/**
	 * Maps US, GB and IE each to a single publisher with weight 100, so every choice is fixed: ids
	 * 1, 2 and 3 resolve to the three names the routing override handles. The third publisher has
	 * no publisherID.
	 */
	private static final String ADS = "{\"publicityByCountry\":["
			+ "{\"iso_code\":\"US\",\"publisher\":[{\"id\":1,\"weight\":100}]},"
			+ "{\"iso_code\":\"GB\",\"publisher\":[{\"id\":2,\"weight\":100}]},"
			+ "{\"iso_code\":\"IE\",\"publisher\":[{\"id\":3,\"weight\":100}]}],"
			+ "\"publicityPublishers\":[{\"id\":1,\"name\":\"amazon\",\"publisherID\":\"amz-key\"},"
			+ "{\"id\":2,\"name\":\"ad4kids\",\"publisherID\":\"a4k-unit\"},{\"id\":3,\"name\":\"applovin\"}]}";

	/**
	 * Captured at construction so tearDown can restore the JVM-wide default after a test changes
	 * it.
	 */
	private final Locale locale = Locale.getDefault();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		ShadowLog.clear();
		// The singleton is replaced before any shareAdsManager call, so configAds goes through the
		// routing override.
		AdsManager.adsManager = new AppAdsManager();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The layout supplies the layoutAdsGroup container that the first test inspects.
		activity.setContentView(R.layout.ads_container);
		AdsParser.shareAdsParser().loadAdsParser(new JSONObject(ADS));
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	@Test
	public void subclassRoutesToAmazonAd4KidsAndAppLovin() throws Exception {
		ViewGroup container = activity.findViewById(R.id.layoutAdsGroup);
		Locale.setDefault(new Locale("en", "US"));
		AdsManager.shareAdsManager().configAds(activity, true);
		// The banner log must carry the publisherID from the JSON, and its view must become the
		// container's first child.
		Wait.until(() -> Wait.logged("AdLayout", "showed banner amz-key"));
		assertTrue(container.getChildAt(0) instanceof AdLayout);
		// configAds is called with true, yet the registration tag must log no test-mode message.
		assertFalse(Wait.logged("AdRegistration", "test mode"));

		Locale.setDefault(new Locale("en", "GB"));
		AdsManager.shareAdsManager().configAds(activity, true);
		Wait.until(() -> Wait.logged("Ad4KidsInterstitial", "interstitial a4k-unit"));
		// Logs are cleared before each show, so the next check can only match a new entry.
		ShadowLog.clear();
		Ad4KidsAdManager.getInstance().showInterstitial();
		Wait.until(() -> Wait.logged("Ad4KidsInterstitial", "showed interstitial"));
		Ad4KidsAdManager.getInstance().cacheInterstitial();
		// Two conversion-tracker entries are expected by now, each ending in the unit id from the
		// JSON.
		Wait.until(() -> ShadowLog.getLogsForTag("Ad4KidsConversionTracker").size() == 2);
		assertTrue(ShadowLog.getLogsForTag("Ad4KidsConversionTracker").stream().allMatch(l -> l.msg.endsWith("a4k-unit")));
		ShadowLog.clear();
		// There is no wait here, so the cached interstitial must log its show synchronously.
		Ad4KidsAdManager.getInstance().showCachedInterstitial();
		assertTrue(Wait.logged("Ad4KidsInterstitial", "showed interstitial"));

		Locale.setDefault(new Locale("en", "IE"));
		// The IE publisher has no publisherID, yet showInterstitial must still log synchronously.
		AdsManager.shareAdsManager().configAds(activity, true);
		AppLovinAdManager.getInstance().showInterstitial();
		assertTrue(Wait.logged("AppLovinAdManager", "Interstitial AppLovin"));
	}

	@Test
	public void configParserAdsLoadsTheAdsSectionBothWays() throws Exception {
		try (LocalServer server = new LocalServer()) {
			// The splash fetches this URL and receives an ads section that defines publisher 7.
			RemoteConfigTest.Splash.url = server.put("/splash.json",
					"{\"ads\":{\"publicityPublishers\":[{\"id\":7,\"name\":\"smaato\"}]}}");
			AdsSplash splash = Robolectric.buildActivity(AdsSplash.class).setup().get();
			// Waiting for launched to reach 1 lets the fetch and parse finish before the parser is
			// queried.
			Wait.until(() -> splash.launched == 1);
			assertEquals("smaato", AdsParser.shareAdsParser().getPublicityPublisher(7).getName());

			// The direct load must append the package name to the configured base URL, so the
			// document is served at that path.
			server.put("/ads/" + activity.getPackageName(), "{\"ads\":{\"publicityPublishers\":[{\"id\":8,\"name\":\"admob\"}]}}");
			System.setProperty(ConfigParserAds.CONFIG_URL_PROPERTY, server.url("/ads/"));
			ConfigParserAds.sharedConfigParserAds().loadConfigParser(activity, false);
			assertEquals("admob", AdsParser.shareAdsParser().getPublicityPublisher(8).getName());
		} finally {
			// The property is JVM-wide, so it is cleared even when an assertion fails.
			System.clearProperty(ConfigParserAds.CONFIG_URL_PROPERTY);
		}
	}
}
