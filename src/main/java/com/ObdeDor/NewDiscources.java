/*
 * Shows a list of audio sermons fetched as a JSON array from a web service, and plays, downloads,
 * shares or saves as favorites the items the user picks. The fetch task fills three parallel lists
 * (URLs, file names and data objects) that share one index, and every list action turns the
 * adapter's static newcheckCheckedPosition strings into indices into those lists. Playback goes
 * through one static MediaPlayer that is swapped for a fresh one whenever a track is chosen: a
 * background task prepares it, then starts it, posts an ongoing notification and starts handler
 * loops that refresh the time label and the seek bar. When a track finishes, the next list entry
 * is loaded, using the index kept in shared preferences under music_file_discource. Downloads run
 * one task per selected item, and each finished task starts the next one until the selection is
 * used up.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.ObdeDor.adapters.NewDiscourcesAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.interfaces.NewDiscourceInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.AudioSermonsData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;

import static com.ObdeDor.adapters.NewDiscourcesAdapter.newcheckCheckedPosition;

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

public class NewDiscources extends Activity implements NewDiscourceInterface, View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * The views, player and handler are static so that the static pausemusic, playmusic and
     * primarySeekBarProgressUpdater can reach them without an instance of the activity.
     */
    private static ImageView imgReverse;
    private static ImageView imgForward;
    /**
     * Duration of the current track, set after each prepare; the seek bar percentage and touch
     * seeking both divide by it, so it must belong to the same player that mediaPlayer refers to.
     */
    private static int mediaFileLengthInMilliseconds;
    /**
     * Runs the 500 ms seek bar loop; the runnable for that loop is kept in notification so that
     * the loop can be removed before a new one starts.
     */
    private static Handler handler = new Handler();
    public static int oneTimeOnly = 0;
    /**
     * Dialog id that showDialog and dismissDialog pass for downloads; onCreateDialog builds the
     * horizontal progress dialog for this value.
     */
    public static final int progress_bar_type = 0;
    private static Button playButton, pauseButton;
    private static SeekBar seekbar;
    /**
     * The only player this screen drives; the prepare task, resetSeekBar and a permanent audio
     * focus loss replace it with a new object instead of reusing it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The latest seek bar runnable; it is replaced on every pass of the loop, and the prepare task
     * removes it before it starts a new loop.
     */
    public static Runnable notification;
    public static NotificationManager mNotificationManager;
    public static Notification mnotification;
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    public TextView startTimeField, endTimeField;
    /**
     * Destination file of the download in progress, set by DownloadFileFromURL before it writes.
     */
    File pictureFile;
    public NotificationManager notificationmanager;
    public static RemoteViews contentView;
    LinearLayout favorite, recent, download, alldiscource;
    ImageView FavoriteIm, downloadIm, searchicon, shareicon;
    Button backButton;
    /**
     * URL of the first selected item, kept in a field so that the permission result handler can
     * start the same download later.
     */
    String searchstring,downloadingURL;
    /**
     * mprogressDialogue covers the list fetch; startMusic creates a new mProgressDialog for each
     * track load.
     */
    ProgressDialog mprogressDialogue,mProgressDialog;
    String folderName;
    TextView audio_name, title;
    /**
     * Main-thread handler that reposts UpdateSongTime every 100 ms.
     */
    private Handler myHandler = new Handler();
    Handler seekBarHandler;
    RelativeLayout rl_audioPlayer, rl_footer;
    AudioManager audioManager;
    AudioAttributes playbackAttributes;

    MediaPlayer mediaPlayer3;
    MediaPlayer mediaPlayer4;
    Context context;

    NewDiscourcesAdapter mNewDiscourcesAdapter;
    ListView discourses;
    NewDiscources newDiscources;

    /**
     * Filled by getnewsaudioFiles together with MP3URL and NameOfFile, one entry in each per JSON
     * item, so one adapter index picks the same sermon in all three lists.
     */
    ArrayList<NewDiscourcesData> mNewDiscources = new ArrayList<NewDiscourcesData>();
    ArrayList<String> MP3URL = new ArrayList<String>();
    ArrayList<String> NameOfFile = new ArrayList<String>();
    ArrayList<String> AddtoFavorite = new ArrayList<String>();
    ArrayList<String> AddtoDownloads = new ArrayList<String>();
    /**
     * Position inside newcheckCheckedPosition of the item being downloaded; each finished download
     * task increments it, and the last task resets it to 0.
     */
    int downloadlistsize = 0;
    String shareLinks = "";
    /**
     * Set only when a ringing call paused playback, so the idle call state resumes only playback
     * that this listener itself stopped.
     */
    boolean checkCallStatus = false;
    int id = 1;
    /**
     * List index of the current track; DisplayCustomNotification reads the notification text from
     * NameOfFile at this index.
     */
    int position;
    /**
     * Audio address with spaces escaped, written by startMusic and read by the background step of
     * the prepare task.
     */
    private String URL;
    /**
     * Registered with the focus request built in onCreate on Android O and later. A transient loss
     * pauses playback and a regain resumes it, while a permanent loss releases the player and
     * leaves a new, unprepared one in the field.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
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
    Integer NOTIFICATION_ID = 100;
    ArrayList<String> musicPlayerURL = new ArrayList<String>();
    /**
     * Millisecond position saved by pause and used by restartMedia; stopMedia sets it back to 0.
     */
    private int playbackPosition = 0;
    /**
     * Elapsed and total time in milliseconds, kept as doubles and cast to long for TimeUnit
     * formatting.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Set to 0 when a track is chosen and to 1 by resetSeekBar.
     */
    int flag = 0;
    Calendar now = Calendar.getInstance();
    /**
     * Default feed address; onCreate overwrites it from the intent extras.
     */
    String Url = "https://m.sermonhub.example/webservices/cr/sermons_new.php";
    SharedPreferences _prefs = null;
    Context _context = NewDiscources.this;
    String languageCode="";
    AudioSermonsData audioSermonsData=null;
    /**
     * Refreshes the elapsed-time label from the player and reposts itself every 100 ms. An hour
     * field appears only when the whole track is an hour or longer: 3725000 ms shows 01:02:05 (1
     * h, 62-60 min, 3725-3720 s), while 125000 ms in a short track shows 02:05. Any exception
     * skips the repost, which ends the loop.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    startTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) startTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                } else {
                    startTimeField.setText(String.format("%02d:%02d",

                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                }
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private boolean sentToSettings = false;
    /**
     * Pauses on an incoming ring and resumes on idle only if it did the pausing; it is registered
     * and unregistered in onCreate and onDestroy.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //Incoming call: Pause music
                Log.d("Call is ringing:", "Call is ringing:");
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    checkCallStatus = true;
                }

            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //Not in call: Play music
                Log.d("Call is idle:", "Call is idle:");
                if (mediaPlayer != null && checkCallStatus == true) {
                    mediaPlayer.start();
                    checkCallStatus = false;
                }

            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private SharedPreferences permissionStatus;
    private ProgressDialog pDialog;

    /**
     * Setup order matters: preferences, then views, then language, then feed URL, player, audio
     * focus, list fetch and click handlers, then the call-state listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discource_folder);
        // _prefs has to be loaded before setLanguage reads the saved language from it.
        _prefs = Utilities.getSharedPreferences(_context);

        // initView must run first: it sets newDiscources, which the connection check and the
        // adapters use, and it binds the seek bar and the buttons used below.
        initView();

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        setLanguage();

        // The language code selects the AudioSermonsData whose searchUrl the search dialog passes
        // on.
        audioSermonsData= AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(languageCode));

        // This title stays only when the caller supplies a usable URL extra; every fallback below
        // changes it to "New Sermons".
        title.setText("Most Popular");

        try {
            // The caller's URL extra takes precedence; getStringExtra returns null when the extra
            // is absent, and the check below turns that into the default feed.
            Url = getIntent().getStringExtra("URL");
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT <= 22) {
                Url = "http://m.sermonhub.example/webservices/cr/sermons_new.php";
            } else {
                Url = "https://m.sermonhub.example/webservices/cr/sermons_new.php";
            }
            Url = "https://m.sermonhub.example/webservices/cr/sermons_new.php";
            title.setText("New Sermons");
        }
        // A missing, empty or literal "null" URL falls back to the default feed, using http on API
        // 22 and below and https on later versions.
        if (Url == null || (Url.equals("")) || (Url.equalsIgnoreCase("null"))) {
            if (Build.VERSION.SDK_INT <= 22) {
                Url = "http://m.sermonhub.example/webservices/cr/sermons_new.php";
            } else {
                Url = "https://m.sermonhub.example/webservices/cr/sermons_new.php";
            }
            title.setText("New Sermons");
        }
        // A newUrl extra overrides whatever was chosen above by appending its value to the service
        // folder path.
        if (null != getIntent().getStringExtra("newUrl")) {
            if (Build.VERSION.SDK_INT <= 22) {
                Url = "http://m.sermonhub.example/webservices/cr/" + getIntent().getStringExtra("newUrl");
            } else {
                Url = "https://m.sermonhub.example/webservices/cr/" + getIntent().getStringExtra("newUrl");
            }
            title.setText("New Sermons");
        }

        // The updater writes percentages from 0 to 100 into a bar whose maximum is 99, so the bar
        // already appears full at 99 percent.
        seekbar.setMax(99); // Your can see seekbar in layout
        seekbar.setOnTouchListener(this);

        // A player exists from the start, so the play, pause and skip handlers have an object to
        // act on before any track has been chosen.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested only on Android O and later; older versions play without
        // registering the focus listener.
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
            audioManager.requestAudioFocus(focusRequest);
        }

        // Without a connection the list is never fetched and stays empty, and no message is shown.
        if (Validator.hasConnection(newDiscources)) {
            new getnewsaudioFiles().execute();
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Playback is stopped and the notification removed before the screen closes, so no
                // audio keeps playing behind it.
                resetSeekBar();
                cancelNotification(NewDiscources.this, 1);
                NewDiscources.this.finish();

            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playmusic();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    pausemusic();
                }
            }
        });


        // Skips ahead 30 seconds, working in whole seconds. For a 600000 ms track at 125400 ms:
        // 125 s, 125000 < 570000, so it seeks to 155000 ms; the 400 ms remainder is dropped.
        // Within 30 s of the end it seeks to the duration.
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int maxDuration = mediaPlayer.getDuration();
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    if (currentPositon * 1000 < maxDuration - 30000) {
                        currentPositon = currentPositon + 30;
                        currentPositon = currentPositon * 1000;
                    } else {
                        currentPositon = maxDuration;
                    }
                    mediaPlayer.seekTo(currentPositon);
                }
            }
        });

        // Skips back 30 seconds in whole seconds: at 45 s it seeks to 15000 ms, and at 30 s or
        // less it seeks to 0.
        imgReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    if (currentPositon > 30) {
                        currentPositon = currentPositon - 30;
                        currentPositon = currentPositon * 1000;
                    } else {
                        currentPositon = 0;
                    }
                    mediaPlayer.seekTo(currentPositon);
                }
            }
        });

        // Opens the home screen without finishing this one, after stopping playback and clearing
        // the notification.
        alldiscource.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                startActivity(new Intent(NewDiscources.this, HomeScreen.class));
                cancelNotification(NewDiscources.this, 1);
                resetSeekBar();

            }
        });

        downloadIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only the first selection is passed here; DownloadFileFromURL.onPostExecute
                // starts the downloads for the remaining selected entries one after another.
                if (newcheckCheckedPosition.size() > 0) {

                    downloadingURL = MP3URL.get(Integer.parseInt(newcheckCheckedPosition.get(0)));
                    Log.d("URL to download", downloadingURL);
                    proceedAfterPermission(downloadingURL);
                } else {
                    Validator.displayErrorAlert("Please select first any audio files and then add them to Favorites or Downloads", NewDiscources.this);
                }
            }
        });

        FavoriteIm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves every selected entry as one favorite row, opening and closing the database
                // around the loop.
                if (newcheckCheckedPosition.size() > 0) {
                    TestAdapter mDbHelper = new TestAdapter(NewDiscources.this);
                    mDbHelper.createDatabase();
                    mDbHelper.open();
                    ProgressDialog progressDialogue = new ProgressDialog(NewDiscources.this);
                    progressDialogue.setMessage("Saving favorite...");
                    progressDialogue.setCancelable(false);
                    progressDialogue.show();
                    for (int i = 0; i < newcheckCheckedPosition.size(); i++) {
                        // Each favorite is stored as one string: file name, "subfolder",
                        // subfolder, " link", audio URL.
                        mDbHelper.SaveFavorite(NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(i))) + "subfolder" + mNewDiscources.get(Integer.parseInt(newcheckCheckedPosition.get(i))).getSubfolder() + " link" + MP3URL.get(Integer.parseInt(newcheckCheckedPosition.get(i))));
                    }
                    progressDialogue.dismiss();
                    mDbHelper.close();
                    new AlertDialog.Builder(NewDiscources.this)
                            .setTitle("Success")
                            .setMessage("Audio added to favorite successfully")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The adapter is rebuilt from the same data after the user
                                    // confirms.
                                    if (mNewDiscources.size() > 0) {
                                        mNewDiscourcesAdapter = new NewDiscourcesAdapter(newDiscources, mNewDiscources, newDiscources);
                                        discourses.setAdapter(mNewDiscourcesAdapter);
                                    }
                                }
                            })
                            .show();
                } else {
                    Validator.displayErrorAlert("Please select first any audio files and then add them to Favorites or Downloads.", NewDiscources.this);
                }
            }
        });

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorites screen opens only when the database holds at least one favorite;
                // otherwise an alert is shown.
                if (getFavoriteList()) {
                    startActivity(new Intent(NewDiscources.this, Favorites.class).putExtra("FvrtOrDown", "Favorite"));
                    cancelNotification(NewDiscources.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your favorite.", NewDiscources.this);
                }
            }
        });

        shareicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newcheckCheckedPosition.size() > 0) {
                    shareLinks = "";
                    for (int i = 0; i < newcheckCheckedPosition.size(); i++) {
                        // One line per selected sermon is built from a share page address with
                        // link, audio and folder parameters; only spaces are escaped (to %20), and
                        // no other characters are.
                        shareLinks = shareLinks + "Audio sermon: " + NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(i))) + " - https://sermonhub.example/cr-sermons-new/?link=" + MP3URL.get(Integer.parseInt(newcheckCheckedPosition.get(i))).replace(" ", "%20") + "&audio=" + NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(i))).replace(" ", "%20") + "&folder=" + mNewDiscources.get(Integer.parseInt(newcheckCheckedPosition.get(i))).getSubfolder().replace(" ", "%20") + "\n\n";
                    }
                    Log.d("shareLinks", shareLinks);
                    sendingshareIntent();
                } else {
                    Validator.displayErrorAlert("Please select any sermons to share.", NewDiscources.this);
                }
            }
        });
        searchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a dialog with a full-size text field, shows it, focuses the field and
                // forces the soft keyboard open.
                AlertDialog.Builder alert = new AlertDialog.Builder(NewDiscources.this);

                alert.setTitle("Search for Sermons");
                alert.setMessage("Search by keywords, topic, or speaker. Ex: Morlan, Love God, Jon Rell, David kingdom ...  Not case sensitive");
                final EditText input = new EditText(NewDiscources.this);
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                LinearLayout.LayoutParams.FILL_PARENT);
                input.setLayoutParams(lp);
                alert.setView(input);

                alert.setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        searchstring = input.getText().toString();
                        // An empty query only shows a toast; any other text opens SearchClass with
                        // the query and the language-specific search URL.
                        if (searchstring.equals("")) {
                            Validator.displayToast("Please enter some keyword to search.", NewDiscources.this);
                        } else {
                            startActivity(new Intent(NewDiscources.this, SearchClass.class).putExtra("searchstring", searchstring).putExtra("searchUrl", audioSermonsData.searchUrl));
                        }
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel hides the keyboard that was forced open when the dialog was
                        // shown.
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.cancel();
                    }
                });

                alert.show();
                input.requestFocus();

                InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });

        download.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (getDownloadList()) {
                    startActivity(new Intent(NewDiscources.this, Favorites.class).putExtra("FvrtOrDown", "Download"));
                    cancelNotification(NewDiscources.this, 1);
                    resetSeekBar();
                } else {
                    Validator.displayErrorAlert("No audio files added in your download.", NewDiscources.this);
                }
            }
        });

        recent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Playback is stopped before the history screen opens; failures while stopping are
                // printed and do not block the navigation.
                if (getRecentList()) {
                    try {
                        resetSeekBar();
                        cancelNotification(NewDiscources.this, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startActivity(new Intent(NewDiscources.this, RecentFiles.class).putExtra("recent", "recent"));
                } else {
                    Validator.displayErrorAlert("No audio files added in your history.", NewDiscources.this);
                }
            }
        });

        // On API 31 and later the call listener is registered only if READ_PHONE_STATE is already
        // granted; earlier versions register it unconditionally.
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //no permission granted
            } else {
                TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } else {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }
    /**
     * Starts the download chain. The task opens the given URL but takes its file name from the
     * selection at downloadlistsize, so the two must refer to the same entry.
     */
    private void proceedAfterPermission(String URL) {
        new DownloadFileFromURL().execute(URL);
    }

    /**
     * Opens the database only to count rows, closing both the cursor and the helper before
     * returning true when there is at least one row; getFavoriteList and getDownloadList differ
     * only in their query.
     */
    boolean getRecentList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor cursor = mDbHelper.getRecent();
        int count = cursor.getCount();
        cursor.close();
        mDbHelper.close();
        return count > 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the elapsed-time loop, then unregisters the call listener under the same
        // permission rule used to register it.
        myHandler.removeCallbacks(UpdateSongTime);
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                //no permission granted
            } else {
                TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (mgr != null) {
                    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } else {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (mgr != null) {
                mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stops playback and removes the notification after the default back handling finishes the
        // activity.
        super.onBackPressed();
        cancelNotification(this, 1);
        resetSeekBar();
    }

    boolean getFavoriteList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor cursor = mDbHelper.getFavorite();
        int count = cursor.getCount();
        cursor.close();
        mDbHelper.close();
        return count > 0;
    }

    boolean getDownloadList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor cursor = mDbHelper.getDownload();
        int count = cursor.getCount();
        cursor.close();
        mDbHelper.close();
        return count > 0;
    }
    /**
     * Maps the saved language name to a code when the name appears in the audio sermon language
     * list. Each non-matching pass writes ENG, so only a match, which also ends the loop, leaves
     * another code. No saved name gives ENG directly.
     */
    private void setLanguage(){
        if(_prefs.getString("selected_language", null)!=null){
            String[] lang= LanguageManager.getAudioSermonsLanguagesList();
            for(int x=0;x<lang.length;x++){
                if(lang[x].equals(_prefs.getString("selected_language", null))){
                    languageCode= LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
                    break;
                }
                languageCode="ENG";
            }
        }
        else{
            languageCode="ENG";
        }
    }

    /**
     * Binds the views and stores this activity in newDiscources, which the adapters and the
     * connection check take as their context.
     */
    void initView() {

        newDiscources = this;
        title = (TextView) findViewById(R.id.title);
        audio_name = (TextView) findViewById(R.id.audio_name);
        audio_name.setSelected(true);
        mprogressDialogue = new ProgressDialog(newDiscources);
        discourses = (ListView) findViewById(R.id.listview_audio_discourses);
        recent = (LinearLayout) findViewById(R.id.recent);
        rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_audioDisc_footerView);
        rl_footer.setVisibility(View.VISIBLE);
        startTimeField = (TextView) findViewById(R.id.tv_starting_time);
        endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay); // making seekbar
        playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton); // making play button
        pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton); // making pause button
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        mprogressDialogue = new ProgressDialog(newDiscources);
        alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
        favorite = (LinearLayout) findViewById(R.id.Favourites);
        download = (LinearLayout) findViewById(R.id.download);
        downloadIm = (ImageView) findViewById(R.id.downloadIM);
        FavoriteIm = (ImageView) findViewById(R.id.starIM);
        shareicon = (ImageView) findViewById(R.id.shareicon);
        shareicon.setVisibility(View.VISIBLE);

        searchicon = (ImageView) findViewById(R.id.searchicon);
        searchicon.setVisibility(View.VISIBLE);

        imgReverse = (ImageView) findViewById(R.id.imgReverse);
        imgForward = (ImageView) findViewById(R.id.imgForward);

    }

    /**
     * Called by the list adapter when an item is tapped; the size argument is the tapped item's
     * list index. PDF links open in an external viewer, and anything else is played as audio.
     */
    @Override
    public void newDiscourceInterface(NewDiscourcesData value, int size, TextView textView) {
        if (value.getLink().toLowerCase().contains(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(value.getLink()));
            startActivity(intent);
        } else {

            // Kept so that the notification shows this item's file name.
            position = size;

            if (textView != null) {
                textView.setTextColor(Color.RED);
                // Style 3 is bold italic, which marks the tapped row.
                textView.setTypeface(Typeface.SANS_SERIF, 3);
            }

            Log.d("Audio link:", value.getLink());
            if (Validator.hasConnection(NewDiscources.this)) {
                // The old player is stopped and replaced before loading, so two tracks never play
                // from this screen at once.
                resetSeekBar();
                rl_audioPlayer.setVisibility(View.VISIBLE);
                flag = 0;
                TestAdapter mDbHelper = new TestAdapter(NewDiscources.this);
                mDbHelper.createDatabase();
                mDbHelper.open();
                audio_name.setText(value.getAudio());

                // Each history row is stored as: audio name, " - ", subfolder, " link", URL.
                if (mDbHelper.SaveRecent(value.getAudio() + " - " + value.getSubfolder() + " link" + value.getLink())) {
                    Log.d("Data Saved Successfully", "Data Saved Successfully");
                } else {
                    Log.d("Data Not Saved Successfully", "Data Not Saved Successfully");
                }
                mDbHelper.close();

                // The completion listener reads this saved index to find the next track.
                SharedPreferencesHandler.setIntValues(NewDiscources.this, "music_file_discource", size);

                startMusic(value.getLink());
            } else {
                Validator.displayErrorAlert("Please enable your internet.", NewDiscources.this);
            }
        }
    }


    /**
     * Escapes spaces (a link with one space becomes one with %20 in its place) and hands
     * preparation to a background task, so the network prepare does not block the UI thread.
     */
    public void startMusic(String audioURL) {

        try {

            URL = audioURL.replace(" ", "%20");
            Log.d("URL:", URL);
            mProgressDialog = new ProgressDialog(NewDiscources.this);

            new checkifPlayerReadyToPlay().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves mediaPlayer null; handlers that check for null (skip buttons, call listener,
     * resetSeekBar) then do nothing.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays a raw resource once on its own player, separate from the sermon player, and releases
     * it on completion.
     */
    public void startButtonClickMusic(Context context, int value) {
        mediaPlayer3 = MediaPlayer.create(context, value);
        mediaPlayer3.setLooping(false);
        mediaPlayer3.start();
        mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

    /**
     * Prepares the sermon stream off the main thread, then starts playback and the UI refresh
     * loops on the main thread.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            if (mProgressDialog != null)
                mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean prepared = false;

            try {
                // A new player is put into the field before the old one is released, so the field
                // never refers to a released player during the swap.
                MediaPlayer previousPlayer = mediaPlayer;
                mediaPlayer = new MediaPlayer();
                if (previousPlayer != null) {
                    previousPlayer.release();
                }
                mediaPlayer.setOnBufferingUpdateListener(NewDiscources.this);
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
                // prepare blocks until the stream can play; that is why it runs in doInBackground.
                // On failure prepared stays false.
                mediaPlayer.prepare();
                prepared = true;
                // Progress value 1 signals a successful prepare, and onProgressUpdate shows a
                // toast for it.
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
            // The result is false if setDataSource or prepare threw; those errors show only as
            // stack traces.
            return prepared;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(values[0]==1){
                Toast.makeText(NewDiscources.this, "Buffering...", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // The duration is read whether or not prepare succeeded, and the seek bar math divides
            // by this value.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            if (result == true) {
                Log.d("Result is true", "Result is true");
                mediaPlayer.start();
                // The ongoing notification is posted only after playback has actually started.
                DisplayCustomNotification("Christian Resources", position);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);

                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    endTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) finalTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) finalTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    startTimeField.setText(String.format("%02d:%02d:%02d",

                            TimeUnit.MILLISECONDS.toHours((long) startTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime)-TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))

                            ));
                } else {
                    endTimeField.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    startTimeField.setText(String.format("%02d:%02d",

                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));

                }

                // The old loop is removed before the new one is posted, so that only one
                // elapsed-time loop runs.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                Log.d("Result is false", "Result is false");
            }

            // The previous seek bar loop is removed; the new one reposts itself only while the
            // player is playing.
            handler.removeCallbacks(notification);
            primarySeekBarProgressUpdater();

            // When a track ends, the highlight moves to the next list entry, its name is shown,
            // the saved index is advanced and that entry is loaded. On the last entry no next
            // track starts.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.d("One music has been done: Play next", "One music has been done: Play next");
                    try {
                        int currentPosition = SharedPreferencesHandler.getIntValues(NewDiscources.this, "music_file_discource");
                        // Clears the highlight of the finished row before the next row is marked.
                        mNewDiscourcesAdapter.setRelativePositionArray(currentPosition, false);
                        String NewqUrl = mNewDiscources.get(currentPosition + 1).getLink();

                        position = currentPosition + 1;

                        if (position == mNewDiscources.size()) {
                            return;
                        }

                        mNewDiscourcesAdapter.setRelativePositionArray(position, true);
                        audio_name.setText(mNewDiscources.get(position).getAudio());

                        mNewDiscourcesAdapter.notifyDataSetChanged();
                        SharedPreferencesHandler.setIntValues(NewDiscources.this, "music_file_discource", currentPosition + 1);
                        startMusic(NewqUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Stops the player and forgets the saved position, so restartMedia would begin from 0.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackPosition = 0;
        }
    }

    /**
     * Seeks to the position saved by pause and resumes; it does nothing while the player is
     * already playing.
     */
    public void restartMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(playbackPosition);
            mediaPlayer.start();
        }
    }

    /**
     * Saves the position before pausing so that restartMedia can resume from it.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list when the screen returns, so rows reflect changes made on other
        // screens.
        if (null != mNewDiscourcesAdapter) {
            mNewDiscourcesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Releases the player but keeps the reference in mediaPlayer; release errors are printed.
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

    private void playAudio(String url) throws Exception {
        killMediaPlayer();

        mediaPlayer.start();
    }

    /**
     * Static so it can be called without an instance; it pauses playback and shows the play button
     * in place of the pause button.
     */
    public static void pausemusic() {

        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }
    /*
      Call start media when play button is clicked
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


    /**
     * Stops playback, clears the times and labels, swaps the buttons and puts a fresh player in
     * place of the old one, then releases other screens' players if they are playing. It does
     * nothing when mediaPlayer is null.
     */
    private void resetSeekBar() {
        if (mediaPlayer != null) {
            try {
                Log.e("m in reset seek bar method::-", "Yeaaah");

                flag = 1;
                mediaPlayer.stop();
                startTime = 0;
                finalTime = 0;
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                startTimeField.setText("");
                endTimeField.setText("");

                // The player is stopped, reset and released before the field is replaced by a
                // fresh player, so the next track starts from a clean object.
                mediaPlayer.reset();
                mediaPlayer.release();


                mediaPlayer = new MediaPlayer();
                checkIfOtherFileIsPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.setMax(100);

                pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Sets the bar to the played percentage: 90000 ms of 360000 gives 0.25*100 = 25. While the
     * player is playing it reposts itself after 500 ms; once playback stops, the loop ends until
     * playmusic or a new track starts it again.
     */
    private static void primarySeekBarProgressUpdater() {
        try {
            seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100)); // This math construction give a percentage of "was playing"/"song length"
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
     * Seeks only while playing, converting the percentage back to milliseconds: a 360000 ms track
     * at progress 25 gives (360000/100)*25 = 90000 ms. The integer division drops the remainder of
     * the length.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
          Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position
         */
        if (v.getId() == R.id.seekBar_audioPlay) {
            /* Setting progress of a seekBar during any user interaction with it (change position of playback). */
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch itself, so its thumb still moves.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekbar.setSecondaryProgress(percent);
    }

    /**
     * Releases the static players of DiscoursesAudio, SearchClass and ResourceAudio, but only
     * those that are playing at that moment; errors from each are ignored on their own, so one
     * failure does not skip the others.
     */
    void checkIfOtherFileIsPlaying() {

        try {

            if (DiscoursesAudio.mediaPlayer != null) {
                try {
                    if (DiscoursesAudio.mediaPlayer.isPlaying())
                        DiscoursesAudio.mediaPlayer.release();
                } catch (Exception e) {

                }
            }

            if (SearchClass.mediaPlayer != null) {
                try {
                    if (SearchClass.mediaPlayer.isPlaying())
                        SearchClass.mediaPlayer.release();
                } catch (Exception e) {

                }
            }

            if (ResourceAudio.mediaPlayer != null) {
                try {
                    if (ResourceAudio.mediaPlayer.isPlaying())
                        ResourceAudio.mediaPlayer.release();
                } catch (Exception e) {

                }
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

    }



    /**
     * Posts the player notification under id 1 with a custom layout showing the title and the
     * current file name without ".mp3". On Android O and later, a channel-based notification built
     * with NotificationCompat replaces the legacy one built first.
     */
    public void DisplayCustomNotification(String Text, int position) {
        long when = System.currentTimeMillis();

        mnotification = new Notification(R.drawable.android_notification_icon, "Christian Resources", when);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
        contentView.setTextViewText(R.id.title, Text);
        contentView.setTextViewText(R.id.text, NameOfFile.get(position).replace(".mp3", ""));
        contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);


        mnotification.contentView = contentView;

        Intent notificationIntent = new Intent(this, NewDiscources.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The tap intent brings the existing activity to the front instead of stacking a new copy.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        mnotification.contentIntent = contentIntent;

        // In the legacy path these flags keep the notification from being swiped away; the O path
        // uses setOngoing for the same purpose.
        mnotification.flags |= Notification.FLAG_NO_CLEAR;
        mnotification.flags |= Notification.FLAG_ONGOING_EVENT;
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only once, with low importance and no sound or vibration, so
            // updates stay silent.
            if (mNotificationManager.getNotificationChannel("my_package_channel_1") == null) {
                NotificationChannel channel = new NotificationChannel("my_package_channel_1", "my_package_channel", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("my_package_first_channel");
                channel.enableVibration(false);
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_package_channel_1");
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.setBigContentTitle(getString(R.string.app_name));
            textStyle.bigText(NameOfFile.get(position).replace(".mp3", ""));
            builder.setContentTitle(Text);
            builder.setContentText(NameOfFile.get(position).replace(".mp3", ""));
            builder.setSmallIcon(R.drawable.android_notification_icon);
            builder.setContentIntent(contentIntent);
            builder.setOngoing(true);
            // The built notification replaces the legacy one, and the custom view is attached
            // again so that its pause icon and click target are kept.
            mnotification = builder.build();
            mnotification.contentView = contentView;
            setOrioAboveListeners(mnotification.contentView);
            // Id 1 is posted both here and in the legacy branch; cancelNotification clears it.
            mNotificationManager.notify(1, mnotification);
        } else {
            setListeners(contentView);
            mNotificationManager.notify(1, mnotification);
        }
    }

    /**
     * Legacy path: the pause icon sends an implicit broadcast with the isplaying action and the
     * extra player=isplaying, using request code 100.
     */
    public void setListeners(RemoteViews view) {

        Intent radio = new Intent("com.example.newdiscource.isplaying");
        radio.putExtra("player", "isplaying");
        PendingIntent pending_radio = PendingIntent.getBroadcast(this, 100, radio, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.isplaying, pending_radio);

    }

    /**
     * O and later path: the component set here overrides the activity class given to the
     * constructor, so the broadcast goes explicitly to NotificationBroadcastReceiver.
     */
    public void setOrioAboveListeners(RemoteViews view) {
        Intent radio = new Intent(this, NewDiscources.class);
        radio.setAction("com.example.newdiscource.isplaying");
        radio.setComponent(new ComponentName(getPackageName(), NotificationBroadcastReceiver.class.getName()));
        PendingIntent pending_radio = PendingIntent.getBroadcast(this, 100, radio, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);
        view.setOnClickPendingIntent(R.id.isplaying, pending_radio);

    }

    /**
     * Sends the links built by the share button plus Validator.shareLink as plain text through the
     * system share sheet.
     */
    void sendingshareIntent() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Audio Sermon");

        share.putExtra(Intent.EXTRA_TEXT, shareLinks + "\n \n \n" + Validator.shareLink);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Cancels every notification of the app; notifyId is not read.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancelAll();
    }

    /**
     * For request code 100 the handler restarts the download of downloadingURL or shows a denial
     * toast; other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            if (grantResults.length > 1 || grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission(downloadingURL);
            } else {
                Toast.makeText(this, "Permission is denied.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Downloads the sermon feed in the background and, once it is done, builds the list adapter on
     * the main thread.
     */
    class getnewsaudioFiles extends AsyncTask<Void, Void, Void> {
        String result;

        protected void onPreExecute() {
            super.onPreExecute();

            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            // Cancel only closes the dialog; the fetch continues and its result still fills the
            // list.
            mprogressDialogue.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            mprogressDialogue.show();


        }

        protected Void doInBackground(Void... arg0) {

            // ApiCallGet runs on the background thread, and its body is parsed as a JSON array of
            // objects.
            result = Webservices.ApiCallGet(Url, newDiscources);
            try {

                JSONArray jsonarray = new JSONArray(result);

                for (int i = 0; i < jsonarray.length(); i++) {

                    // A missing field throws JSONException, which ends the loop; items added
                    // before it stay, and they stay aligned because all three lists are appended
                    // only after the four fields have been read.
                    String subfolder = jsonarray.getJSONObject(i).getString("subfolder");
                    String audio = jsonarray.getJSONObject(i).getString("audio");
                    String link = jsonarray.getJSONObject(i).getString("link");
                    String time = jsonarray.getJSONObject(i).getString("time");


                    MP3URL.add(link);
                    // File names keep the raw audio text; only the display name below turns the
                    // &#039; entity into an apostrophe.
                    NameOfFile.add(audio + ".mp3");


                    mNewDiscources.add(new NewDiscourcesData(subfolder, audio.replace("&#039;", "\'"), link, time));


                }
                Log.d("Size of list: ", (mNewDiscources.size() + ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d("result", result);

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mprogressDialogue.dismiss();

            // An empty result leaves the list without an adapter.
            if (mNewDiscources.size() > 0) {
                mNewDiscourcesAdapter = new NewDiscourcesAdapter(newDiscources, mNewDiscources, newDiscources);
                discourses.setAdapter(mNewDiscourcesAdapter);
            }
        }


    }


    /**
     * Resolves name inside dir and rejects it when its canonical path leaves dir: a name such as
     * "../x.mp3" throws IOException. In the download task that exception marks the download as
     * failed.
     */
    private File fileInFolder(File dir, String name) throws IOException {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    // Download of File

    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Per-task state: the toast text, the escaped URL recorded in the database, and a flag
         * that the catch block clears.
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
            // Shows the progress dialog built by onCreateDialog.
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // Saves into a ChristianREs folder under BibleConstants.ROOT_FOLDER, creating it
                // if needed.
                File myDir = new File(BibleConstants.ROOT_FOLDER + "/ChristianREs");
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                // The file name comes from the selected entry's NameOfFile value, not from the
                // URL.
                pictureFile = fileInFolder(myDir, NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))));
                AddtoDownloads.add(NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))));
                // An existing file of the same name is deleted and written again.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }
                pictureFile.createNewFile();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(pictureFile);

                byte data[] = new byte[1024];

                long total = 0;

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
                // The streams are also closed on the failure path.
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

        @Override
        protected void onPostExecute(String file_url) {
            Log.d("List Size: ", newcheckCheckedPosition.size() + "");
            Log.d("downloadlistsize", downloadlistsize + "");
            // Only a successful download is recorded: file name, "subfolder", subfolder, "link",
            // escaped URL.
            if (downloadSuccess) {
                TestAdapter mDbHelper = new TestAdapter(NewDiscources.this);
                mDbHelper.createDatabase();
                mDbHelper.open();

                if (mDbHelper.SaveDownload(NameOfFile.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))) + "subfolder" + mNewDiscources.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))).getSubfolder() + "link" + downloadURL)) {
                    Log.d("Download File Successfully Saved.", "Download File Successfully Saved.");
                }
                mDbHelper.close();
            }


            // Moves to the next selection and starts a new task for it; after the last one the
            // counter returns to 0 and the dialog is closed.
            downloadlistsize = downloadlistsize + 1;
            if (newcheckCheckedPosition.size() > downloadlistsize) {
                new DownloadFileFromURL().execute(MP3URL.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))));
                Log.d("URL to download", MP3URL.get(Integer.parseInt(newcheckCheckedPosition.get(downloadlistsize))));

            } else {
                downloadlistsize = 0;
                try {

                    // Errors from closing the dialog are ignored.
                    dismissDialog(progress_bar_type);
                } catch (Exception e) {

                }

                if (mNewDiscources.size() > 0) {
                    mNewDiscourcesAdapter = new NewDiscourcesAdapter(newDiscources, mNewDiscources, newDiscources);
                    discourses.setAdapter(mNewDiscourcesAdapter);

                }
            }
            // A toast is shown after every item, whether it succeeded or failed.
            Toast.makeText(NewDiscources.this, downloadingText, Toast.LENGTH_LONG).show();
            System.out.println("Download Complete!");
        }
    }
}
