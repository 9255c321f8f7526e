/*
 * Reads and updates the dictionary, verb, favourites and history tables through the shared
 * Database singleton taken in the constructor. List screens pair getVoci, which fetches one page
 * of ELEMENTS_FOR_PAG rows, with getCountVoci, which counts the same rows. Both pick a SQL
 * template by type, by whether a filter is given, and by tipologia. The detail readers leggiVerbo
 * and dettaglioLemma build model objects from cursors and then add a row to cronologia through
 * inserisciCronologia, so reading a detail also writes history. percorso walks the categorie
 * parent chain recursively.
 */
package com.ralvaza.italianofree.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds no state but the Database reference; each method that opens a cursor closes it before
 * returning.
 */
public class Data {
	
	 /**
	  * Values for the type argument of getVoci and getCountVoci; with any other value the query
	  * stays an empty string.
	  */
	 public static final int TYPE_ENCICLOPEDIA = 1;
	 public static final int TYPE_VERBI        = 2;
	 public static final int TYPE_PREFERITI    = 3;
	 public static final int TYPE_CRONOLOGIA   = 4;

	 /**
	  * Pattern used by now(): day/month/year with 24-hour time and seconds; history rows store
	  * their date as this text.
	  */
	 public static final String DATE_FORMAT_NOW = "dd/MM/yyyy HH:mm:ss";

	 
	 private Database db;
	 /**
	  * Page size for the LIMIT offset, count pair in getVoci: page n covers rows n*200 to
	  * n*200+199.
	  */
	 public static final int ELEMENTS_FOR_PAG = 200;
	 
	 
	 /**
	  * Filtered list templates bind three arguments in order: the LIKE pattern (filter plus '%', a
	  * prefix match made case-insensitive by lower()), the offset and the row count.
	  */
	 private final String QUERY_SELECT_VOCI = "SELECT id, chiave, tipologia FROM dizio_all WHERE lower(chiave) like lower(?)   " +
			" LIMIT ?, ?";
	 /**
	  * Count templates bind only the LIKE pattern, or nothing in their NOLIKE form.
	  */
	 private final String QUERY_SELECT_VOCI_COUNT = "SELECT COUNT(id) AS tot FROM dizio_all WHERE lower(chiave) like lower(?)";
	 
	 private final String QUERY_SELECT_VOCI_NOLIKE = "SELECT id, chiave, tipologia FROM dizio_all LIMIT ?, ?";
	 private final String QUERY_SELECT_VOCI_NOLIKE_COUNT = "SELECT COUNT(id) AS tot FROM dizio_all";


	 /**
	  * Adds a constant tipologia of 3, the same value getVoci passes when it builds verb Voce
	  * objects.
	  */
	 private final String QUERY_SELECT_VERBI = "SELECT id, nomeVerbo, tipoVerbo, 3 as tipologia FROM VERBO WHERE lower(nomeVerbo) like lower(?) " +
			" LIMIT ?, ?";
	 private final String QUERY_SELECT_VERBI_COUNT = "SELECT COUNT(id) AS tot FROM VERBO WHERE lower(nomeVerbo) like lower(?)";

	 /**
	  * Unlike the filtered form, this selects no tipologia column; getVoci reads none for verbs.
	  */
	 private final String QUERY_SELECT_VERBI_NOLIKE = "SELECT id, nomeVerbo, tipoVerbo FROM VERBO LIMIT ?, ?";
	 private final String QUERY_SELECT_VERBI_NOLIKE_COUNT = "SELECT COUNT(id) AS tot FROM VERBO";

	 
	 /**
	  * Selects the six columns the history branch of getVoci passes to its Voce constructor.
	  */
	 private final String QUERY_SELECT_CRONOLOGIA = "SELECT id, idChiave, tipo, chiave, data, tipologia " +
			"FROM cronologia WHERE lower(chiave) like lower(?)  LIMIT ?, ?";
	 private final String QUERY_SELECT_CRONOLOGIA_COUNT = "SELECT COUNT(id) AS tot FROM cronologia WHERE lower(chiave) like lower(?)";

	 private final String QUERY_SELECT_CRONOLOGIA_NOLIKE = "SELECT id, idChiave, tipo, chiave, data, tipologia FROM cronologia LIMIT ?, ?";
	 private final String QUERY_SELECT_CRONOLOGIA_NOLIKE_COUNT = "SELECT COUNT(id) AS tot FROM cronologia";
	 
	 /**
	  * Favourites are dizio_all rows with preferito=1, the flag written by settaPreferito.
	  */
	 private final String QUERY_SELECT_PREFERITI = "SELECT id, chiave, tipologia FROM dizio_all WHERE preferito=1 and " +
			 	"lower(chiave) like lower(?) LIMIT ?, ?";
	 private final String QUERY_SELECT_PREFERITI_COUNT = "SELECT COUNT(id) as tot FROM dizio_all " +
			 	"WHERE preferito=1  and lower(chiave) like lower(?) ";
	 private final String QUERY_SELECT_PREFERITI_NOLIKE = "SELECT id, chiave, tipologia FROM dizio_all where preferito=1 LIMIT ?, ?";
	 private final String QUERY_SELECT_PREFERITI_NOLIKE_COUNT = "SELECT COUNT(id) AS tot FROM dizio_all where preferito=1 ";


	 private final String QUERY_DETTAGLIO_VOCE = "SELECT id, voce, immagine_testo, desc, immagine, preferito " +
				"FROM wiki WHERE id = ?";
	 
	 /**
	  * Bound as (stato, id) by settaPreferito.
	  */
	 private final String QUERY_SETTA_PREFERITO = "UPDATE dizio_all SET preferito = ? " +
				"WHERE id = ?";
	 	
	 /**
	  * Finds a category link by its id_wiki column; used by getUrlWiki.
	  */
	 private final String QUERY_GET_URL = "SELECT link FROM categorie WHERE id_wiki = ?";
	 
	 /**
	  * Returns the parent id and key of one categorie row; percorso follows padre upward.
	  */
	 private final String QUERY_PERCORSO = "SELECT padre, chiave FROM categorie WHERE id = ?";
			 
			
	 /**
	  * getInstance may copy the database file from the assets and open it on first use, so
	  * building a Data can do file I/O.
	  */
	 public Data(Context context) {
		 this.db = Database.getInstance(context);
	 }
	 
	 /**
	  * Legge la lista di voci a partire dalla lettera indicata limitate per una
	  * certa pagina
	  */
	 public ArrayList<Voce> getVoci(int pagina, String filter, 
			 int type, int idPadre, boolean flagVociCategoria, int tipologia) {
		 ArrayList<Voce> listaVoci = new ArrayList<Voce>();
		 
	   	 String query = "";
	   	 
	   	 // A non-empty filter picks the LIKE templates; an empty filter picks the NOLIKE ones,
	   	 // which bind one argument fewer.
	   	 if (filter.length() > 0){
		   	 switch (type){
		   	 	case TYPE_ENCICLOPEDIA:
		   	 		query = QUERY_SELECT_VOCI;
		   	 		if (tipologia != -1) {
		   	 			// The tipologia value is spliced into the SQL as text: 'WHERE
		   	 			// lower(chiave)...' becomes 'WHERE tipologia=2 AND  lower(chiave)...'. The
		   	 			// template holds one WHERE, so only it changes.
		   	 			query = query.replace("WHERE", "WHERE tipologia="+tipologia+" AND ");
		   	 		}
		   	 		break;

			   	case TYPE_VERBI:
			   		query = QUERY_SELECT_VERBI;
			   		break;
			   		
			   	case TYPE_PREFERITI:
			   		query = QUERY_SELECT_PREFERITI;
			   		break;

			   	case TYPE_CRONOLOGIA:
		   	 		query = QUERY_SELECT_CRONOLOGIA;
		   	 		break;
		   	 }

	   	 } else {
		   	switch (type) {
		   	 	case TYPE_ENCICLOPEDIA:
		   	 		query = QUERY_SELECT_VOCI_NOLIKE;
		   	 		if (tipologia != -1) {
		   	 			// The unfiltered template has no WHERE, so the condition goes before
		   	 			// LIMIT: '... FROM dizio_all LIMIT ?, ?' becomes '... FROM dizio_all
		   	 			// WHERE tipologia=2 LIMIT  ?, ?'.
		   	 			query = query.replace("LIMIT", " WHERE tipologia="+tipologia+" LIMIT ");
		   	 		}
		   	 		break;

			   	case TYPE_VERBI:
			   		query = QUERY_SELECT_VERBI_NOLIKE;
			   		break;
			   		
			   	case TYPE_PREFERITI:
			   		query = QUERY_SELECT_PREFERITI_NOLIKE;
			   		break;

			   	case TYPE_CRONOLOGIA:
		   	 		query = QUERY_SELECT_CRONOLOGIA_NOLIKE;
		   	 		break;

		   	 }
	   	 }
	   	
	   	 
		String lettera = "a";
		if (filter.length() > 0 ) {
			lettera = filter.substring(0, 1);
		}
			
		query = query.replace("XXX", lettera);

		
		android.util.Log.e("DB", "Lettera:["+lettera+"] query=["+query+"]");
				
		Cursor cursorVoci = null;
		
		// Arguments follow template order. For example, filter 'cas' on page 2 binds 'cas%', '400'
		// and '200', giving rows 400 to 599 whose key starts with cas in any case.
		if (filter.length() > 0) {
			cursorVoci = db.query_select(query, new String[]{
					filter+"%",
					String.valueOf(pagina * ELEMENTS_FOR_PAG),
					String.valueOf(ELEMENTS_FOR_PAG) });			
		} else {
			android.util.Log.e("DB", query);
			cursorVoci = db.query_select(query, new String[] {
					String.valueOf(pagina * ELEMENTS_FOR_PAG),
					String.valueOf(ELEMENTS_FOR_PAG) });					
		}
		// Each type maps its columns onto a different Voce constructor. Verbs put tipoVerbo third
		// with a fixed tipologia of 3, and history rows also carry the source id, source kind and
		// timestamp.
		if (type == TYPE_VERBI) {
			while (cursorVoci.moveToNext()) {
				listaVoci.add(new Voce(
						cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
						cursorVoci.getString(cursorVoci.getColumnIndex("nomeVerbo")),
						cursorVoci.getString(cursorVoci.getColumnIndex("tipoVerbo")),
						3
						));					
			}
		} else if (type == TYPE_CRONOLOGIA) {

			while (cursorVoci.moveToNext()) {
				
				listaVoci.add(new Voce(
						cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
						cursorVoci.getInt(cursorVoci.getColumnIndex("idChiave")),
						cursorVoci.getString(cursorVoci.getColumnIndex("tipo")),
						cursorVoci.getString(cursorVoci.getColumnIndex("chiave")),
						cursorVoci.getString(cursorVoci.getColumnIndex("data")),
						cursorVoci.getInt(cursorVoci.getColumnIndex("tipologia"))
						));

			}		
		} else {
			// Encyclopedia and favourites rows share the same three-column shape.
			while (cursorVoci.moveToNext()) {
					
					listaVoci.add(new Voce(
							cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
							cursorVoci.getString(cursorVoci.getColumnIndex("chiave")),
							cursorVoci.getInt(cursorVoci.getColumnIndex("tipologia"))
							));
					
					
			}
		}

			
		cursorVoci.close();
		return listaVoci;
	
	 }
	 
	 /**
	  * Reads the options row with id 1; returns 0 when no such row exists.
	  */
	 public int getFontSize() {
		 Cursor cursorVoci = null;
		 String query = "Select valore from opzioni where id=1";
		 android.util.Log.e("DB", query);
		 cursorVoci = db.query_select(query, new String[0]);	
		 
		 int fontSize = 0;
		 while (cursorVoci.moveToNext()) {
			 fontSize = cursorVoci.getInt(cursorVoci.getColumnIndex("valore"));
		 }
		 
		 cursorVoci.close();
		 
		 return fontSize;
		 
	 }
	 
	 /**
	  * Builds a Verbo from three queries: the VERBO row by id, then conjugation rows and extra
	  * conjugation rows matched by verb name, each ordered by id.
	  */
	 public Verbo leggiVerbo(int idVerbo) {
		 Verbo verbo = new Verbo();
		 Cursor cursorVerbo = null;
		 
		 // idVerbo is an int, so the concatenation can only add a number to the SQL.
		 String query = "select * from VERBO where id="+idVerbo;
		 android.util.Log.e("DB", "Query VERBO:["+query+"]");
		 cursorVerbo = db.query_select(query, new String[0]);
		 
		 // If several rows matched, each later row overwrites the values set by the one before.
		 while (cursorVerbo.moveToNext()) {
			 String nomeVerbo = cursorVerbo.getString(cursorVerbo.getColumnIndex("nomeVerbo"));
			 String tipoVerbo = cursorVerbo.getString(cursorVerbo.getColumnIndex("tipoVerbo"));
			 String ausiliare = cursorVerbo.getString(cursorVerbo.getColumnIndex("ausiliare"));
			 String modello = cursorVerbo.getString(cursorVerbo.getColumnIndex("modello"));
			 String copertura = cursorVerbo.getString(cursorVerbo.getColumnIndex("copertura"));
			 String regolarita = cursorVerbo.getString(cursorVerbo.getColumnIndex("regolarita"));
			 
			 verbo.setNomeVerbo(nomeVerbo);
			 verbo.setTipoVerbo(tipoVerbo);
			 verbo.setAusiliare(ausiliare);
			 verbo.setModello(modello);
			 verbo.setCopertura(copertura);
			 verbo.setRegolarita(regolarita);

		 }
		 cursorVerbo.close();
		 
		 
		 // Conjugations are linked by verb name, not id, so this query depends on the VERBO row
		 // read above.
		 query = "select * from coniugazioni where nome_verbo=? order by id";
		 android.util.Log.e("DB", "Query coniugazioni:["+query+"]");

		 Cursor cursorConiugazioni = db.query_select(query, new String[]{
				 String.valueOf(verbo.getNomeVerbo()) });

		 ArrayList<Coniugazione> coniugazioni = new ArrayList<Coniugazione>();
		 while (cursorConiugazioni.moveToNext()) {
			 
			 Coniugazione coniugazione = new Coniugazione();
			 
			 String con = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("coniugazione"));
			 String tempo = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("tempo"));
			 String io = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("io"));
			 String tu = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("tu"));
			 String egli = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("egli"));
			 String noi = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("noi"));
			 String voi = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("voi"));
			 String essi = cursorConiugazioni.getString(cursorConiugazioni.getColumnIndex("essi"));
			 
			 coniugazione.setConiugazione(con);
			 coniugazione.setTempo(tempo);
			 coniugazione.setIo(io);
			 coniugazione.setTu(tu);
			 coniugazione.setEgli(egli);
			 coniugazione.setNoi(noi);
			 coniugazione.setVoi(voi);
			 coniugazione.setEssi(essi);
			 
			 
			 coniugazioni.add(coniugazione);

		 }
		 cursorConiugazioni.close();
		 
		 query = "select * from coniugazioni_altro where nome_verbo=? order by id";
		 android.util.Log.e("DB", "Query coniugazioni_altro:["+query+"]");

		 Cursor cursorConiugazioniAltro = db.query_select(query, new String[]{
				 String.valueOf(verbo.getNomeVerbo()) });

		 ArrayList<ConiugazioneAltro> coniugazioniAltro = new ArrayList<ConiugazioneAltro>();
		 while (cursorConiugazioniAltro.moveToNext()) {
			 
			 ConiugazioneAltro coniugazioneAltro = new ConiugazioneAltro();
			 
			 String tempo = cursorConiugazioniAltro.getString(cursorConiugazioniAltro.getColumnIndex("tempo"));
			 String tipo = cursorConiugazioniAltro.getString(cursorConiugazioniAltro.getColumnIndex("tipo"));
			 String coniugazione = cursorConiugazioniAltro.getString(cursorConiugazioniAltro.getColumnIndex("coniugazione"));
			 
			 android.util.Log.e("DB", "Aggiungo coniugazioneAltro:"+tempo+" "+tipo);
			 coniugazioneAltro.setTempo(tempo);
			 coniugazioneAltro.setTipo(tipo);
			 coniugazioneAltro.setConiugazione(coniugazione);
			 
			 
			 coniugazioniAltro.add(coniugazioneAltro);

		 }
		 
		 cursorConiugazioniAltro.close();
		 verbo.setConiugazioni(coniugazioni);
		 verbo.setConiugazioneAltro(coniugazioniAltro);
		 
			// Records the view with tipo VERBO and tipologia "3"; this runs even when no VERBO row
			// matched.
			inserisciCronologia(idVerbo, "VERBO", verbo.getNomeVerbo(), "3");
		 
		 return verbo;
	 }
	 
	 /**
	  * Returns an empty Voce when no dizio_all row has this id; otherwise it returns the last
	  * matching row and writes one history entry per row read.
	  */
	 public Voce dettaglioLemma(int idLemma) {
		 Voce lemma = new Voce();
		 
		 Cursor cursorVoci = null;
		 String query = "select * from dizio_all where id="+idLemma;
		 android.util.Log.e("DB", "Query dettaglio:["+query+"]");

		 cursorVoci = db.query_select(query, new String[0]);		
		 
		 while (cursorVoci.moveToNext()) {
			
			 String testoPiatto = cursorVoci.getString(cursorVoci.getColumnIndex("hiper"));
			 
			 // Removes opening and closing anchor tags but keeps their text: '<a
			 // href="x">casa</a>' becomes 'casa'. The raw hiper value is still passed to Voce
			 // alongside the stripped text.
			 testoPiatto = testoPiatto.replaceAll("</?a[^>]*>", "");
			 testoPiatto = testoPiatto.replaceAll("</a>", "");
				 			
			 lemma = new Voce(
						cursorVoci.getInt(cursorVoci.getColumnIndex("id")),
						cursorVoci.getString(cursorVoci.getColumnIndex("chiave")),
						testoPiatto,
						cursorVoci.getInt(cursorVoci.getColumnIndex("verbo_infinito")),
						cursorVoci.getInt(cursorVoci.getColumnIndex("preferito")),
						cursorVoci.getString(cursorVoci.getColumnIndex("hiper")),
						cursorVoci.getInt(cursorVoci.getColumnIndex("tipologia"))
						);
			// tipologia is read as a string because inserisciCronologia binds every value as text.
			inserisciCronologia(idLemma, "DIZIONARIO", cursorVoci.getString(cursorVoci.getColumnIndex("chiave")),
					cursorVoci.getString(cursorVoci.getColumnIndex("tipologia")));
		 }
		 cursorVoci.close();
		 
			 
		return lemma;	
	 }

	/**
   	 * Conta il numero di voci presenti per il tipo indicato
   	 * a partire da una certa lettera
   	 */
   	public int getCountVoci(String filter, int type, int idPadre, boolean flagVociCategoria, int tipologia) {
   		int tot = 0;
   		
	   	 String query = "";

   		// The filtered count template is chosen first; an empty filter replaces it in the switch
   		// below.
   		switch (type) {
   	 		case TYPE_ENCICLOPEDIA:
   	 			query = QUERY_SELECT_VOCI_COUNT;
   	 			if (tipologia != -1) {
   	 				// The same splice as in getVoci; the leading space gives '... FROM dizio_all
   	 				// WHERE tipologia=2 AND  lower(chiave) ...'.
   	 				query = query.replace("WHERE", " WHERE tipologia="+tipologia+" AND ");
   	 				
   	 			}
   				break;
   			case TYPE_VERBI:
   				query = QUERY_SELECT_VERBI_COUNT;
   				break;
   			case TYPE_PREFERITI: 
   				query = QUERY_SELECT_PREFERITI_COUNT;
   				break;
   			case TYPE_CRONOLOGIA:
   	 			query = QUERY_SELECT_CRONOLOGIA_COUNT;
   	 			break;
   		}

   		// equalsIgnoreCase("") holds only for the empty string, the same case as filter.length()
   		// == 0 further down.
   		if (filter.equalsIgnoreCase("")) {
   			switch (type) {
   	 			case TYPE_ENCICLOPEDIA : 
		   	 		query = QUERY_SELECT_VOCI_NOLIKE_COUNT;
   	   	 			if (tipologia != -1) {
   	   	 				// With no WHERE to extend, the table name is replaced: 'FROM dizio_all'
   	   	 				// becomes 'FROM dizio_all WHERE tipologia=2'.
   	   	 				query = query.replace("dizio_all", "dizio_all WHERE tipologia="+tipologia);
   	   	 			}

   		   	 		break;
   				case TYPE_VERBI:
   			   		query = QUERY_SELECT_VERBI_NOLIKE_COUNT;
   			   		break;
   			   		
   			   	case TYPE_PREFERITI:
   			   		query = QUERY_SELECT_PREFERITI_NOLIKE_COUNT;
	   	   	 		break;
	   			case TYPE_CRONOLOGIA: 
	   	   	 		query = QUERY_SELECT_CRONOLOGIA_NOLIKE_COUNT;
	   	   	 		break;

   	 		}
   		}
   		String lettera = "a";
   		if (filter.length() > 0 ) {
   			lettera = filter.substring(0, 1);
   		}
   		
   		query = query.replace("XXX", lettera);
   		
   		Cursor cursorVoci = null;
   		
   		if (filter.length() == 0) {
   			cursorVoci = db.query_select(query, new String[0]);			
   		} else {
	   		cursorVoci = db.query_select(query, new String[]{
					filter + "%"});				
   		}
		// COUNT gives a single row; tot stays 0 if no row is read.
		if (cursorVoci.moveToNext()) {
			tot = cursorVoci.getInt(cursorVoci.getColumnIndex("tot"));				
		}
					
		cursorVoci.close();
		
		return tot;
   	}
   	
   	/**
   	 * Svuota la lista delle pagine viste di recente
   	 */
   	public void svuotaListaCronologia() {
   		// Deletes every history row; no other table is touched.
   		String query = "delete from cronologia";
   		db.query(query, new String[0]);
   	}
   	
   	/**
   	 * Setta come preferito/non preferito (valore1 o 0) 
   	 * la voce con certo id 
   	 */
   	public void settaPreferito(int stato, int id) {
   		db.query(QUERY_SETTA_PREFERITO,new String[]{
   				String.valueOf(stato), 
   				String.valueOf(id) });
   	}
    /**
     * Ritorna l'ora corrente nel formato dd/MM/yyyy HH:mm:ss
     */
   	public static String now() {
   	    // Uses the default time zone and locale; a new formatter on each call means no
   	    // SimpleDateFormat instance is shared between threads.
   	    Calendar cal = Calendar.getInstance();
   	    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_NOW);
   	    return sdf.format(cal.getTime());
   	}
   	
   	/**
   	 * Setta la grandezza del font
   	 */
   	public void setFontSize(int fontSize) {
		// Only updates the existing id 1 row; if it is absent nothing is stored and getFontSize
		// keeps returning 0.
		String query = "update opzioni set valore=? where id=1";
		db.query(query, new String[]{
				String.valueOf(fontSize)
		});
   		
   	}
   	
   	/**
   	 * Every value is bound as text, idChiave included; data holds the current time from now().
   	 */
   	public void inserisciCronologia(int idChiave, String tipo, String chiave, String tipologia) {
		String update = "insert into cronologia (idChiave, tipo, chiave, data, tipologia) values (?, ?, ?, ?, ?)";
		String data = now();
		db.query(update, new String[]{
				String.valueOf(idChiave), 	
				tipo,	
				chiave, 						
				data,	
				tipologia	
		});

   	}
    
   	/**
   	 * Returns null when no category has this id_wiki; only the first matching row is used.
   	 */
   	public String getUrlWiki(int id) {
   		String url = null;
   		
   		Cursor cursor = db.query_select(QUERY_GET_URL, new String[]{
   				String.valueOf(id)
   		});
   		if (cursor.moveToNext()) {
   			url = cursor.getString(cursor.getColumnIndex("link"));
   		}
   		
   		cursor.close();
   		return url;
   		
   	}
   	
   	/**
   	 * Ritorna il percorso della voce in String, restituendo il 
   	 * path "A->B->..." Analizzando il padre
   	 */
   	public String percorso(int idVoce, String percorso) {
   		// Builds the path child first. For example, with row 5 (key C, padre 3) and row 3 (key B,
   		// padre 1), percorso(5, "") recurses to percorso(3, "C") and returns "C->B".
   		int padre = 0;
   		String voce = "";
   		
   		Cursor cursor = db.query_select(QUERY_PERCORSO, new String[]{
   				String.valueOf(idVoce)
   		});
   		if (cursor.moveToNext()) {
   			padre = cursor.getInt(cursor.getColumnIndex("padre"));
   			voce = cursor.getString(cursor.getColumnIndex("chiave"));
   		}
   		
   		cursor.close();
   		
   		// No row for this id: the path built so far is the whole of it.
   		if (padre == 0) {
   			return percorso;
   		}
   		// A padre of 1 ends the walk after adding this row's key; the row with id 1 itself is
   		// never read.
   		if (padre == 1) {
   			percorso = percorso.equals("") ? voce : percorso+"->"+voce;
   		} else {
   			String tmpPercorso;
   			if (percorso.equals("")) {
   				tmpPercorso = percorso+voce;
   			} else {
   				tmpPercorso = percorso+"->"+voce;	
   			}
   			percorso = percorso(padre, tmpPercorso);

   		}
   		
   		return percorso;
   		
   	}


}
