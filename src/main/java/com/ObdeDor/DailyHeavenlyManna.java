/*
 * Shows one reading a day (verse, reference and body text) for one of three categories, daily
 * manna, songs in the night or children manna, picked by the "manna" intent extra and read from
 * JSON assets in a folder chosen by language. The shown day lives in currentMonth and currentDay.
 * Swipes, yesterday/tomorrow buttons, the date picker and the favorites screen result change them
 * and then call getQuotesFromArray. The key month * 100 + day links that day to favorites stored
 * through MannaDataSource. The day's audio streams through one static MediaPlayer prepared in an
 * AsyncTask, which drives the seek bar, time labels, an ongoing notification, and the audio focus
 * and call listeners that pause or resume it.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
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

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.manna.MannaDataSource;
import com.ObdeDor.database.manna.MannaModal;
import com.ObdeDor.jsonparser.JsonParser;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.ChildrenMannaData;
import com.ObdeDor.utils.DailyMannaData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.OnSwipeTouchListener;
import com.ObdeDor.utils.SongsInTheNightData;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyHeavenlyManna extends Activity implements OnClickListener, OnTouchListener, OnBufferingUpdateListener {

	/**
	 * Tapping this view starts the playMusic task, which builds the day's audio URL. The children
	 * category hides it at first and getQuotesFromArray shows it again.
	 */
	TextView btn_audio;
	private Button btn_back_button,btn_font_size;
	private Calendar m_calendar;
	/**
	 * Filled by getQuotesFromArray from the day's JSON record: ziua and luna are the day and month
	 * texts, mana the body and scripture the verse with its reference. sctitle is the heading
	 * prefix. Share and favorites read these values later, so they always describe the last day
	 * loaded.
	 */
	String scripture,luna,ziua,mana,sctitle;
	int year,month;
	int daysInMonth;
	/**
	 * currentMonth is 1-based (1 to 12), unlike Calendar.MONTH. Asset lookup, audio and image URLs
	 * and md_id all use this form.
	 */
	int currentDay, currentMonth, currentYear;
	RelativeLayout rl_audioPlayer;
	public TextView startTimeField, endTimeField;
	/**
	 * Static so the static pausemusic and playmusic can switch them. They point at the views of
	 * the most recently created instance.
	 */
	private static Button playButton, pauseButton;
	public static TextViewEx description, title;
	private static SeekBar seekbar;
	/**
	 * One player shared by all instances and by the static helpers. Several methods release it or
	 * replace it, so code that holds a local reference can end up with a stale player.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * Track length in ms, set after a successful prepare. It converts between seek bar positions
	 * (0 to 99) and playback positions.
	 */
	private static int mediaFileLengthInMilliseconds;
	/**
	 * The pending seek bar refresh. It is kept so checkifPlayerReadyToPlay can remove it before
	 * starting a new polling chain.
	 */
	public static Runnable notification;
	private static Handler handler = new Handler();
	public static TextView date;
	/**
	 * Written by startMusic and read by the background prepare in checkifPlayerReadyToPlay, so it
	 * must be set before that task runs.
	 */
	private String URL;
	ProgressDialog dialog;
	public static RemoteViews contentView;
	private String folderName = "Manna";
	/**
	 * True only when a ringing call paused playback. The idle state then resumes only audio the
	 * call stopped, not audio the user paused.
	 */
	boolean checkCallStatus = false;
	public static ScrollView scrollview;
	/**
	 * Positions in ms used by the elapsed and total time labels. resetSeekBar sets both back to 0.
	 */
	private double startTime =0;
	private double finalTime =0;
	private Handler myHandler = new Handler();
	public int oneTimeOnly = 0;
	/**
	 * Saved by pause() and restored by restartMedia(). stopMedia() sets it back to 0.
	 */
	private int playbackPosition=0;
	public static Notification mnotification;
	public static NotificationManager mNotificationManager;
	/**
	 * Base audio address from the language data. The month and day are appended as
	 * "month/day.mp3".
	 */
	public String audio_url = "";
	int flag=0;
	int i = 1;
	Calendar now = Calendar.getInstance();
	MediaPlayer mediaPlayer3;
	MediaPlayer mediaPlayer4;
	static final int DATE_PICKER_ID = 1111;
	SharedPreferences _prefs = null;
	Context _context=this;
	Button pdf_lesson;
	Button audio;
	Button morebtn;
	Button video;
	Button search;
	Button tomorrow;
	Button yesterday;
	Button btn_FavoriteToggle;
	Button share;
	String languageCode = "";
	String[] languages;
	TextView txtSelectLanguage;
	DailyMannaData dailyMannaData = null;
	SongsInTheNightData songsInTheNightData = null;
	ChildrenMannaData childrenMannaData;
	public NotificationManager notificationmanager;
	String notificationTitle;
	/**
	 * One of "yes", "no" or "children", taken from the "manna" intent extra. It picks the
	 * category, the language list and the notification target. Any other value is treated as daily
	 * manna.
	 */
	String is_manna_selected = "yes";
	LinearLayout linearchildreneasymanna;
	ProgressDialog mprogressDialogue;
	private static ImageView imgReverse, imgForward;

	private String manna_video_api, manna_video_response, manna_youtube_id;
	
	/**
	 * md_ids of the saved favorites for the current category. It is loaded once in onCreate and
	 * kept in step with the database by checkIfFavorite. Values are boxed Longs, so
	 * contains(md_id) with a long md_id compares by value.
	 */
	ArrayList<Long> favoritesArrayList = new ArrayList<Long>();
	long md_id;
	MannaDataSource mannaDataSource;
	/**
	 * Database category key: "manna", "songsnight" or "mannachildren". It separates the favorites
	 * of the three screens.
	 */
	String category = "manna";
	
	AudioManager audioManager;
	AudioAttributes playbackAttributes;
	AudioFocusRequest focusRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView. Called later, it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.daily_heaven_manna);

		_prefs= Utilities.getSharedPreferences(_context);

		// Binds every view field. Later steps such as seekbar.setMax need these references set.
		initView();

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// The focus request is built only on API 26 and later and is made when playback starts.
		// Earlier versions never register audioFocusChangeListener.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			playbackAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
					.build();

			focusRequest =
					new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
							.setAudioAttributes(playbackAttributes)
							.setAcceptsDelayedFocusGain(true)
							.setOnAudioFocusChangeListener(audioFocusChangeListener)
							.build();
		}

		// myear, mmonth and mday hold the date at creation, with mmonth 0-based. They are the
		// starting date of the search date picker.
		m_calendar = Calendar.getInstance();
		myear = m_calendar.get(Calendar.YEAR);
		mmonth = m_calendar.get(Calendar.MONTH);
		mday = m_calendar.get(Calendar.DAY_OF_MONTH);
		mannaDataSource = new MannaDataSource(this);
		
		// A maximum of 99 lets progress work as a percentage of the track.
		// primarySeekBarProgressUpdater and onTouch convert with the same scale.
		seekbar.setMax(99);
		seekbar.setOnTouchListener(this);
		// Replaces any player left in the static field by an earlier instance and registers this
		// activity for buffering updates.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		final Intent i = getIntent();
		folderName = i.getStringExtra("FolderName");
		sctitle = i.getStringExtra("Title");
		is_manna_selected = i.getStringExtra("manna");
		String dayExtra = i.getStringExtra("day");
		String monthExtra = i.getStringExtra("month");
        // Maps the extra to the database category. getFavoritesList below depends on this value,
        // so the mapping must come first.
        if(is_manna_selected.equalsIgnoreCase("yes")){
        	category = "manna";
		}else if(is_manna_selected.equalsIgnoreCase("no")){
        	category = "songsnight";
		}else if(is_manna_selected.equalsIgnoreCase("children")){
        	category = "mannachildren";
		}else{
        	category = "manna";
		}
		Log.d("screen:",category);
		
		getFavoritesList();
		
		// A right swipe shows the previous day and a left swipe the next. Vertical swipes do
		// nothing.
		scrollview.setOnTouchListener(new OnSwipeTouchListener(DailyHeavenlyManna.this) {
			public void onSwipeRight() {
				previousmanna();
			}
			public void onSwipeLeft() {
				nextmanna();
			}
			public void onSwipeBottom() {
			}
			public void onSwipeTop() {
			}
			// Sends touches to the listener's gesture detector and returns its result, so the
			// scroll view only handles events the detector left unconsumed.
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		// Each branch picks the language code, then fills the asset folder, button labels, audio
		// base URL and title from that language's data. If anything throws, the folder falls back
		// to "Manna" and the labels keep their defaults.
		try {
			if(is_manna_selected.equalsIgnoreCase("no")){
				sctitle = "Songs in the night for ";
				folderName = "MannaSeara";
				notificationTitle  ="Songs in the night today.";
				setLanguageForSongs();
				songsInTheNightData = SongsInTheNightData.getSongsInTheNight(SongsInTheNightData.getCase(languageCode));
				yesterday.setText(songsInTheNightData.yesterday);
				tomorrow.setText(songsInTheNightData.tomorrow);
				audio.setText(songsInTheNightData.today);
				folderName = songsInTheNightData.folder;
				audio_url = songsInTheNightData.audioUrl;
				sctitle = songsInTheNightData.title;
			}else if(is_manna_selected.equalsIgnoreCase("children")) {
				// Children manna starts with the audio trigger and the player bar hidden.
				// getQuotesFromArray makes the trigger visible again once a reading loads.
				btn_audio.setVisibility(View.GONE);
				setLanguageForManna();
				childrenMannaData = ChildrenMannaData.getChildrenMannaData(ChildrenMannaData.getCase(languageCode));
				folderName = childrenMannaData.folder;
				yesterday.setText(childrenMannaData.yesterday);
				tomorrow.setText(childrenMannaData.tomorrow);
				audio.setText(childrenMannaData.today);
				audio_url = childrenMannaData.audioUrl;
				resetSeekBar();
				rl_audioPlayer.setVisibility(View.GONE);
				sctitle = childrenMannaData.title;
				notificationTitle = "Children Daily Manna.";
		    }else {
				setLanguageForManna();
				dailyMannaData = DailyMannaData.getDailyMannaData(DailyMannaData.getCase(languageCode));
				audio_url = dailyMannaData.audioUrl;
				folderName = dailyMannaData.folder;
				yesterday.setText(dailyMannaData.yesterday);
				tomorrow.setText(dailyMannaData.tomorrow);
				audio.setText(dailyMannaData.today);
				notificationTitle  ="Daily heavenly manna.";
				sctitle = dailyMannaData.title;
			}
			
		} catch (Exception e) {
			folderName = "Manna";
			notificationTitle = "Daily heavenly manna.";
		}

		// When "day" and "month" extras are present, that day opens instead of today. Both are
		// parsed as integers and the month is taken as 1-based.
		if (i.hasExtra("day")){
			currentDay = Integer.parseInt(dayExtra);
			currentMonth = Integer.parseInt(monthExtra);
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
		else{
			showTodayQuote();
		}
		yesterday.setOnClickListener(this);
		tomorrow.setOnClickListener(this);
		search.setOnClickListener(this);
		morebtn.setOnClickListener(this);
		share.setOnClickListener(this);
		btn_font_size.setOnClickListener(this);
		btn_back_button.setOnClickListener(this);
		btn_audio.setOnClickListener(this);
		linearchildreneasymanna.setOnClickListener(this);
		btn_FavoriteToggle.setOnClickListener(this);

			// Stops any earlier playback so the new screen starts with an empty player bar.
			resetSeekBar();

			audio.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showTodayQuote();
				}
	    });
			
			// setOnClickListener keeps a single listener, so this one replaces the activity
			// listener set above. Both end up calling checkIfFavorite.
			btn_FavoriteToggle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					checkIfFavorite();
				}
			});
			
		// Listeners for buttons on the bottom audio bar
			
		playButton.setOnClickListener(new OnClickListener(){  	
		    public void onClick(View v) {
		        playmusic();
		     }});
		
		pauseButton.setOnClickListener(new OnClickListener(){  	
		    public void onClick(View v) {
		    	if (mediaPlayer.isPlaying()){
			        pausemusic();
		    	}
		    }});
		// Skips forward 10 s, working in whole seconds. For example, at 65,400 ms in a 300,000 ms
		// track, 65 s plus 10 gives 75,000 ms, which is below 300,000, so playback moves to
		// 75,000. Within 10 s of the end it seeks to the duration.
		imgForward.setOnClickListener(new OnClickListener() {
		    public void onClick(View v) {
			    if(mediaPlayer != null) {
				    int currentPositon;
				    int totaltime = mediaPlayer.getDuration();
				    currentPositon = mediaPlayer.getCurrentPosition() / 1000;
				    Log.e("", "currentPositon" + currentPositon);
				    if((currentPositon + 10) * 1000 < totaltime){
					    currentPositon = currentPositon + 10;
					    currentPositon = currentPositon * 1000;
				    }else
					    currentPositon = totaltime;
				    mediaPlayer.seekTo(currentPositon);
			    }	  
		    }
	    });
	
		// Skips back 10 s in whole seconds. At 65,400 ms it seeks to 55,000. At 10 s or less it
		// goes to 0.
		imgReverse.setOnClickListener(new OnClickListener() {
		
			public void onClick(View v) {
				if(mediaPlayer != null) {
					int currentPositon;
					currentPositon = mediaPlayer.getCurrentPosition() / 1000;
					Log.e("", "currentPositon" + currentPositon);
					if(currentPositon > 10)
						currentPositon = currentPositon - 10;
					else
						currentPositon = 0;

					currentPositon = currentPositon * 1000;
					mediaPlayer.seekTo(currentPositon);
				}
	    }
	});

		// Pauses audio while there is a call
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			// Above API 30, call state can only be read with READ_PHONE_STATE granted, so without
			// it no call listener is registered. On older versions it is registered without a
			// check.
			if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				if(telephonyManager != null){
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
				}
			}
		} else{
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager != null){
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}  }
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reports start and stop to Google Analytics as a pair, matching the visible lifetime.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The text views are static and may belong to another instance, so they are checked for
		// null first.
		if(date!=null && description!=null && title!=null) {
			// A stored value of 0 means none has been saved and gives 19. Values from 1 to 12 are
			// raised to 13, so a stored 8 becomes 13 and 20 stays 20.
			int check_font = SharedPreferencesHandler.getIntValues(DailyHeavenlyManna.this, "FontSize");
			if (check_font == 0)
				check_font = 19;
			else if (check_font > 0 && check_font < 13)
				check_font = 13;

			date.setTextSize(check_font);
			description.setTextSize(check_font);
			title.setTextSize(check_font);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// cancelAll inside cancelNotification removes every notification the app posted, including
		// the player notification with id 1.
		cancelNotification(DailyHeavenlyManna.this, 1);
	}

	/**
	 * With no saved language the code is "ENG". Otherwise the saved language name is mapped to its
	 * code. The label shows the result.
	 */
	private void setLanguageForManna(){
		if(_prefs.getString("selected_language",null) == null){
			languageCode = "ENG";
			txtSelectLanguage.setText(languageCode);
		}else{
			Log.e("","_prefs.getString(Preferences.SELECTED_LANGUAGE,null)"+_prefs.getString("selected_language",null));
			languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language",null));
			txtSelectLanguage.setText(languageCode);
			Log.e("","languageCode"+languageCode);
		}
	}

	
	/**
	 *  For restricting songs in the night languages
	 */
	
	private void setLanguageForSongs(){
		if(_prefs.getString("selected_language",null) == null){
			languageCode = "ENG";
			txtSelectLanguage.setText(languageCode);
		}else{
			String []songsLnaguageList = LanguageManager.getSongsInTheNightLanguageList();
			/**
			 * to check the selected language is supported by songs
			 */
			for(int i=0;i<songsLnaguageList.length;i++){
				if(songsLnaguageList[i].equals(_prefs.getString("selected_language",null))){
					languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language",null));
					txtSelectLanguage.setText(languageCode);
					break;
				}else{
					languageCode = "ENG";
					txtSelectLanguage.setText(languageCode);
				}
			}
		}
	}

	/**
	 * Uses now, captured when the activity was created, so "today" is the creation date even if
	 * the screen stays open past midnight.
	 */
	void showTodayQuote(){
		resetSeekBar();
		rl_audioPlayer.setVisibility(RelativeLayout.GONE);
		currentMonth = now.get(Calendar.MONTH);
		// Calendar.MONTH counts from 0, so 1 is added to get the 1-based month used everywhere
		// else.
		currentMonth = currentMonth+1;
		currentDay = now.get(Calendar.DAY_OF_MONTH);
		currentYear = now.get(Calendar.YEAR);
		// The id is month * 100 + day. For example, March 5 gives 305, and December 25 gives 1225.
		// The same rule builds every md_id in this class and the ids stored as favorites.
		md_id = currentMonth * 100 + currentDay;
		Log.d("md_id",String.valueOf(md_id));
		Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
		if (favoritesArrayList.contains(md_id)){
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
		}else{
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
		}
		getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
	}

	private void initView() {
	
		dialog = new ProgressDialog(DailyHeavenlyManna.this);
		btn_back_button = (Button) findViewById(R.id.btn_back_homeScreen);
		date = (TextView) findViewById(R.id.tv_dailyHeaven_date);
		title = (TextViewEx) findViewById(R.id.tv_dailyHeaven_title);
		description = (TextViewEx) findViewById(R.id.tv_dailyHeaven_description);
		scrollview = (ScrollView) findViewById(R.id.tv_scrollview_screen);
		yesterday = (Button) findViewById(R.id.btn_dailyHeavenly_yesterdayQuote);
		tomorrow = (Button) findViewById(R.id.btn_dailyHeavenly_tomorrowQuote);
		search = (Button) findViewById(R.id.btn_dailyMana_search);
		morebtn = (Button) findViewById(R.id.btn_dailyMana_more);
		share = (Button) findViewById(R.id.btn_dailyMana_share);
		btn_font_size = (Button) findViewById(R.id.btn_dailyMana_textSize);
		btn_audio = (TextView) findViewById(R.id.btn_audio);
		btn_FavoriteToggle = (Button) findViewById(R.id.btn_favorites);

		audio = (Button) findViewById(R.id.btn_dailyHeavenly_audio);
		rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
		startTimeField = (TextView) findViewById(R.id.tv_starting_time);
		endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
		seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
		playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
		pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
		txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
		txtSelectLanguage.setOnClickListener(this);
		linearchildreneasymanna  = (LinearLayout) findViewById(R.id.ll_children_easy_manna);
		yesterday.setText("< Yesterday");
		tomorrow.setText("Tomorrow >");
		imgReverse = (ImageView) findViewById(R.id.imgReverse);
		imgForward = (ImageView) findViewById(R.id.imgForward);
	}

	private void showLanguagePopup(){
		try{
			LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout_popup = inflater.inflate(R.layout.language_popup_layout, null);
			// The popup is 360 px wide and focusable. A background drawable is set so outside
			// touches can dismiss it.
			final PopupWindow popup = new PopupWindow(layout_popup, 360, LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			ListView lstLanguage = (ListView) layout_popup.findViewById(R.id.lstLanguage);
			/**
			 * Check Selected type of manna and get specific language list
			 */
			if(is_manna_selected.equalsIgnoreCase("no")){
				languages =  LanguageManager.getSongsInTheNightLanguageList();
			}else if(is_manna_selected.equalsIgnoreCase("children")) {
				languages =  LanguageManager.getChildrenMannaLanguagesList();
			}else{
				languages =  LanguageManager.getDailyMannaLangyagesList();
			}
			LanguageAdapter commonAdapter = new LanguageAdapter(DailyHeavenlyManna.this, languages, getResources());
			lstLanguage.setAdapter(commonAdapter);
			lstLanguage.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					popup.dismiss();

					// commit() writes at once and returns whether it succeeded. The screen reloads
					// only after a successful save.
					if(_prefs.edit().putString("selected_language", languages[position]).commit()){
						// Shows the code of the chosen language right away. The setLanguage call
						// in each branch then overwrites it, and for songs that can mean "ENG" if
						// the language is not supported.
						txtSelectLanguage.setText(LanguageManager.getLanguageCode(_prefs.getString("selected_language",null)));
						if(is_manna_selected.equalsIgnoreCase("no")){
							setLanguageForSongs();
							songsInTheNightData = SongsInTheNightData.getSongsInTheNight(SongsInTheNightData.getCase(languageCode));
							folderName = songsInTheNightData.folder;
							yesterday.setText(songsInTheNightData.yesterday);
							tomorrow.setText(songsInTheNightData.tomorrow);
							audio.setText(songsInTheNightData.today);
							audio_url = songsInTheNightData.audioUrl;
							resetSeekBar();
							rl_audioPlayer.setVisibility(View.GONE);
							sctitle = songsInTheNightData.title;

						}else if(is_manna_selected.equalsIgnoreCase("children")) {
							setLanguageForManna();
							childrenMannaData = ChildrenMannaData.getChildrenMannaData(ChildrenMannaData.getCase(languageCode));
							folderName = childrenMannaData.folder;
							yesterday.setText(childrenMannaData.yesterday);
							tomorrow.setText(childrenMannaData.tomorrow);
							audio.setText(childrenMannaData.today);
							audio_url = childrenMannaData.audioUrl;
							resetSeekBar();
							rl_audioPlayer.setVisibility(View.GONE);
							sctitle = childrenMannaData.title;
						}else{
							setLanguageForManna();
							dailyMannaData = DailyMannaData.getDailyMannaData(DailyMannaData.getCase(languageCode));
							Log.e("dailyMannaData"+dailyMannaData,"yesterday"+dailyMannaData.yesterday +"ttttt"+languageCode);
							folderName = dailyMannaData.folder;
							yesterday.setText(dailyMannaData.yesterday);
							tomorrow.setText(dailyMannaData.tomorrow);
							audio.setText(dailyMannaData.today);
							audio_url = dailyMannaData.audioUrl;
							resetSeekBar();
							rl_audioPlayer.setVisibility(View.GONE);
							sctitle = dailyMannaData.title;
						}
						// Reloads the same day from the new language folder. Playback was already
						// stopped in each branch because the audio URL changed.
						getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
					}
				}
			});
			popup.showAsDropDown(txtSelectLanguage);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void nextmanna(){
		resetSeekBar();
		rl_audioPlayer.setVisibility(RelativeLayout.GONE);
		// Steps forward one day. The year never changes: the 31st of a month goes to the 1st of
		// the next month, and December 31 wraps to January 1.
		if(currentDay < getNoOfDays(currentMonth)){
			currentDay = currentDay + 1;
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		} else if(currentMonth < 12){
			currentMonth = currentMonth + 1;
			currentDay = 1;
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
		else{
			currentMonth = 1;
			currentDay = 1;
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
		// Recomputes the favorite key for the new day and sets the star icon from the cached list.
		md_id = currentMonth * 100 + currentDay;
		Log.d("md_id",String.valueOf(md_id));
		Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
		if (favoritesArrayList.contains(md_id)){
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
		}else{
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
		}
	}

	private void previousmanna(){
		resetSeekBar();
		rl_audioPlayer.setVisibility(RelativeLayout.GONE);
		// Steps back one day. The 1st of a month goes to the last day of the previous month from
		// getNoOfDays, and January 1 wraps to December 31.
		if(currentDay > 1){
			Log.d("if case","if case");
			currentDay = currentDay - 1;
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}else if(currentMonth <= 12 && currentMonth > 1){
			currentMonth = currentMonth - 1;
			currentDay = getNoOfDays(currentMonth);
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}else{
			currentMonth = 12;
			currentDay = getNoOfDays(currentMonth);
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
		md_id = currentMonth * 100 + currentDay;
		Log.d("md_id",String.valueOf(md_id));
		Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
		if (favoritesArrayList.contains(md_id)){
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
		}else{
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
		}
	}

	public void onClick(View v) {
		
		// Handles every view that had this activity set as its click listener, by view id.
		switch (v.getId()) {
		case R.id.txtSelectLanguage:
			showLanguagePopup();
			break;

		case R.id.btn_back_homeScreen:
			rl_audioPlayer.setVisibility(RelativeLayout.GONE);
			cancelNotification(DailyHeavenlyManna.this, 1);
			resetSeekBar();
			finish();
			break;

		case R.id.btn_dailyHeavenly_tomorrowQuote:
			nextmanna();
			break;

		case R.id.btn_dailyHeavenly_yesterdayQuote:
			previousmanna();
			break;

		case R.id.btn_dailyMana_search:
			rl_audioPlayer.setVisibility(RelativeLayout.GONE);
			resetSeekBar();

			// The picker starts at the creation date, and mmonth is already 0-based as the dialog
			// expects. datePickerListener handles the chosen date.
			CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,datePickerListener, myear, mmonth,mday);
			final DatePickerDialog picker = datePickerDialog.getPicker();
			// Hides the year selector of the date picker
			try {
				java.lang.reflect.Field[] f = picker.getClass().getDeclaredFields();
				for (java.lang.reflect.Field field : f) {

					if (field.getName().equals("mDatePicker")) {
						field.setAccessible(true);
						DatePicker datePicker = (DatePicker) field.get(picker);
						java.lang.reflect.Field[] daySpinnerField = field.getType().getDeclaredFields();
						datePicker.setCalendarViewShown(true);
						for (java.lang.reflect.Field datePickerField : daySpinnerField) {
							if ("mYearPicker".equals(datePickerField.getName()) || "mYearSpinner".equals(datePickerField.getName())) {
								datePickerField.setAccessible(true);
								Object dayPicker = new Object();
								dayPicker = datePickerField.get(datePicker);
								((View) dayPicker).setVisibility(View.GONE);
							}
						}
					}
				}
			} catch (Exception ex) {
			}

			picker.show();
			break;

			case R.id.btn_dailyMana_more:
				showPopup_more(v);
				break;

		// Opens the day's children picture in an external viewer. The URL is the resource base
		// plus "month/day.jpg", for example "3/5.jpg".
		case R.id.ll_children_easy_manna:
			if (Validator.hasConnection(this)) {
				resetSeekBar();
				rl_audioPlayer.setVisibility(RelativeLayout.GONE);
				 String url = getResources().getString(R.string.manna_children_easy_url);
				 Intent imgIntent = new Intent(Intent.ACTION_VIEW);
				 imgIntent.setData(Uri.parse(url + currentMonth + "/" + currentDay + ".jpg"));
				 startActivity(imgIntent);
			} else {
				Validator.displayErrorAlert(
						"Please check your internet connection.", this);
			}
			break;

		// Opens the day's lesson PDF in an external app, at the resource base plus
		// "month/day.pdf". The pdf_lesson case below does the same.
		case R.id.ll_children_lessons:
			if (Validator.hasConnection(this)) {
				resetSeekBar();
				rl_audioPlayer.setVisibility(RelativeLayout.GONE);
				 String url = getResources().getString(R.string.manna_children_pdf_url);
				 Intent imgIntent = new Intent(Intent.ACTION_VIEW);
				 imgIntent.setData(Uri.parse(url + currentMonth + "/" + currentDay + ".pdf"));
				 startActivity(imgIntent);
			} else {
				Validator.displayErrorAlert(
						"Please check your internet connection.", this);
			}
			break;
			case R.id.pdf_lesson:

				if (Validator.hasConnection(this)) {
					resetSeekBar();
					rl_audioPlayer.setVisibility(RelativeLayout.GONE);
					String url = getResources().getString(R.string.manna_children_pdf_url);
					Intent imgIntent = new Intent(Intent.ACTION_VIEW);
					imgIntent.setData(Uri.parse(url + currentMonth + "/" + currentDay + ".pdf"));
					startActivity(imgIntent);
				} else {
					Validator.displayErrorAlert(
							"Please check your internet connection.", this);
				}
				break;

		case R.id.btn_dailyMana_share:
			rl_audioPlayer.setVisibility(RelativeLayout.GONE);
			resetSeekBar();
			sendingshareIntent();
			break;	
		case R.id.btn_dailyMana_textSize:
			startActivity(new Intent(DailyHeavenlyManna.this, CustomFontSeekbar.class).putExtra("ClassName","DailyHeavenlyManna"));

			break;
		// Shows the player bar and starts the playMusic task, which builds the audio URL and
		// passes it to startMusic. A connection check runs first.
		case R.id.btn_audio:
			if (Validator.hasConnection(this)) {
				rl_audioPlayer.setVisibility(View.VISIBLE);
				flag=0;
				new playMusic().execute();
			} else {
				Validator.displayErrorAlert("Please check your internet connection.", this);
			}
			break;
		case R.id.btn_favorites:
			checkIfFavorite();
			break;
		}
	}
	
	/**
	 * Request code 100 is the favorites screen launched from the more menu. Its result carries the
	 * chosen "day" and a 1-based "month", which update the star icon and reload the reading.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
			currentDay = data.getExtras().getInt("day");
			currentMonth = data.getExtras().getInt("month");
			md_id = currentMonth * 100 + currentDay;
			Log.d("md_id",String.valueOf(md_id));
			Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
			if (favoritesArrayList.contains(md_id)){
				btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
			}else{
				btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
			}
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
	}

	public void showPopup_more(final View view){
		MenuBuilder menuBuilder =new MenuBuilder(this);
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.menu_manna_more, menuBuilder);
		// Shows the menu anchored to the tapped view, with icons forced visible.
		MenuPopupHelper optionsMenu = new MenuPopupHelper(this, menuBuilder, view);
		optionsMenu.setForceShowIcon(true);
		// The video and subscribe items are shown only for daily manna in ENG, ROM or RUS.
		// Otherwise they stay as the menu resource sets them.
		if (is_manna_selected.equalsIgnoreCase("yes")) {
			if (languageCode.equals("ENG") || languageCode.equals("ROM") || languageCode.equals("RUS")){
				menuBuilder.findItem(R.id.manna_video).setVisible(true);
				menuBuilder.findItem(R.id.manna_subscribe).setVisible(true);
			}
		}
		menuBuilder.setCallback(new MenuBuilder.Callback() {
			@Override
			public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
				switch (item.getItemId()) {
					case R.id.manna_change_font:
						startActivity(new Intent(DailyHeavenlyManna.this, CustomFontSeekbar.class).putExtra("ClassName", "DailyHeavenlyManna"));
						return true;
					case R.id.manna_my_favorites:
						resetSeekBar();
						Intent intent = new Intent(DailyHeavenlyManna.this, DailyHeavenlyMannaFavorites.class).putExtra("category", category);
						// Started for a result with request code 100 so onActivityResult can jump
						// to the picked favorite.
						startActivityForResult(intent, 100);
						return true;
					case R.id.manna_share:
						rl_audioPlayer.setVisibility(RelativeLayout.GONE);
						resetSeekBar();
						sendingshareIntent();
						return true;
					case R.id.manna_video:
						show_video();
						return true;
					case R.id.manna_subscribe:
						startActivity(new Intent(DailyHeavenlyManna.this, CategoryWebViewScreen.class).putExtra("link", "https://m.daily-site.example/includes/cr/manna_subscribe.php")
								.putExtra("title", "Daily Manna Subscription"));
						return true;
					default:
						return false;
				}
			}
			@Override
			public void onMenuModeChange(MenuBuilder menu) {
			}
		});
		optionsMenu.show();
	}
	public void show_video(){
		if (Validator.hasConnection(this)) {
			resetSeekBar();
			rl_audioPlayer.setVisibility(RelativeLayout.GONE);
			manna_video_api = getResources().getString(R.string.manna_youtube_https) + languageCode +
					"&date=" + currentDay + "&month=" + currentMonth;
			// API 22 and lower use the http base string and newer versions the https one. The
			// query adds the language code, the day as "date" and the month.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				manna_video_api = getResources().getString(R.string.manna_youtube_http) +
						languageCode + "&date=" + currentDay + "&month=" + currentMonth;
			} else {
				manna_video_api = getResources().getString(R.string.manna_youtube_https) +
						languageCode + "&date=" + currentDay + "&month=" + currentMonth;
			}
			Log.d("manna_video_api",manna_video_api);
			// The response is expected to be a JSON object with a "youtube_id" string. If the call
			// or the parsing fails, the exception is printed and manna_youtube_id keeps its
			// earlier value, which is still passed to the player screen.
			try{
				manna_video_response = Webservices.ApiCallGet(manna_video_api);
				JSONObject jsonObject = new JSONObject(manna_video_response);
				manna_youtube_id = jsonObject.getString("youtube_id");
			}catch (Exception e){
				e.printStackTrace();
			}
			Log.d("hymns_youtube_id",manna_youtube_id);
			startActivity(new Intent(this, YouTubeAPI.class).putExtra("YoutubeURL", manna_youtube_id));
		}
		else{
			Validator.displayErrorAlert("Please check your internet connection.", this);
		}
	}
	
	/**
	 * The month and day strings choose the asset record, while the thumbnail URL uses the
	 * currentMonth and currentDay fields. Callers therefore set those fields first and pass the
	 * same values.
	 */
	void getQuotesFromArray(String month, String day) {
		try {
			ImageView im=(ImageView) findViewById(R.id.image_manna_easy);
			Picasso.with(_context)
					.load(getResources().getString(R.string.manna_children_easy_thumb_url) + currentMonth +
							"/" + currentDay + ".jpg").placeholder(R.drawable.jesus_children).into(im);

			// loadJSONFromAsset returns a JSON array for this folder, month and day. Only the
			// first element is used.
			JSONArray selledList = new JSONArray(JsonParser.loadJSONFromAsset(DailyHeavenlyManna.this, folderName, month,day));
			JSONObject details = selledList.getJSONObject(0);

			ziua = details.getString("ziua");
			luna = details.getString("luna");
			String cartea = details.getString("cartea");
			String capitol = details.getString("capitol");
			String verset = details.getString("verset");
			String versetTxt = details.getString("versetTxt");
			mana = details.getString("mana");

			// The day and month texts are wrapped in font tags colored with the maroon resource
			// before Html.fromHtml renders them.
			String text_color = "<font color='"+getResources().getColor(R.color.maroon)+"'>" + ziua + "</font>";
			String luna_color = "<font color='"+getResources().getColor(R.color.maroon)+"'>" + luna + "</font>";
			// English headings put the month text before the day text. Other languages put the day
			// first.
			if(languageCode.equals("ENG"))
				date.setText(Html.fromHtml(sctitle + " - " + luna_color + " " + text_color));
			else
				date.setText(Html.fromHtml(sctitle + " - " + text_color + " " + luna_color));

			if (is_manna_selected.equalsIgnoreCase("children")) {
				linearchildreneasymanna.setVisibility(View.VISIBLE);
				btn_audio.setVisibility(View.VISIBLE);
			}

			// Builds "verse text (book chapter:verse)". The favorites record stores this string
			// and the share text sends it.
			scripture = versetTxt + " (" + cartea + " " + capitol + ":" + verset + ")";
			title.setText(scripture);

			// The body is HTML from the asset. Two line breaks are added after it before it is
			// rendered into the justified text view.
			description.setTextData(Html.fromHtml(mana+"<br><br>"), true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Expects a month from 1 to 12. Any other value gives 31. The result is also kept in
	 * daysInMonth.
	 */
	int getNoOfDays(int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			// Gregorian leap rule, read from the year field: a year divisible by 4 is a leap year
			// unless it is divisible by 100 and not by 400. 2024 gives 29, 1900 gives 28 and 2000
			// gives 29.
			if (year % 4 == 0) {
				if (year % 100 == 0) {
					if (year % 400 == 0) {
						daysInMonth = 29;
					} else {
						daysInMonth = 28;
					}
				} else {
					daysInMonth = 29;
				}
			} else {
				daysInMonth = 28;
			}
			break;
		default:
			daysInMonth = 31;
		}
		return daysInMonth;
	}

	/**
	 * Appends the stored ids for the current category to the cached list. If the database throws,
	 * the list stays as it was.
	 */
	void getFavoritesList(){
		try{
			mannaDataSource.open();
			favoritesArrayList.addAll(mannaDataSource.getFavoritesID(category));
			mannaDataSource.close();
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Toggles the shown day as a favorite, updating the cached list, the database and the star
	 * icon together so they stay in agreement.
	 */
	void checkIfFavorite(){
		md_id = currentMonth * 100 + currentDay;
		Log.d("md_id",String.valueOf(md_id));
		Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
		if (favoritesArrayList.contains(md_id)){
			Log.d("isinarray","is_in_array");
			// md_id is a long, which cannot widen to int, so this call resolves to remove(Object).
			// It removes the matching Long value, not an element at an index.
			favoritesArrayList.remove(md_id);
			Log.d("ArrayFavafterif",String.valueOf(favoritesArrayList));
			try{
				mannaDataSource.open();
				mannaDataSource.deleteFavorite(md_id,category);
				mannaDataSource.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
		}else{

			// The date added is the moment of tapping, written as the full month name, the day, a
			// comma and the year, in the device's default time zone.
			String monthName = (String)android.text.format.DateFormat.format("MMMM", new Date());
			Calendar date = Calendar.getInstance(TimeZone.getDefault());
			String getDate = monthName+" " + date.get(Calendar.DAY_OF_MONTH) + ", " + date.get(Calendar.YEAR);

			favoritesArrayList.add(md_id);
			Log.d("Scripture",scripture);
			Log.d("isnotinarray","is_not_in_array");
			Log.d("ArrayFavafterif",String.valueOf(favoritesArrayList));
			// The record holds the numeric month and day plus the scripture and day/month texts of
			// the last loaded reading, so getQuotesFromArray must have run for this day.
			final MannaModal modal = new MannaModal();
			modal.setMd_id(md_id);			
			modal.setMonth(currentMonth);
			modal.setDay(currentDay);
			modal.setScripture(scripture);
			modal.setMonthString(luna);
			modal.setDayString(ziua);
			modal.setCategory(category);
			modal.setDateAdded(getDate);
			
			try{
				mannaDataSource.open();
				mannaDataSource.createFavorite(modal);
			}catch(SQLException e){
				e.printStackTrace();
			}
			// Runs after the try even when open() threw.
			mannaDataSource.close();
			btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
		}
	}	 
	/**
	 * Sends plain text with no chooser. The subject is the heading prefix with the month and day
	 * texts. The body is the scripture, the raw body text and Validator.shareLink, separated by
	 * blank lines.
	 */
	void sendingshareIntent ()
	{
	    Intent sendIntent;
	    sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    sendIntent.putExtra(Intent.EXTRA_SUBJECT, sctitle+" "+luna+" "+ziua);
	    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n \n" + scripture + "\n \n" + mana + "\n \n \n" + Validator.shareLink);
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);
	}

	/**
	 * Releases the current player and plays url on a new one. prepare() here is synchronous and
	 * blocks the calling thread until the stream is ready or fails.
	 */
	public void plays(String url) {
		Log.e("URL In play method::-", url + "");
		killMediaPlayer();
		mediaPlayer = new MediaPlayer();

		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(url);
		} catch (IllegalArgumentException e) {
			Toast.makeText(getApplicationContext(),
					"You might not set the URI correctly!",
					Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			Toast.makeText(getApplicationContext(),
					"You might not set the URI correctly!",
					Toast.LENGTH_LONG).show();
		} catch (IllegalStateException e) {
			Toast.makeText(getApplicationContext(),
					"You might not set the URI correctly!",
					Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			Toast.makeText(getApplicationContext(),"You might not set the URI correctly!",Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),"You might not set the URI correctly!",Toast.LENGTH_LONG).show();
		}
		mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the elapsed time loop, the call listener, the player and, on API 26 and later, the
		// audio focus request, so nothing keeps working after the screen is gone.
		myHandler.removeCallbacks(UpdateSongTime);

		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null){
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		killMediaPlayer();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
			audioManager.abandonAudioFocusRequest(focusRequest);
		}

	}

	/**
	 * Stores the address in URL and then starts checkifPlayerReadyToPlay, which reads that field
	 * in the background.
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
	 * Stops and releases the shared player and clears the field, so later null checks skip it.
	 */
	public void stopMediaPlayer() {
		if(mediaPlayer!=null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Plays a raw resource once on its own player, separate from the streaming one, and releases
	 * it when playback completes.
	 */
	public void startButtonClickMusic(Context context,int source) {
		mediaPlayer3 = MediaPlayer.create(context, source);
	    mediaPlayer3.setLooping(false);
		mediaPlayer3.start();
		mediaPlayer3.setOnCompletionListener(new OnCompletionListener() {
             public void onCompletion(MediaPlayer mp) {
                 if (mediaPlayer3 != null) {
                     mediaPlayer3.stop();
                     mediaPlayer3.release();
                     mediaPlayer3 = null;
				 }
			}
		});
     }
	private void playAudio(String url) throws Exception {
		killMediaPlayer();

		mediaPlayer.start();
	}
	/**
	 * Releases the shared player but leaves the field pointing at the released object.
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

	/**
	 * Stopping and clearing the saved position means restartMedia would start from the beginning.
	 */
	public void stopMedia() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			playbackPosition=0;
		}
	}

	/**
	 * Resumes from the position that pause() saved, and only when the player is not already
	 * playing.
	 */
	public void restartMedia() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(playbackPosition);
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			playbackPosition=mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		}
	}

	/**
	 * Needs a non-null shared player. Switches the bar back to showing the play button.
	 */
	public static void pausemusic() {
		mediaPlayer.pause();
		pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Also restarts the seek bar polling chain, which stops on its own whenever playback is
	 * paused.
	 */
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

	class playMusic extends AsyncTask<Void, Void, Void> {
		String monthfinal = "", month1 = "",date_int;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Joins day and month as "ziua luna" and splits at the last space. For ziua "5" and
			// luna "March" this gives date_int "5". If the day text contains spaces, date_int
			// keeps everything before the last space.
			String date_month = ziua + " " + luna;
			int index2 = date_month.lastIndexOf(" ");
			String month = date_month.substring(index2, date_month.length());
			date_int = date_month.substring(0, index2);
			Log.e("Month::-", month + "Date::" + date_int);
			Calendar c = Calendar.getInstance();

			try {
				Log.e("", "month" + month);
				month1 = month.trim();

				if (month1.equalsIgnoreCase("January")) {
					monthfinal = "1";
				}
				if (month1.equalsIgnoreCase("February")) {
					monthfinal = "2";
				}
				if (month1.equalsIgnoreCase("March")) {
					monthfinal = "3";
				}
				if (month1.equalsIgnoreCase("April")) {
					monthfinal = "4";
				}
				if (month1.equalsIgnoreCase("May")) {
					monthfinal = "5";
				}
				if (month1.equalsIgnoreCase("June")) {
					monthfinal = "6";
				}
				if (month1.equalsIgnoreCase("July")) {
					monthfinal = "7";
				}
				if (month1.equalsIgnoreCase("August")) {
					monthfinal = "8";
				}
				if (month1.equalsIgnoreCase("September")) {
					monthfinal = "9";
				}
				if (month1.equalsIgnoreCase("October")) {
					monthfinal = "10";
				}
				if (month1.equalsIgnoreCase("November")) {
					monthfinal = "11";
				} else if (month1.equalsIgnoreCase("December")) {
					monthfinal = "12";
				}
				try {
					c.setTime(new SimpleDateFormat("MMM").parse(month.trim()));
				} catch (ParseException e) {

					e.printStackTrace();
				}
				try {
					Log.e("UR:::-", audio_url + monthfinal + "/" + date_int.trim() + ".mp3");
				} catch (Exception e) {

					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {

				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Builds the audio URL from the base, the 1-based currentMonth and the trimmed day
			// text, for example base + "3/5.mp3".
			startMusic(audio_url + currentMonth + "/" + date_int.trim() + ".mp3");

		}

	}

	class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by back or outside touches. Its Cancel button closes
			// only the dialog, and the prepare keeps running in the background.
			mprogressDialogue = new ProgressDialog(
					DailyHeavenlyManna.this);
			mprogressDialogue.setMessage("Loading...");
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
		protected Boolean doInBackground(Void... params) {
			// A player is created if another path left the field null. setDataSource needs an idle
			// player, which resetSeekBar and focus loss provide.
			try {
				if (mediaPlayer == null)
					mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(URL);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				// Synchronous prepare, safe here because doInBackground runs off the UI thread.
				// publishProgress shows the "Buffering..." toast on the UI thread once preparation
				// returns.
				mediaPlayer.prepare();
				publishProgress(1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					Log.d("Now Start Playing Music", "Now Start Playing Music");
				}
			});

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (values[0] == 1) {
				Toast.makeText(DailyHeavenlyManna.this, "Buffering...",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mprogressDialogue.dismiss();
			// Only a successful prepare stores the duration, requests audio focus on API 26 and
			// later, starts playback, posts the notification and fills the time labels.
			if (result == true) {
				mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
				Log.d("Result is true", "Result is true");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
					audioManager.requestAudioFocus(focusRequest);
				}
				mediaPlayer.start();

				DisplayCustomNotification("",0);
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);

				finalTime = mediaPlayer.getDuration();
				startTime = mediaPlayer.getCurrentPosition();
				// For a track of an hour or more both labels use hh:mm:ss. For example, 3,725,000
				// ms is 1 h, 62 − 60 = 2 min and 3725 − 3720 = 5 s, giving "01:02:05". Shorter
				// tracks use mm:ss, so 185,000 ms shows "03:05".
				if(TimeUnit.MILLISECONDS.toHours((long) finalTime)>=1){
					endTimeField.setText(String.format("%02d:%02d:%02d",

							TimeUnit.MILLISECONDS.toHours((long) finalTime),

							TimeUnit.MILLISECONDS.toMinutes((long) finalTime) -    
							TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) finalTime)),

							TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -

							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

					startTimeField.setText(String.format("%02d:%02d:%02d",

							TimeUnit.MILLISECONDS.toHours((long) startTime),

							TimeUnit.MILLISECONDS.toMinutes((long) startTime) -    
							TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)) ,

							TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
							TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
				
				}
				
				else{

				endTimeField.setText(String.format("%02d:%02d",
						TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
						
						TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - 
						TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
					
				startTimeField.setText(String.format("%02d:%02d",
			
				TimeUnit.MILLISECONDS.toMinutes((long) startTime),
				
				TimeUnit.MILLISECONDS.toSeconds((long) startTime) - 
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));		
				}
				
				// Removing before posting keeps a single elapsed time loop running when playback
				// is started again.
				myHandler.removeCallbacks(UpdateSongTime);
				myHandler.postDelayed(UpdateSongTime,100);
			} else {
				Log.d("Result is false", "Result is false");
			}
			// Cancels the last pending seek bar refresh before starting a new chain, so repeated
			// starts do not stack refresh loops.
			handler.removeCallbacks(notification);
			primarySeekBarProgressUpdater();
			// When the track ends, the bar shows the play button again. The player is not
			// released.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					Log.d("One music has been done: Play next", "One music has been done: Play next");
					pauseButton.setVisibility(View.GONE);
					playButton.setVisibility(View.VISIBLE);

				}
			});
		}

	}
	
	/**
	 * Refreshes the elapsed time label every 100 ms by posting itself again. The format depends on
	 * the track length, so for long tracks the elapsed time also shows hours. If the player
	 * throws, the repost is skipped and the loop ends.
	 */
	private Runnable UpdateSongTime = new Runnable() {
	       public void run() {
	    	   try {
	    		   startTime = mediaPlayer.getCurrentPosition();
				   if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
					   startTimeField.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours((long) startTime),

							   TimeUnit.MILLISECONDS.toMinutes((long) startTime) -
									   TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),

							   TimeUnit.MILLISECONDS.toSeconds((long) startTime) -

									   TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
				   } else {

					   startTimeField.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) startTime),

							   TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
									   TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
				   }
				   myHandler.postDelayed(this, 100);
			   }
			   catch (Exception e){
					e.printStackTrace();
			   }
	     }
	};
	
	AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            // The listener acts on whichever player the static field holds when focus changes.
            // After a permanent loss that player is released and replaced with a new idle
            // one.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN :
                	mediaPlayer.start();
                    break;
                // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK falls through to the default case, so
                // playback continues at full volume.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
                	mediaPlayer.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS :
                	mediaPlayer.release();
                	mediaPlayer = new MediaPlayer();
                	mediaPlayer.setOnBufferingUpdateListener(DailyHeavenlyManna.this);
                    break;
                default :
                    break;
            }
        }
      };

	/**
	 * stop() followed by reset() returns the player to the idle state, so the next
	 * checkifPlayerReadyToPlay can call setDataSource. The buttons and labels go back to their
	 * empty state. If stop() throws, the exception is printed and the remaining steps are skipped.
	 */
	private void resetSeekBar() {
		if (mediaPlayer != null) {
			try {
				Log.e("m", "Yeaaah");
				flag=1;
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
	 * Progress is the played fraction times 100. For example, 45,000 ms of 180,000 gives 25. The
	 * method reposts itself every 500 ms only while the player is playing.
	 */
	private static void primarySeekBarProgressUpdater() {

		try {
			seekbar.setProgress((int) (((float) mediaPlayer
					.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
			if (mediaPlayer.isPlaying()) {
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

	/**
	 * Only while playing, converts the bar position back to ms: 180,000 / 100 = 1,800, times a
	 * progress of 25, gives 45,000. The integer division drops any remainder below 100 ms.
	 * Returning false lets the SeekBar handle the touch and move its thumb.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.seekBar_audioPlay) {
			/** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
			if (mediaPlayer.isPlaying()) {

				SeekBar sb = (SeekBar) v;

				int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);

			}
		}
		return false;

	}

	/**
	 * percent runs from 0 to 100, matching the bar's maximum of 99 closely enough to show how far
	 * the stream has loaded.
	 */
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		/** Method which updates the SeekBar secondary progress by current song loading from URL position */
		seekbar.setSecondaryProgress(percent);

	}
	
	  public void DisplayCustomNotification(String title,final int id) {
		  
		    Intent intent;
	
	    	int icon = R.drawable.android_notification_icon;
	    	CharSequence tickerText = "Christian Resources";
	    	long when = System.currentTimeMillis();

	    	// Starts with a legacy Notification and a custom layout showing the logo, the app
	    	// title, the category text from notificationTitle and a pause icon. This object is
	    	// posted directly only below API 26.
	    	mnotification = new Notification(icon,tickerText,when);
	    	
	    	mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);

			contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
	    	
	    	contentView.setImageViewResource(R.id.image,R.drawable.app_logo);
	    	contentView.setTextViewText(R.id.title, "Christian Resources");
	    	contentView.setTextViewText(R.id.text, notificationTitle);
			contentView.setImageViewResource(R.id.isplaying,R.drawable.pause);
			mnotification.contentView = contentView;

			// Tapping the notification reopens this activity with extras matching the current
			// category. REORDER_TO_FRONT brings an existing instance forward instead of adding a
			// new one.
			if(notificationTitle.equalsIgnoreCase("Songs in the night today.")){
				intent = new Intent(this,DailyHeavenlyManna.class).putExtra("Title","Songs in the night for").putExtra("FolderName","MannaSeara");
			}else if(notificationTitle.equalsIgnoreCase("Children Daily Manna.")){
				intent = new Intent(this,DailyHeavenlyManna.class).putExtra("Title","Children Manna for").putExtra("FolderName","ChildrensManna");
			}else{
				intent = new Intent(this,DailyHeavenlyManna.class).putExtra("Title","Daily Manna for").putExtra("FolderName","Manna");
			}
			intent.putExtra("manna", is_manna_selected);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    	PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
	    	mnotification.contentIntent = pIntent;
	    	
	    	// Ongoing and not clearable, so the notification stays until cancelNotification
	    	// removes it.
	    	mnotification.flags |= Notification.FLAG_NO_CLEAR;
			mnotification.flags |= Notification.FLAG_ONGOING_EVENT;
	    	intent.setAction(Intent.ACTION_MAIN);
	    	intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// From API 26 a channel is required. It is created once if missing, with low
			// importance, no vibration and no sound. The notification is then rebuilt through
			// NotificationCompat with the same custom view and tap intent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Create or update.
				String id_notification = "my_package_channel_1"; // The id of the channel.
				CharSequence name = "my_package_channel"; // The user-visible name of the channel.
				int importance = NotificationManager.IMPORTANCE_LOW;
				if(mNotificationManager.getNotificationChannel(id_notification) == null) {
					NotificationChannel mChannel = new NotificationChannel(id_notification, name, importance);
					// Configure the notification channel.
					mChannel.setDescription("my_package_first_channel");
					mChannel.enableVibration(false);
					mChannel.setSound(null, null);
					mNotificationManager.createNotificationChannel(mChannel);
				}
				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id_notification);
				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.setBigContentTitle(getString(R.string.app_name));
				bigTextStyle.bigText(notificationTitle);
				mBuilder.setContentTitle("Christian Resources");
				mBuilder.setContentText(notificationTitle);
				mBuilder.setSmallIcon(R.drawable.android_notification_icon);
				mBuilder.setContentIntent(pIntent);
				mBuilder.setOngoing(true);
				mnotification = mBuilder.build();
				mnotification.defaults = 0;
				mnotification.contentView = contentView;
				setOrioAboveListeners(mnotification.contentView);
				// Both branches post with id 1, so each new track replaces the same notification.
				mNotificationManager.notify(1, mnotification);
			} else {
				setListeners(contentView);
				mNotificationManager.notify(1, mnotification);
			}
	}
	  
	  /**
	   * cancelAll removes every notification this app has posted, not only the one with the given
	   * id.
	   */
	  @SuppressWarnings("deprecation")
	public static void cancelNotification(Context ctx, int notifyId) {
		  
		  NotificationManager mManager;
		  mManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		    mManager.cancelAll();
		}
	  
	  /**
	   * Below API 26 the pause icon sends an implicit broadcast with that action and the extra
	   * player=isplaying, using request code 100.
	   */
	  public void setListeners(RemoteViews view){	        
			Intent playI = new Intent("com.example.dailyheavenly.isplaying");
			playI.putExtra("player", "isplaying");
		    PendingIntent play = PendingIntent.getBroadcast(this, 100,playI, PendingIntent.FLAG_IMMUTABLE);
		    view.setOnClickPendingIntent(R.id.isplaying, play);
	    }

	    /**
	     * From API 26, implicit broadcasts do not reach receivers declared in the manifest, so the
	     * intent names NotificationBroadcastReceiver explicitly. setComponent overrides the
	     * activity class given in the constructor.
	     */
	    public void setOrioAboveListeners(RemoteViews view){
			Intent playI = new Intent(this, DailyHeavenlyManna.class);
			playI.setAction("com.example.dailyheavenly.isplaying");
			playI.setComponent(new ComponentName(this.getPackageName(), NotificationBroadcastReceiver.class.getName()));
			PendingIntent play = PendingIntent.getBroadcast(this, 100, playI, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
		    view.setOnClickPendingIntent(R.id.isplaying, play);
	    }
	    
	    /**
	     * The off-hook state is not handled, so playback paused by a ringing call stays paused
	     * through the call and resumes when the line goes idle.
	     */
	    PhoneStateListener phoneStateListener = new PhoneStateListener(){
			   @Override
			   public void onCallStateChanged (int state, String incomingNumber) {    
				   if (state == TelephonyManager.CALL_STATE_RINGING)     
				   {         
					   //Incoming call: Pause music        
					   Log.d("Call is ringing:", "Call is ringing:");
					   if (mediaPlayer != null)         
					   {             
						   if (mediaPlayer.isPlaying())            
						   {                 
							   mediaPlayer.pause();                  
							   checkCallStatus = true;     
						   } 
					   } 
				   }
				   else if(state == TelephonyManager.CALL_STATE_IDLE)
				   {         
					   Log.d("Call is idle:", "Call is idle:");
					   //Not in call: Play music       
					   if (mediaPlayer != null)
					   {
						   if(checkCallStatus == true)
						   {                 
							   mediaPlayer.start();                 
							   checkCallStatus = false;             
						   }         
					   }     
				   }
				   super.onCallStateChanged(state, incomingNumber);
			   }
		  };

	/**
	 * Same as datePickerListener, but it does not refresh the favorite key or the star icon.
	 */
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			currentYear = selectedYear;
			currentMonth = selectedMonth;
			currentMonth = currentMonth + 1;
			currentDay = selectedDay;
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
	};

	/**
	 * The picker's month is 0-based and is raised by 1. For example, month 0 and day 1 become
	 * currentMonth 1 and md_id 101. The year is stored but does not affect which reading loads.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			currentYear = selectedYear;
			currentMonth = selectedMonth;
			currentMonth = currentMonth + 1;
			currentDay = selectedDay;
			md_id = currentMonth * 100 + currentDay;
			Log.d("md_id",String.valueOf(md_id));
			Log.d("ArrayFavbeforeif",String.valueOf(favoritesArrayList));
			if (favoritesArrayList.contains(md_id)){
				btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_full);
			}else{
				btn_FavoriteToggle.setBackgroundResource(R.drawable.manna_favorites_empty);
			}
			getQuotesFromArray(String.valueOf(currentMonth),String.valueOf(currentDay));
		}
	};

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Legacy showDialog path, started on the date from creation time and handled by
		// datePickerListener.
		return new DatePickerDialog(this, datePickerListener, myear, mmonth,
				mday);
	}
	/**
	 * Set once in onCreate from m_calendar, with mmonth 0-based as date picker dialogs expect.
	 */
	private int myear, mmonth, mday;

}
