// Stand-in for the InMobi SDK's banner view: a solid placeholder view.
package com.inmobi.monetization;

import android.content.Context;

import standin.StandIn;

public class IMBanner extends StandIn.AdPlaceholder {

	public IMBanner(Context context) {
		super(context);
	}

	public void destroy() {
	}
}
