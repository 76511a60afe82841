// Stand-in for the StartApp SDK's load listener.
package com.startapp.publish;

public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
