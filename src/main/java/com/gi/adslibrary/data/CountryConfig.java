/*
 * Plain holder for one country's banner and interstitial publisher lists; each list is kept as
 * given and is null until set.
 */
package com.gi.adslibrary.data;

import java.util.List;

/**
 * The banner and interstitial publishers, with their weights, for one country.
 */
public class CountryConfig {

	private String isoCode;
	/**
	 * Each entry's id refers to a PublicityData id, as the test config pairs them.
	 */
	private List<PublisherWeight> bannerPublishers;
	private List<PublisherWeight> interstitialPublishers;

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public List<PublisherWeight> getBannerPublishers() {
		return bannerPublishers;
	}

	public void setBannerPublishers(List<PublisherWeight> bannerPublishers) {
		this.bannerPublishers = bannerPublishers;
	}

	public List<PublisherWeight> getInterstitialPublishers() {
		return interstitialPublishers;
	}

	public void setInterstitialPublishers(List<PublisherWeight> interstitialPublishers) {
		this.interstitialPublishers = interstitialPublishers;
	}
}
