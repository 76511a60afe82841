/*
 * Plain holder for one configured publisher; fields stay null, false or zero until set.
 */
package com.gi.adslibrary.data;

import java.util.HashMap;
import java.util.Map;

/**
 * One publisher of the config: its id, the network name that picks the manager, the network's own
 * publisher id and its extra parameters.
 */
public class PublicityData {

	private Integer id;
	private String name;
	private String publisherID;
	private boolean hasInterstitial;
	private int weight;
	/**
	 * setParameters stores a copy, so later changes to the caller's map do not show here, while
	 * getParameters returns this map itself.
	 */
	private Map<String, Object> parameters;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPublisherID() {
		return publisherID;
	}

	public void setPublisherID(String publisherID) {
		this.publisherID = publisherID;
	}

	public boolean hasInterstitial() {
		return hasInterstitial;
	}

	public void setHasInterstitial(boolean hasInterstitial) {
		this.hasInterstitial = hasInterstitial;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, ?> parameters) {
		// A null map clears the parameters instead of being copied.
		this.parameters = (parameters == null) ? null : new HashMap<String, Object>(parameters);
	}
}
