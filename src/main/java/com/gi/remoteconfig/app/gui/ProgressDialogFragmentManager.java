package com.gi.remoteconfig.app.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gi.remoteconfig.app.CustomFragmentActivity;

/**
 * Clase para gestionar una instancia de  ProgressDialog
 * 
 */
public class ProgressDialogFragmentManager extends DialogFragment {

	private final static String TITLE = "title";
	private final static String MESSAGE = "message";
	private final static String OK = "ok";
	private final static String CANCEL = "cancel";
	private final static String ICON = "icon";
	private final static String ID = "id";
	/**
	 * Sentinel default for OK and CANCEL. A key missing from the bundle adds no button.
	 */
	private final static int NO_RES_VALUE = -1;

	private Context context;
	private DialogInterface.OnClickListener positiveOnClickListener;
	private DialogInterface.OnClickListener negativeOnClickListener;

	/**
	 * Used when the framework recreates the fragment; the dialog is then built with the activity.
	 */
	public ProgressDialogFragmentManager() {
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context Contexto actual
	 */
	private ProgressDialogFragmentManager(Context context) {
		this.context = context;
		this.positiveOnClickListener = null;
		this.negativeOnClickListener = null;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context Contexto actual
	 * @param positiveOnClickListener Accion para el botón aceptar
	 * @param negativeOnClickListener Accion para el botón cancelar
	 */
	private ProgressDialogFragmentManager(Context context,
			DialogInterface.OnClickListener positiveOnClickListener,
			DialogInterface.OnClickListener negativeOnClickListener) {
		this.context = context;
		this.positiveOnClickListener = positiveOnClickListener;
		this.negativeOnClickListener = negativeOnClickListener;
	}

	/**
	 * Método sobrecargado para crear el elemento
	 * @param savedInstanceState Bundle
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Always present, since newInstance stores it unconditionally. The fallback listeners
		// capture it.
		final int id = getArguments().getInt(ID);
		int icon = getArguments().getInt(ICON);
		String title = getArguments().getString(TITLE);
		String message = getArguments().getString(MESSAGE);
		int ok = getArguments().getInt(OK, NO_RES_VALUE);
		int cancel = getArguments().getInt(CANCEL, NO_RES_VALUE);

		if (context == null)
			context = getActivity();
		ProgressDialog progressDialog = new ProgressDialog(context);
		if (icon != NO_RES_VALUE)
			progressDialog.setIcon(icon);

		// Set unconditionally, unlike the AlertDialog variant. newInstance always stores both
		// keys, possibly with null values.
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		if (ok != NO_RES_VALUE){
			// The fallback listener forwards the click with the dialog id to the host. A host that
			// is not a CustomFragmentActivity causes ClassCastException.
			if(positiveOnClickListener == null)
				positiveOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        ((CustomFragmentActivity)getActivity()).doPositiveClick(id);
				    }
				}; 	
			// setButton needs text, so the string id is resolved through the context's resources.
			// An unknown id throws Resources.NotFoundException.
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,context.getResources().getString(ok),positiveOnClickListener);
		}
		if (cancel != NO_RES_VALUE){
			if(negativeOnClickListener == null)
				negativeOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        ((CustomFragmentActivity)getActivity()).doNegativeClick(id);
				    }
				}; 
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,context.getResources().getString(cancel),negativeOnClickListener);
		}

		return progressDialog;
	}	

	/**
	 * Metodo para obtener una instancia de ProgressDialog
	 * 
	 * @param context Contexto actual
	 * @param id Identificador
	 * @param iconId Identificador del icono del título
	 * @param title Título del cuadro de diálogo
	 * @param message Mensaje mostrado al usuario
	 * @param okId Identificador del string para el botón aceptar
	 * @param okListener Acción para el botón Ok
	 * @param cancelId Identificador del Stirng para el botón cancelar
	 * @param cancelListener Acción para el botón cancelar
	 * @return Instancia con los parámetros pasados
	 */
	public static ProgressDialogFragmentManager newInstance(Context context, Integer id,
			Integer iconId, String title, String message, Integer okId,
			DialogInterface.OnClickListener okListener, Integer cancelId,
			DialogInterface.OnClickListener cancelListener) {

		// Listeners are held in fields, not the bundle. Nulls are replaced when the dialog is
		// built.
		ProgressDialogFragmentManager progressDialogFragmentManager = new ProgressDialogFragmentManager(
				context, okListener, cancelListener);

		Bundle bundle = new Bundle();
		// A null id throws NullPointerException when unboxed. The icon and button ids are
		// optional.
		bundle.putInt(ID, id);
		if (iconId != null)
			bundle.putInt(ICON, iconId);
		bundle.putString(TITLE, title);
		bundle.putString(MESSAGE, message);
		if (okId != null)
			bundle.putInt(OK, okId);
		if (cancelId != null)
			bundle.putInt(CANCEL, cancelId);
		progressDialogFragmentManager.setArguments(bundle);

		return progressDialogFragmentManager;
	}
}
