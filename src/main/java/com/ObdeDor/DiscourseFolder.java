/*
 * Shows the sub-folders of one sermon folder named in the launching Intent. They are fetched as a
 * JSON array from a web service and listed through AudioSermonsTopFolderAdapter. onCreate reads
 * the Intent extras and shared preferences, wires the header and footer buttons, and starts
 * getDiscourcesaudioFiles when a connection is present. The sort popup writes the chosen order to
 * the "sermons_topfolder_sort" preference and starts that task again, and the task reads the
 * preference back when building its request. Tapping a row comes back through
 * AudioSermonsTopFolderInterface and opens DiscoursesAudio for that sub-folder, while the footer
 * buttons check the local database before opening the favorites, downloads or recent screens.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.AudioSermonsTopFolderModel;
import com.ObdeDor.adapters.AudioSermonsTopFolderAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.AudioSermonsTopFolderInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.AudioSermonsData;
import com.ObdeDor.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/*Class to display list of discourse's folder name.*/
public class DiscourseFolder extends Activity implements AudioSermonsTopFolderInterface {

	ListView discourses;

	String folderName, display_folder_name, searchstring;

	/**
	 * Backing list handed to the adapter; it is replaced only after a load returns at least one
	 * row, so an empty load leaves the previous rows on screen.
	 */
	ArrayList<AudioSermonsTopFolderModel> discourcesList = new ArrayList<AudioSermonsTopFolderModel>();

	TextView title;

	ProgressDialog mprogressDialogue;

	/**
	 * Public and static, so other classes can read it without an instance; each entry is a
	 * two-item list of display text (audio name, a space, sub-folder) and link, filled by
	 * getSearchResult.
	 */
	public static ArrayList<ArrayList<String>> searchlist = new ArrayList<ArrayList<String>>();

	ArrayList<String> searchData;

	/**
	 * Self reference set in initView, used as the Context, and as the row-click interface, inside
	 * the inner tasks and listeners.
	 */
	DiscourseFolder discourseFolder;

	AudioSermonsTopFolderAdapter mDiscourcesAdapter;

	Button newButton, backButton,btnsearch,btnsort;

	SharedPreferences _prefs = null;

	/**
	 * Holds this activity from construction; it is used only to fetch the shared preferences in
	 * onCreate.
	 */
	Context _context = this;
	LinearLayout download,favorite,recent,alldiscource;
	ImageView downloadIm,FavoriteIm;
	RelativeLayout rl_footer,rl_audioPlayer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discource_folder1);
		// Preferences are loaded before the load task starts and before the sort default below,
		// since the task, the popup and the footer logic all read _prefs.
		_prefs = Utilities.getSharedPreferences(_context);
		initView();
		Intent intent = getIntent();
		folderName = intent.getStringExtra("foldername");
		display_folder_name = intent.getStringExtra("display_folder_name");
		// The "object" extra is dereferenced right below, and its label and URLs feed the New
		// button, the search dialog and getSearchResult, so the caller must supply it.
		audioSermonsData = (AudioSermonsData)intent.getSerializableExtra("object");
		title.setText(display_folder_name);
		newButton.setText(audioSermonsData.newText);
		// Without a connection no load is started and the list stays empty.
		if(Validator.hasConnection(discourseFolder)){
			new getDiscourcesaudioFiles().execute();
		}
		// Seeds the sort preference with "folder" when none is saved, which the popup and later
		// loads read.
		if (_prefs.getString("sermons_topfolder_sort", null) == null)
			_prefs.edit().putString("sermons_topfolder_sort", "folder").commit();
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(DiscourseFolder.this,NewDiscources.class).putExtra("newUrl", audioSermonsData.newUrl));
			}
		});
		btnsort.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				showPopup_sort(v);
			}
		});

		btnsearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// On Search an empty entry only shows a toast; otherwise SearchClass is opened
				// with the typed text and audioSermonsData.searchUrl as extras.
				AlertDialog.Builder alert = new AlertDialog.Builder(DiscourseFolder.this);
				alert.setTitle("Search for Sermons");
				alert.setMessage("Search by keywords, topic, or speaker. Ex: Nekora, Love God, Tom Miller, David kingdom ...  Not case sensitive");
				// Set an EditText view to get user input
				final EditText input = new EditText(DiscourseFolder.this);
				input.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				alert.setView(input);

				alert.setPositiveButton("Search", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						searchstring = input.getText().toString();
						if(searchstring.equals("")){
							Validator.displayToast("Please enter some keyword to search.", DiscourseFolder.this);
						}else{
							startActivity(new Intent(DiscourseFolder.this, SearchClass.class).putExtra("searchstring", searchstring).putExtra("searchUrl", audioSermonsData.searchUrl));
						}
					}
				});

				alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Hides the soft keyboard that was forced open when the dialog was shown.
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						dialog.cancel();
					}
				});

				alert.show();
				// Requesting focus and forcing the keyboard after show() lets the user type at
				// once without tapping the field.
				input.requestFocus();
				InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});
		alldiscource.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(DiscourseFolder.this, HomeScreen.class));


			}
		});
		favorite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getFavoriteList only tests whether any row exists, so an empty favorites table
				// shows an alert instead of opening Favorites; the download and recent buttons
				// below follow the same pattern.
				if (getFavoriteList()) {
					startActivity(new Intent(DiscourseFolder.this, Favorites.class).putExtra("FvrtOrDown","Favorite"));
				}else{
					Validator.displayErrorAlert("No audio files added in your favorite.", DiscourseFolder.this);
				}
			}
		});
		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getDownloadList()) {
					startActivity(new Intent(DiscourseFolder.this, Favorites.class).putExtra("FvrtOrDown","Download"));

				}else{
					Validator.displayErrorAlert("No audio files added in your download.", DiscourseFolder.this);
				}
			}
		});


		recent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getRecentList()) {
					startActivity(new Intent(DiscourseFolder.this, RecentFiles.class).putExtra("recent","recent"));
				}else{
					Validator.displayErrorAlert("No audio files added in your recent.", DiscourseFolder.this);
				}
			}
		});

	}

	/**
	 * Checks the menu item matching the saved sort, falling back to folder for any unknown or
	 * missing value, which matches the default set in onCreate. Picking an item saves the value
	 * with commit, which writes synchronously, before a new load task starts, so that task reads
	 * the new sort.
	 */
	public void showPopup_sort(View v) {
		String mSort = _prefs.getString("sermons_topfolder_sort", null);
		PopupMenu popup = new PopupMenu(this, v);
		popup.inflate(R.menu.menu_audio_sermons_sort);
		if("folder".equals(mSort)){
			popup.getMenu().findItem(R.id.sort_folder).setChecked(true);
		}
		else if("date".equals(mSort)){
			popup.getMenu().findItem(R.id.sort_date).setChecked(true);
		}
		else if("count".equals(mSort)){
			popup.getMenu().findItem(R.id.sort_count).setChecked(true);
		}
		else{
			popup.getMenu().findItem(R.id.sort_folder).setChecked(true);
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
					case R.id.sort_folder:

						_prefs.edit().putString("sermons_topfolder_sort", "folder").commit();
						item.setChecked(true);
						new getDiscourcesaudioFiles().execute();
						return true;
					case R.id.sort_count:
						_prefs.edit().putString("sermons_topfolder_sort", "count").commit();
						item.setChecked(true);
						new getDiscourcesaudioFiles().execute();
						return true;
					case R.id.sort_date:
						_prefs.edit().putString("sermons_topfolder_sort", "date").commit();
						item.setChecked(true);
						new getDiscourcesaudioFiles().execute();
						return true;
				}
				// Returning false leaves any other item id unhandled by this listener.
				return false;
			}
		});
		popup.show();
	}
	/**
	 * Each of these three helpers creates and opens TestAdapter, reads only the cursor's row
	 * count, then closes both the cursor and the database before returning whether any row exists.
	 */
	boolean getRecentList() {	TestAdapter db = new TestAdapter(DiscourseFolder.this);		db.createDatabase();	db.open();	Cursor data = db.getRecent();	boolean found = data.getCount() > 0;	data.close();	db.close();	return found; }
	boolean getFavoriteList() {	TestAdapter db = new TestAdapter(DiscourseFolder.this);		db.createDatabase();	db.open();		Cursor data = db.getFavorite();	boolean found = data.getCount() > 0;	data.close();	db.close();	return found; }
	boolean getDownloadList() {	TestAdapter db = new TestAdapter(DiscourseFolder.this);		db.createDatabase();	db.open();		Cursor data = db.getDownload();	boolean found = data.getCount() > 0;	data.close();	db.close();	return found; }
	/**
	 * Must run after setContentView because it looks up views; it also creates the progress dialog
	 * shared by both tasks and hides the download and favorite icons in the footer.
	 */
	void initView() {
		discourseFolder = this;
		title = (TextView) findViewById(R.id.title);
		newButton = (Button)findViewById(R.id.btn_audiodiscourses_new);
		backButton = (Button)findViewById(R.id.btn_back_audiodiscourses_homeScreen);
		mprogressDialogue = new ProgressDialog(discourseFolder);
		discourses = (ListView) findViewById(R.id.listview_audio_discourses);
		btnsearch=(Button)findViewById(R.id.btn_audiodiscourses_search);
		btnsort=(Button)findViewById(R.id.btn_audiodiscourses_sort);
		rl_footer = (RelativeLayout) findViewById(R.id.rl_audioDisc_footerView);
		rl_footer.setVisibility(View.VISIBLE);
		recent = (LinearLayout) findViewById(R.id.recent);
		alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
		favorite = (LinearLayout) findViewById(R.id.Favourites);
		download = (LinearLayout) findViewById(R.id.download);
		downloadIm = (ImageView) findViewById(R.id.downloadIM);
		FavoriteIm = (ImageView) findViewById(R.id.starIM);
		downloadIm.setVisibility(View.INVISIBLE);
		FavoriteIm.setVisibility(View.INVISIBLE);
	}

	/**
	 * Set from the "object" extra in onCreate; supplies the New button text and URL and the search
	 * URL.
	 */
	AudioSermonsData audioSermonsData =null;

	/*Interface method implemented to retrieve object of class that uniquely identifies list item.*/
	@Override
	public void AudioSermonsTopFolderInterface( AudioSermonsTopFolderModel object,int index) {
		// Only the row's folder value is used and index is ignored; the parent folderName is
		// passed along so DiscoursesAudio receives both levels.
		String SubfolderName = object.getFolder();
		Log.d("SubfolderName", SubfolderName);
		startActivity(new Intent(this, DiscoursesAudio.class).putExtra("subfoldername", SubfolderName).putExtra("foldername", folderName));
	}

	/**
	 * Runs the folder request off the main thread, collecting rows into its own loaded list, which
	 * is copied into discourcesList only in onPostExecute on the UI thread.
	 */
	class getDiscourcesaudioFiles extends AsyncTask<Void, Void, Void> {

		String result;
		String url;
		ArrayList<AudioSermonsTopFolderModel> loaded = new ArrayList<AudioSermonsTopFolderModel>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back cannot dismiss the dialog, but its Cancel button only dismisses it and does not
			// stop the running request.
			mprogressDialogue.setMessage("Loading...");
			mprogressDialogue.setCancelable(false);
			mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mprogressDialogue.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String sort = _prefs.getString("sermons_topfolder_sort", null);
			String selected_language = _prefs.getString("selected_language",null);
			// Defaults the language to "ENG" when none is saved.
			if(selected_language==null){
				selected_language="ENG";
			}
			else{
				selected_language= _prefs.getString("selected_language",null);
			}
			// Devices at API 22 or lower use plain HTTP and newer ones HTTPS; the query carries
			// folderName, sort and language, e.g. folderName=X&sort=date&language=ENG.
			if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
				url = "http://m.audio-service.example/webservices/cr/sermons2.php?" + "folderName=" + folderName + "&sort="+sort + "&language="+ selected_language;
			}
			else
			{
				url = "https://m.audio-service.example/webservices/cr/sermons2.php?" + "folderName=" + folderName + "&sort="+sort + "&language="+ selected_language;
			}
			result = Webservices.ApiCallGet(url,discourseFolder);

			// Each element must carry subfolder, subfolder_display_name, count and added; a
			// JSONException ends the loop early, and rows added before it stay in loaded.
			try {
				JSONArray jsonArray = new JSONArray(result);
				for (int i = 0; i < jsonArray.length(); i++) {
					String folderSubfolder = jsonArray.getJSONObject(i).getString("subfolder");
					String display_subfolder_name = jsonArray.getJSONObject(i).getString("subfolder_display_name");
					String count = jsonArray.getJSONObject(i).getString("count");
					String added = jsonArray.getJSONObject(i).getString("added");
					loaded.add(new AudioSermonsTopFolderModel(folderSubfolder,display_subfolder_name,count,added));
				}
				Log.d("Size of list: ", "" + loaded.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.d("result", result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mprogressDialogue.dismiss();
			// An empty result leaves the current list and adapter unchanged; otherwise a new
			// adapter is built with this activity as both Context and row-click interface.
			if (loaded.size() > 0) {
				discourcesList.clear();
				discourcesList.addAll(loaded);

				mDiscourcesAdapter = new AudioSermonsTopFolderAdapter(
						discourseFolder, discourcesList,discourseFolder);
				discourses.setAdapter(mDiscourcesAdapter);

			}
		}
	};

	/**
	 * Fetches hits for searchstring from audioSermonsData.searchUrl into the static searchlist,
	 * then opens SearchClass if any were found or shows a toast otherwise.
	 */
	class getSearchResult extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mprogressDialogue.setMessage("Loading...");
			mprogressDialogue.setCancelable(false);
			mprogressDialogue
					.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							});
			mprogressDialogue.show();
		}

		String result = "";
		String url;

		@Override
		protected Void doInBackground(Void... arg0) {
			if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				url = "http://m.audio-service.example/webservices/cr/"+audioSermonsData.searchUrl
						+ searchstring;
			} else {
				url = "https://m.audio-service.example/webservices/cr/"+audioSermonsData.searchUrl
						+ searchstring;
			}
			Log.d("URL entered", url);
			result = Webservices.ApiCallGet(url,discourseFolder);
			try {
				Log.d("result", result);
				JSONArray jsonArray = new JSONArray(result);
				// Clears earlier hits before this search's rows are added, so the list does not
				// mix results from two searches.
				if (searchlist.size() > 0) {
					searchlist.clear();
				}
				Log.d("length of array", "" + jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					String mFolder = jsonArray.getJSONObject(i).getString(
							"subfolder");
					String link = jsonArray.getJSONObject(i)
							.getString("link");
					String audioName = jsonArray.getJSONObject(i).getString(
							"audio");
					Log.d("mFolder", mFolder);
					Log.d("link", link);
					Log.d("audio", audioName);
					// Example: audio "Talk" in sub-folder "Love" gives the entry ["Talk Love",
					// link].
					searchData = new ArrayList<String>();
					searchData.add(audioName + " " + mFolder);
					searchData.add(link);
					searchlist.add(searchData);
				}
				Log.d("Size of list: ", "" + discourcesList.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mprogressDialogue.dismiss();
			if (searchlist.size() > 0) {
				startActivity(new Intent(DiscourseFolder.this,
						SearchClass.class));
			} else {
				Validator.displayToast("No result found.", DiscourseFolder.this);
			}
		}
	};

}
