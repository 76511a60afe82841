/*
 * Builds a clickable banner view from two subclass hooks: getBanner wraps the drawable from
 * getImage in an ImageView and attaches the listener from getListener. The constructor records a
 * banner type string that callers can read or replace.
 */
package com.gi.adslibrary.data.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public abstract class DefaultBannerConfig {
	
	private final static String TAG = DefaultBannerConfig.class.getSimpleName();
	
	public static final String BANNER_TYPE_LAUNCH_APP = "BannerTypeLaunchApp";
	public static final String BANNER_TYPE_VISIT_URL = "BannerTypeVisitUrl";
	
	private String bannerType;

	protected DefaultBannerConfig(String bannerType) {
		this.bannerType = bannerType;
	}

	/**
	 * Returns null when context is null, so callers must check the result; the same context is
	 * passed to getListener so the click handler can use it.
	 */
	public View getBanner(Context context) {
		
		View btn = null;
		
		if (context != null) {
			
			ImageView img = new ImageView(context);		
			img.setImageDrawable(getImage());		
			img.setOnClickListener(getListener(context));	
			
			btn = img;
			
		}
		
		return btn;
	}
	
	public abstract View.OnClickListener getListener(Context context);

	public abstract Drawable getImage(); 

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}


	
}
