/*
 * Fetches a remote JSON configuration through the inherited request method and, when it contains
 * an ads object, feeds that object into the shared AdsParser before returning the whole response.
 * One overload takes a ready URL; the other builds the URL from a base, overridable by system
 * property, followed by the app package name.
 */
package com.gi.adslibrary.remoteconfig.parser;

import android.content.Context;

import com.gi.adslibrary.parser.AdsParser;
import com.gi.remoteconfig.parser.ConfigParser;

import org.json.JSONObject;

public class ConfigParserAds extends ConfigParser {
	private final static String TAG_CONFIGURATION = "configuration";
	
	private static ConfigParserAds configParserAds = null;

	private final static String S3_ADSLIBRARY_BUCKET = "http://ads.example/Android/";
	/** System property that points loadConfigParser(Context, boolean) at another config host. */
	public final static String CONFIG_URL_PROPERTY = "adslibrary.remoteconfig.url";

	/**
	 * Lazily creates one shared instance for all callers.
	 */
	public static ConfigParserAds sharedConfigParserAds() {
		if (configParserAds == null) {
			configParserAds = new ConfigParserAds();
		}
		return configParserAds;
	}

	
	@Override
	public JSONObject loadConfigParser(String newURL) throws Exception {
		JSONObject jsonObj = super.loadConfigParserRequest(newURL);
		
		if (jsonObj != null 
			&& jsonObj.has(AdsParser.TAG_ADS)) {
			// Responses without an ads key are still returned, but leave the AdsParser state
			// untouched.
			AdsParser.shareAdsParser().loadAdsParser(jsonObj.getJSONObject(AdsParser.TAG_ADS));
		}
		
		return jsonObj;
	}
	
	public  JSONObject loadConfigParser(Context c, boolean development) throws Exception  {
		
		// The base is concatenated directly with the package name, so an overriding base must end
		// with a slash.
		String newURL = System.getProperty(CONFIG_URL_PROPERTY, S3_ADSLIBRARY_BUCKET) + c.getPackageName();
		
		JSONObject jsonObj = super.loadConfigParserRequest(newURL);
		if (jsonObj != null 
			&& jsonObj.has(AdsParser.TAG_ADS)) {
			AdsParser.shareAdsParser().loadAdsParser(jsonObj.getJSONObject(AdsParser.TAG_ADS));
		}
		
		return jsonObj;
		
	}
	
}
