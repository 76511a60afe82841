package com.gi.androidutilities.sound;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Record {

	/**
	 * The recorder is returned even if prepare() or start() fails; those failures are only logged.
	 */
	public static MediaRecorder startRecording(Context context, String fileName, boolean useCache) {

		MediaRecorder mr = new MediaRecorder();

		// MediaRecorder needs source, format, output file and encoder set in this order before
		// prepare(); reordering throws IllegalStateException.
		mr.setAudioSource(MediaRecorder.AudioSource.MIC);

		mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// fileName is appended with no separator, so it needs a leading "/".
		String path = cacheOrExternalPath(useCache, context) + fileName;
		createPathFile(path);
		
		mr.setOutputFile(path);

		mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mr.prepare();
		} catch (IOException e) {
			Log.e(Record.class.getSimpleName(), "prepare() failed");

		}

		try {
			mr.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mr;
	}
	public static MediaRecorder startRecording(Context context, String fileName) {
		return startRecording(context, fileName, false);
	}
	
	public static String cacheOrExternalPath(boolean useCache, Context context) {
		return useCache ? context.getCacheDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static void stopRecording(MediaRecorder mr) {
		try {
			// release() runs only if stop() succeeds.
			mr.stop();
			mr.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void createPathFile(String path) {
		File f = new File(path);
		File parent = f.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}
	}
}
