// Stand-in for the TapJoy SDK's connect call: it logs what it is given with android.util.Log and connects to nothing.
package com.gi.remoteconfig.tapjoy;

import android.content.Context;

public final class TapjoyConnect {

	private TapjoyConnect() {
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		TapjoyLog.i("requestTapjoyConnect " + context.getPackageName() + " appId=" + appId + " key=" + secretKey);
	}
}
