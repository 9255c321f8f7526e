// Stand-in for the ad SDK (com.google.ads), which is not rebuilt here: no ad is ever served.
package com.google.ads;

import android.app.Activity;

/** A full-screen ad that is never ready: a load answers that no ad is there. */
public class InterstitialAd implements Ad {
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
