/*
 * Helps an Activity get a photo from the camera or a gallery app, fit it to a requested size, and
 * share or save it. capturePhoto points the camera at a fresh temp file kept in fotoCamera, and
 * pickGallery opens an image chooser. The caller's own onActivityResult must forward to this
 * onActivityResult on the same instance, which downsamples, rotates by orientation, scales to fit
 * and calls bitmapCreated. Files go under external storage when it is mounted writable, otherwise
 * under the app's files directory.
 */
package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.gi.androidutilities.manager.BitmapManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Clase que nos facilitara la tarea de tomar una foto o
 * seleccionar una de la galeria
 * 
 */
public abstract class PickImage {
	
	/**
	 * Called by onActivityResult with the final rotated and scaled bitmap, only when one was
	 * decoded.
	 */
	protected abstract void bitmapCreated(Bitmap bitmap, Activity activity);
	
	/**
	 * Request codes given to startActivityForResult; the caller passes them back into
	 * onActivityResult to choose the camera or gallery branch.
	 */
	public static final int REQUEST_CODE_CAPTURE_PHOTO = 12341;
	public static final int REQUEST_CODE_PICK_GALLERY = 12342;
	
	public static final String MIME_TYPE_JPG = "image/jpg";
	
	private static PickImage pickImage;
	
	public PickImage() {
		
	}
	
	/**
	 * Creates one shared instance on first call whose bitmapCreated does nothing, so its users get
	 * the photo only as a return value.
	 */
	public static PickImage getInstance() {
		if (pickImage == null) {
			pickImage = new PickImage() {

				@Override
				protected void bitmapCreated(Bitmap bitmap, Activity activity) {
				}
			};
		}
		
		return pickImage;
	}
	
	/**
	 * Set by capturePhoto and read by onActivityResult; a result reaching an instance that never
	 * launched the camera finds it null and yields no bitmap.
	 */
	private File fotoCamera;
	
	private final String EXTENSION = ".jpg";
	private final String PATH = ".tmpcutImages";
	
	/**
	 * Lanza la camara para tomar una foto
	 * @param context
	 */
	public void capturePhoto(Context context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fotoCamera = createFile(context, PATH);
		fotoCamera.getParentFile().mkdirs();
		// With EXTRA_OUTPUT the camera writes the full image into that file instead of returning a
		// thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fotoCamera));
		((Activity)context).startActivityForResult(Intent.createChooser(intent,
				"Selecciona para tomar una foto"),
				REQUEST_CODE_CAPTURE_PHOTO);
	}
	
	/**
	 * Returns a new, empty .jpg under the storage root picked by getPathExternalInternal, named
	 * after the current time in milliseconds.
	 */
	public File createFile(Context context, String path) {
		path = (path == null ? PATH : path);
		String tmp = String.valueOf(System.currentTimeMillis());
		// Drops the first third of the digits: a 13-digit value 1712345678901 loses 4, giving
		// tmp345678901.jpg; two calls within one millisecond reuse the same file.
		tmp = tmp.substring(tmp.length() / 3);
		File dir = new File(getPathExternalInternal(context, path));
		
		if (!dir.exists()) {
			dir.mkdirs();
		}
		
		File toReturn = new File(dir.getAbsolutePath() + File.separator + "tmp" + tmp + EXTENSION);
		
		if (!toReturn.exists()) {
			try {
				toReturn.createNewFile();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Lanza al gestor de archivos para seleccionar una foto desde la galeria
	 * @param context
	 */
	public void pickGallery(Context context) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		((Activity)context).startActivityForResult(Intent.createChooser(intent,
				"Selecciona Aplicación de galería"),
				REQUEST_CODE_PICK_GALLERY);
	}
	
	/**
	 * Metodo para aplicar al onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param sizeX
	 * @param sizeY
	 * @param activity
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data,
			int sizeX, int sizeY, Activity activity) {
		Bitmap bitmap = null;
		Uri uri = null;
		InputStream is = null;
		int rotation = 0;
		
		// A result other than RESULT_OK, or an unknown request code, leaves bitmap null, so null
		// is returned and bitmapCreated is not called.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_CAPTURE_PHOTO:
					if (fotoCamera != null) {
						// The camera file is decoded downsampled toward sizeX by sizeY before
						// going through BitmapManager.
						bitmap = BitmapManager.flipBitmapRecibeFromCameraFront(activity,
								smallPhoto(fotoCamera.getAbsolutePath(), sizeX, sizeY),
								2);
						
						rotation = calculateRotation(fotoCamera.getAbsolutePath());
					}
				break;
				case REQUEST_CODE_PICK_GALLERY:
					// With RESULT_OK this branch needs a non-null data intent carrying the picked
					// URI.
					uri = data.getData();
					try {
						is = activity.getContentResolver().openInputStream(uri);
					} catch (FileNotFoundException e1) {
						// The picked item can't be read, so there is no photo.
						return null;
					}
					
					// The bounds-only pass reads through the stream, so it is closed and the URI
					// reopened for the real decode below.
					int j = calculateInSampleSize(is, sizeX, sizeY);
					
					try {
						is.close();
						
					} catch (IOException e1) {
						
						e1.printStackTrace();
					}
					
					try {
						is = activity.getContentResolver().openInputStream(uri);
					} catch (FileNotFoundException e1) {
						return null;
					}
					
					// smallPhotoStream returns null if the content can't be decoded, and the
					// rotation and scaling below are then skipped.
					bitmap = smallPhotoStream(is, j);
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					rotation = calculateRotation(uri, activity);
				break;
			}
		}
		
		if (bitmap != null && !bitmap.isRecycled()) {
			/* rotación */
			if (rotation != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				
				Matrix mtx = new Matrix();
				// Rotating about the centre with createBitmap sizes the result to the rotated
				// bounds, so 90 degrees turns 400x300 into 300x400.
				mtx.postRotate(rotation, w / 2, h / 2);
				Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
				bitmap.recycle();
				bitmap = rotatedBMP;
			}
			
			// Scaling after rotation makes the sizeX by sizeY box apply to the upright image.
			bitmap = scaleBitmap(bitmap, sizeX, sizeY);
			bitmapCreated(bitmap, activity);
			
		}
		
		return bitmap;
	}
	
	private int calculateRotation(Uri uri, Context context) {
		String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
		Cursor cur = context.getContentResolver().query(uri, orientationColumn, null, null, null);
		int r = 0;
		// Some providers give no cursor, and then there is no rotation.
		if (cur != null) {
			if (cur.moveToFirst()) {
	            // r is still 0, so this reads column 0, the only column requested.
	            r = cur.getInt(r);
	            
	        }
			cur.close();
		}
		
		// MediaStore gives the orientation in degrees already, not as an EXIF code.
		return r;
	}
	
	private int calculateRotation(String path) {
		int r = 0;
		try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to ORIENTATION_NORMAL, and any failure reading the file
            // leaves r at 0.
            int orientation =
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            r = calculateRotation(orientation);

            Log.v("tag", "Exif orientation: " + orientation + " rotation " + r);
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return r;
	}
	
	private int calculateRotation(int orientation) {
		int r = 0;
		
		// Only the three plain rotation codes map to degrees; normal, mirrored, transposed and
		// unknown codes give 0.
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				r = 90;
			break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				r = 180;
			break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				r = 270;
			break;
		}
		
		return r;
	}
	
	private Bitmap scaleBitmap(Bitmap origBitmap, float wantedWidth, float wantedHeight) {
		// The smaller ratio is applied to both axes so the result fits the box with its aspect
		// kept: 1000x500 into 400x400 gives 0.4, so 400x200, while 200x100 is enlarged by 2.0 to
		// 400x200.
		float xSize = wantedWidth / origBitmap.getWidth();
		float ySize = wantedHeight / origBitmap.getHeight();
		
		/**
		 * IMPORTANTE PARA QUE NO PIERDA DIMENSIONES POR EL REESCALADO
		 * CUANDO SE SALGE EN ALGUNA DE LAS DOS DIMENSIONES EL ESCALADO SE EFECTUA
		 * SOBRE EL EJE A LO QUE SE PIERDE CALIDAD
		 */
		ySize = (xSize > ySize) ? ySize : xSize;
		xSize = ySize;
		
		int scaledWidth = (int) (origBitmap.getWidth() * xSize);
		int scaledHeight = (int) (origBitmap.getHeight() * ySize);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(origBitmap, scaledWidth, scaledHeight, true);
		
		// The input is recycled unless createScaledBitmap handed it back unchanged.
		if (scaledBitmap != origBitmap)
			origBitmap.recycle();
		
		return scaledBitmap;
	}
	
	/**
	 * Reads only the header for dimensions; the stream is consumed and can't be decoded again.
	 */
	private int calculateInSampleSize(InputStream in, int dimX, int dimY) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		
		return reduceBitmap(options, dimX, dimY);
	}
	
	private int calculateInSampleSize(Resources r, int source, int wanted) {
        // Read in the dimensions of the image on disk
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(r, source, options);

        return options.outWidth / wanted;
    }
	
	private Bitmap smallPhotoStream(InputStream in, int sampleSize) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = sampleSize;
		
		return BitmapFactory.decodeStream(in, null, o);
	}
	
	public Bitmap smallPhotoResource(Resources r, int source, int w) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(r, source, w);

        Bitmap scaledBitmap = BitmapFactory.decodeResource(r, source, options);
        int wantedWidth = w;

        // After the coarse sample, the width is brought to exactly w with the height in
        // proportion: 1200x900 with w 500 decodes at about 600x450, and 500 / 600 gives height
        // 375.
        float scale = (float)wantedWidth / scaledBitmap.getWidth();
        float wantedHeight = scale * scaledBitmap.getHeight();

        scaledBitmap = scaleBitmap(scaledBitmap, wantedWidth, wantedHeight);

        return scaledBitmap;
    }
	
	private Bitmap smallPhoto(String filename, int sizeX, int sizeY) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, which reduceBitmap turns into the
		// sample size for the second decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		
		int j = reduceBitmap(options, sizeX, sizeY);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inSampleSize = j;
		
		return BitmapFactory.decodeFile(filename, options);
	}
	
	private int reduceBitmap(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int i = 1;
		// Calculate ratios of height and width to requested height and width
		final int heightRatio = height / reqHeight;
		final int widthRatio = width / reqWidth;
		
		/**
		 * Se escogerá como valor de inSampleSize
		 * SIEMPRE El MAYOR de los dos ratios para conseguir
		 * siempre el MENOR tamaño de bitmap posible.
		 */
		i = (widthRatio <= heightRatio) ? heightRatio : widthRatio;
		
		// BitmapFactory rounds the sample down to a power of two and treats 0 or 1 as no
		// reduction, so 6 decodes at 1/4; scaleBitmap does the exact fit.
		return i;
	}
	
	private String getExternalStorageDirectory(final String dest) {
		// The external storage root plus "/dest/", with the folders created if needed; a failed
		// mkdirs is not reported.
		final String dir = new StringBuilder(Environment.getExternalStorageDirectory()
				.getAbsolutePath()).append(PickImage.this.addSlashes(dest)).toString();
		final File f = new File(dir);
		
		if (!f.exists()) {
			f.mkdirs();
		}
		
		return dir;
	}
	
	/**
	 * Devuelve el path dependiendo del dispositivo (interno o externo)
	 * 
	 * @return String
	 */
	public String getPathExternalInternal(Context context, final String dest) {
		String result;
		// Only a mounted, writable card picks external storage; read-only and every other state
		// fall back to the app's files directory, and the choice is recorded in internal.
		final int thereisSD = thereIsSD();
		if (thereisSD == SD_OK) {
			this.setInternal(false);
			result = this.getExternalStorageDirectory(dest);
			
		} else {
			this.setInternal(true);
			result = this.getInternalStorageDirectory(context, dest);
		}
		
		return result;
	}
	
	private final int SD_NOT_WRITABLE = 0;
	private final int SD_PROBLEM = 1;
	private final int SD_OK = 2;
	
	private int thereIsSD() {
		String state;
		int result;
		
		state = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			result = SD_OK;
			
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			result = SD_NOT_WRITABLE;
			
		} else {
			result = SD_PROBLEM;
		}
		
		return result;
	}
	
	/**
	 * Devuelve el path del almacenamiento interno para la aplicacion
	 * 
	 * @param context
	 *            : Context
	 * @return String
	 */
	private String getInternalStorageDirectory(Context context, final String dest) {
		final StringBuilder path = new StringBuilder(context.getFilesDir().getAbsolutePath()).append(
				this.addSlashes(dest));
		final File f = new File(path.toString());
		
		if (!f.exists()) {
			f.mkdirs();
		}
		return path.toString();
	}
	
	private boolean internal = true;
	
	/**
	 * Establece el almacenamiento en interno o no
	 * 
	 * @param internal
	 *            Si o no
	 */
	private void setInternal(final boolean internal) {
		this.internal = internal;
	}
	
	private String addSlashes(final String dest) {
		// Wraps dest in separators: ".tmpcutImages" becomes "/.tmpcutImages/" and "/a/" stays as
		// is; dest must be non-null.
		String result = dest;
		
		// if doesn't starts with slash, add it
		if (!dest.startsWith(File.separator)) {
			result = new StringBuilder(File.separator).append(result).toString();
		}
		
		// if doesn't ends with slash, add it.
		if (!result.endsWith(File.separator)) {
			result = new StringBuilder(result).append(File.separator).toString();
		}
		return result;
	}
	
	public File saveBitmap(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat f)
			throws IOException {
		// Writes into a new temp file under path, or the default folder when path is null, without
		// recycling the caller's bitmap; a null bitmap leaves the file empty.
		File toReturn = createFile(context, path);
		
		saveBitmap(bitmap, toReturn, false, f);
		
		return toReturn;
	}
	
	private void saveBitmap(Bitmap bitmap, File file, boolean recycle, Bitmap.CompressFormat format)
			throws IOException {
		if (bitmap != null) {
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(format, 90, fos);
			fos.close();
			
			if (recycle) {
				bitmap.recycle();
			}
		}
	}
	
	public void send(Bitmap bitmap, Context context, Integer title, Integer subject, String toShow,
			String mime, boolean withImage) {
		String s = ((subject == null) ? "" : context.getResources()
				.getString(subject));
		String b = ((title == null) ? "" : context.getResources().getString(title));
		
		send(bitmap, context, b, s, toShow, mime, withImage);
	}
	
	public void send(Bitmap bitmap, Context context, String title, String subject, String toShow,
			String mime, boolean withImage) {
		PickImage p = PickImage.getInstance();
		// Saves as JPEG through the shared instance's createFile and recycles the bitmap, so the
		// caller can't draw it again; an IOException is only printed and no share starts.
		File photo = p.createFile(context, null);
		
		try {
			saveBitmap(bitmap, photo, true, Bitmap.CompressFormat.JPEG);
			send(photo, context, title, subject, toShow, mime, withImage);
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	public void send(File file, Context context, Integer title, Integer subject, String toShow,
			String mime, boolean withImage) {
		String s = ((subject == null) ? "" : context.getResources()
				.getString(subject));
		String b = ((title == null) ? "" : context.getResources().getString(title));
		
		send(file, context, b, s, toShow, mime, withImage);
	}
	
	public void send(File file, Context context, String title, String subject, String toShow,
			String mime, boolean withImage) {
		Intent i = new Intent(Intent.ACTION_SEND);
		
		if (withImage && file != null) {
			i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
		}
		
		toShow = (toShow == null) ? "" : toShow;
		i.putExtra(Intent.EXTRA_SUBJECT, (subject == null) ? "" : subject);
		i.putExtra(Intent.EXTRA_TEXT, toShow);
		i.setType(mime);
		// title must be non-null here, since new String(title) dereferences it; the Integer
		// overloads pass "" for a null id.
		context.startActivity(Intent.createChooser(i, new String(title)));
	}
	
}
