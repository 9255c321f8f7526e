package com.ralvaza.italianofree;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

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
}
