/*
 * Sets up the categorywebscreen layout, points its WebView at the embed page and closes the screen
 * from the layout's back button.
 */
package com.ObdeDor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Plays the YouTube video whose id arrives in the extra "YoutubeURL", on the video's embed page
 * in a WebView.
 */
public class YouTubeAPI extends Activity {
	private WebView mWebView;
	Button back_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categorywebscreen);

		mWebView = (WebView) findViewById(R.id.webview);
		back_button = (Button) findViewById(R.id.btn_back);

		WebSettings mWebSettings = mWebView.getSettings();
		// The embed page runs its player with JavaScript, so scripts are enabled before loading.
		mWebSettings.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("YoutubeURL"));

		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// finish closes the screen at once, without stepping back through the WebView's
				// history.
				finish();
			}
		});
	}
}
