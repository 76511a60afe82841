/*
 * Records microphone audio to a 3GPP file with AMR narrowband encoding, under the app cache
 * directory or external storage. startRecording configures, prepares and starts a MediaRecorder
 * and returns it to the caller. The caller must later hand it to stopRecording, which stops and
 * releases it.
 */
package com.gi.androidutilities.sound;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Record {

	/**
	 * Returns null when prepare() or start() fails; the failure is logged and the recorder released.
	 */
	public static MediaRecorder startRecording(Context context, String fileName, boolean useCache) {

		// MediaRecorder needs the source and then the output format before the output file and
		// encoder are set, and prepare must follow all four.
		MediaRecorder mr = new MediaRecorder();

		mr.setAudioSource(MediaRecorder.AudioSource.MIC);

		mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

		// fileName is appended with no separator, so it should begin with one: "/rec/a.3gp" gives
		// <dir>/rec/a.3gp, and createPathFile makes <dir>/rec if absent.
		String path = cacheOrExternalPath(useCache, context) + fileName;
		createPathFile(path);
		
		mr.setOutputFile(path);

		mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mr.prepare();
		} catch (IOException e) {
			Log.e(Record.class.getSimpleName(), "prepare() failed");
			mr.release();
			return null;
		}

		try {
			mr.start();
		} catch (Exception e) {
			e.printStackTrace();
			mr.release();
			return null;
		}
		
		return mr;
	}
	public static MediaRecorder startRecording(Context context, String fileName) {
		return startRecording(context, fileName, false);
	}
	
	public static String cacheOrExternalPath(boolean useCache, Context context) {
		return useCache ? context.getCacheDir().getAbsolutePath() : Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * stop throws when no audio was captured; the catch still releases the recorder, and a null
	 * recorder only prints the NullPointerException.
	 */
	public static void stopRecording(MediaRecorder mr) {
		try {
			mr.stop();
			mr.release();
		} catch (Exception e) {
			e.printStackTrace();
			// A recorder that fails to stop still lets go of the microphone.
			if (mr != null)
				mr.release();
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
