/*
 * Banner config whose click opens the stored url through an ACTION_VIEW intent; the banner type is
 * fixed to BANNER_TYPE_VISIT_URL and the image is left to subclasses.
 */
package com.gi.adslibrary.data.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

public abstract class GoToUrlBannerConfig extends DefaultBannerConfig {

	private final static String TAG = GoToUrlBannerConfig.class.getSimpleName();
	private String url;
	
	public GoToUrlBannerConfig(String url) {
		super(DefaultBannerConfig.BANNER_TYPE_VISIT_URL);
		
		this.url = url;
	}
	
	@Override
	public View.OnClickListener getListener(final Context context) {
		
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Any exception from parsing the url or starting the activity, such as no app
				// being able to handle it, is printed and not rethrown.
				try{
					
					Intent intentPick = new Intent(Intent.ACTION_VIEW, Uri.parse(url));		
					context.startActivity(intentPick);	 	
				
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		};
	}
	
	@Override
	public abstract Drawable getImage();

	
}
