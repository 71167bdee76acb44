/*
 * Sets up Tapjoy and the banner. When the interstitial code is "a", it runs ConnectionCheckTask,
 * so a blocking "Loading..." dialog stays up until the AdMob interstitial has loaded or failed, or
 * for 5 seconds when offline. Tapping the image moves on to DatosActivity, and back shows an
 * interstitial and then asks to confirm exit.
 */
package com.zenroro.simulator.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

public class StartActivity extends BaseAdActivity implements View.OnClickListener {

	LinearLayout bannerContainer;
	ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// Inicialización de elementos
		TextView txtInicioStart = findViewById(R.id.txtInicioStart);
		txtInicioStart.setTypeface(Typeface.createFromAsset(getAssets(), "AnabelleScript.ttf"));

		ImageView imgInicio = findViewById(R.id.imgInicioStart);
		imgInicio.setOnClickListener(this);

		bannerContainer = findViewById(R.id.hueco_banner);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		// Only the AdMob path waits here, since the StartApp and Tappx helpers load their
		// interstitials when they are shown.
		if (Aviso.interstitialId.equals("a")) {
			ConnectionCheckTask connCheck = new ConnectionCheckTask();
			connCheck.execute();
		}
		showBannerAd(bannerContainer);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgInicioStart)
			openDataScreen();
	}

	private void openDataScreen() {
		Intent intent = new Intent(this, DatosActivity.class);
		startActivity(intent);
		// Finishing here keeps this screen off the back stack; ResultActivity starts it again when
		// the user tries again.
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the exit prompt is built; the activity finishes
		// only on Yes, and No just dismisses the dialog.
		showInterstitialAd();
		confirmExit();
	}

	public void confirmExit() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back or an outside tap cannot close the prompt without an answer.
		builder.setCancelable(false);
		builder.setMessage("Do you want to Exit?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	}

	/**
	 * Verifica la conexión
	 */
	public class ConnectionCheckTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Inicializa variables.
		 */
		@Override
		protected void onPreExecute() {
			// Creating the AdManager singleton here starts the interstitial load whose outcome
			// doInBackground waits for.
			AdManager.getInstance(StartActivity.this);

			loadingDialog = new ProgressDialog(StartActivity.this);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setMessage("Loading...");
			loadingDialog.setCancelable(false);
			loadingDialog.show();
			super.onPreExecute();
		}

		/**
		 * Verifica la conexión. Si está disponible espera a que el interstitial se cargue o falle.
		 * Si no, espera 5 segundos antes de cancelar el progress dialog.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// With a network, the loop polls the two volatile flags set by AdManager's listener
			// and ends on the first load or failure; without one, it just sleeps 5 seconds.
			if (isNetworkAvailable(StartActivity.this)) {
				while(!AdManager.getInstance(StartActivity.this).isAdLoaded() && !AdManager.getInstance(StartActivity.this).isAdFailed());
			} else {
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Verifica la conexión
		 * 
		 * @param context
		 * @return true si la conexión está disponible. False si no.
		 */
		private boolean isNetworkAvailable(Activity context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, which counts as
			// unavailable.
			return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissLoading(result);
		}

		/**
		 * Cierra el progress dialog.
		 */
		protected void dismissLoading(Void result) {
			// Runs on the UI thread after doInBackground returns, closing the dialog opened in
			// onPreExecute.
			loadingDialog.dismiss();
			super.onPostExecute(result);
		}

	}

}
