package com.gi.remoteconfig.app.gui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gi.remoteconfig.app.gui.data.OnEventListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithClickListener;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomImage;
import com.gi.remoteconfig.app.gui.data.ResourceWithCustomText;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase personalizada para gestionar una instancia de Dialog
 * 
 */
public class CustomDialogFragmentManager extends DialogFragment {

	/**
	 * Either layoutToInflate or viewDialog supplies the content. NO_LAYOUT_VALUE in
	 * layoutToInflate marks that no layout id was given.
	 */
	private Context context;
	private int theme;
	private static final int NO_LAYOUT_VALUE = -1;
	private int layoutToInflate;	
	private int resourceToAnimate;	
	private OnEventListener onEventListener;	
	
	private List<ResourceWithClickListener> listResourceWithClickListener;
	private List<ResourceWithCustomText> listResourceWithCustomText;
	private List<ResourceWithCustomImage>  listResourceWithCustomImage;
	
	private Animation animation;
	private View viewDialog;


	/**
	 * Used when the framework recreates the fragment; the dialog is then built with the activity
	 * and has no content.
	 */
	public CustomDialogFragmentManager() {
		this.layoutToInflate = NO_LAYOUT_VALUE;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context 
	 * @param theme Identificador del estilo al que estará ligado la instancia del Dialog
	 * @param resouceToAnimate Identificador del recurso a animar
	 * @param animation Animación a aplicar sobre el recurso a animar
	 * @param listResourceWithClickListener Lista de recursos con asociados con acciones aplicadas 
	 * @param onEventListener 
	 * @param layoutToInflate Identificador del layout personalizado para el Dialog
	 */
	public CustomDialogFragmentManager(Context context, int theme, int resouceToAnimate, Animation animation, List<ResourceWithClickListener> listResourceWithClickListener, OnEventListener onEventListener, int layoutToInflate) {
		// Delegation must come first and resets layoutToInflate and onEventListener to their
		// defaults, so both are assigned afterwards. The text and image lists start empty.
		this(context, theme, resouceToAnimate, animation, listResourceWithClickListener, new ArrayList<ResourceWithCustomText>(), new ArrayList<ResourceWithCustomImage>());
		this.layoutToInflate = layoutToInflate;
		this.onEventListener = onEventListener;
	}
	
	/**
	 * Constructor de la clase
	 * 
	 * @param context
	 * @param theme
	 * @param resouceToAnimate
	 * @param animation
	 * @param listResourceWithClickListener
	 * @param onEventListener
	 * @param viewDialog
	 */
	public CustomDialogFragmentManager(Context context, int theme, int resouceToAnimate, Animation animation, List<ResourceWithClickListener> listResourceWithClickListener, OnEventListener onEventListener, View viewDialog) {
		// Leaves layoutToInflate at NO_LAYOUT_VALUE so onCreateDialog uses the given view.
		this(context, theme, resouceToAnimate, animation, listResourceWithClickListener, new ArrayList<ResourceWithCustomText>(), new ArrayList<ResourceWithCustomImage>());
		this.viewDialog = viewDialog;
		this.onEventListener = onEventListener;
	}
	
	/**
	 * Constructor de la clase
	 * 
	 * @param context
	 * @param theme
	 * @param resouceToAnimate
	 * @param animation
	 * @param listResourceWithClickListener
	 * @param listResourceWithCustomText
	 * @param onEventListener
	 * @param layoutToInflate
	 */
	public CustomDialogFragmentManager(Context context, int theme, int resouceToAnimate, Animation animation, List<ResourceWithClickListener> listResourceWithClickListener, List<ResourceWithCustomText> listResourceWithCustomText, OnEventListener onEventListener, int layoutToInflate) {
		this(context, theme, resouceToAnimate, animation, listResourceWithClickListener, listResourceWithCustomText, new ArrayList<ResourceWithCustomImage>());
		this.layoutToInflate = layoutToInflate;
		this.onEventListener = onEventListener;
	}
	
	/**
	 * Constructor de la clase
	 * 
	 * @param context
	 * @param theme
	 * @param resouceToAnimate
	 * @param animation
	 * @param listResourceWithClickListener
	 * @param listResourceWithCustomText
	 * @param listResourceWithCustomImage
	 * @param onEventListener
	 * @param layoutToInflate
	 */
	public CustomDialogFragmentManager(Context context, int theme, int resouceToAnimate, Animation animation, List<ResourceWithClickListener> listResourceWithClickListener, List<ResourceWithCustomText> listResourceWithCustomText, List<ResourceWithCustomImage> listResourceWithCustomImage, OnEventListener onEventListener, int layoutToInflate) {
		this(context, theme, resouceToAnimate, animation, listResourceWithClickListener, listResourceWithCustomText, listResourceWithCustomImage);
		this.layoutToInflate = layoutToInflate;
		this.onEventListener = onEventListener;
	}

	/**
	 * Constructor de la clase
	 * 
	 * @param context
	 * @param theme
	 * @param resouceToAnimate
	 * @param animation
	 * @param listResourceWithClickListener
	 * @param listResourceWithCustomText
	 * @param listResourceWithCustomImage
	 */
	private CustomDialogFragmentManager(Context context, int theme, int resouceToAnimate, Animation animation,
			List<ResourceWithClickListener> listResourceWithClickListener, List<ResourceWithCustomText> listResourceWithCustomText, List<ResourceWithCustomImage> listResourceWithCustomImage) {
		// Common initialisation for every public constructor. The public ones then set the layout
		// or view and the event listener.
		super();

		this.context = context;
		this.theme = theme;
		this.resourceToAnimate = resouceToAnimate;
		this.animation = animation;
		this.listResourceWithClickListener = listResourceWithClickListener;
		this.listResourceWithCustomText = listResourceWithCustomText;
		this.listResourceWithCustomImage = listResourceWithCustomImage;
		this.layoutToInflate = NO_LAYOUT_VALUE;
		this.onEventListener = null;
	}

	/**
	 * Método sobrecargado para obtener el objeto
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		if (context == null)
			context = getActivity();
		// Creamos la ventana
		Dialog dialog = new Dialog(context, theme);

		// A layout id wins over a view when both are set. With neither, the dialog gets no content
		// and the lookups below find no views.
		if (layoutToInflate != NO_LAYOUT_VALUE)
			dialog.setContentView(layoutToInflate);
		else if (viewDialog != null)
			dialog.setContentView(viewDialog);
		
		if(listResourceWithClickListener != null){
			// Buscar los botones y los textos por los recursos
			for (int i = 0; i < listResourceWithClickListener.size(); i++) {
				ResourceWithClickListener resourceWithClickListener = listResourceWithClickListener.get(i);
				View setClickListener = dialog.findViewById(resourceWithClickListener.getResouce());
	
				// Ids not found in the content are skipped silently.
				if (setClickListener != null) {
					View.OnClickListener onClickListener = resourceWithClickListener.getClickListener();
					if (onClickListener != null) {
						setClickListener.setOnClickListener(onClickListener);
					} else {
						// An entry without a click listener hides its view instead of leaving it
						// clickable with no action.
						setClickListener.setVisibility(View.GONE);
					}
				}
			}
		}
		
		if (listResourceWithCustomText != null) {
			for (int i = 0; i < listResourceWithCustomText.size(); i++) {
				// Any failure for one entry, such as a missing view or one that is not a TextView,
				// is swallowed and the loop goes on to the next entry.
				try {
					ResourceWithCustomText resourceWithText = listResourceWithCustomText.get(i);
					TextView textView = (TextView) dialog.findViewById(resourceWithText.getResouceId());				
					// A text resource of 0 means no resource id was given, so the literal text is
					// used.
					if (resourceWithText.getTextResource() != 0) {
						textView.setText(resourceWithText.getTextResource());
					} else {
						textView.setText(resourceWithText.getText());
					}
				} catch (Exception e) {
					// No existe la vista o no es un textview
				}
			}
		}
		
		if(listResourceWithCustomImage != null){
			for (int i = 0; i < listResourceWithCustomImage.size(); i++) {	
				try {					
					ResourceWithCustomImage resourceCustomImage= listResourceWithCustomImage.get(i);					
					View view = dialog.findViewById(resourceCustomImage.getResouceId());
					
					// Errors here, including a missing view, are swallowed by the catch below. One
					// bad entry does not stop the rest.
					switch (resourceCustomImage.getTypeImage()) {
					case BACKGROUND:
						view.setBackgroundResource(resourceCustomImage.getImageResource());
						break;
					case SRC:
						// SRC is applied only to ImageView instances. On other views it does
						// nothing.
						if(view instanceof ImageView)
							((ImageView)view).setImageResource(resourceCustomImage.getImageResource());
						break;

					case INVISIBLE:
						view.setVisibility(View.INVISIBLE);
						break;
						
					case GONE:
						view.setVisibility(View.GONE);
						break;	
					}							
				} catch (Exception e) {
					// No existe la vista o no es un imageView
				}
			}
		}		
		
		// Si hay un recurso que animar lanzamos la animación
		if ((animation !=  null) && (resourceToAnimate != 0))
			dialog.findViewById(resourceToAnimate).startAnimation(animation);
				
		// Runs last, after content, texts, images and animation are in place, so the listener can
		// look up the final views of the dialog.
		if(onEventListener != null)
			onEventListener.setListeners(dialog);

		return dialog;
	}

}
