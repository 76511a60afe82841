// Stand-in for the InMobi SDK's initialisation: it keeps the property id and connects to nothing.
package com.inmobi.commons;

import android.content.Context;
import android.util.Log;

public final class InMobi {

	private InMobi() {
	}

	public static void initialize(Context context, String propertyId) {
		Log.i("InMobi", "initialize " + propertyId);
	}
}
