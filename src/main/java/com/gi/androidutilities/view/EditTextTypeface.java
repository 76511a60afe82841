/*
 * An EditText that takes its font from the hint set in the layout. The hint is split on "___": the
 * first part is a font path in assets and the second part becomes the shown hint, so
 * "fonts/x.ttf___Name" loads fonts/x.ttf and shows "Name". With no separator, the whole hint is
 * read as a font path and the shown hint is empty.
 */
package com.gi.androidutilities.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextTypeface extends EditText {

	public static final String SEPPARATOR="___";

	public EditTextTypeface(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A layout without a hint gets no typeface and an empty hint.
		String[] datos=(getHint()!=null) ? getHint().toString().split(SEPPARATOR) : new String[] {null};
		String typeface=datos[0];
		String hint=null;
		if (datos.length>1)
			hint=datos[1];
		if (typeface!=null){
			// Keeps any bold or italic style from the layout's typeface; 0 is the normal style.
			int style=0;
			if (getTypeface()!=null)
				style= getTypeface().getStyle();

			Typeface tf = Typeface.createFromAsset(context.getAssets(), typeface.toString());
			setTypeface(tf,style);
		}

		if (hint!=null)
			setHint(hint);
		else
			setHint("");
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
