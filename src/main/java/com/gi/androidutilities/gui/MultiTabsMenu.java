/*
 * Activity base that toggles the TabHost's tab strip on the menu key, sliding it out with the
 * hide_menu animation or in with show_menu, each lasting 500 ms. Subclasses must set context to
 * this Activity before a menu press, since the strip is found through it. Every key, the menu key
 * included, is still passed on to Activity.onKeyDown.
 */
package com.gi.androidutilities.gui;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gi.androidutilities.R;

public abstract class MultiTabsMenu extends Activity {

	protected Context context;

	protected View tabWidget;

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// Looked up again on each press, so the layout in force must contain a view with
				// the id android.R.id.tabs.
				getTabsContainerReference();
				
				if (tabWidget.getVisibility() == View.VISIBLE) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.hide_menu);
					anim.setDuration(500);
					tabWidget.startAnimation(anim);
        			// Hiding sets GONE at once while the animation plays; showing sets VISIBLE
        			// before its animation, which a GONE view would never run.
        			tabWidget.setVisibility(View.GONE);
        			
        		} else {
        			Animation anim = AnimationUtils.loadAnimation(this, R.anim.show_menu);
        			anim.setDuration(500);
        			// Keeps the strip at the animation's end state once it finishes.
        			anim.setFillAfter(true);
        			tabWidget.setVisibility(View.VISIBLE);
        			tabWidget.startAnimation(anim);
        			
        			anim.setAnimationListener(new Animation.AnimationListener() {

						public void onAnimationEnd(Animation animation) {
							tabWidget.setVisibility(View.VISIBLE);
						}

						public void onAnimationRepeat(Animation animation) {
							
						}

						public void onAnimationStart(Animation animation) {
							
						}
					});
        			
        		}
		}

		return super.onKeyDown(keyCode, msg);
	}
	
	protected void getTabsContainerReference() {
		tabWidget = ((Activity)context).findViewById(android.R.id.tabs);
	}

}
