/*
 * Stand-in for the Tappx SDK, which no registry here serves. Called members only. No ad server
 * exists: the request is logged and ends as "no ad", so nothing is shown.
 */
package com.tappx;

import android.app.Activity;
import android.util.Log;

public class TAPPXAdInterstitial {

	public static void ConfigureAndShow(Activity activity, String key) {
		Log.i("TAPPXAdInterstitial", "ConfigureAndShow");
	}
}
