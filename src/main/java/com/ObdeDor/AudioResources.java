/*
 * Shows the top-level list of audio resource folders for the chosen language and sends the user on
 * from there. onCreate binds views, works out a language code from the saved preference through
 * setLanguage, picks the matching AudioResourcesData and starts getAudioResources. That task
 * downloads a JSON array from the data's webLink and rebuilds audioResourceArrayList and the list
 * adapter. Picking a language in the popup saves it and repeats the same resolve-and-fetch
 * sequence, which replaces the list. Tapping a row opens AudioResourcesFolder for that folder, and
 * the footer entries open favorites, downloads or recent files only when the local database holds
 * rows for them.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.AudioResource;
import com.BrateRo.model.DiscorsesData;
import com.ObdeDor.adapters.AudioResourcesAdapter;
import com.ObdeDor.adapters.DiscourcesAdapter;
import com.ObdeDor.adapters.HymnsCollectionAdapter;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.HymnsInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.AudioResourcesData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AudioResources extends Activity implements HymnsInterface {
	Button backButton,newButton,btnsearch;
	ListView lstAudioRes,discourses;
	private HymnsCollectionAdapter adapter;
	DiscourcesAdapter mDiscourcesAdapter;
	ArrayList<DiscorsesData> discourcesList=new ArrayList<DiscorsesData>();
	ArrayList<String> searchData;
	/**
	 * Backs the folder list: getAudioResources clears and refills it, and the row click indexes it
	 * by position, so its order must match what the adapter shows.
	 */
	ArrayList<AudioResource> audioResourceArrayList=new ArrayList<AudioResource>();
	LinearLayout lay1,lay2, lay3,lay4,lay5,lay6,alldiscource,favorite,download,recent;
	RelativeLayout rl_audioPlayer,rl_footer;
	ImageView FavoriteIm,downloadIm;
	TextView title;
	String[] folderArray,languages;
	ProgressDialog mprogressDialogue;
	String searchstring,folderName,display_name;
	AudioResources audioResources;
	SharedPreferences _prefs = null;
	/**
	 * Assigned when the activity object is constructed; it is used for preferences and for the web
	 * request, and both happen only after onCreate starts.
	 */
	Context _context=this;
	TextView txtSelectLanguage;
	/**
	 * Stays empty until setLanguage runs; AudioResourcesData.getCase maps it to the data set whose
	 * webLink is fetched.
	 */
	String languageCode="";
	AudioResourcesData audioResourcesData=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_audio_resources);
		_prefs = Utilities.getSharedPreferences(_context);
		// initView must come first, because setLanguage writes into txtSelectLanguage and the
		// tasks use the progress dialog that initView creates.
		initView();
		setLanguage();
		// Chosen after setLanguage so the lookup sees the resolved code, for example ENG when
		// nothing is saved; getAudioResources later reads its webLink on the background thread.
		audioResourcesData = AudioResourcesData.getAudioResourcesData(AudioResourcesData.getCase(languageCode));
		Log.e("","weblink"+audioResourcesData.webLink);
		new getAudioResources().execute();
		title.setText("Audio Resources");
		lstAudioRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					// The position indexes the same list handed to AudioResourcesAdapter, so each
					// row maps to its parsed entry; these two extras are the ones
					// AudioResourcesFolder reads from its intent.
					AudioResource audioResource=audioResourceArrayList.get(position);
					startActivity(new Intent(AudioResources.this, AudioResourcesFolder.class).
							putExtra("foldername", audioResource.getFolder())
							.putExtra("display_name",audioResource.getFolderDisplayName() ));
					
					
				
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
			}
		});
		txtSelectLanguage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				showLanguagePopup();
				
			}
		});
		alldiscource.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AudioResources.this, HomeScreen.class));
			}
		});
		// Each footer entry queries the database on the main thread first and opens its screen
		// only when rows exist; otherwise an alert names the empty collection.
		favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getFavoriteList())
					startActivity(new Intent(AudioResources.this, Favorites.class).putExtra("FvrtOrDown",
							"ResourceFavorite"));
				else
					Validator.displayErrorAlert("No audio files added in your favorite.",
							AudioResources.this);

			}
		});
		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getDownloadList())
					startActivity(new Intent(AudioResources.this, Favorites.class).putExtra("FvrtOrDown",
							"ResourceDownload"));
				else
					Validator.displayErrorAlert("No audio files added in your download.",
							AudioResources.this);

			}
		});
		recent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getRecentList())
					startActivity(new Intent(AudioResources.this, RecentFiles.class).putExtra("recent",
							"recentresources"));
				else
					Validator.displayErrorAlert("No audio files added in your recent.", AudioResources.this);

			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop so Google Analytics records the span during
		// which this screen is visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Answers whether any favorite resource rows exist. createDatabase runs before open on every
	 * call, and the cursor and helper are both closed before returning, so nothing stays open
	 * between clicks. getDownloadList and getRecentList follow the same steps with their own
	 * queries.
	 */
	boolean getFavoriteList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResources.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceFavorite();
		boolean found = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return found;

	}

	boolean getDownloadList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResources.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceDownload();
		boolean found = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return found;
	}

	boolean getRecentList() {
		TestAdapter mDbHelper;
		mDbHelper = new TestAdapter(AudioResources.this);
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor cursor = mDbHelper.getResourceRecent();
		boolean found = cursor.getCount() > 0;
		cursor.close();
		mDbHelper.close();
		return found;
	}
	/**
	 * Resolves languageCode from the saved selected_language. Only a name found in
	 * LanguageManager.getAudioResources is converted with getLanguageCode; any other name, or no
	 * saved name, falls back to ENG.
	 */
	private void setLanguage() 
	{
		if(_prefs.getString("selected_language",null)!=null)
		{
			String[] languages = LanguageManager.getAudioResources();
			// Non-matching entries set ENG along the way, and a match overwrites it and breaks.
			// For example, with the saved name at index 2, indexes 0 and 1 set ENG and index 2
			// sets its code. If the array is empty, the loop never runs and languageCode keeps its
			// earlier value.
			for(int i=0;i<languages.length;i++)
			{
				if(languages[i].equals(_prefs.getString("selected_language",null)))
				{
					languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language",null));
					txtSelectLanguage.setText(languageCode);
					break;
				}
				else
				{
					languageCode = "ENG";
					txtSelectLanguage.setText(languageCode);
				}
			}
		}
		else
		{
			languageCode = "ENG";
			txtSelectLanguage.setText(languageCode);
		}
		
	}

	void initView()
	{
		lstAudioRes=(ListView) findViewById(R.id.lstAudio);
		audioResources = this;
		title = (TextView) findViewById(R.id.title);
		lay1 = (LinearLayout) findViewById(R.id.lay_1);
		lay2 = (LinearLayout) findViewById(R.id.lay_2);
		lay3 = (LinearLayout) findViewById(R.id.lay_3);
		lay4 = (LinearLayout) findViewById(R.id.lay_4);
		lay5 = (LinearLayout) findViewById(R.id.lay_5);
		lay6 = (LinearLayout) findViewById(R.id.lay_6);
		newButton=(Button)findViewById(R.id.btn_audiodiscourses_new);
		mprogressDialogue = new ProgressDialog(audioResources);
		backButton = (Button) findViewById(R.id.btn_back_homeScreen);
		discourses = (ListView) findViewById(R.id.listview_audio_discourses);
		btnsearch=(Button)findViewById(R.id.btn_audiodiscourses_search);
		rl_audioPlayer=(RelativeLayout)findViewById(R.id.rl_dailyMana_audioPlay);
		rl_footer=(RelativeLayout)findViewById(R.id.rl_audioDisc_footerView);
		rl_footer.setVisibility(View.VISIBLE);
		alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
		favorite = (LinearLayout) findViewById(R.id.Favourites);
		download = (LinearLayout) findViewById(R.id.download);
		recent=(LinearLayout)findViewById(R.id.recent);
		txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
	}

	@Override
	public void FolderPosition(int p) {
		startActivity(new Intent(AudioResources.this, AudioResourcesFolder.class).
				putExtra("foldername", folderName)
				.putExtra("display_name", display_name));
	}
	
	 /**
	  * Shows a non-cancelable Loading dialog around a background step that returns at once, so the
	  * dialog appears and is dismissed without any data being loaded.
	  */
	 class getAudioResorces extends AsyncTask<Void, Void, Void>{
		String url,result;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mprogressDialogue.setMessage("Loading...");
			mprogressDialogue.setCancelable(false);
			mprogressDialogue.show();
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mprogressDialogue.dismiss();
		}
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
	}
	 private void showLanguagePopup() 
			{
				LayoutInflater layoutInflater = null;
				LanguageAdapter adapter=null;
				ListView lstLanguage =null;
				
				try
				{
					layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					View view = layoutInflater.inflate(R.layout.language_popup_layout, null);  
					// The width is a fixed 360 pixels and the height wraps the list; focusable
					// true lets the popup take touches and the back key.
					final PopupWindow popupWindow = new PopupWindow(view,360, LayoutParams.WRAP_CONTENT, true);
					// An empty background drawable together with setOutsideTouchable lets a touch
					// outside the popup dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
			
					lstLanguage = (ListView)view.findViewById(R.id.lstLanguage);
					final String[] languages = LanguageManager.getAudioResources();
					adapter=new LanguageAdapter(AudioResources.this,languages,getResources());
					lstLanguage.setAdapter(adapter);
					
					lstLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) 
						{
							Log.e("", "languages"+languages[position]);
							popupWindow.dismiss();
							// commit writes synchronously and reports success; only on success is
							// the label updated and the list reloaded.
							if(_prefs.edit().putString("selected_language",languages[position]).commit())
							{
								txtSelectLanguage.setText(LanguageManager.getLanguageCode(_prefs.getString("selected_language",null)));
								// Rerun so languageCode follows the new choice, which also resets
								// the label to the resolved code (ENG if the name is not in the
								// list). The data set and the fetch below then use that code.
								setLanguage();
								audioResourcesData = AudioResourcesData.getAudioResourcesData(AudioResourcesData.getCase(languageCode));
								new getAudioResources().execute();
							}
						}
					});
					popupWindow.showAsDropDown(txtSelectLanguage);        
				}
				catch(Exception exception)
				{
					exception.printStackTrace();
				}
			}
	
	 /**
	  * Fetches the folder list for the current audioResourcesData and rebuilds the list; it is
	  * started from onCreate and again after each successful language change.
	  */
	 class getAudioResources extends AsyncTask<Void, Void, Void>{
			String url,result;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mprogressDialogue.setMessage("Loading... You may cancel this if it takes too long.");
				mprogressDialogue.setCancelable(true);
				// Cancel and the back key only dismiss the dialog; the task keeps running and its
				// result still replaces the list.
				mprogressDialogue.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
					    new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					            dialog.dismiss();
					        }
					    });
				mprogressDialogue.show();
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try{
					if(mprogressDialogue!=null)
						mprogressDialogue.dismiss();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				try {
					// result is null if the request threw. A failed parse is caught below before
					// clear runs, so the old list and adapter stay in place.
					JSONArray getJsonArray = new JSONArray(this.result);
					// Cleared so that a reload after a language change replaces the entries
					// instead of appending to them.
					if(audioResourceArrayList.size()>0)
						audioResourceArrayList.clear();
					Log.e("", "getJsonArray.length()"+getJsonArray.length());
						for (int i = 0; i < getJsonArray.length(); i++)
						{
							// Each element must carry folder_display_name, folder, image, added
							// and count. A missing key throws partway through, leaving the list
							// partly rebuilt and no new adapter set.
							String folder_display_name = getJsonArray.getJSONObject(i).getString("folder_display_name");
							String folder= getJsonArray.getJSONObject(i).getString("folder");
							String image = getJsonArray.getJSONObject(i).getString("image");
							String added = getJsonArray.getJSONObject(i).getString("added");
							String count = getJsonArray.getJSONObject(i).getString("count");
							AudioResource audioResource=new AudioResource();
							audioResource.setFolderDisplayName(folder_display_name);
							audioResource.setAdded(added);
							audioResource.setCount(count);
							audioResource.setFolder(folder);
							audioResource.setImage(image);
							audioResourceArrayList.add(audioResource);
						}
					
						// A new adapter is set on every successful load, built on the same list
						// that the row click indexes.
						AudioResourcesAdapter mAudioResourcesAdapter=new
								AudioResourcesAdapter(AudioResources.this,
										audioResourceArrayList, getResources());
						lstAudioRes.setAdapter(mAudioResourcesAdapter);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			protected Void doInBackground(Void... params) {
				url = audioResourcesData.webLink;
				Log.e("url","url"+url);
					try {
						// Runs off the main thread; errors are only printed and leave result null
						// for onPostExecute.
						result = Webservices.ApiCallGet(url, _context);
						Log.e("", "result" + result);
					
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				return null;
			}
		}
	/**
	 * Shows a Loading dialog around an empty background step, then opens SearchClass if the static
	 * AudioDiscourses.searchlist has entries, or shows a toast that nothing was found.
	 */
	class getSearchResult extends AsyncTask<Void, Void, Void>
	{
		String url,result="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mprogressDialogue.setMessage("Loading...");
			// Not cancelable by the back key or an outside touch, yet the Cancel button set below
			// still dismisses it.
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
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mprogressDialogue.dismiss();
			if (AudioDiscourses.searchlist.size() > 0)
				startActivity(new Intent(AudioResources.this, SearchClass.class));
			else
				Validator.displayToast("No result found.", AudioResources.this);
		}
		@Override
		protected Void doInBackground(Void... params) 
		{
			return null;
		}
	}
}
