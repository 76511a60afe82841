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
	 * The context lives only in this field, so newInstance is the only way to set it.
	 */
	private BasicDialogFragmentManager(Context context) {
		this.context = context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return ProgressDialog.show(context, getArguments().getString(TITLE), getArguments().getString(MESSAGE), false);
	}
}
