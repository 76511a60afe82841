/*
 * Mirrors a camera bitmap, horizontally for landscape or vertically for portrait, but only when
 * the device has exactly one camera and reports a front camera. The two orientation-specific
 * methods just pass their orientation to the general one, and the returned bitmap replaces the one
 * passed in.
 */
package com.gi.androidutilities.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

public class BitmapManager {
	/**
	 * Giro bitmap de la camara frontal en horizontal
	 */
	public static Bitmap flipBitmapLandscapeRecibeFromCameraFront(
			Context context, Bitmap bitmap) {
		return flipBitmapRecibeFromCameraFront(context, bitmap,
				Configuration.ORIENTATION_LANDSCAPE);
	}

	/**
	 * Giro bitmap de la camara frontal en vertical
	 */
	public static Bitmap flipBitmapPortraitRecibeFromCameraFront(
			Context context, Bitmap bitmap) {
		return flipBitmapRecibeFromCameraFront(context, bitmap,
				Configuration.ORIENTATION_PORTRAIT);
	}

	public static Bitmap flipBitmapRecibeFromCameraFront(Context context,
			Bitmap bitmap, int orientation) {
		if (Camera.getNumberOfCameras() == 1
				&& context.getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FRONT)) {
			Matrix flip = new Matrix();
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				flip.setScale(-1, 1);
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				flip.setScale(1, -1);
			}
			flip.postTranslate(0, bitmap.getHeight());
			Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), flip, true);

			// The input is recycled once the mirrored copy exists, so callers must use only the
			// returned bitmap after a flip.
			bitmap.recycle();
			bitmap = bitmap2;
		}
		return bitmap;
	}

}
