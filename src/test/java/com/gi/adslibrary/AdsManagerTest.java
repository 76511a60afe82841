/*
 * Exercises AdsManager and AdsParser under Robolectric against one shared ads config. Country
 * lists and defaults are chosen through the default locale. Banners and interstitials are checked
 * through the views put in the container and the messages logged under each ad view's tag, and the
 * config URL path is checked against a LocalServer. Each test starts from a fresh AdsManager and a
 * freshly loaded config, and the locale is restored afterwards because getCountryPhone reads it.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gi.LocalServer;
import com.gi.Wait;
import com.gi.adslibrary.data.banner.GoToUrlBannerConfig;
import com.gi.adslibrary.parser.AdsParser;
import com.google.android.gms.ads.AdView;
import com.smaato.soma.BannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

	/**
	 * The default banner is publisher 2 (smaato) and the default interstitial is 3
	 * (interstitial_admob). ES uses admob banners and the friends interstitial 1337, DE uses
	 * admobmediation for both, and IT lists only a chartboost banner.
	 */
	static final String ADS = "{\"publicityDefault\":[{\"id\":2,\"weight\":100}],"
			+ "\"publicityInterstitialDefault\":[{\"id\":3,\"weight\":100}],"
			+ "\"publicityByCountry\":["
			+ "{\"iso_code\":\"ES\",\"publisher\":[{\"id\":1,\"weight\":100}],\"publisher_interstitial\":[{\"id\":1337,\"weight\":100}]},"
			+ "{\"iso_code\":\"DE\",\"publisher\":[{\"id\":5,\"weight\":100}],\"publisher_interstitial\":[{\"id\":5,\"weight\":100}]},"
			+ "{\"iso_code\":\"IT\",\"publisher\":[{\"id\":4,\"weight\":100}]}],"
			+ "\"publicityPublishers\":["
			+ "{\"id\":1,\"name\":\"admob\",\"publisherID\":\"unit-banner\"},"
			+ "{\"id\":2,\"name\":\"smaato\",\"publisherID\":\"11\",\"parameters\":[{\"key\":\"adspaceid\",\"value\":\"22\"}]},"
			+ "{\"id\":3,\"name\":\"interstitial_admob\",\"publisherID\":\"unit-inter\"},"
			+ "{\"id\":4,\"name\":\"chartboost\",\"publisherID\":\"cb-app\",\"parameters\":[{\"key\":\"pub\",\"value\":\"cb-sig\"}]},"
			+ "{\"id\":5,\"name\":\"admobmediation\",\"hasInterstitial\":true,\"parameters\":[{\"key\":\"banner\",\"value\":\"med-banner\"},{\"key\":\"interstitial\",\"value\":\"med-inter\"}]},"
			+ "{\"id\":1337,\"name\":\"friends\"}]}";

	/**
	 * Captured once so that tearDown can undo each test's Locale.setDefault.
	 */
	private final Locale locale = Locale.getDefault();
	private Activity activity;
	private AdsManager manager;

	@Before
	public void setUp() throws Exception {
		ShadowLog.clear();
		// Clears the shared manager so each test gets a new one from shareAdsManager; the shared
		// AdsParser is instead reloaded with ADS below.
		AdsManager.adsManager = null;
		manager = AdsManager.shareAdsManager();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsParser.shareAdsParser().loadAdsParser(new JSONObject(ADS));
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	private ViewGroup container() {
		return activity.findViewById(R.id.layoutAdsGroup);
	}

	/**
	 * Counts ChartBoost show messages, so a test can tell a first show from a repeated one.
	 */
	private static long chartboostShows() {
		return ShadowLog.getLogsForTag("Chartboost").stream().filter(l -> l.msg.startsWith("showed")).count();
	}

	@Test
	public void loadConfigReadsServedAdsSection() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.put("/config_" + activity.getPackageName() + ".json",
					"{\"ads\":{\"publicityPublishers\":[{\"id\":9,\"name\":\"smaato\"}]}}");
			System.setProperty(AdsManager.CONFIG_URL_PROPERTY, server.url("/config_"));
			manager.loadConfig(activity, false);
			Wait.until(() -> AdsParser.shareAdsParser().getPublicityPublisher(9) != null);
			assertEquals("smaato", AdsParser.shareAdsParser().getPublicityPublisher(9).getName());
		} finally {
			// Cleared so that later tests do not read this server's URL after it has stopped.
			System.clearProperty(AdsManager.CONFIG_URL_PROPERTY);
		}
	}

	@Test
	public void weightedPickFollowsCountryAndDefaults() throws Exception {
		AdsParser parser = AdsParser.shareAdsParser();
		Locale.setDefault(new Locale("es", "ES"));
		// With ES, false picks from the ES list and true from the defaults.
		assertEquals("admob", parser.getBannerPublisherByCountryIsoCode(false).getName());
		assertEquals("smaato", parser.getBannerPublisherByCountryIsoCode(true).getName());
		assertEquals(Integer.valueOf(1337), parser.getInterstitialPublisherByCountryIsoCode(false).getId());
		Locale.setDefault(new Locale("fr", "FR"));
		// FR is not listed, so both picks use the defaults.
		assertEquals("smaato", parser.getBannerPublisherByCountryIsoCode(false).getName());
		assertEquals("interstitial_admob", parser.getInterstitialPublisherByCountryIsoCode(false).getName());
		// A locale with no country gives an empty code, which also falls back to the defaults.
		Locale.setDefault(new Locale("es"));
		assertEquals("smaato", parser.getBannerPublisherByCountryIsoCode(false).getName());

		// Only the defaults are replaced; ids 1 and 2 must still resolve to admob and smaato from
		// the earlier load.
		parser.loadAdsParser(new JSONObject("{\"publicityDefault\":[{\"id\":1,\"weight\":30},{\"id\":2,\"weight\":70}]}"));
		int admob = 0;
		for (int i = 0; i < 400; i++) {
			if ("admob".equals(parser.getBannerPublisherByCountryIsoCode(true).getName())) {
				admob++;
			}
		}
		// At weight 30 of 100, 400 picks expect 120 admob with a standard deviation near 9.2, so
		// the range 70 to 170 allows about five deviations either way.
		assertTrue("admob picked " + admob + " of 400", admob > 70 && admob < 170);
	}

	@Test
	public void configAdsPutsEachPublishersBannerInTheContainer() {
		Locale.setDefault(new Locale("es", "ES"));
		activity.setContentView(R.layout.ads_container);
		manager.configAds(activity, true);
		// ES gives admob, whose AdView goes into the layout's container.
		Wait.until(() -> Wait.logged("AdView", "banner unit-banner"));
		assertTrue(container().getChildAt(0) instanceof AdView);

		// This activity has no content view, yet the assertion finds a layoutAdsGroup in it, so
		// configAds must supply the container itself.
		Activity bare = Robolectric.buildActivity(Activity.class).setup().get();
		Locale.setDefault(new Locale("fr", "FR"));
		manager.configAds(bare, true);
		Wait.until(() -> Wait.logged("BannerView", "publisher=11 adspace=22"));
		assertTrue(((ViewGroup) bare.findViewById(R.id.layoutAdsGroup)).getChildAt(0) instanceof BannerView);

		// DE uses admobmediation, whose banner unit comes from its "banner" parameter.
		Locale.setDefault(new Locale("de", "DE"));
		manager.configAds(activity, true);
		Wait.until(() -> Wait.logged("AdView", "banner med-banner"));
		assertTrue(container().getChildAt(0) instanceof AdView);

		Locale.setDefault(new Locale("it", "IT"));
		manager.configAds(activity, true);
		// ChartBoost shows its banner as a full-screen ad at the Default location, with the cb-app
		// id.
		Wait.until(() -> Wait.logged("Chartboost", "showed interstitial Default app=cb-app"));
	}

	@Test
	public void defaultPublisherThatNothingShowsIsTriedOnce() throws Exception {
		Locale.setDefault(new Locale("fr", "FR"));
		activity.setContentView(R.layout.ads_container);
		AdsParser.shareAdsParser().loadAdsParser(new JSONObject(
				"{\"publicityDefault\":[{\"id\":6,\"weight\":100}],\"publicityPublishers\":[{\"id\":6,\"name\":\"none\"}]}"));
		manager.configAds(activity, true);
		assertEquals(View.VISIBLE, container().getVisibility());
	}

	@Test
	public void defaultBannerShowsUntilTheRealBannerLoads() throws Exception {
		Locale.setDefault(new Locale("es", "ES"));
		activity.setContentView(R.layout.ads_container);
		// Set directly before configDefaultBanner, which is given no container.
		manager.layoutAdsGroup = container();
		GoToUrlBannerConfig banner = new GoToUrlBannerConfig("http://example.com") {
			@Override
			public Drawable getImage() {
				// Gives the default banner a plain blue drawable to show.
				return new ColorDrawable(Color.BLUE);
			}
		};
		manager.configDefaultBanner(activity, banner);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(container().getChildAt(0) instanceof ImageView);
		container().getChildAt(0).performClick();
		// Clicking the default image opens its URL.
		assertEquals("http://example.com", shadowOf(activity).getNextStartedActivity().getDataString());

		manager.configAds(activity, true);
		Wait.until(() -> Wait.logged("AdView", "banner unit-banner"));
		// Exactly one child remains: the AdView replaced the default image rather than joining it.
		assertEquals(1, container().getChildCount());
		assertTrue(container().getChildAt(0) instanceof AdView);

		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		next.setContentView(R.layout.ads_container);
		// With the publisher table emptied, the four-argument configAds ends with the given
		// default banner in the new activity's container.
		AdsParser.shareAdsParser().loadAdsParser(new JSONObject("{\"publicityPublishers\":[]}"));
		manager.configAds(next, next.findViewById(R.id.layoutAdsGroup), true, banner);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ViewGroup) next.findViewById(R.id.layoutAdsGroup)).getChildAt(0) instanceof ImageView);
	}

	@Test
	public void interstitialsShowNowOrCachedAndFriendCollectionIsReturned() throws Exception {
		Locale.setDefault(new Locale("es", "ES"));
		// ES's interstitial is 1337, named friends, for which configInterstitials returns
		// RESULT_FRIEND_COLLECTION.
		assertEquals(Integer.valueOf(AdsManager.RESULT_FRIEND_COLLECTION), manager.configInterstitials(activity, true));

		Locale.setDefault(new Locale("fr", "FR"));
		// FR falls back to interstitial_admob, which is shown at once.
		assertEquals(Integer.valueOf(AdsManager.RESULT_INTERSTITIAL), manager.configInterstitials(activity, true));
		Wait.until(() -> Wait.logged("InterstitialAd", "interstitial unit-inter"));

		ShadowLog.clear();
		// The extra false caches the interstitial instead: nothing is shown until
		// showCachedInterstitial, which then empties the cache.
		assertEquals(Integer.valueOf(AdsManager.RESULT_INTERSTITIAL), manager.configInterstitials(activity, true, false));
		Wait.until(() -> com.gi.adslibrary.manager.AdmobAdManager.getInstance().getCachedInterstitial() != null);
		assertTrue(!Wait.logged("InterstitialAd", "showed"));
		manager.showCachedInterstitial();
		assertTrue(Wait.logged("InterstitialAd", "interstitial unit-inter"));
		assertNull(com.gi.adslibrary.manager.AdmobAdManager.getInstance().getCachedInterstitial());
		// With the second argument false, the result is RESULT_NOTHING.
		assertEquals(Integer.valueOf(AdsManager.RESULT_NOTHING), manager.configInterstitials(activity, false));
	}

	@Test
	public void removeAdsEmptiesAndHidesTheContainer() {
		Locale.setDefault(new Locale("es", "ES"));
		activity.setContentView(R.layout.ads_container);
		manager.configAds(activity, true);
		// Waits for the banner to be in place before removing it.
		Wait.until(() -> container().getChildCount() == 1);
		AdsManager.removeAds(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, container().getChildCount());
		// Once the looper has run, removeAds has both emptied the container and set it GONE.
		assertEquals(View.GONE, container().getVisibility());
	}

	@Test
	public void defaultPublisherIsShownAndForAWhile() throws Exception {
		Locale.setDefault(new Locale("es", "ES"));
		activity.setContentView(R.layout.ads_container);
		manager.configAds(activity, container(), true);
		// ES's configured banner is admob, but the default provider shown is smaato, publisher 11.
		manager.showDefaultAdProvider();
		Wait.until(() -> Wait.logged("BannerView", "publisher=11"));
		assertTrue(container().getChildAt(0) instanceof BannerView);

		AdsParser.shareAdsParser().loadAdsParser(new JSONObject("{\"publicityDefault\":[{\"id\":4,\"weight\":100}]}"));
		// Publisher 1 is passed while the default is now ChartBoost, with a 5000 ms delay.
		manager.showDefaultAdProviderForAWhile(AdsParser.shareAdsParser().getPublicityPublisher(1), 5000);
		Wait.until(() -> chartboostShows() == 1);
		// Advancing the looper 6 s, past the 5000 ms delay, brings a second ChartBoost show, and
		// no view remains in the container.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(2, chartboostShows());
		assertEquals(0, container().getChildCount());
	}
}
