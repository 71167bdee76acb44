/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves. Called members
 * only; no ad server exists, so no ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
