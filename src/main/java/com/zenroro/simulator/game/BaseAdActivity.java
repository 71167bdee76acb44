/*
 * Picks an ad network for banners and interstitials from the one-letter codes in Aviso: "a" goes
 * through the AdManager singleton, "s" to StartApp and "t" to Tappx, and any other code shows
 * nothing. Screens extend this class to inherit the choosers. AdManager also builds a bare
 * instance and calls showFullscreenAd with its own activity, which is why the interstitial helpers
 * take an Activity rather than using this.
 */
package com.zenroro.simulator.game;

import android.app.Activity;
import android.widget.LinearLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

public class BaseAdActivity extends Activity {

	/* START APP ADS */
	public void showStartAppAd() {
		showStartAppInterstitial(this);
	}

	/* TAPPX ADS */
	public void showTappxAd() {
		showTappxInterstitial(this);
	}

	/* Llenar con Banners */
	public void addStartAppBanner(LinearLayout layout) {
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		// Create the StartApp Banner
		Banner startAppBanner = new Banner(this);
		layout.addView(startAppBanner);
	}

	/* Función genérica - Banner */
	public void showBannerAd(LinearLayout layout) {
		if (Aviso.bannerId.equals("a"))
			AdManager.getInstance(this).showBanner(layout);
		else if (Aviso.bannerId.equals("s"))
			addStartAppBanner(layout);
	}

	/** Función genérica - Interstitial. */
	public void showInterstitialAd() {
		if (Aviso.interstitialId.equals("a"))
			AdManager.getInstance(this).showInterstitial();
		// For "a" neither branch below matches, so only AdManager is asked, and it falls back to
		// showFullscreenAd only when its own interstitial failed to load.
		if (Aviso.interstitialId.equals("s"))
			showStartAppAd();
		else if (Aviso.interstitialId.equals("t"))
			showTappxAd();
	}

	/** Muestra el interstitial de START APP o TAPPX según la configuración secundaria. */
	public void showFullscreenAd(Activity activity) {
		if (Aviso.secondaryInterstitialId.equals("s"))
			showStartAppInterstitial(activity);
		else if (Aviso.secondaryInterstitialId.equals("t"))
			showTappxInterstitial(activity);
	}

	/** Mostrar Interstitical Publicity of Start App. */
	public void showStartAppInterstitial(Activity activity) {
		final StartAppAd startAppAd = new StartAppAd(activity);
		StartAppSDK.init(activity, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", false);
		// Load interstitial.
		startAppAd.loadAd(new AdEventListener() {
			@Override
			public void onReceiveAd(Ad ad) {
				startAppAd.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {
			}
		});
	}

	/** Mostrar Interstitial Publicity of Tappx. */
	public void showTappxInterstitial(Activity activity) {
		TAPPXAdInterstitial.ConfigureAndShow(activity, "YOUR_TAPPX_KEY");
	}
}
