/*
 * Immutable triple of a view resource id, an image resource and a TypeImage. All three are fixed
 * at construction and only read through the getters, so a caller that wants a different image or
 * mode must build a new instance.
 */
package com.gi.remoteconfig.app.gui.data;

/**
 * Identificador de recurso acompañado de la imagen que se le aplica, como
 * fondo o como contenido, o de la visibilidad que toma.
 */
public class ResourceWithCustomImage {

	public enum TypeImage {
		BACKGROUND, SRC, INVISIBLE, GONE
	}

	private int resouceId;
	private int imageResource;
	private TypeImage typeImage;

	public ResourceWithCustomImage(int resouceId, int imageResource, TypeImage typeImage) {
		this.resouceId = resouceId;
		this.imageResource = imageResource;
		this.typeImage = typeImage;
	}

	public int getResouceId() {
		return resouceId;
	}

	public int getImageResource() {
		return imageResource;
	}

	public TypeImage getTypeImage() {
		return typeImage;
	}
}
