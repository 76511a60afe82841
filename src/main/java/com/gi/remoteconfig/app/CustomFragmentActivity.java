/*
 * A base activity that shows one dialog at a time as a DialogFragment tagged "dialog", removing
 * any earlier one before adding the new one. A resumed flag is true between onResume and
 * onSaveInstanceState. Requests made through the async methods while it is false are stored and
 * replayed in onResume. Each kind holds only one pending id. The button callbacks dismiss the
 * current dialog by default. Subclasses provide showCustomDialog and must set context.
 */
package com.gi.remoteconfig.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;

import com.gi.remoteconfig.app.gui.AlertDialogFragmentManager;
import com.gi.remoteconfig.app.gui.BasicDialogFragmentManager;
import com.gi.remoteconfig.app.gui.CustomDialogFragmentManager;
import com.gi.remoteconfig.app.gui.ProgressDialogFragmentManager;
import com.gi.remoteconfig.app.gui.data.OnEventListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;

import java.util.List;

public abstract class CustomFragmentActivity extends FragmentActivity implements ICustomFragmentActivity{


	/**
	 * Not assigned in this class, but every show method reads it for resources or passes it to a
	 * dialog manager, so it must be set before any of them is called.
	 */
	protected Context context;

	public static final String FRAGMENT_TAG = "dialog";
	/**
	 * The dialog most recently passed to show; dismissCustomDialogs acts on this one only.
	 */
	protected DialogFragment dialogFragment;
	private FragmentTransaction transaction;

	/**
	 * Starts false, so requests made before the first onResume are deferred rather than shown.
	 */
	private boolean resumed;
	/**
	 * Pending id for showDialog; null means none. A second request before onResume replaces the
	 * first.
	 */
	private Integer asyncDialog;
	private Integer customAsyncDialog;

	protected void onResume() {
		// Must be set before the replay below, or showCustomAsyncDialog would store the id again
		// instead of showing it.
		resumed=true;
		super.onResume();

		if (asyncDialog!=null){
			showDialog(asyncDialog);
			asyncDialog=null;
		}
		if (customAsyncDialog!=null){
			showCustomAsyncDialog(customAsyncDialog);
			// Cleared after showing, so a later onResume does not show the same dialog again.
			customAsyncDialog=null;
		}
	};

	protected void onSaveInstanceState(Bundle outState) {
		// After state is saved, fragment transactions throw IllegalStateException. So open dialogs
		// are dismissed here, before the state is saved, and later async requests wait for onResume.
		dismissCustomDialogs();
		// Set before super so that requests arriving from now on are queued until the next
		// onResume.
		resumed=false;
		super.onSaveInstanceState(outState);
	};

	/**
	 * Called to show dialog in Activitys during onResume()
	 * The dialog will be created and shown as soon as the pause state is over.
	 */
	@Override
	public void showAsyncDialog(int dialog) {
		// showDialog is the platform's managed-dialog call, separate from the fragment dialogs
		// below.
		if (resumed)
			showDialog(dialog);
		else
			asyncDialog=dialog;
	}

	/**
	 * Called to show dialog in Activitys during onResume()
	 * The dialog will be created and shown as soon as the pause state is over.
	 */
	public void showCustomAsyncDialog(int dialog) {
		if (resumed)
			showCustomDialog(dialog);
		else
			customAsyncDialog=dialog;
	}

	/**
	 * Subclasses map the id to a dialog. showCustomAsyncDialog ignores the returned value.
	 */
	@Override
	public abstract boolean showCustomDialog(int id);

	@Override
	public void showBasicDialogFragment(Integer titleInteger, Integer messageInteger) {
		// When not resumed the request is dropped, not queued.
		if (resumed){

			transaction = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
			// The old dialog is removed and committed in its own transaction, then a fresh one is
			// begun for the new dialog, so at most one fragment carries the tag.
			if (prev != null) {
				transaction.remove(prev);
				transaction.commit();
				transaction = getSupportFragmentManager().beginTransaction();
			}
			// Records the add on the back stack, so popping it removes the dialog.
			transaction.addToBackStack(null);

			// A missing id becomes an empty string.
			String title = (titleInteger!=null) ? context.getResources().getString(titleInteger) : "";
			String message = (messageInteger!=null) ? context.getResources().getString(messageInteger) : "";

			dialogFragment = BasicDialogFragmentManager.newInstance(context, title, message);
			// Not cancelable: back and outside touches do not close it, so code such as the click
			// callbacks must dismiss it.
			dialogFragment.setCancelable(false);
			dialogFragment.show(transaction,FRAGMENT_TAG);
		}
	}

	@Override
	public void showAlertDialogFragment(Integer icon, Integer title, Integer messageInteger, Integer detail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener) {

		// Same as the full form with no neutral button.
		showAlertDialogFragment(icon, title, messageInteger, detail, posText, posListener, negText, negListener, null, null);
	}

	public void showAlertDialogFragment(Integer icon, Integer title, Integer messageInteger, Integer detail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener, Integer neuText, DialogInterface.OnClickListener neuListener) {

		// Here a missing id becomes null, unlike the basic and progress dialogs, which use an
		// empty string.
		String message = (messageInteger!=null) ? context.getResources().getString(messageInteger) : null;
		String messageDetail = (detail!=null) ? context.getResources().getString(detail) : null;

		showAlertDialogFragment(icon, title, message, messageDetail,
				posText, posListener, negText, negListener, neuText, neuListener);
	}

	public void showAlertDialogFragment(Integer icon, Integer title, String message, String messageDetail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener) {

		showAlertDialogFragment(icon, title, message, messageDetail, posText, posListener, negText, negListener, null, null);
	}

	/**
	 * All alert overloads end here. This method does not check resumed; the async methods are the
	 * deferred route.
	 */
	public void showAlertDialogFragment(Integer icon, Integer title, String message, String messageDetail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener, Integer neuText, DialogInterface.OnClickListener neuListener) {

		transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
			transaction = getSupportFragmentManager().beginTransaction();
		}
		transaction.addToBackStack(null);

		// Icon, title and button texts stay as resource ids for the manager to resolve; only the
		// message and detail are already strings.
		dialogFragment = AlertDialogFragmentManager.newInstance(context, icon, title, message, messageDetail, posText, posListener, 
				negText, negListener, neuText, neuListener);
		dialogFragment.setCancelable(false);
		dialogFragment.show(transaction,FRAGMENT_TAG);
	}

	@Override
	public void showProgressDialogFragment(Integer icon, Integer title, Integer messageInteger, Integer detail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener) {

		// Same remove-then-add sequence as the other dialogs, with no resumed check.
		transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
			transaction = getSupportFragmentManager().beginTransaction();
		}
		transaction.addToBackStack(null);

		String message = (messageInteger!=null) ? context.getResources().getString(messageInteger) : "";
		String messageDetail = (detail!=null) ? context.getResources().getString(detail) : "";

		// The title is passed as an id, and missing message parts as empty strings.
		dialogFragment = ProgressDialogFragmentManager.newInstance(context, icon, title, message, messageDetail, posText, posListener, negText, negListener);
		dialogFragment.setCancelable(false);
		dialogFragment.show(transaction,FRAGMENT_TAG);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons, int titleText){
		// The short forms fill in theme 0, no animation, null lists and listener, and not
		// cancelable unless a flag is given.
		showCustomDialogFragment(layout, 0, null, buttons, null, null, titleText, null, false);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, int titleText){
		showCustomDialogFragment(layout, 0, null, buttons, texts, null, titleText, null, false);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, int titleText, boolean cancelable){
		showCustomDialogFragment(layout, 0, null, buttons, texts, null, titleText, null, cancelable);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, List<ResourceWithCustomImage> images, int titleText, boolean cancelable){
		showCustomDialogFragment(layout, 0, null, buttons, texts, images, titleText, null, cancelable);
	}
	
	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, List<ResourceWithCustomImage> images, int titleText){
		showCustomDialogFragment(layout, 0, null, buttons, texts, images, titleText, null, false);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons, int titleText, OnEventListener listener){
		showCustomDialogFragment(layout, 0, null, buttons, null, null, titleText, listener, false);
	}

	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons, int titleText){
		showCustomDialogFragment(layout, theme, anim, buttons, null, null, titleText, null, false);
	}

	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, int titleText){
		showCustomDialogFragment(layout, theme, anim, buttons, texts, null, titleText, null, false);
	}

	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons, int titleText,
			OnEventListener listener){
		showCustomDialogFragment(layout, theme, anim, buttons, null, null, titleText, listener, false);
	}

	/**
	 * Every text-title overload ends here, and only this path lets the caller choose whether the
	 * dialog is cancelable.
	 */
	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons,
			List<ResourceWithCustomText> texts, List<ResourceWithCustomImage> images, int titleText, OnEventListener listener, boolean cancelable){
		transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
			transaction = getSupportFragmentManager().beginTransaction();
		}
		transaction.addToBackStack(null);

		dialogFragment = new CustomDialogFragmentManager(context, theme, titleText, anim, buttons, texts, images, listener, layout);
		dialogFragment.setCancelable(cancelable);

		// A failure in show is printed and swallowed, while dialogFragment still refers to the new
		// instance.
		try{
			dialogFragment.show(transaction,FRAGMENT_TAG);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons, View titleView){
		showCustomDialogFragment(layout, 0, null, buttons, titleView);
	}

	public void showCustomDialogFragment(int layout, List<ResourceWithClickListener> buttons, View titleView, OnEventListener listener){
		showCustomDialogFragment(layout, 0, null, buttons, titleView, listener);
	}

	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons, View titleView){
		showCustomDialogFragment(layout, theme, anim, buttons, titleView, null);
	}

	/**
	 * The View-title overloads end here; the manager gets title id 0, no texts or images, and the
	 * dialog is never cancelable.
	 */
	public void showCustomDialogFragment(int layout, int theme, Animation anim, List<ResourceWithClickListener> buttons, View titleView,
			OnEventListener listener){
		transaction = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
			transaction = getSupportFragmentManager().beginTransaction();
		}
		transaction.addToBackStack(null);

		dialogFragment = new CustomDialogFragmentManager(context, theme, 0, anim, buttons, listener, layout);
		dialogFragment.setCancelable(false);
		dialogFragment.show(transaction,FRAGMENT_TAG);
	}
	
	/**
	 * Called from onSaveInstanceState and from each default click callback. dialogFragment is not
	 * cleared, so repeated calls dismiss the same instance.
	 */
	@Override
	public void dismissCustomDialogs() {
		try{
			if (dialogFragment!=null)
				dialogFragment.dismiss();
		}catch (NullPointerException e){
		}
	}

	/**
	 * Override this method to add any custom action when the positive listener launches
	 * @param listenerType
	 * Integer value to identify the pressed button
	 */
	public void doPositiveClick(int listenerType){
		// listenerType is ignored here; overrides that still want the dialog closed should call
		// super.
		dismissCustomDialogs();
	}

	/**
	 * Override this method to add any custom action when the negative listener launches
	 * @param listenerType
	 * Integer value to identify the pressed button
	 */
	public void doNegativeClick(int listenerType){
		// Same default as the positive button: the dialog closes whichever listenerType is passed.
		dismissCustomDialogs();
	}

	/**
	 * Override this method to add any custom action when the neutral listener launches
	 * @param listenerType
	 * Integer value to identify the pressed button
	 */
	public void doNeutralClick(int listenerType){
		// Same default for the neutral button, which only alert dialogs built with a neutral
		// listener provide.
		dismissCustomDialogs();
	}
}
