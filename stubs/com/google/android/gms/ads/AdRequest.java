/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: there is no ad network,
 * so no ad ever loads and no listener is ever called.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/**
	 * Only build() here; the real Builder also sets request options.
	 */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
