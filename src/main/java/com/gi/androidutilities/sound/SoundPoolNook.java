/*
 * Plays sound effects through one shared SoundPool and hands sounds longer than
 * MAXDURATION_FOR_SOUNDPOOL to SimpleAudioEngine. The first play of a resource only loads it. From
 * API 8 the load listener starts the sound when loading ends; below that, playAntiguo polls play
 * until it works. Later plays reuse the sample id in musicIds and record the stream in streamIds,
 * which pause, resume and stop read. stopAllSounds releases the pool and drops the singleton, so
 * getInstance then builds a new one.
 */
package com.gi.androidutilities.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

public class SoundPoolNook {

	static final int GINGERBREAD = 10;
	private static SoundPoolNook soundPoolNook;
	private static final int MIN_SDK_VERSION = 8;
	private static final long MAXDURATION_FOR_SOUNDPOOL = 10000;
	static final String DEVICE_NAME_NOOK_TABLET = "blaze";
	static final String DEVICE_NAME_NOOK_COLOR = "zoom2";

	SoundPool soundPool;
	/**
	 * Maps a resource name to the id SoundPool.load returned; an entry means loading started, not
	 * that it finished.
	 */
	HashMap<String, Integer> musicIds=new HashMap<String, Integer>();
	// The stream that the last play of each sample started: pause, resume and stop act on it.
	HashMap<Integer, Integer> streamIds=new HashMap<Integer, Integer>();
	
	public static SoundPoolNook getInstance()
	{
		if(soundPoolNook==null)
			soundPoolNook= new SoundPoolNook();
		return soundPoolNook;
	}
	
	private SoundPoolNook()
	{
		soundPool=new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
		if (Build.VERSION.SDK_INT >= MIN_SDK_VERSION)
			soundPool.setOnLoadCompleteListener(new OnLoadCompleteListenerEnd());
		
	}
	

	public void playSoundPool(Context con,String resource,boolean isAsset) throws IOException {
		if(SimpleAudioEngine.sharedEngine().getDuration(con, resource, isAsset)<=MAXDURATION_FOR_SOUNDPOOL)
			playShortSoundPool(con,resource,isAsset);
		else
			SimpleAudioEngine.sharedEngine().playEffect(con, resource, isAsset);
		
	}
	
	private void playShortSoundPool(Context con,String resource,boolean isAsset) throws IOException {
				
				final Integer musicId = musicIds.get(resource);
				// The first call only loads; playback then comes from the load listener, which
				// records the stream, or below API 8 from playAntiguo.
				if (musicId == null) 
					playAntiguo(initDescriptor(con,resource,isAsset));
				else
					streamIds.put(musicId, soundPool.play(musicId, 1, 1, 10, 0, 1.0f));
			}
	
	public boolean hasBeenInit(String resource)
	{
		return musicIds.get(resource)!=null;
	}
	
	// Older SDKs have no load listener, so keep retrying until the sample is ready
	private void playAntiguo(int id)
	{
		if (Build.VERSION.SDK_INT < MIN_SDK_VERSION) {
			int tries = 10;

			// play returns 0 while the sample is not ready; at most 10 tries 250 ms apart block
			// the caller for up to about 2.5 seconds.
			while ((tries > 0)
					&& (soundPool.play(id, 1, 1, 10, 0, 1) == 0)) {
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				tries--;
			}
		}
	}

	
	/**
	 * Each call loads again and replaces the stored id; from API 8 every finished load also starts
	 * playback, so preloading through here plays the sound.
	 */
	public Integer initDescriptor(Context con,String resource,boolean isAsset) throws IOException
	{
		int musicId;
		if(isAsset){
			final AssetFileDescriptor openFd = con.getAssets().openFd(resource);
			musicId = soundPool.load(openFd, 1);
		}
		else
			musicId = soundPool.load(resource, 1);
		
		musicIds.put(resource, musicId);
		return musicId;
	}
	
	private int streamOf(Integer musicId)
	{
		Integer streamId = streamIds.get(musicId);
		// 0 is what play returns on failure, so a resource not yet played passes no real stream.
		return streamId == null ? 0 : streamId;
	}

	public void pauseSound(String resource)
	{
		final Integer musicId = musicIds.get(resource);

		if (musicId != null) 
			soundPool.pause(streamOf(musicId));
		// Also forwarded to SimpleAudioEngine, since long sounds played there never enter
		// musicIds.
		SimpleAudioEngine.sharedEngine().pauseEffect(resource);
	}
	
	public void pauseAllSound()
	{
		for (String resource : musicIds.keySet())
			 pauseSound(resource);
	}
	
	public void resumeSound(String resource)
	{
		final Integer musicId = musicIds.get(resource);

		if (musicId != null) 
			soundPool.resume(streamOf(musicId));
		SimpleAudioEngine.sharedEngine().resumeEffect(resource);
	}
	
	public void resumeAllSound()
	{
		for (String resource : musicIds.keySet())
			 resumeSound(resource);
	}
	
	public void stopSound(String resource)
	{
		final Integer musicId = musicIds.get(resource);

		if (musicId != null) 
			soundPool.stop(streamOf(musicId));
		SimpleAudioEngine.sharedEngine().stopEffect(resource);
	}
	
	public void stopAllSounds()
	{
		for (String resource : musicIds.keySet())
			 stopSound(resource);
		musicIds.clear();
		// This instance's pool is unusable after release; the next getInstance builds a fresh one.
		soundPool.release();
		SoundPoolNook.soundPoolNook=null;
		SimpleAudioEngine.sharedEngine().stopAllEffects();
	}
	
	public class OnLoadCompleteListenerEnd implements SoundPool.OnLoadCompleteListener
	{

		String actualPath;
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			
			
			try {
				// Status 0 means the load succeeded.
				if(status==0)
					streamIds.put(sampleId, soundPool.play(sampleId, 1, 1, 10, 0, 1.0f));
				else
					Log.e(SoundPoolNook.class.getName(), "ERROR SOUND POOL");
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isNook22() {
		boolean is=Build.DEVICE.equals(DEVICE_NAME_NOOK_COLOR) ||
		Build.DEVICE.equals(DEVICE_NAME_NOOK_TABLET);
		return is;
	}

}
