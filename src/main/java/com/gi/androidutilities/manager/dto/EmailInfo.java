/*
 * Holds a mailto address and the query parameters parsed from it, with shortcuts that read the
 * "cc" and "subject" entries.
 */
package com.gi.androidutilities.manager.dto;

import java.util.HashMap;

public class EmailInfo {

	private final static String COPY_TO = "cc";
	private final static String SUBJECT = "subject";

	private String mailTo;

	private HashMap<String, String> parameters;
	
	public EmailInfo(String mailTo) {
		super();
		this.mailTo = mailTo;
		parameters = new HashMap<String, String>();
	}
	
	public String getMailTo() {
		return mailTo;
	}

	/**
	 * Returns the live map, which RegExpManager fills in place.
	 */
	public HashMap<String, String> getParameters() {
		return parameters;
	}
	
	public String getCc(){
		return parameters != null ? parameters.get(COPY_TO) : null;
	}
	
	public String getSubject(){
		return parameters != null ? parameters.get(SUBJECT) : null;
	}
	
}
