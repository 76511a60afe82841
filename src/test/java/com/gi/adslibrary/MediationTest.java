/*
 * Drives each mediation event through banner and interstitial requests with a Recorder as the
 * listener, then asserts on the ordered list of callback names it collected. setUp gives every
 * test a fresh Activity and installs a LinearLayout holding one AdView as the AdsManager
 * singleton's layoutAdsGroup, so the banner test can check afterwards that no event added its view
 * to that group. Asynchronous callbacks are awaited with Wait.until, and a "showed" entry under a
 * network's own log tag shows that its ad was displayed. The last test covers rejected or
 * incomplete parameter strings and the parsing helpers of BasicMediationEvent.
 */
package com.gi.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.gi.Wait;
import com.gi.adslibrary.mediation.Ad4KidsMediationEvent;
import com.gi.adslibrary.mediation.AmazonMediationEvent;
import com.gi.adslibrary.mediation.AppLiftMediationEvent;
import com.gi.adslibrary.mediation.AppNextMediationEvent;
import com.gi.adslibrary.mediation.BasicMediationEvent;
import com.gi.adslibrary.mediation.ChartBoostMediationEvent;
import com.gi.adslibrary.mediation.DoNothingMediationEvent;
import com.gi.adslibrary.mediation.FacebookMediationEvent;
import com.gi.adslibrary.mediation.InMobiMediationEvent;
import com.gi.adslibrary.mediation.InneractiveMediationEvent;
import com.gi.adslibrary.mediation.LeadBoltMediationEvent;
import com.gi.adslibrary.mediation.LeadBoltMediationEventCustom;
import com.gi.adslibrary.mediation.LoopmeMediationEvent;
import com.gi.adslibrary.mediation.SmaatoMediationEvent;
import com.gi.adslibrary.mediation.StartAppMediationEvent;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Plays the AdMob mediation SDK's part: creates each event, asks it for an ad and records what it relays. */
@RunWith(RobolectricTestRunner.class)
public class MediationTest {

	/**
	 * Implements both listener interfaces so one object can be handed to banner and interstitial
	 * requests alike. Each callback appends a fixed word, so assertions compare whole call
	 * sequences such as [received, present]. Both onReceivedAd variants append the same word, so
	 * the list does not tell banner and interstitial receipts apart.
	 */
	static class Recorder implements CustomEventBannerListener, CustomEventInterstitialListener {
		final List<String> events = new ArrayList<>();
		/**
		 * Only the banner form of onReceivedAd sets this. It stays null for interstitial requests,
		 * so view.getParent() is only valid after a banner was received.
		 */
		View view;

		public void onReceivedAd(View view) {
			this.view = view;
			events.add("received");
		}

		public void onReceivedAd() {
			events.add("received");
		}

		public void onFailedToReceiveAd() {
			events.add("failed");
		}

		public void onPresentScreen() {
			events.add("present");
		}

		public void onDismissScreen() {
			events.add("dismiss");
		}

		public void onLeaveApplication() {
			events.add("leave");
		}
	}

	private Activity activity;
	private LinearLayout container;

	@Before
	public void setUp() {
		// Clears captured log lines so Wait.logged only sees messages written during this test.
		ShadowLog.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new LinearLayout(activity);
		container.addView(new com.google.android.gms.ads.AdView(activity));
		// Replaces the singleton's layoutAdsGroup with a container holding exactly one AdView,
		// which the banner test later checks is still the sole child.
		AdsManager.shareAdsManager().layoutAdsGroup = container;
	}

	private Recorder banner(CustomEventBanner event, String parameters) {
		Recorder recorder = new Recorder();
		// The label is fixed and the two trailing extras are null. parameters is the
		// semicolon-separated key=value string the event parses, and may be null to test
		// rejection.
		event.requestBannerAd(recorder, activity, "label", parameters, AdSize.IAB_LEADERBOARD, null, null);
		return recorder;
	}

	private Recorder interstitial(CustomEventInterstitial event, String parameters) {
		Recorder recorder = new Recorder();
		event.requestInterstitialAd(recorder, activity, "label", parameters, null, null);
		return recorder;
	}

	@Test
	public void bannerEventsRelayTheirNetworksBanner() {
		// Each row holds the event, its server parameter string and the log tag its network writes
		// on show. The null tag of the do-nothing row skips the log check.
		Object[][] rows = {
				{ new AmazonMediationEvent(), "publisherId=amz-key", "AdLayout" },
				{ new FacebookMediationEvent(), "placementid=fb-banner", "FacebookAdView" },
				{ new InMobiMediationEvent(), "publisherid=im-1", "IMBanner" },
				{ new SmaatoMediationEvent(), "publisherid=11;adspaceid=22", "BannerView" },
				{ new StartAppMediationEvent(), "developerid=dev;appid=app", "StartAppBanner" },
				{ new DoNothingMediationEvent(), "", null } };
		for (Object[] row : rows) {
			Recorder recorder = banner((CustomEventBanner) row[0], (String) row[1]);
			// Waits until the event reports receipt and, when a tag is given, until Wait.logged
			// finds a "showed" entry under it.
			Wait.until(() -> recorder.events.contains("received") && (row[2] == null || Wait.logged((String) row[2], "showed")));
			// The relayed view must have no parent, so the event hands it over instead of
			// inserting it into a layout itself. The simple class name labels the failing row.
			assertNull(row[0].getClass().getSimpleName(), recorder.view.getParent());
			// Exactly one callback is allowed: a second received or any failed makes the list
			// differ.
			assertEquals(row[0].getClass().getSimpleName(), List.of("received"), recorder.events);
		}
		// After every row has run, the shared container must still hold only the AdView added in
		// setUp.
		assertEquals(1, container.getChildCount());
		assertTrue(container.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

		// The assertion runs right after the call, so this event must report failed synchronously
		// for a banner request.
		Recorder ad4kids = banner(new Ad4KidsMediationEvent(), "publisherid=a4k");
		assertEquals(List.of("failed"), ad4kids.events);
	}

	@Test
	public void interstitialEventsRelayAndShowTheirNetworksAd() {
		// Same row layout as the banner table, with the tag each network's interstitial logs under
		// when shown.
		Object[][] rows = {
				{ new Ad4KidsMediationEvent(), "publisherid=a4k", "Ad4KidsInterstitial" },
				{ new AppLiftMediationEvent(), "appid=5;appsecret=secret", "PlayAds" },
				{ new AppNextMediationEvent(), "publisherid=an-1", "Appnext" },
				{ new ChartBoostMediationEvent(), "id=cb-app;pub=cb-sig", "Chartboost" },
				{ new FacebookMediationEvent(), "placementid=fb-inter", "FacebookInterstitial" },
				{ new InMobiMediationEvent(), "publisherid=im-1", "IMInterstitial" },
				{ new InneractiveMediationEvent(), "appid=ia-1", "InneractiveInterstitial" },
				{ new LeadBoltMediationEvent(), "section_id=s1;apptracker_id=t1", "LeadBolt" },
				{ new LeadBoltMediationEventCustom(), "section_id=s1;apptracker_id=t1;location_code=loc", "AppTracker" },
				{ new LoopmeMediationEvent(), "appid=lm-1", "LoopMeInterstitial" },
				{ new SmaatoMediationEvent(), "publisherid=11;adspaceid=22", "Interstitial" },
				{ new StartAppMediationEvent(), "developerid=dev;appid=app", "StartAppAd" },
				{ new DoNothingMediationEvent(), "", null } };
		for (Object[] row : rows) {
			CustomEventInterstitial event = (CustomEventInterstitial) row[0];
			Recorder recorder = interstitial(event, (String) row[1]);
			Wait.until(() -> recorder.events.contains("received"));
			// showInterstitial is called only after receipt; the second wait then looks for the
			// show log.
			event.showInterstitial();
			Wait.until(() -> row[2] == null || Wait.logged((String) row[2], "showed"));
			// Other callbacks such as present or dismiss may appear, so only the absence of failed
			// and a single received are checked.
			assertFalse(event.getClass().getSimpleName(), recorder.events.contains("failed"));
			assertEquals(event.getClass().getSimpleName(), 1, recorder.events.stream().filter("received"::equals).count());
		}
		// A fresh instance checks callback order: with no wait after showInterstitial, present
		// must already follow received, and nothing else may be there yet.
		InMobiMediationEvent inMobi = new InMobiMediationEvent();
		Recorder presented = interstitial(inMobi, "publisherid=im-2");
		Wait.until(() -> presented.events.contains("received"));
		inMobi.showInterstitial();
		assertEquals(List.of("received", "present"), presented.events);

		// Two requests run at the same time and are awaited together. Only the second event's list
		// is then checked to contain nothing but received.
		Recorder facebook = interstitial(new FacebookMediationEvent(), "placementid=fb-2");
		Recorder loopMe = interstitial(new LoopmeMediationEvent(), "appid=lm-2");
		Wait.until(() -> facebook.events.contains("received") && loopMe.events.contains("received"));
		assertEquals(List.of("received"), loopMe.events);
		// An interstitial request to this event must fail synchronously.
		Recorder amazon = interstitial(new AmazonMediationEvent(), "publisherid=amz-key");
		assertEquals(List.of("failed"), amazon.events);
	}

	@Test
	public void missingParametersFailTheRequest() {
		CustomEventInterstitial[] interstitials = { new Ad4KidsMediationEvent(), new AppLiftMediationEvent(),
				new AppNextMediationEvent(), new ChartBoostMediationEvent(), new FacebookMediationEvent(),
				new InMobiMediationEvent(), new InneractiveMediationEvent(), new LeadBoltMediationEvent(),
				new LeadBoltMediationEventCustom(), new LoopmeMediationEvent(), new SmaatoMediationEvent(),
				new StartAppMediationEvent() };
		// A null parameter string must produce exactly one synchronous failed for every
		// interstitial event.
		for (CustomEventInterstitial event : interstitials) {
			assertEquals(event.getClass().getSimpleName(), List.of("failed"), interstitial(event, null).events);
		}
		CustomEventBanner[] banners = { new FacebookMediationEvent(), new InMobiMediationEvent(),
				new SmaatoMediationEvent(), new StartAppMediationEvent() };
		for (CustomEventBanner event : banners) {
			assertEquals(event.getClass().getSimpleName(), List.of("failed"), banner(event, null).events);
		}
		// A publisherid of 0 must also be rejected, even with adspaceid present.
		assertEquals(List.of("failed"), banner(new SmaatoMediationEvent(), "publisherid=0;adspaceid=22").events);
		// Giving id without pub is not enough for this event.
		assertEquals(List.of("failed"), interstitial(new ChartBoostMediationEvent(), "id=cb-app").events);
		// Each event here lacks a key it needs (adspaceid for one, appid for the rest), even
		// though some of the keys it reads are present.
		CustomEventInterstitial[] withoutIds = { new AppLiftMediationEvent(), new LoopmeMediationEvent(),
				new SmaatoMediationEvent(), new StartAppMediationEvent() };
		for (CustomEventInterstitial withoutId : withoutIds) {
			assertEquals(withoutId.getClass().getSimpleName(), List.of("failed"),
					interstitial(withoutId, "publisherid=11;appsecret=s;developerid=d").events);
		}
		// Banner side of the same rule: developerid without appid fails.
		assertEquals(List.of("failed"), banner(new StartAppMediationEvent(), "developerid=d").events);

		BasicMediationEvent event = new DoNothingMediationEvent();
		// Per the expected map, keys are lower-cased and a later duplicate wins, so ID=a then id=b
		// gives id=b. Segments without '=' or with an empty value are dropped, so lonely and empty
		// vanish.
		Map<String, String> parameters = event.checkParameters("ID=a;id=b;lonely;empty=;Num=7");
		assertEquals(Map.of("id", "b", "num", "7"), parameters);
		// A numeric value parses to its int. A non-numeric one such as b yields 0. A missing key
		// yields "" as a string and null as a boolean.
		assertEquals(7, event.getParameterInt(parameters, "num"));
		assertEquals(0, event.getParameterInt(parameters, "id"));
		assertEquals("", event.getParameterString(parameters, "missing"));
		assertNull(event.getParameterBoolean(parameters, "missing"));
	}
}
