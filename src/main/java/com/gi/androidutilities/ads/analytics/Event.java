package com.gi.androidutilities.ads.analytics;

/**
 * Class that represents the event that we want to measure
 */
public class Event {
	/**
	 * Represent the Category of the event
	 */
	private String category;
	
	/**
	 * Represent the Action of the event
	 */
	private String action;
	
	/**
	 * Represent the Label of the action
	 */
	private String label;
	
	/**
	 * Value of the label
	 */
	private Long optValue;		
	
	/**
	 * Constructor to create an event, with the important fields
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public Event(String category, String action, String label, Long value){
		this.category = category;
		this.action = action;
		this.label = label;
		this.optValue = value;
	}
	
	/**
	 * Constructor to create an event, with the important fields
	 * @param category
	 * @param action
	 * @param label
	 */
	public Event(String category, String action, String label){
		// The shorter constructors store 0, not null, as the value. getOptValue is null only when
		// the four-argument constructor or setOptValue is given null.
		this(category, action, label, Long.valueOf(0));
	}
	
	/**
	 * Create an event with category and action
	 * @param category
	 * @param action
	 */
	public Event(String category, String action){
		// A missing action or label becomes an empty string, not null.
		this(category, action, "", Long.valueOf(0));
	}
	
	/**
	 * Create an event with category
	 * @param category
	 */
	public Event(String category){
		this(category, "", "", Long.valueOf(0));
	}
	
	/**
	 * Example: new Event("menu", "open") prints "category: menu,action: open,label: ,opt value:
	 * 0".
	 */
	@Override
	public String toString() {
		return "category: " + category + ",action: " + action + ",label: " + label + ",opt value: " + optValue;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public Long getOptValue() {
		return optValue;
	}
	
	public void setOptValue(Long optValue) {
		this.optValue = optValue;
	}
}
