/*
 * Tracks how many of the app's activities are in the foreground through one lazily created shared
 * instance, so an activity can tell the app is coming back from background. Each increment must be
 * matched by a decrement, and the check must run before the asking activity increments.
 */
package com.gi.androidutilities.util.system;

import android.app.Activity;

public class ControlBackgroundApplication {

	private static ControlBackgroundApplication controlBackgroundApplication=null;
	private int numActivitiesInForeground=0;

	public static ControlBackgroundApplication instanceControlBackgroundApplication(){
		if (controlBackgroundApplication == null)
			controlBackgroundApplication = new ControlBackgroundApplication();

		return controlBackgroundApplication;
	}

    public boolean isThisApplicationComeFromBackground(Activity context,
                                                       boolean afterApplicationForegroundListener) {
        // True only if no activity is counted, the asking one is not finishing, and the caller's
        // flag is set.
        if (numActivitiesInForeground == 0 && !context.isFinishing()
                && afterApplicationForegroundListener)
            return true;
        else
            return false;
    }

	public void incrementActivitiesInForeground(){
		numActivitiesInForeground++;
	}

	public void decrementActivitiesInForeground(){
		numActivitiesInForeground--;
	}
}
