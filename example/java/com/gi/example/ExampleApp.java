/*
 * Drives ExampleActivity through its lifecycle under Robolectric. It then alternates main-looper
 * time and real time until the app launches or shows a dialog. A dialog is answered with its
 * negative button, and a second round of settling lets ads load. Finally it prints the views in
 * the banner container and the ad log lines.
 */
package com.gi.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts ExampleActivity under Robolectric, the library's Android host, as a device would, and
 * prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

	@Test
	public void run() throws Exception {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).create();
		ExampleActivity app = controller.get();
		// Set after create and before start, so the later lifecycle steps read version 1.0.0.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
		controller.start().resume().visible();
		// At most 100 rounds of about 50 ms looper time plus 50 ms real time, around 10 s in all,
		// stopping early once the app has launched or a dialog exists.
		for (int i = 0; i < 100 && app.launched == 0 && ShadowDialog.getLatestDialog() == null; i++) {
			settle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
			System.out.println("  the user answers: " + app.getString(android.R.string.cancel));
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		} else {
			System.out.println("Dialog: none is due");
		}
		for (int i = 0; i < 20; i++) {
			settle();
		}
		// Looked up by name; if the id or the view is missing, container is null and the loop
		// below prints nothing.
		ViewGroup container = app.findViewById(app.getResources().getIdentifier("layoutAdsGroup", "id", app.getPackageName()));
		for (int i = 0; container != null && i < container.getChildCount(); i++) {
			System.out.println("Banner container holds: " + container.getChildAt(i).getClass().getName());
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && (item.msg.startsWith("showed") || item.tag.equals("TapjoyConnect"))) {
				System.out.println(item.tag + ": " + item.msg);
			}
		}
	}

	private static void settle() throws InterruptedException {
		// Runs the main-looper tasks due within the next 50 ms of looper time; the sleep then
		// gives background threads real time to post their results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Thread.sleep(50);
	}
}
