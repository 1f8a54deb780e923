/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network,
 * so no ad ever loads and no listener is ever called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	/**
	 * Empty here; the real show displays a loaded ad.
	 */
	public void show() {
	}
}
