// Stand-in for the Ad4Kids SDK's error codes.
package com.ad4kids.mobileads;

public enum Ad4KidsErrorCode {
	NO_FILL, INVALID_ID
}
