/*
 * Holding a finger on the fingerprint image runs a Handler-driven animation that cycles the
 * scanner frames and turns on four lights one by one, each with a vibration and beep, then opens
 * ResultActivity. Lifting the finger stops the current ScanAnimation and swaps in a fresh one, so
 * the shared scanAnimation field holds the run that later posts use.
 */
package com.zenroro.simulator.game;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ScannerActivity extends BaseAdActivity implements View.OnTouchListener {

	private ImageView fingerprintImage;
	private ImageView lightsImage;
	private MediaPlayer beepPlayer;
	Vibrator vibrator;
	LinearLayout bannerContainer;

	private ScanAnimation scanAnimation = new ScanAnimation();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanner);

		// Inicializar banner
		bannerContainer = findViewById(R.id.hueco_banner);
		showBannerAd(bannerContainer);

		Typeface font = Typeface.createFromAsset(getAssets(), "AnabelleScript.ttf");
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		lightsImage = findViewById(R.id.imgLuces);
		fingerprintImage = findViewById(R.id.imgHuella);
		fingerprintImage.setOnTouchListener(this);
		TextView txtScanner = findViewById(R.id.txtScanner);
		txtScanner.setTypeface(font);
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			startScan();		
		if (event.getAction() == MotionEvent.ACTION_UP)
			stopScan();
		// Returning true consumes ACTION_DOWN, which is what lets this listener receive the
		// matching ACTION_UP.
		return true;
	}

	/**
	 * Both counters and the lights are reset, so every new touch starts the four lights over from
	 * the first frame. Lifting the finger loses all progress.
	 */
	private void startScan() {
		scanAnimation.stopped = false;
		scanAnimation.lightStep = 0;
		lightsImage.setImageResource(R.drawable.luces0);
		scanAnimation.scanStep = 0;
		Handler handler = new Handler();
		handler.post(scanAnimation);
	}

	private void stopScan() {
		// Pending posts still run, but they exit at the stopped check without changing any images,
		// because the next touch starts a new animation instead of this stopped one.
		scanAnimation.stopped = true;
		scanAnimation.scanStep = 0;
		fingerprintImage.setImageResource(R.drawable.scanner0);
		scanAnimation = new ScanAnimation();
	}

	private class ScanAnimation implements Runnable {

		public boolean stopped = false;

		private int lightStep = 0;
		private int scanStep = 0;
		private int lightFrames[] = { R.drawable.luces0, R.drawable.luces1, R.drawable.luces2, R.drawable.luces3,
				R.drawable.luces4 };
		private int scanFrames[] = { R.drawable.scanner0, R.drawable.scanner1, R.drawable.scanner2,
				R.drawable.scanner3, R.drawable.scanner4, R.drawable.scanner5, R.drawable.scanner6 };

		@Override
		public void run() {
			// Each run advances one frame and reposts itself: six 50 ms scanner steps, then a 200
			// ms pause while a light turns on. One light takes about 500 ms, and all four about 2
			// seconds of continuous touch.
			if (!stopped) {
				if (lightStep < 4) {
					if (scanStep < 6) { // 6 = total scanFrames - 1
						scanStep++;
						fingerprintImage.setImageResource(scanFrames[scanStep]);
						Handler handler = new Handler();
						handler.postDelayed(scanAnimation, 50);
					} else {
						vibrator.vibrate(100);
						// Seeks to 100 ms before start, so each light plays the beep from that
						// point even after an earlier play finished.
						beepPlayer.seekTo(100);
						beepPlayer.start();
						scanStep = 0;
						lightStep++;
						// lightStep reaches 4 at most here, the last index of lightFrames; the
						// next run then sees lightStep equal to 4 and opens the result.
						lightsImage.setImageResource(lightFrames[lightStep]);
						fingerprintImage.setImageResource(scanFrames[scanStep]);
						Handler handler = new Handler();
						handler.postDelayed(scanAnimation, 200);
					}
				} else {
					Intent intent = new Intent(ScannerActivity.this, ResultActivity.class);
					startActivity(intent);
					ScannerActivity.this.finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Marking the animation stopped first makes any pending posts exit before they could use
		// the player released on the next line.
		stopScan();
		beepPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {		
		// Returns to DatosActivity and finishes this screen, which also cancels the scan through
		// onDestroy.
		Intent intent = new Intent(this, DatosActivity.class);
		startActivity(intent);
		this.finish();
		super.onBackPressed();
	}
}
