/*
 * Mutable holder whose public fields callers fill and read directly; nothing is computed here.
 */
package com.gi.androidutilities.util.storage;

import android.graphics.Bitmap;

/**
 * A bitmap scaled to keep its aspect ratio, with the x and y offsets that centre it in the
 * requested box.
 */
public class AspectRatioBitmap {

	public Bitmap bitmap;

	public int x;

	public int y;
}
