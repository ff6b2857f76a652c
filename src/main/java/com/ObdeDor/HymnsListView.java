/*
 * Shows a list of hymns read from JSON asset files, for either the hymn book or the camp book in
 * the chosen language. onCreate finds the views and resolves the language from shared preferences
 * through setLanguage. It then picks an asset folder from HymnOfDawnData and starts getJsonFiles,
 * whose completion launches ParseJsonFiles to read, index and sort each file in folderName before
 * the list is filled. The range tabs, search box, language popup and book tabs all share jsonList,
 * folderName and isCampOpened, so folderName has to be set before a load starts. Tapping a row
 * passes that hymn to HymnsCantare through intent extras.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BrateRo.model.FromToRange;
import com.BrateRo.model.HymnsData;
import com.ObdeDor.adapters.HymnsListAdapter;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.interfaces.ListItemsClick;
import com.ObdeDor.jsonparser.JsonParser;
import com.ObdeDor.utils.HymnOfDawnData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Preferences;
import com.ObdeDor.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself to each HymnsListAdapter it creates as the ListItemsClick listener,
 * so a row tap calls back into getListClick here.
 */
public class HymnsListView extends Activity implements ListItemsClick{

	ListView hymnsList;
	String[] searchText,list;
	TextView info;
	AutoCompleteTextView inputSearch;
	/**
	 * 0 means all hymns, with the search box shown. Values 1 to 4 select the 1-100, 101-200,
	 * 201-300 and above-300 range tabs, and getFileFromFolder maps the same values to folder
	 * names.
	 */
	int position = 0;
	Button btn_back_homeScreen,share,btn_font_size;
	ProgressDialog mprogressDialog;
	/**
	 * Hymns of the current book, sorted by numeric index. The range tabs filter this list, and the
	 * all tab shows it unchanged.
	 */
	ArrayList<HymnsData> jsonList = new ArrayList<HymnsData>();
	/**
	 * Holds the same hymns as jsonList, but in the order the asset folder was listed, without
	 * sorting.
	 */
	ArrayList<HymnsData> jsonMainList = new ArrayList<HymnsData>();
	/**
	 * Scratch lists for the four range tabs. Each is cleared and refilled from jsonList on every
	 * tap.
	 */
	ArrayList<HymnsData> tempjsonList100 = new ArrayList<HymnsData>();
	ArrayList<HymnsData> tempjsonList200 = new ArrayList<HymnsData>();
	ArrayList<HymnsData> tempjsonList300 = new ArrayList<HymnsData>();
	ArrayList<HymnsData> tempjsonList400 = new ArrayList<HymnsData>();
	ArrayList<String> 	 jsonFileName = new ArrayList<String>();
	ArrayList<String> 	 titileArray = new ArrayList<String>();
	ArrayList<String> 	 titileMainArray = new ArrayList<String>();
	ArrayAdapter<String> adapter ;
	HymnsListAdapter hymsadapter;
	SharedPreferences _prefs = null;
	Context _context = HymnsListView.this;
	TextView textView001,textView002,textView003,textView004,textView005;
	ImageView searchIcon;
	/**
	 * Asset folder that the next ParseJsonFiles run reads. It is reassigned from hymnOfDawnData
	 * whenever the book or the language changes.
	 */
	String folderName;
	/**
	 * Filled by setLanguage. It falls back to "ENG" when no language is stored, or when the stored
	 * one is not in the current book's list.
	 */
	String languageCode = "";
	HymnOfDawnData hymnOfDawnData = null;

	TextView txtSelectLanguage,txtHymn,txtCamp;
	String[] languages = LanguageManager.getHymnOFDawnLanguagesList();
	ArrayList<FromToRange> fromToRangeArrayList = new ArrayList<FromToRange>();
	LinearLayout layout_camp,layout_hymn;
	View hymn_line, camp_line;

	/**
	 * True while the camp book is shown. It decides which language list setLanguage and the popup
	 * use, and whether getCampBook or getHymnOfDawn supplies the folder.
	 */
	private boolean isCampOpened = false;
	LinearLayout tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.hymns_listview);

		// Keeps the keyboard closed when the screen opens, even though a search box is on the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		_prefs= Utilities.getSharedPreferences(_context);



		// initView must run first, because setLanguage writes to tabs, txtSelectLanguage,
		// layout_camp and the title views.
		initView();
		setLanguage();
		// The hymn book data for the resolved language supplies the folder that the first load
		// reads.
		hymnOfDawnData = HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(languageCode));
		folderName = hymnOfDawnData.folder;

		share.setVisibility(View.INVISIBLE);
		btn_font_size.setVisibility(View.INVISIBLE);
		int ii = new Scanner("123").useDelimiter("[^0-9]+").nextInt();

		btn_back_homeScreen.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//Hymns notes searches
		inputSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,	int arg3) {
				try {
					// The filter runs on whichever adapter is current. Until the first parse
					// finishes, hymsadapter is null, and the catch absorbs the resulting
					// exception.
					HymnsListView.this.hymsadapter.getFilter().filter(cs);   
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		try {
			// Without a "position" extra, position keeps its default of 0, the all-hymns view.
			position = getIntent().getIntExtra("position", position);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The search box and its icon are shown only in the all-hymns view. Every range tab hides
		// them again.
		if(position == 0){
			inputSearch.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
		}

		try {
			// executeOnExecutor exists only from API 11 onward. With it the task runs on the
			// shared thread pool instead of the serial default executor.
			if(android.os.Build.VERSION.SDK_INT >= 11){
				new getJsonFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else{
				new getJsonFiles().execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		textView001.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position=1;
				inputSearch.setVisibility(View.INVISIBLE);
				info.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.INVISIBLE);

				try {
					tempjsonList100.clear();
					for(int i = 0; i < jsonList.size(); i++ ){
						// The index is parsed from the hymn number, so a variant such as "57a" has
						// index 57 and lands in this 1-100 tab next to 57.
						if(jsonList.get(i).getIndex() < 101){
							tempjsonList100.add(jsonList.get(i));
						}
					}
					hymsadapter = new HymnsListAdapter(HymnsListView.this, tempjsonList100, HymnsListView.this);
					hymnsList.setAdapter(hymsadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		textView002.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position=2;
				inputSearch.setVisibility(View.INVISIBLE);
				info.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.INVISIBLE);

				tempjsonList200.clear();
				try {
					for(int i = 0; i < jsonList.size(); i++ ){
						// Both bounds are inclusive in effect: index 101 through 200.
						if(jsonList.get(i).getIndex() < 201 && jsonList.get(i).getIndex() > 100){
							tempjsonList200.add(jsonList.get(i));
						}
					}
					hymsadapter = new HymnsListAdapter(HymnsListView.this, tempjsonList200, HymnsListView.this);
					hymnsList.setAdapter(hymsadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		textView003.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position=3;
				inputSearch.setVisibility(View.INVISIBLE);
				info.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.INVISIBLE);

				tempjsonList300.clear();
				try {
					for(int i = 0; i < jsonList.size(); i++ ){
						if(jsonList.get(i).getIndex() < 301 && jsonList.get(i).getIndex() > 200){
							tempjsonList300.add(jsonList.get(i));
						}
					}
					hymsadapter = new HymnsListAdapter(HymnsListView.this, tempjsonList300, HymnsListView.this);
					hymnsList.setAdapter(hymsadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		textView004.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position=4;
				inputSearch.setVisibility(View.INVISIBLE);
				info.setVisibility(View.VISIBLE);
				searchIcon.setVisibility(View.INVISIBLE);

				tempjsonList400.clear();
				try {
					for(int i = 0; i < jsonList.size(); i++ ){
						// There is no upper bound, so every hymn above 300 goes here, whatever the
						// book's last number is.
						if(jsonList.get(i).getIndex() > 300){
							tempjsonList400.add(jsonList.get(i));
						}
					}
					hymsadapter = new HymnsListAdapter(HymnsListView.this, tempjsonList400, HymnsListView.this);
					hymnsList.setAdapter(hymsadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		textView005.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				position=0;
				inputSearch.setVisibility(View.VISIBLE);
				info.setVisibility(View.INVISIBLE);
				searchIcon.setVisibility(View.VISIBLE);
				try {
					// The all tab shows the full sorted jsonList again and brings back the search
					// box that the range tabs hid.
					hymsadapter = new HymnsListAdapter(HymnsListView.this, jsonList, HymnsListView.this);
					hymnsList.setAdapter(hymsadapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		txtSelectLanguage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLanguagePopup();
			}
		});


		// This override works even though a load was already started above. getJsonFiles delivers
		// onPostExecute on the main thread, which cannot run until onCreate returns, so
		// ParseJsonFiles reads the camp folder set here.
		if (getIntent().hasExtra("link_from_children_screen")){
			setCampView();
			isCampOpened = true;
			// Forces "ENG" into the stored preference, so setLanguage resolves English against the
			// camp book list.
			_prefs.edit().putString("selected_language",  "ENG").commit();
			setLanguage();
			hymnOfDawnData = HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(languageCode));
			folderName = hymnOfDawnData.folder;
		}


		layout_camp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isCampOpened must be true before setLanguage, so that the camp list is searched.
				// setLanguage's default branch can still set it back to false.
				setCampView();
				isCampOpened = true;
				setLanguage();
				hymnOfDawnData = HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(languageCode));
				folderName = hymnOfDawnData.folder;
				try {
					new getJsonFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		layout_hymn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setHymnView();
				isCampOpened = false;
				setLanguage();
				hymnOfDawnData = HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(languageCode));
				folderName = hymnOfDawnData.folder;
				try {
					if(android.os.Build.VERSION.SDK_INT >= 11){
						new getJsonFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else{
						new getJsonFiles().execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Highlights the hymn tab and dims the camp tab. setCampView does the reverse, and
	 * setLanguage's default branch calls this method too.
	 */
	private void setHymnView() {
		layout_hymn.setBackgroundColor(Color.parseColor("#ffffff"));
		layout_camp.setBackgroundColor(Color.parseColor("#11000000"));
		txtHymn.setTextColor(getResources().getColor(R.color.maroon));
		txtCamp.setTextColor(Color.parseColor("#81000000"));
		hymn_line.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
		camp_line.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	private void setCampView() {
		layout_camp.setBackgroundColor(Color.parseColor("#ffffff"));
		layout_hymn.setBackgroundColor(Color.parseColor("#11000000"));
		txtHymn.setTextColor(Color.parseColor("#81000000"));
		txtCamp.setTextColor(getResources().getColor(R.color.maroon));
		hymn_line.setBackgroundColor(Color.parseColor("#ffffff"));
		camp_line.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
	}


	private void showLanguagePopup() {
		try {

			final LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			final View popupView = layoutInflater.inflate(
					R.layout.language_popup_layout, null);

			// The popup is 360 pixels wide and focusable, so it takes touches while it is open.
			final PopupWindow popupWindow = new PopupWindow(popupView, 360,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);

			// A background drawable together with outside-touchable lets a tap outside the popup
			// close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			ListView lstLang = (ListView) popupView
					.findViewById(R.id.lstLanguage);
			// The popup offers the hymn book languages or the camp book list, depending on the
			// open book. The choice is stored in the shared languages field that the click handler
			// indexes.
			if(!isCampOpened){
				languages = LanguageManager.getHymnOFDawnLanguagesList();
			}
			else{
				languages = LanguageManager.getCampBooks();
			}
			lstLang.setAdapter(new LanguageAdapter(HymnsListView.this, languages, getResources()));
			lstLang.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int pos, long id) {
					popupWindow.dismiss();
					// The reload below runs only if committing the new "selected_language" value
					// succeeds.
					if (_prefs.edit().putString("selected_language", languages[pos]).commit()) {
						txtSelectLanguage.setText(LanguageManager.getLanguageCode(_prefs.getString("selected_language", null)));
						setLanguage();
						if(!isCampOpened){
							hymnOfDawnData = HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(languageCode));
							folderName = hymnOfDawnData.folder;
						}
						else{
							hymnOfDawnData = HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(languageCode));
							folderName = hymnOfDawnData.folder;
						}


						try {
							// If listing the new folder throws an IOException, the catch below is
							// reached and no reload starts. ParseJsonFiles lists the folder again
							// when it runs.
							list = getAssets().list(folderName);
							Arrays.sort(list);

							try{
								if(android.os.Build.VERSION.SDK_INT >= 11){
									new getJsonFiles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else{
									new getJsonFiles().execute();
								}
							}catch(Exception e){
								e.printStackTrace();
							}


						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
			popupWindow.showAsDropDown(txtSelectLanguage);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Resolves languageCode from the stored preference against the current book's list, updates
	 * the language label, then sets the book tab titles for that code.
	 */
	private void setLanguage() {
		tabs.setVisibility(View.VISIBLE);
		if (_prefs.getString("selected_language", null) != null) {
			String[] langArray;
			if(!isCampOpened){
				langArray = LanguageManager.getHymnOFDawnLanguagesList();
			}
			else{
				langArray = LanguageManager.getCampBooks();
				layout_camp.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			int len = langArray.length;
			// Each entry that does not match resets the code to "ENG" until a match breaks the
			// loop. For a stored value that matches entry 2, entries 0 and 1 set "ENG" and entry 2
			// sets the real code. A value matching no entry ends as "ENG".
			for (int pos = 0; pos < len; pos++) {
				if (langArray[pos].equals(_prefs.getString("selected_language", null))) {
					languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
					txtSelectLanguage.setText(languageCode);


					break;
				}else{
					languageCode = "ENG";
					txtSelectLanguage.setText(languageCode);
				}
			}
		} else {
			txtSelectLanguage.setText("ENG");
			languageCode = "ENG";
		}

		// Only ENG, ROM, UKR and POL show the camp tab, each with localized titles for both tabs.
		switch (languageCode) {
		case "ENG":
			layout_camp.setVisibility(View.VISIBLE);
			txtHymn.setText("Hymns of Dawn");
			txtCamp.setText("Camp Book");
			break;
		case "ROM":
			layout_camp.setVisibility(View.VISIBLE);
			txtHymn.setText("Cântările Mileniului");
			txtCamp.setText("Spre Slava Lui");
			break;
		case "UKR":
			layout_camp.setVisibility(View.VISIBLE);
			txtHymn.setText("Пісні Тисячоліття");
			txtCamp.setText("Прославмо Господа піснями");

			break;
		case "POL":
			layout_camp.setVisibility(View.VISIBLE);
			txtHymn.setText("Pieśni Brzasku Tysiclecia");
			txtCamp.setText("Uwielbiajmy Pana");
			break;
		// Any other language hides the whole tab bar and forces the hymn book, even if the camp
		// book was open.
		default:
			txtHymn.setText("Hymns of Dawn");
			txtCamp.setText("Camp Book");
			tabs.setVisibility(View.GONE);
			isCampOpened = false;
			setHymnView();
			break;
		}
	}


	void initView() {
		tabs = (LinearLayout) findViewById(R.id.tabs);
		hymnsList = (ListView) findViewById(R.id.hymnslist);
		share = (Button) findViewById(R.id.btn_dailyMana_share);
		btn_font_size = (Button) findViewById(R.id.btn_dailyMana_textSize);
		btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);
		inputSearch = (AutoCompleteTextView) findViewById(R.id.inputSearch);
		info = (TextView) findViewById(R.id.info);
		searchIcon = (ImageView) findViewById(R.id.iv_searchicon);
		textView001 = (TextView) findViewById(R.id.textView001);
		textView002 = (TextView) findViewById(R.id.textView002);
		textView003 = (TextView) findViewById(R.id.textView003);
		textView004 = (TextView) findViewById(R.id.textView004);
		textView005 = (TextView) findViewById(R.id.textView005);

		txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);

		layout_camp = (LinearLayout) findViewById(R.id.layout_camp);
		layout_hymn = (LinearLayout) findViewById(R.id.layout_hymn);

		txtCamp = (TextView) findViewById(R.id.txtCamp);
		txtHymn = (TextView) findViewById(R.id.txtHymn);

		camp_line = (View) findViewById(R.id.camp_line);
		hymn_line = (View) findViewById(R.id.hymn_line);
	}



	/**
	 * Builds jsonFileName as the file names for the current position, and sets folderName to the
	 * matching range folder.
	 */
	void getFileFromFolder(){

		if(jsonList.size() > 0)
			jsonList.clear();

		if(jsonFileName.size() > 0)
			jsonFileName.clear();

		if(position == 1){
			folderName="Hymns1-100";
			for(int i = 1; i<=100; i++){
				// Each number is added first, and its lettered variant, where one exists, follows
				// immediately after. Position 1 gives "1", "1a", "2", …, "6", "6a", and so on up
				// to "100".
				jsonFileName.add(""+i);
				if(i == 1)
					jsonFileName.add("1a");
				else if(i == 6)
					jsonFileName.add("6a");
				else if(i == 8)
					jsonFileName.add("8a");
				else if(i == 16)
					jsonFileName.add("16a");
				else if(i == 57)
					jsonFileName.add("57a");
				else if(i == 59)
					jsonFileName.add("59a");
				else if(i == 65)
					jsonFileName.add("65a");
			}
		}

		else if(position == 2){
			folderName="Hymns101-200";
			for(int i = 101; i<=200; i++){
				jsonFileName.add(""+i);
				if(i == 119)
					jsonFileName.add("119a");
				else if (i == 126) 
					jsonFileName.add("126a");
				else if (i == 143)
					jsonFileName.add("143a");
				else if (i == 161)
					jsonFileName.add("161a");
				else if (i == 178)                            
					jsonFileName.add("178a");
				else if (i == 186)
					jsonFileName.add("186a");
			}
		}

		else if(position == 3){
			folderName="Hymns201-300";
			for(int i = 201; i<=300; i++){
				jsonFileName.add(""+i);
				if(i == 223)
					jsonFileName.add("223a");
				else if(i == 227)
					jsonFileName.add("227a");
				else if(i == 231)
					jsonFileName.add("231a");
				else if(i == 240)
					jsonFileName.add("240a");
				else if(i == 241)
					jsonFileName.add("241a");
				else if(i == 247)
					jsonFileName.add("247a");
				else if(i == 261)
					jsonFileName.add("261a");
				else if(i == 275)         
					jsonFileName.add("275a");
				else if(i == 281)      
					jsonFileName.add("281a");
				else if(i == 295)         
					jsonFileName.add("295a");
			}
		}


		else if(position == 4){
			folderName="Hymns301-361";

			for(int i = 301; i<=361; i++){
				jsonFileName.add(""+i);
				if(i == 306)
					jsonFileName.add("306a");
				else if(i == 312)
					jsonFileName.add("312A");
				else if(i == 350)
					jsonFileName.add("350a");
			}
		}

		else if(position == 0){
			// Position 0 covers 1 through 361 and includes every variant listed in the four range
			// branches.
			folderName="HymnsAll";
			for(int i = 1; i<=361; i++){
				jsonFileName.add(""+i);
				if(i == 1)
					jsonFileName.add("1a");
				else if(i == 6)
					jsonFileName.add("6a");
				else if(i == 8)
					jsonFileName.add("8a");
				else if(i == 16)
					jsonFileName.add("16a");
				else if(i == 57)
					jsonFileName.add("57a");
				else if(i == 59)
					jsonFileName.add("59a");
				else if(i == 65)
					jsonFileName.add("65a");
				else if(i == 119)
					jsonFileName.add("119a");
				else if (i == 126) 
					jsonFileName.add("126a");
				else if (i == 143)
					jsonFileName.add("143a");
				else if (i == 161)
					jsonFileName.add("161a");
				else if (i == 178)                            
					jsonFileName.add("178a");
				else if (i == 186)
					jsonFileName.add("186a");
				else if(i == 223)              
					jsonFileName.add("223a");
				else if(i == 227)          
					jsonFileName.add("227a");
				else if(i == 231)                                
					jsonFileName.add("231a");
				else if(i == 240)           
					jsonFileName.add("240a");
				else if(i == 241)                   
					jsonFileName.add("241a");
				else if(i == 247)  
					jsonFileName.add("247a");
				else if(i == 261)             
					jsonFileName.add("261a");
				else if(i == 275)             
					jsonFileName.add("275a");
				else if(i == 281)              
					jsonFileName.add("281a");
				else if(i == 295)              
					jsonFileName.add("295a");
				else if(i == 306)               
					jsonFileName.add("306a");
				else if(i == 312)               
					jsonFileName.add("312A");
				else if(i == 350)              
					jsonFileName.add("350a");

			}
		}

	}

	void getQuotesFromArray(String lang){
	}

	

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Opens HymnsCantare for the tapped hymn. It passes the open book, the hymn text, the label's
	 * language code, a "number. title" heading, the number as the "MP3" key, and the current
	 * folder.
	 */
	@Override
	public void getListClick(HymnsData data) {
		Log.e("@@@@@@@@@@", "start activity");
		Log.e("@@@@@@@@@@", Environment.getExternalStorageDirectory()+"/Documents");
		startActivity(new Intent(HymnsListView.this,HymnsCantare.class)
		.putExtra("isCampOpened",isCampOpened)
		.putExtra("cantare", data.getCantare())
		.putExtra("Lang", txtSelectLanguage.getText().toString())
		.putExtra("Title", data.getNamu()+". "+data.getTitlu())
		.putExtra("MP3", data.getNamu())
		.putExtra("folderName", folderName));
		
		
		
		
		// Half a second after the launch, the current adapter redraws its rows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hymsadapter.notifyDataSetChanged();
			}
		}, 500);

	}

	/**
	 * Reads every file in folderName off the main thread. Results are collected in private lists
	 * and copied into the activity's fields only in onPostExecute, so jsonList does not change
	 * while a parse is running.
	 */
	class ParseJsonFiles extends AsyncTask<Void, Void, Void>{
		/**
		 * parsedList and parsedPrefList are sorted by index. parsedMainList keeps the order of the
		 * asset listing.
		 */
		private ArrayList<HymnsData> parsedList = new ArrayList<HymnsData>();
		private ArrayList<HymnsData> parsedMainList = new ArrayList<HymnsData>();
		private ArrayList<HymnsData> parsedPrefList = new ArrayList<HymnsData>();
		@Override
		protected Void doInBackground(Void... arg0) {

			try {
				// folderName is read when this task runs, not when the load was requested.
				list = getAssets().list(folderName);
			} catch (IOException e1) {
				e1.printStackTrace();
			}


			for(String file : list){
				try {
					try {
						// Only the first object of each file's JSON array is used.
						JSONArray jArray = new JSONArray(JsonParser.loadJSONFromAssetAtLevel1(HymnsListView.this, folderName, file));
						JSONObject jObject = jArray.getJSONObject(0);
						String numar = jObject.getString("numar");
						// The index is the first run of digits in "numar": "57a" gives 57 and
						// "312A" gives 312. A number with no digits throws, which the outer catch
						// handles, so that file is skipped.
						int index = new Scanner(numar).useDelimiter("[^0-9]+").nextInt();

						String titlu = jObject.getString("titlu");
						String cantare = jObject.getString("cantare");
						HymnsData hymnsData = new HymnsData(numar, titlu, cantare);
						hymnsData.setIndex(index);
						parsedList.add(hymnsData);
						parsedMainList.add(hymnsData);
						parsedPrefList.add(hymnsData);

						titileArray.add(numar+". "+titlu);
						titileMainArray.add(numar+". "+titlu);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Collections.sort is stable, so "57" and "57a" share index 57 and keep their listing
			// order relative to each other.
			Collections.sort(parsedList , new Comparator<HymnsData>() {
				public int compare(HymnsData n1, HymnsData n2) {
					if(n1.getIndex() < n2.getIndex()){
						return -1;
					}else if(n1.getIndex() > n2.getIndex()){
						return 1; 
					}else{
						return 0;
					}
				}
			});
			
			Collections.sort(parsedPrefList , new Comparator<HymnsData>() {
				public int compare(HymnsData n1, HymnsData n2) {
					if(n1.getIndex() < n2.getIndex()){
						return -1;
					}else if(n1.getIndex() > n2.getIndex()){
						return 1; 
					}else{
						return 0;
					}
				}
			});

			return null;
		}

		/**
		 * Runs on the main thread, where it is safe to replace the list data and the adapter.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the dialog that getJsonFiles.onPreExecute stored in the shared
			// mprogressDialog field.
			mprogressDialog.dismiss();
			// Publishes the sorted hymns to the static Preferences.jsonList and resets
			// currentColmanID to 0 for the new book.
			Preferences.jsonList.clear();
			Preferences.currentColmanID =0;
			Preferences.jsonList.addAll(parsedPrefList);
			jsonList.clear();
			jsonList.addAll(parsedList);
			jsonMainList.clear();
			jsonMainList.addAll(parsedMainList);
			try {
				hymsadapter = new HymnsListAdapter(HymnsListView.this, jsonList, HymnsListView.this);
				hymnsList.setAdapter(hymsadapter);
				Log.v("listOfNum" , ""+jsonList.size());
				// The list is sorted, so its last element has the highest index, and the range
				// tabs are sized from it. If the list is empty or the highest index is 100 or
				// less, none of the branches run and the tabs keep their earlier state.
				if(jsonList.size() > 0){
					if(jsonList.get(jsonList.size()-1).getIndex() > 100){
						textView001.setVisibility(View.VISIBLE);
						textView002.setVisibility(View.VISIBLE);
						textView003.setVisibility(View.INVISIBLE);
						textView004.setVisibility(View.INVISIBLE);
					}
					if(jsonList.get(jsonList.size()-1).getIndex() > 100){
						textView001.setVisibility(View.VISIBLE);
						textView002.setVisibility(View.VISIBLE);
						textView003.setVisibility(View.INVISIBLE);
						textView004.setVisibility(View.INVISIBLE);
					}
					// With a highest index of 250, tabs 1 to 3 are shown and tab 2 reads
					// "101-200". The check at the end of this block then labels tab 3 "201-250".
					if(jsonList.get(jsonList.size()-1).getIndex() > 200){
						textView002.setText("101-200");
						textView001.setVisibility(View.VISIBLE);
						textView002.setVisibility(View.VISIBLE);
						textView003.setVisibility(View.VISIBLE);
						textView004.setVisibility(View.INVISIBLE);
					}

					// With a highest index of 361, all four tabs are shown, tab 3 reads "201-300"
					// and tab 4 reads "301-361".
					if(jsonList.get(jsonList.size()-1).getIndex() > 300){
						textView001.setVisibility(View.VISIBLE);
						textView002.setVisibility(View.VISIBLE);
						textView003.setVisibility(View.VISIBLE);
						textView004.setVisibility(View.VISIBLE);
					}

					if(jsonList.get(jsonList.size()-1).getIndex() > 300){
						textView004.setText("301-"+jsonList.get(jsonList.size()-1).getIndex());
						textView003.setText("201-300");
					}

					if(jsonList.get(jsonList.size()-1).getIndex() > 200 && jsonList.get(jsonList.size()-1).getIndex() <= 300)
						textView003.setText("201-"+jsonList.get(jsonList.size()-1).getIndex());

					// With a highest index of 150, only tabs 1 and 2 are shown, and tab 2 is
					// labelled "101-150".
					if(jsonList.get(jsonList.size()-1).getIndex() > 100 && jsonList.get(jsonList.size()-1).getIndex() <= 200)
						textView002.setText("101-"+jsonList.get(jsonList.size()-1).getIndex());

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	// Shows the progress dialog, then starts parsing the hymn files.
	class getJsonFiles extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in a field, not a local, because ParseJsonFiles dismisses it
			// later.
			mprogressDialog = new ProgressDialog(HymnsListView.this);
			mprogressDialog.setMessage("Please wait...");
			mprogressDialog.setCancelable(false);
			mprogressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			
			// Nothing runs in the background. The task only ensures the dialog is shown before
			// ParseJsonFiles starts from onPostExecute.
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// execute() runs the parse on AsyncTask's default executor.
				new ParseJsonFiles().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
