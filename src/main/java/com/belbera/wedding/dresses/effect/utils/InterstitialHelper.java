package com.belbera.wedding.dresses.effect.utils;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Asks the ad network for an interstitial and shows it once it has loaded.
 */
public class InterstitialHelper {
	private final InterstitialAd interstitialAd;

	public InterstitialHelper(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		// The first request starts at construction, so an ad may be ready by the first showAd.
		requestAd();
	}

	public void requestAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public void showAd() {
		// Shows nothing if no ad has loaded yet, so a caller never waits on the network.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
	}
}
