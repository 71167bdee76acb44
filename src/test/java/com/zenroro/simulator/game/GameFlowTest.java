package com.zenroro.simulator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		assertNotSame(Typeface.DEFAULT, title.getTypeface());
		assertTrue(((LinearLayout) start.findViewById(R.id.hueco_banner)).getChildAt(0) instanceof AdView);
		assertEquals(start.loadingDialog, ShadowDialog.getLatestDialog());
		TestHost.waitUntil(() -> !start.loadingDialog.isShowing());
		assertTrue(AdManager.getInstance(start).isAdFailed());

		start.findViewById(R.id.imgInicioStart).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(DatosActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
