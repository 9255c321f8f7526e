/*
 * Shows one dictionary record, chosen by the "id" intent extra, in a zoomable WebView under a
 * heading taken from the "titolo" extra. onCreate loads the record, starts an interstitial and two
 * banner ads, sets up zoom, and then calls refreshData. refreshData builds an HTML page from the
 * record's desc, plus an optional asset image named after its id. The activity is the ad listener
 * for the interstitial and both banners, so onReceiveAd runs for any of them and shows the
 * interstitial once it is ready.
 */
package com.ralvaza.italianofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.italianofree.database.Data;
import com.ralvaza.italianofree.database.Voce;

import java.io.IOException;
import java.io.InputStream;

public class ZoomActivity extends Activity implements AdListener {

	private TextView titolo;
	public Voce voceSel;
	private WebView wvDettaglio;
	private InterstitialAd interstitial;

	// banner AdView
	private AdView adViewBanner;
	
	// smart banner AdView
	private AdView adViewSmartBanner;
	
	// leaderboard AdView
	private AdView adViewLeaderboard;
	
	// full size banner AdView
	private AdView adViewFullSizeBanner;

	// rect Adview
	private AdView adViewRect;
	
	private AdView lastVisibleAdView = null;

	/**
	 * 
	 * Called when the activity is first created.
	 * 
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom);

		// With no "id" extra the lookup gets -1. This must run before refreshData, which reads
		// voceSel.id and voceSel.desc.
		voceSel = new Data(this).dettaglioLemma(getIntent().getIntExtra("id", -1));

		wvDettaglio = (WebView) findViewById(R.id.wvDettaglioZoom);

		// Create the interstitial.

		interstitial = new InterstitialAd(this, getResources().getString(
				R.string.admob_id));

		// Create ad listener
		interstitial.setAdListener(this);

		// Begin loading your interstitial.
		interstitial.loadAd(new AdRequest());

		// The same empty request object is passed to both banners.
		AdRequest adRequest = createAdRequest();

		// Start loading the ad in the background.
		adViewBanner = (AdView) this.findViewById(R.id.adViewBanner);
		
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);
		

	
		adViewSmartBanner = (AdView) this.findViewById(R.id.adViewSmart);
		
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);
		adViewSmartBanner.setVisibility(View.VISIBLE);
		lastVisibleAdView = adViewSmartBanner;
		

		wvDettaglio.setFocusable(false);
		wvDettaglio.invokeZoomPicker();
		wvDettaglio.getSettings().setBuiltInZoomControls(true);

		// Zoom Web View itself
		wvDettaglio.getSettings().setLoadWithOverviewMode(true);
		// Together with overview mode, this starts the page zoomed out to fit the screen width.
		wvDettaglio.getSettings().setUseWideViewPort(true);

		titolo = (TextView) findViewById(R.id.txtTitoloZoom);
		Intent i = getIntent();
		titolo.setText(i.getStringExtra("titolo"));
		// Called last because it needs both wvDettaglio and voceSel to be set.
		refreshData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	private void refreshData() {
		boolean imgPresent = false;
		try {
			// For example, id 42 opens asset "42.jpg". A missing file throws IOException and the
			// image counts as absent.
			InputStream ims = getResources().getAssets().open(
					voceSel.id + ".jpg");
			// A zero-length file is also treated as absent.
			imgPresent = ims.available() > 0;
			ims.close();
		} catch (IOException e) {
			imgPresent = false;
		}

		// With an image, this block holds the img tag followed by a second copy of desc. Without
		// one, it is empty.
		String strima = (imgPresent ? "\t<div style=\"background-color:transparent;\"><img width=\"100%\" src=\""
				+ voceSel.id + ".jpg\"/></div>"
				+ "\t<div style=\"background-color:transparent;\">"
				+ voceSel.desc + "</div>"
				: "");

		// desc is inserted as-is three times when an image exists (bold heading, image caption,
		// body text) and twice otherwise.
		String navText = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<html>"
				+ "\t<head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head>"
				+ "\t<body style=\"background-color:transparent;\">"
				+ "\t<div><font color=\"#2b5982\" size=\"5\"><b>"
				+

				voceSel.desc + "</b></font></div>" +

				strima +

				"\t<div style=\"background-color:transparent;\"><font size=\"4\">"

				+ voceSel.desc + "</font></div>" + "</body>" + "</html>";
		// This base URL lets the relative src "42.jpg" resolve inside the app's assets.
		wvDettaglio.loadDataWithBaseURL("file:///android_asset/", navText,
				"text/html", "utf-8", null);

	}

	// **************************** ADMOB CALLBACK
	// METHODS***************************************/

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad");

		// Banner loads also arrive here, so the isReady check stops the interstitial from being
		// shown before it has loaded.
		if (interstitial.isReady()) {
			interstitial.show();
		}
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d("Interstitials_Class", "I failed to receive an ad");
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d("Interstitials_Class", "Presenting screen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d("Interstitials_Class", "Dismissing screen");
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d("Interstitials_Class", "Leaving application");
	}

	public static boolean isExtraLargeScreen(Context context) {
		// Keeps only the size bits of screenLayout and compares them with the extra-large size
		// value.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/**
	 * Returns a fresh request with no targeting set.
	 */
	public static AdRequest createAdRequest() {
		AdRequest adRequest = new AdRequest();

		return adRequest;
	}

}
