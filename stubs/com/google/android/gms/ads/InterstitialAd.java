// Stand-in for the ad SDK's full-screen ad: the ad network is not rebuilt, so an ad never loads here.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing here; the real SDK shows the loaded ad.
	 */
	public void show() {
	}
}
