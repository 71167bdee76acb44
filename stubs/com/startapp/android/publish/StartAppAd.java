/*
 * Stand-in for the StartApp SDK, which no registry here serves. Called members only. No ad server
 * exists: every load ends as "no ad", reported to the listener on the main thread after loadAd
 * has returned.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	public void loadAd(final AdEventListener listener) {
		Log.i("StartAppAd", "loadAd");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(StartAppAd.this);
			}
		});
	}

	/**
	 * Shows nothing here, whereas StartApp displays the loaded ad.
	 */
	public void showAd() {
	}
}
