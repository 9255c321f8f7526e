/*
 * Drives DetailActivity through the app's own navigation. Each test starts from a fresh install,
 * opens a list with a home button, clicks a row, and builds the detail screen from the intent that
 * click started. Assertions read the title TextView and the HTML last loaded into the WebView.
 * Side effects are checked by reopening other lists: the history list after an item is read, and
 * the favourites list after the star is clicked. Both dictionary entries and verbs are covered,
 * including the links toggle, in-page links, font size, mail, favourite, speech and the verb
 * tables.
 */
package com.ralvaza.italianofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = Install.launched().get();
	}

	/** Opens the row at position of the list that the home screen's button opens. */
	private DetailActivity detail(int button, int position) {
		ListView list = Install.lista(main, button).findViewById(R.id.lswVoci);
		list.getAdapter().getView(position, null, list).performClick();
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
	}

	private static String titolo(DetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.txtTitoloDettaglio)).getText().toString();
	}

	/**
	 * Only the latest loadDataWithBaseURL payload is returned, so after a toggle, link or font
	 * click it holds the redrawn page.
	 */
	private static String page(DetailActivity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.wvDettaglio)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Opens the list afresh on every call, so the count reflects the database at that moment.
	 */
	private static int count(int button, MainActivity main) {
		return ((ListView) Install.lista(main, button).findViewById(R.id.lswVoci)).getAdapter().getCount();
	}

	@Test
	public void entryShowsKeyLinkedTextStyledAndAddsHistory() {
		// Row 0 of the Schede list is 'casa', whose text links 'famiglia' to id 2.
		DetailActivity detail = detail(R.id.btmmenu1, 0);
		assertEquals("Voce: casa", titolo(detail));
		String page = page(detail);
		assertTrue(page.contains("<b>casa</b>"));
		assertTrue(page.contains("<font size=\"5\">Edificio in cui si abita; anche la propria <a href='id=2'>famiglia</a>."));
		assertTrue(page.contains("border-collapse"));
		assertEquals("file:///android_asset/",
				shadowOf((WebView) detail.findViewById(R.id.wvDettaglio)).getLastLoadDataWithBaseURL().baseUrl);
		// Opening the entry added exactly one row to the history list (button 5) of a fresh
		// install.
		assertEquals(1, count(R.id.btmmenu5, main));
		for (int id : new int[] { R.id.toggleButton1, R.id.btmFontAumenta, R.id.btmFontDiminuisci,
				R.id.btmWiki, R.id.btmEmail, R.id.btmPreferito }) {
			Install.assertOnScreen(detail.findViewById(id));
		}
		// A positive measured height shows the layout gives the WebView room alongside the buttons
		// checked above.
		assertTrue(detail.findViewById(R.id.wvDettaglio).getMeasuredHeight() > 0);
	}

	@Test
	public void linksToggleShowsPlainThenLinkedText() {
		DetailActivity detail = detail(R.id.btmmenu1, 0);
		View toggle = detail.findViewById(R.id.toggleButton1);
		// The first click shows plain text, keeping the linked word but dropping the anchor. The
		// second click restores the link.
		toggle.performClick();
		assertTrue(page(detail).contains("anche la propria famiglia."));
		assertFalse(page(detail).contains("<a href"));
		toggle.performClick();
		assertTrue(page(detail).contains("<a href='id=2'>famiglia</a>"));
	}

	@Test
	public void linkOpensThatEntryInPlace() {
		DetailActivity detail = detail(R.id.btmmenu1, 0);
		WebView web = detail.findViewById(R.id.wvDettaglio);
		// The stylesheet asset URL returns false and loads normally. The id=2 URL returns true and
		// is handled in place, replacing the title and page with entry 2.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/style.css"));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/id=2"));
		assertEquals("Voce: famiglia", titolo(detail));
		assertTrue(page(detail).contains("<b>famiglia</b>"));
	}

	@Test
	public void fontSizeStaysWithinBoundsAndIsSaved() {
		DetailActivity detail = detail(R.id.btmmenu1, 0);
		// Seven increases from 5 would reach 12, but the size stops at 7. The next entry opened
		// (row 1) also shows 7, so the size is stored rather than held only by this activity.
		// Eight decreases from 7 then stop at 4.
		for (int i = 0; i < 7; i++) {
			detail.findViewById(R.id.btmFontAumenta).performClick();
		}
		assertTrue(page(detail).contains("<font size=\"7\">Edificio"));
		assertTrue(page(detail(R.id.btmmenu1, 1)).contains("<font size=\"7\">Persone"));
		for (int i = 0; i < 8; i++) {
			detail.findViewById(R.id.btmFontDiminuisci).performClick();
		}
		assertTrue(page(detail).contains("<font size=\"4\">Edificio"));
	}

	@Test
	public void mailHasKeyAsSubjectAndTextAsBody() {
		// Row 1 of Schede is 'famiglia'. The subject is the bare key, and the body is the plain
		// text, compared after trimming.
		detail(R.id.btmmenu1, 1).findViewById(R.id.btmEmail).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("famiglia", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Persone unite da parentela che vivono nella stessa casa.",
				mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());

		// For a verb, the subject is 'Verbo:' joined to the infinitive with no space. The body
		// holds the auxiliary, each mood - tense heading followed by a newline and its forms, and
		// the other forms as tense - kind.
		detail(R.id.btmmenu2, 0).findViewById(R.id.btmEmail).performClick();
		mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Verbo:amare", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body.contains("Ausiliare : avere"));
		assertTrue(body.contains("Indicativo - Imperfetto\nio amavo"));
		assertTrue(body.contains("Passato - Participio\namato"));
	}

	@Test
	public void starMarksAndUnmarksFavourite() {
		DetailActivity detail = detail(R.id.btmmenu1, 2);
		View star = detail.findViewById(R.id.btmPreferito);
		// The star's background drawable tracks the state: puls_preferito_no before the click and
		// _si after it. The favourites list (button 3) grows to one and shrinks back to zero.
		assertEquals(R.drawable.puls_preferito_no, shadowOf(star.getBackground()).getCreatedFromResId());
		star.performClick();
		assertEquals(R.drawable.puls_preferito_si, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals(1, count(R.id.btmmenu3, main));
		star.performClick();
		assertEquals(R.drawable.puls_preferito_no, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals(0, count(R.id.btmmenu3, main));
	}

	@Test
	public void speechPlaysTheEncodedKey() {
		// The key 'perché' appears percent-encoded in UTF-8 as perch%C3%A9. The media info
		// registered for that exact URL lets the shadow player prepare it with a 1000 ms duration
		// and no delay.
		String url = "http://translate.google.com/translate_tts?tl=it&q=perch%C3%A9";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		// The create listener captures the shadow of whatever MediaPlayer the activity builds,
		// since the test has no other handle on it.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> played[0] = shadow);
		DetailActivity detail = detail(R.id.btmmenu1, 2);
		assertEquals("Voce: perché", titolo(detail));
		// On this screen the btmWiki button starts speech playback. Idling the main looper lets
		// preparation finish and playback reach STARTED.
		detail.findViewById(R.id.btmWiki).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(played[0]);
		assertEquals(DataSource.toDataSource(url), played[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
	}

	@Test
	public void verbShowsItsTablesHidesToggleAndStarAndAddsHistory() {
		// Row 1 of the verb list is 'essere'. Its page shows a header, then a properties table
		// with HTML entities such as the regularity, then a table for each mood and tense at font
		// size 5.
		DetailActivity detail = detail(R.id.btmmenu2, 1);
		assertEquals("Verbo: essere", titolo(detail));
		String page = page(detail);
		assertTrue(page.contains("VERBO: essere"));
		assertTrue(page.contains("<tr><th>Regolarit&agrave; :</th><td>irregolare</td></tr>"));
		assertTrue(page.contains("Indicativo - Presente</font></th></tr><tr><td><font size=\"5\">io sono"));
		assertTrue(page.contains("Passato - Participio"));
		// Both controls are INVISIBLE for a verb, which keeps their space in the layout, rather
		// than GONE.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.toggleButton1).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btmPreferito).getVisibility());

		// The history row for the verb begins with the infinitive and a newline, with the read
		// time after it.
		ListView list = Install.lista(main, R.id.btmmenu5).findViewById(R.id.lswVoci);
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.testo_voce)).getText().toString().startsWith("essere\n"));
	}
}
