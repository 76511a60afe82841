/*
 * Robolectric tests of the manager utilities check foreground detection read from a shadowed task
 * list, and drawable downloading and caching against a LocalServer. They also check bitmap size
 * arithmetic and loading, saving and sharing images, and TimeManager's timed events. The analytics
 * managers are observed through the log lines they write under fixed tags, and install-referrer
 * strings are parsed. TimeManager.INSTANCE is one shared singleton, so its test unregisters its
 * event before finishing.
 */
package com.gi.androidutilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.gi.LocalServer;
import com.gi.Wait;
import com.gi.androidutilities.ads.BaseBroadcastReceiverReferrer;
import com.gi.androidutilities.ads.analytics.ComScoreAnalyticsManager;
import com.gi.androidutilities.ads.analytics.Event;
import com.gi.androidutilities.ads.analytics.FlurryAnalyticsManager;
import com.gi.androidutilities.ads.analytics.GoogleAnalyticsManager;
import com.gi.androidutilities.ads.analytics.IAnalyticsManager;
import com.gi.androidutilities.manager.ActivityUtilManager;
import com.gi.androidutilities.manager.DrawableManager;
import com.gi.androidutilities.manager.TimeManager;
import com.gi.androidutilities.util.storage.FilesDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

	/** An app's activity whose resources hold the Flurry key that the app would declare. */
	public static class KeyedActivity extends Activity {
		@Override
		public Resources getResources() {
			Resources base = super.getResources();
			return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
				@Override
				public int getIdentifier(String name, String type, String pkg) {
					return "flurry_api_key".equals(name) ? 0x7f0f0001 : base.getIdentifier(name, type, pkg);
				}

				@Override
				public String getString(int id) {
					return id == 0x7f0f0001 ? "flurry-key" : base.getString(id);
				}
			};
		}
	}

	public static class Referrer extends BaseBroadcastReceiverReferrer {
		/**
		 * Exposes the inherited parametersReferrer map, which stays null when nothing was parsed.
		 */
		Map<String, String> parameters() {
			return parametersReferrer;
		}
	}

	/**
	 * Messages logged under one tag, in logging order, as captured by ShadowLog.
	 */
	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		ShadowLog.getLogsForTag(tag).forEach(l -> messages.add(l.msg));
		return messages;
	}

	@Test
	public void topAndForegroundActivityAreRecognised() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, Activity.class);
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadowed ActivityManager reports one task whose top activity is this activity.
		shadowOf(manager).setTasks(List.of(task));
		assertEquals(Activity.class.getName(), ActivityUtilManager.getNameCurrentTopActivity(activity));
		assertTrue(ActivityUtilManager.isActivityInForeground(activity));
		assertTrue(ActivityUtilManager.isApplicationInForeground(activity));
		// Pointing the task's top at another app's component is expected to make both the activity
		// and the application count as in the background.
		task.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		assertTrue(ActivityUtilManager.isActivityInBackground(activity));
		assertTrue(ActivityUtilManager.isApplicationInBackground(activity));
	}

	@Test
	public void drawablesAreDownloadedOnAThreadAndCached() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Keeps downloads off external storage for this run.
		FilesDownloader.setForceNoSD(true);
		try (LocalServer server = new LocalServer()) {
			String url = server.put("/img/logo.png", FilesAndNetTest.png(40, 20));
			DrawableManager manager = new DrawableManager(activity);
			ImageView view = new ImageView(activity);
			// The drawable is set on the view from a worker thread, so the test polls until it
			// appears.
			manager.fetchDrawableOnThread(url, view);
			Wait.until(() -> view.getDrawable() != null);
			assertEquals(40, view.getDrawable().getIntrinsicWidth());
			// Serving a different image under the same url does not change the result:
			// fetchDrawable returns the cached drawable object.
			server.put("/img/logo.png", FilesAndNetTest.png(8, 8));
			assertSame(view.getDrawable(), manager.fetchDrawable(url));
			// A path the server has nothing for yields null.
			assertNull(manager.fetchDrawable(server.url("/img/none.png")));
		}
	}

	@Test
	@Config(shadows = GuiTest.DeviceBitmap.class)
	public void bitmapSizesAndDrawablesByName() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The two calls differ only in the last pair, 200x100 and 50x25, both 2:1, and both give
		// {200, 100}.
		assertArrayEquals(new int[] { 200, 100 }, DrawableManager.mantenerAspectRatio(100, 100, 200, 100));
		assertArrayEquals(new int[] { 200, 100 }, DrawableManager.mantenerAspectRatio(100, 100, 50, 25));
		// Offsets are half the size difference on each axis: (100 - 150) / 2 = -25 and (100 - 80)
		// / 2 = 10.
		assertArrayEquals(new int[] { -25, 10 }, DrawableManager.centerXY(100, 100, 150, 80));
		File file = new File(activity.getCacheDir(), "big.png");
		Files.write(file.toPath(), FilesAndNetTest.png(400, 200));
		// Under GuiTest.DeviceBitmap the 400x200 file loads scaled to exactly 100x50, and the
		// result must not have been recycled.
		Bitmap scaled = DrawableManager.loadScaledBitmapFromPath(activity.getResources(), file.getPath(), 100, 50, true, true);
		assertEquals(100, scaled.getWidth());
		assertEquals(50, scaled.getHeight());
		assertFalse(scaled.isRecycled());
		// Returns 4 for this file, the factor by which 400x200 exceeds 100x50 on each side.
		assertEquals(4, DrawableManager.loadAndShrinkBitmapFromPath(activity.getResources(), file.getPath(), 100, 50));
		assertNull(DrawableManager.getDrawableFromResourcesByName(activity, "no_such_drawable"));
		// A plain PNG file is expected to give no nine-patch drawable.
		assertNull(DrawableManager.createNineDrawable(file.getPath()));
	}

	@Test
	public void bitmapIsSavedAndShared() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The share subdirectory does not exist yet, so saving has to create it.
		File target = new File(activity.getCacheDir(), "share/out.jpg");
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		DrawableManager.saveAndShareBitmap("Subject", "Message", "Share with", target.getPath(), bitmap, activity, true);
		assertTrue(target.length() > 0);
		// After writing, the bitmap is recycled and a chooser is started around a SEND intent
		// carrying the text, a file uri to the target and type image/jpg.
		assertTrue(bitmap.isRecycled());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Message", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("file://" + target.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals("image/jpg", send.getType());

		View view = new View(activity);
		view.layout(0, 0, 8, 8);
		// The drawable variant captures the laid-out 8x8 view and leaves its drawing cache
		// unrecycled.
		DrawableManager.saveAndShareDrawable("Subject", "Message", "Share with", target.getPath(), view);
		assertFalse(view.getDrawingCache().isRecycled());
	}

	@Test
	public void timedEventsArriveUntilAvoidedOrUnregistered() {
		List<Long> elapsed = new ArrayList<>();
		TimeManager.OnTimeElapsedHandler handler = new TimeManager.OnTimeElapsedHandler() {
			@Override
			public void onTimeElapsed(Long time) {
				elapsed.add(time);
			}
		};
		// The handler receives 30 each time event 1 fires, as the last assert checks.
		TimeManager.INSTANCE.registerEvent(1, 30, handler);
		TimeManager.INSTANCE.startTimeManager();
		Wait.until(() -> elapsed.size() >= 2);
		TimeManager.INSTANCE.stopTimeManager();
		Wait.until(() -> true);
		// The count is taken after the manager is stopped, so any later growth comes only from
		// forced events.
		int count = elapsed.size();
		// avoidEvent makes one of the two forced events that follow be skipped, so exactly one
		// more call arrives.
		TimeManager.INSTANCE.avoidEvent(1, 30);
		TimeManager.INSTANCE.forceEvent(1, 30);
		TimeManager.INSTANCE.forceEvent(1, 30);
		Wait.until(() -> elapsed.size() == count + 1);
		// Once unregistered, a forced event reaches no handler and the count stays at count + 1.
		TimeManager.INSTANCE.unregisterEvent(1, 30);
		TimeManager.INSTANCE.forceEvent(1, 30);
		Wait.until(() -> true);
		assertEquals(count + 1, elapsed.size());
		assertEquals(Long.valueOf(30), elapsed.get(0));
	}

	@Test
	public void analyticsReachTheirServices() {
		Activity activity = Robolectric.buildActivity(KeyedActivity.class).setup().get();
		IAnalyticsManager[] managers = { new FlurryAnalyticsManager(), new GoogleAnalyticsManager(),
				new ComScoreAnalyticsManager() };
		// Every manager goes through the same lifecycle and tracking calls; the log lists for the
		// other tags are compared whole, so calls that log nothing there, such as onResume,
		// onPause and measuringReferrer, must stay silent.
		for (IAnalyticsManager manager : managers) {
			manager.onStart(activity);
			manager.onResume(activity);
			manager.measuringScreen(activity, "Home");
			manager.trackEvent(activity, new Event("menu", "open", "main", 3L));
			manager.measuringReferrer(activity, new Intent());
			manager.onPause(activity);
			manager.onStop(activity);
		}
		assertEquals(List.of("onStartSession KeyedActivity key=flurry-key", "logEvent measuring_screen {screenName=Home}",
				"logEvent menu {action=open, label=main}", "onEndSession KeyedActivity"), logs("FlurryAgent"));
		assertEquals(List.of("activityStart KeyedActivity", "activityStop KeyedActivity"), logs("EasyTracker"));
		List<String> hits = logs("Tracker");
		// Tracker hits are checked by content: first the screen view, then the event with its
		// value 3.
		assertTrue(hits.get(0), hits.get(0).contains("screenName=Home") && hits.get(0).contains("hitType=appview"));
		assertTrue(hits.get(1), hits.get(1).contains("category=menu") && hits.get(1).contains("value=3"));
		assertEquals(List.of("onEnterForeground", "onExitForeground"), logs("comScore"));
	}

	@Test
	public void installReferrerIsParsed() {
		Referrer receiver = new Referrer();
		// The referrer extra arrives URL-encoded; after decoding it splits on & and =, and a key
		// without = maps to an empty string.
		Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source%3Dgoogle%26utm_medium%3Dcpc%26flag");
		receiver.onReceive(Robolectric.buildActivity(Activity.class).get(), intent);
		Map<String, String> expected = new HashMap<>();
		expected.put("utm_source", "google");
		expected.put("utm_medium", "cpc");
		expected.put("flag", "");
		assertEquals(expected, receiver.parameters());
		// A new referrer replaces the old map rather than adding to it; the empty pair "=" is
		// dropped and "50%" is kept as written. A null context is accepted.
		receiver.onReceive(null, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "x=1&=&p=50%"));
		assertEquals(Map.of("x", "1", "p", "50%"), receiver.parameters());
		Referrer other = new Referrer();
		// Any other action leaves the map null.
		other.onReceive(null, new Intent("other").putExtra("referrer", "a=b"));
		assertNull(other.parameters());
	}
}
