/*
 * Lists the subfolders of one audio resource folder and opens the one the user picks. onCreate
 * takes the folder name and display name from the intent, binds views and, only when
 * Validator.hasConnection is true, starts getDiscourcesaudioFiles. That task builds a level-2 URL
 * from the folder name, the saved sort and the saved language, parses the JSON reply into
 * discourcesList and shows it through AudioSermonsTopFolderAdapter. The activity passes itself to
 * that adapter as the AudioSermonsTopFolderInterface, so a row choice comes back here to open
 * ResourceAudio. The footer entries repeat the database checks for favorites, downloads and recent
 * files.
 */
package com.ObdeDor;

import android.app.Activity;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.AudioSermonsTopFolderModel;
import com.ObdeDor.adapters.AudioSermonsTopFolderAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.AudioSermonsTopFolderInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AudioResourcesFolder extends Activity implements AudioSermonsTopFolderInterface{
	Button backButton;
	ListView discourses;
	AudioSermonsTopFolderAdapter mDiscourcesAdapter;
	/**
	 * Set in initView; the dialog, the connection check and the task all use it, so initView must
	 * run before any of them.
	 */
	AudioResourcesFolder audioResourcesFolder;
	LinearLayout alldiscource, favorite, download, recent;
	RelativeLayout rl_audioPlayer, rl_footer;
	ImageView FavoriteIm, downloadIm;
	TextView title;
	ProgressDialog mprogressDialogue;
	String folderName,display_name;
	SharedPreferences _prefs = null;
	Context _context=this;
	/**
	 * Filled on the background thread and read only in onPostExecute; it is never cleared, and the
	 * task is started only from onCreate.
	 */
	ArrayList<AudioSermonsTopFolderModel> discourcesList=new ArrayList<AudioSermonsTopFolderModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_resources_folder);
		_prefs = Utilities.getSharedPreferences(_context);
		initView();
		// Folder Name passing from previous screen
		Intent intent=getIntent();
		// Extras set by AudioResources. A missing extra gives null here, which then reaches the
		// title and is concatenated as the text null into the request URL.
		folderName=intent.getStringExtra("foldername");
		display_name=intent.getStringExtra("display_name");
		title.setText(display_name);
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// Without a connection no task starts, so no dialog shows and the list stays empty.
		if (Validator.hasConnection(audioResourcesFolder))
			new getDiscourcesaudioFiles().execute();

		alldiscource.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(AudioResourcesFolder.this,
						HomeScreen.class));
			}
		});
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getFavoriteList())
					startActivity(new Intent(AudioResourcesFolder.this, Favorites.class).
							putExtra("FvrtOrDown", "ResourceFavorite"));
				else
					Validator.displayErrorAlert("No audio files added in your favorite.",
							AudioResourcesFolder.this);

			}
		});
		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getDownloadList())
					startActivity(new Intent(AudioResourcesFolder.this, Favorites.class).
						putExtra("FvrtOrDown", "ResourceDownload"));
				else
					Validator.displayErrorAlert("No audio files added in your download.",
							AudioResourcesFolder.this);

			}
		});
		recent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getRecentList())
					startActivity(new Intent(AudioResourcesFolder.this, RecentFiles.class).
						putExtra("recent", "recentresources"));
				else
					Validator.displayErrorAlert("No audio files added in your recent.",
							AudioResourcesFolder.this);

			}
		});
	}

	/**
	 * Returns whether any recent resource rows exist. Like getFavoriteList and getDownloadList, it
	 * creates and opens the database, counts the cursor rows and closes both before returning.
	 */
	boolean getRecentList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResourcesFolder.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceRecent();
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return hasRows;
	}

	boolean getFavoriteList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResourcesFolder.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceFavorite();
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return hasRows;
	}

	boolean getDownloadList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResourcesFolder.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceDownload();
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return hasRows;
	}

	void initView() {
		
		audioResourcesFolder = this;
		title = (TextView) findViewById(R.id.title);
		recent=(LinearLayout)findViewById(R.id.recent);
		backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
		mprogressDialogue = new ProgressDialog(
				audioResourcesFolder);
		discourses = (ListView) findViewById(R.id.listview_audio_discourses);
		rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
		rl_footer = (RelativeLayout) findViewById(R.id.rl_audioDisc_footerView);
		rl_footer.setVisibility(View.VISIBLE);
		alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
		favorite = (LinearLayout) findViewById(R.id.Favourites);
		download = (LinearLayout) findViewById(R.id.download);
		downloadIm = (ImageView) findViewById(R.id.downloadIM);
		FavoriteIm = (ImageView) findViewById(R.id.starIM);
		// The download and favorite icons in this layout are hidden on this screen.
		downloadIm.setVisibility(View.GONE);
		FavoriteIm.setVisibility(View.GONE);
	}

	@Override
	public void AudioSermonsTopFolderInterface(
			AudioSermonsTopFolderModel audioSermonsTopFolderModel,
			int p) {
		Log.d("SubfolderName", audioSermonsTopFolderModel.getFolder());
		startActivity(new Intent(AudioResourcesFolder.this, ResourceAudio.class)
				.putExtra("subfoldername", audioSermonsTopFolderModel.getFolder())
				.putExtra("foldername",folderName)
				.putExtra("display_name",display_name)
				.putExtra("display_folder_name", audioSermonsTopFolderModel.getDisplay_folder_name()));
	}

	class getDiscourcesaudioFiles extends AsyncTask<Void, Void, Void> {
		String url,result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try{
				mprogressDialogue.setMessage("Loading...");
				// setCancelable(false) blocks the back key, but the Cancel button still dismisses
				// the dialog without stopping the task.
				mprogressDialogue.setCancelable(false);
				mprogressDialogue.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
					    new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            dialog.dismiss();
					        }
					    });
				mprogressDialogue.show();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A missing sort preference is concatenated as the text null, and the saved
				// language is sent as the stored name itself, defaulting to ENG. For example,
				// folder abc with nothing saved gives the base URL followed by
				// abc&sort=null&language=ENG.
				String sermons_topfolder_sort=_prefs.getString("sermons_topfolder_sort", null);
				String languageCode="";
				if(_prefs.getString("selected_language",null)==null){
					languageCode = "ENG";
				}
				else{
					languageCode = _prefs.getString("selected_language",null);
				}
				// API level 22 and below uses the http base URL resource; later levels use the
				// https one.
				if(Build.VERSION.SDK_INT <= 22){
					url = getResources().getString(R.string.api_audio_level2_http) + folderName +"&sort="+sermons_topfolder_sort+"&language="+languageCode;
				}
				else
				{
					url = getResources().getString(R.string.api_audio_level2_https) + folderName +"&sort="+sermons_topfolder_sort+"&language="+languageCode;
				}
				result = Webservices.ApiCallGet(url,audioResourcesFolder);
				JSONArray getJsonArray = new JSONArray(result);
				// Each element must have subfolder, subfolder_display_name, count and added. A
				// missing key throws, is printed, and leaves only the entries added before it.
				for(int i=0; i<getJsonArray.length(); i++)
				{
					String subfolder = getJsonArray.getJSONObject(i).getString("subfolder");
					String subfolder_display_name = getJsonArray.getJSONObject(i).getString("subfolder_display_name");
					String count = getJsonArray.getJSONObject(i).getString("count");
					String added = getJsonArray.getJSONObject(i).getString("added");
				
					discourcesList.add(new AudioSermonsTopFolderModel(subfolder, subfolder_display_name,count,added));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				mprogressDialogue.dismiss();
				// An empty result leaves the ListView without an adapter rather than setting an
				// empty one.
				if(discourcesList.size()>0){
					mDiscourcesAdapter = new AudioSermonsTopFolderAdapter(audioResourcesFolder,discourcesList,audioResourcesFolder);

					discourses.setAdapter(mDiscourcesAdapter);
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
