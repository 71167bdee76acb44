package com.zenroro.simulator.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * This screen works as a rating prompt with two choices: open the store listing or close.
 */
public class StarsDialogo extends Activity implements View.OnClickListener {
	private TextView title, contenido;
	private String pregunta = "", rate = "", no = "";
	private Button btn_rate, btn_no;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setFinishOnTouchOutside exists only from API 11, so older devices skip it. SuppressLint
		// silences the lint warning about the newer call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);

		}
		setContentView(R.layout.starsdialogo);
		// inicializamos los string
		pregunta = getResources().getString(R.string.pregunta);

		rate = getResources().getString(R.string.rate);
		no = getResources().getString(R.string.no);
		// inicializamos los campos
		title = findViewById(R.id.titulo);
		contenido = findViewById(R.id.contenido);
		Typeface font = Typeface.createFromAsset(getAssets(), "roboto.ttf");
		contenido.setTypeface(font);
		btn_rate = findViewById(R.id.btn_rate);
		btn_no = findViewById(R.id.btn_no);
		// mostramos los textos cargados desde strings.xml
		contenido.setText(pregunta);
		btn_rate.setText(rate);
		btn_no.setText(no);
		btn_rate.setOnClickListener(this);
		btn_no.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_rate:
			openMarket();
			break;
		case R.id.btn_no:
			finish(); // cerramos la caja de dialogo sin ninguna acción

			break;
		}
	}

	public void openMarket() {

		// The market scheme opens this package's store page. Finishing afterwards keeps the prompt
		// from showing again when the user comes back, and closes it where no store app is there.
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zenroro.simulator.game"));
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		}
		finish();

	}

	/* Ignora todas las teclas, incluida la de retroceso */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is never called, so the default back handling does not run. Since touching outside
		// is also disabled, the two buttons are the way out.
		return false;
	}

}
