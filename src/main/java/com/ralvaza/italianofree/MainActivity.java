/*
 * Builds the app's start screen as either a list menu or a grid of image buttons placed by hand
 * for a few exact screen widths. Every choice from the list, the grid or the options menu leads to
 * clickMenu, which opens a list screen, the credits screen or an email chooser. The activity is
 * the listener for the interstitial and both banners, so the first ad that loads from any of them
 * can show the interstitial. A dialog offers the full version, and an AsyncTask copies a zipped
 * database out of the assets and unpacks it, showing a progress dialog while it works.
 */
package com.ralvaza.italianofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.ralvaza.italianofree.database.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All three ads set this activity as their listener, so the AdListener callbacks below run for the
 * interstitial and for both banners alike.
 */
public class MainActivity extends Activity implements AdListener {

	// chiavi delle mappe passate a LazyAdapter
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_DURATION = "duration";
	static final String KEY_ARTIST = "artist";
	static final String KEY_SONG = "song";
	static final String KEY_THUMB_URL = "thumb_url";

	// PUB BANNER
	private AdView adViewBanner;
	// PUB SMART BANNER
	private AdView adViewSmartBanner;
	private AdView adViewFullSizeBanner;
	private AdView adViewLeaderboard;
	private AdView adViewRect;

	// PUB FULL SCREEN
	private InterstitialAd interstitial;

	/**
	 * Only ever set to the smart banner in onCreate.
	 */
	private AdView lastVisibleAdView = null;

	private RelativeLayout relativeLayout;
	/**
	 * Widths of the middle button in rows 1 to 3. spostaButton writes them for column 2 and reads
	 * them for column 3 of the same row, so column 2 has to be placed first.
	 */
	private int widthBottoneCentroRiga1=0;
	private int widthBottoneCentroRiga2=0;
	private int widthBottoneCentroRiga3=0;
	/**
	 * False selects the hand-placed button grid. onCreate sets it to true first and back to false
	 * only for the widths spostaButton handles.
	 */
	private Boolean menuNormale = false;

	/**
	 * The order matters: a list row at position p calls clickMenu(p + 1), so these entries must
	 * stay in the order of the ids 1 to 6 that clickMenu handles. Only the title and the picture
	 * resource are read here.
	 */
	VoceMenu vociMenu[] = { 
			new VoceMenu("Lista alfabetica", 1, R.drawable.butt_menu_01_icona),
			new VoceMenu("Verbi", 0, R.drawable.butt_menu_02_icona),
			new VoceMenu("Preferiti", 0, R.drawable.butt_menu_03_icona),
			new VoceMenu("Contribuisci", 163, R.drawable.butt_menu_04_icona),
			new VoceMenu("Cronologia", 2, R.drawable.butt_menu_05_icona),
			new VoceMenu("Info", 141315, R.drawable.butt_menu_06_icona)
	};	

	LazyAdapter adapter;
	ListView list;
	private Button btmMenu1,btmMenu2,btmMenu3,btmMenu4,btmMenu5,btmMenu6,btmMenu7,btmMenu8,btmMenu9;
	private LongOperation copiaDatabase;
	/**
	 * Resizes a menu button to fit a square box that depends on the screen width, keeping its
	 * bitmap's aspect ratio. It then sets its margins and alignment for the given row and column
	 * and returns the same Button. For widths outside the switch cases the button is returned
	 * untouched.
	 */
	Button spostaButton(Button buttOriginale,int riga,int colonna, int idNomeImmagine,int widthScreen ,int heightScreen) 
	{
		int top1 = 0;
		int top2 = 0;
		int top3 = 0;
		int maxWidht = 0;
		int maxHeight = 0;
		int margin = 0;

		BitmapDrawable bd1; 
		// The size comes from the drawable's bitmap, not from the view, so it works before layout
		// has measured anything.
		bd1=(BitmapDrawable)this.getResources().getDrawable(idNomeImmagine);
		int buttonHeight = bd1.getBitmap().getHeight();
		int buttonWidth  = bd1.getBitmap().getWidth();

		// DIERSE CONFIGURAZIONI DI SCHERMO
		switch (widthScreen)
		{
		case 320:
			maxWidht = 75; 
			maxHeight = 75; 
			margin = 25; 
			top1 =  53;
	     	top2 =  142+13;
	     	top3 =  255;

			break;

		case 480:
			maxWidht = 120; 
			maxHeight = 120; 
			margin = 30; 
			top1 =  80;
	     	top2 =  250+10;
	     	top3 =  440;

			// On a 480 by 854 screen the rows move down: 80, 260 and 440 become 110, 300 and 490.
			if (heightScreen == 854)
			{
				top1+=30;
				top2+=30+10;
				top3+=40+10;
			}

			break;

		case 600:
			maxWidht = 150; 
			maxHeight = 150; 
			margin = 50; 
			top1 =  110; 
			top2 =  320+30; 
			top3 =  540+15; 
			if (heightScreen == 1024){
				top1 =  110; 
				top2 =  300+30; 
				top3 =  525+15;
			}

			break;

		case 640:
			maxWidht = 150; 
			maxHeight = 150; 
			margin = 50; 
			top1 =  110; 
			top2 =  300+30; 
			top3 =  520+15; 
			break;

		case 720:
			maxWidht = 170;
			maxHeight = 170; 
			margin = 50; 
			top1 =  180;
	     	top2 =  450+20;
	     	top3 =  740+15;

			break;

		case 800:
			maxWidht = 170; 
			maxHeight = 170; 
			margin = 50; 
			top1 =  160; 
			top2 =  390+20; 
			top3 =  665+15; 

			break;

		// No new layout parameters are set, so the button keeps what the XML gives it.
		default: return buttOriginale; // lascio com'è
		}

		int newWidth;
		int newHeight;

		// CALCOLO DI NEWWIDTH NEWHEIGHT
		// if W>H => if NewWidth=maxWidth + i=100% => newHeight=H*NewWidth/W
		if (buttonWidth > buttonHeight )
		{
			// The longer side fills the box. At width 480 a 200x100 bitmap gives newWidth 120 and
			// newHeight 120*100/200 = 60; the integer division truncates.
			newWidth = maxWidht; 
			newHeight = maxWidht*buttonHeight/buttonWidth;
		}
		else //if W<=H => if NewHeight=maxHeight + i=100% => newWidth=W*NewHeight/H
		{
			newHeight = maxHeight; 
			newWidth = maxHeight*buttonWidth/buttonHeight;
		}

		// New parameters are copied from the current ones and extra rules are added, so any size
		// or rules the XML already set carry over.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(buttOriginale.getLayoutParams());

		if (colonna==1) 
		{
			layout.leftMargin =  margin;
			layout.addRule(RelativeLayout.ALIGN_LEFT);
		}
		if (colonna==2) 
		{
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (riga ==1 )
			{
				// Kept for the column 3 button of the same row, which needs half of this width to
				// work out its left margin.
				widthBottoneCentroRiga1 = newWidth;
			}
			if (riga ==2 )
			{
				widthBottoneCentroRiga2 = newWidth;
			}
			if (riga ==3 )
			{
				widthBottoneCentroRiga3 = newWidth;
			}

		}
		if (colonna==3) 
		{
			int newLeftMArgin = 0;
			layout.rightMargin =  margin;
			if (riga ==1 )	{
				// Needs btmMenu2 already assigned, since its id is the anchor for this button.
				layout.addRule(RelativeLayout.RIGHT_OF,btmMenu2.getId());
				// The space between the centre button's right edge and this button's left edge. At
				// width 480, with two buttons 120 wide and a margin of 30: 240 - 120 - 30 - 60 =
				// 30.
				newLeftMArgin = (widthScreen/2) - newWidth - margin - widthBottoneCentroRiga1/2;
			}
			if (riga ==2 )	{
				layout.addRule(RelativeLayout.RIGHT_OF,btmMenu5.getId());
				newLeftMArgin = (widthScreen/2) - newWidth - margin - widthBottoneCentroRiga2/2;
			}

			layout.leftMargin = newLeftMArgin;
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}

		// The top margin is a fixed offset for each row, so rows line up across the three columns.
		if (riga ==1 )
		{
			layout.topMargin = top1;
		}
		if (riga ==2 )
		{
			layout.topMargin = top2;
		}
		if (riga ==3 )
		{
			layout.topMargin = top3;
		}
		// Width and height are set last, which replaces the sizes copied from the old parameters.
		layout.width = newWidth;
		layout.height = newHeight;
		buttOriginale.setLayoutParams(layout);

		return buttOriginale;
	}


	// menu normale
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
        // Item ids match the cases of clickMenu, except that Info uses id 9, not 6.
        menu.add(1, 1, 1, "Lista alfabetica");
        menu.add(1, 2, 2, "Verbi");
        menu.add(1, 3, 3, "Preferiti");
        menu.add(1, 4, 4, "Contribuisci");
        menu.add(1, 5, 5, "Cronologia");
        menu.add(1, 9, 6, "Info");
        
        MenuInflater inflater = getMenuInflater();
        // Whatever R.layout.menu holds is added after the six items above. Their ids also go to
        // clickMenu through onOptionsItemSelected.
        inflater.inflate(R.layout.menu, menu);
        return true;
	}

	/**
	 * Turns a menu id into a navigation step. Ids 1, 2, 3 and 5 open ListaActivity with a type
	 * from Data and a title, 6 and 9 open CreditsActivity, and 4 starts an email chooser. Any
	 * other id starts ListaActivity with no extras.
	 */
	void clickMenu(int idMenu)
	{		
		Intent i;
		String titolo;
		i = new Intent(this, ListaActivity.class);
		switch(idMenu){
		case 1: // Lista Alfabetica
			i.putExtra("type",Data.TYPE_ENCICLOPEDIA);
			// Only the alphabetical list passes idPadre, with -1.
			i.putExtra("idPadre",-1);
			titolo="Schede";
			i.putExtra("titolo",titolo); 
			break;    
		case 2: // verbi
			i.putExtra("type",Data.TYPE_VERBI);
			titolo="Lista dei verbi";
			i.putExtra("titolo",titolo); 
			break;    	    	
		case 3: // preferiti
			i.putExtra("type",Data.TYPE_PREFERITI);
			titolo="Preferiti";
			i.putExtra("titolo",titolo); 
			break;  	    	
		case 4: // contribuisci
			// Sends an HTML body with a fixed subject and recipient, and the user picks the mail
			// app in the chooser.
			final Intent supportomail = new Intent(Intent.ACTION_SEND);
			supportomail.setType("text/html");
			supportomail.putExtra(Intent.EXTRA_SUBJECT, "Contributo per il dizionario di italiano:");
			String []to= {"supporto@devstudio.example"};
			supportomail.putExtra(Intent.EXTRA_EMAIL,to); 
			supportomail.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(">>" +
					"<br>>>" +
					"<br>>>" +
					"<br><br>Scrivi in testa alla mail la voce che vorresti venisse pubblicata nelle prossime versioni, comprensiva di spiegazione del lemma se possibile." +
					"<br><br>Lo staff di devstudio.example si occuperà della verifica/certificazione." +
					"<br><br>Se preferisci puoi usare questa stessa email per inviarci consigli, suggerimenti o segnalazione di bug." +
					"<br><br>Segui anche tutte le nostre App per Android & iOS, molte sono enciclopediche specifiche (mediche, anatomiche, astronomiche, mitologiche, informatiche, chimiche etc...), e potrebbero interessarti:" +
					"<br><a href='https://play.google.com/store/apps/developer?id=Marco+Bianchi'>Link al nostro Store Android</a>" +
					"<br><br>Grazie per il supporto!" +
					"<br>&nbsp;&nbsp;Lo staff di <a href='http://www.devstudio.example'>devstudio.example</a>"));
			startActivity(Intent.createChooser(supportomail, "Invia tramite Email..."));
			// Returns at once so that the ListaActivity intent built above is never started for
			// this choice.
			return;
		case 5: // cronologia
			i.putExtra("type",Data.TYPE_CRONOLOGIA);
			titolo="Cronologia delle voci aperte";
			i.putExtra("titolo",titolo); 
			break;  	    	
		case 6: // credits
		// Case 6 comes from the list and the grid, and case 9 from the options menu. Both fall
		// into the same branch.
		case 9: // voce "Info" del menu opzioni
			i = new Intent(this, CreditsActivity.class);
			titolo="Credits";
			i.putExtra("titolo",titolo); 
			break;    
		}
		startActivity(i);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item id goes to clickMenu, and the event is always reported as handled.
		clickMenu(item.getItemId());
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Display display = getWindowManager().getDefaultDisplay();
		// These values are raw pixel sizes. They are compared with exact numbers below and in
		// spostaButton, so a screen that is close but not equal gets the list menu.
		int widthScreen = display.getWidth();
		int heightScreen = display.getHeight();
		 Log.e("screen","widthScreen ="+String.valueOf(widthScreen)); 
		 Log.e("screen","heightScreen ="+String.valueOf(heightScreen)); 
	
		 menuNormale = true; // altrimenti menu a bottoni
		 // se la larghezza è una di quelle gestite da spostaButton
				if ( widthScreen==600 
						|| widthScreen==480
						|| widthScreen==640
						|| widthScreen==320
						|| widthScreen==720
						|| widthScreen==800
				   ) menuNormale=false;	

		 // The grid layout is used only for widths that spostaButton knows, so the default branch
		 // of its switch is never reached from here.
		 if (!menuNormale)  setContentView(R.layout.activity_main_hd);
		 else setContentView(R.layout.activity_main_ld);

		// full Screen add
		interstitial = new InterstitialAd(this, getResources().getString(R.string.admob_id)); // questo serve per unità pubblicitarie full screen
		interstitial.setAdListener(this);  // impostiamo l'ascolto degli eventi 
		// Loading starts straight away, and onReceiveAd shows the interstitial as soon as it is
		// ready.
		interstitial.loadAd(new AdRequest()); //e tutto questo lavoro fatto, scateniamo l'evento di caricare l'annuncio


		// PUB BANNER
		AdRequest adRequest = createAdRequest();
		// Both banners share the same AdRequest object.
		adViewBanner = (AdView) findViewById(R.id.adViewBanner);		
		adViewBanner.setAdListener(this);
		adViewBanner.loadAd(adRequest);	// mando richiesta


		// PUB SMART BANNER
		adViewSmartBanner = (AdView) findViewById(R.id.adViewSmart);		
		adViewSmartBanner.setAdListener(this);
		adViewSmartBanner.loadAd(adRequest);	// mando richiesta
		adViewSmartBanner.setVisibility(View.VISIBLE);	
		// The smart banner is made visible explicitly, which suggests the layout does not start it
		// as VISIBLE.
		lastVisibleAdView = adViewSmartBanner; 


		// alertdialog ok - cancel..
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("Versione FULL");
		// set dialog message
		alertDialogBuilder
		.setMessage("Questa che stai usando è una versione gratuita ma limitata.\nVuoi vedere la versione a completa?")
		.setCancelable(false)
		.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog,int id) {
					vediCompleta();
					} })
					.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel(); }  });		
		// setCancelable(false) means the dialog can only be closed with one of its two buttons. It
		// appears on every launch, on top of the menu.
		AlertDialog alertDialog = alertDialogBuilder.create();   // create alert dialog and show it
		alertDialog.show();

		// FINE ALERT CONFERMA VEDI COMPLETA

		if (menuNormale) 
		{
			TextView titolo = (TextView)findViewById(R.id.txtTitolo);
			titolo.setText(getString(R.string.app_name));
			
			ArrayList<HashMap<String, String>> righeMenu = new ArrayList<HashMap<String, String>>();
	        // una riga per ogni voce del menu
			for (int i = 0; i < vociMenu.length; i++) {
	            // creating new HashMap
	            HashMap<String, String> map = new HashMap<String, String>();
	            // Every row gets the same id, "10". The position in the list, not this value,
	            // decides the action.
	            map.put(KEY_ID, "10");
	            map.put(KEY_TITLE, vociMenu[i].getTitolo());
	            // The map holds only strings, so the drawable resource id is stored as its decimal
	            // text.
	            map.put(KEY_THUMB_URL, Integer.toString(vociMenu[i].getPhotoRes()) );
	            
	            // adding HashList to ArrayList
	            righeMenu.add(map);
	        }
			
	        list=(ListView)findViewById(R.id.list);
	        adapter=new LazyAdapter(this, righeMenu);
	        list.setAdapter(adapter);

	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			    @Override
			    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			      // Positions start at 0 and menu ids at 1, so row 0 becomes "Lista alfabetica"
			      // (1) and row 5 becomes credits (6).
			      clickMenu(position + 1);
			      Log.e("CLICK LISTA", "Cliccato su "+position);
			    }
			  });

		}
		else
		{

			btmMenu1 = (Button)findViewById(R.id.btmmenu1);
			btmMenu2 = (Button)findViewById(R.id.btmmenu2);
			btmMenu3 = (Button)findViewById(R.id.btmmenu3);
			btmMenu4 = (Button)findViewById(R.id.btmmenu4);
			btmMenu5 = (Button)findViewById(R.id.btmmenu5);
			btmMenu6 = (Button)findViewById(R.id.btmmenu6);

			// The order of calls matters: in each row the column 2 button has to be placed before
			// column 3, which reads its width and id.
			btmMenu1 = spostaButton(btmMenu1,1,1,R.drawable.butt_menu_01,widthScreen,heightScreen);
			btmMenu2 = spostaButton(btmMenu2,1,2,R.drawable.butt_menu_02,widthScreen,heightScreen);
			btmMenu3 = spostaButton(btmMenu3,1,3,R.drawable.butt_menu_03,widthScreen,heightScreen);
			btmMenu4 = spostaButton(btmMenu4,2,1,R.drawable.butt_menu_04,widthScreen,heightScreen);
			btmMenu5 = spostaButton(btmMenu5,2,2,R.drawable.butt_menu_05,widthScreen,heightScreen);
			btmMenu6 = spostaButton(btmMenu6,2,3,R.drawable.butt_menu_06,widthScreen,heightScreen);
		}	

		// The task runs on every launch. Whether it copies anything is decided in doInBackground,
		// by whether the archive already exists.
		copiaDatabase = new LongOperation();
		copiaDatabase.execute("");


		if (!menuNormale)
		{


			// The six buttons give clickMenu the ids 1 to 6, the same values that the list rows
			// produce.
			btmMenu1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickMenu(1);
				}
			});
			btmMenu2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickMenu(2);
				}
			});
			btmMenu3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickMenu(3);
				}
			});
			btmMenu4.setOnClickListener(new View.OnClickListener()  {
				public void onClick(View v) {
					clickMenu(4);
				}
			});
			btmMenu5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickMenu(5);
				}
			});	
			btmMenu6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					clickMenu(6);
				}
			});	

		}
	}


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDestroy() {
		// A copy still running must not keep its dialog on a screen that is gone; its own
		// dismiss then does nothing.
		copiaDatabase.dialog.dismiss();
		super.onDestroy();
	}

	// ascolto pub implementazione listener
	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Interstitials_Class", "I received an ad"); // debug

		// This runs when any of the three ads loads, so a banner loading can also trigger the
		// interstitial once it is ready.
		if(interstitial.isReady()) // se ce l'ha
			interstitial.show(); // lo mostriamo

	}

	// ascolto pub 
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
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


	public static boolean isExtraLargeScreen(Context context)
	{
		// screenLayout packs several flags, so the size bits are masked out before being compared
		// with the extra-large constant.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static AdRequest createAdRequest() 
	{
		// A new, empty request is made on each call.
		AdRequest adRequest = new AdRequest();
		return adRequest;
	}

	public void vediCompleta() 
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market string resource picks the store: "google", in any case, opens the market:
        // scheme, and any other value opens a web store address.
        if (getString(R.string.market).equalsIgnoreCase("google"))
        {
            intent.setData(Uri.parse("market://details?id=com.ralvaza.italiano"));
        }
        else
        {
            intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.ralvaza.italiano"));
        }
        startActivity(intent);
    }	
	
	/**
	 * Copies the zipped database from the assets into the app's databases folder and unpacks it
	 * there, off the UI thread. A progress dialog is shown while it works, and a toast reports the
	 * outcome.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> 
	{
		private ProgressDialog dialog;
		String nomeZipFrom; // da assets
		String nomeZipTo;  // in app path
		String dir;
		private File fileZipFrom;
		private File fileZipTo;
		/**
		 * Name of the unpacked database. The asset and the copied archive use this name with
		 * ".zip" added.
		 */
		String DBNAME = "italiano_155000_hiper.sqlite";

		@Override
		protected String doInBackground(String... params) {
			// se il file .zip della dir Databases NON esiste
			if (!fileZipTo.exists())
			{
				// SE NON ESISTE DEVO COPIARE DA FILE ASSETS AL DATABASES FOLDER
				try {
					Log.e("MAIN", "INIT copia....");
					// Runs only when the copied archive is missing, so its presence is what marks
					// setup as already done on later launches.
					OutputStream myOutput = new FileOutputStream(nomeZipTo);
					InputStream myInput = getAssets().open(nomeZipFrom); 
					//Transfer bytes from the input file to the output file
					byte[] buffer = new byte[1024];
					int length;
					// The asset is copied in 1024-byte chunks. read returns -1 at the end of the
					// stream, and that stops the loop.
					while ((length = myInput.read(buffer))>0){
						myOutput.write(buffer, 0, length);
					}
					//Close the streams
					myOutput.flush();
					myOutput.close();
					myInput.close();

					Log.e("MAIN", "FINE copia....");

					// scompatta il database nella dir dei database
					Log.e("MAIN", "INIT decompress....");
					// Decompress is given the asset name, the target folder and the database name.
					Decompress d = new Decompress(nomeZipFrom, dir,DBNAME);
					d.unzip();
					Log.e("MAIN", "FINE decompress....");

				} catch (IOException ioe) {
					// A failed copy or unpacking leaves no archive, so the next launch copies it again.
					fileZipTo.delete();
					return "Failed";
				}

			}

			// Also returned when the archive already existed and nothing was copied, so the
			// success toast appears on every launch.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) 
		{
			// The dialog is closed whatever the result. The toast text then depends on whether the
			// result is "Executed".
			dialog.dismiss();
			Toast.makeText(MainActivity.this, result.equals("Executed")
					? "Il database è stato correttamente inizializzato.\nOra è possibile utilizzare l'applicazione."
					: "Non è stato possibile inizializzare il database.\nRiavviare l'applicazione.",
					Toast.LENGTH_LONG).show();


		}

		@Override
		protected void onPreExecute() 
		{

			// Runs on the UI thread before doInBackground, so the paths and File fields are set
			// before the background thread reads them.
			dir = "/data/data/"+getPackageName()+"/databases/";
			nomeZipFrom = DBNAME+".zip";
			nomeZipTo = dir+DBNAME+".zip";

			// creo la dir dei database
			File dbDir = new File(dir);
			// mkdir creates only the last folder, which assumes the app's data folder already
			// exists.
			if (!dbDir.exists()) { dbDir.mkdir(); }

			// A File with a bare relative name, not an asset. It is used only for the log lines
			// below, and the copy opens the asset through getAssets().
			fileZipFrom = new File(nomeZipFrom);
			fileZipTo = new File(nomeZipTo);

			Log.e("MAIN", "nomeZipFrom=["+nomeZipFrom+"]");
			Log.e("MAIN", "nomeZipFromTo=["+nomeZipTo+"]");

			if (fileZipFrom.exists()) Log.e("MAIN", "fileZipFrom EXISTS YES");
			else Log.e("MAIN", "fileZipFrom EXISTS NO");

			if (fileZipTo.exists()) Log.e("MAIN", "fileZipTo EXISTS YES");
			else Log.e("MAIN", "fileZipTo EXISTS NO");


			// The dialog is shown before the background work starts and closed in onPostExecute or
			// in onDestroy.
			dialog = new ProgressDialog(MainActivity.this);
			dialog.setMessage("Sto copiando e scompattando il database sulla SD cards.\nQuesta operazione viene eseguita solo al primo lancio.\nIl tempo necesssario dipende dal proprio dispositivo...\nConsigliamo di attendere...");
			dialog.show();

		}

		@Override
		protected void onProgressUpdate(Void... values) 
		{
		}

	}



}
