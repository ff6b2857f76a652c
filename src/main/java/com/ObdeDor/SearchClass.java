/*
 * Searches a remote web service for the query and method passed in the launching intent, lists the
 * results, and streams a tapped result through one static MediaPlayer. That player drives a seek
 * bar, elapsed and total time labels, 30-second skip buttons and an ongoing notification. Rows
 * checked in the list, whose indexes SearchAdapter.newcheckCheckedPosition holds as strings, can
 * be saved as favorites, shared as text, or downloaded one after another by a chain of
 * DownloadFileFromURL tasks. MP3URL, NameOfFile and mNewDiscources are filled together in
 * getSearchResult, so one index gives the link, file name and subfolder of the same result. Before
 * each new track resetSeekBar stops and replaces the player, then checkifPlayerReadyToPlay
 * prepares the new one off the main thread and starts it; audio focus and call-state listeners
 * pause and resume it.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.NewDiscourcesData;
import com.ObdeDor.adapters.SearchAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.interfaces.NewDiscourceInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements OnTouchListener so seek bar drags reach onTouch and OnBufferingUpdateListener so
 * stream buffering fills the secondary progress. NewDiscourceInterface lets SearchAdapter call
 * newDiscourceInterface when a row is tapped.
 */
public class SearchClass extends Activity implements View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener,
        NewDiscourceInterface {
    /**
     * Dialog id passed to showDialog and dismissDialog. onCreateDialog builds the download
     * progress dialog only for this id.
     */
    public static final int progress_bar_type = 0;
    /**
     * Holds the most recently scheduled seek-bar refresh, so checkifPlayerReadyToPlay can remove
     * it before it starts a new refresh loop.
     */
    public static Runnable notification;
    /**
     * Static, so the static playmusic, pausemusic and seek-bar updater all work on it.
     * resetSeekBar, focus loss and checkifPlayerReadyToPlay each replace it with a new instance,
     * so code should read the field each time rather than keep a reference.
     */
    static public MediaPlayer mediaPlayer;
    // Custom NotificationView
    public static RemoteViews contentView;
    /**
     * Set by DisplayCustomNotification. On API 26 and above it is replaced by the builder's result
     * before it is posted.
     */
    public static Notification mnotification;
    public static NotificationManager mNotificationManager;
    /**
     * Static, so it outlives the activity. It is cleared at the start of each search, and each
     * inner list holds "audio subfolder" followed by the link.
     */
    public static ArrayList<ArrayList<String>> searchlist = new ArrayList<ArrayList<String>>();
    public static int oneTimeOnly = 0;
    private static SeekBar seekbar;
    private static Button playButton, pauseButton;
    private static ImageView imgForward, imgReverse;
    /**
     * Taken from getDuration once a track is prepared. It is the denominator of the seek-bar
     * percentage and the base for seek positions in onTouch, and stays 0 until the first track is
     * ready.
     */
    private static int mediaFileLengthInMilliseconds;
    /**
     * Runs the 500 ms seek-bar loop. myHandler is separate and runs the 100 ms elapsed-time loop.
     */
    private static Handler handler = new Handler();
    private static final int REQUEST_PERMISSION_SETTING = 101;
    AudioAttributes playbackAttributes;
    AudioManager audioManager;
    /**
     * searchstring comes from the "searchstring" extra and searchMethod from "searchUrl".
     * getSearchResult appends searchMethod and then searchstring to the base path.
     */
    String searchstring;
    String searchMethod;
    /**
     * Request code matched in onRequestPermissionsResult, which restarts the download of
     * downloadingURL.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    Button backButton;
    ImageView downloadIm, FavoriteIm, shareicon;

    String[] searchArray;
    TextView title, audio_name;
    RelativeLayout rl_audioPlayer, rl_footer;
    LinearLayout favorite, recent, alldiscource, download;
    /**
     * Null until the first non-empty result arrives, which is why onResume checks it. It is
     * rebuilt over mNewDiscources after a search, after saving favorites and at the end of a
     * download batch.
     */
    SearchAdapter searchAdapter;
    /**
     * Position to keep track of current Audio link.
     */
    int position;
    /**
     * Posts UpdateSongTime every 100 ms while a track is loaded.
     */
    private Handler myHandler = new Handler();
    /**
     * Set to 1 by resetSeekBar and back to 0 when a new audio row is tapped.
     */
    int flag = 0;

    /**
     * Private preferences file named "permissionStatus", opened in onCreate.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;

    public TextView startTimeField;
    public TextView endTimeField;


    public NotificationManager notificationmanager;
    Context context;

    ListView audiolist;
    ArrayList<String> searchdata = new ArrayList<String>();
    ArrayList<String> searchData;
    ArrayList<String> favoriteAudio = new ArrayList<String>();
    /**
     * Raw links in result order, with spaces not yet escaped. The playback, share and download
     * paths each replace spaces with %20 themselves.
     */
    ArrayList<String> MP3URL = new ArrayList<String>();
    /**
     * Audio title plus ".mp3", at the same index as MP3URL. It gives the download file name, the
     * share text and the notification text.
     */
    ArrayList<String> NameOfFile = new ArrayList<String>();
    ArrayList<String> AddtoFavorite = new ArrayList<String>();
    /**
     * Gets the file name of every download attempt before its transfer starts, whether or not the
     * transfer later succeeds.
     */
    ArrayList<String> AddtoDownloads = new ArrayList<String>();
    /**
     * True only after a ringing call paused a playing track, so going idle resumes only what the
     * call paused.
     */
    boolean checkCallStatus = false;
    /**
     * Rebuilt from scratch on each share tap, then read by sendingshareIntent.
     */
    String shareLinks = "";
    int id = 1;

    ProgressDialog mProgressDialog, mprogressDialogue;
    /**
     * mediaPlayer3 plays one-shot resource sounds in startButtonClickMusic and is released and
     * nulled when the sound finishes.
     */
    MediaPlayer mediaPlayer3,mediaPlayer4;
    Integer NOTIFICATION_ID = 100;
    /**
     * Index into SearchAdapter.newcheckCheckedPosition of the download now running. onPostExecute
     * moves it forward after each task and resets it to 0 when the batch ends.
     */
    int downloadlistsize = 0;
    private ProgressDialog pDialog;
    /**
     * Target file of the download in progress, inside the download folder.
     */
    File pictureFile;
    /**
     * Display models handed to SearchAdapter, at the same indexes as MP3URL and NameOfFile.
     * Favorites and downloads read the subfolder from here.
     */
    ArrayList<NewDiscourcesData> mNewDiscources = new ArrayList<>();
    /**
     * Escaped link set by startMusic on the main thread and read by checkifPlayerReadyToPlay on
     * its background thread.
     */
    private String URL;
    /**
     * Saved by pause(), used as the resume point by restartMedia() and set back to 0 by
     * stopMedia().
     */
    private int playbackPosition = 0;
    /**
     * startTime and finalTime are milliseconds held as doubles. finalTime alone decides whether
     * both labels include hours.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Number of entries in the JSON array, shown in the title after a search.
     */
    int sermonsnumber;
    /**
     * Gain resumes and a transient loss pauses. A permanent loss releases the player and installs
     * a new idle one in its place.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Runs start() on every gain, including a delayed grant, since the request in
                    // onCreate accepts delayed focus gain.
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        mediaPlayer.start();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        mediaPlayer.pause();
                    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        // After a permanent loss the new player has no data source until another
                        // row is tapped, but the static field is non-null for later null checks.
                        mediaPlayer.release();
                        mediaPlayer = new MediaPlayer();
                    }

                }
            };
    /**
     * Handler to update the current time while audio is playing.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            try {

                // Worked example for a track of an hour or more: startTime 3,725,000 ms gives 1
                // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so the label reads
                // "01:02:05".
                startTime = mediaPlayer.getCurrentPosition();
                // The format is chosen from the total length, not the elapsed time, so a long
                // track shows "00:mm:ss" from its start and the label keeps one width.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    startTimeField
                            .setText(String
                                    .format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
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
                    // Under an hour, 125,000 ms gives 2 minutes and 125 - 120 = 5 seconds, so the
                    // label reads "02:05".
                    startTimeField
                            .setText(String
                                    .format("%02d:%02d", TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime),
                                            TimeUnit.MILLISECONDS
                                                    .toSeconds((long) startTime)
                                                    - TimeUnit.MINUTES
                                                    .toSeconds(TimeUnit.MILLISECONDS
                                                            .toMinutes((long) startTime))));
                }
                // Reposts itself, so the loop runs until removeCallbacks in onDestroy or in
                // checkifPlayerReadyToPlay stops it.
                myHandler.postDelayed(this, 100);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discource_folder);
        // Must run before the seek bar and buttons are used below, because initView assigns them.
        initView();
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        seekbar.setMax(99);
        // Touches go to onTouch, which returns false so the SeekBar itself still moves its thumb.
        seekbar.setOnTouchListener(this);
        // Starts as an idle player with no source; checkifPlayerReadyToPlay replaces it when a
        // track is chosen.
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnBufferingUpdateListener(this);
        // Getting search string from intent.
        Intent intent = getIntent();
        searchstring = intent.getStringExtra("searchstring");
        searchMethod = intent.getStringExtra("searchUrl");

        // The search runs only with a connection; otherwise an alert shows and the list stays
        // empty.
        if (Validator.hasConnection(SearchClass.this)) {
            new getSearchResult().execute();
        } else {
            Validator.displayErrorAlert("Please enable your internet first.", SearchClass.this);
        }

        // Audio Focus Code
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested only on API 26 and above, so below that audioFocusChangeListener is
        // never registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(audioFocusChangeListener)
                            .build();
            // The result of the request is not checked, and playback later starts either way.
            audioManager.requestAudioFocus(focusRequest);
        }
        // Audio Focus Code Ended

        // Listener for playing the Audio.
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playmusic();
            }
        });

        // Listener for pasing the audio.
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pausemusic swaps the buttons unconditionally, so it is called only while the
                // track is playing.
                if (mediaPlayer.isPlaying()) {
                    pausemusic();
                }

            }
        });
        // Listener for going front by 30 secs.
        imgForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Positions are truncated to whole seconds first. At 95,400 ms in a 600,000 ms
                    // track, currentPositon is 95, 95,000 < 570,000, and the seek goes to 125,000
                    // ms.
                    int transalteFactor = 30 * 1000;
                    int totalDuration = mediaPlayer.getDuration();
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;

                    Log.e("", "currentPositon" + currentPositon);
                    if (currentPositon * 1000 < totalDuration - 30000) {
                        currentPositon = currentPositon + transalteFactor / 1000;

                        mediaPlayer.seekTo(currentPositon * 1000);
                    } else {
                        // Inside the last 30 seconds the seek goes straight to the end of the
                        // track.
                        mediaPlayer.seekTo(totalDuration);
                    }
                }

            }
        });
        // Listener for Going back by 30 secs.
        imgReverse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int transalteFactor = 30 * 1000;
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;

                    Log.e("", "currentPositon" + currentPositon);
                    // At 95,400 ms the seek goes to 65,000 ms; at 30 seconds or less it goes to 0.
                    if (currentPositon > 30) {
                        currentPositon = currentPositon - transalteFactor / 1000;

                        mediaPlayer.seekTo(currentPositon * 1000);
                    } else {

                        mediaPlayer.seekTo(0);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops and releases the track and removes notification id 1 before the activity
                // finishes, so neither outlives it.
                resetSeekBar();
                cancelNotification(SearchClass.this, 1);
                finish();

            }
        });
        // Opens HomeScreen without finishing this activity, but playback and the notification are
        // stopped.
        alldiscource.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchClass.this, HomeScreen.class));
                cancelNotification(SearchClass.this, 1);
                resetSeekBar();
            }
        });
        downloadIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the first checked row is handed to the download here.
                // DownloadFileFromURL.onPostExecute starts the remaining rows one at a time.
                if(SearchAdapter.newcheckCheckedPosition.size() > 0)
                {
                    // Checked positions are stored as strings and parsed to index MP3URL.
                    downloadingURL = MP3URL.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(0)));
                    Log.d("URL to download",downloadingURL);
                    // Goes straight to the download task with the first checked link.
                    proceedAfterPermission(downloadingURL);
                }else {
                    Validator.displayErrorAlert(" Please select first any audio files and then chose favorites or Download", SearchClass.this);
                }

            }
        });

        FavoriteIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // open database to save every selected audio as favorite

                if(SearchAdapter.newcheckCheckedPosition.size() > 0)
                {
                    // Each use calls createDatabase and open, then closes the adapter once it is
                    // done.
                    TestAdapter testAdapter = new TestAdapter(SearchClass.this);
                    testAdapter.createDatabase();
                    testAdapter.open();

                    final ProgressDialog progrss = new ProgressDialog(SearchClass.this);
                    progrss.setMessage("Saving favorite...");
                    progrss.setCancelable(false);
                    progrss.show();
                    for (int j = 0; j < SearchAdapter.newcheckCheckedPosition.size(); j++) {
                        // Record format is name + "subfolder" + subfolder + " link" + url. For
                        // example "A.mp3", "B" and "u" give "A.mp3subfolderB linku". The download
                        // record in onPostExecute uses "link" without the space.
                        testAdapter.SaveFavorite(NameOfFile.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(j))) + "subfolder"
                                + mNewDiscources.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(j))).getSubfolder() + " link" + MP3URL.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(j))));

                    }

                    progrss.dismiss();


                    // Close the database
                    testAdapter.close();

                    new AlertDialog.Builder(SearchClass.this)
                            .setTitle("Success")
                            .setMessage(
                                    "Audio added to favorite successfully")
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A new adapter over the same list replaces the old
                                            // one once the user confirms.
                                            if (mNewDiscources.size() > 0) {
                                                searchAdapter = new SearchAdapter(SearchClass.this, mNewDiscources, SearchClass.this);
                                                audiolist.setAdapter(searchAdapter);
                                            }
                                        }
                                    }).show();
                }else {
                    Validator.displayErrorAlert(" Please select first any audio files and then chose favorites or Download.", SearchClass.this);
                }

            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The favorites screen opens only if the favorite table has at least one row.
                if (getFavoriteList()) {
                    startActivity(new Intent(SearchClass.this, Favorites.class)
                            .putExtra("FvrtOrDown", "Favorite"));
                    cancelNotification(SearchClass.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your favorite.", SearchClass.this);
                }

            }
        });
        shareicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(SearchAdapter.newcheckCheckedPosition.size() > 0)
                {
                    // Cleared first so repeated taps don't pile up earlier links.
                    shareLinks = "";
                    for (int i = 0; i < SearchAdapter.newcheckCheckedPosition.size(); i++) {
                        // Each entry is "Audio sermon: name - link" followed by a blank line, with
                        // spaces in the link turned into %20, so "a b.mp3" becomes "a%20b.mp3".
                        shareLinks = shareLinks  +"Audio sermon: " + NameOfFile.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(i))) + " - "
                                + MP3URL.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(i))).replace(" ", "%20") + "\n\n";
                    }

                    Log.d("shareLinks", shareLinks);
                    sendingshareIntent();
                }
                else {
                    Validator.displayErrorAlert("Please select any sermons to share.", SearchClass.this);
                }

            }

        });

        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The downloads screen reuses Favorites with "FvrtOrDown" set to "Download" and
                // opens only when the download table has rows.
                if (getDownloadList()) {
                    startActivity(new Intent(SearchClass.this, Favorites.class)
                            .putExtra("FvrtOrDown", "Download"));
                    cancelNotification(SearchClass.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your download.", SearchClass.this);
                }

            }
        });
        recent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (getRecentList()) {
                    // Reset and cancel failures are logged so the recent screen still opens.
                    try {
                        resetSeekBar();
                        cancelNotification(SearchClass.this, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(SearchClass.this, RecentFiles.class)
                            .putExtra("recent", "recent"));
                } else {
                    Validator.displayErrorAlert("No audio files added in your recent.", SearchClass.this);
                }
            }
        });


        // On API 31 and above the call-state listener is registered only when READ_PHONE_STATE is
        // granted. Without it, incoming calls don't pause playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (ActivityCompat.checkSelfPermission(SearchClass.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {

            TelephonyManager telephonyManager = ((TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * First checked link, kept so onRequestPermissionsResult can start the same download again.
     */
    String downloadingURL;

    /**
     * Starts a download chain; only the first URL is passed here, and later ones come from
     * onPostExecute.
     */
    private void proceedAfterPermission(String Downloadinglink) {
        new DownloadFileFromURL().execute(Downloadinglink);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the elapsed-time loop so it no longer touches views of the destroyed activity.
        myHandler.removeCallbacks(UpdateSongTime);

        // Same condition as the registration in onCreate; LISTEN_NONE removes the call-state
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            if (ActivityCompat.checkSelfPermission(SearchClass.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE));
                if (telephonyManager != null)
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } else {

            TelephonyManager telephonyManager = ((TelephonyManager)
                    getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the notification and the player are cleaned up.
        super.onBackPressed();
        cancelNotification(SearchClass.this, 1);
        resetSeekBar();
    }

    /**
     * Opens the database, reads the favorite cursor's row count, closes the cursor and then the
     * adapter, and returns true when there is at least one row. getDownloadList and getRecentList
     * do the same for their tables.
     */
    boolean getFavoriteList() {
        TestAdapter testAdapter = new TestAdapter(SearchClass.this);
        testAdapter.createDatabase();
        testAdapter.open();

        Cursor cursor = testAdapter.getFavorite();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes rows that may have changed while another screen was in front, such as favorite
        // or download marks.
        if (searchAdapter != null) {

            searchAdapter.notifyDataSetChanged();
        }
    }

    boolean getDownloadList() {
        TestAdapter testAdapter = new TestAdapter(SearchClass.this);
        testAdapter.createDatabase();
        testAdapter.open();

        Cursor cursor = testAdapter.getDownload();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;

    }

    boolean getRecentList() {
        TestAdapter testAdapter = new TestAdapter(SearchClass.this);
        testAdapter.createDatabase();
        testAdapter.open();

        Cursor cursor = testAdapter.getRecent();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;

    }

    /**
     * This function initialises all the views in the class.
     */
    void initView() {
        title = (TextView) findViewById(R.id.title);
        audio_name = (TextView) findViewById(R.id.audio_name);
        // A TextView must be selected for its marquee to scroll, so long audio titles can scroll.
        audio_name.setSelected(true);
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        audiolist = (ListView) findViewById(R.id.listview_audio_discourses);
        rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_audioDisc_footerView);
        rl_footer.setVisibility(View.VISIBLE);
        startTimeField = (TextView) findViewById(R.id.tv_starting_time);
        endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
        playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
        pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        recent = (LinearLayout) findViewById(R.id.recent);
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        // Created here because getSearchResult and checkifPlayerReadyToPlay use it in
        // onPreExecute. onCreate calls initView before it starts the search.
        mprogressDialogue = new ProgressDialog(SearchClass.this);
        alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
        favorite = (LinearLayout) findViewById(R.id.Favourites);
        download = (LinearLayout) findViewById(R.id.download);
        downloadIm = (ImageView) findViewById(R.id.downloadIM);
        FavoriteIm = (ImageView) findViewById(R.id.starIM);
        shareicon = (ImageView) findViewById(R.id.shareicon);
        shareicon.setVisibility(View.VISIBLE);


        imgReverse = (ImageView) findViewById(R.id.imgReverse);

        imgForward = (ImageView) findViewById(R.id.imgForward);

    }

    public void startMusic(String url) {
        try {
            // Only spaces are escaped, so "a b.mp3" becomes "a%20b.mp3". A fresh loading dialog is
            // created for each track.
            URL = url.replace(" ", "%20");
            Log.d("URL:",URL);
            mProgressDialog = new ProgressDialog(SearchClass.this);
            // Preparing and starting happen asynchronously, so this returns before the track
            // plays.
            new checkifPlayerReadyToPlay().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // After this the static field is null until another method installs a new player.
            mediaPlayer = null;
        }
    }

    public void startButtonClickMusic(Context mContext, int soundToPlay) {

        // MediaPlayer.create returns a prepared player for a raw resource, so start can follow at
        // once.
        mediaPlayer3 = MediaPlayer.create(mContext, soundToPlay);
        mediaPlayer3.setLooping(false);
        mediaPlayer3.start();
        mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completion callback releases the one-shot player and clears the field once
                // the sound ends.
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
     * Releases the shared player but keeps the field pointing at it. Exceptions from release are
     * logged and swallowed.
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

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Resets the resume point so restartMedia starts from the beginning.
            playbackPosition = 0;
        }
    }

    public void restartMedia() {
        if (mediaPlayer != null) {
            // Resumes only when not already playing, seeking first to the position pause() saved.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // The position is captured before pausing so restartMedia can return to it.
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Static and unconditional, so callers check isPlaying first. It shows the play button and
     * hides the pause button.
     */
    public static void pausemusic() {
        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    public static void playmusic() {
        try {

            // If start throws, control skips to the catch and the buttons keep their current
            // state.
            mediaPlayer.start();

            // Restarts the 500 ms seek-bar loop, which stops by itself once the track is not
            // playing.
            primarySeekBarProgressUpdater();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when mediaPlayer is null. Otherwise it stops and releases the current player,
     * clears the time labels and swaps in a fresh player, then stops the other screens' players.
     */
    private void resetSeekBar() {

        if (mediaPlayer != null) {

            try {
                Log.e("m reset seek bar ::-", "Yeaaah");
                flag = 1;
                // stop runs before release, and a new idle player replaces the released one so the
                // static field never points at a released instance.
                mediaPlayer.stop();
                startTime = 0;
                finalTime = 0;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                startTimeField.setText("");
                endTimeField.setText("");
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                // Also releases the players of the other audio screens when they are playing, so
                // two tracks don't sound at once.
                checkIfOtherFileIsPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method updates the seek bar, the seek bar is updated after a delay of
     * every 500 millis seconds.
     *
     */
    private static void primarySeekBarProgressUpdater() {


        try {
            // percentage of current position relative to the media length
            seekbar.setProgress((int) (((float) mediaPlayer
                    .getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));

            // Code to update the seek bar after each 500 millis seconds.
            if (mediaPlayer.isPlaying()) {
                // A new runnable is made on each cycle and stored in the static field, so the
                // latest pending one can be removed.
                notification = new Runnable() {
                    @Override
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
     * This method is called when the buffering is in progress.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

        // percent is the buffered share of the stream, 0 to 100, shown as secondary progress.
        seekbar.setSecondaryProgress(percent);

    }

    /**
     * This Method is called for the events on the seek bar.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.seekBar_audioPlay) {
            // Seeks only while playing; a drag while paused moves the thumb but not the track.
            if (mediaPlayer.isPlaying()) {

                SeekBar sb = (SeekBar) v;
                // The division runs first. A 185,999 ms track gives 1859 ms per step, so progress
                // 50 seeks to 92,950 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
                        * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }

        }
        return false;
    }

    /**
     * This method is overriden because of the interface, whenever new audio link
     * is selected from the list this method is called.
     */
    @Override
    public void newDiscourceInterface(NewDiscourcesData discourceObject,
                                      int position, TextView title) {
        // Any link containing ".pdf", in any letter case, is handed to an external viewer through
        // ACTION_VIEW, and playback state is left alone.
        if (discourceObject.getLink().toLowerCase().contains(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(discourceObject.getLink()));
            startActivity(intent);
        } else {
            // Saved for the notification text and for the completion listener's next-track step.
            this.position = position;

            if (title != null) {
                title.setTextColor(Color.RED);
                title.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            }

            Log.d("Audio link:", discourceObject.getLink());
            if (Validator.hasConnection(SearchClass.this)) {

                // Stops and replaces the current player before the new track loads; flag returns
                // to 0 afterwards.
                resetSeekBar();
                rl_audioPlayer.setVisibility(View.VISIBLE);
                flag = 0;

                audio_name.setText(discourceObject.getAudio());

                // Code for Recent Files.
                TestAdapter testAdapter = new TestAdapter(SearchClass.this);
                testAdapter.createDatabase();
                testAdapter.open();
                // Adding audio to recent files on click.
                if (testAdapter.SaveRecent(discourceObject.getAudio()
                        + " - " + discourceObject.getSubfolder()
                        + " link" + discourceObject.getLink())) {
                    Log.d("Data Saved Successfully",
                            "Data Saved Successfully");

                } else {
                    Log.d("Not Saved Successfully",
                            "Data Not Saved Successfully");
                }
                // Closing the current table.
                testAdapter.close();

                // Storing the file position in sharedpreferences.
                SharedPreferencesHandler.setIntValues(SearchClass.this,
                        "music_file_discource",
                        this.position);

                startMusic(discourceObject.getLink());

            } else {
                Validator.displayErrorAlert("Please enable your internet.", SearchClass.this);
            }
        }

    }

    // Creates the download progress dialog shown through showDialog(progress_bar_type).
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only progress_bar_type builds a dialog; any other id returns null.
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(SearchClass.this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);

                // Cancel only dismisses the dialog; the download task keeps running.
                pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                pDialog.show();
                return pDialog;
            default:
                return null;
        }

    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * downloadingText is the toast shown after each file, and downloadSuccess turns false on
         * any exception in doInBackground.
         */
        String downloadingText = "Download Complete!";
        String downloadURL = "";
        boolean downloadSuccess = true;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Called once per file in a chain. The activity reuses the managed dialog after
            // creating it, and the dialog is dismissed only when the whole batch ends.
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                // downloadURL keeps the escaped link so the download record stores the same form
                // that was fetched.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");
                URLConnection connection = url.openConnection();
                connection.connect();

                // used to show a 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // The folder sits under BibleConstants.ROOT_FOLDER and is created with any missing
                // parents.
                File mFolder = new File(BibleConstants.ROOT_FOLDER
                        + "/ChristianREs");

                if (!mFolder.exists()) {
                    mFolder.mkdirs();

                }
                // The name comes from the checked row at downloadlistsize, the same row whose URL
                // this task received.
                pictureFile = new File(mFolder,
                        NameOfFile.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))));

                // Names that resolve outside the folder, such as one containing "../", are
                // rejected. The IOException lands in the catch and the task is marked failed.
                if (!pictureFile.getCanonicalPath().startsWith(mFolder.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + pictureFile.getName());
                }

                // The name is recorded before the transfer, so failed attempts are also listed.
                AddtoDownloads.add(NameOfFile.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))));


                // An existing file with the same name is deleted and recreated empty before
                // writing.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }

                pictureFile.createNewFile();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(pictureFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Reads 1 KB chunks until -1. Progress is total × 100 / content length, so 500,000
                // of 2,000,000 bytes publishes "25", which onProgressUpdate parses back into the
                // dialog.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();


            } catch (Exception e) {
                e.printStackTrace();

                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";

            } finally {
                // Runs on both success and failure, after the explicit closes in the try block.
                Utilities.closeQuietly(output);
                Utilities.closeQuietly(input);
            }

            // onPostExecute reads the task's fields rather than this return value.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Saves the finished download and starts the next selected one, or
         * dismisses the progress dialog when all are done.
         *
         * @param file_url
         */
        @Override
        protected void onPostExecute(String file_url) {

            Log.d("List Size: ", "" + SearchAdapter.newcheckCheckedPosition.size());
            Log.d("downloadlistsize", "" + downloadlistsize);
            // Only a successful transfer is written to the download table. The index still moves
            // forward after a failure, so the batch goes on with the next row.
            if (downloadSuccess) {
                TestAdapter testAdapter = new TestAdapter(SearchClass.this);
                testAdapter.createDatabase();
                testAdapter.open();
                // Record format is name + "subfolder" + subfolder + "link" + escaped URL, with no
                // space before "link", unlike the favorite record.
                if (testAdapter.SaveDownload(NameOfFile.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))) + "subfolder"
                        + mNewDiscources.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))).getSubfolder() + "link" + downloadURL)) {

                    Log.d("Download  Saved.",
                            "Download File Successfully Saved.");

                }
                testAdapter.close();

            }
            downloadlistsize++;
            // With three checked rows, finishing the first task makes the index 1 and starts row
            // two; after the third it is 3, so the batch resets and the dialog closes.
            if (SearchAdapter.newcheckCheckedPosition.size() > downloadlistsize) {
                new DownloadFileFromURL().execute(MP3URL.get(
                        Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))));
                Log.d("URL to download", MP3URL.get(Integer.parseInt(SearchAdapter.newcheckCheckedPosition.get(downloadlistsize))));
            } else {
                downloadlistsize = 0;
                try {
                    dismissDialog(progress_bar_type);
                } catch (Exception e) {
                    // The progress dialog may not have been created yet.
                }
                // The adapter is rebuilt once per batch, after the last file.
                if (mNewDiscources.size() > 0) {
                    searchAdapter = new SearchAdapter(SearchClass.this, mNewDiscources, SearchClass.this);
                    audiolist.setAdapter(searchAdapter);
                }
            }
            // One toast appears per file, with either the success or the error text.
            Toast.makeText(SearchClass.this,
                    downloadingText, Toast.LENGTH_LONG).show();
            System.out.println("Download Complete!");  // all done!
        }

    }

    /**
     * Prepares the media player for the current URL in the background and
     * starts playback once it is ready.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);

            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean prepared = false;

            try {
                // The new player is assigned before the old one is released, so the static field
                // never holds a released player during the swap.
                MediaPlayer previousPlayer = mediaPlayer;
                mediaPlayer = new MediaPlayer();
                if (previousPlayer != null) {
                    previousPlayer.release();
                }

                // The buffering listener belongs to a single player, so it is attached again to
                // each new one.
                mediaPlayer.setOnBufferingUpdateListener(SearchClass.this);
                // Errors here are only logged. prepare still runs, and if it fails prepared stays
                // false.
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
                // Synchronous prepare blocks this background thread until the stream can play. On
                // success it publishes 1 for the buffering toast.
                mediaPlayer.prepare();
                prepared = true;
                publishProgress(1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Now Start Playing Music", "Now Start Playing Music");

                }
            });
            return prepared;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // 1 is the only value published, sent once prepare has succeeded.
            if (values[0] == 1) {
                Toast.makeText(SearchClass.this, "Buffering...", Toast.LENGTH_SHORT)
                        .show();
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The loading dialog closes whether or not preparing succeeded.
            mProgressDialog.dismiss();
            if (result == true) {
                // gets the song length in milliseconds from URL
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                Log.d("Result is true", "Result is true");
                mediaPlayer.start();
                // The notification text comes from NameOfFile at the position saved when the row
                // was tapped.
                DisplayCustomNotification("Christian Resources",position);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);

                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();
                // Same hour rule as UpdateSongTime: a track of an hour or more gives both labels
                // hours.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    endTimeField
                            .setText(String
                                    .format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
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
                                    .format("%02d:%02d:%02d", TimeUnit.MILLISECONDS
                                                    .toHours((long) startTime),
                                            TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime)
                                                    - TimeUnit.HOURS
                                                    .toMinutes(TimeUnit
                                                            .MILLISECONDS
                                                            .toHours((long) startTime)),
                                            TimeUnit.MILLISECONDS
                                                    .toSeconds((long) startTime)
                                                    - TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime) * 60));
                } else {

                    endTimeField
                            .setText(String
                                    .format("%02d:%02d", TimeUnit.MILLISECONDS
                                                    .toMinutes((long) finalTime),
                                            TimeUnit.MILLISECONDS
                                                    .toSeconds((long) finalTime)
                                                    - TimeUnit.MINUTES
                                                    .toSeconds(TimeUnit.MILLISECONDS
                                                            .toMinutes((long) finalTime))));
                    startTimeField
                            .setText(String
                                    .format("%02d:%02d", TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime),
                                            TimeUnit.MILLISECONDS
                                                    .toSeconds((long) startTime)
                                                    - TimeUnit.MINUTES
                                                    .toSeconds(TimeUnit.MILLISECONDS
                                                            .toMinutes((long) startTime))));
                }
                // Starts the elapsed-time loop for the new track. Any pending run is removed first so
                // only one loop runs.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                Log.d("Result is false", "Result is false");
            }
            // Removes the last pending seek-bar refresh before starting a new one. If preparing
            // failed the player isn't playing, so the updater runs once and doesn't repost.
            handler.removeCallbacks(notification);
            primarySeekBarProgressUpdater();
            // Attached even when preparing failed. Each time a track completes it tries to advance
            // to the next row.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("One done: Play next", "One done: Play next");
                    try {

                        // Reads the index stored when the current track started, for example 2.
                        int position = SharedPreferencesHandler
                                .getIntValues(SearchClass.this,
                                        "music_file_discource");
                        // Clears the adapter's mark on the finished row.
                        searchAdapter.setRelativePositionArray(
                                position, false);

                        // With stored index 2 this plays row 3. After the last row get throws, the
                        // catch logs it and only the buttons are reset.
                        String link = mNewDiscources.get(position + 1).getLink();

                        SearchClass.this.position = position + 1;

                        if (SearchClass.this.position == favoriteAudio.size()) {
                            return;
                        } else {
                            searchAdapter.setRelativePositionArray(
                                    SearchClass.this.position, true);
                            audio_name.setText(mNewDiscources.get(SearchClass.this.position).getAudio());
                            searchAdapter.notifyDataSetChanged();

                            // Stores the next index so its own completion can advance again.
                            SharedPreferencesHandler
                                    .setIntValues(
                                            SearchClass.this,
                                            "music_file_discource",
                                            position + 1);
                            // Starts asynchronously; its onPostExecute shows the pause button
                            // again once the next track plays.
                            startMusic(link);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every completion, so the play button shows until the next track
                    // starts.
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing pauses only a playing track and remembers that it did. The off-hook state
            // isn't handled, so outgoing calls don't pause.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("Call is ringing:", "Call is ringing:");
                //Incoming call: Pause music
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        checkCallStatus = true;
                    }
                }

            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                Log.d("Call is idle:", "Call is idle:");
                //Not in call: Play music
                if (mediaPlayer != null) {
                    // Going idle resumes only when ringing caused the pause, then clears the mark.
                    if (checkCallStatus == true) {
                        mediaPlayer.start();
                        checkCallStatus = false;
                    }
                }

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };



    /**
     * Each of the other screens' static players is released only if it is playing. Each has its
     * own try block, so a failure on one doesn't skip the rest.
     */
    void checkIfOtherFileIsPlaying() {
        try {
            if (DiscoursesAudio.mediaPlayer != null) {
                try {
                    if (DiscoursesAudio.mediaPlayer.isPlaying()) {
                        DiscoursesAudio.mediaPlayer.release();
                    }
                } catch (Exception e) {

                }
            }

            if (ResourceAudio.mediaPlayer != null) {
                try {
                    if (ResourceAudio.mediaPlayer.isPlaying()) {
                        ResourceAudio.mediaPlayer.release();
                    }
                } catch (Exception e) {

                }
            }

            if (NewDiscources.mediaPlayer != null) {
                try {
                    if (NewDiscources.mediaPlayer.isPlaying()) {
                        NewDiscources.mediaPlayer.release();
                    }
                } catch (Exception e) {

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * this function is responsible to show the notification to the user when
     * the audio starts playing.
     */
    public void DisplayCustomNotification(String title,int notificationPosition) {
        long when = System.currentTimeMillis();
        // Legacy notification object, posted as built only below API 26.
        mnotification = new Notification(
                R.drawable.android_notification_icon,
                "Christian Resources",
                when);

                    mNotificationManager =
                            (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Inflate the notification layout as RemoteViews
                    contentView = new RemoteViews(  getPackageName(), R.layout.custom_notification);

                    // Set notification listeners, as we will now be handling our clicks manually
                    setListeners(contentView);

                    // Set notification text and icon
                    contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
                    contentView.setTextViewText(R.id.title, title);
                    // Every ".mp3" in the name is removed for display, so "Grace.mp3" shows as
                    // "Grace".
                    contentView.setTextViewText(R.id.text, NameOfFile.get(notificationPosition).replace(".mp3", ""));
                    contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);

                    // Set the custom view
                    mnotification.contentView = contentView;

                    // Create the intent to be sent once the notification is clicked
                    Intent mIntent = new Intent( this, SearchClass.class);
                    // Brings an existing SearchClass instance to the front instead of stacking a
                    // new one.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // Set the pending intent
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mIntent,
                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    // Assign the pending intent
                    mnotification.contentIntent = pendingIntent;
                    // The notification cannot be cleared by the user
                    mnotification.flags |= Notification.FLAG_NO_CLEAR;
                    // Mark it as an ongoing notification
                    mnotification.flags |= Notification.FLAG_ONGOING_EVENT;
                    mIntent.setAction(Intent.ACTION_MAIN);
                    mIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // On API 26 and above a channel is created once if absent, at low importance with no sound
        // or vibration, and the notification is built with NotificationCompat.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            if (mNotificationManager.getNotificationChannel("my_package_channel_1") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("my_package_channel_1", "my_package_channel", importance);
                notificationChannel.setDescription("my_package_first_channel");
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel((notificationChannel));
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_package_channel_1");
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getString(R.string.app_name));
            bigTextStyle.bigText(NameOfFile.get(notificationPosition).replace(".mp3", ""));
            builder.setContentTitle("Christian Resources");
            builder.setContentText(NameOfFile.get(notificationPosition).replace(".mp3", ""));
            builder.setSmallIcon(R.drawable.android_notification_icon);
            builder.setContentIntent(pendingIntent);
            builder.setOngoing(true);
            // The builder's notification replaces the legacy one, and the custom view is copied
            // onto it.
            mnotification = builder.build();
            mnotification.contentView = contentView;

            // Points the play/pause click at an explicit broadcast to
            // NotificationBroadcastReceiver.
            setOrioAboveListeners(mnotification.contentView);

            // Id 1 is the id that cancelNotification(…, 1) removes elsewhere in this class.
            mNotificationManager.notify(1, mnotification);
        } else {
            setListeners(contentView);
            mNotificationManager.notify(1, mnotification);
        }

    }

    /**
     * Sends an implicit broadcast carrying "player" = "isplaying". Request code 100 with
     * FLAG_UPDATE_CURRENT means later calls update the same PendingIntent.
     */
    public void setListeners(RemoteViews view) {
        // Play/pause listener
        Intent notificationIntent = new Intent("com.example.search.isplaying");
        notificationIntent.putExtra("player", "isplaying");

        view.setOnClickPendingIntent(R.id.isplaying, PendingIntent.getBroadcast(this, 100, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Uses the same action and request code as setListeners but names the receiver component, so
     * the broadcast is explicit.
     */
    public void setOrioAboveListeners(RemoteViews view) {
        Intent notificationIntent = new Intent(this, SearchClass.class);
        notificationIntent.setAction("com.example.search.isplaying");
        notificationIntent.setComponent(new ComponentName(getPackageName(), NotificationBroadcastReceiver.class.getName()));

        view.setOnClickPendingIntent(R.id.isplaying, PendingIntent.getBroadcast(this, 100, notificationIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

    }

    /*******
     * For Sharing the app link
     *****/
    void sendingshareIntent() {
        // Plain-text ACTION_SEND with the collected links, three line breaks and then
        // Validator.shareLink.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Audio Sermon");
        share.putExtra(Intent.EXTRA_TEXT,
                shareLinks + "\n \n \n" + Validator.shareLink);
        share.setType("text/plain");
        startActivity(share);

    }

    /**
     * Static so other screens can call it; this class always passes id 1.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancel(notifyId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the external storage request code is handled; others are ignored.
        switch (requestCode) {
            case EXTERNAL_STORAGE_PERMISSION_CONSTANT: {
                if (grantResults.length <= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission is denied.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    //All is good... you can start!
                    proceedAfterPermission(downloadingURL);
                }
            }
        }

    }

    /**
     * Builds the request URL, parses the JSON array into the shared index-aligned lists off the
     * main thread, then binds the adapter on the main thread.
     */
    class getSearchResult extends AsyncTask<Void, Void, Void> {
        String result = "", url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);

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
        protected Void doInBackground(Void... params) {
            // API 22 and below uses http and newer versions use https; searchMethod and
            // searchstring are appended as given.
            if (Build.VERSION.SDK_INT <= 22) {
                url = "http://m.sermon-library.example/webservices/cr/" + searchMethod + searchstring;
            } else {

                url = "https://m.sermon-library.example/webservices/cr/" + searchMethod + searchstring;
            }

            Log.d("URL entered", url);

            // A blocking network call, which is why it runs in doInBackground.
            result = Webservices.ApiCallGet(url, SearchClass.this);
            try {

                Log.d("result", result);
                JSONArray jsonArray = new JSONArray(result);

                // The static list is cleared for each search; MP3URL, NameOfFile and
                // mNewDiscources belong to this activity instance.
                if (searchlist.size() > 0) {
                    searchlist.clear();
                }
                Log.d("length of array", "" + jsonArray.length());
                sermonsnumber = jsonArray.length();
                for (int i = 0; i < jsonArray.length(); i++) {

                    // getString throws JSONException when a key is missing. That ends the loop,
                    // and the entries parsed before it are kept.
                    String mFolder = jsonArray.getJSONObject(i).getString(
                            "subfolder");
                    String mLink = jsonArray.getJSONObject(i).getString(
                            "link");
                    String mAudio = jsonArray.getJSONObject(i).getString(
                            "audio");
                    Log.d("mFolder", mFolder);
                    Log.d("link", mLink);
                    Log.d("audio", mAudio);

                    MP3URL.add(mLink);
                    // ".mp3" is appended here, which is why the notification code removes it again
                    // for display.
                    NameOfFile.add(mAudio + ".mp3");

                    searchData = new ArrayList<String>();
                    searchData.add(mAudio + " " + mFolder);
                    searchData.add(mLink);
                    searchlist.add(searchData);

                    // The "&#039;" entity becomes an apostrophe for display only. NameOfFile keeps
                    // the raw text, so file names and notification text may still contain it.
                    mNewDiscources.add(new NewDiscourcesData(mFolder, mAudio.replace("&#039;","'"), mLink, ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mprogressDialogue.dismiss();
            // With no results the list stays empty and the title keeps its layout text.
            if (mNewDiscources.size() > 0) {
                searchAdapter = new SearchAdapter(SearchClass.this, mNewDiscources, SearchClass.this);
                audiolist.setAdapter(searchAdapter);
                // For the query "grace" with 12 entries this reads "Searched for: grace - 12
                // Results".
                title.setText("Searched for: " + searchstring + " - " + sermonsnumber + " Results");
            }

        }
    }

}
