/*
 * Feeds app foreground state to comScore: onResume and onPause report entering and leaving the
 * foreground, and the remaining IAnalyticsManager callbacks do nothing.
 */
package com.gi.androidutilities.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.comscore.analytics.comScore;

public class ComScoreAnalyticsManager implements IAnalyticsManager {
	
	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		// comScore is called statically, so the activity argument is not used.
		comScore.onEnterForeground();
	}

	@Override
	public void onPause(Activity activity) {
		comScore.onExitForeground();
	}
	
	@Override
	public void measuringScreen(Context context, String screenName) {

	}

	@Override
	public void trackEvent(Context context, Event event) {

	}
	
	@Override
	public void measuringReferrer(Context context, Intent intent) {
		
	}

}
