/*
 * Gives the tests one PARSE_SERVER, registered with the Parse SDK when this class first loads.
 * Each test's setUp calls freshProcess, then the test fills PARSE_SERVER and starts activities,
 * reading the results with nextStarted and waitUntil.
 */
package com.zenroro.simulator.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.parse.Parse;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import parseserver.ParseServerStandIn;

/**
 * The host's part of a run under Robolectric: the Parse server stand-in plugged into the SDK
 * once, the app's static state set back to how a fresh process has it, and a bounded wait on the
 * main looper.
 */
class TestHost {

	static final ParseServerStandIn PARSE_SERVER = new ParseServerStandIn();

	static {
		// Runs once per JVM; setUp's call to freshProcess loads the class, so this runs before any
		// test initializes Parse.
		Parse.addParseNetworkInterceptor(PARSE_SERVER);
	}

	/** Static fields live on between tests in one JVM: start each test as a new process. */
	static void freshProcess() throws Exception {
		PARSE_SERVER.clear();
		Aviso.interstitialId = "a";
		Aviso.bannerId = "a";
		Aviso.secondaryInterstitialId = "t";
		// Nulling the static instance through reflection makes the next AdManager.getInstance
		// build a new one, so its failed flag starts anew.
		Field instance = AdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The class of the activity that the given one started last, or null. */
	static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Runs the main looper, with short sleeps for background work, until the condition holds. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		// At most 1000 rounds of idle plus a 10 ms sleep gives about ten seconds; the assert then
		// fails instead of hanging.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}
}
