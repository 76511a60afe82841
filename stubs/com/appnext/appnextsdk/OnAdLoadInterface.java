// Stand-in for the AppNext SDK's load callback.
package com.appnext.appnextsdk;

public interface OnAdLoadInterface {

	void adLoaded();
}
