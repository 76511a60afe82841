// Stand-in for Google Analytics v3's MapBuilder: builds the map of one hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * Plain keys, unlike Google Analytics v3, whose hits use keys such as &t.
	 */
	private MapBuilder set(String key, String value) {
		map.put(key, value);
		return this;
	}

	public static MapBuilder createAppView() {
		return new MapBuilder().set("hitType", "appview");
	}

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("hitType", "event").set("category", category)
				.set("action", action).set("label", label)
				.set("value", value == null ? null : value.toString());
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
