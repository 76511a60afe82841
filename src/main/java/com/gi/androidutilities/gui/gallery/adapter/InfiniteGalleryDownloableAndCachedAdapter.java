package com.gi.androidutilities.gui.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Adapter de galeria infinita para una lista de ids de imagenes,
 * implementando carga de imagenes perezosa
 */
public abstract class InfiniteGalleryDownloableAndCachedAdapter extends
		BaseAdapter {
	private int imageWidth;// Ancho con el que se mostrara la imagen
	private int imageHeight;// Alto con el que se mostrara la imagen
	private Context mContext;
	private final int[] imageIds;// Array de ids de las imagenes que se van a
									// cargar

	/**
	 * 
	 * @param context
	 *            Su contexto
	 * @param imageIds
	 *            Lista de ids con todas las imagenes que se van a cargar
	 * @param widthGalleryItemDimen
	 *            Ancho de las imagenes de la lista (Dimension)
	 * @param heightGalleryItemDimen
	 *            Alto de las imagenes de la lista (Dimension)
	 */
	public InfiniteGalleryDownloableAndCachedAdapter(Context context,
			int[] imageIds, int widthGalleryItemDimen,
			int heightGalleryItemDimen) {
		mContext = context;
		this.imageIds = imageIds;

		// getDimension returns pixels for the current density as a float. The cast truncates, so
		// 80.75 becomes 80.
		imageWidth = (int) mContext.getResources().getDimension(
				widthGalleryItemDimen);
		imageHeight = (int) mContext.getResources().getDimension(
				heightGalleryItemDimen);
	}

	/**
	 * The count is Integer.MAX_VALUE so the Gallery seems endless. Positions wrap back onto
	 * imageIds with a modulo.
	 */
	@Override
	public int getCount() {
		// Devolver un numero lo suficientemente grande
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With no ids, the modulo below would divide by zero. Return an empty view of the item
		// size instead.
		if (imageIds.length == 0)
			return getImageView();
		ImageView iv = null;
		try {
			// Descarga o carga la imagen y la asigna
			iv = downloadOrLoadImage(imageIds[(position % imageIds.length)],
					getImageView());
			// This runs on the returned view after getImageView, so FIT_XY replaces the
			// CENTER_INSIDE set there. The returned view must not be null.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);// Para que la foto se
														// reescale dentro de las
														// dimensiones indicadas
		} catch (OutOfMemoryError oome) {
			Log.e(InfiniteGalleryCachedAdapter.class.getSimpleName(),
					"Out of memory decoding image. Using empty view.", oome);
			return getImageView();
		}

		return iv;
	}

	/**
	 * Método que debe implementar nuestro InfiniteGallery que debe descargar o
	 * cargar la imagen con id imageId en la ImageView pasada como parámetro y
	 * devolver la ImageView correspondiente a dicha imagen
	 * 
	 * @param imageId
	 *            Id de la imagen que se debe procesar
	 * @param imageView
	 *            ImageView en la que se ha de asociar la imagen al cargarla
	 */
	protected abstract ImageView downloadOrLoadImage(int imageId,
			ImageView imageView);

	/**
	 * Creamos una vista vacia para que tenga el ancho y el alto deseado
	 * 
	 * @return Vista vacia con el ancho y alto correcto de la imagen
	 */
	private ImageView getImageView() {
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new Gallery.LayoutParams(imageWidth, imageHeight));
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iv.setBackgroundResource(android.R.drawable.list_selector_background); // Asignamos
																				// el
																				// drawable
																				// que
																				// provoca
																				// el
																				// efecto
																				// ondulado
																				// al
																				// seleccionarlo
																				// en
																				// pantallas
																				// que
																				// no
																				// son
																				// tactiles
		return iv;
	}

}
