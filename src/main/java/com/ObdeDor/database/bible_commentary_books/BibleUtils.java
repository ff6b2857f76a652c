/*
 * Copies a named asset file to a same-named file inside a given directory, with both public
 * methods sharing a 1 KB copy loop. Failures are logged with the file name, and both streams are
 * always closed, with close errors ignored.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BibleUtils {

	private static final String TAG = "BibleUtils";

	/**
	 * path must already be an existing directory. If the copy fails partway, the partly written
	 * file is left in place.
	 */
	public static void copySqliteFromAssets(Context context, String filename, String path) {

		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {

			Log.e(TAG, "" + path);

			inputStream = context.getAssets().open(filename);
			File outFile = new File(path, filename);
			outputStream = new FileOutputStream(outFile);
			copyFile(inputStream, outputStream);
		} catch (IOException e) {
			Log.e(TAG, "Failed to copy asset file: " + filename, e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Reads until read returns -1 and writes only the bytes actually read. Closing both streams is
	 * left to the caller.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	public static void copyAssets(Context context, String filenameDb, String path) {
		AssetManager assetManager = context.getAssets();

		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			inputStream = assetManager.open(filenameDb);

			File outdbFile = new File(path, filenameDb);
			// The file is created first, and opening it with append false truncates any existing
			// content, so an earlier copy is replaced rather than extended.
			outdbFile.createNewFile();
			outputStream = new FileOutputStream(outdbFile, false);

			copyFile(inputStream, outputStream);
		} catch (IOException e) {
			Log.e(TAG, "Failed to copy asset file: " + filenameDb, e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {

				}
			}
		}
	}
}
