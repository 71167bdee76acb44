/*
 * Collects two names and two dates, showing the inherited banner and interstitial ads. Each date
 * field opens a DatePickerDialog; selectedDateTarget records which field asked, so onDateSet
 * writes the chosen date into it as dd/MM/yyyy. The first press of Next ever only opens
 * StarsDialogo. Later presses check that all four fields are filled and then move on to
 * ScannerActivity.
 */
package com.zenroro.simulator.game;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatosActivity extends BaseAdActivity implements	DatePickerDialog.OnDateSetListener , View.OnClickListener {

	LinearLayout bannerContainer;
	private EditText yourNameField, herHisNameField;
	private TextView yourDateView, herHisDateView;
	/**
	 * -1 means no field has asked yet, 0 means your date and 1 means her/his date.
	 */
	private int selectedDateTarget = -1;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datos);


		bannerContainer = findViewById(R.id.hueco_banner);
		Typeface font = Typeface.createFromAsset(getAssets(), "AnabelleScript.ttf");
		Typeface labelFont = Typeface.createFromAsset(getAssets(), "peacechild.ttf");

		// Show the banner ads inside bannerContainer
		showBannerAd(bannerContainer);

		showInterstitialAd();


		yourNameField = findViewById(R.id.edtYourName);
		herHisNameField = findViewById(R.id.edtHerHisName);
		yourDateView = findViewById(R.id.pickYourDate);
		herHisDateView = findViewById(R.id.pickHerHisDate);


		
		//set fonts
		TextView label=findViewById(R.id.txtYourData);
		label.setTypeface(font);
		label=findViewById(R.id.txtHerHisData);
		label.setTypeface(font);
		label=findViewById(R.id.txtYourName);
		label.setTypeface(labelFont);
		label=findViewById(R.id.txtHerHisName);
		label.setTypeface(labelFont);
		label=findViewById(R.id.txtYourDate);
		label.setTypeface(labelFont);
		label=findViewById(R.id.txtHerHisDate);
		label.setTypeface(labelFont);
		label=findViewById(R.id.txtNext);
		label.setTypeface(font);
		yourNameField.setTypeface(font);
		herHisNameField.setTypeface(font);
		yourDateView.setTypeface(font);
		herHisDateView.setTypeface(font);

		//onClick Listeners
		ImageView imgNext=findViewById(R.id.imgNext);
		imgNext.setOnClickListener(this);
		yourDateView.setOnClickListener(this);
		herHisDateView.setOnClickListener(this);


	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this,StartActivity.class));
		finish();
		// StartActivity is launched and this screen finished before the default back handling
		// runs.
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// The two ifs test different ids, so at most one branch runs per click.
		if (view.getId() == R.id.imgNext) validateAndContinue();
		if (view.getId() == R.id.pickYourDate|| view.getId() == R.id.pickHerHisDate) {

			if (view.getId() == R.id.pickYourDate) selectedDateTarget = 0;
			else if (view.getId() == R.id.pickHerHisDate) selectedDateTarget = 1;
			// The picker opens on today's date.
			Calendar calendar = Calendar.getInstance();
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
		}

	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {


		// Starting from now and overwriting year, month and day keeps the month zero-based on both
		// sides. For example, 5 March 2020 arrives with monthOfYear 2 and is shown as
		// "05/03/2020".
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, monthOfYear);
		cal.set(Calendar.DATE, dayOfMonth);
		SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");

		// With target -1, nothing is written.
		if (selectedDateTarget == 0) yourDateView.setText(formatDate.format(cal.getTime()));
		else if (selectedDateTarget == 1) herHisDateView.setText(formatDate.format(cal.getTime()));



	}

	private void validateAndContinue(){
		boolean continueAccess = true;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// On the first press ever the flag is cleared and StarsDialogo opens without any
		// validation, so the user has to press Next again.
		if (preferences.getBoolean("primeraV", true)) {
			preferences.edit().putBoolean("primeraV",false).commit();
			openStarsDialog();

		} else
		{
			// All four fields are checked rather than stopping at the first failure, so every
			// empty field is marked at once, and setError(null) clears earlier marks.
			if(yourNameField.getText().length()==0){
				continueAccess = false;
				yourNameField.setError("Error");
			}else{
				yourNameField.setError(null);
			}

			if(yourDateView.getText().length()==0){
				continueAccess = false;
				yourDateView.setError("Error");
			}else{
				yourDateView.setError(null);
			}
			if(herHisNameField.getText().length()==0){
				continueAccess = false;
				herHisNameField.setError("Error");
			}else{
				herHisNameField.setError(null);
			}
			if(herHisDateView.getText().length()==0){
				continueAccess = false;
				herHisDateView.setError("Error");
			}else{
				herHisDateView.setError(null);
			}
			if(continueAccess){
				Intent intent=new Intent(this,ScannerActivity.class);
				startActivity(intent);
				// Finishing means back from ScannerActivity does not return to this form.
				finish();
			}
		}





	}

	public void openStarsDialog(){
		Intent intent=new Intent(this,StarsDialogo.class);
		startActivity(intent);
	}
}
