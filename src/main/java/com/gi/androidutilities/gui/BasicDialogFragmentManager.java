package com.gi.androidutilities.gui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * DialogFragment que muestra un ProgressDialog
 * 
 */
public class BasicDialogFragmentManager extends DialogFragment {

	private static final String TITLE = "title";
	private static final String MESSAGE = "message";

	private Context context;

	/**
	 * Title and message go in the arguments Bundle, and onCreateDialog reads them back from there.
	 */
	public static BasicDialogFragmentManager newInstance(Context context, String title, String message) {
		BasicDialogFragmentManager f = new BasicDialogFragmentManager(context);

		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		f.setArguments(args);

		return f;
	}

	/**
	 * Used when the framework recreates the fragment; the dialog is then built with the activity.
	 */
	public BasicDialogFragmentManager() {
	}

	/**
	 * The context lives only in this field; a recreated fragment uses its activity.
	 */
	private BasicDialogFragmentManager(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (context == null)
			context = getActivity();
		return ProgressDialog.show(context, getArguments().getString(TITLE), getArguments().getString(MESSAGE), false);
	}
}
