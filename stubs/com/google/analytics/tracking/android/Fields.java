// Stand-in for Google Analytics v3's field names: only the field that the code sets.
package com.google.analytics.tracking.android;

public final class Fields {

	public static final String SCREEN_NAME = "screenName";

	private Fields() {
	}
}
