/*
 * Turns activity focus changes and screen on/off broadcasts into calls to the subclass hooks
 * activityOnForeground and activityOnBackground. Gaining focus through setActivityFocus fires the
 * foreground hook and registers a screen receiver if none is registered. Losing focus fires the
 * background hook unless volumePressed set its flag first. The inner receiver shares the outer
 * fields: screen-on fires the foreground hook only while focus is held, and screen-off fires the
 * background hook regardless of focus.
 */
package com.gi.androidutilities.util.lock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public abstract class ScreenState {

	protected BroadcastReceiver mReceiver;
	protected boolean displayON;
	/**
	 * One-shot flag that skips a single background call; it is cleared on the next focus loss
	 * whether or not it skipped anything.
	 */
	private boolean volumePressed;
	private boolean activityFocus;

	public ScreenState() {
	}

	@Override
	public String toString() {
		return "ActivityFocus " + activityFocus + " mReceiver " + mReceiver;
	}

	public void setActivityFocus(boolean activityFocus, Activity activity) {
		this.activityFocus = activityFocus;
		if (activityFocus) {
			activityOnForeground();
			// This check keeps repeated focus gains from registering a second receiver.
			if (mReceiver == null) {
				registerReceivers(activity);
			}
		} else {
			if (!volumePressed) {
				activityOnBackground();
			}
			volumePressed = false;

		}
	}

	private void turnOn() {
		if (activityFocus) {
			activityOnForeground();	
		}
	}

	private void registerReceivers(Activity activity) {
		if (mReceiver == null) {

			mReceiver = new ScreenReceiver();
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);

			activity.registerReceiver(mReceiver, filter);
		}
	}

	public void unregisterReceivers(Activity activity) {
		if (mReceiver != null) {
			try {
				activity.unregisterReceiver(mReceiver);
			} catch (IllegalArgumentException e) {

			}
			// Reset even when unregistering threw, so the next focus gain registers afresh.
			mReceiver = null;
		}
	}

	public void volumePressed() {
		// Only on these two API levels does a volume press set the flag; elsewhere this call has
		// no effect.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1
				|| Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB) {
			volumePressed = true;
		}
	}

	protected abstract void activityOnBackground();
	protected abstract void activityOnForeground();

	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				displayON = true;
				turnOn();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				displayON = false;
				activityOnBackground();
			}
			Log.d("tag", "DISPLAY " + displayON);

		}
	}

}
