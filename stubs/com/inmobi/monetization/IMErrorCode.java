// Stand-in for the InMobi SDK's error codes.
package com.inmobi.monetization;

public enum IMErrorCode {
	INVALID_REQUEST, NO_FILL
}
