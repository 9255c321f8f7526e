/*
 * Shows a paged, searchable list of dictionary entries (Voce) from Data, with ads around the list.
 * onCreate wires the views, starts the ads, reads the list type from the intent, sizes the paging
 * buttons, hooks up listeners and launches LongOperation. LongOperation queries the current page
 * in the background, then installs a ListaAdapter and calls setPager, which recomputes the page
 * count. The paging buttons and the spinner adapter change pageCorrente or tipologia and rerun
 * LongOperation, while Enter in the search box reloads page 0 synchronously through refreshData.
 * Tapping a row opens DetailActivity, and the ad callbacks log events and show the interstitial
 * once it is loaded.
 */
package com.ralvaza.italianofree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.italianofree.database.Data;
import com.ralvaza.italianofree.database.Voce;

import java.util.ArrayList;

/**
 * Implementing AdListener lets onCreate register this activity on the interstitial and both loaded
 * banners, so all their callbacks arrive in the same methods below.
 */
public class ListaActivity extends Activity implements AdListener {
	private Data data;

	/**
	 * Zero-based index of the displayed page; it always stays between 0 and totPage because avanti
	 * and indietro check both bounds.
	 */
	private int pageCorrente;
	private int totPage;
	private int idPadreCorrente;
	private int type;

	private ListaAdapter adapterVoci;
	private ArrayList<Voce> lista;

	private TextView txtRicerca;
	private TextView txtTitolo;
	private TextView txtPager;
	private ListView lswLista;
	private ImageView imgIndietro;
	private ImageView imgAvanti;
	private boolean flagCercaVociCategorie;

	private AdView adViewFullSizeBanner;
	private AdView adViewSmartBanner;
	private AdView adViewBanner;
	private AdView adViewLeaderboard;
	private AdView adViewRect;
	// Hold a reference to the current displayed ad
	private AdView lastVisibleAdView = null;

	private InterstitialAd interstitial;

	/**
	 * Category filter passed to Data; -1 is what spinner position 0 ("Vedi tutti") maps to, so the
	 * first draw of position 0 does not trigger a reload.
	 */
	int tipologia = -1;	
	

	/**
	 * arr_images, strings and subs are parallel arrays indexed by spinner position, and
	 * getCustomView reads all three at the same index, so they must keep the same length and
	 * order.
	 */
	int[] arr_images = { R.drawable.tutti, R.drawable.lemma,
			R.drawable.verbo, R.drawable.medica,
			R.drawable.modo, R.drawable.mitologia,
			R.drawable.informatica, R.drawable.acronimo,
			R.drawable.finanza, R.drawable.colore,
			R.drawable.poker };

	String[] strings = { "Vedi tutti", "Lemmi",
			"Voci dei verbi", "Medicina", "Modi di dire",
			"Mitologia", "Informatica",
			"Acronimi", "Finanza", "Colori",
			"Poker" };

	/**
	 * These totals are fixed labels shown under each category name, not counts read from Data.
	 */
	String[] subs = { "173.415 voci totali",
			"112.576 voci totali", " 29.287 voci totali",
			" 12.095 voci totali",
			"  6.566 voci totali", "  6.141 voci totali",
			"  3.793 voci totali",
			"  1.471 voci totali",
			"    640 voci totali", "    442 voci totali",
			"    404 voci totali" };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista);
		
		
		loadInterface();

		// Create the interstitial.
		interstitial = new InterstitialAd(this,
				getResources().getString(R.string.admob_id));
		interstitial.setAdListener(this);


		// The interstitial is not shown here; onReceiveAd shows it once it reports ready.
		interstitial.loadAd(new AdRequest());

		

		// ------------- BANNER DELLE PUBBLICITA' -------------------
		AdRequest adRequest = createAdRequest();
		// Reference the views defined in the layout XML file
		// and then call loadAd on each

		adViewBanner = (AdView) findViewById(R.id.adViewBanner);
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);

		adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);

		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);

		// Make the Smart Banner visible on startup
		adViewSmartBanner.setVisibility(AdView.VISIBLE);
		lastVisibleAdView = adViewSmartBanner;


		// ------------- FINE BANNER DELLE PUBBLICITA' -------------------
		txtTitolo.setText(getIntent().getStringExtra("titolo"));
		pageCorrente = 0;
		data = new Data(this);

		// Falls back to TYPE_ENCICLOPEDIA when the caller sets no type; the value drives the
		// query, the options menu, the row text and the type handed to DetailActivity.
		type = getIntent().getIntExtra("type", Data.TYPE_ENCICLOPEDIA);

		Display display = getWindowManager().getDefaultDisplay();
		int widthScreen = display.getWidth();
		int heightScreen = display.getHeight();

		Log.e("Mitologia", "widthScreen =" + String.valueOf(widthScreen));
		Log.e("Mitologia", "heightScreen =" + String.valueOf(heightScreen));

		// The bitmap of precedenti_200 gives the natural size of the paging buttons, which is
		// compared with the screen width below.
		BitmapDrawable bd1 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.precedenti_200);

		int buttonHeight = bd1.getBitmap().getHeight();
		int buttonWidth = bd1.getBitmap().getWidth();

		// Two buttons wider than the screen: give each half of the width
		if (buttonWidth * 2 > widthScreen) {

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					imgIndietro.getLayoutParams());
			// Example: a 480-pixel screen with a 300-pixel bitmap gives 600 > 480, so each button
			// becomes 240 wide and is pinned to opposite edges.
			layout.width = (widthScreen / 2);
			layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			imgIndietro.setLayoutParams(layout);

			layout = new RelativeLayout.LayoutParams(imgAvanti
					.getLayoutParams());
			layout.width = (widthScreen / 2);
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imgAvanti.setLayoutParams(layout);

		}

		imgIndietro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				indietro();
			}
		});

		imgAvanti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				avanti();
			}
		});

		// All three callbacks are empty, so typing alone never starts a search.
		txtRicerca.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Enter key starts the search
		txtRicerca.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Returning true consumes the Enter key, while any other
				// key falls through to the text field.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					refreshData();
					ret = true;

				}
				return ret;
			}
		});
		
		
		
		// The first load runs page 0 with the progress dialog, using the title, type and default
		// filters set above.
		new LongOperation().execute("");
		

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (type == Data.TYPE_CRONOLOGIA) {
			openOptionsMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		data.svuotaListaCronologia();
		finish();
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean ret = true;
		if (type == Data.TYPE_CRONOLOGIA) {
			
			menu.add(1, 1, 1, "Svuota lista");
			
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.layout.menu, menu);
		} else {
			ret = false;
		}
		return ret;
	}

	private void setPager() {
		// The count uses the same filters as getVoci, so the total matches the rows on screen.
		int totale = data.getCountVoci(txtRicerca.getText().toString(), type,
				idPadreCorrente, flagCercaVociCategorie, tipologia);
		// totPage is the index of the last page: 450 results give pages 0, 1 and 2, and avanti()
		// lets pageCorrente reach totPage.
		totPage = (totale - 1) / Data.ELEMENTS_FOR_PAG;
		// Pages hold 200 rows; the last one holds the rest.
		int elementiCorrenti = Math.min(Data.ELEMENTS_FOR_PAG, totale
				- pageCorrente * Data.ELEMENTS_FOR_PAG);

		// Example: 450 results on pageCorrente 2 give min(200, 450 - 400) = 50 and "50 di 450
		// risultati [Pagina 3 di 3]"; zero results give totPage (-1)/200 = 0 and "0 di 0 risultati
		// [Pagina 1 di 1]".
		txtPager.setText(String.valueOf(elementiCorrenti) + " di "
				+ String.valueOf(totale) + " risultati [Pagina "
				+ String.valueOf((pageCorrente + 1)) + " di "
				+ String.valueOf(totPage + 1) + "]");
	}

	private void loadInterface() {
		lswLista = (ListView) findViewById(R.id.lswVoci);
		txtPager = (TextView) findViewById(R.id.txtPager);
		txtRicerca = (TextView) findViewById(R.id.txtRicerca);
		imgAvanti = (ImageView) findViewById(R.id.imgAvanti200);
		imgIndietro = (ImageView) findViewById(R.id.imgIndietro200);
		txtTitolo = (TextView) findViewById(R.id.txtTitolo);

		// This adapter also applies the category filter from its getView.
		Spinner mySpinner = (Spinner) findViewById(R.id.spinner);
		mySpinner.setAdapter(new MyAdapter(ListaActivity.this,
				R.layout.spinner_row, strings));

	}

	/**
	 * Unlike LongOperation, this runs the query on the UI thread with no progress dialog, and it
	 * strips the newlines that Enter may have put in the text.
	 */
	private void refreshData() {
		String testo = txtRicerca.getText().toString();
		testo = testo.replaceAll("\n", "");
		// A new search starts from the first page.
		pageCorrente = 0;
		lista = data.getVoci(pageCorrente, testo, type, idPadreCorrente,
				flagCercaVociCategorie, tipologia);
		adapterVoci = new ListaAdapter(ListaActivity.this, R.layout.lista_row,
				lista);
		lswLista.setAdapter(adapterVoci);
		setPager();
	}

	/**
	 * totPage comes from the last setPager, so the limit matches the last loaded result.
	 */
	private void avanti() {
		if (pageCorrente < totPage) {
			pageCorrente++;
			new LongOperation().execute("");
		}
	}

	private void indietro() {
		if (pageCorrente > 0) {
			pageCorrente--;
			new LongOperation().execute("");
		}
	}

	@SuppressWarnings("deprecation")
	private void goDettaglio(int id, String tipoVoce) {
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("id", id);
		int newType = type;

		if (type == Data.TYPE_CRONOLOGIA) {
			if (tipoVoce.equalsIgnoreCase("DIZIONARIO"))
				newType = Data.TYPE_ENCICLOPEDIA;
			else
				newType = Data.TYPE_VERBI;
		}

		intent.putExtra("type", newType);
		intent.putExtra("titolo", "Definizione del lemma");
		startActivity(intent);
	}

	/**
	 * Draws one Voce per row, choosing the icon from its tipologia and the background from its
	 * position in the list.
	 */
	class ListaAdapter extends ArrayAdapter<Voce> {

		private ArrayList<Voce> items;

		public ListaAdapter(Context context, int textViewResourceId,
				ArrayList<Voce> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			// A recycled row is reused; a new one is inflated without a parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_row, null);
			}

			final Voce voceRow = items.get(position);
			if (voceRow != null) {
				RelativeLayout sfondo = ((RelativeLayout) v
						.findViewById(R.id.rlRigaLista));

				ImageView icona = (ImageView) v.findViewById(R.id.icona);

				// A tipologia with no case here, such as 1, sets no icon, so the row keeps the
				// icon from the layout or from its recycled view.
				switch (voceRow.tipologia) {
				case 0:
					icona.setImageResource(R.drawable.lemma);
					break;
				case 2:
					icona.setImageResource(R.drawable.modo);
					break;

				case 3:
					icona.setImageResource(R.drawable.verbo);
					break;
				case 4:
					icona.setImageResource(R.drawable.colore);
					break;
				case 5:
					icona.setImageResource(R.drawable.acronimo);
					break;
				case 6:
					icona.setImageResource(R.drawable.informatica);
					break;
				case 7:
					icona.setImageResource(R.drawable.finanza);
					break;
				case 8:
					icona.setImageResource(R.drawable.medica);
					break;
				case 9:
					icona.setImageResource(R.drawable.poker);
					break;

				case 10:
					icona.setImageResource(R.drawable.mitologia);
					break;
				}

				// A one-item list gets cella_alta, because position 0 is tested first.
				if (position == 0) {
					sfondo.setBackgroundResource(R.drawable.cella_alta);

				} else if (position == items.size() - 1) {
					sfondo.setBackgroundResource(R.drawable.cella_bassa);
				} else {
					sfondo.setBackgroundResource(R.drawable.cella_centro);
				}
				TextView testo = (TextView) v.findViewById(R.id.testo_voce);
				// History rows show the key and its date on two lines.
				if (type == Data.TYPE_CRONOLOGIA) {
					testo.setText(voceRow.chiave + "\n" + voceRow.data);
				} else {
					testo.setText(voceRow.chiave);
				}
			
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// History rows open the entry they point to through idChiave; other rows
						// open their own id.
						if (type == Data.TYPE_CRONOLOGIA) {
							goDettaglio(voceRow.idChiave, voceRow.tipo);
						} else {
							goDettaglio(voceRow.id, "-1");
						}
					}
				});

			}
			return v;
		}

	}

	/**
	 * Each execute uses a new instance: onPreExecute hides the keyboard, reads the search text and
	 * shows the dialog, doInBackground loads pageCorrente, and onPostExecute rebinds the list and
	 * refreshes the pager.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		/** progress dialog to show user that the search is processing. */
		private ProgressDialog dialog;
		private String testo;

		@Override
		protected String doInBackground(final String... args) {

			// Fills the shared lista field from the background thread with the search text read in
			// onPreExecute. The adapter is built only afterwards, on the UI thread.
			testo = testo.replaceAll("\n", "");
			lista = data.getVoci(pageCorrente, testo, type, idPadreCorrente,
					flagCercaVociCategorie, tipologia);
			return "Executed";
		}

		@Override
		protected void onPostExecute(final String result) {
			dialog.dismiss();
			adapterVoci = new ListaAdapter(ListaActivity.this,
					R.layout.lista_row, lista);
			lswLista.setAdapter(adapterVoci);

			setPager();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtRicerca.getWindowToken(), 0);
			// The text is read here on the UI thread so doInBackground does not touch the view.
			testo = txtRicerca.getText().toString();
			dialog = new ProgressDialog(ListaActivity.this);
			dialog.setMessage("Ricerca in corso...");
			dialog.show();

		}

		@Override
		protected void onProgressUpdate(final Void... values) {
		}
	}

	/**
	 * Spinner adapter for the category filter, with a custom row for both the closed view and the
	 * dropdown.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		public MyAdapter(Context ctx, int txtViewResourceId,
				String[] objects) {
			super(ctx, txtViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		// Maps the spinner position to the tipologia filter and reloads on change
		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			// Example: position 3 "Medicina" maps to 8, the value ListaAdapter draws with the
			// medica icon; a position with no case leaves 0.
			int myTipologia = 0;
			switch (pos) {
			case 0:
				myTipologia = -1;
				break;
			case 1:
				myTipologia = 0;
				break;
			case 2:
				myTipologia = 3;
				break;
			case 4:
				myTipologia = 2;
				break;
			case 5:
				myTipologia = 10;
				break;
			case 7:
				myTipologia = 5;
				break;
			case 9:
				myTipologia = 4;
				break;
			case 8:
				myTipologia = 7;
				break;
			case 10:
				myTipologia = 9;
				break;
			case 3:
				myTipologia = 8;
				break;

			case 6:
				myTipologia = 6;
				break;
			}

			// The reload runs whenever the spinner redraws its selected view with a different
			// filter, and it returns to page 0 because the new filter changes the total.
			if (tipologia != myTipologia) {
				System.err.println("getView: TIPOLOGIA CAMBIATA!!!! "
						+ strings[pos]);
				tipologia = myTipologia;
				pageCorrente = 0;
				new LongOperation().execute("");
			}
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.spinner_row, parent, false);
			TextView label = (TextView) row.findViewById(R.id.company);
			label.setText(strings[position]);

			TextView sub = (TextView) row.findViewById(R.id.sub);
			sub.setText(subs[position]);

			ImageView icon = (ImageView) row.findViewById(R.id.image);
			icon.setImageResource(arr_images[position]);

			return row;
		}

	}

	@Override
	public void onDismissScreen(Ad ad) {
		// These logging callbacks also receive banner events, because both banners use this
		// listener.
		Log.d(_Interstitials_Class, "Dismissing screen");
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		Log.d(_Interstitials_Class, "I failed to receive an ad");

	}

	private static String _Interstitials_Class = "Interstitials_Class";

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(_Interstitials_Class, "Leaving application");

	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(_Interstitials_Class, "Presenting screen");
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d(_Interstitials_Class, "I received an ad");

		// Banner loads also arrive here, so the isReady check keeps the interstitial from being
		// shown before it has loaded.
		if (interstitial.isReady()) {
			interstitial.show();
		}

	}

    /** Determine if the device has an extra large screen. */
    public static boolean isExtraLargeScreen(Context context) {
        // Keeps only the size bits of screenLayout and compares them with the extra-large size
        // constant.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /** Create a new ad request. */
    public static AdRequest createAdRequest() {
        // The request carries no extra settings; both banners use it as is.
        AdRequest adRequest = new AdRequest();
 
        return adRequest;
    }

}
