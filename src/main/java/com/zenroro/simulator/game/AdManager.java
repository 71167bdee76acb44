package com.zenroro.simulator.game;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitial y banner para mostrar publicidad de AdMob.
 *
 */
public class AdManager {

	private InterstitialAd interstitialAd;
	private volatile boolean adLoaded;
	private volatile boolean adFailed;
	private Context context;
	private static AdManager instance;

	/**
	 * Devuelve una instancia de AdManager.
	 * 
	 * @param context contexto actual
	 * @return instancia de AdManager
	 */
	public static AdManager getInstance(Context context) {
		// There is one shared instance. Later calls replace its context so banners and the
		// fallback use the newest screen, while the interstitial keeps the context it was created
		// with.
		if(instance == null) {
			instance = new AdManager(context);
		} else {
			instance.context = context;
		}

		return instance;
	}

	/**
	 * Constructor privado. Carga y prepara el interstitial.
	 * 
	 * @param context
	 */
	private AdManager(Context context) {
		this.context = context;

		loadInterstitial();
	}

	/** Llenar espacio para publicidad en banner. 
	 * @param layout LinearLayout que contendrá el banner.*/
	public void showBanner(LinearLayout layout) {
		AdView adView = new AdView(context);
		// SMART_BANNER fits the banner to the width of the screen.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		layout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/** Cargar interstitial. */
	private void loadInterstitial() {
		// adLoaded is cleared here, and the listener sets it when the request succeeds. The task
		// in StartActivity polls this flag, together with adFailed, until one of them becomes
		// true.
		adLoaded = false;
		// Crear el interstitial
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		// Crear solicitud ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Empezar a cargar el interstitial.
		interstitialAd.loadAd(adRequest);
		// El listener es asignado dentro del objeto interstitial.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Se activa cuando el interstitial se cierra.
				// Solicitar nuevo ad para el siguiente interstitial.
				AdRequest adRequest = new AdRequest.Builder().build();				
				// After an ad is closed, a new one is requested so the next showInterstitial call
				// has content ready.
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Se activa si la solicitud del ad falla.
				adFailed = true;
			}

			@Override
			public void onAdLoaded() {
				// Se activa cuando un interstitial es cargado.
				adLoaded = true;
			}
		});
	}

	/** Devuelve verdadero cuando el interstitial es cargado. Falso de otro modo. */
	public boolean isAdLoaded() {
		return adLoaded;
	}

	/** Devuelve verdadero cuando el interstitial ha fallado al cargar. Falso de otro modo. */
	public boolean isAdFailed() {
		return adFailed;
	}

	/** Mostrar el interstitial si está cargado. */
	public void showInterstitial() {
		// This asks the ad object itself whether it is loaded, not the adLoaded flag.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else if (isAdFailed()) {
			// The fallback casts the stored context to Activity, so the last getInstance call must
			// have passed an Activity.
			BaseAdActivity baseAd = new BaseAdActivity();
			baseAd.showFullscreenAd((Activity) context);
		}
	}

}
