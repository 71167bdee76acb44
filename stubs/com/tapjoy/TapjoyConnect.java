/*
 * Stand-in for the Tapjoy SDK, which no registry here serves. Called members only; no Tapjoy
 * server exists, so the connect request goes nowhere.
 */
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
	}
}
