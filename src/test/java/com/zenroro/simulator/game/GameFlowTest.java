/*
 * Walks the game's screens in order (StartActivity, DatosActivity with the StarsDialogo rating
 * prompt, ScannerActivity and ResultActivity) and back again, and checks which ad network each
 * screen uses. Aviso's static codes choose the network. For interstitials, a means AdMob, s
 * StartApp, t Tappx and anything else none. For banners, a means an AdMob AdView, s a StartApp
 * Banner and t none. Each test starts from TestHost.freshProcess with a, a and t. The ad stubs
 * never serve an ad: AdMob and StartApp loads fail on the main looper, and StartApp and Tappx
 * requests leave log lines, so tests count those logs and read the shared AdManager's failed flag.
 */
package com.zenroro.simulator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	@Before
	public void setUp() throws Exception {
		TestHost.freshProcess();
	}

	@Test
	public void startScreenWaitsForTheInterstitialThenOpensTheDataForm() throws Exception {
		final StartActivity start = Robolectric.setupActivity(StartActivity.class);
		TextView title = (TextView) start.findViewById(R.id.txtInicioStart);
		// A font other than the default is set on the title.
		assertNotSame(Typeface.DEFAULT, title.getTypeface());
		// Banner code a puts an AdMob AdView into hueco_banner.
		assertTrue(((LinearLayout) start.findViewById(R.id.hueco_banner)).getChildAt(0) instanceof AdView);
		// The loading dialog is up while the interstitial loads. Once the AdMob stub's posted
		// failure has run, the dialog is gone and the shared AdManager reports the ad failed.
		assertEquals(start.loadingDialog, ShadowDialog.getLatestDialog());
		TestHost.waitUntil(() -> !start.loadingDialog.isShowing());
		assertTrue(AdManager.getInstance(start).isAdFailed());

		start.findViewById(R.id.imgInicioStart).performClick();
		assertEquals(DatosActivity.class.getName(), TestHost.nextStarted(start));
		assertTrue(start.isFinishing());
	}

	@Test
	public void offlineTheLoadingDialogWaitsFiveSeconds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no network the dialog waits out a delay instead of a load result. Checking for more
		// than 4000 ms leaves slack around five seconds, within waitUntil's bound of about ten.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final StartActivity start = Robolectric.setupActivity(StartActivity.class);
		long began = System.currentTimeMillis();
		TestHost.waitUntil(() -> !start.loadingDialog.isShowing());
		assertTrue(System.currentTimeMillis() - began > 4000);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backOnTheStartScreenShowsTheInterstitialThenAsksToExit() {
		// Interstitial code t selects Tappx, whose stub logs one line per request.
		Aviso.interstitialId = "t";
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		start.onBackPressed();
		assertEquals(1, ShadowLog.getLogsForTag("TAPPXAdInterstitial").size());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit?", shadowOf(exit).getMessage().toString());
		// No dismisses the exit dialog and leaves the screen running, so the next back press asks
		// again.
		click(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		assertFalse(start.isFinishing());

		start.onBackPressed();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(start.isFinishing());
	}

	/**
	 * The month is zero-based, as in DatePickerDialog: year 2000, month 0, day 5 shows as
	 * 05/01/2000, with the day first.
	 */
	private static void pickDate(DatosActivity form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		click(picker, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void dataFormAsksForARatingFirstThenNeedsAllFourFields() {
		DatosActivity form = Robolectric.setupActivity(DatosActivity.class);
		pickDate(form, R.id.pickYourDate, 2000, 0, 5);
		TextView yourDate = (TextView) form.findViewById(R.id.pickYourDate);
		assertEquals("05/01/2000", yourDate.getText().toString());

		// The first Next press opens the rating prompt whatever the fields hold and keeps the
		// form; the second press checks the fields.
		form.findViewById(R.id.imgNext).performClick();
		assertEquals(StarsDialogo.class.getName(), TestHost.nextStarted(form));
		assertFalse(form.isFinishing());

		form.findViewById(R.id.imgNext).performClick();
		EditText yourName = (EditText) form.findViewById(R.id.edtYourName);
		EditText herHisName = (EditText) form.findViewById(R.id.edtHerHisName);
		TextView herHisDate = (TextView) form.findViewById(R.id.pickHerHisDate);
		// Each empty field gets the error text Error. pickYourDate, already picked, has no error,
		// and nothing starts.
		assertEquals("Error", yourName.getError().toString());
		assertEquals("Error", herHisName.getError().toString());
		assertEquals("Error", herHisDate.getError().toString());
		assertNull(yourDate.getError());
		assertNull(TestHost.nextStarted(form));

		yourName.setText("Ana");
		herHisName.setText("Leo");
		// Month 11 is December, so the field shows 31/12/1999.
		pickDate(form, R.id.pickHerHisDate, 1999, 11, 31);
		assertEquals("31/12/1999", herHisDate.getText().toString());
		form.findViewById(R.id.imgNext).performClick();
		assertEquals(ScannerActivity.class.getName(), TestHost.nextStarted(form));
		assertTrue(form.isFinishing());

		// A fresh form's back press returns to StartActivity.
		DatosActivity back = Robolectric.setupActivity(DatosActivity.class);
		back.onBackPressed();
		assertEquals(StartActivity.class.getName(), TestHost.nextStarted(back));
		assertTrue(back.isFinishing());
	}

	@Test
	public void ratingPromptOpensTheStoreOrClosesAndIgnoresKeys() {
		StarsDialogo stars = Robolectric.setupActivity(StarsDialogo.class);
		assertEquals(stars.getString(R.string.pregunta), ((TextView) stars.findViewById(R.id.contenido)).getText().toString());
		assertEquals(stars.getString(R.string.rate), ((TextView) stars.findViewById(R.id.btn_rate)).getText().toString());
		assertEquals(stars.getString(R.string.no), ((TextView) stars.findViewById(R.id.btn_no)).getText().toString());
		// Back down and back up are both swallowed, so the prompt stays open.
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(stars.isFinishing());

		stars.findViewById(R.id.btn_rate).performClick();
		Intent market = shadowOf(stars).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The store link carries the app's package name.
		assertEquals("market://details?id=com.zenroro.simulator.game", market.getDataString());
		assertTrue(stars.isFinishing());

		StarsDialogo no = Robolectric.setupActivity(StarsDialogo.class);
		no.findViewById(R.id.btn_no).performClick();
		assertTrue(no.isFinishing());
		assertNull(TestHost.nextStarted(no));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		StarsDialogo noStore = Robolectric.setupActivity(StarsDialogo.class);
		noStore.findViewById(R.id.btn_rate).performClick();
		assertTrue(noStore.isFinishing());
	}

	private static void touch(ImageView view, int action) {
		// The event has downTime and eventTime 0, the given action, x 0 and y 0, and no meta
		// state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static int shown(ImageView view) {
		// The shadow drawable records the resource it was built from, so frames compare as
		// resource ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void holdingTheFingerprintLightsFourLightsThenOpensTheResult() {
		Context context = RuntimeEnvironment.getApplication();
		// ShadowMediaPlayer needs info for a data source before a player can use it. Here the beep
		// lasts 250 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.beep),
				new ShadowMediaPlayer.MediaInfo(250, 0));
		ScannerActivity scanner = Robolectric.setupActivity(ScannerActivity.class);
		ImageView fingerprint = (ImageView) scanner.findViewById(R.id.imgHuella);
		ImageView lights = (ImageView) scanner.findViewById(R.id.imgLuces);

		touch(fingerprint, MotionEvent.ACTION_DOWN);
		// After 150 ms the fingerprint shows scanner4. After 300 ms the first light luces1 shows,
		// with a 100 ms vibration. Lifting resets the fingerprint to scanner0 and stops the scan,
		// so two more seconds start nothing.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.scanner4, shown(fingerprint));
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.luces1, shown(lights));
		assertEquals(100, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		touch(fingerprint, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.scanner0, shown(fingerprint));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(TestHost.nextStarted(scanner));

		touch(fingerprint, MotionEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		// Lifting and touching again while a frame is pending still runs one scan, not two.
		touch(fingerprint, MotionEvent.ACTION_UP);
		touch(fingerprint, MotionEvent.ACTION_DOWN);
		// 1800 ms after the second touch the fourth light shows but no result has started; 200 ms
		// more opens ResultActivity and finishes the scanner.
		ShadowLooper.idleMainLooper(1800, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.luces4, shown(lights));
		assertNull(TestHost.nextStarted(scanner));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(ResultActivity.class.getName(), TestHost.nextStarted(scanner));
		assertTrue(scanner.isFinishing());

		ScannerActivity back = Robolectric.setupActivity(ScannerActivity.class);
		// Back from the scanner returns to the form.
		back.onBackPressed();
		assertEquals(DatosActivity.class.getName(), TestHost.nextStarted(back));
	}

	@Test
	public void resultShowsAPercentageAndItsButtonsLeadOn() {
		ResultActivity result = Robolectric.setupActivity(ResultActivity.class);
		String percentage = ((TextView) result.findViewById(R.id.txtPercentage)).getText().toString();
		// The percentage is one or two digits, so 0 to 99, followed by %.
		assertTrue(percentage, percentage.matches("[0-9]{1,2}%"));
		result.findViewById(R.id.imgTryAgain).performClick();
		assertEquals(StartActivity.class.getName(), TestHost.nextStarted(result));
		assertTrue(result.isFinishing());

		ResultActivity exit = Robolectric.setupActivity(ResultActivity.class);
		// Exit finishes without starting anything.
		exit.findViewById(R.id.imgExit).performClick();
		assertTrue(exit.isFinishing());
		assertNull(TestHost.nextStarted(exit));

		ResultActivity back = Robolectric.setupActivity(ResultActivity.class);
		back.onBackPressed();
		assertEquals(StartActivity.class.getName(), TestHost.nextStarted(back));
	}

	@Test
	public void adCodesPickTheNetworkAndAFailedAdMobInterstitialFallsBack() {
		Aviso.bannerId = "s";
		Aviso.interstitialId = "s";
		// With banner s and interstitial s, this screen gets a StartApp banner and one logged
		// StartApp interstitial load, and Tappx is not used.
		ResultActivity startApp = Robolectric.setupActivity(ResultActivity.class);
		assertTrue(((LinearLayout) startApp.findViewById(R.id.hueco_banner)).getChildAt(0) instanceof Banner);
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
		assertTrue(ShadowLog.getLogsForTag("TAPPXAdInterstitial").isEmpty());

		Aviso.bannerId = "t";
		Aviso.interstitialId = "x";
		// Banner t and the unknown interstitial x add no banner and request no interstitial. The
		// StartApp count stays at 1 because logs gather across the whole test.
		ResultActivity none = Robolectric.setupActivity(ResultActivity.class);
		assertEquals(0, ((LinearLayout) none.findViewById(R.id.hueco_banner)).getChildCount());
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
		assertTrue(ShadowLog.getLogsForTag("TAPPXAdInterstitial").isEmpty());

		Aviso.interstitialId = "a";
		Aviso.secondaryInterstitialId = "s";
		// Interstitial a tries AdMob, whose stub fails. The shared AdManager keeps that failure,
		// so the next screen uses the secondary code s and logs a second StartApp load.
		Robolectric.setupActivity(ResultActivity.class);
		// getInstance returns the one shared AdManager whichever activity is passed.
		assertTrue(AdManager.getInstance(none).isAdFailed());
		assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
		Robolectric.setupActivity(ResultActivity.class);
		assertEquals(2, ShadowLog.getLogsForTag("StartAppAd").size());
	}
}
