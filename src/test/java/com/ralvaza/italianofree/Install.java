package com.ralvaza.italianofree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.ralvaza.italianofree.database.Database;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

/** Puts the app in the state of a fresh install, as Android would, for the tests and the start. */
final class Install {
	static final File DATABASES = new File("/data/data/com.ralvaza.italianofree/databases");

	/** No databases folder and no open database; AsyncTasks run at once when started. */
	static void fresh() throws Exception {
		Field instance = Database.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Field sqliteDb = Database.class.getDeclaredField("sqliteDb");
		sqliteDb.setAccessible(true);
		if (sqliteDb.get(null) != null) {
			((SQLiteDatabase) sqliteDb.get(null)).close();
		}
		instance.set(null, null);
		sqliteDb.set(null, null);
		File[] files = DATABASES.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
		DATABASES.delete();
		DATABASES.getParentFile().mkdirs();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A fresh install whose first launch of MainActivity has set up the database. */
	static ActivityController<MainActivity> launched() throws Exception {
		fresh();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Opens the list that the home screen's button opens, and lets it load. */
	static ListaActivity lista(MainActivity main, int button) {
		main.findViewById(button).performClick();
		ListaActivity lista = Robolectric
				.buildActivity(ListaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return lista;
	}

	/** Lets the window lay out, then checks that the view lies whole inside the screen. */
	static void assertOnScreen(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		assertTrue(at[0] >= 0 && at[0] + view.getWidth() <= screen.widthPixels);
		assertTrue(at[1] >= 0 && at[1] + view.getHeight() <= screen.heightPixels);
	}
}
