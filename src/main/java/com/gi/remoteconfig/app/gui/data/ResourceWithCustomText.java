package com.gi.remoteconfig.app.gui.data;

/**
 * Identificador de recurso acompañado de un texto, bien como recurso de texto
 * o bien como texto literal.
 */
public class ResourceWithCustomText {

	private int resouceId;
	/**
	 * @uml.property  name="textResource"
	 */
	private int textResource;
	/**
	 * @uml.property  name="text"
	 */
	private String text;
	
	/**
	 * With this constructor the text comes from the textResource id, and text stays null.
	 */
	public ResourceWithCustomText(int resouceId, int textResource) {
		this.resouceId = resouceId;
		this.textResource = textResource;
	}
	
	public ResourceWithCustomText(int resouceId, String text) {
		// Here textResource is left at 0 and the literal text is held in text instead.
		this(resouceId, 0);
		
		this.text = text;
	}

	public int getResouceId() {
		return resouceId;
	}

	public void setResouceId(int resouceId) {
		this.resouceId = resouceId;
	}

	/**
	 * @return
	 * @uml.property  name="textResource"
	 */
	public int getTextResource() {
		return textResource;
	}

	/**
	 * @param textResource
	 * @uml.property  name="textResource"
	 */
	public void setTextResource(int textResource) {
		this.textResource = textResource;
	}

	/**
	 * @return
	 * @uml.property  name="text"
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 * @uml.property  name="text"
	 */
	public void setText(String text) {
		this.text = text;
	}
}
