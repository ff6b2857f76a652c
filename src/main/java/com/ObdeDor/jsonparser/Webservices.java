package com.ObdeDor.jsonparser;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Webservices {

	// HTTP GET of the full url; the body as a String. Never null: a failed request gives "",
	// which the callers' JSON parsing rejects with the JSONException they handle. Callers append
	// names as they are, so spaces are sent encoded.
	public static String ApiCallGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			try {
				InputStream is = connection.getInputStream();
				try {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					int count;
					while ((count = is.read(buffer)) != -1) {
						body.write(buffer, 0, count);
					}
					return body.toString("UTF-8");
				} finally {
					is.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	// The context is not needed for the request.
	public static String ApiCallGet(String url, Context ctx) {
		return ApiCallGet(url);
	}
}
