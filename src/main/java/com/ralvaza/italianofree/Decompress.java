package com.ralvaza.italianofree;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String _zipFile;
	private String _location;
	private String _nomeDb;

	public Decompress(String zipFile, String location, String nomeDb) {
		_zipFile = zipFile;
		_location = location;
		_nomeDb = nomeDb;

		// Creates the target directory up front so unzip can open its output file there. Paths are
		// joined by plain concatenation, so _location must end with a separator.
		_dirChecker("");
	}

	public void unzip() throws IOException {
		try {
			Log.e("unzip", "==========>>>>>>>>>>> INIT UNZIP =====");

			File fileExist = new File(this._location + this._nomeDb + ".zip");
			Log.e("unzip", "FileOutputStream [" + _location + _nomeDb + ".zip] exists:" + fileExist.exists());

			// The archive is read from _location + _nomeDb + ".zip" and written to the same name
			// without ".zip". Opening the output first creates or truncates it before the archive
			// is read.
			OutputStream out = new FileOutputStream(this._location + _nomeDb);

			FileInputStream fin = new FileInputStream(this._location + _nomeDb + ".zip");
			BufferedInputStream bin = new BufferedInputStream(fin);
			ZipInputStream zin = new ZipInputStream(bin);

			ZipEntry ze = null;

			// Only the first entry of the archive is extracted
			while ((ze = zin.getNextEntry()) != null) {
				Log.e("unzip", "==========>>>>>>>>>>> STO ESTRAENDO " + _nomeDb + " =====");

				byte[] buffer = new byte[8192];

				int len;
				while ((len = zin.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}

				break;
			}
			out.close();
			zin.close();
			// A file that is no archive has no entry, and would leave an empty database.
			if (ze == null) {
				throw new ZipException("No entry in " + _nomeDb + ".zip");
			}

			Log.e("unzip", "==========>>>>>>>>>>> FINE UNZIP =====");

		} catch (Exception ex) {
			Log.e("Decompress", "unzip", ex);
			// A partial database must not pass for a whole one: it is removed and the caller told.
			new File(this._location + _nomeDb).delete();
			throw new IOException(ex);
		}
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
