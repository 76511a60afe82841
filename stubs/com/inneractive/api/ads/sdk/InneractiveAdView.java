// Stand-in for the Inneractive SDK's ad view type, named in listener callbacks, with its error codes.
package com.inneractive.api.ads.sdk;

public class InneractiveAdView {

	public enum InneractiveErrorCode {
		NO_FILL, INVALID_INPUT
	}
}
