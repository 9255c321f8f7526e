/*
 * Checks on a freshly launched install that percorso joins category names with '->' from the given
 * id up to the root and gives an empty string for an unknown id, and that getUrlWiki gives the
 * link for an id or null.
 */
package com.ralvaza.italianofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvaza.italianofree.database.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@Test
	public void categoryPathFollowsParentsAndWikiLinkById() throws Exception {
		Data data = new Data(Install.launched().get());
		assertEquals("Cardiologia->Medicina->Scienze", data.percorso(4, ""));
		assertEquals("Medicina->Scienze", data.percorso(3, ""));
		assertEquals("Scienze", data.percorso(2, ""));
		assertEquals("", data.percorso(99, ""));
		assertEquals("cardiologia", data.getUrlWiki(12));
		assertNull(data.getUrlWiki(99));
	}
}
