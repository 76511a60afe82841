// Stand-in for the Smaato SDK's banner listener.
package com.smaato.soma;

public interface AdListenerInterface {

	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
