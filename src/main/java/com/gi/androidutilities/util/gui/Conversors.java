/*
 * Static conversion from density-independent pixels to pixels.
 */
package com.gi.androidutilities.util.gui;

import android.content.Context;

public class Conversors {

	/**
	 * Converts density independent pixels to pixels with the screen's density.
	 */
	public static int convertToPix(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
		return Math.round(dp * density);
	}
}
