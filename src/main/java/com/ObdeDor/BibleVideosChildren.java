/*
 * Lists children's videos fetched from a web service, in a ListView in portrait and a GridView in
 * landscape, with a SearchView that filters them. onCreate binds the views, sizes the slide-out
 * filter panel after layout and, when a connection exists, starts getVideoList. That task
 * downloads and parses the JSON off the UI thread, then copies the items into bibleArrayList, the
 * list every adapter wraps. Orientation changes rebuild the adapter over that same list, and
 * tapping a video hands its id to the YouTubeAPI activity.
 */
package com.ObdeDor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.BrateRo.model.VideoDataChildren;
import com.ObdeDor.adapters.VideoAdapterChildren;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.VideoInterfaceChildren;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BibleVideosChildren extends Activity implements VideoInterfaceChildren, View.OnClickListener {
	ListView bibleVideos;
	GridView gridView;
	/**
	 * Shared backing list for every VideoAdapterChildren built here; it is only changed on the UI
	 * thread, in onPostExecute.
	 */
	ArrayList<VideoDataChildren> bibleArrayList = new ArrayList<VideoDataChildren>();
	Button filter, btn_back_button;
	/**
	 * Reassigned on each load and rotation; the search listener reads this field on every query,
	 * so filtering goes to the newest adapter.
	 */
	VideoAdapterChildren videoAdapterChildren;
	SharedPreferences _prefs = null;
	Context _context = this;
	ProgressDialog mprogressDialogue;
	String youtube_id;
	FilterAnimation filterAnimation;
	SearchView searchView;
	LinearLayout filterLayout;
	LinearLayout findLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// To remove title word in each screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bible_videos);

		_prefs = Utilities.getSharedPreferences(_context);
		
		initView();
		
		initializeAnimations();
		
		// Picks the starting view from the display size; a square display counts as not landscape
		// and gets the list.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setVisibility(View.VISIBLE);
			bibleVideos.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.GONE);
			bibleVideos.setVisibility(View.VISIBLE);
		}
		filter.setOnClickListener(this);

		// Without a connection no request or dialog is started, so both views stay empty.
		if (Validator.hasConnection(BibleVideosChildren.this)) {
			new getVideoList().execute();
		}

		// Replaces the listener set just above, so a click slides the filter panel in or out; the
		// button itself is hidden in initView.
		filter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				filterAnimation.toggleSliding();

			}
		});
		
		btn_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	void initView() {
		// Created here, before initializeAnimations runs, because those layout callbacks hand the
		// panels to this object.
		filterAnimation = new FilterAnimation(this);
		filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
		findLayout = (LinearLayout) findViewById(R.id.find_layout);

		bibleVideos = (ListView) findViewById(R.id.videolist);
		gridView = (GridView) findViewById(R.id.videogridView);

		mprogressDialogue = new ProgressDialog(BibleVideosChildren.this);
		btn_back_button = (Button) findViewById(R.id.btn_back_homeScreen);
		filter = (Button) findViewById(R.id.filter);
		filter.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.searchView);
		searchView.setFocusable(false);
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Runs when the activity handles rotation itself; a fresh adapter over the same bibleArrayList
	 * is attached only to the view that becomes visible, so nothing is downloaded again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			videoAdapterChildren = new VideoAdapterChildren(bibleArrayList, this, this);
			gridView.setVisibility(View.VISIBLE);
			bibleVideos.setVisibility(View.GONE);
			gridView.setAdapter(videoAdapterChildren);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			videoAdapterChildren = new VideoAdapterChildren(bibleArrayList, this, this);
			gridView.setVisibility(View.GONE);
			bibleVideos.setVisibility(View.VISIBLE);
			bibleVideos.setAdapter(videoAdapterChildren);

		}
	}

	@Override
	public void onVideoClicked(VideoDataChildren data) {

		// Only the video's id is passed, under the key YoutubeURL.
		Intent intent = new Intent(BibleVideosChildren.this, YouTubeAPI.class).putExtra("YoutubeURL",
				data.getYoutube_id());
		startActivity(intent);
	}

	/**
	 * Each global layout listener removes itself on its first call, so the setup runs once, after
	 * the panels are measured and the screen width is known.
	 */
	private void initializeAnimations() {
		filterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				filterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// The panel is 80% of the screen width, multiplied before dividing to keep integer
				// precision: a 1080 px wide screen gives 1080 * 80 / 100 = 864 px.
				int percentageWidth = (BibleVideosChildren.this.getResources().getDisplayMetrics().widthPixels) * 80 / 100;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						percentageWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				filterLayout.setLayoutParams(params);
				filterAnimation.initializeFilterAnimations(filterLayout);
			}
		});
		
		findLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				filterAnimation.initializeOtherAnimations(findLayout);
			}
		});
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getScreenOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		if (display.getWidth() == display.getHeight()) {
			return Configuration.ORIENTATION_SQUARE;
		} else if (display.getWidth() < display.getHeight()) {
			return Configuration.ORIENTATION_PORTRAIT;
		} else
			return Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
	 * parsed items wait in loaded until the UI thread copies them.
	 */
	class getVideoList extends AsyncTask<Void, Void, Void> {
		String result;
		String url;
		ArrayList<VideoDataChildren> loaded = new ArrayList<VideoDataChildren>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mprogressDialogue.setMessage("Loading...");
			// Back and outside taps can't close the dialog; its Cancel button only dismisses it,
			// and the download keeps running and its results are still shown.
			mprogressDialogue.setCancelable(false);
			mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			mprogressDialogue.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			url = "https://m.resources-host.example/webservices/cr/videos_children.php";
			// API level 22 and below uses the http form of the same address, later levels https.
			if (Build.VERSION.SDK_INT <= 22) {
				url = "http://m.resources-host.example/webservices/cr/videos_children.php";
			} else {
				url = "https://m.resources-host.example/webservices/cr/videos_children.php";
			}

			try {

				result = Webservices.ApiCallGet(url, BibleVideosChildren.this);

				JSONArray jsonArray = new JSONArray(result);

				// Each element needs all six string fields; a missing one throws JSONException,
				// which ends the loop and keeps only the items parsed before it.
				for (int i = 0; i < jsonArray.length(); i++) {

					String id = jsonArray.getJSONObject(i).getString("id");
					String title = jsonArray.getJSONObject(i).getString("title");
					String added = jsonArray.getJSONObject(i).getString("added");
					String youtube_id = jsonArray.getJSONObject(i).getString("youtube_id");
					String image = jsonArray.getJSONObject(i).getString("image");
					String timestamp = jsonArray.getJSONObject(i).getString("timestamp");

					loaded.add(new VideoDataChildren(id, title, added, youtube_id, image, timestamp));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mprogressDialogue != null) {
					mprogressDialogue.dismiss();
				}

				// Clearing first makes a repeated load replace the list rather than append to it.
				bibleArrayList.clear();
				bibleArrayList.addAll(loaded);
				videoAdapterChildren = new VideoAdapterChildren(bibleArrayList, BibleVideosChildren.this, BibleVideosChildren.this);
				// The same adapter backs both views; only the visible one shows it.
				bibleVideos.setAdapter(videoAdapterChildren);
				gridView.setAdapter(videoAdapterChildren);

				// The listener is installed only after a load, so text typed into the search field
				// before that filters nothing.
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						videoAdapterChildren.getFilter().filter(query);
						// Returning false leaves the SearchView's default submit handling in
						// place; filtering also runs on every keystroke.
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						videoAdapterChildren.getFilter().filter(newText);
						return false;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
