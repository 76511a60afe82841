package com.gi.androidutilities.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.gi.androidutilities.R;

import java.util.ArrayList;

/**
  Esta clase permite gestionar automáticamente la aparición y desaparición del mensaje y
  barra de progreso
 */ 
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>{
	
	private static final String TAG = ProgressAsyncTask.class.getSimpleName();
	private static final int PROGRESS_BAR_ID = 20140114;
	
	/**
	 * Children hidden by showProgress are collected here so showContent can show them again. The
	 * empty view is never collected.
	 */
	private ArrayList<View> mContentContainer;
	private View mProgressContainer;
	private ViewGroup mContentView;
	private ViewGroup mEmptyContainer;
	private boolean mSmooth;
	/**The content view should be always visible*/
	private boolean mContentViewVisible;
	private boolean mLocked;
	private boolean mProgressViewVisible;
	private Context mContext;
	
	/**
	 * Utiliza por defecto contentViewVisible a false, es decir, el contenido queda oculto hasta que acabe la tarea
	 * y se llame a showContent 
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView){
		this(context, contentView, true);
	}
	
	/**
	 * Utiliza por defecto contentViewVisible a false, es decir, el contenido queda oculto hasta que acabe la tarea
	 * y se llame a showContent 
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth){
		this(context, contentView, smooth, false, false);
	}
	
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean contentViewVisible, boolean loading){
		this(context, contentView, smooth, contentViewVisible, loading, true);
	}
	
	/**
	 * Crea un objeto ProgressAsyncTask
	 * @param contentView Vista que contiene el container, empty-view y el contenido a mostrar. 
	 * si no tiene ningún container-view el empty-view y el contenido se asumen que están en el misma view
	 * @param contentViewVisible Indica si debe empezar con contenido visible o no
	 * @param loading Indica si debe empezar con el contenido en espera
	 * @param progressViewVisible Indica si debe empezar con el progreso visible o no
	 */
	public ProgressAsyncTask(Context context, ViewGroup contentView, boolean smooth, boolean contentViewVisible, boolean loading, boolean progressViewVisible){
		mContext = context;
		mContentView = contentView;
		mSmooth = smooth;
		mContentViewVisible = contentViewVisible;
		mContentContainer = new ArrayList<View>();
		mLocked = loading;
		mProgressViewVisible = progressViewVisible;
		try{
			// findViewById gives null when there is no empty view. ClassCastException means it is
			// not a ViewGroup. Either way, the empty-message handling is turned off.
			mEmptyContainer = (ViewGroup)mContentView.findViewById(android.R.id.empty);
		}catch(ClassCastException e){
			mEmptyContainer = null;
		}
	}
			
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mProgressViewVisible)
			showProgress();
		// Clears any previous empty message and hides it before the work starts.
		hideEmpty();
	}
	 
	@Override
	protected void onPostExecute(Result arg0) {
		super.onPostExecute(arg0);	
		// Content is always restored on completion. The result itself is not inspected.
		showContent();
	}
	
	protected void showProgress(){
		// Every call appends the current children again, so repeated calls can list a view more
		// than once.
		for(int i = 0; i < mContentView.getChildCount(); i++){
			View view = mContentView.getChildAt(i);
			if(!mContentViewVisible)
				view.setVisibility(View.GONE);
			if(view.getId() != android.R.id.empty)
				mContentContainer.add(view);
		}

		addProgressBar();
	}
	
	/**
	 * The message is shown only if the empty container holds a TextView with id
	 * android.R.id.text1.
	 */
	public void showEmpty(int stringResId){
		if(mEmptyContainer != null){
			TextView textView = (TextView)mEmptyContainer.findViewById(android.R.id.text1);
			if(textView != null){
				textView.setText(stringResId);
				mEmptyContainer.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void hideEmpty(){
		if(mEmptyContainer != null){
			TextView textView = (TextView)mEmptyContainer.findViewById(android.R.id.text1);
			if(textView != null){
				textView.setText("");
			}
			mEmptyContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Añade la barra de progreso al layout
	 */
	private void addProgressBar(){
		LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any bar left from an earlier call is removed first, so only one bar is present at a
		// time.
		mProgressContainer = mContentView.findViewById(R.id.progress_async_task_bar_container);
		if(mProgressContainer != null){
			mContentView.removeView(mProgressContainer);
			mProgressContainer = null;
		}
		
		if(this.mLocked){
			// Inflating with a root attaches the layout to mContentView and returns mContentView
			// itself. That is why the bar container is looked up again below.
			mProgressContainer = (ViewGroup)layoutInflater.inflate(R.layout.progress_async_task_locked, mContentView);
		}else{
			mProgressContainer = (ViewGroup)layoutInflater.inflate(R.layout.progress_async_task, mContentView);
		}
		
		mProgressContainer = mProgressContainer.findViewById(R.id.progress_async_task_bar_container);
	}
	
	/**
	 * Oculta el progreso y muestra el contenido sin delay
	 */
	protected void showContent(){
		showContent(0);
	}
	
	/**
	 * Oculta el progreso y muestra el contenido
	 * @param startOffset Milisegundos de espera antes de comenzar el efecto de desaparición de la barra de progreso
	 */
	protected void showContent(long startOffset){
		if(mSmooth){
			Animation fadeOut = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
			fadeOut.setStartOffset(startOffset);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// In smooth mode the bar is removed only after its fade-out ends.
					removeAllProgressBar();
				}
			});
			
			if(mProgressContainer != null)
				mProgressContainer.startAnimation(fadeOut);
			
			// Children are made visible again only if showProgress hid them.
			if(!mContentViewVisible){
				for(View child: mContentContainer){
					child.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
					child.setVisibility(View.VISIBLE);
				}
			}
			
			if(mProgressContainer != null)
				mProgressContainer.setVisibility(View.GONE);
		}else{
			// Without smoothing, the bar is removed at once and content appears with no animation.
			if(mProgressContainer != null)
				mContentView.removeView(mProgressContainer);
			if(!mContentViewVisible){
				for(View child: mContentContainer){
					child.setVisibility(View.VISIBLE);
				}
			}
			removeAllProgressBar();
		}
	}
		
	private void removeAllProgressBar() {
		// Matching is by id, so bars inflated by earlier calls are removed too.
		// Walks backwards, so removing a bar does not skip the child after it.
		for(int i = mContentView.getChildCount() - 1; i >= 0; i--){
			View view = mContentView.getChildAt(i);
			if(view.getId() == R.id.progress_async_task_bar_container){
				view.setVisibility(View.GONE);
				mContentView.removeView(view);
			}
		}
	}

	public Context getContext(){
		return mContext;
	}
	
	public ViewGroup getContentView(){
		return mContentView;
	}
}
