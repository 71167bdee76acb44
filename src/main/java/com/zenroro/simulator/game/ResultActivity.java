/*
 * Result screen reached after a scan: shows a banner and an interstitial, writes a random
 * percentage, and offers buttons to scan again from the start screen or to close.
 */
package com.zenroro.simulator.game;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResultActivity extends BaseAdActivity implements View.OnClickListener {

	LinearLayout bannerContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		// Inicializar banner y mostrar interstitial
		bannerContainer = findViewById(R.id.hueco_banner);
		showBannerAd(bannerContainer);
		showInterstitialAd();

		Typeface font = Typeface.createFromAsset(getAssets(), "AnabelleScript.ttf");
		TextView porcentaje = findViewById(R.id.txtPercentage);
		porcentaje.setTypeface(font);
		TextView resultado = findViewById(R.id.txtResult);
		resultado.setTypeface(font);
		TextView tryAgain = findViewById(R.id.txtTryAgain);
		tryAgain.setTypeface(font);
		TextView salir = findViewById(R.id.txtExit);
		salir.setTypeface(font);

		ImageView imgTryAgain = findViewById(R.id.imgTryAgain);
		imgTryAgain.setOnClickListener(this);
		ImageView imgSalir = findViewById(R.id.imgExit);
		imgSalir.setOnClickListener(this);

		// porcentaje random
		int prcnt = 0;
		double porc = Math.random();
		// The first draw picks the range. The floor of a value in [0,1) times 10 is 0 to 9, so 0,
		// 1 or 2 (a 30% chance) give a uniform 0 to 99, and the other 70% give 50 to 99.
		porc = Math.floor(porc * 10);
		if (porc < 3) {
			porc = Math.random();
			porc = Math.floor(porc*100);
			prcnt = (int) porc;
		} else {
			porc = Math.random();
			porc = Math.floor(porc*50);
			// Example: a first draw of 0.71 gives 7, then a second draw of 0.4 gives floor(20)
			// plus 50, shown as "70%".
			porc = porc + 50;
			prcnt = (int) porc;
		}

		porcentaje.setText(prcnt + "%");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgTryAgain)
			goToStart();
		else if (v.getId() == R.id.imgExit)
			closeScreen();

	}

	private void closeScreen() {
		this.finish();
	}

	/**
	 * Back also comes here, so both routes restart at StartActivity and drop this screen from the
	 * stack.
	 */
	private void goToStart() {
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		this.finish();

	}

	@Override
	public void onBackPressed() {
		goToStart();
		super.onBackPressed();
	}
}
