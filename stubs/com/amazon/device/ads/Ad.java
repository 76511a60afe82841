// Stand-in for the Amazon Mobile Ads SDK: an ad that reports to a listener.
package com.amazon.device.ads;

public interface Ad {
}
