/*
 * Shows a home grid of tiles that each open a section screen, plus a button that opens a
 * view-chooser screen and waits for its result. onCreate inflates the layout and wires the
 * listeners through initView. initView must run before changeView gets its listener, because it
 * fills every view field. When the chooser returns OK, onActivityResult reads the stored
 * "HomeView" preference and either stays here or switches to HomeScreen and finishes. Start and
 * stop are reported to Google Analytics, and the back key asks for confirmation before leaving.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.utils.CRSettings;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Calendar;

public class HomeScreen1 extends Activity implements View.OnClickListener{

	/**
	 * Both calendars are built once at class load and shared by every instance; calSet starts as a
	 * copy of the same instant as calNow.
	 */
	public static Calendar calNow = Calendar.getInstance();
	public static Calendar calSet = (Calendar) calNow.clone();

	private RelativeLayout rl_dailyMana, rl_songsNight, rl_morningDevetions,
			rl_hymnsOfDawn, rl_AudioDiscource, rl_audioResources,
			rl_bibleStudies, rl_bibleVideos, rl_More;
	ImageButton changeView;
	HomeScreen1 homescreenCTX;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the platform refuses
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home2);

		// Get tracker.
		((CRSettings) this.getApplication())
				.getTracker(CRSettings.TrackerName.APP_TRACKER);
		initView();
		changeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 100 is what onActivityResult matches to recognise the chooser's
				// reply.
				startActivityForResult(new Intent(HomeScreen1.this,
						HomeDialogScreen.class), 100);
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

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initView. Both Daily Manna tiles
		// open the same screen and are told apart by the Title, FolderName and "manna" ("yes" or
		// "no") extras.
		if (v == rl_dailyMana)
			startActivity(new Intent(this, DailyHeavenlyManna.class)
					.putExtra("Title", "Daily Manna for")
					.putExtra("FolderName", "Manna").putExtra("manna", "yes"));
		else if (v == rl_songsNight)
			startActivity(new Intent(this, DailyHeavenlyManna.class)
					.putExtra("Title", "Songs in the night for")
					.putExtra("FolderName", "MannaSeara")
					.putExtra("manna", "no"));
		else if (v == rl_morningDevetions)
			startActivity(new Intent(this, MorningDevotions.class));

		else if (v == rl_hymnsOfDawn)
			startActivity(new Intent(this, HymnsListView.class));
		else if (v == rl_AudioDiscource)
			startActivity(new Intent(this, AudioDiscourses.class));

		else if (v == rl_audioResources)
			startActivity(new Intent(this, AudioResources.class));

		else if (v == rl_bibleStudies)
			startActivity(new Intent(this, BibleStudiesCommentryActivity.class));

		else if (v == rl_bibleVideos)
			startActivity(new Intent(this, BibleVideos.class));
		else if (v == rl_More)
			startActivity(new Intent(this, MoreResources.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {

				// "First" and any value other than "Second" both lead to HomeScreen, so only
				// "Second" keeps this screen. finish removes this activity, so back does not
				// return to it.
				if (SharedPreferencesHandler.getStringValues(this, "HomeView")
						.equalsIgnoreCase("First")) {
					startActivity(new Intent(HomeScreen1.this,
							HomeScreen.class));
					finish();
				} else if (SharedPreferencesHandler.getStringValues(this,
						"HomeView").equalsIgnoreCase("Second")) {
					// this screen is already the chosen home view
				} else {
					startActivity(new Intent(HomeScreen1.this,
							HomeScreen.class));
					finish();
				}

			}

			// A cancelled chooser only logs and leaves the current home view unchanged.
			if (resultCode == RESULT_CANCELED) {
				Log.d("Result is not ok", "Result is not ok");

			}
		}

	}

	private void initView() {
		// Keeps this activity as the context for the exit dialog in onBackPressed.
		homescreenCTX = this;
		changeView = (ImageButton) findViewById(R.id.changeView);
		rl_dailyMana = (RelativeLayout) findViewById(R.id.ll_main_DailyManna);
		rl_dailyMana.setOnClickListener(this);
		rl_songsNight = (RelativeLayout) findViewById(R.id.ll_main_SongsinNight);
		rl_songsNight.setOnClickListener(this);
		rl_morningDevetions = (RelativeLayout) findViewById(R.id.ll_main_MorningDevotions);
		rl_morningDevetions.setOnClickListener(this);
		rl_hymnsOfDawn = (RelativeLayout) findViewById(R.id.ll_main_HymnOfDawn);
		rl_hymnsOfDawn.setOnClickListener(this);
		rl_AudioDiscource = (RelativeLayout) findViewById(R.id.ll_main_AudioDiscource);
		rl_AudioDiscource.setOnClickListener(this);
		rl_audioResources = (RelativeLayout) findViewById(R.id.ll_main_AudioResources);
		rl_audioResources.setOnClickListener(this);
		rl_bibleStudies = (RelativeLayout) findViewById(R.id.ll_main_BibeStudio);
		rl_bibleStudies.setOnClickListener(this);
		rl_bibleVideos = (RelativeLayout) findViewById(R.id.ll_main_BibleVideos);
		rl_bibleVideos.setOnClickListener(this);
		rl_More = (RelativeLayout) findViewById(R.id.ll_main_MoreResources);
		rl_More.setOnClickListener(this);

	}
	@Override
	public void onBackPressed() {
		
					
		// The positive button is labelled "No" and only dismisses the dialog; the negative button
		// is labelled "Yes" and leaves.
		new AlertDialog.Builder(homescreenCTX)
		.setTitle("Bible Resources")
		.setMessage("Exit Application?")
		.setPositiveButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})

		.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Calling the superclass method directly runs Activity's default back handling,
				// which finishes the activity, rather than re-entering this override and showing
				// the dialog again.
				HomeScreen1.super.onBackPressed();
			}
		}).create().show();
		
		
		
	}

}
