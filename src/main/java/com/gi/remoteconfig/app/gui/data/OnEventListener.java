/*
 * Callback interface that receives a built Dialog so the caller can wire its views.
 */
package com.gi.remoteconfig.app.gui.data;

import android.app.Dialog;

/**
 * Se llama con el dialog ya montado para que se añadan los listeners a sus vistas.
 */
public interface OnEventListener {

	void setListeners(Dialog dialog);
}
