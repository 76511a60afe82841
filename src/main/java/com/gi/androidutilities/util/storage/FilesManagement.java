package com.gi.androidutilities.util.storage;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.WindowManager;

import com.gi.androidutilities.util.log.LogUtility;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Clase con métodos comunes asociados a la gestión de Archivos.
 */
public class FilesManagement {

	/**
	 * Constante que define el tiempo de espera para realizar
	 * la operación de bajada de un archivo.
	 */
	public static final int TIME_OUT = 4500;

	/**
	 * Log prefix.
	 */
	private static final String LOG_PREFIX = FilesManagement.class.getSimpleName();

	/**
	 * Tamaño del Buffer usado para operaciones de canales.
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Aspect ratio scale types.
	 */
	private static final int NO_BANDS = 0;
	/**
	 * The bitmap is narrower than the request; bands fill left and right, and x holds the offset.
	 */
	private static final int VERTICAL_BANDS = 1;
	/**
	 * The bitmap is wider than the request; bands fill top and bottom, and y holds the offset.
	 */
	private static final int HORIZONTAL_BANDS = 2;

	/**
	 * Checks whether an asset folder exists and has content.
	 *
	 * @param assets Asset manager to look into.
	 * @param folder Asset folder path.
	 * @param isLeaf Only when true the folder is looked up; otherwise false is returned.
	 * @return True if the folder has at least one entry.
	 */
	public static boolean existsFolder(
			final AssetManager assets,
			final String folder,
			final boolean isLeaf) {

		String files[];
		boolean result;
		result = false;
		try {
			// With isLeaf false no lookup is made, and the result is always false.
			if (isLeaf) {
				files = assets.list(folder);
				// A folder with no entries counts as missing, the same as one that cannot be
				// listed.
				result = (files != null) && (files.length > 0);
			}
		} catch (Exception e) {
			LogUtility.d(LOG_PREFIX, "No se pudo recuperar el lenguaje: " + folder);
		}
		return result;
	}

	/**
	 * Easy way to download an file in external storage.
	 * Before you use this method, you need to ensure that
	 * you have the appropriate keys to write in your
	 * external storage.
	 *
	 * The keys you must have are:
	 *  - Write External Storage.
	 *  - Read External Storage.
	 *
	 * @param url File url.
	 * @param storageFolderPath Storage internal folder path for example: '/' or '/Logs' relative to external storage.
	 * @param path Name of file and extension file, for example, 'test.txt'.
	 * @return FIle if download correctly or null if not it.
	 */
	public static File downloadFileInExternalStorage(
			final String url,
			final String storageFolderPath,
			final String path) {

		File downloadedFile;
		File destinationFile;
		File destinationFolder;
		InputStream fileInputStream;

		downloadedFile = null;
		try {
			fileInputStream = OpenHttpConnection(url);
			// The connection is opened first, so a failed or non-200 request creates no folders.
			if (fileInputStream != null) {
				// storageFolderPath is appended with no separator, so it must start with "/":
				// "/Logs" gives <root>/Logs. The doubled separator from "/" plus File.separator is
				// collapsed by File.
				destinationFolder = new File(
						Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + storageFolderPath);
				if (!destinationFolder.exists()) {
					// The mkdirs result is ignored. If the folder is still missing, opening the
					// output stream throws and the method returns null.
					destinationFolder.mkdirs();
				}
				destinationFile = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile()
						+ storageFolderPath + File.separator + path);
				downloadedFile = saveFile(destinationFile, fileInputStream);
			}
		} catch (Exception ex) {
			// Any failure, such as a bad URL, timeout, empty body or write error, ends as null.
			downloadedFile = null;
		}
		return downloadedFile;
	}

	/**
	 * Easy way to download an file in cache dir storage.
	 * 
	 * @param context Current activity context.
	 * @param url File url.
	 * @param storageFolderPath Storage internal folder path for example: '/' or '/Logs' relative to cache dir storage.
	 * @param path Name of file and extension file, for example, 'test.txt'.
	 * @return FIle if download correctly or null if not it.
	 */
	public static File downloadFileInCacheDir(
			final Context context,
			final String url,
			final String storageFolderPath,
			final String path) {

		File downloadedFile;
		File destinationFile;
		File destinationFolder;
		InputStream fileInputStream;

		downloadedFile = null;
		try {
			fileInputStream = OpenHttpConnection(url);
			if (fileInputStream != null) {
				// The path rules match the external storage download, rooted at the app cache
				// directory, which needs no storage permission.
				destinationFolder = new File(context.getCacheDir()
						.getAbsolutePath()
						+ storageFolderPath);
				if (!destinationFolder.exists()) {
					destinationFolder.mkdirs();
				}
				destinationFile = new File(context
						.getCacheDir()
						.getAbsolutePath()
						+ storageFolderPath
						+ File.separator
						+ path);
				downloadedFile = saveFile(destinationFile, fileInputStream);
			}
		} catch (Exception ex) {
			downloadedFile = null;
		}
		return downloadedFile;
	}

	/**
	 * Easy way to read an file from external storage.
	 * Before you use this method, you need to ensure that
	 * you have the appropriate keys to read your
	 * external storage.
	 * 
	 * The keys you must have are:
	 *  - Read External Storage.
	 * @param storageFolderPath Storage internal folder path for example: '/' or '/Logs' relative to external storage.
	 * @param path Name of file and extension file, for example, 'test.txt'.
	 * @return File if it exists or null if not it.
	 */
	public static File readFileFromExternalStorage(
			final String storageFolderPath,
			final String path) {

		File result = null;
		File destinationFile;
		destinationFile = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + storageFolderPath + File.separator + path);
		// Only existence is checked, so a directory with that name is returned as well.
		if(destinationFile.exists()){
			result = destinationFile;
		}
		return result;
	}

	/**
	 * Easy way to read an file from cache dir storage.
	 * 
	 * @param context Current activity context.
	 * @param storageFolderPath Storage internal folder path for example: '/' or '/Logs' relative to cache dir storage.
	 * @param path Name of file and extension file, for example, 'test.txt'.
	 * @return File if it exists or null if not it.
	 */
	public static File readFileFromCacheDir(
			final Activity context,
			final String storageFolderPath,
			final String path) {

		File result = null;
		File destinationFile;
		// An Activity argument selects this overload. It behaves the same as the Context overload.
		destinationFile = new File(context
				.getCacheDir().getAbsoluteFile()
				+ storageFolderPath
				+ File.separator
				+ path);
		if(destinationFile.exists()){
			result = destinationFile;
		}
		return result;
	}

	/**
	 * Easy way to read an file from cache dir storage.
	 * 
	 * @param context Current activity context.
	 * @param storageFolderPath Storage internal folder path for example: '/' or '/Logs' relative to cache dir storage.
	 * @param path Name of file and extension file, for example, 'test.txt'.
	 * @return File if it exists or null if not it.
	 */
	public static File readFileFromCacheDir(
			final Context context,
			final String storageFolderPath,
			final String path) {

		File result = null;
		File destinationFile;
		destinationFile = new File(context
				.getCacheDir().getAbsoluteFile()
				+ storageFolderPath
				+ File.separator
				+ path);
		if(destinationFile.exists()){
			result = destinationFile;
		}
		return result;
	}

	/**
	 * Read an image as Bitmap of an file.
	 * 
	 * @param file File to be read.
	 * @param options BitmapFactory.Options.inSampleSize.
	 * @return Bitmap associated to the file.
	 */
	public static Bitmap LoadImage(
			final File file,
			final BitmapFactory.Options options) {

		Bitmap bitmap;
		FileInputStream fileInputStream;
		bitmap = null;
		try {
			// A missing file returns null, and a file that cannot be decoded also yields null.
			fileInputStream = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);
		} catch (FileNotFoundException e) {
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Read an image as Bitmap of an resource.
	 * 
	 * @param r current resources.
	 * @param imageUri Resource id of the image.
	 * @param options BitmapFactory.Options.inSampleSize.
	 * @return Bitmap associated to the resource.
	 */
	public static Bitmap LoadImageFromResources(
			final Resources r,
			final int imageUri,
			final BitmapFactory.Options options) {

		Bitmap result;
		// Null options fall back to the two-argument overload.
		if (options == null) {
			result = BitmapFactory.decodeResource(r, imageUri);
		} else {
			result = BitmapFactory.decodeResource(r, imageUri, options);
		}
		return result;
	}

	/**
	 * Read an image as Bitmap of an resource, sampled down to the requested size.
	 * 
	 * @param r current resources.
	 * @param imageUri Resource id of the image.
	 * @param requestedWidth Requested width.
	 * @param requestedHeight Requested height.
	 * @return Bitmap associated to the resource.
	 */
	public static Bitmap LoadImageFromResources(
			final Resources r,
			final int imageUri,
			final int requestedWidth,
			final int requestedHeight) {

		Bitmap result;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		// This bounds-only decode returns no bitmap and allocates no pixels. It only fills
		// outWidth and outHeight for the ratio math.
		BitmapFactory.decodeResource(r, imageUri, options);
		
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		// Float copies keep the division fractional so ceil can round up; integer division would
		// give 1000 / 300 = 3 before ceil. A zero request divides to Infinity, which casts to
		// Integer.MAX_VALUE.
		float requestedHeight_aux = requestedHeight;
		float requestedWidth_aux = requestedWidth;
		
		// The larger of the two ceiling ratios shrinks both sides to fit the request. Example:
		// 1000x600 into 300x300 gives 2 and 4, so inSampleSize is 4, about 250x150. BitmapFactory
		// rounds non-power-of-two sizes down, so a 3 acts as 2 and the result can exceed the
		// request.
		int heightRatio = (int)Math.ceil(imageHeight / requestedHeight_aux);
		int widthRatio = (int)Math.ceil(imageWidth / requestedWidth_aux);
		
		if ((heightRatio >  1)  || (widthRatio >  1))
		{
			if (heightRatio > widthRatio)
			{
				options.inSampleSize = heightRatio;
			}
			else
			{
				options.inSampleSize = widthRatio;
			}
		}
		// LoadImage bitmap with proper sampling and scaling according to device density.
		options.inDensity = options.inTargetDensity = r.getDisplayMetrics().densityDpi;
		// Equal inDensity and inTargetDensity give a scale factor of 1. Only inSampleSize changes
		// the size, and the resource's density bucket is ignored.
		options.inScaled = true;
		// This must be reset, or the second decode would again return only bounds.
		options.inJustDecodeBounds = false;
		result = BitmapFactory.decodeResource(r, imageUri, options);
		return result;
	}
	
	/**
	 * Read an image as Bitmap of an url.
	 * 
	 * @param imageUri Uri of file to be read.
	 * @param options BitmapFactory.Options.inSampleSize.
	 * @return Bitmap associated to an url.
	 */
	public static Bitmap LoadImage(
			final String imageUri,
			final BitmapFactory.Options options) {

		Bitmap bitmap;
		InputStream inputStream;
		bitmap = null;
		try {
			inputStream = OpenHttpConnection(imageUri);
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);

			// A non-200 reply leaves inputStream null. The exception from using it is caught, and
			// null is returned.
			inputStream.close();
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Carga una imagen en el tamaño maximo [pedido] manteniendo su aspect ratio.
	 * @param context
	 * @param imageUri
	 * @param requestedHeight
	 * @param requestedWidth
	 * 
	 * @return La imagen 
	 */
	public static Bitmap loadAspectRatioBitmap(final Context context, final String imageUri, final int requestedWidth, final int requestedHeight)
	{
		// Sampling first means the exact rescale below starts from a bitmap near the requested
		// size instead of full resolution.
		Bitmap linear_scaled = FilesManagement.LoadAndShrinkBitmap(context, imageUri, requestedWidth, requestedHeight);
		Bitmap result = null;
		
		// The result is null when the file path cannot be decoded; nothing is scaled then.
		if (linear_scaled != null) {
			float linearWidth = linear_scaled.getWidth();
			float linearHeight = linear_scaled.getHeight();
			// Escala con lo que el ancho de la imagen va a medir mas o igual que el ancho del layout.
			float hScale = requestedWidth / linearWidth;
			// Escala con lo que el alto de la imagen va a medir mas o igual que el alto del layout.
			float vScale = requestedHeight / linearHeight;
			float scale;
			// When the bitmap is smaller on both sides, the smaller scale grows it until one side
			// meets the request. Example: 250x150 into 300x300 scales by 1.2 to 300x180.
			if (hScale > 1 && vScale > 1){
				//ambas suben, dame la menor
				scale = (hScale < vScale) ? hScale : vScale;
			}else{
				//dame la más grande
				scale = (hScale > vScale) ? hScale : vScale;
			}
			// In the other branch the larger scale covers the request. Example: 300x150 into
			// 300x300 has hScale 1.0 and vScale 2.0, so it grows to 600x300.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(linear_scaled, Math.round(linearWidth * scale), Math.round(linearHeight * scale),
					true);

			// Liberamos la imagen que aun no está escalada, salvo si es la misma.
			if (scaledBitmap != linear_scaled)
				linear_scaled.recycle();
			linear_scaled = scaledBitmap;
			result = linear_scaled;
		}
		return result;
	}
	
	/**
	 * Load an picture as proportional as possible, specially useful in listviews with images.
	 * 
	 * @param context
	 * @param imageUri Image of Uri
	 * @param requestedWidth
	 * @param requestedHeight
	 * 
	 * @return Bitmap image.
	 */
	public static Bitmap LoadAndShrinkBitmap(
			final Context context,
			final String imageUri,
			final int requestedWidth,
			final int requestedHeight) {
	
		Bitmap result;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		// imageUri is passed to decodeFile, so it must be a filesystem path. The same sampling
		// rules as the resource loader apply.
		BitmapFactory.decodeFile(imageUri, options);
		
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		
		float requestedHeight_aux = requestedHeight;
		float requestedWidth_aux = requestedWidth;
		
		int heightRatio = (int)Math.ceil(imageHeight / requestedHeight_aux);
		int widthRatio = (int)Math.ceil(imageWidth / requestedWidth_aux);
		
		if ((heightRatio >  1)  || (widthRatio >  1))
		{
			if (heightRatio > widthRatio)
			{
				options.inSampleSize = heightRatio;
			}
			else
			{
				options.inSampleSize = widthRatio;
			}
		}
		// LoadImage bitmap with proper sampling and scaling according to device density.
		Resources resources = context.getResources();
		// As in the resource loader, equal densities leave sizing to inSampleSize alone.
		options.inDensity = options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		options.inScaled = true;
		options.inJustDecodeBounds = false;
		result = BitmapFactory.decodeFile(imageUri, options);
		return result;
	}

	/**
	 * Acerca más el recorte de una imagen.
	 * @param mContext
	 * @param imageUri
	 * @param requestedWidth
	 * @param requestedHeight
	 * @return La imagen escalada o null si no se pudo cargar.
	 */
	public static Bitmap centerCrop(final Context mContext, final String imageUri,
			final int requestedWidth,
			final int requestedHeight) {

		Bitmap result;
		result = null;
		
		// Sampling with scaleUp and truncate on keeps the decoded image at least the requested
		// size on both sides, before the exact scaling below.
		Bitmap rawBitmap = decodeFile(mContext, imageUri,
				calculateInSampleSize(requestedWidth, requestedHeight, imageUri, true, true));
		
		// rawBitmap is null when the file cannot be decoded, and then null is returned.
		if(rawBitmap != null){
			Bitmap scaledBitmap;
			float rawWidth = rawBitmap.getWidth();
			float rawHeight = rawBitmap.getHeight();
			// Escala con lo que el ancho de la imagen va a medir mas o igual que el ancho del layout.
			float hScale = requestedWidth / rawWidth;
			// Escala con lo que el alto de la imagen va a medir mas o igual que el alto del layout.
			float vScale = requestedHeight / rawHeight;
			// Nos quedamos con el mas alto de los 2, para que la imagen sea siempre igual o mas
			// grande que el layout. Después cropeamos.
			float scale  = hScale > vScale ? hScale : vScale;
			scaledBitmap = Bitmap.createScaledBitmap(rawBitmap, Math.round(rawWidth*scale), Math.round(rawHeight*scale), true);
			// Liberamos la imagen que aun no está escalada, salvo si es la misma.
			if (scaledBitmap != rawBitmap)
				rawBitmap.recycle();
			result = scaledBitmap;
		}
		return result;
	}
	
	/**
	 * Use this function to properly resample an image.
	 * @see #calculateInSampleSize
	 * @param context
	 * @param imageUri
	 * @param sampleSize > 1
	 * @return Bitmap image.
	 */
	public static Bitmap decodeFile(
		final Context context,
		final String imageUri,
		final int sampleSize) {

		Bitmap bitmap;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		// sampleSize is used unchanged. BitmapFactory treats values below 1 as 1 and rounds others
		// down to a power of two.
		options.inSampleSize = sampleSize;
		// LoadImage bitmap with proper sampling and scaling according to device density.
		Resources resources = context.getResources();
		options.inDensity = options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
		options.inScaled  = true;
		bitmap = BitmapFactory.decodeFile(imageUri, options);
		return bitmap;
	}
	
	/**
	 * Calculate a proper sampling of an image.
	 * @param reqBoundWidth
	 * @param reqBoundHeight
	 * @param imageUri
	 * @param scaleUp The image will be upscaled if necessary so as to fill the bounds.
	 * @param truncate If set to true the returned bitmap will be truncated to perfectly 
	 * match the dimensions of the bounds declared:
	 * reqBoundWidth x reqBoundHeight.
	 * @return Sample size.
	 */
	private static int calculateInSampleSize(
			final int reqBoundWidth,
			final int reqBoundHeight,
			final String imageUri,
			final boolean scaleUp,
			final boolean truncate) {

		int result;
		result = 1;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		/*
		 * LoadImage bitmap size without bitmap itself (just need to read bounds).
		 */
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageUri, options);
		/*
		 * The source image size;
		 */
		int sourceHeight = options.outHeight;
		int sourceWidth = options.outWidth;
		/*
		 * Calc height and with rational difference according to bw.
		 */
		float bw_height = reqBoundHeight;
		float bw_width = reqBoundWidth;
		int heightRatio;
		int widthRatio;
		// Flooring the ratios means dividing by them never drops a side below the bound. Ceiling
		// means it never leaves a side above it. Example: 1000x600 into 300x300 gives 2 and 3
		// floored, 2 and 4 ceiled.
		if (truncate){
			heightRatio = (int) (sourceHeight / bw_height);
			widthRatio = (int) (sourceWidth / bw_width);
		}else{
			heightRatio = (int) Math.ceil (sourceHeight / bw_height);
			widthRatio = (int) Math.ceil (sourceWidth / bw_width);
		}
		/*
		 * if sourceSize is greater than bw set samplesize to a proper value to scale it down.
		 */
		if ((heightRatio >  1) || (widthRatio >  1)) {
			// The smaller ratio keeps both sides at or above the bound: 1000x600 with ratio 2
			// becomes 500x300. The larger ratio keeps both sides within the bound.
			if (scaleUp){
				//up if diff is smaller
				result = (heightRatio < widthRatio) ? heightRatio : widthRatio;
			}else{
				//down peaking the highest sampleSize bigger than 1
				result = heightRatio > widthRatio ? heightRatio : widthRatio;
			}
		}
		// This can return 0 when a floored side is smaller than its bound, e.g. height 250 into
		// 300 with width 1000. BitmapFactory treats sample sizes below 1 as 1.
		return result;
	}
	
	/**
	 * LoadImage and shrink an bitmap resource according to
	 * device screen resolution to avoid OOM (Object Out Of Memory) when
	 * you want to use Bitmap with huge size.
	 * 
	 * @param r current resources.
	 * @param imageUri Resource id of the image.
	 * @param c current context.
	 * @return Bitmap associated to the resource.
	 */
	public static Bitmap LoadAndShrinkBitmapFromResource(
			final Resources r,
			final int imageUri,
			final Context c) {

		Bitmap result;
		// Get device screen size information
		Display display;
		WindowManager manager;
		int deviceWidth;
		int deviceHeight;
		/*
		 * Get current device screen size information.
		 */
		manager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		// The screen size in the current orientation becomes the bound, so rotating the device
		// changes the result.
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();
		/*
		 * LoadImage and shrink an bitmap resource according to
		 * device screen resolution to avoid OOM (Object Out Of Memory) when
		 * you want to use Bitmap with huge size.
		 */
		result = LoadAndShrinkBitmapFromResource(r, imageUri, deviceWidth, deviceHeight);
		return result;
	}

	/**
	 * As {@link FilesManagement#LoadAndShrinkBitmapFromResource(Resources, int, Context)} but with a provided
	 * bound size. This is specially useful as it enables
	 * to load a bitmap resource not huge according to
	 * a given width or height to avoid OOM when
	 * you want to use the bitmap.
	 * 
	 * @param r
	 * @param imageUri
	 * @param minWidth
	 * @param minHeight
	 * @return Bitmap loaded and scaled according to device
	 * display resolution.
	 */
	public static Bitmap LoadAndShrinkBitmapFromResource(
			final Resources r,
			final int imageUri,
			final int minWidth,
			final int minHeight) {

		Bitmap result;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		/*
		 * LoadImage bitmap size without bitmap itself (just need to read bounds).
		 */
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(r, imageUri,options);

		/*
		 * The source image size;
		 */
		int sourceHeight = options.outHeight;
		int sourceWidth = options.outWidth;
		/*
		 * Calc height and with rational difference according to bw.
		 */
		float bw_height = minHeight;
		float bw_width = minWidth;
		// Choosing the larger ceiling ratio makes minWidth and minHeight upper bounds on the
		// sampled size, apart from power-of-two rounding.
		int heightRatio = (int)Math.ceil(sourceHeight / bw_height);
		int widthRatio = (int)Math.ceil(sourceWidth / bw_width);
		/*
		 * if sourceSize is greater than bw set samplesize to a proper value
		 * to scale it down.
		 */
		if ((heightRatio >  1) || (widthRatio >  1)) {
			if (heightRatio > widthRatio){
				options.inSampleSize = heightRatio;
			}else{
				options.inSampleSize = widthRatio;
			}
		}
		// LoadImage bitmap with proper sampling and scaling according to device density.
		options.inDensity = options.inTargetDensity = r.getDisplayMetrics().densityDpi;
		options.inScaled = true;
		options.inJustDecodeBounds = false;
		result = BitmapFactory.decodeResource(r, imageUri, options);
		return result;
	}

	/**
	 * Load and shrink an bitmap from an input stream.
	 * provided bound size. This is specially useful as it enables
	 * to load a bitmap resource not huge according to a given width
	 * or height to avoid OOM when you want to use the bitmap.
	 * 
	 * @param r
	 * @param source
	 * @param minWidth
	 * @param minHeight
	 * @return Bitmap loaded and scaled according to device
	 * display resolution.
	 */
	public static Bitmap LoadAndShrinkBitmapFromInputStream(
			final Resources r,
			final InputStream source,
			final int minWidth,
			final int minHeight) {

		Bitmap result;
		BitmapFactory.Options options;
		options = new BitmapFactory.Options();
		final InputStream stream = new BufferedInputStream(source);
		stream.mark(Integer.MAX_VALUE);
		/*
		 * LoadImage bitmap size without bitmap itself (just need to read bounds).
		 */
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);
		/*
		 * The source image size;
		 */
		int sourceHeight = options.outHeight;
		int sourceWidth = options.outWidth;
		/*
		 * Calc height and with rational difference according to bw.
		 */
		float bw_height = minHeight;
		float bw_width = minWidth;
		int heightRatio = (int)Math.ceil(sourceHeight / bw_height);
		int widthRatio = (int)Math.ceil(sourceWidth / bw_width);
		/*
		 * if sourceSize is greater than bw set samplesize to a proper value
		 * to scale it down.
		 */
		if ((heightRatio >  1) || (widthRatio >  1)) {
			if (heightRatio > widthRatio){
				options.inSampleSize = heightRatio;
			}else{
				options.inSampleSize = widthRatio;
			}
		}
		// LoadImage bitmap with proper sampling and scaling according to device density.
		options.inDensity = options.inTargetDensity = r.getDisplayMetrics().densityDpi;
		options.inScaled = true;
		options.inJustDecodeBounds = false;
		// The bounds pass read the stream, so the real decode starts again from the mark.
		try {
			stream.reset();
		} catch (IOException e) {
			return null;
		}
		result = BitmapFactory.decodeStream(stream, null, options);
		return result;
	}

	/**
	 * <p>LoadImage a shrink and aspect ratio bitmap source according to a
	 * provided bound size. This is specially useful as it enables
	 * to load a bitmap resource not huge according to a given width
	 * or height and provide an aspect ratio for such big image
	 * to avoid OOM when you want to use the bitmap and also also
	 * maintain his aspect ratio.</p>
	 * <br />
	 * <p><strong>Remember to recycle the bitmap when you are done with it
	 * to avoid huge memory without P.O. control.</strong></p>
	 * 
	 * @param resources
	 * @param imageUri
	 * @param minWidth
	 * @param minHeight
	 * @return The shrink and aspect ratio bitmap, it hold also
	 * a x-axis and y-axis position inside.
	 */
	public static AspectRatioBitmap LoadShrinkAndAspectRatioBitmapFromResource(
			final Resources resources,
			final int imageUri,
			final int minWidth,
			final int minHeight) {

		// Load source image taking care of avoiding problems and keep the better 
		// quality as possible.
		Bitmap source;
		BitmapFactory.Options options;

		options = new BitmapFactory.Options();
		/*
		 * LoadImage bitmap size without bitmap itself (just need to read bounds).
		 */
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(resources, imageUri,options);

		/*
		 * The source image size;
		 */
		int sourceHeight = options.outHeight;
		int sourceWidth = options.outWidth;
		/*
		 * Calc height and with rational difference according to bw.
		 */
		float bw_height = minHeight;
		float bw_width = minWidth;
		int heightRatio = (int)Math.ceil(sourceHeight / bw_height);
		int widthRatio = (int)Math.ceil(sourceWidth / bw_width);
		/*
		 * if sourceSize is greater than bw set samplesize to a proper value
		 * to scale it down.
		 */
		if ((heightRatio >  1) || (widthRatio >  1)) {
			if (heightRatio > widthRatio){
				options.inSampleSize = heightRatio;
			}else{
				options.inSampleSize = widthRatio;
			}
		}
		// Unlike the other resource loaders, no density override is set here. decodeResource may
		// therefore scale by the resource's density bucket, and the aspect step sees that scaled
		// size.
		options.inJustDecodeBounds = false;
		source = BitmapFactory.decodeResource(resources, imageUri, options);
		// aspectRatio reads this options object after the real decode, so that decode must come
		// first and must reuse the same options.
		return aspectRatio(source, options, minWidth, minHeight);
	}
	
	/**
	 * Calc for an image an aspect ratio of it.
	 * 
	 * @param source Bitmap source.
	 * @param sourceOption options of source use to load it.
	 * @param requestedWidth
	 * @param requestedHeigth
	 * @return The scaled bitmap with its centered x and y position.
	 */
	private static AspectRatioBitmap aspectRatio(
			final Bitmap source,
			final BitmapFactory.Options sourceOption,
			final int requestedWidth,
			final int requestedHeigth) {
	
		Bitmap bitmapImage;
		AspectRatioBitmap result;
		result = new AspectRatioBitmap();
		bitmapImage = source;
		/*
		 * Bitmap size with aspect ratio configured (pos x,y is center).
		 */
		int bitmapImageHeight;
		int bitmapImageWidth;
		int bitmapImageY;
		int bitmapImageX;
		/*
		 * Calculate bitmap to aspect ratio.
		 * scale: none, to height or to width.
		 */
		bitmapImageX = 0;
		bitmapImageY = 0;
		/*
		 * By default assuming that bitmap match required aspect ratio.
		 */
		bitmapImageHeight = sourceOption.outHeight;
		bitmapImageWidth = sourceOption.outWidth;
		int scaleType;
		// Both ratios are width over height. Example: a 400x200 decoded bitmap gives 2.0, and a
		// 300x300 request gives 1.0.
		float scaleBitmap = (float)sourceOption.outWidth / sourceOption.outHeight;
		float scaleRequired = (float) requestedWidth / requestedHeigth;
		// A request narrower than the bitmap keeps the full requested width and reduces the
		// height. Example: 400x200 into 300x300 becomes 300x150, with bands above and below.
		if (scaleRequired < scaleBitmap){
			bitmapImageHeight = Math.round(requestedWidth / scaleBitmap);
			bitmapImageWidth = requestedWidth;
			scaleType = HORIZONTAL_BANDS;
		}else if (scaleRequired > scaleBitmap){
			bitmapImageWidth = Math.round(requestedHeigth * scaleBitmap);
			bitmapImageHeight = requestedHeigth;
			scaleType = VERTICAL_BANDS;
		}else{
			bitmapImageWidth = requestedWidth;
			bitmapImageHeight = requestedHeigth;
			scaleType = NO_BANDS;
		}
		// Resize bitmap according to required aspect ratio; with no bands it still takes the
		// requested size.
		if (scaleType != NO_BANDS || bitmapImage.getWidth() != requestedWidth){
			Bitmap scaledBitmapImage;
			scaledBitmapImage = Bitmap.createScaledBitmap(
					bitmapImage, bitmapImageWidth, bitmapImageHeight, true);
			/*
			 * Ask for an immediate recycle of the source bitmap to
			 * avoid memory problems.
			 */
			if (scaledBitmapImage != bitmapImage)
				bitmapImage.recycle();
			bitmapImage = scaledBitmapImage;
			// Center image.
			if (scaleType == VERTICAL_BANDS){
				// Offsets center the bitmap in the requested box using integer division. Example:
				// (300 - 150) / 2 = 75; an odd gap drops the extra pixel.
				bitmapImageX = (requestedWidth - bitmapImageWidth) / 2;
			}else{
				bitmapImageY = (requestedHeigth - bitmapImageHeight) / 2;
			}
		}
		result.bitmap = bitmapImage;
		result.x = bitmapImageX;
		result.y = bitmapImageY;
		return result;
	}
	
	/**
	 * Open a Connection to (basically) download an file.
	 * @param url File url to be downloaded.
	 * @return InputStream if there is data or null if no connection.
	 * @throws IOException 
	 */
	private static InputStream OpenHttpConnection(
			final String url) throws IOException {

		InputStream inputStream;
		int response;
		URL urlImage;
		URLConnection conn;

		inputStream = null;
		
		// A malformed url throws MalformedURLException, an IOException, to the caller.
		urlImage = new URL(url);
		// Only http and https connections pass the cast below. Other schemes throw
		// ClassCastException, which every public caller catches and turns into null.
		conn = urlImage.openConnection();
		/*
		 * The purpose of setting a timeout to this url connection is to avoid
		 * having an ANR on device if connection is slow or there is a communication
		 * problem with the server which not responde for example to download this image.
		 */
		conn.setConnectTimeout(TIME_OUT);
		/*
		 * Make the unique connection intent on url.
		 */
		HttpURLConnection httpConn = (HttpURLConnection)conn;
		httpConn.setRequestMethod("GET");
		// TIME_OUT is 4500 ms and bounds only establishing the connection.
		httpConn.connect();
		response = httpConn.getResponseCode();
		// Only status 200 yields a stream. Any other status, including other 2xx codes, returns
		// null.
		if (response == HttpURLConnection.HTTP_OK) {
			inputStream = httpConn.getInputStream();
		}
		return inputStream;
	}
	
	/**
	 * Save in the file all the input stream data.
	 * @param destinationFile Destination of file.
	 * @param httpInputStream InputStream to be saved.
	 * @return File saved.
	 * @throws IOException If any problem occur while saving the file.
	 */
	private static File saveFile(
			final File destinationFile,
			final InputStream httpInputStream) throws IOException {
		
		File result;
		FileOutputStream fileOutputStream;
		int bytesRead;
		byte[] buffer;

		result = destinationFile;
		// The destination is created or truncated before any data arrives, so an existing file of
		// that name is overwritten.
		fileOutputStream = new FileOutputStream(destinationFile);
		buffer = new byte[BUFFER_SIZE];
		// An empty body on the first read deletes the just-created file and throws. Callers then
		// return null instead of a zero-length file.
		if((bytesRead = httpInputStream.read(buffer))<=0){
			/*
			 * Remove created file when it was empty.
			 */
			fileOutputStream.close();
			FilesManagement.removeFile(destinationFile);
			throw new IOException("No bites url");
		}
		// read blocks until at least one byte arrives or the stream ends, so the loop stops only
		// on -1.
		while (bytesRead > 0){
			fileOutputStream.write(buffer, 0, bytesRead);
			bytesRead = httpInputStream.read(buffer);
		}
		fileOutputStream.close();
		httpInputStream.close();
		return result;
	}

	/**
	 * Easy method to remove a file and all it's child on a directory recursively.
	 * 
	 * @param fileElement File to remove recursively.
	 */
	public static void removeFileDirectoryRecursively(
			final File fileElement) {

		File[] arrayFileChild;
		// A null element is ignored. Delete failures are not reported.
		if (fileElement != null) {
			if (fileElement.isDirectory()) {
				arrayFileChild = fileElement.listFiles();
				// Children are removed first because File.delete fails on a non-empty directory.
				for (File arg : arrayFileChild) {
					/*
					 * Remove child recursively.
					 */
					removeFileDirectoryRecursively(arg);
					
				}
			}
			/*
			 * Once remove all childs object is able to be removed.
			 */
			removeFile(fileElement);
		}
	}

	/**
	 * Easy method to remove an file.
	 * 
	 * @param fileElement File to remove.
	 * @return True if removed of false if not it.
	 */
	public static boolean removeFile(
			final File fileElement) {
		
		boolean result = false;
		// Returns false when the file is missing or delete fails, including for a non-empty
		// directory. There is no null check here.
		if (fileElement.exists()) {
			result = fileElement.delete();
		}
		return result;
	}
}
