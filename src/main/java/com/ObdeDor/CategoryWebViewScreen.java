/*
 * Shows a web page from the link or children extra in a WebView under a title bar and decides
 * where each followed link opens. onCreate fetches lists of external and internal keywords from a
 * web service. shouldOverrideUrlLoading sends a URL that contains an external keyword, or whose
 * host contains no internal keyword, to another app through ACTION_VIEW, and keeps the rest in the
 * WebView. Each page load shows a progress dialog that onPageFinished dismisses, and back steps
 * through WebView history before closing.
 */
package com.ObdeDor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ObdeDor.constants.Validator;
import com.ObdeDor.jsonparser.Webservices;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryWebViewScreen extends Activity {
	private WebView mWebView;
	Button back_button;
	ProgressDialog mProgressDialogue;

	private TextView mTitleView;
	private TextView mTitleText;

	private String mTitle = "";
	private String mLink = "";
	private String childrenresourse ="";
	private String extension = "";
	
	private String files_response;
	
	private String bible_files_extentions_api;

	private String children_files_link;
	private String children_quiz_link;
	
	/**
	 * Default keyword lists, used until shouldOverrideUrlLoading replaces them with the service
	 * response.
	 */
	private String[] external = {".pdf", ".mp3", ".jpg", ".png", ".jpeg" , ".mybible"};
	JSONArray externalkeywords;
	JSONArray internalkeywords;

	
	
	private String[] internal = {"bibleresources", "scripturestudy", "brownbearsw"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.categorywebscreen);

		mTitle = getIntent().getStringExtra("title");
		mLink = getIntent().getStringExtra("link");
		childrenresourse =getIntent().getStringExtra("children");
		
		init();
		
		// On phones, titles longer than 31 characters are cut: a 40-character title becomes its
		// first 31 characters plus "...", 34 in all.
		if (!getResources().getBoolean(R.bool.isTablet) && mTitle != null && mTitle.length() > 31)
		{
			mTitle = mTitle.substring(0, Math.min(mTitle.length(), 31)) + "...";
		}

		if (mTitle == null) {
			mTitleText.setText("");
		} else if (mTitle.length() == 0) {
			mTitleText.setText("");
		} else {
			mTitleText.setText(mTitle);
		}

		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		// The link extra wins; the children extra is loaded only when link is absent.
		if(mLink != null){	
			mWebView.loadUrl(mLink);	
		}
		else{
			mWebView.loadUrl(childrenresourse);	
		}
		
		
		if (Build.VERSION.SDK_INT <= 22) {
			bible_files_extentions_api = getResources().getString(R.string.files_extentions_http);
		} else {
			bible_files_extentions_api = getResources().getString(R.string.files_extentions_https);
		}		
		
		Log.d("extentions_api", bible_files_extentions_api);
		
		// Any failure here leaves both keyword arrays null, and link routing then falls back to
		// the default lists.
		try {
			
			files_response = Webservices.ApiCallGet(bible_files_extentions_api);
			
			JSONObject jsonObject = new JSONObject(files_response);
			
			externalkeywords = jsonObject.getJSONArray("external");
						
			 internalkeywords = jsonObject.getJSONArray("internal");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// When offline, an error alert replaces the progress dialog; the page load itself
				// continues.
				if (Validator.hasConnection(CategoryWebViewScreen.this)) {
					mProgressDialogue.setMessage("Loading...");
					mProgressDialogue.setCancelable(true);
					mProgressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
					// show throws BadTokenException when the activity window can no longer host a
					// dialog; the dialog is then simply skipped.
					try {
						mProgressDialogue.show();

					} catch (WindowManager.BadTokenException e) {
					}
				} else {
					Validator.displayErrorAlert("Please check your internet connection.", CategoryWebViewScreen.this);
				}

			}

			@SuppressLint("NewApi")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Turns the JSON arrays into plain string arrays by stripping brackets and quotes
				// and splitting on commas: ["a","b"] becomes {a, b}.
				if(externalkeywords != null && externalkeywords.length() > 0){
					external = externalkeywords.toString().replace("[", "").replace("]", "").replace("\"", "").split(",");
					internal = internalkeywords.toString().replace("[", "").replace("]", "").replace("\"", "").split(",");
				}
				
				Log.d("external", Arrays.toString(external));
				Log.d("internal", Arrays.toString(internal));
				
					// The external test runs first and matches substrings of the whole URL, so a
					// link with .pdf anywhere in it opens outside even on an internal host.
					if (stringContainsItemFromList(url, external)) {
						Intent in = new Intent(Intent.ACTION_VIEW);
						in.setData(Uri.parse(url));
						startActivity(in);
						return true;
					} else if (hostContainsItemFromList(url, internal)) {
						mWebView.loadUrl(url);
						WebSettings mWebSettings = mWebView.getSettings();
						mWebSettings.setJavaScriptEnabled(true);
						// Returning false lets the WebView handle this URL as well.
						return false;
					} else {
						Intent in = new Intent(Intent.ACTION_VIEW);
						in.setData(Uri.parse(url));
						startActivity(in);
						return true;
					}

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				if (mProgressDialogue != null && mProgressDialogue.isShowing()) {
					mProgressDialogue.dismiss();
				}
			}
		});
		// Same history-first behaviour as onBackPressed.
		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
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

	void init() {
		mWebView = (WebView) findViewById(R.id.webview);
		mTitleView = (TextView) findViewById(R.id.title);
		mTitleText = (TextView) findViewById(R.id.title_text);
		back_button = (Button) findViewById(R.id.btn_back);
		mProgressDialogue = new ProgressDialog(this);
	}

	/**
	 * A URL without a host, such as a mailto link, returns false.
	 */
	private static boolean hostContainsItemFromList(String url, String[] items) {
		String host = Uri.parse(url).getHost();
		return host != null && stringContainsItemFromList(host, items);
	}

	/**
	 * Plain substring test, not a suffix or whole-word match; it returns on the first hit and
	 * gives false for an empty array.
	 */
	public static boolean stringContainsItemFromList(String inputStr,
			String[] items) {
		for (int i = 0; i < items.length; i++) {
			if (inputStr.contains(items[i])) {
				return true;
			}
		}

		return false;
	}
}
