/*
 * Animates a view's layout width and height in a straight line from a starting size to a target
 * size, writing the rounded-down size into its layout params each frame and requesting a new
 * layout. A fixed 500 ms start offset delays every resize, and the linear interpolator makes
 * progress match elapsed time.
 */
package com.gi.androidutilities.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.gi.androidutilities.util.log.LogUtility;

public class ResizeAnimation extends Animation 
{
	final float mFromHeight;
	final float mFromWidth;
	final float mToHeight;
	final float mToWidth;
	
	float lastWidth;
	float lastHeight;
	
	boolean incrementWidth;
	boolean incrementHeight;
	private View mView;
	
	public ResizeAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight, long duration) 
	{
        mToHeight = toHeight;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mFromWidth = fromWidth;
        mView = v;
        
        lastWidth = fromWidth;
        lastHeight = fromHeight;
        
        // Equal start and end sizes count as growing.
        incrementWidth = toWidth >= fromWidth;
        incrementHeight = toHeight >= fromHeight;
        
        setDuration(duration);
        setStartOffset(500);
        
        this.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) 
    {
    	LogUtility.d("ResizeAnimation", "interpolado -> " + interpolatedTime);
    	
        // interpolatedTime runs from 0 to 1: resizing from 100 to 200 wide gives 150 at 0.5.
        float height =
                (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
        float width = 
        		(mToWidth - mFromWidth) * interpolatedTime  + mFromWidth;

        float OFFSET = 1;
        
        // Keep the size moving at least one pixel per frame in the animation's direction
        if (incrementWidth)
        	lastWidth = (lastWidth > width) ? lastWidth + OFFSET : width;
        else
        	lastWidth = (lastWidth < width) ? lastWidth - OFFSET : width;
        
        // If a frame's computed size falls behind the last one, the size still steps 1 px onward:
        // growing from 150, a frame computing 149 gives 151.
        if (incrementHeight)
        	lastHeight = (lastHeight > height) ? lastHeight + OFFSET : height;
        else
        	lastHeight = (lastHeight < height) ? lastHeight - OFFSET : height;
        
        LogUtility.d("ResizeAnimationWH", "interpolado -> " + lastWidth + ":" + lastHeight);
        
        // The view must already have layout params, or this throws a NullPointerException.
        ViewGroup.LayoutParams p = mView.getLayoutParams();
        p.width = (int) Math.floor(lastWidth);
        p.height = (int) Math.floor(lastHeight);
        mView.requestLayout();
    }
    
}
