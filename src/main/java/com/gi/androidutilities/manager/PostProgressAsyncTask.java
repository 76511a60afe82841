package com.gi.androidutilities.manager;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Esta clase permite trabajar con AsyncTasks que durante su evento onPostExecute realicen algo
 * mostrando el progreso de la tarea
 * <p>Utilizar showEmpty y hideEmpty para mostrar y ocultar el mensaje asociado que permite mostrar
 * mensajes según el estado de la descarga de datos.</p>
 * <b>Si enablePostProgress es true el progreso no se muestra durante onPreExecute sino al llegar a
 * onPostExecute, ocultándose tras un breve retardo.</b>
 * */

public abstract class PostProgressAsyncTask<Params, Progress, Result> extends ProgressAsyncTask<Params, Progress, Result>{

	private static final String TAG = PostProgressAsyncTask.class.getSimpleName();
	private boolean enablePostProgress;
	
	/**
	 * Utiliza por defecto onPostExecute con autohide del contentView
	 */
	public PostProgressAsyncTask(Context context, ViewGroup contentView, boolean loading) {
		// Defaults to smooth, fading transitions.
		this(context, contentView, true, loading);
	}
	
	public PostProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean loading) {
		this(context, contentView, smooth, false, loading);
	}
	
	public PostProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean contentViewVisible, boolean loading) {
		// The parent always gets loading=false, so the unlocked progress layout is used. The
		// caller's loading flag becomes enablePostProgress here instead.
		super(context, contentView, smooth, contentViewVisible, false);
		this.enablePostProgress = loading;
	}

	/**
	 * Does not call super, so hideEmpty and the parent's progressViewVisible flag are skipped
	 * here.
	 */
	@Override
	protected void onPreExecute() {
		//Si es true es que durante el post execute vuelve a realizar operaciones que podría mostrar progreso
		if(!enablePostProgress){
			showProgress();
		}
	}
	
	@Override
	protected void onPostExecute(Result arg0) {
		//Si es true es que durante el post execute vuelve a realizar operaciones que podría mostrar progreso
		if(enablePostProgress){
			showProgress();
			// The progress bar is shown on completion and fades after 500 ms. The delay has an
			// effect only when smooth is true.
			showContent(500);
		}else{
			showContent();
		}
	}
}
