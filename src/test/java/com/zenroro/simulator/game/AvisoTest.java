/*
 * Drives Aviso, the screen that asks for cookie consent on first run, reads its settings object
 * from PARSE_SERVER and then either shows a notice or hands over to StartActivity. Every test
 * begins in setUp with TestHost.freshProcess and a stored isFirstRun of false, so consent is
 * skipped unless a test clears it. After that, settings fills the server and launch starts Aviso
 * against it. Outcomes are read from Robolectric shadows: started intents, dialogs, alarms,
 * notifications, broadcasts and logs, plus the default-preference flags primeraVez and
 * primeraVezBroad, which Aviso keeps between launches.
 */
package com.zenroro.simulator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseReset;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AvisoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestHost.freshProcess();
		// localPreferences is where Aviso keeps isFirstRun; false here means a launch goes
		// straight to loading the settings.
		context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
	}

	/** Puts the settings object into the Parse server stand-in; a null value leaves the field out. */
	private void settings(Object activo, String pais, String tipoaviso) throws Exception {
		// The id is the one Aviso queries, and calling this again replaces the object. The three
		// ad codes show up as Aviso.interstitialId, bannerId and secondaryInterstitialId once the
		// settings load.
		TestHost.PARSE_SERVER.put("Aviso", "c8hOrbimEQ", new JSONObject()
				.put("Interstitial", "s").put("Banner", "t").put("Interstitialsec", "s")
				.put("Url", "http://example.com/app").put("Activo", activo).put("Pais", pais).put("Tipoaviso", tipoaviso));
	}

	/** Launches Aviso and waits until it shows the notice or has gone on to the start screen. */
	private Aviso launch() throws Exception {
		// Several tests launch more than once in one process, and each launch must initialize
		// Parse afresh.
		ParseReset.reset();
		final Aviso aviso = Robolectric.setupActivity(Aviso.class);
		// R.id.titulo exists only once the notice layout is set, so the wait ends on either
		// outcome; TestHost.waitUntil fails the test after about ten seconds.
		TestHost.waitUntil(() -> aviso.isFinishing() || aviso.findViewById(R.id.titulo) != null);
		return aviso;
	}

	private static void assertOpensStartScreen(Aviso aviso) {
		// nextStarted takes the intent off the shadow's queue, so each call checks the next start
		// in order.
		assertEquals(StartActivity.class.getName(), TestHost.nextStarted(aviso));
		assertTrue(aviso.isFinishing());
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Test
	public void consentIsAskedOnFirstRunOnlyAndOkLoadsTheSettings() throws Exception {
		context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit().clear().commit();
		ParseReset.reset();
		final Aviso aviso = Robolectric.setupActivity(Aviso.class);
		AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies", shadowOf(consent).getTitle());
		assertFalse(shadowOf(consent).isCancelable());
		assertTrue(((TextView) shadowOf(consent).getView()).getText().toString().contains("See details"));
		assertFalse(aviso.isFinishing());

		// The neutral button stores isFirstRun false and goes on to load the settings. With no
		// Aviso object stored, that ends on the start screen.
		consent.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(context.getSharedPreferences("localPreferences", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));
		TestHost.waitUntil(aviso::isFinishing);
		assertOpensStartScreen(aviso);

		// Clearing the shadow's record makes the next check see only dialogs from the second
		// launch, where a ProgressDialog shows instead of consent.
		ShadowAlertDialog.reset();
		assertOpensStartScreen(launch());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void firstLoadSchedulesTheRemindersOnceAndBootSchedulesThemAgain() throws Exception {
		launch();
		launch();
		// There are two launches yet only one explicit broadcast to ReceiverBootCompleted, because
		// the first launch sets primeraVezBroad to false.
		long broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ReceiverBootCompleted.class.getName())).count();
		assertEquals(1, broadcasts);
		assertFalse(preferences().getBoolean("primeraVezBroad", true));

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(2, alarms.size());
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : alarms) {
			// The one-shot alarm has interval 0 and fires after 24 hours, which is now + 24 ×
			// 3,600,000 = now + 86,400,000 ms, allowed 60,000 ms of slack. The repeating alarm
			// fires after 120 hours and repeats every 120.
			long hours = alarm.getIntervalMs() == 0 ? 24 : 120;
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(now + hours * AlarmManager.INTERVAL_HOUR, alarm.getTriggerAtMs(), 60000);
			if (alarm.getIntervalMs() != 0)
				assertEquals(120 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		}

		// Cancelling both first means the count below sees only the alarms set by the boot
		// broadcast.
		alarmManager.cancel(alarms.get(0).operation);
		alarmManager.cancel(alarms.get(1).operation);
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		assertEquals(2, shadowOf(alarmManager).getScheduledAlarms().size());
	}

	@Test
	public void reminderAlarmPostsTheNotificationThatOpensTheStartScreen() throws Exception {
		// Calling the receiver by hand sets the alarms without launching Aviso; sending the next
		// alarm's PendingIntent acts as that alarm firing.
		new ReceiverBootCompleted().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();

		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals(context.getString(R.string.service_notification_ticker), notification.tickerText.toString());
		assertEquals(context.getString(R.string.service_notification_title), shadowOf(notification).getContentTitle().toString());
		assertEquals(context.getString(R.string.service_notification_text), shadowOf(notification).getContentText().toString());
		assertTrue(notification.getLargeIcon() != null);
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(3, notification.vibrate.length);
		assertTrue(notification.sound != null);

		// getSavedIntent gives the intent wrapped by the PendingIntent, so tapping the
		// notification opens StartActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void remoteSettingsReplaceTheAdCodesAndAnInactiveNoticeOpensTheStartScreen() throws Exception {
		// With Activo false, the ad codes are still applied, yet primeraVez stays true because no
		// notice was shown.
		settings(false, "todos", "1");
		assertOpensStartScreen(launch());
		assertEquals("s", Aviso.interstitialId);
		assertEquals("t", Aviso.bannerId);
		assertEquals("s", Aviso.secondaryInterstitialId);
		assertTrue(preferences().getBoolean("primeraVez", true));
	}

	@Test
	public void noticeIsShownOnceAndItsCloseButtonAppearsAfterTwoSeconds() throws Exception {
		settings(true, "todos", "1");
		Aviso aviso = launch();
		assertFalse(aviso.isFinishing());
		assertEquals("Oops", ((TextView) aviso.findViewById(R.id.titulo)).getText().toString());
		assertTrue(((TextView) aviso.findViewById(R.id.contenido)).getText().toString().startsWith("There is a new version"));
		View close = aviso.findViewById(R.id.button_close);
		// The close button starts GONE and turns VISIBLE only after two seconds of main-looper
		// time have passed.
		assertEquals(View.GONE, close.getVisibility());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertOpensStartScreen(aviso);

		// Closing the notice stores primeraVez false, so the next launch skips the notice even
		// though Activo is still true.
		assertFalse(preferences().getBoolean("primeraVez", true));
		assertOpensStartScreen(launch());
	}

	@Test
	public void noticeOkOpensTheUrlAndComingBackOrBackOpensTheStartScreen() throws Exception {
		settings(true, "todos", "2");
		Aviso aviso = launch();
		aviso.findViewById(R.id.ok).performClick();
		// The URL is opened for a result; handing back RESULT_CANCELED drives Aviso's
		// onActivityResult, which goes on to StartActivity.
		Intent view = shadowOf(aviso).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/app", view.getDataString());
		shadowOf(aviso).receiveResult(view, android.app.Activity.RESULT_CANCELED, null);
		assertOpensStartScreen(aviso);

		// Sets primeraVez back so the notice shows again for the next case.
		preferences().edit().putBoolean("primeraVez", true).commit();
		aviso = launch();
		assertFalse(aviso.isFinishing());
		aviso.onBackPressed();
		assertOpensStartScreen(aviso);

		// With no app for the Url, OK goes on to the start screen.
		preferences().edit().putBoolean("primeraVez", true).commit();
		aviso = launch();
		// With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
		// no activity resolves. The test expects Aviso to go on to the start screen anyway.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		aviso.findViewById(R.id.ok).performClick();
		assertOpensStartScreen(aviso);
	}

	@Test
	public void countryListIsMatchedAgainstTheLocale() throws Exception {
		// Pais is a comma list compared with the locale's country. Robolectric's default locale is
		// en-US, so fr,de misses and the flag stays true, while fr,US matches.
		settings(true, "fr,de", "1");
		assertOpensStartScreen(launch());
		assertTrue(preferences().getBoolean("primeraVez", true));

		settings(true, "fr,US", "1");
		assertFalse(launch().isFinishing());
	}

	@Test
	@Config(qualifiers = "es-rES")
	public void noticeSpeaksTheLocalesLanguage() throws Exception {
		// The es-rES qualifier gives country ES, which matches Pais, and the notice comes in
		// Spanish.
		settings(true, "ES", "2");
		Aviso aviso = launch();
		assertEquals("Stop", ((TextView) aviso.findViewById(R.id.titulo)).getText().toString());
		assertTrue(((TextView) aviso.findViewById(R.id.contenido)).getText().toString().startsWith("Tú necesitas"));
	}

	@Test
	public void missingObjectBadObjectOrNoNetworkOpenTheStartScreen() throws Exception {
		// No Aviso object is stored, so the query finds nothing and Aviso goes on.
		assertOpensStartScreen(launch());

		TestHost.freshProcess();
		// A null Activo leaves that key out, yet the ad codes are still taken from the object.
		settings(null, "todos", "1");
		assertOpensStartScreen(launch());
		assertEquals("s", Aviso.interstitialId);

		TestHost.freshProcess();
		settings(true, "todos", "1");
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the settings are not applied, so interstitialId keeps the
		// freshProcess value a.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertOpensStartScreen(launch());
		assertEquals("a", Aviso.interstitialId);
	}

	@Test
	public void analyticsSeesAvisoStartAndStop() throws Exception {
		// stop runs onStop, so the EasyTracker stub logs both calls in order.
		Robolectric.buildActivity(Aviso.class).setup().stop();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EasyTracker");
		assertEquals("activityStart Aviso", logs.get(0).msg);
		assertEquals("activityStop Aviso", logs.get(1).msg);
	}
}
