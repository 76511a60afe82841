// Stand-in for the Ad4Kids SDK's conversion tracker: it logs the app open that it is told of and sends nothing.
package com.ad4kids.mobileads;

import android.content.Context;
import android.util.Log;

public class Ad4KidsConversionTracker {

	public void reportAppOpen(Context context, String id) {
		Log.i("Ad4KidsConversionTracker", "reportAppOpen " + id);
	}
}
