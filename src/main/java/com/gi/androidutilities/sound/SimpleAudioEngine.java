package com.gi.androidutilities.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton-style audio engine. Background tracks and effects sit in two maps keyed by strings: a
 * resource id as its decimal text (7 becomes "7") or the path as given. lastSndId names the map
 * entry treated as the current background track.
 */
public class SimpleAudioEngine {

	private HashMap<String,MediaPlayer> soundsMap;
	private HashMap<String,MediaPlayer> effectsMap;
	private Float effectsVolumeRight;
	private Float effectsVolumeLeft;
	private Float backgroundVolumeRight;
	private Float backgroundVolumeLeft;
	private String lastSndId;
	/**
	 * These hold the volumes from before mute() so unmute() can put them back. Every volume setter
	 * writes both copies, so the latest setting survives a mute and unmute cycle.
	 */
	private Float preEffectsVolumeRight;
	private Float preEffectsVolumeLeft;
	private Float preBackgroundVolumeRight;
	private Float preBackgroundVolumeLeft;
	private boolean mute;
	
	/**
	 * Created on the first sharedEngine() call. The constructor is public, so separate instances
	 * with their own maps can still exist.
	 */
	private static SimpleAudioEngine simpleAudioEngine;
	
	
	public SimpleAudioEngine() {
		super();
		soundsMap = new HashMap<String,MediaPlayer>();
		effectsMap=new HashMap<String,MediaPlayer>();
		lastSndId = null;
		effectsVolumeRight = (float) 1;
		effectsVolumeLeft = (float) 1;
		backgroundVolumeRight = (float) 1;
		backgroundVolumeLeft = (float) 1;
		preEffectsVolumeRight = (float) 1;
		preEffectsVolumeLeft = (float) 1;
		preBackgroundVolumeRight = (float) 1;
		preBackgroundVolumeLeft = (float) 1;
		mute = false;
		
	}
	
	
	/*
     Devuelve el objeto que ofrece el uso de las funcionalidades de la clase.
     El objeto es a su vez un singleton, lo que asegura que toda la implementación
     del juego que use el simpleAudioEngine, estará ejecutando la misma instancia de
     clase que se crea al llamarse a simpleAudioEngine por primera vez.
	 */
	public static SimpleAudioEngine sharedEngine() {
		if (simpleAudioEngine == null) simpleAudioEngine = new SimpleAudioEngine();
		return simpleAudioEngine;
	}

	/*
	    Precarga una pista para ser reproducida como música de fondo.
	    ARgumentos:
	     	resId -- Id del recurso de audio
	 */
	public void preloadBackgroundMusic(Context context, int resId) {
		synchronized (soundsMap) {
			 MediaPlayer retorno =  soundsMap.get(String.valueOf(resId));
			 // An id that is already cached keeps its first player and is not loaded again.
			 if(retorno != null ) return;
			 retorno = MediaPlayer.create(context, resId);
			 soundsMap.put(String.valueOf(resId), retorno);
		}
		
	}
	
	/*
	    Precarga una pista para ser reproducida como música de fondo.
	    ARgumentos:
	     	path -- Ruta y nombre de archivo, desde el assets, también soporta URIS
	 */
	public MediaPlayer preloadBackgroundMusic(Context context, String path, boolean looping) throws IOException {
		synchronized (soundsMap) {
			MediaPlayer retorno =  soundsMap.get(path);
			if( retorno != null ) return retorno;
			
			MediaPlayer newSnd;
			
			// Here looping only picks the loader: true opens the path as an asset, false parses it
			// as a Uri. Nothing on the player is set to loop.
			if(looping){
				newSnd = preloadMusicFromAssets(context, path);
			}else{
				newSnd = preloadMusicFromExternalResource(context, path);
			}
			
			soundsMap.put(path, newSnd);
			return newSnd;
		}
	}
	
	
	private MediaPlayer preloadMusicFromExternalResource(Context context ,String url){
		// MediaPlayer.create returns an already prepared player, or null if the source cannot be
		// opened.
		return MediaPlayer.create(context, Uri.parse(url));
	}
	/**
	 * Returns a player with its data source set but not prepared, so callers must call prepare()
	 * before start(). The descriptor may be closed once setDataSource has returned.
	 */
	private MediaPlayer preloadMusicFromAssets(Context context ,String url) throws IOException{
		MediaPlayer snd = new MediaPlayer();
		AssetFileDescriptor afd = context.getAssets().openFd(url);
		snd.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		afd.close();
		return snd;
	}
	
	/*
	Precarga un efecto de sonido en el motor de audio.
Según la plataforma donde se ejecute, este método podría precargar el efecto en la memoria del sistema.

NOTA: Si la src corresponde a una labor de sintetización, podría no ser necesario decodificar el efecto. 
Pero si se ejecuta en una plataforma como Android, donde la sintetización no es una opción aceptadora de parámetros con efectos,
puede llegar a ser demandante de CPU al ser requerido su súbito llamado durante el desarrollo del juego en tiempo real. Por lo anterior,
sólo es recomendado usar este método con una pequeña cantidad de efectos al instante del inicio de la ejecución.

	 */
	
	public MediaPlayer preloadEffect(Context context, int resId) {
	     synchronized (effectsMap) {
	         MediaPlayer retorno =  effectsMap.get(String.valueOf(resId));
	         if( retorno == null  ) {
	        	 retorno = MediaPlayer.create(context, resId);
	        	 effectsMap.put( String.valueOf(resId), retorno);
	         }
	         return retorno;
	     }
	 }
	
	/*
	Precarga un efecto de sonido para ejecutarlo en el motor de audio.
    @path Ruta y nombre de archivo, desde el assets, también soporta URIS
	
	NOTA: Si la src corresponde a una labor de sintetización, podría no ser necesario decodificar el efecto. 
	Pero si se ejecuta en una plataforma como Android, donde la sintetización no es una opción aceptadora de parámetros con efectos,
	puede llegar a ser demandante de CPU al ser requerido su súbito llamado durante el desarrollo del juego en tiempo real. Por lo anterior,
	sólo es recomendado usar este método con una pequeña cantidad de efectos al instante del inicio de la ejecución.
	 */
	public MediaPlayer preloadEffect(Context context, String path, boolean unique ) throws IOException{//path es la ruta del archivo
		return preloadEffect(context, path, unique, false);
	}

	// deleteWhenFinish: quita el player del mapa al terminar la reproducción
	public MediaPlayer preloadEffect(Context context, String path, boolean unique, Boolean deleteWhenFinish ) throws IOException{//path es la ruta del archivo
	     synchronized (effectsMap) {
	         MediaPlayer retorno =  effectsMap.get(path);
	         // A cached player that is still playing is not reused. A new one replaces it in the
	         // map so overlapping plays of one path each get their own player. The displaced
	         // player is released by its completion listener, because the map no longer points to
	         // it.
	         if( retorno != null && !retorno.isPlaying()) return retorno;
	         
	         MediaPlayer newSnd;
	         if(unique){
	        	 newSnd = preloadMusicFromAssets(context, path);
	        	 // An asset player comes unprepared; a preloaded effect is ready to play.
	        	 newSnd.prepare();
	         }else{
	        	 newSnd = preloadMusicFromExternalResource(context, path);
	         }
	         
	         // The listener is keyed by path, so on completion it can tell whether this player is
	         // still the one mapped there.
	         newSnd.setOnCompletionListener( new OnCompletionListenerSoundFX(path, deleteWhenFinish) );
	         
	         effectsMap.put( path, newSnd );
			return newSnd;
	     }
	 }	
	
	/*
	Ejecuta una entrada desde un archivo de audio como sonido ambiente,
	su propósito es usarse como música de fondo.
	
	ARgumentos:
		resId -- Id del recurso de audio
		lop -- si es TRUE, reproducirá el archivo de audio de forma circular.
	 */
	public String playBackgroundMusic(Context context, int resId, boolean lop) {
		// The previous background track is only paused. It stays in soundsMap and can still be
		// refreshed or released later.
		if(lastSndId != null) pauseBackgroundMusic();
		MediaPlayer current;
		synchronized (soundsMap) {
	         current = soundsMap.get(String.valueOf(resId));
	         // MediaPlayer.create returns a prepared player, and a cached one is rewound.
	         if( current == null  ) {
	        	 current = MediaPlayer.create(context, resId);
		         soundsMap.put( String.valueOf(resId), current);
	         }else{
	        	 current.seekTo(0);
	         }
	    }
		
		lastSndId = String.valueOf(resId);
		current.start();
		// While muted the player gets 0 on both channels. The stored volumes are not changed.
		if(mute){
			current.setVolume((float)0, (float)0);
		}else{
			current.setVolume((float)backgroundVolumeLeft,(float)backgroundVolumeRight);
		}
		// Looping is only ever switched on here, never off.
		if(lop){
			current.setLooping(true);
		}
		return lastSndId;
	}

	/*
	    Ejecuta un archivo de audio como sonido ambiente,
	    su propósito es usarse como música de fondo. 

	    ARgumentos:
	     	path -- Ruta y nombre de archivo, desde el assets, también soporta URIS
	     	looping -- si es TRUE, reproducirá el archivo de audio de forma circular.
	 */
	public String playBackgroundMusic(Context context, String path, boolean looping, Boolean unique) throws IOException {
		
		
		
		if(lastSndId != null) pauseBackgroundMusic();
		MediaPlayer current;
		synchronized (soundsMap) {
	         current = soundsMap.get(path);
	         // A null unique means "cached only". If the path is not cached, nothing plays and
	         // lastSndId keeps the id of the track just paused, which is also what gets returned.
	         if( current == null && unique != null ) {
	        	 current = preloadBackgroundMusic(context, path, unique);
	         }
	    }
		if(current != null){
			try {
				// Asset-loaded players need this prepare(). Uri-created ones are already prepared,
				// and the exception that raises is ignored.
				current.prepare();
			} catch (Exception e) {
			}
			// From here on pause, resume, stop and isBackgroundMusicPlaying act on this player.
			lastSndId = path;
			current.start();
			if(mute){
				current.setVolume((float)0, (float)0);
			}else{
				current.setVolume((float)backgroundVolumeLeft,(float)backgroundVolumeRight);
			}
			if(looping){
				current.setLooping(true);
			}
		}
		return lastSndId;
	}
	
	/*
	    Reproduce un efecto desde un recurso de audio. 

	    ARgumentos:
	     	resId -- Id del recurso de audio
	 */
	public String playEffect(Context context, int resId) {
		MediaPlayer current;
		synchronized (effectsMap) {
	         current = effectsMap.get(String.valueOf(resId));
	         // MediaPlayer.create returns a prepared player, and a cached one is rewound.
	         if( current != null ) {
	        	 current.seekTo(0);
	         }else {
	        	 current = MediaPlayer.create(context, resId);
	        	 // The listener key matches the map key, so onCompletion can find this entry.
	        	 current.setOnCompletionListener( new OnCompletionListenerSoundFX( String.valueOf(resId) ) );
		         effectsMap.put(String.valueOf(resId), current);
	         }
	    }
		
		current.start();
		if(mute){
			current.setVolume((float)0,(float)0);
		}else{
			current.setVolume((float)effectsVolumeLeft,(float)effectsVolumeRight);
		}
		// The returned id is the map key, so it can be passed to stopEffect, pauseEffect or
		// resumeEffect.
		return String.valueOf(resId);
	}

	
	/*
	    Reproduce un efecto desde un archivo de audio. 

	    ARgumentos:
	     	path -- Ruta y nombre de archivo, desde el assets, también soporta URIS
	 */
	public String playEffect(Context context, String path , Boolean unique) throws IOException{
		return playEffect(context, path, unique, false);
	}

	// deleteWhenFinish: quita el player del mapa al terminar la reproducción
	public String playEffect(Context context, String path, Boolean unique, Boolean deleteWhenFinish) throws IOException {
		MediaPlayer current;
		
		current = effectsMap.get(path);
        // An uncached path is loaded and prepared. A cached one is rewound instead of reloaded.
        if( current == null) {
        	synchronized (effectsMap) {
        		try{
	        		current = preloadEffect(context, path, unique, deleteWhenFinish);
        		}catch(Exception e){
        			Log.e(SimpleAudioEngine.class.getSimpleName(), "Error al precargar un efecto de sonido: "+ (path!=null?path:" Es Nulo "));
        			throw e;
        		}
		    }
        	try {
        		current.prepare();
        	}catch (IllegalStateException e) {
        
			} catch (IOException e) {
       
			}
		}else{
	       	current.seekTo(0);//aseguro que sea tocado desde cero con el metodo seek to
		}
		
		current.start();
		if(mute){
			current.setVolume((float)0,(float)0);
		}else{
			// Effects use their own volume pair, separate from the background pair.
			current.setVolume((float)effectsVolumeLeft,(float)effectsVolumeRight);
		}
		// A null path comes back as the text "null".
		return String.valueOf(path);
	}
	/*
     Detiene la reproducción del audio en el fondo, el cual fue ejecutado previamente desde playBackgroundMusic. 
     Por lo general, se usa al final de una escena de juego, cuando al jugador se le da a elegir una nueva partida 
     ó bien al salir del juego.
	 */
	public void stopBackgroundMusic() {
		// The player is stopped, dropped from the map and released. lastSndId is cleared, so later
		// pause, resume and isPlaying calls find nothing until the next play.
		MediaPlayer snd = getMediaPlayerBacground();
		if(snd != null){
			snd.stop();
			if (lastSndId != null ) {
				soundsMap.remove(lastSndId);
				snd.release();
			} 
		}
		lastSndId = null;
	}
	
	/*
     Detiene todas las reproducción de los efectos.  
	 */
	public void stopAllEffects() {
		synchronized (effectsMap) {
			// The keys are copied first because stopEffect removes entries. Iterating keySet()
			// directly while removing would throw ConcurrentModificationException.
			List<String> keys = new ArrayList<String>(effectsMap.keySet());
	        for ( String zKey : keys ) {
	      	  stopEffect( zKey );
	        }
	    }	
	}
	
	
	/*
     Detiene la reproducción de los efectos designado. 
     Para el ingreso del parámetro sndId se debe usar el valor valor que devolvió previamente playEffect.
     EJ. originalParamId = 1 fue el valor devuelto por playEffect, entonces
     el valor debe convertirse en un string y usarse como parámetro: "1"
     
     --> EFECTOS <--
	 */
	public void stopEffect(String sndId) {
		// A released player cannot be used again. Removing it from the map makes the next play or
		// preload create a new one.
		synchronized (effectsMap) {
			MediaPlayer snd = effectsMap.get(sndId);
			if( snd != null ) {
				snd.stop();
				effectsMap.remove(sndId);
				snd.release();
			}
	    }	
	}
	
	/*
     Pause la reproducción del audio en el fondo, que fue ejecutado previamente desde playBackgroundMusic.
	 */
	public void pauseBackgroundMusic() {
		MediaPlayer snd = getMediaPlayerBacground();
		if(snd != null){
			snd.pause();
		}

	}
	
	/*
     Pausa un efecto desde un archivo de audio. 
	 */
	public void pauseEffect(String sndId) {
		synchronized (effectsMap) {
			MediaPlayer mediaPlayer = effectsMap.get(sndId);
			if(mediaPlayer != null ){
				mediaPlayer.pause();
			}
		  }
    }
	
	/*
     Continua un efecto desde un archivo de audio. 
	 */
	public void resumeEffect(String sndId) {
		synchronized (effectsMap) {
			MediaPlayer mediaPlayer = effectsMap.get(sndId);
			if(mediaPlayer != null ){
				// start() on a paused player continues from the paused position.
				mediaPlayer.start();
			}
		  }
    }

	/*
     Continua la reproducción del audio en el fondo, que fue previamente pausado desde a pauseBackgroundMusic. 
	 */
	public void resumeBackgroundMusic() {
		MediaPlayer snd = getMediaPlayerBacground();
		if(snd != null){
			snd.start();
		}
	}
	
	/*
    Inicializa la reproducción del audio en el fondo.
    --> SOLO SE USA DONDE ANTES SE UTILIZO stopBackgroundMusic PARA FINALIZAR LA REPRODUCCIÓN <--
	 */
	public void rewindBackgroundMusic(Context ctx,int resId, Boolean loop) {
		// stop releases the track and drops it from the cache, so play loads it again and starts
		// from the beginning.
		stopBackgroundMusic();
		playBackgroundMusic(ctx,resId, loop);
	}
	/*
	Inicializa la reproducción del audio en el fondo.
	--> SOLO SE USA DONDE ANTES SE UTILIZO stopBackgroundMusic PARA FINALIZAR LA REPRODUCCIÓN <--
	*/
	public void rewindBackgroundMusic(Context ctx, String path, boolean looping, Boolean unique) throws IOException {
		stopBackgroundMusic();
		playBackgroundMusic(ctx, path, looping, unique);
	}
	
	/*
     Devuelve TRUE cuando existe una reproducción del audio al exterior,
     que fue previamente iniciada desde playBackGroundMusic.
	 */
	public boolean isBackgroundMusicPlaying(){
		MediaPlayer snd = getMediaPlayerBacground();
		if(snd != null ){
			return snd.isPlaying();
		}else{
			return false;
		}
	}
	
	
	
	
	/*
	 * Refresca todos lo Sonidos-Reproductores de background 
	 * con el volumen guardado globalmente
	 * 
	 */
	public void refreshVolumeBackgroundMusic(){
		// mute() zeroes the stored volumes before setting the flag, so its own call still gets
		// through this early return.
		if(mute) return;
		synchronized (soundsMap) {
			Collection<MediaPlayer> snds = soundsMap.values();
			for (MediaPlayer snd : snds) {
				if(snd != null ) {
					snd.setVolume((float)backgroundVolumeLeft,(float)backgroundVolumeRight);
				}
			}
	    }
	}
	

	/*
     Ajusta el volumen de reproducción de los efectos. 
	 */
   public void refreshVolumeEffects() {
	   if(mute) return;
	   synchronized (effectsMap) {
		   Collection<MediaPlayer> snds = effectsMap.values();
			for (MediaPlayer snd : snds) {
				snd.setVolume((float)effectsVolumeLeft,(float)effectsVolumeRight);
			}
	    }
	}

   /**
    * The order matters here. Volumes are saved, zeroed and pushed to background players before the
    * flag is set, because the refresh methods return early once mute is true. Effects are released
    * rather than silenced.
    */
   public void mute(){
	   if(!mute){
		   preBackgroundVolumeLeft = backgroundVolumeLeft;
		   preBackgroundVolumeRight = backgroundVolumeRight;
		   preEffectsVolumeLeft = effectsVolumeLeft;
		   preEffectsVolumeRight = effectsVolumeRight;
		   backgroundVolumeLeft = (float) 0;
		   backgroundVolumeRight = (float) 0;
		   effectsVolumeLeft = (float) 0;
		   effectsVolumeRight = (float) 0;
		   refreshVolumeBackgroundMusic();
		   realesAllEffects();
		   mute = true;
	   }
   }
   
   /**
    * The flag is cleared before the refresh so the restored volumes are applied. All effects are
    * released again, even when the engine was not muted.
    */
   public void unmute(){
	   if(mute){
		   backgroundVolumeLeft = preBackgroundVolumeLeft;
		   backgroundVolumeRight = preBackgroundVolumeRight;
		   effectsVolumeLeft = preEffectsVolumeLeft;
		   effectsVolumeRight = preEffectsVolumeRight;
	   }
	   mute = false;
	   refreshVolumeBackgroundMusic();
	   realesAllEffects();
   }

   public boolean isMute(){
	   return mute;
   }
   

   /*
    Libera del sistema, la pista precargada, previamente cargada con preloadBackgroundMusic.
    Esta función limpia la memoria
	 */
	public void realesAllBackgroundMusic() {
		// lastSndId is left as is, but with the map cleared the background getters find no player.
		Collection<MediaPlayer> snds = soundsMap.values();
		for (MediaPlayer mediaPlayer : snds) {
			if(mediaPlayer != null ){
				mediaPlayer.release();
			}
		}
		soundsMap.clear();
	}
	
	 /*
 
	  Libera del sistema el efecto precargado, previamente cargado con preloadEffect.
	  Esta función limpia la memoria
           --> EFECTOS <-- 
 		 */
 	public void realesAllEffects() {
 		// stopAllEffects already releases and removes every entry, so the loop below normally sees
 		// an empty map.
 		stopAllEffects();
 		Collection<MediaPlayer> snds = effectsMap.values();
 		for (MediaPlayer mediaPlayer : snds) {
 			mediaPlayer.release();
 		}
 		effectsMap.clear();
 	}

	
	 /**
	 	 Libera todo audio externo y efectos que haya cargado el motor
	 */
	 public void end() {
	        realesAllBackgroundMusic();
	        realesAllEffects();
	    }
	 /**
	  * Returns null both when no background id is set and when that id is no longer cached.
	  */
	 private MediaPlayer getMediaPlayerBacground(){
		 if(lastSndId == null) return null;
		 synchronized (soundsMap) {
			 MediaPlayer retorno = soundsMap.get(lastSndId);
			 if(retorno == null){
				 return null;
			 }else{
				 return retorno;
			 }
		 }
	 }
	/**
	 * The first argument is the right channel, the second the left.
	 */
	public void setbackgroundMusicVolume(Float backgroundVolumeRight, Float backgroundVolumeLeft) {
		this.backgroundVolumeLeft = backgroundVolumeLeft;
		this.backgroundVolumeRight = backgroundVolumeRight;
		preBackgroundVolumeLeft = backgroundVolumeLeft;
		preBackgroundVolumeRight = backgroundVolumeRight;
		refreshVolumeBackgroundMusic();
	}

	public Float getBackgroundVolumeRight() {
		return backgroundVolumeRight;
	}
	public void setBackgroundVolumeRight(Float backgroundVolumeRight) {
		this.backgroundVolumeRight = backgroundVolumeRight;
		preBackgroundVolumeRight = backgroundVolumeRight;
		refreshVolumeBackgroundMusic();
	}
	public Float getBackgroundVolumeLeft() {
		return backgroundVolumeLeft;
	}
	public void setBackgroundVolumeLeft(Float backgroundVolumeLeft) {
		this.backgroundVolumeLeft = backgroundVolumeLeft;
		preBackgroundVolumeLeft = backgroundVolumeLeft;
		refreshVolumeBackgroundMusic();
	}

	/**
	 * The first argument is the right channel, the second the left. Setting these also updates the
	 * copies unmute() restores.
	 */
	public void setEffectsVolume(Float effectsVolumeRight, Float effectsVolumeLeft) {
		this.effectsVolumeLeft = effectsVolumeLeft;
		this.effectsVolumeRight = effectsVolumeRight;
		preEffectsVolumeLeft = effectsVolumeLeft;
		preEffectsVolumeRight = effectsVolumeRight;
		refreshVolumeEffects();
	}
	public Float getEffectsVolumeRight() {
		return effectsVolumeRight;
	}
	public void setEffectsVolumeRight(Float effectsVolumeRight) {
		this.effectsVolumeRight = effectsVolumeRight;
		preEffectsVolumeRight = effectsVolumeRight;
		refreshVolumeEffects();
	}
	public Float getEffectsVolumeLeft() {
		return effectsVolumeLeft;
	}
	public void setEffectsVolumeLeft(Float effectsVolumeLeft) {
		this.effectsVolumeLeft = effectsVolumeLeft;
		preEffectsVolumeLeft = effectsVolumeLeft;
		refreshVolumeEffects();
	}
	
	/**
	 * Recupera la duracion del efecto que se pasa como texto de su path.
	 * @throws IOException 
	 */
	public long getDuration(Context context, String path, boolean unique) throws IOException {
		 // An uncached path is loaded and prepared just to read its length. A cached player is
		 // queried as it is. The result is in milliseconds.
		 MediaPlayer retorno =  effectsMap.get(path);
         if( retorno == null  ) {
       	  	// preloadEffect hands back a prepared player for either loader.
       	  	retorno = preloadEffect(context, path, unique);
         }
		return retorno != null ? retorno.getDuration() : 0;
	}
	
	
	/*
	 * 
	 * Clase interna para que el motor sepa cuando debe dejar de reproducir el audio ( completion -> stop )
	 */
	public class OnCompletionListenerSoundFX implements MediaPlayer.OnCompletionListener{
		private String resId;
		private boolean deleteWhenFinish;
		
		public OnCompletionListenerSoundFX(String resId){
			this(resId, false);
		}
		public OnCompletionListenerSoundFX(String resId, boolean deleteWhenFinish){
			this.resId = resId;
			this.deleteWhenFinish = deleteWhenFinish;
		}
		
		public void onCompletion(MediaPlayer mp) {
			synchronized ( effectsMap ) { 
				MediaPlayer current = effectsMap.get( this.resId );
				// mp has been replaced in the map by a newer player for the same key, so it is
				// stopped and released here. The mapped player is left alone.
				if (current != null && !current.equals(mp) ){
					mp.stop();
			    	mp.release();
				}
				// Without deleteWhenFinish the finished player stays mapped, and the next
				// playEffect rewinds it with seekTo(0). With it, the finished player leaves the
				// map, and a newer one mapped in its place stays.
				if( deleteWhenFinish && mp.equals(current) ){
					effectsMap.remove( this.resId );
					mp.release();
				}
			}
		}
	}
	
}
