/*
 * Lists the audio items of one subfolder fetched from a web service and plays them by streaming
 * through a static MediaPlayer field. The screen has a seek bar, elapsed and total time labels,
 * 30-second skips and an ongoing notification. onCreate wires the views and starts getaudioFiles,
 * which fills MP3URL, NameOfFile and discourcesList in the same order, so one adapter position
 * indexes all three. A tapped row arrives through discoursesFolder3, which stores the index in
 * shared preferences and calls startMusic; checkifPlayerReadyToPlay then prepares and starts the
 * stream and advances to the next row when a track completes. Rows checked in
 * DiscourceMusicAdapter.checkCheckedPosition drive favorites, sharing and the one-by-one
 * DownloadFileFromURL chain, and favorites, downloads and recents are stored through TestAdapter.
 */
package com.ObdeDor;

import android.Manifest;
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
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.DiscoursesFolder3;
import com.ObdeDor.adapters.DiscourceMusicAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.interfaces.DiscoursesFolder3Interface;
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
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements DiscoursesFolder3Interface to receive row taps from the list adapter, OnTouchListener
 * for taps on the seek bar, and OnBufferingUpdateListener to show how much of the stream has
 * loaded.
 */
public class DiscoursesAudio extends Activity
        implements DiscoursesFolder3Interface, OnTouchListener,
        OnBufferingUpdateListener {

    /**
     * Dialog id passed to showDialog and dismissDialog for the download progress bar;
     * onCreateDialog builds a dialog only for this value and returns null for any other.
     */
    public static final int progress_bar_type = 0;
    public static Notification mnotification;
    public static NotificationManager mNotificationManager;
    public static RemoteViews contentView;
    /**
     * Static, so the player outlives a single instance of this activity; onCreate and
     * checkifPlayerReadyToPlay each release the instance they find before storing a new one, and
     * resetSeekBar stops, releases and replaces it.
     */
    public static MediaPlayer mediaPlayer;
    public static ImageView IsPlaying;
    /**
     * Static handler that reruns primarySeekBarProgressUpdater every 500 ms while the track plays;
     * myHandler separately drives the elapsed-time label.
     */
    private static Handler handler = new Handler();
    private static SeekBar seekbar;
    /**
     * Track length in milliseconds, set when preparation succeeds; both the seek bar's percentage
     * and the touch-to-seek position are derived from it.
     */
    private static int mediaFileLengthInMilliseconds;
    public static int oneTimeOnly = 0;
    /**
     * Static because the static pausemusic and playmusic methods switch which of the two buttons
     * is visible.
     */
    private static Button playButton, pauseButton;
    private static ImageView imgForward;
    private static ImageView imgReverse;
    private static final int REQUEST_PERMISSION_SETTING = 101;



    DiscoursesAudio discoursesAudio;
    private ProgressDialog pDialog;
    TextView audio_name;
    ProgressDialog mProgressDialog;

    DiscourceMusicAdapter mDiscourcesAdapter;
    /**
     * Row models in server order; index i here matches index i in MP3URL and NameOfFile, and the
     * stored "music_file_discource" index and the position field both point into it.
     */
    ArrayList<DiscoursesFolder3> discourcesList = new ArrayList<DiscoursesFolder3>();
    RelativeLayout rl_audioPlayer, rl_footer;
    LinearLayout alldiscource;

    String subFolderName;
    String folderName;

    public TextView startTimeField, endTimeField;

    /**
     * Stream address with spaces encoded as %20, written by startMusic and read by
     * checkifPlayerReadyToPlay when it sets the data source.
     */
    private String URL;
    MediaPlayer mediaPlayer3, mediaPlayer4;
    /**
     * Raw "link" values from the server, indexed by the positions in checkCheckedPosition for
     * downloads, favorites and sharing.
     */
    ArrayList<String> MP3URL = new ArrayList<String>();
    /**
     * Latest pending seek-bar update; every run of primarySeekBarProgressUpdater replaces it, so
     * removeCallbacks on this field cancels the one update that can be waiting.
     */
    public static Runnable notification;
    /**
     * File names built as the server's "audio" value plus ".mp3", used as the download file name
     * and as notification text once ".mp3" is stripped.
     */
    ArrayList<String> NameOfFile = new ArrayList<String>();
    ArrayList<String> AddtoFavorite = new ArrayList<String>();
    ArrayList<String> AddtoDownloads = new ArrayList<String>();
    TextView title;
    ListView discourses;
    String downloadingURL;
    /**
     * Index into checkCheckedPosition of the file the current DownloadFileFromURL task handles;
     * each finished task advances it and the last one sets it back to 0.
     */
    int downloadlistsize = 0;

    /**
     * Share text rebuilt from scratch on every share tap, one "Audio sermon: name - url" block for
     * each checked row.
     */
    String shareLinks = "";
    ProgressDialog mprogressDialogue;

    private boolean sentToSettings = false;

    private SharedPreferences permissionStatus;

    Button backButton;
    Context context;
    AudioManager audioManager;
    public NotificationManager notificationmanager;
    Handler seekBarHandler;

    LinearLayout favorite, download, recent;
    ImageView downloadIm, FavoriteIm, shareicon;
    File pictureFile;

    AudioAttributes playbackAttributes;
    AudioFocusRequest focusRequest;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * True only while a ringing call has paused playback, so when the call ends the listener
     * resumes a track it paused itself and leaves a track the user paused alone.
     */
    boolean checkCallStatus = false;
    int id = 1;

    Integer NOTIFICATION_ID = 100;

    ArrayList<String> musicPlayerURL = new ArrayList<String>();

    /**
     * Index of the playing row in discourcesList and NameOfFile; DisplayCustomNotification reads
     * it to pick the file name shown in the notification.
     */
    int position;

    /**
     * Millisecond position saved by pause and used by restartMedia to seek back; stopMedia sets it
     * to 0.
     */
    private int playbackPosition = 0;
    /**
     * Elapsed and total time in milliseconds; the total decides whether the labels use the
     * hh:mm:ss or the mm:ss format.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Handler for UpdateSongTime, which refreshes the elapsed-time label every 100 ms.
     */
    private Handler myHandler = new Handler();
    int flag = 0;
    Calendar now = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discource_folder);
        // Must run first: every view field and the static seekbar and buttons used below are
        // looked up here.
        initView();

        permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Audio focus is requested at screen start and only on Android O and later, with delayed
        // gain allowed; audioFocusChangeListener then starts, pauses or replaces the player as
        // focus changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
            audioManager.requestAudioFocus(focusRequest);
        }

        // The percentages computed from position or buffering can reach 100, and the seek bar
        // clamps anything above this maximum to 99.
        seekbar.setMax(99);
        seekbar.setOnTouchListener(this);
        // The static field may still hold a player left by an earlier instance of this screen; it
        // is swapped for a fresh one first and then released.
        MediaPlayer previousPlayer = mediaPlayer;
        mediaPlayer = new MediaPlayer();
        if (previousPlayer != null) {
            previousPlayer.release();
        }
        // The buffering listener belongs to this instance only; checkifPlayerReadyToPlay registers
        // it again on each new player it creates.
        mediaPlayer.setOnBufferingUpdateListener(this);

        Intent intent = getIntent();
        folderName = intent.getStringExtra("foldername");
        subFolderName = intent.getStringExtra("subfoldername");
        title.setText(subFolderName);

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops and replaces the player and clears every notification of the app before
                // finishing, so no sound continues after this screen closes.
                resetSeekBar();
                cancelNotification( com.ObdeDor.DiscoursesAudio.this, 1);
                finish();
            }
        });

        // The list is fetched only when a connection exists; offline the list stays empty and
        // nothing here retries.
        if (Validator.hasConnection(discoursesAudio)) {
            new getaudioFiles().execute();
        }

        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                playmusic();
            }
        });

        pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing is guarded because pausemusic calls pause() on the player without
                // checking its state.
                if (mediaPlayer.isPlaying()) {
                    pausemusic();
                }
            }
        });

        downloadIm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Only the first checked position starts the download; DownloadFileFromURL then
                // moves through the remaining checked positions one task at a time.
                if (DiscourceMusicAdapter.checkCheckedPosition.size() > 0) {
                    // checkCheckedPosition holds positions as strings, so they are parsed before
                    // indexing MP3URL.
                    downloadingURL = MP3URL.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(0)));

                    Log.d("URL to download", downloadingURL);

                    proceedAfterPermission(downloadingURL);
                } else {
                    Validator
                            .displayErrorAlert(
                                    " Please select first any audio files and then chose favorites or Download",
                                    com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        FavoriteIm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Each checked row is saved as its file name, the word "subfolder", the subfolder
                // name, " link" and its MP3 URL, all joined into one string.
                if (DiscourceMusicAdapter.checkCheckedPosition.size() > 0) {

                    TestAdapter testAdapter = new TestAdapter(
                            com.ObdeDor.DiscoursesAudio.this);
                    testAdapter.createDatabase();
                    testAdapter.open();

                    ProgressDialog progressDialog = new ProgressDialog(
                            com.ObdeDor.DiscoursesAudio.this);
                    progressDialog.setMessage("Saving favorite...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    for (int i = 0; i < DiscourceMusicAdapter.checkCheckedPosition.size(); i++) {
                        testAdapter
                                .SaveFavorite(NameOfFile.get(Integer
                                        .parseInt(DiscourceMusicAdapter.checkCheckedPosition
                                                .get(i)))
                                        + "subfolder"
                                        + subFolderName
                                        + " link"
                                        + MP3URL.get(Integer
                                        .parseInt(DiscourceMusicAdapter.checkCheckedPosition
                                                .get(i))));
                    }

                    progressDialog.dismiss();
                    testAdapter.close();
                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(com.ObdeDor.DiscoursesAudio.this);
                    builder.setTitle("Success")
                            .setMessage("Audio added to favorite successfully")
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A new adapter is set after saving, which redraws the
                                            // list from discourcesList.
                                            if (discourcesList.size() > 0) {
                                                mDiscourcesAdapter = new DiscourceMusicAdapter(
                                                        discoursesAudio,
                                                        discourcesList,
                                                        discoursesAudio);

                                                discourses.setAdapter(mDiscourcesAdapter);
                                            }

                                        }
                                    })
                            .show();
                } else {
                    Validator
                            .displayErrorAlert(
                                    " Please select first any audio files and then chose favorites or Download.",
                                    com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        alldiscource.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the home screen without finishing this one, then clears notifications and
                // stops playback.
                startActivity(new Intent(com.ObdeDor.DiscoursesAudio.this, HomeScreen.class));
                cancelNotification(com.ObdeDor.DiscoursesAudio.this, 1);
                resetSeekBar();
            }
        });

        favorite.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The favorites screen opens only when the favorite table has at least one row;
                // otherwise an alert is shown.
                if (getFavoriteList() == true) {
                    startActivity(new Intent(com.ObdeDor.DiscoursesAudio.this, Favorites.class).putExtra("FvrtOrDown", "Favorite"));
                    cancelNotification(com.ObdeDor.DiscoursesAudio.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your favorite.",
                            com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        shareicon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DiscourceMusicAdapter.checkCheckedPosition.size() > 0) {
                    // Cleared first so that links from an earlier share are not sent again.
                    shareLinks = "";
                    for (int i = 0; i < DiscourceMusicAdapter.checkCheckedPosition.size(); i++) {
                        // ".mp3" is removed from the name and spaces in the URL become %20; for
                        // example "My Talk.mp3" with URL ".../My Talk.mp3" becomes "Audio sermon:
                        // My Talk - .../My%20Talk.mp3".
                        shareLinks = shareLinks + "Audio sermon: "
                                + NameOfFile.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(i))).replace(".mp3", "") + " - "
                                + MP3URL.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(i))).replace(" ", "%20") + "\n\n";
                    }
                    Log.d("shareLinks", shareLinks);

                    sendingshareIntent();
                } else {

                    Validator.displayErrorAlert(
                            "Please select any sermons to share.",
                            com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opens the same Favorites screen with "Download" as the mode, and only when the
                // download table has rows.
                if (getDownloadList() == true) {
                    startActivity(new Intent(com.ObdeDor.DiscoursesAudio.this, Favorites.class).putExtra("FvrtOrDown", "Download"));
                    cancelNotification(com.ObdeDor.DiscoursesAudio.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your download.",
                            com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        recent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Stopping playback and clearing notifications can fail on a player in a bad
                // state; the try keeps that failure from blocking the opening of the recent list.
                if (getRecentList() == true) {
                    try {
                        resetSeekBar();
                        cancelNotification(com.ObdeDor.DiscoursesAudio.this, 1);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    startActivity(new Intent(com.ObdeDor.DiscoursesAudio.this, RecentFiles.class).putExtra("recent", "recent"));
                } else {
                    Validator.displayErrorAlert("No audio files added in your recent.",
                            com.ObdeDor.DiscoursesAudio.this);
                }
            }
        });

        imgForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Skips ahead 30 whole seconds, dropping the part of a second already played:
                    // at 65,400 ms of a 600,000 ms track the position becomes 65 s, 65,000 is
                    // under 570,000, so it seeks to 95,000.
                    int duration = mediaPlayer.getDuration();
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    // Within the last 30 seconds no skip is computed and duration is left as the
                    // track length, so the seek goes to the end; for example at 580,000 ms of
                    // 600,000.
                    if (currentPositon * 1000 < (duration - 30000)) {
                        currentPositon += 30;
                        duration = currentPositon * 1000;
                    }
                    mediaPlayer.seekTo(duration);
                }
            }
        });
        imgReverse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    // Goes back 30 whole seconds, or to the start when 30 s or less has played:
                    // 45,700 ms becomes 45 s, then 15 s, so the seek is to 15,000; 30,000 ms goes
                    // to 0.
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    if (currentPositon > 30)
                        currentPositon -= 30;
                    else {
                        currentPositon = 0;
                    }
                    mediaPlayer.seekTo(currentPositon * 1000);
                }
            }
        });

        // Before Android S the call-state listener is registered without a check; from S on it is
        // registered only when READ_PHONE_STATE is granted, and onDestroy repeats the same test to
        // unregister.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tmgr != null) {
                tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tmgr != null) {
                    tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        }
    }

    private void proceedAfterPermission(String downloadingURL) {
        // Runs the download for the first checked URL; the task itself reads downloadlistsize to
        // choose the file name and the next URL.
        new DownloadFileFromURL().execute(downloadingURL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the elapsed-time loop so it no longer touches this screen's label; the static
        // player is not released here and is released by the next onCreate or track start.
        myHandler.removeCallbacks(UpdateSongTime);
        // Focus is abandoned only when a request was built, which onCreate does on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tmgr != null) {
                tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tmgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (tmgr != null) {
                    tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
    }

    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {

            // Full gain restarts playback and a transient loss pauses it; a permanent loss
            // releases the player and leaves an idle new one in the static field.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

                mediaPlayer.pause();

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {

                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
        }
    };


    public void onBackPressed() {
        // The superclass call finishes the activity first; the notification is then cleared and
        // the player stopped and replaced.
        super.onBackPressed();
        cancelNotification(com.ObdeDor.DiscoursesAudio.this, 1);
        resetSeekBar();
    }

    /**
     * Opens the database, counts the favorite rows and closes both the cursor and the adapter
     * before returning; true means at least one favorite exists.
     */
    boolean getFavoriteList() {
        TestAdapter testAdapter = new TestAdapter(
                com.ObdeDor.DiscoursesAudio.this);
        testAdapter.createDatabase();
        testAdapter.open();
        Cursor cursor = testAdapter.getFavorite();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;
    }

    /**
     * Same check as getFavoriteList but on the download table.
     */
    boolean getDownloadList() {
        TestAdapter testAdapter = new TestAdapter(
                com.ObdeDor.DiscoursesAudio.this);
        testAdapter.createDatabase();
        testAdapter.open();
        Cursor cursor = testAdapter.getDownload();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;
    }

    /**
     * Same check on the recent table; the recent button uses it to decide whether RecentFiles
     * opens.
     */
    boolean getRecentList() {
        TestAdapter testAdapter = new TestAdapter(
                com.ObdeDor.DiscoursesAudio.this);
        testAdapter.createDatabase();
        testAdapter.open();

        Cursor cursor = testAdapter.getRecent();
        boolean hasRows = cursor.getCount() > 0;
        cursor.close();
        testAdapter.close();
        return hasRows;

    }

    void initView() {
        // Stored so anonymous listeners and adapters can pass this activity without a qualified
        // this.
        discoursesAudio = this;
        audio_name = findViewById(R.id.audio_name);
        // A TextView has to be selected for marquee scrolling, so a long track name can scroll.
        audio_name.setSelected(true);
        rl_audioPlayer = findViewById(R.id.rl_dailyMana_audioPlay);
        rl_footer = findViewById(R.id.rl_audioDisc_footerView);
        recent = findViewById(R.id.recent);
        // The footer with favorite, download, recent and share actions is always shown on this
        // screen.
        rl_footer.setVisibility(View.VISIBLE);
        startTimeField = findViewById(R.id.tv_starting_time);
        endTimeField = findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = findViewById(R.id.seekBar_audioPlay);
        playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
        pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        title = (TextView) findViewById(R.id.title);
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        mprogressDialogue = new ProgressDialog(discoursesAudio);
        discourses = (ListView) findViewById(R.id.listview_audio_discourses);
        alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
        favorite = (LinearLayout) findViewById(R.id.Favourites);
        download = (LinearLayout) findViewById(R.id.download);
        downloadIm = (ImageView) findViewById(R.id.downloadIM);
        FavoriteIm = (ImageView) findViewById(R.id.starIM);
        shareicon = (ImageView) findViewById(R.id.shareicon);
        // The share icon is shown here.
        shareicon.setVisibility(View.VISIBLE);
        imgReverse = (ImageView) findViewById(R.id.imgReverse);
        imgForward = (ImageView) findViewById(R.id.imgForward);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows from their current data when the screen returns to the front; nothing
        // happens before getaudioFiles has created the adapter.
        if (mDiscourcesAdapter != null) {
            mDiscourcesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void discoursesFolder3(DiscoursesFolder3 data, int pos, TextView textView) {

        // Links containing ".pdf" in any letter case are handed to an external viewer with
        // ACTION_VIEW instead of being played.
        if (data.getLink().toLowerCase().contains(".pdf")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(data.getLink()));
            startActivity(intent);
        } else {
            Log.d("AudioFile", data.getLink());

            // The tapped row's text is marked maroon and bold italic; the adapter may pass null,
            // in which case nothing is styled.
            if (textView != null) {
                textView.setTextColor(getResources().getColor(
                        R.color.maroon));
                textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            }

            if (Validator.hasConnection(discoursesAudio)) {

                // Stops any current track, including those of the other audio screens, before the
                // new stream is loaded.
                resetSeekBar();
                rl_audioPlayer.setVisibility(View.VISIBLE);

                flag = 0;

                // Stores the tapped index under "music_file_discource"; the completion listener
                // reads it to find the next row.
                SharedPreferencesHandler.setIntValues(com.ObdeDor.DiscoursesAudio.this, "music_file_discource",
                        pos);

                TestAdapter testAdapter = new TestAdapter(
                        com.ObdeDor.DiscoursesAudio.this);
                testAdapter.createDatabase();
                testAdapter.open();

                // Each tap adds a recent entry formed from the item's getFolder() text, " - ", the
                // subfolder name, " link" and the link.
                if (testAdapter.SaveRecent(data
                        .getFolder()
                        + " - "
                        + subFolderName
                        + " link"
                        + data.getLink())) {
                    Log.d("Data Saved Successfully",
                            "Data Saved Successfully");
                } else {
                    Log.d("Data", "Data Not Saved Successfully");
                }

                testAdapter.close();

                audio_name.setText(data.getFolder());
                // Only starts loading; the track plays later in
                // checkifPlayerReadyToPlay.onPostExecute.
                startMusic(data
                        .getLink());
                // Set after startMusic, yet still ready in time: the task's onPostExecute, which
                // reads position for the notification, runs on the main thread only after this
                // method returns.
                com.ObdeDor.DiscoursesAudio.this.position = pos;

            } else {
                Validator
                        .displayErrorAlert(
                                "Please enable your internet.",
                                com.ObdeDor.DiscoursesAudio.this);
            }
        }
    }

    public void startMusic(String url) {
        try {
            // Only spaces are encoded; a link with other characters that need escaping is used as
            // it is.
            URL = url.replace(" ", "%20");
            Log.d("URL:", URL);
            // A new dialog for each start, so the Cancel button added by the task is not added
            // twice to the same dialog.
            mProgressDialog = new ProgressDialog(com.ObdeDor.DiscoursesAudio.this);
            new checkifPlayerReadyToPlay().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startButtonClickMusic(Context context, int audioFile) {

        // Plays a bundled raw resource once through a separate player that does not touch the
        // streaming player; the completion listener stops it, releases it and clears the field.
        mediaPlayer3 = MediaPlayer.create(context, audioFile);
        mediaPlayer3.setLooping(false);
        mediaPlayer3.start();

        mediaPlayer3
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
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
        // Releases the current player and then starts that same object.
        killMediaPlayer();
        mediaPlayer.start();
    }

    /**
     * Releases the player but keeps the reference in the field, so later null checks still pass.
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

    public void stopMediaPlayer() {
        // Unlike killMediaPlayer this also clears the field, so every null-guarded method
        // afterwards skips the player.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }

    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Resets the saved position so a later restartMedia seeks to the beginning.
            playbackPosition = 0;
        }
    }

    public void restartMedia() {
        if (mediaPlayer != null) {
            // Only a player that is not playing is moved back to the saved position and started,
            // so calling this during playback does nothing.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The position is saved before pausing so restartMedia can continue from the same
            // millisecond.
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    public static void pausemusic() {
        // Not guarded; the pause button handler only calls this while the track plays.
        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    public static void playmusic() {

        try {
            mediaPlayer.start();
            // The seek-bar loop stops rescheduling itself once playback pauses, so starting again
            // must call the updater to restart it.
            primarySeekBarProgressUpdater();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops players held by the other audio screens, then stops and releases this one and replaces
     * it with an idle MediaPlayer. The new instance has no data source and no buffering listener
     * until checkifPlayerReadyToPlay creates its own. Nothing happens when the field is null.
     */
    private void resetSeekBar() {
        if (mediaPlayer != null) {
            try {
                Log.e("m", "Yeaaah");
                // The three other screens' players are released first, so only this screen's audio
                // remains.
                checkIfOtherFileIsPlaying();
                flag = 1;
                mediaPlayer.stop();
                startTime = 0;
                finalTime = 0;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                startTimeField.setText("");
                endTimeField.setText("");
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void checkIfOtherFileIsPlaying() {
        try {

            // Each of the other screens' static players is released only when it is playing, and
            // the field keeps the released object; one player's error does not stop the checks of
            // the others.
            if (ResourceAudio.mediaPlayer != null) {
                try {
                    if (ResourceAudio.mediaPlayer.isPlaying()) {

                        ResourceAudio.mediaPlayer.release();
                    }
                } catch (Exception e) {

                }
            }

            if (SearchClass.mediaPlayer != null) {
                try {
                    if (SearchClass.mediaPlayer.isPlaying()) {

                        SearchClass.mediaPlayer.release();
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

    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                // Reformats the elapsed time every 100 ms; if the player throws, the catch prints
                // it and the loop ends because the repost is skipped.
                startTime = mediaPlayer.getCurrentPosition();
                // The hh:mm:ss form is used when the total length is one hour or more, so both
                // labels share a format; for example 3,725,000 ms is 1 h, 62 - 60 = 2 min and
                // 3,725 - 3,720 = 5 s, giving "01:02:05".
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    startTimeField.setText(String
                            .format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours((long) startTime),
                                    TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                            - TimeUnit.HOURS
                                            .toMinutes(TimeUnit.MILLISECONDS
                                                    .toHours((long) startTime)),
                                    TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                            - TimeUnit.MINUTES
                                            .toSeconds(TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime))));
                } else {
                    // Under an hour the minutes are not reduced modulo 60: 245,000 ms gives 4 min
                    // and 245 - 240 = 5 s, shown as "04:05".
                    startTimeField.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) startTime))));
                }
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // A ringing call pauses only a playing track and records that it did so.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("Call is ringing:", "Call is ringing:");
                if(mediaPlayer != null){
                    if(mediaPlayer.isPlaying()){
                        mediaPlayer.pause();
                        checkCallStatus = true;
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                Log.d("Call is idle:", "Call is idle:");
                if(mediaPlayer != null){
                    if(checkCallStatus){
                        mediaPlayer.start();
                        checkCallStatus = false;
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // A horizontal 0 to 100 bar that cannot be dismissed by tapping outside; its Cancel
            // button only dismisses the dialog, and the download task keeps running and later
            // dismisses it again.
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(com.ObdeDor.DiscoursesAudio.this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Shown here as well as by showDialog, which calls this method when the dialog id
                // is first used.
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
         * Each task starts out reporting success; the catch in doInBackground switches both the
         * flag and the toast text.
         */
        String downloadingText = "Download Complete!";
        String downloadURL = "";
        boolean downloadSuccess = true;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every task in the chain calls showDialog with the same id, so the downloads of
            // several checked files share one progress dialog.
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
                // The same space-encoded address is kept in downloadURL so onPostExecute stores
                // the address that was actually fetched.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");
                URLConnection conection = url.openConnection();
                conection.connect();

                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // Files go into a "ChristianREs" folder under BibleConstants.ROOT_FOLDER, created
                // with any missing parents.
                File folder = new File(BibleConstants.ROOT_FOLDER+"/ChristianREs");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The file name comes from NameOfFile at the checked position that
                // downloadlistsize selects in checkCheckedPosition.
                pictureFile = new File(folder, NameOfFile.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(downloadlistsize))));
                String folderPath = folder.getCanonicalPath() + File.separator;
                // A name whose canonical path falls outside the folder, such as one containing
                // "../", is rejected with an IOException, which the catch turns into the error
                // toast.
                if (!pictureFile.getCanonicalPath().startsWith(folderPath)) {
                    throw new IOException("Invalid file name: " + pictureFile.getName());
                }

                AddtoDownloads.add(NameOfFile.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(downloadlistsize))));

                // An existing file of the same name is deleted and recreated, so a repeat download
                // replaces it.
                if (pictureFile.exists()) {

                    pictureFile.delete();
                    System.out.println("delete image");
                }
                pictureFile.createNewFile();


                // Output stream to write file
                input = new BufferedInputStream(url.openStream(),
                        8192);
                output = new FileOutputStream(pictureFile);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long, so total * 100 cannot overflow; for example 512,000 of
                    // 2,048,000 bytes reports 25.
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
                // Any failure, from opening the connection to writing, marks only this file as
                // failed; onPostExecute still continues with the next checked file.
                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";
            } finally {
                // Runs on both paths, so the streams are closed even when the loop throws before
                // the explicit close calls.
                Utilities.closeQuietly(output);
                Utilities.closeQuietly(input);
            }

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
         * After completing background task
         * Dismiss the progress dialog
         **/

        @Override
        protected void onPostExecute(String file_url) {
            Log.d("List Size: ", "" + DiscourceMusicAdapter.checkCheckedPosition.size());
            Log.d("downloadlistsize", downloadlistsize + "");

            // Only a successful file is recorded, as its name, "subfolder", the subfolder name,
            // "link" and the encoded URL.
            if (downloadSuccess) {
                TestAdapter testAdapter = new TestAdapter(
                        com.ObdeDor.DiscoursesAudio.this);
                testAdapter.createDatabase();
                testAdapter.open();

                if (testAdapter.SaveDownload(NameOfFile.get(Integer.parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(downloadlistsize)))
                        + "subfolder"
                        + subFolderName
                        + "link"
                        + downloadURL)) {
                    Log.d("Download",
                            "Download File Successfully Saved.");
                }

                testAdapter.close();
            }

            // Advances to the next checked position; for checked positions "3" and "7" the first
            // task fetches MP3URL[3], the second MP3URL[7], and then the counter, now 2, equals
            // the list size.
            downloadlistsize++;

            // Starts the next download while more checked positions remain; otherwise the counter
            // goes back to 0 for the next download tap.
            if (DiscourceMusicAdapter.checkCheckedPosition.size() > downloadlistsize) {
                new DownloadFileFromURL().execute(MP3URL.get(Integer
                        .parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(downloadlistsize))));
                Log.d("URL to download", MP3URL.get(Integer
                        .parseInt(DiscourceMusicAdapter.checkCheckedPosition.get(downloadlistsize))));
            } else {
                downloadlistsize = 0;
                try {

                    // Wrapped in a catch because dismissDialog throws when no dialog with that id
                    // is managed.
                    dismissDialog(progress_bar_type);
                } catch (Exception e) {

                }

                if (discourcesList.size() > 0) {

                    // A new adapter redraws the list once the last file is done.
                    mDiscourcesAdapter = new DiscourceMusicAdapter(discoursesAudio, discourcesList, discoursesAudio);

                    discourses.setAdapter(mDiscourcesAdapter);
                }


            }

            // A toast is shown after every file, whether it worked or failed.
            Toast.makeText(
                    com.ObdeDor.DiscoursesAudio.this,
                    downloadingText,
                    Toast.LENGTH_LONG).show();
            System.out
                    .println("Download Complete!");

        }

    }

    /**
     * Sets the seek bar to the played percentage: 45,000 ms of 180,000 ms gives 0.25 * 100 = 25.
     */
    private static void primarySeekBarProgressUpdater() {
        try{
            // percentage of the track played so far
            seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));

            // Reschedules itself every 500 ms only while playing, so the loop ends by itself on
            // pause or completion.
            if (mediaPlayer.isPlaying()) {
                notification = new Runnable() {
                    public void run() {
                        primarySeekBarProgressUpdater();
                    }
                };

                handler.postDelayed(notification, 500);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap on the seek bar moves playback only while the track plays; otherwise the bar moves
        // alone.
        if (v.getId() == R.id.seekBar_audioPlay) {
            /*
             * The user just clicked the seekbar and the music already is
             * playing
             */
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // The length is split into 100 steps before multiplying: 180,000 ms gives 1,800 ms
                // per step, so progress 25 seeks to 45,000 ms.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100)
                        * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }

        // Returning false lets the SeekBar process the same touch, so its thumb and progress
        // follow the finger.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percentage is drawn as the seek bar's secondary progress; 100 is clamped to
        // the maximum of 99.
        seekbar.setSecondaryProgress(percent);
    }

    public void DisplayCustomNotification(String text, int position) {
        try {
            int icon = R.drawable.android_notification_icon;

            long when = System.currentTimeMillis();

            // The legacy Notification is used as it is below Android O; from O on it is replaced
            // by one from NotificationCompat that keeps the same custom content view.
            mnotification = new Notification(icon, "Christian Resources", when);

            mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            contentView = new RemoteViews(getPackageName(),
                    R.layout.custom_notification);

            contentView.setImageViewResource(R.id.image, R.drawable.app_logo);

            contentView.setTextViewText(R.id.title, text);

            // The second line is the file name at the given index without ".mp3", so position must
            // be a valid index into NameOfFile.
            contentView.setTextViewText(R.id.text, NameOfFile.get(position).replace(".mp3", ""));

            contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
            mnotification.contentView = contentView;

            Intent notificationIntent = new Intent(this,
                    com.ObdeDor.DiscoursesAudio.class);
            // REORDER_TO_FRONT brings an existing instance of this activity forward when the
            // notification is tapped instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            mnotification.contentIntent = contentIntent;
            // No-clear and ongoing keep the notification in place while a track is loaded;
            // cancelNotification is what removes it.
            mnotification.flags |= Notification.FLAG_NO_CLEAR;
            mnotification.flags |= Notification.FLAG_ONGOING_EVENT;
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only if no channel with this id exists yet; low
                // importance, no vibration and no sound keep track changes quiet.
                if (mNotificationManager.getNotificationChannel("my_package_channel_1") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel(
                            "my_package_channel_1", "my_package_channel",
                            NotificationManager.IMPORTANCE_LOW);

                    notificationChannel
                            .setDescription("my_package_first_channel");
                    notificationChannel.enableVibration(false);
                    notificationChannel.setSound(null, null);

                    mNotificationManager
                            .createNotificationChannel(notificationChannel);
                }
                NotificationCompat.Builder notibuilder = new NotificationCompat.Builder(
                        this, "my_package_channel_1");
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.setBigContentTitle(getString(R.string.app_name));
                bigTextStyle.bigText(NameOfFile.get(position).replace(".mp3", ""));
                notibuilder.setContentTitle(text);
                notibuilder.setContentText(NameOfFile.get(position).replace(".mp3", ""));
                notibuilder.setSmallIcon(R.drawable.android_notification_icon);
                notibuilder.setContentIntent(contentIntent);
                notibuilder.setOngoing(true);

                mnotification = notibuilder.build();
                mnotification.contentView = contentView;
                // From O on the play button in the custom view sends an explicit broadcast to
                // NotificationBroadcastReceiver; below O, setListeners sends an implicit one.
                setOrioAboveListeners(mnotification.contentView);

                // Builds the notification and issues it.

                mNotificationManager.notify(1, mnotification);
            } else {
                setListeners(contentView);
                mNotificationManager.notify(1, mnotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListeners(RemoteViews view) {

        // Implicit broadcast with the "player" extra set to "isplaying", sent when the isplaying
        // image in the notification is tapped.
        Intent radio_play = new Intent(
                "com.example.localnotificationpoc.isplaying");
        radio_play.putExtra("player", "isplaying");
        // Request code 100 with FLAG_UPDATE_CURRENT updates the same PendingIntent each time
        // instead of adding new ones.
        PendingIntent pendingplay = PendingIntent.getBroadcast(this,
                100, radio_play, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.isplaying, pendingplay);

    }

    public void setOrioAboveListeners(RemoteViews view) {

        Intent intent = new Intent(this, com.ObdeDor.DiscoursesAudio.class);
        intent.setAction("com.example.localnotificationpoc.isplaying");
        // setComponent names NotificationBroadcastReceiver, so the broadcast is addressed to that
        // receiver rather than to any receiver of the action.
        intent.setComponent(new ComponentName(this.getPackageName(),
                NotificationBroadcastReceiver.class.getName()));
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this,
                100, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.isplaying, pendingSwitchIntent);

    }

    void sendingshareIntent() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Audio Sermon");
        // The selected links are followed by blank lines and the app-wide link from
        // Validator.shareLink.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLinks + "\n \n \n" + Validator.shareLink);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // notifyId is not used; cancelAll clears every notification this app has posted.
        nMgr.cancelAll();
    }

    /**
     * Sets the data source and prepares the player off the main thread, because prepare() blocks
     * until the stream can be read. doInBackground returns true only when prepare succeeds.
     * Failures in setDataSource or prepare are printed.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    "Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean prepared = false;
            try {
                // Each track gets a fresh MediaPlayer in the static field. Any reference saved
                // earlier now points at the old, released instance.
                MediaPlayer previousPlayer = mediaPlayer;
                mediaPlayer = new MediaPlayer();
                if (previousPlayer != null) {
                    previousPlayer.release();
                }
                // Registered again on each new player so buffering progress keeps reaching the
                // seek bar.
                mediaPlayer.setOnBufferingUpdateListener(com.ObdeDor.DiscoursesAudio.this);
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
                mediaPlayer.prepare();
                prepared = true;
                // Shows a "Buffering..." toast on the main thread once preparation has succeeded.
                publishProgress(1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d("Now Start Playing Music", "Now Start Playing Music");
                }
            });

            return prepared;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (values[0] == 1) {
                Toast.makeText(com.ObdeDor.DiscoursesAudio.this, "Buffering...",
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The loading dialog closes in both cases; on failure the user only gets a log entry.
            mProgressDialog.dismiss();
            if (result) {
                // Stored before any seek-bar math, because primarySeekBarProgressUpdater and
                // onTouch divide by it.
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

                Log.d("Result is true", "Result is true");
                mediaPlayer.start();

                // The notification reads position, which discoursesFolder3 or the completion
                // listener has already set for this track.
                DisplayCustomNotification("Christian Resources", position);

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);

                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();

                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    endTimeField.setText(String
                            .format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours((long) finalTime),
                                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime)
                                            - TimeUnit.HOURS
                                            .toMinutes(TimeUnit.MILLISECONDS
                                                    .toHours((long) finalTime)),
                                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                            - TimeUnit.MINUTES
                                            .toSeconds(TimeUnit.MILLISECONDS
                                                    .toMinutes((long) finalTime))));
                    // In the hour format the seconds are the total seconds minus whole minutes
                    // times 60, which gives the same value as the minute-based form used
                    // elsewhere.
                    startTimeField.setText(String
                            .format("%02d:%02d:%02d",
                                    TimeUnit.MILLISECONDS.toHours((long) startTime),
                                    TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                            - TimeUnit.HOURS
                                            .toMinutes(TimeUnit.MILLISECONDS
                                                    .toHours((long) startTime)),
                                    TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                            - TimeUnit.MILLISECONDS
                                            .toMinutes((long) startTime) * 60));
                } else {
                    endTimeField.setText(String
                            .format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                                    TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                            - TimeUnit.MINUTES
                                            .toSeconds(TimeUnit.MILLISECONDS
                                                    .toMinutes((long) finalTime))));
                    startTimeField.setText(String
                            .format("%02d:%02d",
                                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                                    TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                            - TimeUnit.MINUTES
                                            .toSeconds(TimeUnit.MILLISECONDS
                                                    .toMinutes((long) startTime))));
                }

                // Any running time loop is removed first, so only one UpdateSongTime repeats per
                // track.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                Log.d("Result is false", "Result is false");
            }

            // Cancels the seek-bar update still pending from the last track before starting a new
            // loop; runs whether or not preparation succeeded.
            handler.removeCallbacks(notification);

            primarySeekBarProgressUpdater();

            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d("One", "One music has been done: Play next");

                    try {
                        // The next row is the stored index plus one, so it works from the last
                        // index saved, whether a tap or an earlier completion saved it.
                        int musican_position = SharedPreferencesHandler.getIntValues(com.ObdeDor.DiscoursesAudio.this,
                                "music_file_discource");

                        // The finished row's highlight is removed in the adapter and the next
                        // row's is set.
                        mDiscourcesAdapter.setRelativePositionArray(
                                musican_position, false);

                        // On the last row this lookup throws before the size check below is
                        // reached; the catch prints it and playback stops.
                        String url = discourcesList.get(musican_position + 1).getLink();

                        position = musican_position + 1;

                        if (position == discourcesList.size())
                            return;

                        mDiscourcesAdapter.setRelativePositionArray(position,
                                true);

                        audio_name.setText(discourcesList.get(position)
                                .getFolder());

                        mDiscourcesAdapter.notifyDataSetChanged();

                        // Here the notification title is the next raw file name rather than the
                        // app title; unlike a tap, no recent entry is saved and resetSeekBar is
                        // not called.
                        DisplayCustomNotification(NameOfFile.get(musican_position + 1),
                                position);

                        // The new index is stored before loading, so the next completion continues
                        // from it.
                        SharedPreferencesHandler.setIntValues(com.ObdeDor.DiscoursesAudio.this,
                                "music_file_discource", musican_position + 1);

                        startMusic(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Shows the paused state while the next track loads; its onPostExecute
                    // switches back to the pause button once playback starts.
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    class getaudioFiles extends AsyncTask<Void, Void, Void> {
        String url;
        String result;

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

            // API 22 and below use the HTTP form of the endpoint and newer versions the HTTPS
            // form; folderName and subFolderName are appended without encoding.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                url = getResources().getString(R.string.api_sermons_level3_http) + folderName + "&subfolderName=" + subFolderName;
            } else {
                url = getResources().getString(R.string.api_sermons_level3_https) + folderName + "&subfolderName=" + subFolderName;
            }

            result = Webservices.ApiCallGet(url,
                    com.ObdeDor.DiscoursesAudio.this);

            JSONArray jsonarray;
            try {
                jsonarray = new JSONArray(result);

                // Each element's "audio", "link", "subfolder" and "time" values are read, and all
                // three lists get one entry per element in the same order.
                for (int i = 0; i < jsonarray.length(); i++) {
                    String folder = jsonarray.getJSONObject(i).getString(
                            "audio");
                    String pictureurl = jsonarray.getJSONObject(i).getString(
                            "link");
                    String descriptionurl = jsonarray.getJSONObject(i)
                            .getString("subfolder");
                    String mp3url = jsonarray.getJSONObject(i)
                            .getString("time");
                    MP3URL.add(pictureurl);
                    NameOfFile.add(folder + ".mp3");
                    // Only the display name has "&#039;" turned into an apostrophe. NameOfFile
                    // keeps the raw text, e.g. "Peter&#039;s Talk.mp3".
                    discourcesList.add(new DiscoursesFolder3(folder.replace(
                            "&#039;", "'"), pictureurl, descriptionurl, mp3url));
                }
                Log.d("Size of list: ", discourcesList.size() + "");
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
            // The adapter is created only when at least one row was parsed, so an empty or failed
            // response leaves the list blank.
            if (discourcesList.size() > 0) {
                mDiscourcesAdapter = new DiscourceMusicAdapter(
                        com.ObdeDor.DiscoursesAudio.this, discourcesList,
                        discoursesAudio);
                discourses.setAdapter(mDiscourcesAdapter);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // The download restarts with the stored URL when this result arrives for request code 100;
        // other request codes are ignored.
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            if (grantResults.length > 1 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission(downloadingURL);
            } else {
                Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
