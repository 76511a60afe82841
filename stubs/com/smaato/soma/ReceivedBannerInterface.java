// Stand-in for the Smaato SDK's loaded banner: its status.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {

	BannerStatus getStatus();
}
