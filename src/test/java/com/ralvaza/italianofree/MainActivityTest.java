/*
 * Covers MainActivity's home screen. It checks the first-launch unpacking of the bundled database,
 * the 'Versione FULL' dialog, and the six menu entries. The entries are reached through the button
 * grid on the default width, the list menu on other widths, and the options menu. Each test starts
 * from Install.launched, where AsyncTasks run at once, so setup has finished before any assertion.
 * The failure and rotation tests reset the install again and then break the copy or hold it
 * themselves. Dialogs, toasts and started intents are read back through Robolectric's shadows.
 */
package com.ralvaza.italianofree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final int[] BUTTONS = { R.id.btmmenu1, R.id.btmmenu2, R.id.btmmenu3,
			R.id.btmmenu4, R.id.btmmenu5, R.id.btmmenu6 };

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = Install.launched().get();
	}

	/** The latest dialog shown: the progress of the setup, or else the "Versione FULL" one. */
	private static AlertDialog latest(boolean progress) {
		AlertDialog latest = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog == progress) {
				latest = (AlertDialog) dialog;
			}
		}
		return latest;
	}

	@Test
	public void versioneFullYesOpensStoreNoCloses() {
		AlertDialog dialog = latest(false);
		assertEquals("Versione FULL", shadowOf(dialog).getTitle().toString());
		// The negative button closes the dialog and starts nothing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());

		// Built without resetting the install, so this launch finds the database already in place.
		// The positive button opens the market page of the full app's package.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		latest(false).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ralvaza.italiano", store.getDataString());
	}

	@Test
	public void firstLaunchUnpacksDatabaseOnceAndTellsSo() throws Exception {
		// Because the AsyncTask ran inline, the success toast is already shown and the progress
		// dialog is closed.
		assertEquals("Il database è stato correttamente inizializzato.\nOra è possibile utilizzare l'applicazione.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(latest(true).isShowing());
		// The unpacked file is opened read-only from the databases folder to check that opzioni
		// row 1 holds a value from 4 to 7.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(Install.DATABASES, "italiano_155000_hiper.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select valore from opzioni where id=1", null);
		assertTrue(c.moveToNext());
		assertTrue(c.getInt(0) >= 4 && c.getInt(0) <= 7);
		c.close();
		db.close();

		// The next launch finds the copied archive and copies nothing.
		File zip = new File(Install.DATABASES, "italiano_155000_hiper.sqlite.zip");
		try (FileOutputStream out = new FileOutputStream(zip)) {
			out.write('x');
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		assertArrayEquals(new byte[] { 'x' }, Files.readAllBytes(zip.toPath()));
	}

	@Test
	public void failedUnpackIsToldAndTheNextLaunchRetries() throws Exception {
		Install.fresh();
		File database = new File(Install.DATABASES, "italiano_155000_hiper.sqlite");
		// A folder where the database goes makes its unpacking fail.
		assertTrue(database.mkdirs());
		// The launch shows the failure toast and removes both the database path (here the folder)
		// and the archive.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Non è stato possibile inizializzare il database.\nRiavviare l'applicazione.",
				ShadowToast.getTextOfLatestToast());
		assertFalse(database.exists());
		assertFalse(new File(Install.DATABASES, "italiano_155000_hiper.sqlite.zip").exists());

		// The next launch starts over and succeeds, leaving a regular file where the folder was.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Il database è stato correttamente"));
		assertTrue(database.isFile());
	}

	@Test
	public void rotatingDuringTheFirstCopyClosesTheOldDialog() throws Exception {
		Install.fresh();
		List<Runnable> held = new ArrayList<>();
		// Queues AsyncTasks instead of running them, so the copy is still pending while the
		// activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ProgressDialog first = (ProgressDialog) latest(true);
		// Recreating mid-copy dismisses the first activity's progress dialog and shows a new one.
		// Running the held tasks then finishes the copy and closes the newest dialog.
		controller.recreate();
		assertFalse(first.isShowing());
		assertTrue(latest(true).isShowing());
		for (Runnable task : held) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(latest(true).isShowing());
		assertTrue(new File(Install.DATABASES, "italiano_155000_hiper.sqlite").isFile());
	}

	/**
	 * Consumes the next started intent, so each entry's start is checked in order.
	 */
	private void assertOpensLista(int type, String titolo) {
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ListaActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(type, i.getIntExtra("type", -1));
		assertEquals(titolo, i.getStringExtra("titolo"));
	}

	/** What the six entries open, in the order of the menu: the same for grid, list and options. */
	private void assertMenuEntries(Runnable[] entries) {
		entries[0].run();
		assertOpensLista(1, "Schede");
		entries[1].run();
		assertOpensLista(2, "Lista dei verbi");
		entries[2].run();
		assertOpensLista(3, "Preferiti");
		entries[3].run();
		// The chooser wraps an ACTION_SEND intent, read from its EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Contributo per il dizionario di italiano:", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNull(shadowOf(main).getNextStartedActivity());
		entries[4].run();
		assertOpensLista(4, "Cronologia delle voci aperte");
		entries[5].run();
		Intent credits = shadowOf(main).getNextStartedActivity();
		assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
		assertEquals("Credits", credits.getStringExtra("titolo"));
	}

	@Test
	public void buttonGridOn320PlacesButtonsAndOpensEntries() {
		RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) main.findViewById(R.id.btmmenu1)
				.getLayoutParams();
		// On the default configuration the first button is 75 by 75 with a 53 top margin. The
		// sixth is placed RIGHT_OF the fifth with a 155 top margin.
		assertEquals(75, first.width);
		assertEquals(75, first.height);
		assertEquals(53, first.topMargin);
		RelativeLayout.LayoutParams sixth = (RelativeLayout.LayoutParams) main.findViewById(R.id.btmmenu6)
				.getLayoutParams();
		assertEquals(R.id.btmmenu5, sixth.getRules()[RelativeLayout.RIGHT_OF]);
		assertEquals(155, sixth.topMargin);

		// Each lambda captures its own final copy of the id, since the changing loop variable
		// can't be captured.
		Runnable[] entries = new Runnable[6];
		for (int i = 0; i < 6; i++) {
			final int id = BUTTONS[i];
			entries[i] = () -> main.findViewById(id).performClick();
		}
		assertMenuEntries(entries);
	}

	/**
	 * The w411dp-h731dp qualifier gives a layout without the button grid, so btmmenu1 is absent. A
	 * six-row list with the app name as its title takes the grid's place.
	 */
	@Test
	@Config(qualifiers = "w411dp-h731dp")
	public void listMenuOnOtherWidthsShowsEntriesAndOpensThem() {
		assertNull(main.findViewById(R.id.btmmenu1));
		assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.txtTitolo)).getText());
		final ListView list = main.findViewById(R.id.list);
		assertEquals(6, list.getCount());
		// The last row lies whole on screen. Row 3 is 'Contribuisci' with the butt_menu_04_icona
		// icon.
		Install.assertOnScreen(list.getChildAt(5));
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Contribuisci", ((TextView) row.findViewById(R.id.title)).getText().toString());
		ImageView icon = row.findViewById(R.id.list_image);
		assertEquals(R.drawable.butt_menu_04_icona, shadowOf(icon.getDrawable()).getCreatedFromResId());

		Runnable[] entries = new Runnable[6];
		for (int i = 0; i < 6; i++) {
			final int position = i;
			// performItemClick fires the list's item click listener at that position, as a tap
			// would.
			entries[i] = () -> shadowOf(list).performItemClick(position);
		}
		assertMenuEntries(entries);
	}

	@Test
	public void optionsMenuHoldsTheSameEntries() {
		final Menu menu = new RoboMenu(main);
		// onCreateOptionsMenu returns true and adds six items, with 'Info' last. Selecting each by
		// position must give the same results as the grid.
		assertTrue(main.onCreateOptionsMenu(menu));
		assertEquals(6, menu.size());
		assertEquals("Info", menu.getItem(5).getTitle());

		Runnable[] entries = new Runnable[6];
		for (int i = 0; i < 6; i++) {
			final int position = i;
			entries[i] = () -> main.onOptionsItemSelected(menu.getItem(position));
		}
		assertMenuEntries(entries);
	}

	@Test
	public void creditsShowTitle() {
		// The Info button passes 'Credits' as the titolo extra, which CreditsActivity shows in
		// txtTitolo once set up.
		main.findViewById(R.id.btmmenu6).performClick();
		CreditsActivity credits = Robolectric
				.buildActivity(CreditsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Credits", ((TextView) credits.findViewById(R.id.txtTitolo)).getText().toString());
		assertNotNull(shadowOf(credits).getContentView());
	}
}
