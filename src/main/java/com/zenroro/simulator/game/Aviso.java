/*
 * Decides what happens when the app starts. On the very first launch a consent dialog that cannot
 * be dismissed must be accepted before loadConfig runs. loadConfig sets up the notification alarms
 * once, shows a blocking progress dialog and, when a network is up, fetches one Parse record in
 * the background. That record can replace the ad unit ids kept in static fields, and it supplies a
 * url, an active flag, a country list and a notice type. showNotice runs only if the notice is
 * active, the locale matches a listed country and no notice has been shown before. Every other
 * outcome, including errors and being offline, leads to openStartScreen.
 */
package com.zenroro.simulator.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class Aviso extends Activity implements View.OnClickListener{

	/**
	 * Default shared preferences, assigned in loadConfig and again in scheduleNotifications; they
	 * hold the one-time flags "primeraVez" and "primeraVezBroad".
	 */
	private SharedPreferences preferences;
	String locale,country,interstitialAd,bannerAd,adType;
	private String title="", content="",  buttonText="";
	private TextView titleView,contentView;
	private Button okButton;
	private ImageView closeButton;
	private int retryCount = 0;
	String url = null;
	String secondaryInterstitialAd;
	/**
	 * Read from the record's "Activo" column; the notice can only be shown when this is true.
	 */
	boolean active = false;
	/**
	 * These statics keep their initial values unless the fetched record has non-null replacements,
	 * and they last for the life of the process rather than one activity instance.
	 */
	public static int launchCount = 1;
	public static String interstitialId = "a";
	public static String bannerId = "a";
	public static String secondaryInterstitialId = "t";
	/**
	 * Created in loadConfig and dismissed on each path that ends the load, before the notice or
	 * the start screen appears.
	 */
	ProgressDialog loadingDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The consent flag lives in its own private file, separate from the default preferences
		// that loadConfig uses.
		final SharedPreferences localPrefs = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		boolean isFirstRun = localPrefs.getBoolean("isFirstRun", true);
		// On first run loadConfig waits until OK is pressed; setCancelable(false) means the app
		// cannot move on without that press.
		if (isFirstRun)
		{
			// startup code
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false);
			builder.setTitle("Cookies");
			TextView message = new TextView(this);
			String messageString = "We use device identifiers to personalise content and ads, to provide social media features and to analyse our traffic. " +
					"We also share such identifiers and other information from your device with our social media, advertising and analytics partners.<br/> " +
					"<a href=\""+"http://www.google.com/intl/es/policies/privacy/partners"+"\">See details</a>";

			// Html.fromHtml turns the anchor into a link span, and LinkMovementMethod is what
			// makes a tap on that span open it.
			message.setText(Html.fromHtml(messageString));
			message.setMovementMethod(LinkMovementMethod.getInstance());
			message.setPadding(5, 0, 5, 0);
			builder.setView(message);
			builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// commit writes the flag before loadConfig starts, so the dialog is skipped
					// from the next launch on.
					localPrefs.edit().putBoolean("isFirstRun", false).commit();
					loadConfig();
				}

			});
			builder.show();
		}
		else
		{
			loadConfig();
		}
	}
	private void loadConfig()
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before the network check, so the alarms are set up even when the device is offline.
		scheduleNotifications();
		loadingDialog=new ProgressDialog(this);
		loadingDialog.setIndeterminate(true);
		loadingDialog.setMessage("Loading...");
		// Non-cancelable, so back cannot dismiss it while the query is still pending.
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		try{

			// Without a connection, Parse is never initialised and the user goes straight to the
			// start screen.
			if(isNetworkAvailable(this)){

				Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

				ParseQuery<ParseObject> query = ParseQuery.getQuery("Aviso");

				query.getInBackground("c8hOrbimEQ", new GetCallback<ParseObject>() {

					public void done(ParseObject aviso, ParseException e) {

						// A non-null exception, such as a missing object or a failed request,
						// dismisses the dialog and opens the start screen.
						if (e == null) {

							loadingDialog.dismiss();
							try {
								// Configuration.locale.toString() gives a form such as "es_ES",
								// which the country matching below searches with contains.
								locale = getResources().getConfiguration().locale.toString();
								interstitialAd = (String)aviso.get("Interstitial");
								bannerAd = (String)aviso.get("Banner");
								secondaryInterstitialAd = (String)aviso.get("Interstitialsec");
								// Null checks keep the previous or initial ids when the record
								// lacks a column.
								if (interstitialAd != null)interstitialId = interstitialAd;
								if (bannerAd != null)bannerId = bannerAd;
								if (secondaryInterstitialAd != null)secondaryInterstitialId = secondaryInterstitialAd;


								url = (String)aviso.get("Url");
								// The cast and unboxing throw if "Activo" is missing or has
								// another type; the catch below then sends the user to the start
								// screen.
								active = (Boolean)aviso.get("Activo");
								country=(String)aviso.get("Pais");
								adType=(String)aviso.get("Tipoaviso");



							} catch (Exception ee) {
								openStartScreen();
								return;

							}//using loop to find out the country
							// "primeraVez" makes the notice appear at most once; after it is
							// cleared, every later launch goes straight to the start screen.
							if (preferences.getBoolean("primeraVez", true)){

								if (active && country != null && country.length() != 0) {
									String[] toks = country.split(",");
									boolean visit = false;

									for (int i = 0; i < toks.length && !visit; i++)
									{
										if (locale.contains(toks[i])||"todos".equals(toks[i]))
										{
											visit = true;
										}
									}
									if (visit)
									{
										// The flag is cleared only when the notice is actually
										// shown, so a launch whose locale did not match can still
										// see it later.
										preferences.edit().putBoolean("primeraVez",false).commit();
										showNotice();
									}
									else openStartScreen();

								} else openStartScreen();
								}else openStartScreen();
						} else {
							loadingDialog.dismiss();
							openStartScreen();
						}
					}


				});

			}else{
				loadingDialog.dismiss();
			openStartScreen();}

		}
		catch (Exception e)
		{
			// Reached by exceptions thrown while setting up the query; exceptions inside the
			// callback are handled there.
			loadingDialog.dismiss();
			openStartScreen();
		}



	}

	/**
	 * Called only from the query callback, after the active and locale checks pass.
	 * setFinishOnTouchOutside exists only from Honeycomb on, which is why it is guarded.
	 */
	@SuppressLint("NewApi")
	public void showNotice()
	{
		//Check the version of the SDK
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			//Cancela que se cierre desde los lados
			setFinishOnTouchOutside(false);
		}

		//Set the view of Aviso
		setContentView(R.layout.aviso);
		// Type "1" selects the new-version text; any other value, including null, selects the
		// recommendation text, since "1".equals tolerates null.
		if ("1".equals(adType))
		{
			title = "Oops";
			content = "There is a new version available more optimized for Android > 2.3 and have more features " +
					"\nDonwload the new version" +
					"\nIts FREE";
			// Each check overwrites content, so the last matching code wins, and a locale matching
			// none keeps the English text; the title and button always stay English.
			if(locale.contains("es"))content="Hay una nueva version disponible mas optimizada para Android > 2.3 y tiene mas opciones." +
					"\nDescarga la nueva version" +
					"\nEs Gratis !";
			if(locale.contains("fr"))content="Une nouvelle version améliorée avec plus d'options est disponible pour Android > 2.3." +
					"\nTélécharge la nouvelle version." +
					"\nC'est gratuit !";
			if(locale.contains("ru"))content="Существует новая версия более оптимальная для Андроида >2.3 имеет больше инструментов." +
					"\nСкачай новую версию бесплатно.!";
			if(locale.contains("it"))content="\u00c9 disponibile una nuova versione ottimizzata per Android > 2.3 possiede pi\u00fa strumenti" +
					"\nScarica la nuova versione." +
					"\n\u00e8 gratis!";
			if(locale.contains("uk"))content="\u0414\u043e\u0441\u0442\u0443\u043f\u043d\u0430 \u043d\u043e\u0432\u0430, \u0431i\u043b\u044c\u0448 \u043e\u043f\u0442\u0438\u043ci\u0437\u043e\u0432\u0430\u043d\u0430 \u0432\u0435\u0440\u0441i\u044f \u0434\u043b\u044f \u0410\u043d\u0434\u0440\u043ei\u0434 >  2.3 \u044f\u043a\u0430 \u043c\u0430\u044d \u0431i\u043b\u044c\u0448\u0435 \u0438\u043d\u0441\u0442\u0440\u0443\u043c\u0435\u043d\u0442i\u0432." +
					"\n\u0417\u0430\u0432\u0430\u043d\u0442\u0430\u0436\u0443\u0439 \u043d\u043e\u0432\u0443 \u0432\u0435\u0440\u0441i\u044e.";
			if(locale.contains("tr"))content="Daha fazla Android> 2.3 daha fazla araç var için optimize edilmiş mevcut yeni bir sürümü var." +
					"\nYeni sürümünü indirin." +
					"\nBu Bedava var.";
			if(locale.contains("pl"))content="Jest nowa , zoptymalizowana  wersja dla systemu Android> 2.3 ma więcej narzędzi." +
					"\nPobierz nową wersję." +
					"\nZa darmo";
			if(locale.contains("bg"))content="Налице е нова  оптимизирана версия за Android> 2.3 има повече инструменти." +
					"\nИзтеглете новата версия." +
					"\nБезплатно.";
			if(locale.contains("pt"))content="Há uma nova versão disponível mais otimizado para Android> 2.3 e tem mais opções" +
					"\nBaixe a nova versão" +
					"\nÉ grátis!";
			if(locale.contains("de"))content="Es gibt eine neue Version optimiert für Android> 2.3 verfügbar, die weitere Optionen hast." +
					"\nDownloaden Sie die neue Version" +
					"\nEs ist kostenlos!";
			buttonText = "OK";
		}
		else
		{
			title = "Stop";
			content = "You need to download this other application if you like free applications." +
					"\nWe recommend it";
			// The same rule applies here: later locale checks override earlier ones, and English
			// is the fallback.
			if(locale.contains("es"))content="Tú necesitas descargar esta otra aplicacion si te gustan las aplicaciones gratuitas ." +
					"\nTe la recomendamos";
			if(locale.contains("fr"))content="Vous devez télécharger cette autre application si vous aimez les applications gratuites." +
					"\nNous recommandons";
			if(locale.contains("ru"))content="Вы должны скачать этот другое приложение, если Вам нравится бесплатных приложений." +
					"\nМы рекомендуем его";
			if(locale.contains("it"))content="È necessario scaricare altre applicazioni, se volete applicazioni gratuite." +
					"\nLo consigliamo";
			if(locale.contains("uk"))content="\u0412\u0438 \u043f\u043e\u0432\u0438\u043d\u043d\u0456 \u0437\u0430\u0432\u0430\u043d\u0442\u0430\u0436\u0438\u0442\u0438 \u0446\u0435\u0439 \u0456\u043d\u0448\u0438\u0439 \u0434\u043e\u0434\u0430\u0442\u043e\u043a, \u044f\u043a\u0449\u043e \u0412\u0430\u043c \u043f\u043e\u0434\u043e\u0431\u0430\u0454\u0442\u044c\u0441\u044f \u0431\u0435\u0437\u043a\u043e\u0448\u0442\u043e\u0432\u043d\u0438\u0445 \u0434\u043e\u0434\u0430\u0442\u043a\u0456\u0432." +
					"\n\u041c\u0438 \u0440\u0435\u043a\u043e\u043c\u0435\u043d\u0434\u0443\u0454\u043c\u043e \u0439\u043e\u0433\u043e";
			if(locale.contains("tr"))content="Sen ücretsiz uygulamalar isterseniz bu diğer uygulamayı indirmeniz gerekir." +
					"\nBiz bunu tavsiye";
			if(locale.contains("pl"))content="Należy pobrać tę inną aplikację, jeśli lubisz darmowe aplikacje." +
					"\nPolecamy";
			if(locale.contains("bg"))content="Вие трябва да изтеглите тази друга заявка, ако искате безплатни приложения." +
					"\nНие го препоръчвам";
			if(locale.contains("pt"))content="Você precisa baixar este outro aplicativo se você gosta de aplicações gratuitas." +
					"\nRecomendamos";
			if(locale.contains("de"))content="Sie müssen diese andere Anwendung herunterladen, wenn Sie kostenlose Anwendungen wie." +
					"\nWir empfehlen";
			buttonText = "OK";
		}
		//Search the widgets
		titleView = findViewById(R.id.titulo);
		// These ids come from R.layout.aviso, so the lookups only work after setContentView above.
		contentView = findViewById(R.id.contenido);
		okButton = findViewById(R.id.ok);
		closeButton = findViewById(R.id.button_close);

		//Set the content
		titleView.setText(title);
		contentView.setText(content);
		okButton.setText(buttonText);

		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		// The close button starts hidden and unclickable, while OK can be used at once.
		closeButton.setVisibility(View.GONE);
		closeButton.setClickable(false);

		// The Handler is created on the main thread, so the delayed runnable can touch views;
		// after 2000 ms it reveals the close button.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				closeButton.setVisibility(View.VISIBLE);
				closeButton.setClickable(true);
			}
		}, 2000);
	}

	public void openStartScreen(){
		Intent intent=new Intent(getApplicationContext(),StartActivity.class);
		startActivity(intent);
		// Finishing removes this screen from the back stack, so back from StartActivity does not
		// return to the notice.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//Press OK
			case R.id.ok:
				openUrl();
				break;
			//Press button close
			case R.id.button_close:
				openStartScreen();
				break;
			default:
				break;
		}
	}
	//Opens the notice's url; falls back to a bare VIEW intent if that fails, and to the start
	//screen if nothing handles that either
	public void openUrl()
	{
		// Request code 1 ties either launch to onActivityResult, which then opens the start
		// screen.
		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		try{
			i.setData(Uri.parse(url));
			startActivityForResult(i, 1);
		}catch(Exception e)
		{
			try{
				startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW), 1);
			}catch(ActivityNotFoundException notFound)
			{
				openStartScreen();
			}
		}
	}
	//Go to the start screen when coming back from the url
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only openUrl uses request code 1, so returning from the opened page always leads to the
		// start screen.
		if(requestCode == 1)
		{
			openStartScreen();
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed finishes this activity, and the start screen is then launched in its
		// place.
		openStartScreen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Google Analytics tracking
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with activityStart in onStart, so analytics sessions follow the visible lifetime
		// of the screen.
		EasyTracker.getInstance(this).activityStop(this);
	}
	//checks the status of internet
	private boolean isNetworkAvailable(Activity activity){
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, and all three
		// conditions must hold.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
	}
	//schedules the notifications on the first run
	public void scheduleNotifications() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag is cleared before sending, so this explicit broadcast to ReceiverBootCompleted,
		// which sets the alarms, goes out only once per set of preference data.
		if (preferences.getBoolean("primeraVezBroad",true))
		{
			preferences.edit().putBoolean("primeraVezBroad",false).commit();
			sendBroadcast(new Intent(this, ReceiverBootCompleted.class));
		}

	}




}
