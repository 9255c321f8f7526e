/*
 * Opens ZoomActivity for one entry id and title, checks the title label and that the web view was
 * measured, then examines the HTML last loaded into the web view, comparing an entry with an image
 * against one without.
 */
package com.ralvaza.italianofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomActivityTest {

	/**
	 * Returns the data of the last loadDataWithBaseURL call on the web view; the intent's id picks
	 * the entry and titolo is expected back in the title label.
	 */
	private static String page(MainActivity main, int id, String titolo) {
		Intent intent = new Intent(main, ZoomActivity.class).putExtra("id", id).putExtra("titolo", titolo);
		ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class, intent).setup().get();
		assertEquals(titolo, ((TextView) zoom.findViewById(R.id.txtTitoloZoom)).getText().toString());
		assertTrue(zoom.findViewById(R.id.wvDettaglioZoom).getMeasuredHeight() > 0);
		return shadowOf((WebView) zoom.findViewById(R.id.wvDettaglioZoom)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void showsEntryWithItsImageWhereOneExists() throws Exception {
		MainActivity main = Install.launched().get();
		String conImmagine = page(main, 1, "casa");
		assertTrue(conImmagine.contains("<img width=\"100%\" src=\"1.jpg\"/>"));
		assertTrue(conImmagine.contains("<font size=\"4\">Edificio in cui si abita; anche la propria famiglia."));

		// Entry 13 has no picture, so its page must hold no img tag at all.
		String senza = page(main, 13, "Giove");
		assertFalse(senza.contains("<img"));
		assertTrue(senza.contains("Re degli dei nella mitologia romana."));
	}
}
