/*
 * Pairs a publisher id with its weight for the weighted picks.
 */
package com.gi.adslibrary.data;

/**
 * A publisher id with its weight, out of 100, in a weighted pick. Sorted by weight, highest first.
 */
public class PublisherWeight implements Comparable<PublisherWeight> {

	private Integer id;
	private int weight;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public int compareTo(PublisherWeight other) {
		// Compares other against this, reversing the natural order, so weights 30 and 70 sort as
		// 70 then 30; equal weights compare as 0.
		return Integer.compare(other.weight, weight);
	}
}
