/*
 * Static helpers that build animations and mostly start them on views: slides, a centre-pivoted
 * scale, fades, blinks over lists of views, staggered slides, a fade that calls a click listener
 * when it ends, and a visibility change posted to each view. The NoStart and NotStart variants
 * only build and return the animation for the caller to start; the others start it themselves and
 * return it. Most keep their last frame via setFillAfter, but the list blinks and the listener
 * fade do not.
 */
package com.gi.androidutilities.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.List;

public class AnimationMine 
{
	
	public static Animation goInAndGoOutNotStartAnimation(View v, float xa, float xb, float ya, float yb, int duration, int delay, boolean autoHide)
	{
		// Offsets are fractions of the view's own size: xa=0, xb=1 slides from its place to one
		// full width right.
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, xa, TranslateAnimation.RELATIVE_TO_SELF, xb,
                TranslateAnimation.RELATIVE_TO_SELF, ya, TranslateAnimation.RELATIVE_TO_SELF, yb);
		translateAnimation.setDuration(duration);
        
        // With autoHide, REVERSE mode plus one repeat plays the slide out and then back, ending
        // where it began; without it the slide plays once and stays at the end position.
        if (autoHide)
        	translateAnimation.setRepeatCount(1);
        
        translateAnimation.setStartOffset(delay);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        
        translateAnimation.setFillAfter(true);
        
        return translateAnimation;

	}

	public static Animation goInAndGoOutNoStart(float xa, float xb, float ya, float yb, int duration, int delay, boolean autoHide)
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, xa, TranslateAnimation.RELATIVE_TO_SELF, xb,
                TranslateAnimation.RELATIVE_TO_SELF, ya, TranslateAnimation.RELATIVE_TO_SELF, yb);
		translateAnimation.setDuration(duration);
        
        if (autoHide)
        	translateAnimation.setRepeatCount(1);
        
        translateAnimation.setStartOffset(delay);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        
        translateAnimation.setFillAfter(true);
        
        return translateAnimation;

	}

	
	public static Animation goInAndGoOut(View v, float xa, float xb, float ya, float yb, int duration, int delay, boolean autoHide)
	{
		Animation tr = goInAndGoOutNoStart(xa, xb, ya, yb, duration, delay, autoHide);
		v.startAnimation(tr);
		
		return tr;
	}
	
	/**
	 * Scales from factors xa,ya to xb,yb, so 1 to 0 shrinks the view into its centre, and keeps
	 * the final scale.
	 */
	public static Animation scaleOut(View v, float xa, float xb, float ya, float yb, int duration, int delay, float px, float py)
	{
		// Scaling is always pivoted on the center of the view
		ScaleAnimation scaleAnimation = new ScaleAnimation(xa, xb, ya, yb,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(duration);
		
		scaleAnimation.setStartOffset(delay);
		
		scaleAnimation.setFillAfter(true);
		
		v.startAnimation(scaleAnimation);
		
		return scaleAnimation;
		
	}
	
	public static Animation goInAndOutMultiple(List<View> vv, int xa, int xb, int ya, int yb, int duration, int delayStep, boolean autoHide)
	{
		Animation tt = null;
		// Start offsets grow by delayStep per view: with delayStep 200 and three views they are 0,
		// 200 and 400 ms, staggering the slides.
		int delay = 0;
		for (View v : vv)
		{
			tt = goInAndGoOut(v, xa, xb, ya, yb, duration, delay, autoHide);
			
			delay += delayStep;
			
			v.startAnimation(tt);
		}
		
		// Returns the last view's animation, or null for an empty list.
		return tt;
	}
	
	public static Animation alphaAnimationInNoStart(boolean in, int duration, int delay)
	{
		AlphaAnimation alphaAnimation = null;
		
		// in fades from transparent to opaque, otherwise from opaque to transparent.
		if (in)
		{
			alphaAnimation = new AlphaAnimation(0, 1);
		}
		else
		{
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		
		alphaAnimation.setDuration(duration);
		
		alphaAnimation.setStartOffset(delay);
		
		alphaAnimation.setFillAfter(true);
		
		return alphaAnimation;
	}
	
	
	public static Animation alphaAnimationIn(View v, boolean in, int duration, int delay)
	{
		Animation tt = alphaAnimationInNoStart(in, duration, delay);
		
		v.startAnimation(tt);
		
		return tt;
	}
	
	public static Animation alphaAnimationIn(View v, boolean in, int duration, int delay, boolean makeVisible)
	{
		
		// Visibility is only forced on; with makeVisible false the view keeps its current
		// visibility during the fade.
		if (makeVisible)
			v.setVisibility(View.VISIBLE);
		
		AlphaAnimation alphaAnimation = null;
		
		if (in)
		{
			alphaAnimation = new AlphaAnimation(0, 1);
		}
		else
		{
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		
		alphaAnimation.setDuration(duration);
		
		alphaAnimation.setStartOffset(delay);
		
		alphaAnimation.setFillAfter(true);
		
		
		
		v.startAnimation(alphaAnimation);
		
		
		return alphaAnimation;
	}	
	
	public static Animation alphaAnimation(List<View> vv)
	{
		// One animation instance is shared by every view in the list, so all blink together: a
		// one-second fade out and back in, repeating until the animation is cancelled or cleared.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setRepeatCount(AlphaAnimation.INFINITE);
		alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);

		for (View v : vv)
		{
			v.startAnimation(alphaAnimation);
		}
		
		
		return alphaAnimation;
	}
	
	public static Animation alphaAnimation(List<View> vv, int repeatCount)
	{
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(1000);
		// Each repeat reverses direction, so repeatCount 1 fades out and back in, and 0 fades out
		// once.
		alphaAnimation.setRepeatCount(repeatCount);
		alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);

		for (View v : vv)
		{
			v.startAnimation(alphaAnimation);
		}
		
		
		return alphaAnimation;
	}
	
	public static Animation alphaAnimation(View vv, float to)
	{
		// Fades from opaque to the given alpha over one second and holds that alpha afterwards.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, to);
		alphaAnimation.setDuration(1000);
		
		alphaAnimation.setFillAfter(true);

		vv.startAnimation(alphaAnimation);
		
		
		return alphaAnimation;
	}
	
	public static void changeVisibility(List<View> vv, int visibility)
	{
		for (final View v : vv)
		{
			// Null entries are skipped; posting to each view's queue lets callers run this off the
			// UI thread, with the change applied later on it.
			if (v != null)
				v.post(new Runnable() {
					
					@Override
					public void run() {
						v.setVisibility(visibility);
					}
				});
		}
	}
	
	public static void alphaAnimation(List<View> vv, float from, float to, final View.OnClickListener onClickListener)
	{
		for (final View v : vv)
		{
			// Each view gets its own animation, so the listener below fires once per view and
			// receives that view.
			AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
			alphaAnimation.setDuration(1000);
	
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// onClick is posted rather than called inside onAnimationEnd, so it runs after
					// the animation callback has returned.
					v.post(new Runnable() {
						
						@Override
						public void run() {
							onClickListener.onClick(v);	
						}
					});
				}
			});
	
			v.startAnimation(alphaAnimation);
		}
	}	
	

}
