package com.gi.androidutilities.util.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Caches downloads in a local file and reuses it until it is older than maxTime. The file goes
 * under localSDPath when external storage is mounted writable, otherwise under the app cache
 * directory.
 */
public class FilesDownloader {

	private static String localSDPath = "/sdcard";
	private static String localPath = ".tmp";
	/**
	 * Default maximum age: 60 * 60 * 24 * 1000 = 86,400,000 ms, one day.
	 */
	private static Long tooOldTime = 60L * 60L * 24L * 1000L;
	public static String tag = "FilesDownloader";
	private static int bufferSize = 1024;
	static boolean localMode;

	/**
	 * Return codes of thereIsSD(). Only SD_OK selects external storage.
	 */
	public static int SD_NOT_WRITABLE = 0, SD_PROBLEM = 1, SD_OK = 2;

	/**
	 * Descarga y almacena un fichero en el directorio definido por defecto en
	 * el parametro estático localPath, con el tiempo máximo por defecto.
	 * 
	 * @param url
	 *            direccion desde donde se tiene que descargar el fichero.
	 * @return el fichero descargado.
	 * @throws MalformedURLException
	 *             El formato de la url es escorrecto
	 */
	public static File downloadFile(Context context, String url)
			throws IOException, MalformedURLException {
		return downloadFile(context, url, null, null);
	}

	/**
	 * Descarga y almacena un fichero en el directorio definido por defecto en
	 * el parametro estático localPath.
	 * 
	 * @param url
	 *            direccion desde donde se tiene que descargar el fichero.
	 * @param maxTime
	 *            tiempo máximo que tiene que tener el fichero, sino se ha de
	 *            descargar de nuevo.
	 * @return el fichero descargado.
	 * @throws MalformedURLException
	 *             El formato de la url es escorrecto
	 */
	public static File downloadFile(Context context, String url, Long maxTime)
			throws IOException, MalformedURLException {

		// Example: url "a/b/img.png" with localPath ".tmp" gives ".tmp/img.png".
		return downloadFile(context, url, localPath + File.separator + urlToArchiveName(url), maxTime);
	}

	/**
	 * Descarga y almacena un fichero en la ruta indicada.
	 * 
	 * @param url
	 *            direccion desde donde se tiene que descargar el fichero.
	 * @param path
	 *            ruta con nombre del fichero donde se descargara
	 * @param maxTime
	 *            tiempo máximo que tiene que tener el fichero, sino se ha de
	 *            descargar de nuevo.
	 * @return el fichero descargado.
	 * @throws IOException
	 *             El formato de la url es escorrecto
	 */
	public static File downloadFile(Context context, String url, String path, Long maxTime)
			throws IOException {

		// The storage root is chosen here, once per call, from the current external storage state.
		return downloadFile(context, url, createPathLocal(path, url), maxTime, (thereIsSD() == SD_OK));
	}



	/**
	 * A null path becomes localPath plus the last URL segment. A separator is added only when
	 * localPath does not already end with one.
	 */
	private static String createPathLocal(String path, String url) {
		String localPath_ = null;
		if (path == null) {

			String separator = (localPath.endsWith(File.separator)) ? "" : File.separator;
			localPath_ = localPath + separator + urlToArchiveName(url);

		}else{
			localPath_ = path;
		}
		return localPath_;
	}
	
	/**
	 * Descarga y almacena un fichero en el directorio definido por path.
	 * 
	 * @param url
	 *            La URL desde donde descargar el fichero.
	 * @param path
	 *            La ruta donde se almacenara el fichero descargado.
	 * @param name
	 *            Nombre que tendrá el fichero.
	 * @param maxTime
	 *            Tiempo máximo que tiene que tener el fichero, sino se ha de
	 *            descargar de nuevo.
	 * @return el fichero descargado.
	 * @throws IOException
	 *             El formato de la url no es correcto.
	 */
	public static File downloadFile(Context context, String url, String path, String name, Long maxTime)
			throws IOException {
		if (path == null) path = localPath;

		// Joins with exactly one separator: "img" and "a.png" give "img/a.png", and so do "img/"
		// and "a.png".
		boolean endAttachment = path.endsWith(File.separator);
		String pathWithName;
		if (endAttachment) {
			pathWithName = path + name;
		} else {
			pathWithName = path + File.separator + name;
		}

		return downloadFile(context, url, pathWithName, maxTime);
	}


	public static int thereIsSD() {
		String status = Environment.getExternalStorageState();
		// forceNoSD overrides the real state, so every path falls back to the internal cache
		// directory.
		if (forceNoSD)
			return SD_PROBLEM;

		if (Environment.MEDIA_MOUNTED.equals(status)) {
			return SD_OK;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
			return SD_NOT_WRITABLE;
		} else {
			return SD_PROBLEM;
		}
	}


	private static File downloadFile(Context context, String url, String path,
			Long maxTime, boolean sd) throws IOException {
		File file = instanciatePathFile(context, sd, path);

		// Without a connection the call fails at once only when no cached file exists. localMode
		// skips this check.
		if (!localMode && !thereIsConnection(context) && !file.exists())
			throw new IOException("EXCEPTION_NO_THERE_ISCONECTION");

		// A stale file is deleted before the size check, so the block below fetches it again.
		if (isTooOld(file, maxTime))
			removeFile(file);

		// A file of 200 bytes or fewer is treated as missing and downloaded again.
		if (!file.exists() || file.length() <= 200) {
			boolean isOk = createFileLocal(file);
			// If the file cannot be created, the empty File is returned without downloading or
			// throwing.
			if (!isOk) return file;
			try {
				URL u = new URL(url);
				HttpURLConnection cntn = (HttpURLConnection) u.openConnection();
				InputStream in = cntn.getInputStream();

				file = saveFile(file, in);
			} catch (IOException e) {
				// The partial file is deleted before the exception propagates, so later calls do
				// not reuse it.
				removeFile(file);
				throw (e);
			}
		}

		return file;
	}

	/**
	 * Same caching rules as the URL variant, but the content comes from the given stream. A null
	 * path means localPath.
	 */
	public static File downloadFile(Context context, InputStream savingIs,
			String path, Long maxTime) throws IOException {

		if (path == null) path = localPath;
		return downloadFile(context, savingIs, instanciatePathFile(context, (thereIsSD() == SD_OK), path), maxTime);
	}

	private static File instanciatePathFile(Context context, boolean sd, String path) {
		File file;
		String separator = (!path.startsWith(File.separator)) ? File.separator : "";

		// Internal files go under the app cache directory, which the system may clear when storage
		// is low.
		if (sd) {
			String pathSd = localSDPath + separator + path;
			file = new File(pathSd);
		} else {
			File cacheDir = context.getCacheDir();
			file = new File(cacheDir.getAbsolutePath() + File.separator + path);
		}
		return file;
	}


	private static File downloadFile(Context context, InputStream savingIs,
			File file, Long maxTime) throws IOException {
		if (!localMode && !thereIsConnection(context) && !file.exists())
			throw new IOException("no connection");

		if (isTooOld(file, maxTime))
			removeFile(file);

		if (!file.exists() || file.length() <= 200) {
			// When the cached file is reused, savingIs is neither read nor closed here.
			if(!createFileLocal(file))return file;
			file = saveFile(file, savingIs);
		}

		return file;
	}

	public static InputStream getInputStream(String url) throws IOException {
		URL u = new URL(url);
		HttpURLConnection cntn = (HttpURLConnection) u.openConnection();

		return cntn.getInputStream();
	}

	public static boolean createFileLocal(File file) {
		boolean isOK = false;
		try {
			// A path without a parent makes the File constructor throw. The exception is caught
			// and the method returns false.
			File parentFile = new File(file.getParent());
			if(createDirectoryLocal(parentFile)){
				// An already existing file still counts as success. Only the warning is logged.
				boolean isNewCreated = file.createNewFile();
				if (!isNewCreated) {
					Log.w(tag, "ERROR AL CREAR EL FICHERO ");
				}
				isOK = true;
			}
		} catch (Exception a) {
			a.printStackTrace();
		}
		return isOK;

	}

	public static boolean createDirectoryLocal(File dir) {
		boolean isOK = false;
		try {
			if (!dir.exists()) {
				boolean isNewCreated = dir.mkdirs();
				if (!isNewCreated) {
					Log.w(tag, dir.getName() + ", directorio no creado pues ya existia" + " --> "
							+ dir.getAbsolutePath());
				}
			}
			// Returns true even if mkdirs failed. Only a thrown exception gives false.
			isOK = true;
		} catch (Exception a) {

		}
		return isOK;
	}

	/**
	 * Copies the stream in bufferSize (1024-byte) chunks and closes both streams, also when the
	 * copy fails.
	 */
	private static File saveFile(File file, InputStream in) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[bufferSize];
		int i = in.read(buffer);
		if (i <= 0) {
			removeFile(file);
			fos.close();
			in.close();
			throw new IOException("No bites url");
		}

		try {
			while (i > 0) {
				fos.write(buffer, 0, i);
				i = in.read(buffer);
			}
		} finally {
			fos.close();
			in.close();
		}
		return file;
	}

	/**
	 * Devuelve true si existe conexion con la red.
	 * 
	 * @param context
	 *            de la máquina.
	 * @return true si existe conexion con la red
	 */
	public static boolean thereIsConnection(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connectivityManager.getActiveNetworkInfo();

		// Any connected active network counts, roaming included.
		if (mWifi != null && mWifi.isConnected()) {
			if (mWifi.isRoaming()) {
			}
			return true;
		}
		return false;
	}

	/**
	 * Devuelve true si el fichero esta caducado
	 * 
	 * @param file.
	 * @param maxTime
	 *            tiempo máximo del fichero; si es null se aplica el tiempo
	 *            máximo estático.
	 * @return true si esta caducado el fichero
	 */
	public static boolean isTooOld(File file, Long maxTime) {
		if (maxTime == null)
			maxTime = tooOldTime;

		try {
			long lastModified = file.lastModified();
			long now = System.currentTimeMillis();
			// A missing file reports lastModified 0, so it counts as too old for any realistic
			// maxTime.
			if ((now - lastModified) > maxTime)
				return true;
		} catch (Exception a) {
		}

		return false;
	}

	/**
	 * Elimina físicamente el fichero que tiene como path el almacenado en el
	 * parametro.
	 * 
	 * @param path
	 *            del fichero a eliminar.
	 * @return true si el fichero se ha borrado corréctamente;false en caso
	 *         contrario.
	 */
	public static boolean removePath(String path) {
		File file = new File(path);
		return removeFile(file);
	}

	/**
	 * Elimina físicamente el fichero File.
	 * 
	 * @param file.
	 * @return true si el fichero existía y se ha borrado.
	 */
	public static boolean removeFile(File file) {
		// Returns false when the file did not exist.
		if (file.exists())
			return file.delete();

		return false;
	}

	/**
	 * Elimina de forma recursiva todos los ficheros que son más antiguos de
	 * maxTime.
	 * 
	 * @param files
	 *            ficheros y directorios donde buscar los ficheros a eliminar.
	 * @param maxTime
	 *            tiempo máximo que tiene ue tener los ficheros.
	 */
	private static void eraseAllOldArchives(File[] files, long maxTime) {

		if (files == null)
			return;

		for (File file : files) {
			if (file.isDirectory()) {
				// Directories are searched but never deleted, even when left empty.
				eraseAllOldArchives(file.listFiles(), maxTime);
			} else {
				if (isTooOld(file, maxTime)) {
					removeFile(file);
				}
			}
		}
	}


	/**
	 * Elimina todos los ficheros que son más antiguos de maxTime dentro del
	 * directorio path (o localPath si es null).
	 * 
	 * @param path
	 *            directorio raiz de la búsqueda.
	 * @param maxTime
	 *            tiempo máximo que pueden tener los ficheros.
	 */
	public static void eraseAllOldArchives(Context context, String path, long maxTime) {

		if (path == null) path = localPath;
		// The root is resolved the same way as for downloads. Cleanup reaches the downloaded files
		// only if the external storage state has not changed since.
		File file = instanciatePathFile(context, (thereIsSD() == SD_OK), path);
		File[] listFiles = file.listFiles();

		eraseAllOldArchives(listFiles, maxTime);
	}

	public static String urlToArchiveName(String url) {
		// Keeps the text after the last slash, query included: "a/b/img.png?x=1" gives
		// "img.png?x=1". Trailing empty segments are dropped, so "a/b/" gives "b".
		String[] split = url.split("/");
		String name = split[split.length - 1];
		return name;
	}



	/**
	 * Devuelve el localPath para la salvar los ficheross descargados.
	 * 
	 * @return path local para la salvae los ficheros descargados.
	 */
	public static String getLocalPath() {
		return localPath;
	}

	/**
	 * Se estable el path para salvar los ficheros descargados.
	 * 
	 * @param path
	 *            con el localPath donde se tiene que salvar loa ficheros
	 *            descargados.
	 */
	public static void setLocalPath(String path) {
		localPath = path;
	}

	/**
	 * Devuelve el tiempo máximo que puedern perdurara los ficheros antes de que
	 * se borren físicamente.
	 * 
	 * @return el tiempo máximo que puedern perdurara los ficheros antes de que
	 *         se borren físicamente.
	 */
	public static long getTooOldTime() {
		return tooOldTime;
	}

	/**
	 * Se estable el tiempo máximo que tiene que perdurar un fichero antes de
	 * que se elimine físicamente.
	 * 
	 * @param localLifeTime
	 *            tiempo máximo (ms) que puede perdorar un fichero antes de
	 *            eliminar físicamente.
	 */
	public static void setTooOldTime(long localLifeTime) {
		tooOldTime = localLifeTime;
	}

	/**
	 * Activa el modo local, en el que no se lanza excepción por falta de
	 * conexión.
	 * 
	 * @param trueDisabled
	 *            es true para activar el modo local.
	 */
	public static void setInLocalMode(boolean trueDisabled) {
		// Only the no-connection check is disabled. Cached files and their age rules still apply.
		localMode = trueDisabled;
	}

	public static void setForceNoSD(boolean forceNoSDCard) {
		forceNoSD = forceNoSDCard;
	}

	/**
	 * Also records which storage was picked. isInternal reports the choice made by the latest call
	 * of this method or getFileExternalInternal.
	 */
	public static String getPathExternalInternal(Context context, String path) {
		String retorno = null;
		if (thereIsSD() == SD_OK) {
			setInternal(false);
			retorno = FilesDownloader.getExternalStorageDirectory(path);
		} else {
			setInternal(true);
			retorno = getInternalStorageDirectory(context, path);
		}

		return retorno;
	}
	

	public static String getFileExternalInternal(Context context, String path) {
		String retorno = null;
		if (thereIsSD() == SD_OK) {
			setInternal(false);
			retorno = FilesDownloader.getExternalStorageFile(path);
		}else{
			setInternal(true);
			retorno = FilesDownloader.getInternalStorageFile(context, path);
		}
		return retorno;
	}
	
	/**
	 * Devuelve el path absoluto del fichero fileName en la memoria interna del
	 * Dispositivo. Si el fichero no existe se crea.
	 * 
	 * @param context
	 *            con el que se localiza la memoria interna.
	 * @param fileName
	 *            path del fichero sin tener en cuenta el path raíz de la
	 *            memoria interna
	 * @return el path absoluto del fichero dentro de la memoria interna.
	 */
	public static String getInternalStorageFile(Context context, String fileName) {
		File dirRoot = context.getFilesDir();
		final File file = new File(dirRoot, fileName);
		// Missing parent directories and an empty file are created. A creation failure is only
		// printed, and the path is still returned.
		if (!file.exists() || !file.getParentFile().exists()) {
			// Si no existe se crea el fichero
			file.getParentFile().mkdirs();
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file.getAbsolutePath();
	}


	/**
	 * Devuelve el path absoluto del sub-directorio nameSubDir en la memoria
	 * interna, creándolo si no existe.
	 * 
	 * @param nameSubDir
	 *            sub-directorio dentro de la memoria interna.
	 * @return el path absoluto del directorio dentro de la memoria interna.
	 */
	public static String getInternalStorageDirectory(Context context,
			String nameSubDir) {
		String path = context.getFilesDir().getAbsolutePath();
		String slashs = addSlashes(nameSubDir);
		path += slashs;

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Devuelve el path absoluto del fichero fileName en la tarjeta de de
	 * almacenamiento externo. Si el fichero no existe se crea.
	 * 
	 * @param fileName
	 *            path del fichero a localizar en la memoria externa
	 * @return el path absoluto del fichero dentro de la memoria externa.
	 */
	public static String getExternalStorageFile(String fileName) {
		File dirRoot = Environment.getExternalStorageDirectory();
		final File file = new File(dirRoot, fileName);
		if (!file.exists()) {
			// Si no existe se crea el fichero
			file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Devuelve el path absoluto del sub-directorio nameSubDir en la memoria
	 * externa, creándolo si no existe.
	 * 
	 * @param nameSubDir
	 *            sub-directorio dentro de la memoria externa.
	 * @return el path absoluto del directorio dentro de la memoria externa.
	 */
	public static String getExternalStorageDirectory(String nameSubDir) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		path += addSlashes(nameSubDir);

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Ensures a leading and a trailing separator, for example "img" becomes "/img/", so the result
	 * can be appended directly to a root path.
	 */
	private static String addSlashes(String nameSubDir) {
		if (!nameSubDir.startsWith(File.separator)) {
			nameSubDir = File.separator + nameSubDir;
		}
		if (!nameSubDir.endsWith(File.separator)) {
			nameSubDir += File.separator;
		}

		return nameSubDir;
	}

	/**
	 * Static state shared by all callers. The last setter call wins.
	 */
	private static boolean internal;
	static boolean forceNoSD;


	private static void setInternal(boolean isInternal) {
		internal = isInternal;
	}

	public static boolean isInternal() {
		return internal;
	}

}
