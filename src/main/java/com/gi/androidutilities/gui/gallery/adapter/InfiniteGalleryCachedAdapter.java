package com.gi.androidutilities.gui.gallery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gi.androidutilities.util.gui.Conversors;

/**
 * Adapter de galeria infinita implementando carga de
 * imagenes desde el disco (ruta)
 */
public class InfiniteGalleryCachedAdapter extends BaseAdapter {
	private static final int G_ITEM_WIDTH = 120;
	private static final int G_ITEM_HEIGHT = 80;
	/**
	 * Cache slots line up with imagePaths by index. Each file is decoded once and then reused for
	 * every gallery position that maps to that slot.
	 */
	private Drawable[] images;// Cache de imagenes
	private final String[] imagePaths;
	private int imageWidth;// Ancho con el que se mostrara la imagen
	private int imageHeight;// Alto con el que se mostrara la imagen
	private Context mContext;

	/**
	 * 
	 * @param context
	 *            Su contexto
	 * @param imagePaths
	 *            Lista de paths con todas las imagenes que se van a cargar
	 */
	public InfiniteGalleryCachedAdapter(Context context, String[] imagePaths) {

		mContext = context;
		this.imagePaths = imagePaths;

		images = new Drawable[imagePaths.length];

	}

	/**
	 * The count is Integer.MAX_VALUE so the Gallery seems to scroll without end. getView maps each
	 * position back to a path index with a modulo.
	 */
	public int getCount() {
		// Devolver un numero lo suficientemente grande
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// With no paths, the modulo below would divide by zero. Return an empty view of the item
		// size instead.
		if (imagePaths.length == 0)
			return getImageView();
		int positionModulo;
		try {
			// Example: position 7 with 3 paths gives index 1. Gallery positions are never
			// negative, so the index stays in range.
			positionModulo = (position % imagePaths.length);

			// Si la imagen no estaba en cache, se carga desde su ruta, se
			// asocia al drawable y se guarda
			if (images[positionModulo] == null) {
				String path = imagePaths[positionModulo];
				BitmapDrawable d = new BitmapDrawable(
						BitmapFactory.decodeFile(path));
				d.setAntiAlias(true);
				images[positionModulo] = d;
			}

		} catch (OutOfMemoryError oome) {
			Log.e(InfiniteGalleryCachedAdapter.class.getSimpleName(),
					"Out of memory decoding image. Using empty view.", oome);
			return getImageView();
		}

		// A new ImageView is built on every call; convertView is never reused.
		ImageView iv = getImageView();
		iv.setImageDrawable(images[positionModulo]);
		return iv;
	}

	/**
	 * Creamos una vista vacia para que tenga el ancho y el alto deseado
	 * 
	 * @return Vista vacia con el ancho y alto correcto de la imagen
	 */
	private ImageView getImageView() {
		setImageDimensions();
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return iv;
	}

	/**
	 * Si el ancho y alto no están definidos, les asignamos un valor por
	 * defecto, que sera el ancho y alto de la imagen del placeholder,
	 * convertido a Pix para la densidad de píxeles del device la primera vez
	 * que se ejecute esta función
	 */
	private void setImageDimensions() {
		// Zero means the size has not been computed yet. Both values are set together on the first
		// call and kept afterwards.
		if (imageWidth == 0 || imageHeight == 0) {
			imageWidth = Conversors.convertToPix(mContext, G_ITEM_WIDTH);
			imageHeight = Conversors.convertToPix(mContext, G_ITEM_HEIGHT);
		}
	}
}
