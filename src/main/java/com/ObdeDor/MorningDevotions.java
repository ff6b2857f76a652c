/*
 * Shows a list of morning devotions in the language saved in shared preferences, and opens one
 * when it is tapped. onCreate finds the views and resolves languageCode through setLanguage. It
 * maps that code to a MorningDevotionData holding an asset folder and subfolder, and lists the
 * JSON files there into list. getQuotesFromArray turns each file into a MorningDevotionModal in
 * arrayList, which backs the CommentAdapter. The language popup repeats the same chain after
 * saving a new choice, so languageCode, morningDevotionData, list and arrayList are shared state
 * that must be refreshed in that order.
 */
package com.ObdeDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ObdeDor.adapters.CommentAdapter;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.jsonparser.JsonParser;
import com.ObdeDor.modals.MorningDevotionModal;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.MorningDevotionData;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorningDevotions extends Activity {

	private ListView listView;

	private String[] list_array_devotions = { "My Morning Resolve",
			"A vow unto the Lord", "1 Corinthians 13", "Close your Eyes",
			"Jehovah Our God", "Matthew 5:1-16", "Psalms 23" };

	private Button btn_back_button;

	private CommentAdapter adapter;
	String languageCode = "";
	MorningDevotionData morningDevotionData = null;

	SharedPreferences _prefs = null;
	Context _context = this;
	TextView txtSelectLanguage;
	String[] list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.morning_devotions);

		// init must run before setLanguage, which writes to txtSelectLanguage, and _prefs must be
		// set before it too, because setLanguage reads the saved language from it.
		init();
		_prefs = Utilities.getSharedPreferences(_context);
		setLanguage();
		// getCase turns the code into a case value, and getMorningDevotionData returns the folder
		// pair for it; when nothing is saved, languageCode is still the empty string here.
		morningDevotionData = MorningDevotionData
				.getMorningDevotionData(MorningDevotionData
						.getCase(languageCode));
		try {
			// Lists the file names under FolderName/SubFolder in the assets; a failure here or
			// during parsing is only printed, leaving arrayList empty or partly filled.
			list = getAssets().list(
					morningDevotionData.FolderName + "/"
							+ morningDevotionData.SubFolder);
			Log.e("", "list lenght" + list.length);
			getQuotesFromArray();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("", "morningDevotionData" + morningDevotionData.FolderName);
		adapter = new CommentAdapter(arrayList, this);
		listView.setAdapter(adapter);
		btn_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
			}
		});
		txtSelectLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLanguagePopup();
			}
		});
		// A ListView keeps only the last item-click listener set, so this is the one that acts; it
		// passes the tapped modal as the "object" extra, which MorningDevotionsQuote reads back
		// with getSerializableExtra.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MorningDevotionModal modalObj = arrayList.get(position);
				Intent intent = new Intent(MorningDevotions.this,
						MorningDevotionsQuote.class);
				intent.putExtra("object", modalObj);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);

	}

	/**
	 * Stop the analytics tracking
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.listview_morningDevotions);
		btn_back_button = (Button) findViewById(R.id.btn_back_mrngDevotions_homeScreen);
		txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
	}

	/**
	 * The loop sets "ENG" for each entry that does not match and breaks on a match, so a saved
	 * name missing from getMorningDevotion ends as "ENG", while a match gives getLanguageCode of
	 * it. When nothing is saved, only the label shows "ENG" and languageCode keeps its earlier
	 * value, which is "" on the first call.
	 */
	private void setLanguage() {
		if (_prefs.getString("selected_language", null) != null) {
			String[] languages = LanguageManager.getMorningDevotion();
			for (int i = 0; i < languages.length; i++) {
				if (languages[i].equals(_prefs.getString("selected_language",
						null))) {
					languageCode = LanguageManager
							.getLanguageCode(_prefs.getString(
									"selected_language", null));
					txtSelectLanguage.setText(languageCode);
					break;
				} else {
					languageCode = "ENG";
					txtSelectLanguage.setText(languageCode);
				}
			}
		} else {
			txtSelectLanguage.setText("ENG");
		}
	}

	/**
	 * Cleared and refilled in place rather than replaced.
	 */
	ArrayList<MorningDevotionModal> arrayList = new ArrayList<MorningDevotionModal>();

	/**
	 * Needs list and morningDevotionData set first. Each listed name, for example "psalm.json",
	 * loses its ".json" suffix to become "psalm" and is passed to JsonParser with the folder pair.
	 * The first object of the file's top-level JSON array supplies "title" and "text". A
	 * JSONException ends the loop and keeps the entries added before it.
	 */
	void getQuotesFromArray() {
		try {
			arrayList.clear();
			for (int count = 0; count < list.length; count++) {
				Log.e("", "morningDevotionData" + morningDevotionData);
				String str = JsonParser.loadJSONFromAsset(this,
						morningDevotionData.FolderName,
						morningDevotionData.SubFolder,
						list[count].replace(".json", ""));
				JSONArray topVerseArray = new JSONArray(str);
				JSONObject jsonObj = topVerseArray.getJSONObject(0);
				
				Log.e("", "jsonObj.getString(\"title\")" + jsonObj.getString("title"));
				MorningDevotionModal listObj = new MorningDevotionModal();
				listObj.setText(jsonObj.getString("text"));
				listObj.setTitle(jsonObj.getString("title"));
				arrayList.add(listObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showLanguagePopup() {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(
					R.layout.language_popup_layout, null);
			// The popup is 360 pixels wide and its height wraps the list; the true makes it
			// focusable so it receives touches.
			final PopupWindow popupWindow = new PopupWindow(popupView, 360,
					LayoutParams.WRAP_CONTENT, true);
			// The background drawable is set so that touches outside the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			ListView lstLanguage = (ListView) popupView
					.findViewById(R.id.lstLanguage);
			final String[] languages = LanguageManager.getMorningDevotion();
			lstLanguage.setAdapter(new LanguageAdapter(this, languages,
					getResources()));
			lstLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("", "languages" + languages[position]);
					popupWindow.dismiss();
					// commit writes synchronously and returns whether it succeeded; the list is
					// reloaded only on success, so a failed write leaves the old language on
					// screen.
					if (_prefs.edit()
							.putString("selected_language",
									languages[position]).commit()) {
						txtSelectLanguage.setText(LanguageManager.getLanguageCode(
								_prefs.getString("selected_language", null)));
						// Reloading follows the same order as onCreate: languageCode first, then
						// the folder pair, then the asset listing, then the parsed items and a new
						// adapter.
						setLanguage();
						morningDevotionData = MorningDevotionData
								.getMorningDevotionData(MorningDevotionData
										.getCase(languageCode));
						try {
							list = getAssets().list(
									morningDevotionData.FolderName
											+ "/"
											+ morningDevotionData.SubFolder);
						} catch (Exception e) {
							e.printStackTrace();
						}
						getQuotesFromArray();
						adapter = new CommentAdapter(arrayList,
								MorningDevotions.this);
						listView.setAdapter(adapter);
					}
				}
			});
			popupWindow.showAsDropDown(txtSelectLanguage);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
