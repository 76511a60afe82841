/*
 * Immutable pair of a view resource id and its click listener. Both are fixed at construction and
 * only read afterwards, and a null listener is kept as null.
 */
package com.gi.remoteconfig.app.gui.data;

import android.view.View;

/**
 * Identificador de recurso acompañado de la acción a ejecutar al pulsarlo.
 */
public class ResourceWithClickListener {

	private int resouce;
	private View.OnClickListener clickListener;

	/**
	 * A null clickListener hides the view in the dialog.
	 */
	public ResourceWithClickListener(int resouce, View.OnClickListener clickListener) {
		this.resouce = resouce;
		this.clickListener = clickListener;
	}

	public int getResouce() {
		return resouce;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
