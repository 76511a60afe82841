/*
 * Captures the install referrer broadcast after the app is installed: onReceive reads the referrer
 * extra, decodes it and splits it into name/value pairs kept in parametersReferrer for subclasses
 * to read. The map stays null until a referrer arrives, and each new referrer replaces it.
 */
package com.gi.androidutilities.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gi.androidutilities.util.log.LogUtility;

import java.net.URLDecoder;
import java.util.HashMap;

public abstract class BaseBroadcastReceiverReferrer extends BroadcastReceiver {
	
	private static final String ACTION_REFERRER = "com.android.vending.INSTALL_REFERRER";
	private static final String PARAMETER_REFERRER = "referrer";
	
	protected HashMap<String, String> parametersReferrer = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, or an intent without extras or without a referrer, leaves the map as
		// it was.
		if(intent.getAction().equals(ACTION_REFERRER)){
			Bundle extras = intent.getExtras();
			if(extras!=null){
				String referrerString = extras.getString(PARAMETER_REFERRER);
				LogUtility.d("Referrer", "Se para en el receiver: ReferrerString: "+ referrerString);
				if(referrerString != null){
					parametersReferrer = getParametersReferrer(referrerString);
				}
			}
		}	

	}
	
	
	
	private HashMap<String, String> getParametersReferrer(String referrerString){
		HashMap<String, String> ret = null;
		if(referrerString!= null){
			ret = new HashMap<String, String>();
			
			//The url comes encoded, so it is decoded before parsing; a broken escape leaves it as it came
			String referrerStringRecodificated;
			try {
				referrerStringRecodificated = URLDecoder.decode(referrerString);
			} catch (IllegalArgumentException e) {
				referrerStringRecodificated = referrerString;
			}
			// Decoding first lets encoded separators split too: "a%3D1%26b%3D2" becomes "a=1&b=2"
			// and yields {a=1, b=2}; a repeated name keeps its last value.
			String[] parameters = referrerStringRecodificated.split("&");
			for(String parameter : parameters){
				// "a=" maps a to an empty string and "x=1=2" keeps only 1 as the value.
				String[] parts = parameter.split("=");
				// A lone "=" has neither name nor value.
				if (parts.length > 0)
					ret.put(parts[0], parts.length > 1 ? parts[1] : "");
			}// for parsing referrer parameters
		}
		return ret;
	}

}
