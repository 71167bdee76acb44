/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves. Called members
 * only. No ad server exists: every load ends as "no ad", reported to the listener on the main
 * thread after loadAd has returned, and nothing is ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(3); // 3: no fill
			}
		});
	}

	public boolean isLoaded() {
		// Always false here, unlike AdMob, where it turns true once onAdLoaded has come.
		return false;
	}

	public void show() {
	}
}
