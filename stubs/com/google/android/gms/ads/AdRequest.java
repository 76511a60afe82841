// Stand-in for Google Mobile Ads' AdRequest: an empty request; nothing is fetched with it.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
