/*
 * Reads a JSON text file from the app's assets and returns its contents as a UTF-8 string, or null
 * when opening or reading throws IOException.
 */
package com.ObdeDor.jsonparser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class JsonParser {

	// Load Json from Assests folder
	public static String loadJSONFromAsset(Context context, String parentDir, String folderType, String fileName) {
		String json = null;
		try {
			// Joins three parts and adds .json, so "a", "b", "c" opens a/b/c.json.
			InputStream is = context.getAssets().open(parentDir+"/"+folderType+"/" + fileName + ".json");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	// Load Json from Assests folder
		public static String loadJSONFromAssetAtLevel1(Context context, String parentDir, String fileName) {
			String json = null;
			try {
				// The file name is used as given and must include its extension: "a" and "c.json"
				// open a/c.json.
				InputStream is = context.getAssets().open(parentDir+"/"+fileName);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();

				json = new String(buffer, "UTF-8");


			} catch (IOException ex) {
				ex.printStackTrace();
				return null;
			}
			return json;

		}




}
