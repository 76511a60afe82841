// Stand-in for the Smaato SDK's ad settings: the publisher and ad space that a load needs.
package com.smaato.soma;

public class AdSettings {

	private int publisherId;
	private int adspaceId;
	private AdType adType = AdType.ALL;
	private AdDimension adDimension = AdDimension.DEFAULT;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	/** A load needs a positive publisher and ad space. */
	public boolean isValid() {
		return publisherId > 0 && adspaceId > 0;
	}

	@Override
	public String toString() {
		return "publisher=" + publisherId + " adspace=" + adspaceId + " " + adType + " " + adDimension;
	}
}
