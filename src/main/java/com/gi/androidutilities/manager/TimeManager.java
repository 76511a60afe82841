/*
 * Runs periodic callbacks on Android handlers, grouped by period in milliseconds. Each distinct
 * period gets one CustomTimerTask on the single shared Timer thread. On each tick that task sends
 * a message carrying the period to every live handler registered under it, and handleMessage
 * decides whether onTimeElapsed runs. Ticks send nothing until startTimeManager is called. The two
 * maps are shared between callers and the Timer thread under the instance lock.
 */
package com.gi.androidutilities.manager;

import android.os.Handler;
import android.os.Message;

import com.gi.androidutilities.util.log.LogUtility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Gestor de eventos en función del tiempo.
 */

public enum TimeManager {
	INSTANCE;
	
	private static final String TAG = TimeManager.class.getSimpleName();
	
	/**
	 * False until startTimeManager is called. While it is false the timer tasks keep firing but
	 * send no messages.
	 */
	private boolean enabled;
	private Timer timer;
	/**
	 * Maps a period in ms to event ids, and each id to its handler. Handlers are held weakly, so
	 * the caller must keep its own reference or the event stops firing once the handler is
	 * collected.
	 */
	private HashMap<Long,HashMap<Integer, WeakReference<OnTimeElapsedHandler>>> registerEvents;
	/**
	 * Holds one task per period, created on the first registration. The task stays scheduled after
	 * its events are unregistered.
	 */
	private HashMap<Long,CustomTimerTask> registerTimerTasks;
	
	TimeManager()
	{
		timer = new Timer();
		registerEvents = new HashMap<Long, HashMap<Integer, WeakReference<OnTimeElapsedHandler>>>();
		registerTimerTasks = new HashMap<Long, TimeManager.CustomTimerTask>();
	}
	
	/**
	 * Activar el elemento
	 */
	public void startTimeManager()
	{
		LogUtility.d(TAG, "Activando Time Manager");
		enabled = true;
	}
	
	/**
	 * Parar el elemento
	 */
	public void stopTimeManager()
	{
		LogUtility.d(TAG, "Desactivando Time Manager");
		enabled = false;
	}
	
	/**
	 * Registrar un nuevo evento
	 */
	public synchronized void registerEvent(int idEvent, long millis, OnTimeElapsedHandler handler)
	{
		HashMap<Integer, WeakReference<OnTimeElapsedHandler>> eventsUntil = registerEvents.get(millis);
		LogUtility.d(TAG, "Registrando evento " + idEvent + " para el periodo " + millis);
		if (eventsUntil == null)
		{
			eventsUntil = new HashMap<Integer, WeakReference<TimeManager.OnTimeElapsedHandler>>();
			registerEvents.put(millis, eventsUntil);
		}
		
		// Registering the same id again for the same period replaces its handler. The same id
		// under another period is a separate entry.
		eventsUntil.put(idEvent, new WeakReference<OnTimeElapsedHandler>(handler));
		CustomTimerTask timeTask = registerTimerTasks.get(millis);
		
		if (timeTask == null)
		{
			timeTask  = new CustomTimerTask(millis);
			registerTimerTasks.put(millis, timeTask);
			// The first run comes one period after registration, then repeats with a fixed delay.
			// millis must be positive, because Timer.schedule rejects a zero or negative period.
			timer.schedule(timeTask, millis, millis);
		}
	}
	
	/**
	 * Desregistrar un evento
	 */
	public synchronized void unregisterEvent(int idEvent, long millis)
	{
		LogUtility.d(TAG, "Desregistrando evento " + idEvent + " para el periodo " + millis);
		HashMap<Integer, WeakReference<OnTimeElapsedHandler>> eventsUntil = registerEvents.get(millis);
		
		if (eventsUntil != null)
			eventsUntil.remove(idEvent);
	}

	/**
	 * Forzar un evento
	 */
	public void forceEvent(int idEvent, long millis)
	{
		LogUtility.d(TAG, "Forzando el evento " + idEvent + " para el periodo " + millis);
		HashMap<Integer, WeakReference<OnTimeElapsedHandler>> eventsUntil = registerEvents.get(millis);
		
		if (eventsUntil != null)
		{
			WeakReference<OnTimeElapsedHandler> handler = eventsUntil.get(idEvent);
			if (handler != null && handler.get() != null)
				handler.get().sendMessage(handler.get().obtainMessage(0, millis));
		}
	}
	
	/**
	 * Evitar un evento
	 */
	public void avoidEvent(int idEvent, long millis)
	{
		LogUtility.d(TAG, "Evitando el evento " + idEvent + " para el periodo " + millis);
		HashMap<Integer, WeakReference<OnTimeElapsedHandler>> eventsUntil = registerEvents.get(millis);
		
		if (eventsUntil != null)
		{
			WeakReference<OnTimeElapsedHandler> handler = eventsUntil.get(idEvent);
			if (handler != null && handler.get() != null)
				handler.get().avoidNext();
		}
	}
	
	/**
	 * Cuando se dispara un evento, se llama a este método
	 * Por defecto este método solo escribe el periodo en el log
	 */
	public static class OnTimeElapsedHandler extends Handler
	{
		/**
		 * Set by avoidNext and cleared by the next message, which is then dropped instead of
		 * reaching onTimeElapsed.
		 */
		private boolean avoidNext = false;
		
		@Override
		public void handleMessage(Message msg) 
		{
			if (avoidNext)
				avoidNext = false;
			else
				onTimeElapsed((Long)msg.obj);
		}
		
		/**
		 * Subclasses override this. It runs on the looper thread the handler was created on and
		 * receives the period in ms.
		 */
		public void onTimeElapsed(Long timeOlapsed)
		{
			LogUtility.d(TAG, Long.toString(timeOlapsed));
		}
		
		protected void avoidNext()
		{
			avoidNext = true;
		}
		
	}
	
	/**
	 * Tarea del timer
	 */
	private class CustomTimerTask extends TimerTask
	{
		private long millis;
		
		public CustomTimerTask(long millis)
		{
			this.millis = millis;
		}
		
		@Override
		public void run() {
			// Runs on the Timer thread. sendMessage hands delivery to each handler's own looper
			// thread. The lock keeps registrations from changing the maps during the loop.
			synchronized (TimeManager.this)
			{
				if (enabled)
				{
					// Looks up only the events registered under this task's own period.
					HashMap<Integer, WeakReference<OnTimeElapsedHandler>> eventsUntil = registerEvents.get(millis);
					if (eventsUntil != null && !eventsUntil.isEmpty())
					{
						LogUtility.d(TAG, "Eventos registrados para " + millis + ": " +  eventsUntil.values().size());
						for (WeakReference<OnTimeElapsedHandler> handler : eventsUntil.values())
							if (handler != null && handler.get() != null)
								handler.get().sendMessage(handler.get().obtainMessage(0,millis));
					}
				}
			}
		}
		
	} 
}
