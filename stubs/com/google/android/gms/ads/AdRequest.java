// Stand-in for the ad SDK's ad request: it carries nothing, since the ad network is not rebuilt.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
