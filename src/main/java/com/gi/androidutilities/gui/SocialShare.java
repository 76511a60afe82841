/*
 * Static helper that builds an ACTION_SEND intent and launches it through the system chooser.
 */
package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SocialShare {

	/**
	 * Shares a message, and the file at streamUri when withStream is set, through an ACTION_SEND
	 * chooser. With forResult the chooser is started for requestCode's result.
	 */
	public static void share(Activity activity, String subject, String message, String chooserText,
			String mimeType, String streamUri, boolean withStream, boolean forResult, int requestCode) {
		Intent i = new Intent(Intent.ACTION_SEND);
		// The stream is attached only when withStream is set and streamUri is non-null.
		if (withStream && streamUri != null) {
			i.putExtra(Intent.EXTRA_STREAM, Uri.parse(streamUri));
		}
		// A null subject or message becomes an empty string, so both extras are always present.
		i.putExtra(Intent.EXTRA_SUBJECT, (subject == null) ? "" : subject);
		i.putExtra(Intent.EXTRA_TEXT, (message == null) ? "" : message);
		i.setType(mimeType);
		Intent chooser = Intent.createChooser(i, chooserText);
		// requestCode is used only on this path.
		if (forResult) {
			activity.startActivityForResult(chooser, requestCode);
		} else {
			activity.startActivity(chooser);
		}
	}
}
