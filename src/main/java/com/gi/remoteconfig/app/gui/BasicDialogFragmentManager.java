package com.gi.remoteconfig.app.gui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Clase para gestionar una instancia basica de Dialog
 *
 */
public class BasicDialogFragmentManager extends DialogFragment{
	private final static String TITLE = "title";
	private final static String MESSAGE = "message";

	private Context context;
	
	/**
	 * Used when the framework recreates the fragment; the dialog is then built with the activity.
	 */
	public BasicDialogFragmentManager() {
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context Cotexto actual
	 */
	private BasicDialogFragmentManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Método sobrecargado para obtener el Dialog
	 * 
	 * @param savedInstanceState Bundle
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (context == null)
			context = getActivity();
		// ProgressDialog.show builds and displays the dialog in one call, and false requests a
		// determinate progress style. A null title or message reaches it unchanged.
		ProgressDialog pd = ProgressDialog.show(context, getArguments().getString(TITLE), getArguments().getString(MESSAGE), false);
		pd.setCancelable(false);
		
		return pd;
	}
	
	/**
	 * Metodo para obtener una instancia de esta clase
	 * 
	 * @param context Contexto actual
	 * @param tittle String título del Dialog
	 * @param message String Mensaje mostrado al usuario
	 * @return Instancia con los parámetros pasados
	 */
	public static BasicDialogFragmentManager newInstance(Context context, String tittle, String message){
		BasicDialogFragmentManager basicDialogFragmentManager = new BasicDialogFragmentManager(context);
		
		Bundle bundle = new Bundle();
		// Title and message are the only state kept in the bundle. The context stays in a field,
		// and a recreated fragment uses its activity.
		bundle.putString(TITLE, tittle);
		bundle.putString(MESSAGE, message);
		basicDialogFragmentManager.setArguments(bundle);		
		
		return basicDialogFragmentManager;
	}
	
	
}
