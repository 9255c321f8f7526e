/*
 * Shows one verb or one entry in a WebView, picked by the "type" and "id" intent extras, and
 * offers controls to resize text, switch links on or off, mail the content, mark a favourite and
 * hear the headword spoken. onCreate reads the record through Data, loadInterface binds the views
 * and reads the stored font size, and refreshData rebuilds the whole HTML page from isVerbo,
 * verbo, voceSel, fontSize and mostraIperLink. The link toggle, the font buttons and in-page links
 * all end by calling refreshData. Following a link inside an entry swaps voceSel in place instead
 * of opening another activity.
 */
package com.ralvaza.italianofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.italianofree.database.Coniugazione;
import com.ralvaza.italianofree.database.ConiugazioneAltro;
import com.ralvaza.italianofree.database.Data;
import com.ralvaza.italianofree.database.Verbo;
import com.ralvaza.italianofree.database.Voce;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * As AdListener, the same callbacks receive events from the interstitial and from both banners;
 * onReceiveAd ignores which ad arrived.
 */
public class DetailActivity extends Activity implements AdListener {

	private Verbo verbo;
	private TextView titolo;
	private WebView wvDettaglio;
	private ImageView btmFontUp;
	private ImageView btmFontDown;
	private ImageView wiki;
	private ImageView btmMail;
	private ImageView btmPreferiti;
	/**
	 * Bounds for fontSize, set in onCreate to 4 and 7. The value goes straight into HTML font size
	 * attributes, whose scale runs from 1 to 7.
	 */
	private int minFontSize;
	private int maxFontSize;
	private int fontSize;

	/**
	 * Entry shown when isVerbo is false; replaced whenever an in-page link is followed.
	 */
	private Voce voceSel;

	private AdView adViewBanner;
	private AdView adViewSmartBanner;
	private AdView adViewFullSizeBanner;
	private AdView adViewRect;
	private AdView adViewLeaderboard;

	private AdView lastVisibleAdView = null;
	private InterstitialAd interstitial;
	/**
	 * Chooses, in every builder and handler, between the verbo and voceSel fields.
	 */
	private Boolean isVerbo = false;
	/**
	 * 1 shows voceSel.testoHiper, 0 shows voceSel.desc.
	 */
	private int mostraIperLink = 1;
	/**
	 * Shared by the mail handler and refreshData; each overwrites it completely before use.
	 */
	private String testo;
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id));
		interstitial.setAdListener(this);
		// The interstitial is shown from onReceiveAd once it reports ready.
		interstitial.loadAd(new AdRequest());

		// One request object is passed to both banner loads.
		AdRequest adRequest = createAdRequest();

		adViewBanner = (AdView) findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);

		adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);
		lastVisibleAdView = adViewSmartBanner;

		this.minFontSize = 4;
		this.maxFontSize = 7;

		final Data data = new Data(this);

		this.voceSel = new Voce();
		// A missing "type" extra defaults to -1 and so falls to the entry branch; a missing "id"
		// is passed on as -1.
		if (getIntent().getIntExtra("type", -1) == Data.TYPE_VERBI) {
			this.isVerbo = true;
			this.verbo = data.leggiVerbo(getIntent().getIntExtra("id", -1));
		} else {
			voceSel = data.dettaglioLemma(getIntent().getIntExtra("id", -1));
			Log.e("DETTAGLIO", "Desc in onCreate=[" + voceSel.desc + "]");
		}

		loadInterface();

		final ToggleButton tb = ((ToggleButton) findViewById(R.id.toggleButton1));
		// Starts checked, matching the initial mostraIperLink of 1.
		tb.setChecked(true);
		tb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read from the button label after the click has flipped it: if the
				// label now reads "Off" in any case, links are hidden.
				if (tb.getText().toString().equalsIgnoreCase("Off")) {
					mostraIperLink = 0;
				} else {
					mostraIperLink = 1;
				}

				refreshData();
			}
		});

		this.btmFontUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps stay within the bounds: at 7 a press does nothing, at 5 it gives 6, which
				// is stored through Data and the page is rebuilt.
				if (fontSize < maxFontSize) {
					fontSize++;
					Data data = new Data(DetailActivity.this);
					data.setFontSize(fontSize);
					refreshData();
				}
			}
		});

		this.btmFontDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fontSize > minFontSize) {
					fontSize--;
					Data data = new Data(DetailActivity.this);
					data.setFontSize(fontSize);
					refreshData();
				}
			}
		});

		this.btmMail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent supportomail = new Intent(Intent.ACTION_SEND);
				supportomail.setType("text/html");

				// The mail body repeats the page content as plain tags without tables, because
				// Html.fromHtml turns it into styled text for EXTRA_TEXT.
				if (isVerbo) {
					testo = "<html><body><br>";
					testo += "<br><b>Tipo : </b>" + verbo.getTipoVerbo();
					testo += "<br><b>Ausiliare : </b>" + verbo.getAusiliare();
					testo += "<br><b>Modello : </b>" + verbo.getModello();
					testo += "<br><b>Copertura : </b>" + verbo.getCopertura();
					testo += "<br><b>Regolarit&agrave; : </b>" + verbo.getRegolarita();

					for (Coniugazione con : verbo.getConiugazioni()) {
						testo += "<br>";
						testo += "<br><b><font size=\"" + fontSize + "\">" + con.getConiugazione()
								+ " - " + con.getTempo() + "</font></b></th></tr>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getIo() + "</font>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getTu() + "</font>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getEgli() + "</font>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getNoi() + "</font>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getVoi() + "</font>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getEssi() + "</font><br><br>";
					}

					for (ConiugazioneAltro con : verbo.getConiugazioneAltro()) {
						testo += "<br>";
						testo += "<br><b><font size=\"" + fontSize + "\">" + con.getTempo() + " - "
								+ con.getTipo() + "</font></b>";
						testo += "<br><font size=\"" + fontSize + "\">" + con.getConiugazione()
								+ "</font><br><br>";
					}

				} else {
					testo = voceSel.desc;
				}

				if (isVerbo)
					supportomail.putExtra(Intent.EXTRA_SUBJECT, ("Verbo:" + verbo.getNomeVerbo()));
				else
					supportomail.putExtra(Intent.EXTRA_SUBJECT, voceSel.chiave);

				supportomail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(testo));
				startActivity(Intent.createChooser(supportomail, "Invia tramite Email..."));
			}
		});

		this.wiki.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				// The empty string is passed only to satisfy execute; the task builds its own
				// address.
				String url = "";
				PlayChiaveAsync t = new PlayChiaveAsync();
				t.execute(url);
			}

		});

		this.btmPreferiti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag both in the database and in memory, then updates only the icon,
				// so no page rebuild is needed.
				if (voceSel.preferito == 1) {
					data.settaPreferito(0, voceSel.id);
					voceSel.preferito = 0;
				} else {
					data.settaPreferito(1, voceSel.id);
					voceSel.preferito = 1;
				}

				btmPreferiti.setBackgroundResource(voceSel.preferito == 1 ? R.drawable.puls_preferito_si
						: R.drawable.puls_preferito_no);
			}
		});

		wvDettaglio.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("DETTAGLIO", url);

				boolean consumato = false;
				if (url.contains("id=")) {
					Log.e("DETTAGLIO contiene ID", url);
					int idVoce = Integer.parseInt(url.replace("file:///android_asset/id=", ""));
					voceSel = data.dettaglioLemma(idVoce);
					Log.e("DETTAGLIO", "Desc in onCreate=[" + voceSel.desc + "]");
					// Rebinding also re-reads the stored font size, before refreshData redraws
					// with the new entry.
					loadInterface();
					titolo.setText("Voce: " + voceSel.chiave);
					refreshData();
					consumato = true;
				}

				return consumato;
			}
		});

		// Draws the first page once all handlers are in place.
		refreshData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Binds every view and reloads fontSize from Data; called from onCreate and again on each
	 * in-page link.
	 */
	private void loadInterface() {
		this.titolo = (TextView) findViewById(R.id.txtTitoloDettaglio);
		this.btmFontUp = (ImageView) findViewById(R.id.btmFontAumenta);
		this.btmFontDown = (ImageView) findViewById(R.id.btmFontDiminuisci);
		this.wiki = (ImageView) findViewById(R.id.btmWiki);
		this.btmMail = (ImageView) findViewById(R.id.btmEmail);
		this.btmPreferiti = (ImageView) findViewById(R.id.btmPreferito);
		this.wvDettaglio = (WebView) findViewById(R.id.wvDettaglio);
		wvDettaglio.setFocusable(false);

		wvDettaglio.invokeZoomPicker();
		wvDettaglio.getSettings().setBuiltInZoomControls(false);
		wvDettaglio.getSettings().setLoadWithOverviewMode(true);
		wvDettaglio.getSettings().setUseWideViewPort(true);

		// The link toggle and favourite button apply only to entries, so they are hidden for
		// verbs.
		if (isVerbo) {
			titolo.setText("Verbo: " + verbo.getNomeVerbo());
			ToggleButton tb = ((ToggleButton) findViewById(R.id.toggleButton1));
			tb.setVisibility(View.INVISIBLE);
			this.btmPreferiti.setVisibility(View.INVISIBLE);
		} else {
			titolo.setText("Voce: " + voceSel.chiave);
		}

		Data data = new Data(this);
		fontSize = data.getFontSize();
	}

	private void refreshData() {
		String spiegazione = "";
		if (isVerbo) {
			// A verb becomes one summary table, then one table per conjugation with its six person
			// forms, then one per ConiugazioneAltro row.
			spiegazione += "<br><center><table border=1 width='100%'>";
			spiegazione += "<tr><th>Tipo :</th><td>" + verbo.getTipoVerbo() + "</td></tr>";
			spiegazione += "<tr><th>Ausiliare :</th><td>" + verbo.getAusiliare() + "</td></tr>";
			spiegazione += "<tr><th>Modello :</th><td>" + verbo.getModello() + "</td></tr>";
			spiegazione += "<tr><th>Copertura :</th><td>" + verbo.getCopertura() + "</td></tr>";
			spiegazione += "<tr><th>Regolarit&agrave; :</th><td>" + verbo.getRegolarita() + "</td></tr></table></center><br>";

			for (Coniugazione con : verbo.getConiugazioni()) {
				spiegazione += "<center><table border=1  width='100%'>";
				spiegazione += "<tr><th><font size=\"" + fontSize + "\">" + con.getConiugazione()
						+ " - " + con.getTempo() + "</font></th></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getIo()
						+ "</font></td></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getTu()
						+ "</font></td></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getEgli()
						+ "</font></td></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getNoi()
						+ "</font></td></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getVoi()
						+ "</font></td></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getEssi()
						+ "</font></td></tr></table></center><br>";
			}

			for (ConiugazioneAltro con : verbo.getConiugazioneAltro()) {
				spiegazione += "<center><table border=1  width='100%'>";
				spiegazione += "<tr><th><b><font size=\"" + fontSize + "\">" + con.getTempo()
						+ " - " + con.getTipo() + "</font></b></th></tr>";
				spiegazione += "<tr><td><font size=\"" + fontSize + "\">" + con.getConiugazione()
						+ "</font></td></tr></table></center><br>";
			}
		} else {
			// Entries arrive as ready HTML; the toggle only picks the version with or without
			// links.
			if (mostraIperLink == 1)
				spiegazione = voceSel.testoHiper;
			else
				spiegazione = voceSel.desc;

			Log.e("DETTAGLIO", "Desc=[" + spiegazione + "] mostraIperLink=" + mostraIperLink);

			Log.e("loadInterface", "voceSel.preferito=" + voceSel.preferito);
			// The favourite icon is refreshed here too, so it follows voceSel after link
			// navigation.
			this.btmPreferiti.setBackgroundResource(voceSel.preferito == 1 ? R.drawable.puls_preferito_si
					: R.drawable.puls_preferito_no);
		}

		String css = "";
		String line;
		try {
			// Lines are joined without newlines; if the asset cannot be read the page is simply
			// built without styles.
			BufferedReader in = new BufferedReader(new InputStreamReader(this.getAssets().open("stileTabella.css")));

			while ((line = in.readLine()) != null) {
				css += line;
			}
			in.close();

		} catch (IOException e) {
		}

		// The headword always uses size 5, while the body uses the adjustable fontSize.
		testo = "<html><style media=\"screen\" type=\"text/css\">" + css + " </style>";
		testo += "	<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head>";
		testo += "	<body style=\"background-color:transparent;\">";
		testo += "	<div><font color=\"#2b5982\" size=\"5\"><b>"
				+ (isVerbo ? "VERBO: " + verbo.getNomeVerbo() : voceSel.chiave) + "</b></font></div>";
		testo += "	<div style=\"background-color:transparent;\"><font size=\"" + fontSize + "\">"
				+ spiegazione + "</font></div>" + "</body></html>";

		Log.e("DETAIL", testo);
		// The asset base URL is what makes the relative "id=" links reach shouldOverrideUrlLoading
		// in the form it parses, and lets the page refer to other assets.
		wvDettaglio.loadDataWithBaseURL("file:///android_asset/", testo, "text/html", "utf-8", null);
	}

	// Interstitials Ad Listener Methods

	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");
		// Any received ad, banner included, triggers this check, but the interstitial is shown
		// only once it is loaded.
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Interstitials_Class", "I failed to receive an ad");
	}

	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class", "Presenting screen");
	}

	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class", "Dismissing screen");
	}

	public void onLeaveApplication(Ad arg0) {
		Log.d("Interstitials_Class", "Leaving application");
	}

	public static boolean isExtraLargeScreen(Context context) {
		// Masks out the size bits of screenLayout and compares them with the extra-large constant.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Returns a fresh default request with no targeting set.
	 */
	public static AdRequest createAdRequest() {
		// AdView - Creare l'oggetto AdRequest per caricare l'annuncio
		AdRequest adRequest = new AdRequest();

		return adRequest;
	}

	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches and starts the audio
	 * off it, and onPostExecute closes the dialog. Errors are swallowed and "Executed" is still
	 * returned, so the dialog closes even when playback fails.
	 */
	private class PlayChiaveAsync extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog;

		@Override
		protected String doInBackground(String... params) {
			URI uri;
			try {
				Log.e("MAIN", "init mediaplayer");

				// One player at a time: the one of the last press is released first.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();

				// The five-argument URI constructor quotes illegal characters and toASCIIString
				// escapes the rest, so a headword such as "perché" goes out as "q=perch%C3%A9" and
				// spaces become "%20".
				uri = new URI(
						"http",
						"translate.google.com",
						"/translate_tts",
						("tl=it&q=" + (isVerbo ? verbo.getNomeVerbo() : voceSel.chiave)),
						null);

				String pathTTS = uri.toASCIIString();
				mediaPlayer.setDataSource(pathTTS);
				// prepare blocks until the stream is ready, which is why this runs in the
				// background task.
				mediaPlayer.prepare();
				mediaPlayer.start();
				Log.e("MAIN", "end mediaplayer");
			} catch (IOException e) {
			} catch (URISyntaxException e) {
			}
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DetailActivity.this);
			this.dialog.setMessage("Play....");
			this.dialog.show();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
