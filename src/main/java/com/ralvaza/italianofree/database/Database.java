/*
 * Keeps one process-wide SQLite connection. On the first getInstance call it copies the database
 * file from the app assets into the app's databases directory if the file there cannot be opened,
 * then builds the helper and opens it writable. Later calls return the same instance and
 * connection, held in static fields. The SQL wrappers catch SQLException, log it, and return null
 * or -1 instead of throwing.
 */
package com.ralvaza.italianofree.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Classe per la gestione del database
 */
public class Database extends SQLiteOpenHelper {
	
	/**
	 * onCreate and onUpgrade are empty, so the schema comes only from the copied file.
	 */
	private static final int DATABASE_VERSION = 1;
	private static SQLiteDatabase sqliteDb;
	private static Database instance;
	private static String DB_LOG = "ITALIANO";
	private static String DBNAME= "italiano_155000_hiper.sqlite";
	
	private Context context;
	
	private Database(Context aContext, String sqliteDBName, SQLiteDatabase.CursorFactory factory,
			int DB_VERSION) {
		super(aContext, sqliteDBName, factory, DB_VERSION);
		this.context = aContext;
	}

	/**
	 * Inizializza il database
	 */
	private static void initialize(Context aContext, String databaseName) {
		if (instance == null) {
			// The copy runs only when opening the existing file fails; an IOException, such as a
			// missing asset, is logged and opening goes on.
			if (!checkDatabase(aContext, databaseName)) {
				try {
					copyDataBase(aContext, databaseName);
				} catch (IOException e) {
					Log.e(DB_LOG, "Database "+databaseName+" does not exists and there is no Original Version in Asset dir");
				}
			}
			// The full file path is passed as the name, so the helper opens the file at that path.
			instance = new Database(aContext, getDatabasePath(aContext) + databaseName, null, DATABASE_VERSION);
			sqliteDb = instance.getWritableDatabase();
		}
	}

	/**
	 * Ritorna l'istanza
	 */
	public final static Database getInstance(Context aContext) {
		initialize(aContext, DBNAME);
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return sqliteDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Methods to manage SQLite Database file on filesystem
	private static void copyDataBase(Context aContext, String databaseName) throws IOException {
		// Streams the asset in 1 KB chunks to the same path that checkDatabase opens; read()
		// returns -1 at end of stream, which ends the loop.
		InputStream myInput = aContext.getAssets().open(databaseName);
		OutputStream myOutput = new FileOutputStream(getDatabasePath(aContext) + databaseName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
	
	public boolean checkDatabase(String databaseName) {
		return checkDatabase(this.context, databaseName);
	}

	
	/**
	 * Returns true only if the file opens read-only, and closes it at once. The path is built from
	 * DBNAME; databaseName is used only in the log message.
	 */
	public static boolean checkDatabase(Context aContext, String databaseName) {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = getDatabasePath(aContext) + DBNAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);			
			checkDB.close();
			Log.e(DB_LOG, "checkDatabase OK Database ["+myPath+"]  EXISTS!");

		} catch (SQLiteException e) {
			Log.e(DB_LOG, "Database "+databaseName+" does not exists!");
			// database doesn't exist yet.
		}

		return checkDB == null ? false : true;
	}
	

	/**
	 * Fixed app-data path under the package name; the copy, the check and the helper all build
	 * their file path from it.
	 */
	private static String getDatabasePath(Context aContext) {
		return "/data/data/" + aContext.getPackageName() + "/databases/";
	}

	// SQL methods

	/**
	 * 
	 * @param sql
	 *            - String sql query with std SQL parameters like ?
	 * @param selectionArgs
	 *            - String[] array of values for parameters
	 * @return cursor
	 */
	public Cursor query_select(String sql, String[] selectionArgs) {
		// Returns null after logging when rawQuery throws SQLException; the caller owns the
		// returned cursor and must close it.
		try {
			Cursor c = sqliteDb.rawQuery(sql, selectionArgs);
			return c;
		} catch (SQLException e) {
			Log.e(DB_LOG, (e.getMessage() + " query: " + sql));
			return null;
		}
	}

	/**
	 * For statements that return no rows; failures are only logged, so the caller is not told
	 * about them.
	 */
	public void query(String sql, String[] selectionArgs) {
		try {
			sqliteDb.execSQL(sql, selectionArgs);
		} catch (SQLException e) {
			Log.e(DB_LOG, (e.getMessage() + " query: " + sql));
		}
	}

	
	public long insert(String tablename, ContentValues values) {
		try {
			return sqliteDb.insert(tablename, null, values);
		} catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}

	
	/**
	 * sqlOrder is the WHERE clause and is passed with no bound arguments; returns the affected row
	 * count, or -1 on error.
	 */
	public long update(String tablename, ContentValues values, String sqlOrder) {
		try {
			return sqliteDb.update(tablename, values, sqlOrder, null);
		} catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}

	
	public int delete(String tablename, String whereClause, String[] whereArgs) {
		try {
			return sqliteDb.delete(tablename, whereClause, whereArgs);
		} catch (SQLException e) {
			Log.e(DB_LOG, e.getMessage());
			return -1;
		}
	}
}
