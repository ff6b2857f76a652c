/*
 * Shows a book of short titled texts read from a local SQLite file, in the language stored in
 * shared preferences, and plays an online MP3 for the current entry. onCreate loads favorites,
 * picks the data set for the language and calls openBook, which opens or copies the database and
 * fills arrayList. Every way of changing the entry (arrows, chapter list, favorites result,
 * history list) updates position and then calls setValues, showFavoriteIcon and createHistory.
 * Playback state lives in static fields (the player, seek bar, buttons, duration), so the static
 * play, pause and progress methods can reach them. A background task prepares the stream before
 * onPostExecute starts it, posts a notification and starts the time updaters.
 */
package com.ObdeDor.activities_latest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.bible_commentary_books.BibleUtils;
import com.ObdeDor.database.bible_commentary_books.SqlLiteDbHelper;
import com.ObdeDor.database.precious_books.PreciousBookHistoryModal;
import com.ObdeDor.database.precious_books.PreciousBookModal;
import com.ObdeDor.database.precious_books.PreciousBooksChapterAdapter;
import com.ObdeDor.database.precious_books.PreciousHistoryAdapter;
import com.ObdeDor.database.precious_books.PreciousResoucesDataSource;
import com.ObdeDor.database.precious_books.PreciousResoucesHistoryDataSource;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.PreciousPromisesData;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Also listens for seek-bar touches and for buffering updates from the player, so both the
 * buffered amount and the played amount show on one bar.
 */
public class PreciousPromisesActivity extends AppCompatActivity implements View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener {

	public ImageView imgLeft, imgRight;
	public TextView txtSelectedIndex;
	public TextView txtSelectLanguage;
	ScrollView scrollView;
	int flag = 0;
	RelativeLayout rl_audioPlay;
	RelativeLayout rl_headerView;
	public TextView startTimeField, endTimeField;
	public NotificationManager notificationmanager;
	/**
	 * Static, so the static progress updater can post to it; it runs the 500 ms progress loop,
	 * while myHandler runs the 100 ms time-label loop.
	 */
	private static Handler handler = new Handler();
	/**
	 * Length of the prepared track in milliseconds, read in onPostExecute; both the progress
	 * percentage and the touch-to-seek position are computed from it.
	 */
	private static int mediaFileLengthInMilliseconds;
	public static NotificationManager mNotificationManager;
	public static RemoteViews contentView;
	public static Notification mnotification;
	public static TextView txtTitle, txtContent;
	Button btn_back_homeScreen, btn_dailyMana_audio, btn_dailyMana_textSize,
			btnShowFavorites, btnFavoriteToggle ,btnRecent;
	View v = null;
	private Context _context = PreciousPromisesActivity.this;
	PreciousPromisesData preciousPromisesData;
	SharedPreferences _prefs = null;
	/**
	 * Index into arrayList of the entry on screen; every caller that changes it must keep it
	 * between 0 and arrayList.size() - 1, because it is passed straight to arrayList.get.
	 */
	int position = 0;

	/**
	 * Entries of the open book in database order; openBook replaces it whenever the language
	 * changes.
	 */
	ArrayList<PreciousBookModal> arrayList = new ArrayList<PreciousBookModal>();
	public static MediaPlayer mediaPlayer;
	String[] languages = LanguageManager.getPreciousPromisesLanguageList();
	/**
	 * Short language code from LanguageManager, or "ENG" when none matches; it selects the
	 * favorites, the history, the data set and the audio folder.
	 */
	String languageCode = "";

	/**
	 * Held open for as long as one book is shown; openBook closes the previous handle before
	 * opening the next one and onDestroy closes the last.
	 */
	SQLiteDatabase db = null;

	PreciousResoucesDataSource preciousResoucesDataSource ;

	/**
	 * Current position and total length in milliseconds, used only to build the "mm:ss" or
	 * "hh:mm:ss" labels.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private Handler myHandler = new Handler();
	/**
	 * Row ids of this language's favorites, kept in memory so the toggle and the icon can check
	 * membership without a database query.
	 */
	ArrayList<Long> longArrayList = new ArrayList<Long>();
	/**
	 * Set by startMusic just before the task runs, because doInBackground takes no arguments and
	 * reads the address from here.
	 */
	private String URL;

	/**
	 * Static because onBufferingUpdate and the static progress updater both write to it.
	 */
	private static SeekBar seekbar;

	PreciousResoucesHistoryDataSource preciousResoucesHistoryDataSource;
	PreciousBookHistoryModal preciousBookHistoryModal;
	ProgressDialog mprogressDialogue ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_precious_promises);
		// Shared preferences must be ready before initViews and setLanguage, because setLanguage
		// reads "selected_language" from them.
		_prefs = Utilities.getSharedPreferences(_context);
		preciousResoucesDataSource = new PreciousResoucesDataSource(this);
		preciousResoucesHistoryDataSource = new PreciousResoucesHistoryDataSource(this);

		initViews();
		// setLanguage has to run before getFavoritesList and before the data set is picked, since
		// both depend on languageCode.
		setLanguage();

		getFavoritesList();

		preciousPromisesData = PreciousPromisesData.getPreciousPromicesData(PreciousPromisesData
				.getCase(languageCode));

		// isStoragePermissionGranted returns true, so the book opens and the first history row is
		// written straight away.
		if(isStoragePermissionGranted()){
			openBook();
			createHistory();
		}

		seekbar.setMax(99); // It means 100% .0-99
		seekbar.setOnTouchListener(this);
		// mediaPlayer is static and may still hold a player from an earlier instance of this
		// screen; resetSeekBar stops it before a new player takes its place in the field.
		resetSeekBar();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				playmusic();
			}
		});

		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mediaPlayer.isPlaying()) {
					pausemusic();
				}
			}
		});

		imgForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreciousPromisesActivity.mediaPlayer != null) {
					// Example: at 50 s into a 300 s track, 60,000 < 300,000, so it seeks to 60,000
					// ms; at 295 s, 305,000 is not below the length, so it seeks to the end of the
					// track.
					int duration = PreciousPromisesActivity.mediaPlayer
							.getDuration();
					int currentPositon = PreciousPromisesActivity.mediaPlayer
							.getCurrentPosition() / 1000;
					Log.e("", "currentPositon" + currentPositon);
					// duration is reused as the target: it stays the full length when a 10 s jump
					// would pass the end, and otherwise becomes the new position.
					if ((currentPositon + 10) * 1000 < duration) {
						currentPositon += 10;
						duration = currentPositon * 1000;
					}
					PreciousPromisesActivity.mediaPlayer.seekTo(duration);
				}
			}
		});

		btnShowFavorites.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PreciousPromisesActivity.this,
						PreciousFavoritesActivity.class);
				// Request code 100 is the one onActivityResult checks before reading the "pos"
				// extra.
				startActivityForResult(intent, 100);
			}
		});

		btnFavoriteToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIfFavorite();
			}
		});

		imgReverse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (PreciousPromisesActivity.mediaPlayer != null) {
					int currentPositon = PreciousPromisesActivity.mediaPlayer
							.getCurrentPosition() / 1000;
					Log.e("", "currentPositon" + currentPositon);
					// Example: at 25 s it seeks to 15,000 ms; at 10 s or less it goes back to the
					// start.
					if (currentPositon > 10) {
						currentPositon -= 10;
						currentPositon = currentPositon * 1000;
					} else
						currentPositon = 0;

					PreciousPromisesActivity.mediaPlayer.seekTo(currentPositon);
				}
			}
		});

	}

	/**
	 * Flips the favorite state of the entry at position: it updates longArrayList and the database
	 * row for this language, then shows the solid or struck icon to match. An SQLException is only
	 * printed, so the in-memory list and icon change even when the database write fails.
	 */
	private void checkIfFavorite() {
		if (longArrayList.contains(arrayList.get(position).getRowid())) {

			longArrayList.remove(arrayList.get(position).getRowid());
			try {
				preciousResoucesDataSource.open();
				preciousResoucesDataSource.deleteFavorite(
						arrayList.get(position).getRowid(), languageCode);
				preciousResoucesDataSource.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			btnFavoriteToggle.setBackgroundResource(R.drawable.favorites_strike);

		} else {
			longArrayList.add(arrayList.get(position).getRowid());
			// The stored position lets the favorites screen send back the index to return to; the
			// language keeps favorites of different books apart.
			PreciousBookModal modal = new PreciousBookModal();
			modal.setRowid(arrayList.get(position).getRowid());
			modal.setTitle(arrayList.get(position).getTitle());
			modal.setContent(arrayList.get(position).getContent());
			modal.setLanguage(languageCode);
			modal.setPosition(position);
			try {
				preciousResoucesDataSource.open();
				preciousResoucesDataSource.createFovorite(modal);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			preciousResoucesDataSource.close();
			btnFavoriteToggle.setBackgroundResource(R.drawable.favorites_solid);
		}
	}

	/** Shows whether the entry at position is a favorite. */
	private void showFavoriteIcon() {
		if (longArrayList.contains(arrayList.get(position).getRowid())) {
			btnFavoriteToggle.setBackgroundResource(R.drawable.favorites_solid);
		} else {
			btnFavoriteToggle.setBackgroundResource(R.drawable.favorites_strike);
		}
	}

	/**
	 * Adds to longArrayList rather than replacing it, so the language popup clears the list before
	 * calling this again.
	 */
	private void getFavoritesList() {
		try {
			preciousResoucesDataSource.open();
			longArrayList.addAll(preciousResoucesDataSource
					.getFavoritesID(languageCode));
			preciousResoucesDataSource.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Loads the book for preciousPromisesData into arrayList, opening the SQLite file from
	 * BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/" + folder. When the file is missing, it
	 * creates the folder if needed and copies the file from the app's assets before opening it.
	 * When at least one entry is found, it fills preciousBookHistoryModal and shows the entry at
	 * position, which callers must keep in range for the new list.
	 */
	private void openBook() {
		// Any audio from the previous book is stopped and its panel hidden, because the audio
		// address depends on the language and row id.
		resetSeekBar();
		if (db != null) {
			db.close();
		}
		rl_audioPlay.setVisibility(View.GONE);

		String basedir = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/"
				+ preciousPromisesData.folder;
		File file = new File(basedir + "/" + preciousPromisesData.file);
		if (file.exists()) {
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
		} else {
			File rootDir = new File(basedir);
			if (!rootDir.exists()) {
				rootDir.mkdirs();
				String fileName = preciousPromisesData.folder + "/"
						+ preciousPromisesData.file;
				BibleUtils.copySqliteFromAssets(_context,
						preciousPromisesData.file, basedir);
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
			} else {
				BibleUtils.copySqliteFromAssets(_context,
						preciousPromisesData.file, basedir);
				db = SQLiteDatabase.openOrCreateDatabase(file, null);
			}
		}
		// When the list comes back empty, the title and content views keep whatever they showed
		// before.
		arrayList = SqlLiteDbHelper.getAllPreciousBooksChapters(db);

		if (arrayList.size() > 0) {
			preciousBookHistoryModal = new PreciousBookHistoryModal();
			preciousBookHistoryModal.setLangCode(languageCode);
			preciousBookHistoryModal.setTitle(arrayList.get(position).getTitle());
			preciousBookHistoryModal.setPos(position);
			preciousBookHistoryModal.setRowid(arrayList.get(position).getRowid());
			txtTitle.setText(arrayList.get(position).getTitle());
			setTextViewHTML(txtContent, arrayList.get(position).getContent());
		}

	}

	/**
	 * Turns the stored HTML into styled text; with the LinkMovementMethod set in initViews, links
	 * in the content respond to taps.
	 */
	protected void setTextViewHTML(TextView text, String html) {
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(),
				URLSpan.class);
		text.setText(strBuilder);
	}

	private void initViews() {

		// A stored size of zero or less leaves the text sizes given by the layout.
		int size = SharedPreferencesHandler.getIntValues(PreciousPromisesActivity.this, "FontSize");

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		rl_audioPlay = (RelativeLayout) findViewById(R.id.rl_audioPlay);
		startTimeField = (TextView) findViewById(R.id.tv_starting_time);
		endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
		seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
		playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
		pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
		btnShowFavorites = (Button) findViewById(R.id.btnFavorites);
		btnFavoriteToggle = (Button) findViewById(R.id.btnFavoriteToggle);
		txtContent = (TextView) findViewById(R.id.txtContent);
		v = (View) findViewById(R.id.view);
		txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
		txtSelectedIndex = (TextView) findViewById(R.id.txtSelectedIndex);
		txtContent.setMovementMethod(LinkMovementMethod.getInstance());

		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setSmoothScrollingEnabled(true);
		if (size > 0) {
			txtTitle.setTextSize(size);
			txtContent.setTextSize(size);
		}
		// Button Work
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgRight = (ImageView) findViewById(R.id.imgRight);
		btn_dailyMana_textSize = (Button) findViewById(R.id.btn_dailyMana_textSize);
		btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);
		btnRecent = (Button) findViewById(R.id.btnRecent);
		btn_dailyMana_audio = (Button) findViewById(R.id.btn_dailyMana_audio);
		rl_headerView = (RelativeLayout) findViewById(R.id.rl_headerView);

		// The second set of lookups replaces the first, so endTimeField, playButton and
		// pauseButton end up bound to btn_totalTime, btn_play_playButton and btn_pauseButton.
		startTimeField = (TextView) findViewById(R.id.tv_starting_time);
		endTimeField = (TextView) findViewById(R.id.btn_totalTime);
		seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
		playButton = (Button) findViewById(R.id.btn_play_playButton);
		pauseButton = (Button) findViewById(R.id.btn_pauseButton);

		imgReverse = (ImageView) findViewById(R.id.imgReverse);
		imgForward = (ImageView) findViewById(R.id.imgForward);

		// Back Home screen

		btn_back_homeScreen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				rl_audioPlay.setVisibility(View.INVISIBLE);
				// Id 1 is the one DisplayCustomNotification posts under, so this removes the
				// playback notification before the screen closes.
				cancelNotification(PreciousPromisesActivity.this, 1);
				resetSeekBar();

				finish();
			}

		});

		btnRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRecentHistory();
			}
		});

		// Audio Play
		btn_dailyMana_audio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The audio is only streamed, so without a connection an alert is shown and the
				// player is left alone.
				if (Validator.hasConnection(PreciousPromisesActivity.this)) {
					rl_audioPlay.setVisibility(View.VISIBLE);
					flag = 0;
					// Example: with language "ENG" and row id 12 the address is audioUrl +
					// "ENG/12.mp3".
					startMusic(preciousPromisesData.audioUrl + languageCode + "/"
							+ arrayList.get(position).getRowid() + ".mp3");
				} else {
					Validator.displayErrorAlert(
							"Please check your internet connection.",
							PreciousPromisesActivity.this);
				}
			}
		});

		btn_dailyMana_textSize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(PreciousPromisesActivity.this,
						CustomFontSeekbar.class).putExtra("ClassName",
						"PreciousPromisesActivity"));
			}
		});
		txtSelectLanguage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLanguagePopup();
			}
		});

		txtSelectedIndex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChapterTitles();
			}
		});

		imgLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Lower bound of position; at index 0 only a toast is shown.
				if (position > 0) {
					position = position - 1;
					setValues();
					resetSeekBar();
					rl_audioPlay.setVisibility(View.GONE);
					showFavoriteIcon();
					createHistory();
				} else
					Toast.makeText(PreciousPromisesActivity.this,
							"No more records", Toast.LENGTH_SHORT).show();
			}
		});

		imgRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Upper bound of position; with an empty list size() - 1 is -1, so this branch is
				// skipped and the toast is shown.
				if (position < arrayList.size() - 1) {
					position = position + 1;
					setValues();
					resetSeekBar();
					rl_audioPlay.setVisibility(View.GONE);
					showFavoriteIcon();
					createHistory();
				} else
					Toast.makeText(PreciousPromisesActivity.this,
							"No more records", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Static so any code holding a Context can remove this activity's notification by its id.
	 */
	public static void cancelNotification(Context context, int notifyId) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) context
				.getSystemService(ns);
		nMgr.cancel(notifyId);
	}

	/**
	 * Exceptions are caught only around the task launch; errors while preparing the stream are
	 * handled inside the task, which returns false.
	 */
	public void startMusic(String url) {

		try {
			URL = url;
			Log.d("URL:", URL);
			new checkifPlayerReadyToPlay().execute();

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Shows a 360-pixel-wide dropdown of the languages under the language label. When one is
	 * picked, it reloads everything that depends on languageCode.
	 */
	private void showLanguagePopup() {
		try {
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View popupView = layoutInflater.inflate(
					R.layout.language_popup_layout, null);

			final PopupWindow popupWindow = new PopupWindow(popupView, 360,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);

			ListView lstLanguage = (ListView) popupView
					.findViewById(R.id.lstLanguage);
			lstLanguage.setAdapter(new LanguageAdapter(
					PreciousPromisesActivity.this, languages, getResources()));

			lstLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										int index, long arg3) {
					popupWindow.dismiss();
					// commit() writes synchronously and returns whether it succeeded; nothing is
					// reloaded when it fails.
					if (_prefs.edit()
							.putString("selected_language", languages[index])
							.commit()) {
						txtSelectLanguage.setText(LanguageManager
								.getLanguageCode(_prefs.getString(
										"selected_language", null)));

						// Order matters: languageCode must be set again before the favorites are
						// reloaded and before the data set is picked. position goes back to 0
						// before openBook because the new list may be shorter than the old one.
						setLanguage();
						longArrayList.clear();
						getFavoritesList();
						preciousPromisesData = PreciousPromisesData
								.getPreciousPromicesData(PreciousPromisesData
										.getCase(languageCode));
						position = 0;
						openBook();
						createHistory();
					}

				}

			});
			popupWindow.showAsDropDown(txtSelectLanguage);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks for the stored language name in the list and uses its code. The else branch sets "ENG"
	 * on each mismatch but the loop continues, so a later match still wins and "ENG" stays only
	 * when nothing matches or no language is stored.
	 */
	private void setLanguage() {
		if (_prefs.getString("selected_language", null) != null) {
			languages = LanguageManager.getPreciousPromisesLanguageList();
			for (int i = 0; i < languages.length; i++) {
				if (languages[i].equals(_prefs.getString("selected_language",
						""))) {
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
			languageCode = "ENG";
			txtSelectLanguage.setText(languageCode);
		}
	}

	/**
	 * Redraws the screen for the current position and stops any playing audio; callers must have
	 * set position within range first.
	 */
	private void setValues() {
		resetSeekBar();
		rl_audioPlay.setVisibility(View.GONE);
		txtTitle.setText(arrayList.get(position).getTitle());
		showTitles();
		setTextViewHTML(txtContent, arrayList.get(position).getContent());
	}

	/**
	 * Opens a full-screen list of every entry title; the list index is the same as the arrayList
	 * index because the adapter is built on arrayList.
	 */
	private void showChapterTitles() {
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(
				R.layout.precious_books_chapter_layout, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		LinearLayout ll_container = (LinearLayout) popupView
				.findViewById(R.id.container);
		ll_container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the touch go on to the views underneath after the popup is
				// dismissed.
				popupWindow.dismiss();
				return false;
			}
		});
		ListView lstBiblesInstalled = (ListView) popupView
				.findViewById(R.id.lstBiblesInstalled);
		lstBiblesInstalled.setAdapter(new PreciousBooksChapterAdapter(
				PreciousPromisesActivity.this, arrayList, getResources()));

		lstBiblesInstalled.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
									int index, long arg3) {
				popupWindow.dismiss();
				position = index;
				setValues();
				showFavoriteIcon();
				createHistory();
			}

		});
		popupWindow.showAsDropDown(v);

	}

	private void showTitles() {
		txtSelectedIndex.setText(arrayList.get(position).getTitle());
	}

	/**
	 * The static field keeps its reference to the released player; exceptions from release are
	 * only printed.
	 */
	public void killMediaPlayer() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The notification is removed and the player released before the database is closed, so no
		// playback outlives the screen.
		cancelNotification(PreciousPromisesActivity.this, 1);
		killMediaPlayer();
		if (db != null) {
			db.close();
		}

	}

	/**
	 * Posts an ongoing notification, id 1, with a custom layout that shows the book's display name
	 * and a pause icon. Tapping it brings this activity back to the front, with the display name
	 * in the "Title" and "FolderName" extras.
	 */
	public void DisplayCustomNotification(String name, int Position) {
		long when = System.currentTimeMillis();
		mnotification = new Notification(R.drawable.app_logo,
				"Christian Resources", when);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		contentView = new RemoteViews(getPackageName(),
				R.layout.custom_notification);
		setListeners(contentView);
		contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
		contentView.setTextViewText(R.id.title, "Christian Resources");
		contentView.setTextViewText(R.id.text,
				preciousPromisesData.display_name);
		contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
		mnotification.contentView = contentView;

		Intent notificationIntent = new Intent(PreciousPromisesActivity.this,
				PreciousPromisesActivity.class).putExtra("Title",
				preciousPromisesData.display_name).putExtra("FolderName",
				preciousPromisesData.display_name);
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_MUTABLE);

		mnotification.contentIntent = contentIntent;
		// FLAG_NO_CLEAR together with FLAG_ONGOING_EVENT keeps the notification until
		// cancelNotification removes it.
		mnotification.flags |= Notification.FLAG_NO_CLEAR;
		mnotification.flags |= Notification.FLAG_ONGOING_EVENT;
		mnotification.flags |= Notification.FLAG_SHOW_LIGHTS;

		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		mNotificationManager.notify(1, mnotification);
	}

	/**
	 * Sends a broadcast when the play/pause icon in the notification is tapped: action
	 * "com.example.preciouspromises.isplaying", limited to this app's package, with extra player =
	 * "isplaying". Request code 100 with FLAG_UPDATE_CURRENT means each call reuses and refreshes
	 * the same pending intent.
	 */
	public void setListeners(RemoteViews view) {
		Intent isplaying = new Intent("com.example.preciouspromises.isplaying");
		isplaying.setPackage(getPackageName());
		isplaying.putExtra("player", "isplaying");
		PendingIntent pIntentplay = PendingIntent.getBroadcast(
				PreciousPromisesActivity.this, 100, isplaying,
				PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		view.setOnClickPendingIntent(R.id.isplaying, pIntentplay);

	}

	/** Method which updates the SeekBar secondary progress by current song buffering progress */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent runs up to 100 while the bar's maximum is 99, so a fully buffered track fills
		// the bar.
		seekbar.setSecondaryProgress(percent);
	}

	/** Method which updates the SeekBar primary progress by current song playing position*/
	private static void primarySeekBarProgressUpdater() {

		try {
			// Example: 30,000 ms played of 120,000 gives 0.25, shown as 25; the float cast keeps
			// the division from truncating to 0.
			seekbar.setProgress((int) (((float) PreciousPromisesActivity.mediaPlayer
					.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
			// It reposts itself every 500 ms only while playing, so pausing ends the loop and
			// playmusic starts it again.
			if (PreciousPromisesActivity.mediaPlayer.isPlaying()) {
				notification = new Runnable() {
					public void run() {
						primarySeekBarProgressUpdater();
					}
				};
				handler.postDelayed(notification, 500);
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Seeking applies only while playing; returning false lets the SeekBar still move its
		// thumb for the touch.
		if (v.getId() == R.id.seekBar_audioPlay) {

			/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position*/
			if (PreciousPromisesActivity.mediaPlayer.isPlaying()) {
				SeekBar sb = (SeekBar) v;
				// Integer division comes first: for a 245,099 ms track, 245,099 / 100 = 2,450, and
				// at progress 40 the player seeks to 98,000 ms.
				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				PreciousPromisesActivity.mediaPlayer
						.seekTo(playPositionInMillisecconds);

			}
		}
		return false;
	}

	public static Runnable notification;
	/**
	 * Static so the static pausemusic and playmusic can switch which of the two buttons is
	 * visible.
	 */
	private static Button playButton, pauseButton;
	private static ImageView imgForward, imgReverse;

	public static void pausemusic() {
		mediaPlayer.pause();
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
	}

	public static void playmusic() {
		try {
			mediaPlayer.start();
			primarySeekBarProgressUpdater();
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and resets the shared player so the next startMusic can set a new data source, then
	 * clears the times, the labels and the button state. If stop or reset throws, the exception is
	 * printed and the rest of the block is skipped.
	 */
	private void resetSeekBar() {

		if (mediaPlayer != null) {

			try {
				Log.e("m", "Yeaaah");
				flag = 1;
				mediaPlayer.stop();
				mediaPlayer.reset();

				startTime = 0;
				finalTime = 0;

				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				startTimeField.setText("");
				endTimeField.setText("");
			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * Prepares the stream off the UI thread and reports whether it is ready. A blocking dialog
	 * shows while it runs, and onPostExecute starts playback on success.
	 */
	class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			mprogressDialogue = new ProgressDialog(PreciousPromisesActivity.this);
			mprogressDialogue.setMessage("Loading...");
			mprogressDialogue.setCancelable(false);
			// Cancel only closes the dialog; doInBackground keeps running and onPostExecute still
			// follows.
			mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE,
					"Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}

			});

			mprogressDialogue.show();

		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MediaPlayer();
				}
				// Any exception from setDataSource or prepare makes the task return false, so
				// onPostExecute only dismisses the dialog and logs.
				mediaPlayer.setDataSource(URL);

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
				return false;
			} catch (SecurityException e1) {
				e1.printStackTrace();
				return false;
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
				return false;
			} catch (IOException e1) {
				e1.printStackTrace();
				return false;
			}

			try {

				// prepare() blocks this background thread until the stream is ready to play.
				mediaPlayer.prepare();
				// The value 1 is the only progress code, and onProgressUpdate answers it with a
				// "Buffering..." toast.
				publishProgress(1);

			} catch (IllegalStateException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

						@Override
						public void onPrepared(MediaPlayer mp) {

							Log.d("Now Start Playing Music",
									"Now Start Playing Music");

						}
					});

			// This returns true only once the player is prepared, so onPostExecute starts playback
			// only then.
			return true;
		}

		protected void onProgressUpdate(Integer... length) {

			super.onProgressUpdate(length);

			if (length[0] == 1) {

				Toast.makeText(PreciousPromisesActivity.this, "Buffering...",
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);


			mprogressDialogue.dismiss();

			// The duration is stored before result is checked; it feeds the progress and seek
			// arithmetic.
			mediaFileLengthInMilliseconds = PreciousPromisesActivity.mediaPlayer.getDuration(); // gets the song length in milliseconds from URL

			if (result) {
				Log.d("Result is true", "Result is true");
				PreciousPromisesActivity.mediaPlayer.start();
				DisplayCustomNotification("", 0);
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);

				finalTime = PreciousPromisesActivity.mediaPlayer.getDuration();
				startTime = PreciousPromisesActivity.mediaPlayer.getCurrentPosition();

				// With an hour or more the labels use "hh:mm:ss". Example: 3,725,000 ms gives 1 h,
				// 62 - 60 = 2 min, 3,725 - 3,720 = 5 s, shown as "01:02:05".
				if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {

					endTimeField
							.setText(String
									.format("%02d:%02d:%02d",
											TimeUnit.MILLISECONDS
													.toHours((long) finalTime),
											TimeUnit.MILLISECONDS
													.toMinutes((long) finalTime)
													- TimeUnit.HOURS
													.toMinutes(TimeUnit.MILLISECONDS
															.toHours((long) finalTime)),
											TimeUnit.MILLISECONDS
													.toSeconds((long) finalTime)
													- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes((long) finalTime))));

					startTimeField
							.setText(String
									.format("%02d:%02d:%02d",
											TimeUnit.MILLISECONDS
													.toHours((long) startTime),
											TimeUnit.MILLISECONDS
													.toMinutes((long) startTime)
													- TimeUnit.HOURS
													.toMinutes(TimeUnit.MILLISECONDS
															.toHours((long) startTime)),
											TimeUnit.MILLISECONDS
													.toSeconds((long) startTime)
													- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes((long) startTime))));

				} else {

					// Example under an hour: 125,000 ms gives 2 minutes and 125 - 120 = 5 seconds,
					// shown as "02:05".
					endTimeField
							.setText(String.format(
									"%02d:%02d",
									TimeUnit.MILLISECONDS
											.toMinutes((long) finalTime),
									TimeUnit.MILLISECONDS
											.toSeconds((long) finalTime)
											- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) finalTime))));

					startTimeField
							.setText(String.format(
									"%02d:%02d",
									TimeUnit.MILLISECONDS
											.toMinutes((long) startTime),
									TimeUnit.MILLISECONDS
											.toSeconds((long) startTime)
											- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) startTime))));
				}

				// Starts the 100 ms loop that keeps the elapsed-time label current.
				myHandler.postDelayed(UpdateSongTime, 100);


			} else {
				Log.d("Result is false", "Result is false");
			}

			// Pending progress updates are removed before the updater is called, so only one 500
			// ms progress loop runs after each load.
			handler.removeCallbacks(notification);
			primarySeekBarProgressUpdater();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						public void onCompletion(MediaPlayer mp) {

							Log.d("One music has been done: Play next",
									"One music has been done: Play next");
							// At the end of the track only the buttons change, back to showing
							// play.
							pauseButton.setVisibility(View.GONE);
							playButton.setVisibility(View.VISIBLE);
						}
					});
		}
	}

	/**
	 * Refreshes the elapsed-time label every 100 ms and reposts itself. An exception ends the
	 * loop, because the repost sits inside the try.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			try {
				startTime = PreciousPromisesActivity.mediaPlayer
						.getCurrentPosition();

				// The format follows finalTime, not startTime, so both labels use the same width.
				// Example: in a 1 h 2 min track, 65,000 ms reads "00:01:05".
				if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
					startTimeField
							.setText(String
									.format("%02d:%02d:%02d",
											TimeUnit.MILLISECONDS
													.toHours((long) startTime),
											TimeUnit.MILLISECONDS
													.toMinutes((long) startTime)
													- TimeUnit.HOURS
													.toMinutes(TimeUnit.MILLISECONDS
															.toHours((long) startTime)),
											TimeUnit.MILLISECONDS
													.toSeconds((long) startTime)
													- TimeUnit.MINUTES
													.toSeconds(TimeUnit.MILLISECONDS
															.toMinutes((long) startTime))));
				} else {
					startTimeField
							.setText(String.format(
									"%02d:%02d",
									TimeUnit.MILLISECONDS
											.toMinutes((long) startTime),
									TimeUnit.MILLISECONDS
											.toSeconds((long) startTime)
											- TimeUnit.MINUTES
											.toSeconds(TimeUnit.MILLISECONDS
													.toMinutes((long) startTime))));
				}

				myHandler.postDelayed(this, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);

		// Code 100 matches the favorites screen launch; "pos" is an index into arrayList and must
		// fit the current list.
		if (resultCode == RESULT_OK && requestCode == 100) {
			if (resultIntent != null) {
				position = resultIntent.getExtras().getInt("pos");
				setValues();
				showFavoriteIcon();
				createHistory();
			}
		}
	}

	/**
	 * Records the entry on screen, with its language and list index, in the history store; an
	 * empty book writes nothing.
	 */
	private void createHistory() {

		if (arrayList.size() == 0) {
			return ;
		}

		try {
			preciousResoucesHistoryDataSource.open();
			PreciousBookModal modal = new PreciousBookModal();
			modal.setRowid(arrayList.get(position).getRowid());
			modal.setTitle(arrayList.get(position).getTitle());
			modal.setContent(arrayList.get(position).getContent());
			modal.setLanguage(languageCode);
			modal.setPosition(position);
			preciousResoucesHistoryDataSource.createFovorite(modal);
			preciousResoucesHistoryDataSource.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refilled from the database each time the history popup opens, so it always matches the
	 * current language.
	 */
	ArrayList<PreciousBookModal> histortArraylist = new ArrayList<PreciousBookModal>();

	/**
	 * Shows a full-screen list of this language's history under the header. Picking a row jumps to
	 * its stored position (an index into arrayList, not a row id) and records the visit again.
	 */
	private void showRecentHistory() {

		histortArraylist.clear();

		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(
				R.layout.precious_history_popup, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		try {
			preciousResoucesHistoryDataSource.open();
			histortArraylist.addAll(preciousResoucesHistoryDataSource.getHistorys(languageCode));
			preciousResoucesHistoryDataSource.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		LinearLayout ll_container = (LinearLayout) popupView.findViewById(R.id.container);
		ll_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});

		ListView lstBiblesInstalled = (ListView) popupView.findViewById(R.id.lstFovorites);
		lstBiblesInstalled.setAdapter(new PreciousHistoryAdapter(PreciousPromisesActivity.this, histortArraylist, getResources()));

		lstBiblesInstalled.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
				popupWindow.dismiss();
				position = histortArraylist.get(index).getPosition();
				setValues();
				showFavoriteIcon();
				createHistory();
			}

		});
		popupWindow.showAsDropDown(rl_headerView);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the first requested permission is read: granted opens the book and records history,
		// denied closes the screen.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Log.v("", "Permission: " + permissions[0] + "was " + grantResults[0]);
			openBook();
			createHistory();

		} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
			finish();
		}
	}

	/**
	 * Always returns true, so onCreate never waits for a permission answer before opening the
	 * book.
	 */
	public boolean isStoragePermissionGranted() {
		return true;
	}
}
