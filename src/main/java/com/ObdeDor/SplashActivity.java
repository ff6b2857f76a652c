/*
 * Shows a splash layout and records the app's internal files directory in
 * BibleConstants.ROOT_FOLDER. After two seconds it opens the home screen picked by the "HomeView"
 * preference, then finishes.
 */
package com.ObdeDor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;

public class SplashActivity extends Activity {

	/**
	 * Duration of wait
	 * */
	private static int SPLASH_TIME_OUT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		// Set at once in onCreate, two seconds before any home screen starts.
		BibleConstants.ROOT_FOLDER = getApplicationContext().getFilesDir()
				.getAbsolutePath();
		Log.e("@@@@@@@@@@", "ROOT_FOLDER: " + BibleConstants.ROOT_FOLDER);
		new Handler().postDelayed(new Runnable() {

			/*
			 * Opens the home screen chosen in the preferences once the
			 * splash delay has passed
			 */

			@Override
			public void run() {

				// Matching ignores case: "First" opens HomeScreen, "Second" opens HomeScreen1, and
				// any other stored value also opens HomeScreen.
				if (SharedPreferencesHandler.getStringValues(SplashActivity.this,
								"HomeView").equalsIgnoreCase("First") ){
					Intent i = new Intent(SplashActivity.this, HomeScreen.class);
					startActivity(i);
				}else if (SharedPreferencesHandler.getStringValues(SplashActivity.this,
								"HomeView").equalsIgnoreCase("Second") ){
					Intent i = new Intent(SplashActivity.this, HomeScreen1.class);
					startActivity(i);
				}else{
					Intent i = new Intent(SplashActivity.this, HomeScreen.class);
					startActivity(i);
				}
				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

}
