package com.gi.remoteconfig.app.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gi.remoteconfig.app.CustomFragmentActivity;

/**
 * Clase para gestionar una instancia de  AlertDialog
 * Crea diferentes instancias de AlertDialog segun los argumentos pasados en el newInstance 
 * 
 */
public class AlertDialogFragmentManager extends DialogFragment{

	/**
	 * Bundle keys for the arguments written by newInstance and read back in onCreateDialog. Both
	 * sides must use the same names.
	 */
	private final static String TITLE = "title";
	private final static String MESSAGE = "message";
	private final static String OK = "ok";
	private final static String CANCEL = "cancel";
	private final static String NEUTRAL = "neutral";
	private final static String ICON = "icon";
	private final static String ID = "id";
	/**
	 * Sentinel for an absent button label. onCreateDialog reads OK, CANCEL and NEUTRAL with this
	 * default, so a key left out of the bundle adds no button.
	 */
	private final static int NO_RES_VALUE = -1;
	
	private Context context;
	/**
	 * A null listener here is replaced in onCreateDialog by one that forwards the click to the
	 * hosting activity. The replacement is kept in the field.
	 */
	private DialogInterface.OnClickListener positiveOnClickListener;
	private DialogInterface.OnClickListener negativeOnClickListener;
	private DialogInterface.OnClickListener neutralOnClickListener;

	/**
	 * Used when the framework recreates the fragment; the dialog is then built with the activity.
	 */
	public AlertDialogFragmentManager() {
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context Contexto actual
	 */
	private AlertDialogFragmentManager(Context context) {
		this.context = context;
		this.positiveOnClickListener = null;
		this.negativeOnClickListener = null;
		this.neutralOnClickListener = null;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context Contexto actual
	 * @param positiveOnClickListener Accion para el botón aceptar
	 * @param negativeOnClickListener Accion para el botón cancelar
	 */
	private AlertDialogFragmentManager(Context context,
			DialogInterface.OnClickListener positiveOnClickListener,
			DialogInterface.OnClickListener negativeOnClickListener) {
		this.context = context;
		this.positiveOnClickListener = positiveOnClickListener;
		this.negativeOnClickListener = negativeOnClickListener;
		this.neutralOnClickListener = null;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context
	 * @param positiveOnClickListener
	 * @param negativeOnClickListener
	 * @param neutralOnClickListener
	 */
	private AlertDialogFragmentManager(Context context,
			DialogInterface.OnClickListener positiveOnClickListener,
			DialogInterface.OnClickListener negativeOnClickListener,
			DialogInterface.OnClickListener neutralOnClickListener) {
		this.context = context;
		this.positiveOnClickListener = positiveOnClickListener;
		this.negativeOnClickListener = negativeOnClickListener;
		this.neutralOnClickListener = neutralOnClickListener;
	}

	/**
	 * Método sobrecargado para crear el elemento
	 * @param savedInstanceState Bundle
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Always present when built through newInstance, which stores ID unconditionally. The
		// fallback listeners below capture it.
		final int id = getArguments().getInt(ID);
		int icon = getArguments().getInt(ICON);
		String title = getArguments().getString(TITLE);
		String message = getArguments().getString(MESSAGE);
		int ok = getArguments().getInt(OK, NO_RES_VALUE);
		int cancel = getArguments().getInt(CANCEL, NO_RES_VALUE);
		int neutral = getArguments().getInt(NEUTRAL, NO_RES_VALUE);
		
		if (context == null)
			context = getActivity();
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);

		if (icon != NO_RES_VALUE)
			alertDialog.setIcon(icon);
		// A null title or message leaves that part out, since newInstance only stores non-null
		// strings.
		if (title != null)
			alertDialog.setTitle(title);
		if (message != null)
			alertDialog.setMessage(message);
		if (ok != NO_RES_VALUE){
			// The fallback listener reports the dialog id to the host. The cast throws
			// ClassCastException when the host activity is not a CustomFragmentActivity.
			if(positiveOnClickListener == null)
				positiveOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        ((CustomFragmentActivity)getActivity()).doPositiveClick(id);
				    }
				}; 	
			alertDialog.setPositiveButton(ok, positiveOnClickListener);
		}
		if (cancel != NO_RES_VALUE){
			if(negativeOnClickListener == null)
				negativeOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        ((CustomFragmentActivity)getActivity()).doNegativeClick(id);
				    }
				}; 
			alertDialog.setNegativeButton(cancel, negativeOnClickListener);
		}
		if (neutral != NO_RES_VALUE){
			if(neutralOnClickListener == null)
				neutralOnClickListener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        ((CustomFragmentActivity)getActivity()).doNeutralClick(id);
				    }
				}; 
				
				alertDialog.setNeutralButton(neutral, neutralOnClickListener);
		}

		return alertDialog.create();
	}

	/**
	 * Metodo para obtener una instancia de AlertDialog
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
	 * @return AlertDialogFragmentManager Instancia con los parámetros pasados
	 */
	public static AlertDialogFragmentManager newInstance(Context context, Integer id,
			Integer iconId, String title, String message, Integer okId,
			DialogInterface.OnClickListener okListener, Integer cancelId,
			DialogInterface.OnClickListener cancelListener) {

		// Two-button form. Passing null for the neutral id means no NEUTRAL key is stored, so no
		// neutral button appears.
		return newInstance(context, id, iconId, title, message, okId,
				okListener, cancelId, cancelListener, null, null);
	}

	/**
	 * Metodo para obtener una instancia de AlertDialog	 
	 * @param context
	 * @param id
	 * @param iconId
	 * @param title
	 * @param message
	 * @param okId
	 * @param okListener
	 * @param cancelId
	 * @param cancelListener
	 * @param neutralId
	 * @param neutralListener
	 * @return Instancia con los parámetros pasados
	 */
	public static AlertDialogFragmentManager newInstance(Context context, Integer id,
			Integer iconId, String title, String message, Integer okId,
			DialogInterface.OnClickListener okListener, Integer cancelId,
			DialogInterface.OnClickListener cancelListener, Integer neutralId,
			DialogInterface.OnClickListener neutralListener) {

		// Listeners travel through the constructor rather than the bundle. Null ones are filled in
		// when the dialog is built.
		AlertDialogFragmentManager alertDialogFragmentManager = new AlertDialogFragmentManager(
				context, okListener, cancelListener, neutralListener);

		Bundle bundle = new Bundle();
		// Unboxing a null id throws NullPointerException here. Every other argument is optional
		// and only stored when non-null.
		bundle.putInt(ID, id);
		if (iconId != null)
			bundle.putInt(ICON, iconId);
		if (title != null)
			bundle.putString(TITLE, title);
		if (message != null)
			bundle.putString(MESSAGE, message);
		if (okId != null)
			bundle.putInt(OK, okId);
		if (cancelId != null)
			bundle.putInt(CANCEL, cancelId);
		if (neutralId != null)
			bundle.putInt(NEUTRAL, neutralId);

		alertDialogFragmentManager.setArguments(bundle);

		return alertDialogFragmentManager;
	}
}
