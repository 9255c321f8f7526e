// Stand-in for the ad SDK (com.google.ads), which is not rebuilt here: no ad is ever served.
package com.google.ads;

/** Receives the events of an ad unit. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
