package com.ObdeDor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

/**
 * The free Bible guide page from MoreResources and the home feed, shown in a WebView as
 * CategoryWebViewScreen shows its pages.
 */
public class freebook extends Activity {
	private WebView mWebView;
	Button back_button;
	private TextView mTitleText;

	String mTitle = "Free Bible Guide";
	int mLinkId = R.string.freebook_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categorywebscreen);

		mWebView = (WebView) findViewById(R.id.webview);
		mTitleText = (TextView) findViewById(R.id.title_text);
		back_button = (Button) findViewById(R.id.btn_back);

		mTitleText.setText(mTitle);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links on the page open in this WebView too.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getString(mLinkId));

		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
