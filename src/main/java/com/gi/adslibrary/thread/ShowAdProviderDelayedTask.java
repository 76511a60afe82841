/*
 * Schedules a delayed redisplay of a banner: once the task completes, onPostExecute runs on the UI
 * thread and posts a Runnable to the ad container that empties it and calls the subclass's
 * showBanner with the stored provider.
 */
package com.gi.adslibrary.thread;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.gi.adslibrary.data.PublicityData;

public abstract class ShowAdProviderDelayedTask extends AsyncTask<Void, Void, Integer>
{
	
	protected ViewGroup layoutAdsGroup;
	protected PublicityData currentProvider;
	/**
	 * Delay in milliseconds passed to postDelayed before the banner is shown again.
	 */
	protected long retryTime;
	
	protected Activity activity;
	
	public ShowAdProviderDelayedTask(Activity activity, PublicityData currentProvider, ViewGroup layoutAdsGroup, long retryTime)
	{
		this.activity = activity;
		this.currentProvider = currentProvider;
		this.layoutAdsGroup = layoutAdsGroup;
		this.retryTime = retryTime;
	}
	
	public abstract void showBanner(PublicityData currentProvider);
	
	
	
	@Override
	protected Integer doInBackground(Void... arg0) {
		
			
		// No background work is done; the task only serves to reach onPostExecute on the UI
		// thread.
		return null;
	
	}
	
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		{
			// Without a container nothing is scheduled and showBanner is not called.
			if (layoutAdsGroup != null)
			{
				// Clear the ad container and show the banner again after the retry time
				layoutAdsGroup.postDelayed(new Runnable() 
				{
			          public void run() 
			          {
			        	  
			        	  layoutAdsGroup.removeAllViews();
			        	  
			        	  showBanner(currentProvider);
			          }
			    }, retryTime);
			}
		}
	}

}
