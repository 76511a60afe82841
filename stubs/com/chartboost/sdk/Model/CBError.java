// Stand-in for the ChartBoost SDK's error kinds.
package com.chartboost.sdk.Model;

public final class CBError {

	private CBError() {
	}

	public enum CBImpressionError {
		NO_AD_FOUND, INTERNAL
	}

	public enum CBClickError {
		URI_INVALID, INTERNAL
	}
}
