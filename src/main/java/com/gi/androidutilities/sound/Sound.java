/*
 * Plays sounds through Android MediaPlayer objects that are kept in a static map, keyed by a path,
 * a resource id string or a URI string, so they can be stopped later by key or all at once. Most
 * play overloads build or create a player and pass it to the private play(MediaPlayer, String,
 * boolean), which prepares, starts and registers it. playPrepare and play(int, boolean, Context)
 * start a player without registering it. A registered player is released and leaves the map when
 * it finishes, when stop is called for it, or when freeMemory runs.
 */
package com.gi.androidutilities.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class Sound {
	private static String tag = Sound.class.getSimpleName();
	/**
	 * Holds the last player started by playAndDieIfAnother, so the next call can stop it and only
	 * one player from that method sounds at a time.
	 */
	private static MediaPlayer mpToDieIfAnother;
	public static HashMap<String, MediaPlayer> hashMapMediaPlayers = new HashMap<String, MediaPlayer>();
	
	public static MediaPlayer playFromAsset(Context context, String path, boolean looping) {
		MediaPlayer newSnd;
		try {
			newSnd = new MediaPlayer();
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			// The offset and length pick this sound's bytes out of the asset file; an IOException
			// returns null instead of throwing.
			newSnd.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			return play(newSnd, path, looping);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static MediaPlayer play(Context context, String path, boolean looping, boolean fromInternalMemory) throws IllegalStateException, IOException {
		MediaPlayer newSnd = new MediaPlayer();
		// The file is read under a prefix from Record, but the map key is the bare path, so the
		// same relative path from cache or external storage shares one entry.
		String pathStart = Record.cacheOrExternalPath(fromInternalMemory, context);
		String rutaAlArchivo = pathStart + path;
		try {
			if(fromInternalMemory){
				newSnd.reset();
				 String filePath = rutaAlArchivo;
	             FileInputStream inputStream = new FileInputStream(filePath);    
	             newSnd.setDataSource(inputStream.getFD()); 
	             inputStream.close();
			}else{
				newSnd.setDataSource(rutaAlArchivo);
			}
			
		} catch (Exception e) {
			// A failure to set the data source is only logged, and the player still goes on to
			// play.
			Log.e(tag, "prepare() failed: ");
			e.printStackTrace();
		}
		return play(newSnd, path, looping);
	}

	public static MediaPlayer play(Context context, String path, boolean looping) throws IllegalStateException, IOException {
		
		return play(context, path, looping, false);
		
	}

	
	public static MediaPlayer play(Context context, int resId, boolean looping) throws IllegalStateException, IOException {
		return play(MediaPlayer.create(context, resId), String.valueOf(resId), looping);
	}
	

	public static MediaPlayer play(int resId, boolean looping, Context activity) throws IllegalStateException, IOException {
		MediaPlayer player;
		String key = String.valueOf(resId);
		// A player that another overload already registered under this id is restarted as it is;
		// otherwise a new one is created. In neither case is it added to the map or given a
		// completion listener.
		if ((player=hashMapMediaPlayers.get(key)) == null) player = MediaPlayer.create(activity, resId);
		player.setLooping(looping);
		player.start();
		return player;
	}
	
	public static MediaPlayer playOld(int resId, boolean looping, Context activity) throws IllegalStateException, IOException {
		return play(MediaPlayer.create(activity, resId), String.valueOf(resId), looping);
	}
	
    
	public static MediaPlayer playPrepare(int resId, boolean looping, Context activity) throws IllegalStateException, IOException {
		MediaPlayer player;
		String key = String.valueOf(resId);
		if ((player=hashMapMediaPlayers.get(key)) == null) {
			activity.getResources().openRawResourceFd(resId);
			player = MediaPlayer.create(activity, resId);
			
			try {
				player.prepare();
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
					  public void onPrepared(MediaPlayer mp) {
					  } 
					}); 
				} catch (IllegalStateException e) { 
				  e.printStackTrace(); 
				} 
			
		}
		player.start();
		return player;
	}

	public static MediaPlayer play(Context context, Uri uri, boolean looping) throws IllegalStateException, IOException {
		return play(MediaPlayer.create(context, uri), uri.toString(), looping);
	}
	
	/**
	 * If the key is already taken, the old player is stopped, released and removed first, and then
	 * the call repeats, so each key maps to at most one player.
	 */
	private synchronized static MediaPlayer play(MediaPlayer mp, String key, boolean looping) throws IllegalStateException, IOException {
		MediaPlayer mediaPlayer = hashMapMediaPlayers.get(key);
		if (mediaPlayer == null) {
			try {
				// A player from MediaPlayer.create is already prepared, and prepare then throws
				// IllegalStateException; it is caught so start still runs.
				mp.prepare();
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { 
				  public void onPrepared(MediaPlayer mp) {
				  } 
				}); 
			} catch (IllegalStateException e) { 
			  e.printStackTrace(); 
			} 
			
			// A looping player never completes, so it stays in the map until stop or freeMemory.
			mp.setOnCompletionListener(new OnCompletionListenerMine());
			mp.setLooping(looping);
			mp.start();
			hashMapMediaPlayers.put(key, mp);
			return mp;
		} else {
			stop(key);
			return play(mp, key, looping);
		}
	}
	
	public static void playDelayed(Context activity, int resId, boolean looping, long delayMillis, View view) {
		Log.d(tag, "delayMillis = "+delayMillis);
		// The runnable joins the view's message queue and calls play(Context, int, boolean) after
		// delayMillis.
		view.postDelayed(new RunnablePlaySound(activity, resId, looping), delayMillis);
	}

	public static void stop() {
		Log.d(tag, "Llamamos al stop genérico");
		freeMemory(true);
	}

	public static MediaPlayer playAndDieIfAnother(Context activity, int resId, boolean looping) throws IllegalStateException, IOException {
		// The first time, the field is null and stop does nothing.
		stop(mpToDieIfAnother);
		mpToDieIfAnother = play(activity, resId, looping);
		return mpToDieIfAnother;
	}

	public static void stop(String key){
		MediaPlayer mediaPlayer = hashMapMediaPlayers.get(key);
		
		if (mediaPlayer!=null)
			stop(mediaPlayer);
	}

	public static void stop(MediaPlayer mediaPlayer) {
		try{
			if (mediaPlayer != null){
				mediaPlayer.stop();
				removeSoundFromMemory(mediaPlayer);
			}
		}catch (IllegalStateException e) {
			  Log.e(Sound.class.getSimpleName(), "Error en el sonido");
			} catch (Exception e) {
			  e.printStackTrace(); 
			} 
		
	}

	private static void removeSoundFromMemory(MediaPlayer mediaPlayer) {
		try {
		    mediaPlayer.release();
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		synchronized (hashMapMediaPlayers) {
			// values().remove drops only the first entry that points at this player.
			hashMapMediaPlayers.values().remove(mediaPlayer);
		}
	}

	public static void freeMemory(boolean stopSound) {
		Collection<MediaPlayer> colletions = hashMapMediaPlayers.values();
		// The values are copied to a list because stop and removeSoundFromMemory remove entries
		// from the map while the loop runs.
		List<MediaPlayer> list = new ArrayList<MediaPlayer>(colletions);
		for (int i = list.size()-1; i >=0; i--) {
			MediaPlayer mp = list.get(i);
			if(stopSound){
				stop(mp);
			}
			removeSoundFromMemory(mp);
		}
	}
	
	public static class OnCompletionListenerMine implements
			MediaPlayer.OnCompletionListener {
		public void onCompletion(MediaPlayer mp) {
			Sound.removeSoundFromMemory(mp);
		}
	}

	public static class RunnablePlaySound implements Runnable{
		Context activity;
		int id;
		boolean looping;

		public RunnablePlaySound(Context activity, int resId, boolean looping){
			this.activity =activity;
			this.id = resId;
			this.looping = looping;
		}
		
		@Override
		public void run() {
			try{
				// Exceptions are printed here, since run cannot throw them to the code that posted
				// it.
				play(activity, id, looping);
			}catch (Exception e) {
			  e.printStackTrace(); 
			} 
		}
	}

}
