/*
 * Tests the remote-config splash flow, the dialog-fragment helpers, URL reading and Gson requests
 * against JSON served by a LocalServer. The server is created fresh for each test and closed
 * afterwards. start() serves a config document, sets the installed version to 1.2.0 and drives a
 * Splash activity to visible. The splash tests then wait for a dialog or for launchApplication and
 * click through. The dialog tests drive a Host activity or a plain FragmentActivity through pause,
 * stop and recreate, to check that dialogs shown late or before recreation still appear.
 */
package com.gi.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gi.LocalServer;
import com.gi.Wait;
import com.gi.remoteconfig.app.CustomFragmentActivity;
import com.gi.remoteconfig.app.LoadRemoteInfoFragmentActivity;
import com.gi.remoteconfig.app.UrlPlus;
import com.gi.remoteconfig.app.gui.AlertDialogFragmentManager;
import com.gi.remoteconfig.app.gui.BasicDialogFragmentManager;
import com.gi.remoteconfig.app.gui.CustomDialogFragmentManager;
import com.gi.remoteconfig.app.gui.ProgressDialogFragmentManager;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;
import com.gi.remoteconfig.data.RateAppDialog;
import com.gi.remoteconfig.parser.FlurryParser;
import com.gi.remoteconfig.parser.MoreAppsParser;
import com.gi.webservicelibrary.model.AbstractEntity;
import com.gi.webservicelibrary.net.GsonListRequest;
import com.gi.webservicelibrary.net.GsonRequest;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

	/**
	 * launched counts launchApplication calls, so a test can tell whether a dialog held the launch
	 * back. A zero minimum splash time and readyToLaunch always true leave the dialogs as the only
	 * thing that can delay it.
	 */
	public static class Splash extends LoadRemoteInfoFragmentActivity {
		/**
		 * Robolectric creates the activity itself, so the config URL is handed over through this
		 * static field, which start() sets before building the activity.
		 */
		public static String url;
		public int launched;

		@Override
		protected void launchApplication() {
			launched++;
		}

		@Override
		protected Integer customDoInBackground() {
			return 0;
		}

		@Override
		protected String getUrlRemoteConfig() {
			return url;
		}

		@Override
		protected boolean enableDialogSplash() {
			return true;
		}

		@Override
		protected boolean enableRateAppDialog() {
			return true;
		}

		@Override
		public long getMinTimeToShowSplash() {
			return 0;
		}

		@Override
		protected boolean readyToLaunch(Integer resultLoadInformation) {
			return true;
		}
	}

	/**
	 * Records the id given to showCustomDialog and to doNeutralClick, so tests can see which
	 * dialog or click reached the activity.
	 */
	public static class Host extends CustomFragmentActivity {
		int customShown;
		int neutral;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Without an action bar, as the support library of the build predates the window's
			// menu refresh on restore.
			setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
			super.onCreate(savedInstanceState);
			context = this;
			EditText edit = new EditText(this);
			// The id is what lets Android save and restore the EditText's text across recreate,
			// which the last check of hostShowsEachKindOfDialog relies on.
			edit.setId(android.R.id.edit);
			setContentView(edit);
		}

		@Override
		public void doNeutralClick(int listenerType) {
			neutral = listenerType;
			super.doNeutralClick(listenerType);
		}

		@Override
		public boolean showCustomDialog(int id) {
			customShown = id;
			return true;
		}
	}

	/**
	 * Gson fills these fields by their JSON names.
	 */
	public static class Item extends AbstractEntity {
		String name;
		int count;
	}

	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		server.close();
	}

	private Splash start(String config) {
		// put serves the given body at the path and returns its URL.
		Splash.url = server.put("/config.json", config);
		ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).create();
		// The installed version name is set before start() runs, so the comparison with the remote
		// versionName sees 1.2.0.
		shadowOf(controller.get().getPackageManager())
				.getInternalMutablePackageInfo(controller.get().getPackageName()).versionName = "1.2.0";
		controller.start().resume().visible();
		return controller.get();
	}

	private static String config(String splashVersion, boolean tapJoy, int maxUsage) {
		// Builds the remote document. splashVersion is compared with the installed 1.2.0, tapJoy
		// switches the TapJoy connect on or off, and maxUsage is the counter value at which the
		// rate dialog appears.
		return "{\"SplashDialog\":{\"dialogEnable\":true,\"dialogBloquing\":false,\"urlLink\":\"market://app\","
				+ "\"versionName\":\"" + splashVersion + "\",\"detailsDialog\":[{\"language\":\"en\",\"message\":\"Update now\"}]},"
				+ "\"rateAppDialog\":{\"dialogEnable\":true,\"maxUsage\":" + maxUsage + ",\"marketUrl\":\"market://rate\"},"
				+ "\"TapJoyData\":{\"enabled\":" + tapJoy + ",\"appId\":\"tj-app\",\"appKey\":\"tj-key\"},"
				+ "\"FlurryData\":{\"enabled\":true,\"appId\":\"flurry-app\"},\"moreApps\":{\"url\":\"http://more.example\"}}";
	}

	@Test
	public void olderVersionShowsUpdateDialogAndConnectsTapJoy() {
		// Remote 1.10.0 against installed 1.2.0 must count as newer: part by part, 10 is greater
		// than 2, even though the string "1.10.0" sorts before "1.2.0".
		Splash splash = start(config("1.10.0", true, 5));
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Update now", shadowOf(dialog).getMessage().toString());
		assertEquals(0, splash.launched);
		assertTrue(Wait.logged("TapjoyConnect", "appId=tj-app key=tj-key"));
		assertEquals("flurry-app", FlurryParser.shareFlurryParser().getFlurryData().getAppId());
		assertEquals("http://more.example", MoreAppsParser.shareMoreAppsParser().getMoreApps().getUrl());
		// Dismissing the non-blocking update dialog with its negative button is what lets the
		// launch go ahead.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> splash.launched == 1);
	}

	@Test
	public void rateDialogShowsOnceCounterReachesMaxUsage() {
		// Remote and installed versions are both 1.2.0, so no update dialog appears. With TapJoy
		// disabled, no connect request is logged.
		Splash first = start(config("1.2.0", false, 2));
		Wait.until(() -> first.launched == 1);
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertFalse(Wait.logged("TapjoyConnect", "requestTapjoyConnect"));
		// Sets the stored usage counter straight to maxUsage (2), so the next start reaches the
		// threshold.
		new RateAppDialog().setCounter(first, 2);

		// 1.1.9 is older than the installed 1.2.0, so the dialog that appears must be the rate
		// dialog rather than the update dialog.
		Splash second = start(config("1.1.9", false, 2));
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(second.getString(R.string.rate_app_dialog_message), shadowOf(dialog).getMessage().toString());
		assertEquals(0, second.launched);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> second.launched == 1);
		// Declining the rate dialog leaves the counter at -1.
		assertEquals(-1, new RateAppDialog().getCounter(second));
	}

	@Test
	public void hostShowsEachKindOfDialog() {
		ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
		Host host = controller.get();
		host.showBasicDialogFragment(R.string.rate_app_dialog_title, R.string.rate_app_dialog_message);
		// The basic dialog fragment shows its dialog as a ProgressDialog.
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		host.showProgressDialogFragment(7, null, R.string.rate_app_dialog_title, null, null, null, null, null);
		// Two shown dialogs means the progress dialog was added next to the basic one.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getShownDialogs().size() == 2);

		host.showAlertDialogFragment(8, null, R.string.rate_app_dialog_title, null,
				R.string.rate_app_dialog_positive_button, null, null, null);
		Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		host.showAlertDialogFragment(9, null, "Pick", null, null, null, null, null,
				R.string.rate_app_dialog_positive_button, null);
		Wait.until(() -> "Pick".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// A neutral click reaches doNeutralClick with the dialog id 9 as its listener type.
		Wait.until(() -> host.neutral == 9);

		boolean[] clicked = new boolean[1];
		List<ResourceWithClickListener> buttons = Arrays.asList(
				new ResourceWithClickListener(android.R.id.text1, v -> clicked[0] = true));
		List<ResourceWithCustomText> texts = Arrays.asList(new ResourceWithCustomText(android.R.id.text1, "Hello"));
		List<ResourceWithCustomImage> images = Arrays.asList(new ResourceWithCustomImage(android.R.id.text2, 0,
				ResourceWithCustomImage.TypeImage.GONE));
		host.showCustomDialogFragment(android.R.layout.simple_list_item_2, buttons, texts, images,
				R.string.rate_app_dialog_title);
		Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.text1) != null);
		Dialog custom = ShadowDialog.getLatestDialog();
		TextView text = custom.findViewById(android.R.id.text1);
		assertEquals("Hello", text.getText().toString());
		// TypeImage.GONE hides the target view rather than setting an image.
		assertEquals(View.GONE, custom.findViewById(android.R.id.text2).getVisibility());
		text.performClick();
		assertTrue(clicked[0]);

		// Saving state before stop puts the activity where a fragment transaction can no longer be
		// committed.
		controller.pause().saveInstanceState(new Bundle()).stop();
		host.showCustomAsyncDialog(42);
		// While stopped, the async request is held back and showCustomDialog is not called yet.
		assertEquals(0, host.customShown);
		controller.restart().start().resume();
		// Restarting and resuming the activity delivers the held request with its id.
		assertEquals(42, host.customShown);

		((EditText) host.findViewById(android.R.id.edit)).setText("kept");
		controller.recreate();
		assertEquals("kept", ((EditText) controller.get().findViewById(android.R.id.edit)).getText().toString());
	}

	@Test
	public void dialogFragmentsComeBackWhenTheActivityIsRecreated() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentManager fragments = controller.get().getSupportFragmentManager();
		BasicDialogFragmentManager.newInstance(controller.get(), "t", "m").show(fragments, "basic");
		AlertDialogFragmentManager.newInstance(controller.get(), 1, null, "t", "m", null, null, null, null).show(fragments, "alert");
		ProgressDialogFragmentManager.newInstance(controller.get(), 2, null, "t", "m", null, null, null, null).show(fragments, "progress");
		new CustomDialogFragmentManager(controller.get(), 0, 0, null, null, null, android.R.layout.simple_list_item_1).show(fragments, "custom");
		// Committing the show transactions now ensures all four fragments are in the fragment
		// manager when recreate saves its state.
		fragments.executePendingTransactions();
		controller.recreate();
		for (String tag : new String[] { "basic", "alert", "progress", "custom" }) {
			DialogFragment fragment = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
			// Each fragment comes back under its tag with its dialog showing again.
			assertTrue(tag, fragment.getDialog().isShowing());
		}
	}

	@Test
	public void urlIsReadAsJsonPlainAndThroughRequest() throws Exception {
		String url = server.put("/data.json", "{\"a\":1}");
		assertEquals(1, ((JSONObject) UrlPlus.readUrlInJson(url, UrlPlus.ENCODING_UTF8)).getInt("a"));
		// Reading through the request path with false as the last argument yields the same parsed
		// object as the plain read.
		assertEquals(1, ((JSONObject) UrlPlus.readUrlInJsonRequest(url, UrlPlus.ENCODING_UTF8, false)).getInt("a"));
		assertTrue(UrlPlus.existsUrl(new java.net.URL(url)));
		// A path the server was never given must report as not existing.
		assertFalse(UrlPlus.existsUrl(new java.net.URL(server.url("/missing"))));
	}

	@Test
	public void gsonRequestsParseServedJsonIntoEntities() throws Exception {
		GsonRequest<Item> request = new GsonRequest<Item>(
				server.put("/item", "{\"name\":\"pen\",\"count\":3}"), Item.class);
		request.runBasicGetRequest();
		assertEquals("pen", request.getObject().name);
		assertEquals(3, request.getObject().count);

		GsonListRequest<List<Item>> list = new GsonListRequest<List<Item>>(
				server.put("/items", "[{\"name\":\"a\"},{\"name\":\"b\"}]"), new TypeToken<List<Item>>() { }.getType());
		list.runBasicGetRequest();
		assertEquals("b", list.getObject().get(1).name);

		GsonRequest<Item> missing = new GsonRequest<Item>(server.url("/none"), Item.class);
		missing.runBasicGetRequest();
		// A request to a path that is not served leaves getObject null instead of throwing.
		assertEquals(null, missing.getObject());
	}
}
