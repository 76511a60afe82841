package com.gi.androidutilities.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.gi.androidutilities.gui.SocialShare;
import com.gi.androidutilities.util.storage.FilesDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
  Gestor de drawables para las descargas de imágenes
 */ 
public class DrawableManager
{	
	/**
	 * Drawables are cached by URL. Only successful decodes are stored, so a failed URL is
	 * downloaded again on the next request.
	 */
	private Map<String, Drawable> drawableMap;
	private Context context;

	public DrawableManager(Context _context)
	{
		// Worker threads of fetchDrawableOnThread write it while the UI thread reads it.
		drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
		context = _context;
	}
	
	/**
	 * Obtiene un Drawable a partir de su ruta en res/drawable{-<calificador-configuracion>}
	 * @param context Contexto de la actividad
	 * @param fileName Nombre del fichero
	 * @return Drawable o null si no se encuentra el recurso
	 */
	public static Drawable getDrawableFromResourcesByName(Context context, String fileName)
	{
		if (fileName != null && context != null)
		{
			Resources res = context.getResources();
			int id = res.getIdentifier(fileName, "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name. Real ids are positive, so 0
			// becomes null.
			return id > 0 ? res.getDrawable(id) : null;
		} else
			return null;
	}

	/**
	 * Obtiene un drawable desde el path indicado
	 * @return Drawable o null si no la pudiera obtener
	 */
	public Drawable fetchDrawable(String urlString)
	{
		// A cache hit returns without any download.
		if (drawableMap.containsKey(urlString))
		{
			return drawableMap.get(urlString);
		}

		try
		{
			String filePath = FilesDownloader.downloadFile(context, urlString).getAbsolutePath();
			
			Drawable drawable = null;
			
			if((drawable = Drawable.createFromPath(filePath)) != null){
				drawableMap.put(urlString, drawable);
			}
			else{
	        	// An undecodable file is deleted so it does not stay on disk. Null is returned and
	        	// nothing is cached.
	        	File f = new File(filePath);
	        	if(f.exists())
	        		f.delete();
				Log.w(this.getClass().getSimpleName(), "could not get thumbnail");
			}
				
			return drawable;
		}
		catch(MalformedURLException e)
		{
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			return null;
		}
		catch(IOException e)
		{
			Log.e(this.getClass().getSimpleName(), "fetchDrawable failed", e);
			return null;
		}
	}

	/**
	 * The Handler binds to the calling thread's Looper, so call this from the UI thread. The
	 * download runs on a new thread per call, and the result is set on the view back on the
	 * caller's thread.
	 */
	public void fetchDrawableOnThread(final String urlString, final ImageView imageView)
	{
		// On a cache hit the drawable is set right away, without starting a thread.
		if (drawableMap.containsKey(urlString))
		{
			imageView.setImageDrawable(drawableMap.get(urlString));
		}
		else
		{
			final Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					// A null drawable from a failed fetch clears the image.
					imageView.setImageDrawable((Drawable)message.obj);
				}
			};

			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					Drawable drawable = fetchDrawable(urlString);
					Message message = handler.obtainMessage(1, drawable);
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	@SuppressWarnings("unused")
	private InputStream fetch(String urlString) throws MalformedURLException, IOException
	{
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		return response.getEntity().getContent();
	}
	
	/**
	 * Obtiene un array con las dimensiones de la src ajustadas a depends manteniendo el aspect ratio original
	 */
	public static int[] mantenerAspectRatio(float dependsWidth, float dependsHeight, float srcWidth, float srcHeight){
		// All four sizes should be positive. The smaller of the two ratios keeps its container
		// side, and the other side follows the aspect ratio. Example: container 100x100 and source
		// 200x100 give 200x100.
		float ratioW = srcWidth / dependsWidth;
		float ratioH = srcHeight / dependsHeight;
		float aspectRatio = srcWidth / srcHeight;
		float inverseAspectRatio = srcHeight / srcWidth;
		float finalW = dependsWidth;
		float finalH = dependsHeight;
		if (ratioH > 1 || ratioW > 1) {
			if (ratioH > ratioW) {
				finalH = (int) (finalW * inverseAspectRatio);
			} else {
				finalW = (int) (finalH * aspectRatio);
				finalH = (int) finalH;
			}
		} else {
			// Here the tie goes to the first branch. In the branch above, equal ratios use the
			// second branch.
			if (ratioH >= ratioW) {
				finalH = (int) (finalW * inverseAspectRatio);
			} else {
				finalW = (int) (finalH * aspectRatio);
				finalH = (int) finalH;
			}
		}
		return new int[]{Math.round(finalW), Math.round(finalH)};
	}
	
	/**
	 * 
	 * @param dependsWidth Ancho del elemento que va a contener la imagen
	 * @param dependsHeight Alto del elemento que va a contener la imagen
	 * @param desiredWidth Ancho de la imagen
	 * @param desiredHeight Alto de la imagen 
	 * @return Coordenadas x e y de inicio para centrar la imagen
	 */
	public static int[] centerXY(int dependsWidth, int dependsHeight, int desiredWidth, int desiredHeight){
		int[] desired = new int[]{desiredWidth, desiredHeight};
		// Integer division truncates. An image larger than its container gives a negative start,
		// e.g. container 100 and image 150 give -25.
		int startX = (dependsWidth - desired[0]) / 2;
		int startY = (dependsHeight - desired[1]) / 2;
		return new int[]{startX, startY};
	}
		
	/**
	 * Obtiene un bimap escalado a las medidas pasadas como parámetro,
	 * liberando la memoria de la imagen original escalada a un tamaño intermedio
	 * desde la ruta de origen
	 * @param r Resources con la que acceder a los recursos definidos en la estructura del proyecto
	 * @param path Ruta de la imagen de entrada
	 * @param dstWidth Ancho deseado para esta imagen
	 * @param dstHeight Alto deseado para esta imagen
	 * @param filter Si se debe filtrar el reescalado del bitmap
	 * @param keepRatio Si se reescala manteniendo el ratio de aspecto o se fuerzan las dimensiones exactas indicadas
	 * @return Bitmap reescalado del original desde la ruta de origen
	 */
	public static Bitmap loadScaledBitmapFromPath(android.content.res.Resources r, String path, int dstWidth, int dstHeight, boolean filter, boolean keepRatio){
		// This makes two decodes. The first reads only the bounds to pick a sample size. The
		// second decodes subsampled, and createScaleBitmap then scales to the exact size.
		int sampleSize = loadAndShrinkBitmapFromPath(r, path, dstWidth, dstHeight);
		BitmapFactory.Options options = bmpOptionsFactory(sampleSize);
		return createScaleBitmap(path, options, dstWidth, dstHeight, filter, keepRatio);
	}
	
	/**
	 * Calcula el factor de muestreo de un drawable de los recursos para las medidas deseadas
	 * @param r Resources con la que acceder a los recursos definidos en la estructura del proyecto
	 * @param resource Id del drawable
	 * @param desiredWidth Ancho deseado para esta imagen
	 * @param desiredHeight Alto deseado para esta imagen
	 * @return Factor de muestreo (inSampleSize) para cargar la imagen
	 */
	public static int loadAndShrinkBitmapFromResource(android.content.res.Resources r, int resource, int desiredWidth, int desiredHeight){
		BitmapFactory.Options options = initLoad(r);
        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and
        // allocates no pixels.
        BitmapFactory.decodeResource(r, resource, options);
        return inSampleSize(options, desiredWidth, desiredHeight);
	}
	
	/**
	 * Calcula el factor de muestreo de una imagen en disco para las medidas deseadas
	 * @param r Resources con la que acceder a los recursos definidos en la estructura del proyecto
	 * @param pathName Ruta de la imagen
	 * @param desiredWidth Ancho deseado para esta imagen
	 * @param desiredHeight Alto deseado para esta imagen
	 * @return Factor de muestreo (inSampleSize) para cargar la imagen
	 */
	public static int loadAndShrinkBitmapFromPath(android.content.res.Resources r, String pathName, int desiredWidth, int desiredHeight){
		BitmapFactory.Options options = initLoad(r);
        try{
        	// Errors are swallowed. A failed decode leaves outWidth and outHeight at -1, which
        	// gives a sample size of 1.
        	BitmapFactory.decodeFile(pathName, options);
        }catch(Exception e){
        	e.printStackTrace();
        }
        return inSampleSize(options, desiredWidth, desiredHeight);
	}
	/**
	 * Static state shared by all calls. initLoad writes it and bmpOptionsFactory reads it, so a
	 * bounds pass must run before options are built.
	 */
	private static int inDensity;
	/**
	 * Establece todas las variables necesarios para la instanciación de un bitmap, tales como la densidad de la pantalla y determinar la altura y el ancho de la imagen
	 * @return options para cargar mas tarde un nuevo bitmap
	 */
	private static BitmapFactory.Options initLoad(android.content.res.Resources r){
        DisplayMetrics metrics = r.getDisplayMetrics();
        inDensity = metrics.densityDpi;
        
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; 
        return options;
	}
	/**
	 * Obtiene el coeficiente de escala deseado para nuestra imagen en función de su resolución de origen y de salida
	 * Atentos con esta función pues impone un máximo de escala entre imagenes <=, ej: si reescala de 200px a 100px la salida podría ser de 150px
	 * ya que el bitmap solo se carga con su sampleSize en potencias de 2
	 * @param options Opciones inicializadas para subir las medidas originales de la imagen
	 */
	public static int inSampleSize(BitmapFactory.Options options, int dstWidth, int dstHeight){
        int sample = 1;
        // With null options the sample size is 1.
        if(options != null){
	        // dstWidth and dstHeight must be positive. Example: a 1000x500 source to 300x300 gives
	        // ceil(3.33)=4 and ceil(1.67)=2, and the larger value, 4, is used.
	        int reqWidth = (int) Math.ceil((float)options.outWidth/(float)dstWidth);
	        int reqHeight = (int) Math.ceil((float)options.outHeight/(float)dstHeight);
	        if(reqHeight > 1 || reqWidth > 1){
	        	if(reqHeight > reqWidth){
		        	options.inSampleSize = reqHeight;
		        }else{
		        	options.inSampleSize = reqWidth;
		        }
	        }else
	        	options.inSampleSize = 1;
	        
	        sample = options.inSampleSize;
        }
        return sample;
	}
	/**
	 * Configura y crea las opciones para instanciar un bitmap
	 */
	public static BitmapFactory.Options bmpOptionsFactory(int sample){
		BitmapFactory.Options options_dest = new BitmapFactory.Options();
		options_dest.inSampleSize = sample;//Utilizamos el factor que nos venga para escalar la iamgen
		// Source and target density are equal, so inScaled adds no density scaling. Only the
		// sample size shrinks the image.
		options_dest.inTargetDensity = inDensity;
        options_dest.inDensity = inDensity;
        options_dest.inScaled = true;
        return options_dest;	
	}
	/**
	 * Crea un bitmap en función de sus opciones, acabar manteniendo el 
	 * aspect ratio y liberar la memoria del bitmap original
	 */
	public static Bitmap createScaleBitmap(String pathName, BitmapFactory.Options options, int desiredWidth, int desiredHeight, boolean filter, boolean keepRatio){
		// A null result means decoding failed. In that case null is returned and nothing is
		// recycled.
		Bitmap bmp = BitmapFactory.decodeFile(pathName, options);
        //Si no pudo obtenerlo debido a errores de recursos se devuelve el mismo nulo
        if(bmp != null){
        	int width = desiredWidth;
        	int height = desiredHeight;
        	
        	if(keepRatio){
        		int[] dim = mantenerAspectRatio(desiredWidth, desiredHeight, bmp.getWidth(), bmp.getHeight());
            	width = dim[0];
            	height = dim[1];
        	}      	    
        	
        	// Exact dimensions come from this call. The subsampled intermediate bitmap is released
        	// right after, unless it already has the size and comes back itself.
        	Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, width, height, filter);
        	if (scaledBmp != bmp)
        		bmp.recycle();//Liberamos ek espacio usado por el original
        	return scaledBmp;
        }else
        	return null;
	}
	
	/**
	 * Salva y comparte un drawable
	 * @param fileToWrite path de destino donde se salvará el bitmap
	 * @param drawableScaledView Vista cuyo drawing cache se salva y comparte
	 * @throws IOException
	 */
	public static void saveAndShareDrawable(String subject, String msg, String chooserText, String fileToWrite, View drawableScaledView) throws IOException{
		// The drawing cache must be enabled before getDrawingCache returns a bitmap. The view's
		// context must be an Activity, and the cache bitmap stays the view's, so it is not recycled.
		drawableScaledView.setDrawingCacheEnabled(true);
    	saveAndShareBitmap(subject, msg, chooserText, fileToWrite, drawableScaledView.getDrawingCache(), (Activity)drawableScaledView.getContext(), false);
	}
	
	/**
	 * Salva y comparte un bitmap con un nombre de fichero generado
	 * @param path directorio de destino donde se salvará el bitmap
	 * @param recycleBitmap Si se debe liberar la memoria de la bitmap original
	 * @throws IOException
	 */
	public static void saveAndShareBitmapRandomName(String subject, String msg, String chooserText, String path, Bitmap srcBitmap, Activity activity, boolean recycleBitmap) throws IOException{
		// The file name is the current time in milliseconds plus ".jpg". A trailing separator on
		// path is not doubled.
		String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
		String fileToWrite = null;
		if(path.endsWith(File.separator))
			fileToWrite = path + fileName;
		else
			fileToWrite = path + File.separator + fileName;
		saveAndShareBitmap(subject, msg, chooserText, fileToWrite, srcBitmap,activity, recycleBitmap);
	}
	
	/**
	 * Salva y comparte un bitmap
	 * @param fileToWrite Path de destino
	 * @param recycleBitmap Si se debe liberar la memoria de la bitmap original
	 * @throws IOException
	 */
	public static void saveAndShareBitmap(String subject, String msg, String chooserText, String fileToWrite, Bitmap srcBitmap, Activity activity, boolean recycleBitmap) throws IOException{
		if(fileToWrite.startsWith("file://"))
    		fileToWrite = fileToWrite.replace("file://", "");
		File file = new File(fileToWrite);
		// The file is written and shared only when createFileLocal reports success. Recycling
		// below still happens either way.
		if(FilesDownloader.createFileLocal(file)){
			FileOutputStream out = new FileOutputStream(fileToWrite);
			// JPEG at quality 90, whatever the file extension is.
			srcBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	        out.close();
	        SocialShare.share(activity, subject, msg, chooserText, "image/jpg",  "file://" + fileToWrite, true, false, -1);
		}
		if(recycleBitmap)
			srcBitmap.recycle();
	}
	
	/**
	 * Crea un nine drawable desde un fichero png con marcadores
	 * @param path Ruta donde se encuentra el nine
	 * @return Un NinePatchDrawable
	 */
    public static NinePatchDrawable createNineDrawable(String path)
    {
    	NinePatchDrawable d = null;
    	if(path != null){
    		File f = new File(path);
        	if(f.exists()){
        		// Only a compiled nine-patch PNG carries a chunk. A raw .9.png decodes with no
        		// chunk and is only logged. A null bitmap ends in the catch.
        		Bitmap i = BitmapFactory.decodeFile(path);
		    	try
		    	{
		    		// Obtenemos el chunk de bytes necesario para el canvas
		    	    byte[] chunk = i.getNinePatchChunk();
		    	    if (NinePatch.isNinePatchChunk(chunk)){
		    	    	// Dibujamos con chunck a 0,0
		    	    	d = new NinePatchDrawable(i, chunk, new Rect(), null);
		    	    }
		    	    else
		    	    {
		    	        Log.d("DrawableManager", "No es nine compilado");
		    	    }
		    	}
		    	catch (Exception e)
		    	{
		    	    // Logueamos el error para saberlo
		    	    e.printStackTrace();
		    	}
        	}
    	}else{
    		// A null path is logged and returns null.
    		Log.e("DrawableManger","NinePatchDrawable Path = " + path);
    	}
    	
        return d;
    }
}
