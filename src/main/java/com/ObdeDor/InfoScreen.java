/*
 * Shows an HTML body and a title taken from the launching intent's "content" and "title" extras,
 * rendering the body in a WebView; the back button just finishes the screen.
 */
package com.ObdeDor;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class InfoScreen extends Activity {
	
	private TextView mTitleView;
	private String mTitle, mContent;	
	private Button mBack;
	WebView wv;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_screen);
		
		initView();
		
		// initView must already have set mTitleView and wv before these extras are applied.
		mContent = getIntent().getStringExtra("content");
		mTitle = getIntent().getStringExtra("title");
		mTitleView.setText(mTitle);
		
		Log.d("mContent", mContent);
	    // loadData treats the string as the page content itself, with the given MIME type and
	    // encoding, not as a URL.
	    wv.loadData(mContent, "text/html", "UTF-8");
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}


	void initView() {		
		wv = (WebView) findViewById(R.id.webView);		
		mTitleView = (TextView) findViewById(R.id.title);
		mBack = (Button)findViewById(R.id.btn_back);
		
	}

}
