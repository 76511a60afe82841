// Stand-in for the Smaato SDK's downloader that reports a load.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
