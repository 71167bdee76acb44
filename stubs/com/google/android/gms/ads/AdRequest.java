/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves. Called members
 * only.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
