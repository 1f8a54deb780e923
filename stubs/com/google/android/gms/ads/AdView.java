/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network,
 * so no ad ever loads and no listener is ever called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Setters and loadAd ignore arguments, unlike the real view.
 */
public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}
