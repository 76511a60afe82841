/*
 * Dialog operations that a library activity offers: showing a dialog by id, a basic
 * title-and-message dialog, alert and progress dialogs built from resource ids with optional
 * positive and negative buttons, and dismissing the custom dialogs.
 */
package com.gi.remoteconfig.app;

import android.content.DialogInterface;

/**
 * Los dialogs que muestra una actividad de la librería
 *
 */
public interface ICustomFragmentActivity {

	void showAsyncDialog(int dialog);

	boolean showCustomDialog(int id);

	void showBasicDialogFragment(Integer titleInteger, Integer messageInteger);

	void showAlertDialogFragment(Integer icon, Integer title, Integer messageInteger, Integer detail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener);

	void showProgressDialogFragment(Integer icon, Integer title, Integer messageInteger, Integer detail, Integer posText,
			DialogInterface.OnClickListener posListener, Integer negText, DialogInterface.OnClickListener negListener);

	void dismissCustomDialogs();
}
