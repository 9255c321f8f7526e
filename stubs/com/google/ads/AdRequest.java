// Stand-in for the ad SDK (com.google.ads), which is not rebuilt here: no ad is ever served.
package com.google.ads;

/** A request for an ad; the stand-in answers every one with NO_FILL. */
public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
