/*
 * Stand-in for the AdMob SDK (Google Mobile Ads), which no registry here serves. Called members
 * only.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
