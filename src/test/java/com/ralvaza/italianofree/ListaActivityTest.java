/*
 * Exercises ListaActivity for each kind of list the home screen opens: entries, verbs, favourites
 * and history. Every test starts from a fresh install and opens a list by clicking a home button.
 * Rows are read through the adapter's getView with no recycled view, so each one is built anew.
 * Searches type into txtRicerca and send Enter, and paging clicks the 200 arrows. A category
 * change on the spinner needs the main looper advanced by a second before the list reloads. Some
 * tests first write rows straight into the database or through Data.
 */
package com.ralvaza.italianofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvaza.italianofree.database.Data;
import com.ralvaza.italianofree.database.Database;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ListaActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = Install.launched().get();
	}

	private ListaActivity lista(int button) {
		return Install.lista(main, button);
	}

	private static View row(ListaActivity lista, int position) {
		ListView list = lista.findViewById(R.id.lswVoci);
		return list.getAdapter().getView(position, null, list);
	}

	private static String testo(ListaActivity lista, int position) {
		return ((TextView) row(lista, position).findViewById(R.id.testo_voce)).getText().toString();
	}

	private static int count(ListaActivity lista) {
		ListAdapter adapter = ((ListView) lista.findViewById(R.id.lswVoci)).getAdapter();
		return adapter.getCount();
	}

	private static String pager(ListaActivity lista) {
		return ((TextView) lista.findViewById(R.id.txtPager)).getText().toString();
	}

	/**
	 * The Enter key-down submits the search. Idling the main looper afterwards lets the list
	 * reload before any row is read.
	 */
	private static void cerca(ListaActivity lista, String testo) {
		TextView ricerca = lista.findViewById(R.id.txtRicerca);
		ricerca.setText(testo);
		ricerca.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * These helpers return the resource id a drawable was created from, so icons and cell
	 * backgrounds compare by id.
	 */
	private static int drawable(ImageView image) {
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void entriesShowKeyIconCellAndPager() {
		ListaActivity lista = lista(R.id.btmmenu1);
		assertEquals("Schede", ((TextView) lista.findViewById(R.id.txtTitolo)).getText().toString());
		// The fresh database gives this list 14 entries. The first row gets the top cell shape,
		// inner rows the centre shape, and the last row (13) the bottom shape.
		assertEquals(14, count(lista));
		assertEquals("casa", testo(lista, 0));
		assertEquals(R.drawable.lemma, drawable((ImageView) row(lista, 0).findViewById(R.id.icona)));
		// Row 3 is a verb-form entry, so it shows the verbo icon instead of lemma.
		assertEquals(R.drawable.verbo, drawable((ImageView) row(lista, 3).findViewById(R.id.icona)));
		assertEquals(R.drawable.cella_alta, background(row(lista, 0)));
		assertEquals(R.drawable.cella_centro, background(row(lista, 1)));
		assertEquals(R.drawable.cella_bassa, background(row(lista, 13)));
		// The pager reads shown of total results, then page of pages.
		assertEquals("14 di 14 risultati [Pagina 1 di 1]", pager(lista));
		ListView list = lista.findViewById(R.id.lswVoci);
		Install.assertOnScreen(list);
		// At least five rows are laid out as children of the list on screen.
		assertTrue(list.getChildCount() >= 5);
	}

	@Test
	public void searchFindsPrefixInAnyCaseAndEmptyListsAll() {
		ListaActivity lista = lista(R.id.btmmenu1);
		// 'CA' matches 'casa' and 'cardiologia' as prefixes, ignoring case. A term with no match
		// gives an empty list reading '0 di 0' yet still 'Pagina 1 di 1'. An empty term lists all
		// 14 again.
		cerca(lista, "CA");
		assertEquals(2, count(lista));
		assertEquals("casa", testo(lista, 0));
		assertEquals("cardiologia", testo(lista, 1));
		assertEquals("2 di 2 risultati [Pagina 1 di 1]", pager(lista));
		cerca(lista, "xyz");
		assertEquals(0, count(lista));
		assertEquals("0 di 0 risultati [Pagina 1 di 1]", pager(lista));
		cerca(lista, "");
		assertEquals(14, count(lista));
	}

	@Test
	public void categoryFiltersByTipologiaAndVediTuttiClears() {
		ListaActivity lista = lista(R.id.btmmenu1);
		Spinner spinner = lista.findViewById(R.id.spinner);
		// Drop-down position 2 is the verb-forms category. Its count text keeps a leading space
		// and uses a dot as the thousands separator.
		View voci = spinner.getAdapter().getDropDownView(2, null, spinner);
		assertEquals("Voci dei verbi", ((TextView) voci.findViewById(R.id.company)).getText().toString());
		assertEquals(" 29.287 voci totali", ((TextView) voci.findViewById(R.id.sub)).getText().toString());
		assertEquals(R.drawable.verbo, drawable((ImageView) voci.findViewById(R.id.image)));

		spinner.setSelection(2);
		// The reload after a selection is posted, so the looper is advanced by a second before
		// counting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// This category holds two rows. A search then narrows within the category, and 's' leaves
		// only 'sono'.
		assertEquals(2, count(lista));
		assertEquals("amo", testo(lista, 0));
		assertEquals("2 di 2 risultati [Pagina 1 di 1]", pager(lista));
		cerca(lista, "s");
		assertEquals("sono", testo(lista, 0));
		assertEquals(1, count(lista));

		// Clearing the search and then choosing position 0 restores all 14 entries.
		cerca(lista, "");
		spinner.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(14, count(lista));
	}

	@Test
	public void pagingMovesBy200AndStopsAtTheEnds() {
		SQLiteDatabase db = Database.getInstance(main).getDatabase();
		// Adds 450 rows, all with tipologia 0: 400 keys 'parola i' and 50 keys 'voce i' (i from
		// 400 to 449). This brings the total to 14 + 450 = 464.
		for (int i = 0; i < 450; i++) {
			db.execSQL("insert into dizio_all (chiave, hiper, tipologia) values (?, 'x', 0)",
					new Object[] { (i < 400 ? "parola " : "voce ") + i });
		}
		ListaActivity lista = lista(R.id.btmmenu1);
		View avanti = lista.findViewById(R.id.imgAvanti200);
		View indietro = lista.findViewById(R.id.imgIndietro200);
		// Pages hold 200 results, so 464 results make 3 pages, the last with 464 - 400 = 64 rows.
		assertEquals("200 di 464 risultati [Pagina 1 di 3]", pager(lista));
		// Going back from page 1 changes nothing.
		indietro.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("200 di 464 risultati [Pagina 1 di 3]", pager(lista));
		avanti.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Page 2 starts at result 200, which in the list's order is 'parola 186'.
		assertEquals("parola 186", testo(lista, 0));
		// Two more forward clicks stop at page 3, which shows the remaining 64 rows.
		avanti.performClick();
		avanti.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("64 di 464 risultati [Pagina 3 di 3]", pager(lista));
		assertEquals(64, count(lista));
		indietro.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("200 di 464 risultati [Pagina 2 di 3]", pager(lista));
		// A new search or category starts again from the first page.
		cerca(lista, "voce");
		// 'voce' matches exactly the 50 keys 'voce 400' to 'voce 449'.
		assertEquals("50 di 50 risultati [Pagina 1 di 1]", pager(lista));
		cerca(lista, "");
		// Moves to page 2 so the category change below has a page to reset.
		avanti.performClick();
		((Spinner) lista.findViewById(R.id.spinner)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Category 1 yields 453 results, and the pager is back on page 1 of 3.
		assertEquals("200 di 453 risultati [Pagina 1 di 3]", pager(lista));

		// Exactly 400 results make two pages, and the next arrow stops on the second.
		lista = lista(R.id.btmmenu1);
		// 'parola' matches the 400 inserted keys, and 400 / 200 = 2 full pages. The second forward
		// click is ignored, leaving a full page of 200 rows.
		cerca(lista, "parola");
		avanti = lista.findViewById(R.id.imgAvanti200);
		avanti.performClick();
		avanti.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("200 di 400 risultati [Pagina 2 di 2]", pager(lista));
		assertEquals(200, count(lista));
	}

	@Test
	public void verbsFavouritesAndHistoryListAndSearch() {
		// The fresh verb list has three verbs with 'amare' first, and 'ES' matches 'essere'
		// regardless of case.
		ListaActivity verbi = lista(R.id.btmmenu2);
		assertEquals(3, count(verbi));
		assertEquals("amare", testo(verbi, 0));
		cerca(verbi, "ES");
		assertEquals(1, count(verbi));
		assertEquals("essere", testo(verbi, 0));

		Data data = new Data(main);
		// Entries 10 and 1 are marked as favourites through Data. The favourites list shows 'casa'
		// first, and 'b' finds 'borsa'.
		data.settaPreferito(1, 10);
		data.settaPreferito(1, 1);
		ListaActivity preferiti = lista(R.id.btmmenu3);
		assertEquals(2, count(preferiti));
		assertEquals("casa", testo(preferiti, 0));
		cerca(preferiti, "b");
		assertEquals("borsa", testo(preferiti, 0));
		assertEquals("1 di 1 risultati [Pagina 1 di 1]", pager(preferiti));

		// Reading entry 2 and verb 3 through Data adds both to history. Each history row is the
		// key, a newline, a dd/dd/dddd date and an hh:mm:ss time.
		data.dettaglioLemma(2);
		data.leggiVerbo(3);
		ListaActivity cronologia = lista(R.id.btmmenu5);
		assertEquals(2, count(cronologia));
		assertTrue(testo(cronologia, 0).matches("famiglia\n\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		// 'and' matches only the verb 'andare' among the history rows.
		cerca(cronologia, "and");
		assertEquals(1, count(cronologia));
		assertTrue(testo(cronologia, 0).startsWith("andare\n"));
	}

	@Test
	public void historySvuotaListaEmptiesAndCloses() {
		new Data(main).dettaglioLemma(2);
		ListaActivity cronologia = lista(R.id.btmmenu5);
		assertEquals(1, count(cronologia));
		// Menu item id 1 clears the history and finishes the activity, and a reopened history list
		// is empty.
		cronologia.onOptionsItemSelected(new RoboMenuItem(1));
		assertTrue(cronologia.isFinishing());
		assertEquals(0, count(lista(R.id.btmmenu5)));
	}

	/**
	 * Checks that a row click starts DetailActivity with the given id and type extras. The history
	 * cases below show that type 1 is an entry and type 2 is a verb.
	 */
	private void assertOpensDetail(View row, int id, int type) {
		row.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id, detail.getIntExtra("id", -1));
		assertEquals(type, detail.getIntExtra("type", -1));
	}

	@Test
	public void rowsOpenDetailByIdAndHistoryRowsByKind() {
		// Row 2 of Schede opens entry id 3, and row 1 of the verbs opens verb id 2. The extras
		// therefore carry database ids, not list positions.
		assertOpensDetail(row(lista(R.id.btmmenu1), 2), 3, 1);
		assertOpensDetail(row(lista(R.id.btmmenu2), 1), 2, 2);
		Data data = new Data(main);
		data.leggiVerbo(3);
		data.dettaglioLemma(9);
		ListaActivity cronologia = lista(R.id.btmmenu5);
		// In this test, history rows follow reading order: verb 3, read first, is row 0, and entry
		// 9 is row 1. Each row carries the type of what was read.
		assertOpensDetail(row(cronologia, 0), 3, 2);
		assertOpensDetail(row(cronologia, 1), 9, 1);
	}
}
