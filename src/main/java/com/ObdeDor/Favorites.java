/*
 * Shows one of four saved audio lists, picked by the "FvrtOrDown" intent extra, and plays the
 * chosen row. Each loader reads rows through TestAdapter and splits every stored string into
 * parallel lists that share one index: file name, display text, playback link and the raw row used
 * for deletion. A tap stores that index, resets the shared static MediaPlayer and runs
 * checkifPlayerReadyToPlay. That task prepares a local file or URL off the UI thread, then starts
 * playback, the notification, the time and seek bar updaters and a completion listener that
 * advances to the next row. Audio focus and call state changes pause or resume the same player.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.database.Utility;
import com.BrateRo.model.ResourceAudioData;
import com.ObdeDor.adapters.FavoriteAdapter;
import com.ObdeDor.adapters.RecentAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.interfaces.ResourceInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own seek bar touch listener and as the player's buffering listener. It is also the
 * ResourceInterface that RecentAdapter receives as its last constructor argument, so row link taps
 * arrive in resourceLink.
 */
public class Favorites extends Activity implements View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener, ResourceInterface {

    ListView favoritelist;
    /**
     * Name part of each row, the text before "link", for example "Grace.mp3subfolderSunday". The
     * player and the delete handler cut it at ".mp3" to build the local file path.
     */
    ArrayList<String> favoriteList = new ArrayList<String>();
    /**
     * Display strings of the form "name - second segment", copied into favouriteArray after each
     * load.
     */
    ArrayList<String> favoriteListforArray = new ArrayList<String>();
    /**
     * Playback link of each row, the text after "link"; the download loaders store it with spaces
     * replaced by %20.
     */
    ArrayList<String> favoriteAudio = new ArrayList<String>();
    /**
     * Raw stored row strings, passed unchanged to TestAdapter's delete methods, indexed like every
     * other row list.
     */
    ArrayList<String> ListToDelete = new ArrayList<String>();
    /**
     * Display strings handed to RecentAdapter and shown as the playing title by resourceLink;
     * index i here matches index i of every other row list.
     */
    ArrayList<String> favoriteAdapter = new ArrayList<String>();
    TextView title;
    ImageView delete, infoicon;
    ProgressDialog mprogressDialogue;
    /**
     * Static so the static pausemusic and playmusic can toggle them; initView reassigns them on
     * every create.
     */
    private static Button playButton, pauseButton;
    Button backButton;
    private static ImageView imgReverse, imgForward;

    public static int oneTimeOnly = 0;
    /**
     * Duration of the prepared track, set in onPostExecute and used as the divisor when converting
     * between seek bar percent and milliseconds.
     */
    private static int mediaFileLengthInMilliseconds;
    private int playbackPosition = 0;
    private double startTime = 0;
    private double finalTime = 0;

    /**
     * Runs the seek bar refresh chain of primarySeekBarProgressUpdater, while myHandler runs the
     * elapsed time label chain.
     */
    private static Handler handler = new Handler();
    /**
     * Latest self-rescheduling seek bar runnable, kept so onPostExecute can remove it before
     * starting a new chain.
     */
    public static Runnable notification;
    AudioManager audioManager;
    private Handler myHandler = new Handler();
    RecentAdapter mfavoriteAdapter;
    /**
     * Index of the playing row in all row lists; written on tap and on completion, and read by the
     * background task to pick the file.
     */
    int position;
    static public Notification mnotification;
    public static RemoteViews contentView;
    Context context;
    public NotificationManager notificationmanager;
    static public NotificationManager mNotificationManager;
    /**
     * Link of the row being started, with spaces encoded as %20; only the non-download modes use
     * it as the data source.
     */
    private String URL;
    // seekbar object
    private static SeekBar seekbar;
    // Media Player

    public static MediaPlayer mediaPlayer;
    /**
     * mediaPlayer3 plays short resource sounds in startButtonClickMusic on its own, so it never
     * replaces the main track's player.
     */
    MediaPlayer mediaPlayer3, mediaPlayer4;

    ProgressDialog mProgressDialog;
    RelativeLayout rl_audioPlayer;

    TextView audio_name;
    int flag = 0;
    boolean checkCallStatus = false;
    /**
     * Mode string from the intent extra. The player treats only "ResourceDownload" and "Download"
     * as local files and streams in every other mode.
     */
    String fvrtorDown;
    public TextView startTimeField, endTimeField;
    String linkToPlay;

    RelativeLayout rl_footer;
    private ArrayList<ResourceAudioData> audioDataList = new ArrayList<ResourceAudioData>();

    AudioAttributes playbackAttributes;
    String[] favouriteArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fovouritelist);
        // Views must be bound before seekbar is used on the next line and before any listener
        // below is attached.
        initView();
        seekbar.setMax(99); // It means 100% .0-99
        seekbar.setOnTouchListener(this);

        // A fresh player exists from the start, so the controls and resetSeekBar have an object
        // before the first row is tapped.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);

        // A missing extra leaves fvrtorDown null, and the equalsIgnoreCase calls below then throw.
        fvrtorDown = getIntent().getStringExtra("FvrtOrDown");
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // AudioFocusRequest exists only from API 26; older devices play without requesting focus,
        // so the focus listener is never registered there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener).build();
            audioManager.requestAudioFocus(focusRequest);
        }
        // Any exception inside a loader is printed, and the list then keeps whatever adapter it
        // had before.
        if (fvrtorDown.equalsIgnoreCase("Favorite")) {
            title.setText("Favorite Sermons");
            try {
                getFavoriteList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fvrtorDown.equalsIgnoreCase("ResourceFavorite")) {
            title.setText("Favorite Audio Resources");
            try {
                getResourceFavoriteList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fvrtorDown.equalsIgnoreCase("ResourceDownload")) {
            title.setText("Downloaded Audio Resources");
            try {
                getResourceDownloadList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            title.setText("Downloaded Sermons");
            try {
                getDownloadList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The player is released here only while it is playing; a paused player is left
                // for resetSeekBar to stop and replace.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // cancelNotification ignores the id and clears every notification the app has
                // posted.
                cancelNotification(Favorites.this, 1);
                resetSeekBar();
                finish();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playmusic();
            }
        });

        imgForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {
                    int fwdPos, currentPositon;
                    int duration = mediaPlayer.getDuration();
                    // The position is truncated to whole seconds before jumping 30 s. Example:
                    // duration 600000 ms and position 125400 ms give 125, and 125000 < 570000, so
                    // it seeks to 155000; at 580000 ms it seeks to the end instead.
                    currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);

                    if ((currentPositon * 1000) < duration - 30000) {
                        fwdPos = (currentPositon + 30) * 1000;
                    } else {
                        fwdPos = duration;
                    }
                    mediaPlayer.seekTo(fwdPos);
                }
            }
        });

        imgReverse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {
                    int rwdPos;
                    // Example: at 45 s it seeks to 15000 ms; at 30 s or less it seeks to the
                    // start.
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    if (currentPositon > 30) {
                        rwdPos = (currentPositon - 30) * 1000;
                    } else {
                        rwdPos = 0;
                    }
                    mediaPlayer.seekTo(rwdPos);
                }

            }
        });

        infoicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Favorites.this);
                builder.setTitle("Information").setMessage("If you want to remove an audio file from your " +
                        "Favorites or Downloads, simply check the audio files and press the delete button on top.")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausemusic();
                }
            }
        });

        favoritelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View arg1, int pos, long arg3) {

                // Download modes play local files and need no network; the other modes stream, so
                // a connection is checked first.
                if (fvrtorDown.equalsIgnoreCase("ResourceDownload")
                        || fvrtorDown.equalsIgnoreCase("Download")) {
                    resetSeekBar();
                    rl_audioPlayer.setVisibility(View.VISIBLE);
                    flag = 0;
                    // The index is saved in preferences because the completion listener reads it
                    // to find the track that just ended.
                    SharedPreferencesHandler.setIntValues(Favorites.this, "music_file_discource", pos);
                    Log.d("favoriteAudio", favoriteAudio.get(pos));
                    position = pos;
                    // Unlike resourceLink, this path leaves the audio_name text unchanged.
                    startMusic(favoriteAudio.get(pos));
                } else {
                    if (Validator.hasConnection(Favorites.this)) {
                        resetSeekBar();
                        rl_audioPlayer.setVisibility(View.VISIBLE);
                        flag = 0;
                        SharedPreferencesHandler.setIntValues(Favorites.this, "music_file_discource", pos);
                        Log.d("favoriteAudio", favoriteAudio.get(pos));
                        position = pos;
                        startMusic(favoriteAudio.get(pos));
                    } else {
                        Validator.displayErrorAlert("Please check your internet connection.", Favorites.this);
                    }
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("Size of selected item: ", FavoriteAdapter.checkedPosition.size() + "");

                // createDatabase and open come before any delete call; close runs once, after the
                // reload.
                TestAdapter testadapter = new TestAdapter(Favorites.this);
                testadapter.createDatabase();
                testadapter.open();

                if (fvrtorDown.equalsIgnoreCase("Favorite")) {
                    // Each checked entry is a numeric string index into the lists from the last
                    // load. The list is reloaded only after the loop, so every index still points
                    // at the row that was checked.
                    for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                        boolean cfav = testadapter.deleteFavorite(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition
                                .get(i))));
                        if (cfav == true) {
                            Log.d("True Delete Sermons", "True Delete Sermons");
                        } else {
                            Log.d("false Delete Sermons", "false Delete Sermons");
                        }

                    }
                    title.setText("Favorite Sermons");
                    getFavoriteList();
                } else if (fvrtorDown.equalsIgnoreCase("ResourceFavorite")) {
                    for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                        boolean cfav = testadapter.deleteResourceFavorite(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition
                                .get(i))));
                        if (cfav == true) {
                            Log.d("True Delete Audio files", "True Delete Audio files");
                        } else {
                            Log.d("false Delete Audio file", "false Delete Audio files");
                        }
                    }
                    title.setText("Favorite Audio Resources");
                    getResourceFavoriteList();
                } else if (fvrtorDown.equalsIgnoreCase("ResourceDownload")) {
                    for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                        boolean download = testadapter.deleteResourceDownload(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition
                                .get(i))));
                        if (download == true) {
                            // The file is removed only after its database row is gone: the name
                            // before ".mp3", plus ".mp3", is looked up under
                            // ROOT_FOLDER/ChristianREs, and File.delete's result is only logged.
                            title.setText("Downloaded Audio Resources");
                            Log.d("File Deleted or not?", new File(BibleConstants.ROOT_FOLDER +
                                    "/ChristianREs/" + favoriteList.get(Integer.parseInt(RecentAdapter.checkedPosition.get(i))).split(".mp3")[0] + ".mp3").delete()
                                    + "");

                        }
                    }
                    getResourceDownloadList();
                } else {
                    for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                        boolean download = testadapter.deleteDownload(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition
                                .get(i))));
                        if (download == true) {
                            title.setText("Downloaded Sermons");
                            // Same file removal as for resources, here for downloaded sermons.
                            Log.d("File Deleted or not?", new File(BibleConstants.ROOT_FOLDER +
                                    "/ChristianREs/" + favoriteList.get(Integer.parseInt(RecentAdapter.checkedPosition.get(i))).split(".mp3")[0] + ".mp3").delete()
                                    + "");

                        }
                    }
                    getDownloadList();
                }
                testadapter.close();
            }
        });

        // From Android 12, listening for call state needs READ_PHONE_STATE, so without that
        // permission calls never pause playback; older versions register without the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(Favorites.this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // When permission is granted
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when the focus
     * request is built.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume playback
                    mediaPlayer.start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent loss stops, releases and nulls the player through stopMediaPlayer;
                    // a transient loss only pauses, so the gain case can resume the same player.
                    stopMediaPlayer();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mediaPlayer.pause();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the time label chain; the unregistering below mirrors the permission check used
        // when registering in onCreate.
        myHandler.removeCallbacks(UpdateSongTime);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(Favorites.this, android.Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                }
            }
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass finishes the activity first; unlike the back button, the player is not
        // released here but stopped and swapped by resetSeekBar.
        cancelNotification(Favorites.this, 1);
        resetSeekBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reloads favorite sermons. Example row "Grace.mp3subfolderSundaylinkREMOTE", with REMOTE the
     * stored link: files is "Grace.mp3subfolderSunday" and "REMOTE", date is "Grace.mp3" and
     * "Sunday", and the display text is "Grace - Sunday". A row without "link" or "subfolder"
     * throws on the index 1 access.
     */
    void getFavoriteList() {
        TestAdapter testadapter = new TestAdapter(Favorites.this);
        testadapter.createDatabase();
        testadapter.open();

        // Lists are emptied first, so each reload replaces the rows instead of appending to the
        // previous load.
        if (favoriteList.size() > 0) {
            favoriteList.clear();
            favoriteListforArray.clear();
        }
        if (ListToDelete.size() > 0) {
            ListToDelete.clear();
        }
        if (favoriteAdapter.size() > 0) {
            favoriteAdapter.clear();
        }
        if (favoriteAudio.size() > 0) {
            favoriteAudio.clear();
        }
        if (audioDataList.size() > 0) {
            audioDataList.clear();
        }

        // The cursor is closed in finally, even when parsing a row throws.
        Cursor c1 = testadapter.getFavorite();

        try {
        if (c1.getCount() > 0) {
            if (c1.moveToFirst()) {
                do {
                    String audioFiles = Utility.GetColumnValue(c1, "favoritedata");
                    Log.d("audioFiles", audioFiles);
                    ListToDelete.add(audioFiles);
                    String files[] = audioFiles.split("link");
                    String date[] = files[0].split("subfolder");
                    // &#039; is the HTML numeric entity for an apostrophe, turned back into one
                    // for names and display text.
                    favoriteList.add(files[0].replace("&#039;", "'"));
                    favoriteListforArray.add((date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]));
                    favoriteAdapter.add(date[0].replace(".mp3", "").replace("&#039;","'") + " - " + date[1]);
                    audioDataList.add(new ResourceAudioData(date[0].replace(".mp3", "").replace("&#039;","'") +
                            " - " + date[1], files[1]));

                    System.out.println("audioFilesPlay>" + files[1]);
                    favoriteAudio.add(files[1]);
                } while (c1.moveToNext());
            }
        }
        } finally {
            c1.close();
        }
        testadapter.close();

        favouriteArray = new String[favoriteListforArray.size()];
        favouriteArray = favoriteListforArray.toArray(favouriteArray);

        // RecentAdapter receives this activity as its ResourceInterface, which routes row link
        // taps to resourceLink.
        mfavoriteAdapter = new RecentAdapter(Favorites.this,
                favoriteAdapter, audioDataList,this);

        favoritelist.setAdapter(mfavoriteAdapter);
    }

    /**
     * Same parsing as getFavoriteList, reading resource favorites from the "favoritedata" column.
     */
    void getResourceFavoriteList() {
        TestAdapter testadapter = new TestAdapter(Favorites.this);
        testadapter.createDatabase();
        testadapter.open();

        if (favoriteList.size() > 0) {
            favoriteList.clear();
            favoriteListforArray.clear();
        }
        if (ListToDelete.size() > 0) {
            ListToDelete.clear();
        }
        if (favoriteAdapter.size() > 0) {
            favoriteAdapter.clear();
        }
        if (favoriteAudio.size() > 0) {
            favoriteAudio.clear();
        }
        if (audioDataList.size() > 0) {
            audioDataList.clear();
        }

        Cursor c2 = testadapter.getResourceFavorite();

        try {
        if (c2.getCount() > 0) {
            if (c2.moveToFirst()) {
                do {
                    String audioFiles = Utility.GetColumnValue(c2, "favoritedata");
                    Log.d("audioFiles", audioFiles);
                    ListToDelete.add(audioFiles);
                    String files[] = audioFiles.split("link");
                    String date[] = files[0].split("subfolder");
                    favoriteList.add(files[0].replace("&#039;", "'"));
                    favoriteListforArray.add((date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]));
                    favoriteAdapter.add((date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]));
                    audioDataList.add(new ResourceAudioData(date[0].replace(".mp3", "").replace("&#039;","'") +
                            " - " + date[1], files[1]));
                    favoriteAudio.add(files[1]);
                    System.out.println("audioFiles>" + audioFiles);
                } while (c2.moveToNext());
            }
        }
        } finally {
            c2.close();
        }
        testadapter.close();

        favouriteArray = new String[favoriteListforArray.size()];
        favouriteArray = favoriteListforArray.toArray(favouriteArray);

        mfavoriteAdapter = new RecentAdapter(Favorites.this,
                favoriteAdapter, audioDataList, this);

        favoritelist.setAdapter(mfavoriteAdapter);
    }

    /**
     * Downloaded sermons come from the "downloaddata" column; favoriteList keeps the name without
     * apostrophe decoding, and favoriteAudio gets spaces encoded as %20.
     */
    void getDownloadList() {
        TestAdapter testadapter = new TestAdapter(Favorites.this);
        testadapter.createDatabase();
        testadapter.open();

        if (favoriteList.size() > 0) {
            favoriteList.clear();
            favoriteListforArray.clear();
        }
        if (ListToDelete.size() > 0) {
            ListToDelete.clear();
        }
        if (favoriteAdapter.size() > 0) {
            favoriteAdapter.clear();
        }
        if (favoriteAudio.size() > 0) {
            favoriteAudio.clear();
        }

        if (audioDataList.size() > 0) {
            audioDataList.clear();
        }

        Cursor c1 = testadapter.getDownload();

        try {
        if (c1.getCount() > 0) {
            if (c1.moveToFirst()) {
                do {
                    String audioFiles = Utility.GetColumnValue(c1, "downloaddata");
                    Log.d("audioFiles", audioFiles);
                    ListToDelete.add(audioFiles);
                    String files[] = audioFiles.split("link");
                    String date[] = files[0].split("subfolder");
                    favoriteList.add(files[0]);
                    favoriteListforArray.add(date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]);
                    favoriteAdapter.add(date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]);
                    favoriteAudio.add(files[1].replace(" ", "%20"));
                    audioDataList.add(new ResourceAudioData(date[0].replace(".mp3", "").replace("&#039;", "'") +
                            " - " + date[1], files[1]));
                    System.out.println("audioFiles>" + files[1]);
                } while (c1.moveToNext());
            }
        }
        } finally {
            c1.close();
        }
        testadapter.close();

        favouriteArray = new String[favoriteListforArray.size()];
        favouriteArray = favoriteListforArray.toArray(favouriteArray);

        mfavoriteAdapter = new RecentAdapter(Favorites.this,
                favoriteAdapter, audioDataList, this);

        favoritelist.setAdapter(mfavoriteAdapter);
    }

    /**
     * Same as getDownloadList for downloaded resources, except that the file name in favoriteList
     * has the apostrophe entity decoded.
     */
    void getResourceDownloadList() {
        TestAdapter testadapter = new TestAdapter(Favorites.this);
        testadapter.createDatabase();
        testadapter.open();

        if (favoriteList.size() > 0) {
            favoriteList.clear();
            favoriteListforArray.clear();
        }
        if (ListToDelete.size() > 0) {
            ListToDelete.clear();
        }
        if (favoriteAdapter.size() > 0) {
            favoriteAdapter.clear();
        }
        if (favoriteAudio.size() > 0) {
            favoriteAudio.clear();
        }

        if (audioDataList.size() > 0) {
            audioDataList.clear();
        }

        Cursor c2 = testadapter.getResourceDownload();

        try {
        if (c2.getCount() > 0) {
            if (c2.moveToFirst()) {
                do {
                    String audioFiles = Utility.GetColumnValue(c2, "downloaddata");
                    Log.d("audioFiles", audioFiles);
                    ListToDelete.add(audioFiles);
                    String files[] = audioFiles.split("link");
                    String date[] = files[0].split("subfolder");
                    favoriteList.add(files[0].replace("&#039;", "'"));
                    favoriteListforArray.add((date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]));
                    favoriteAdapter.add((date[0].replace(".mp3", "").replace("&#039;", "'") + " - " + date[1]));
                    favoriteAudio.add(files[1].replace(" ", "%20"));
                    audioDataList.add(new ResourceAudioData(date[0].replace(".mp3", "").replace("&#039;", "'") +
                            " - " + date[1], files[1]));
                    System.out.println("audioFiles>" + files[1]);
                } while (c2.moveToNext());
            }
        }
        } finally {
            c2.close();
        }
        testadapter.close();

        favouriteArray = new String[favoriteListforArray.size()];
        favouriteArray = favoriteListforArray.toArray(favouriteArray);

        mfavoriteAdapter = new RecentAdapter(Favorites.this,
                favoriteAdapter, audioDataList, this);

        favoritelist.setAdapter(mfavoriteAdapter);
    }

    void initView() {
        favoritelist = findViewById(R.id.listview_audio_discourses);
        delete = findViewById(R.id.delete);
        backButton = findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        title = findViewById(R.id.title);
        audio_name = findViewById(R.id.audio_name);
        audio_name.setSelected(true);
        rl_audioPlayer = findViewById(R.id.rl_dailyMana_audioPlay);

        startTimeField = findViewById(R.id.tv_starting_time);
        endTimeField = findViewById(R.id.btn_dailyHeavenly_totalTime);

        seekbar = findViewById(R.id.seekBar_audioPlay);
        playButton = findViewById(R.id.btn_dailyHeavenly_play_playButton);
        pauseButton = findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        mprogressDialogue = new ProgressDialog(this);
        infoicon = findViewById(R.id.infoicon);
        imgReverse = findViewById(R.id.imgReverse);
        imgForward = findViewById(R.id.imgForward);
    }

    /**
     * Encodes spaces as %20, creates the progress dialog used by the task's pre-execute step, and
     * starts preparation on a background thread; the source itself is chosen there from mode and
     * position.
     */
    public void startMusic(String url) {
        try {
            URL = url.replace(" ", "%20");
            Log.d("URL:", URL);
            mProgressDialog = new ProgressDialog(this);
            // A new AsyncTask instance is needed each time, because one instance can execute only
            // once.
            new checkifPlayerReadyToPlay().execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves mediaPlayer null, so any later use needs its own null check.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Prepares the player off the UI thread, because prepare() blocks while the file or stream
     * opens, then starts playback on the UI thread in onPostExecute. position and fvrtorDown must
     * be set before execute.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            // Cancel only dismisses the dialog; the task keeps running and still starts playback
            // once prepare finishes.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            try {

                // The previous player is released before it is replaced, freeing its resources.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer
                        .setOnBufferingUpdateListener(Favorites.this);

                Log.d("Position: ", "" + position);

                // The text before the first ".mp3" match, plus ".mp3", forms the local path; for
                // example "Grace.mp3subfolderSunday" becomes ROOT_FOLDER/ChristianREs/Grace.mp3.
                String song = favoriteList.get(position);
                String[] song1 = song.split(".mp3");

                try {

                    File file = new File(BibleConstants.ROOT_FOLDER +
                            "/ChristianREs/" + song1[0] + ".mp3");

                    if (fvrtorDown.equalsIgnoreCase("ResourceDownload")) {
                        Log.d("Inside ResourceDownload", file.toString());
                        mediaPlayer.setDataSource(file.toString());
                    } else if (fvrtorDown.equalsIgnoreCase("Download")) {
                        Log.d("Inside Download", file.toString());
                        mediaPlayer.setDataSource(file.toString());
                    } else {
                        // Favorite modes stream from the encoded link that startMusic stored.
                        mediaPlayer.setDataSource(URL);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            try {
                // Synchronous prepare: this thread waits until the source is ready.
                // publishProgress(1) then shows the Buffering toast through onProgressUpdate on
                // the UI thread.
                mediaPlayer.prepare();
                publishProgress(1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Toasts must be shown on the UI thread, hence runOnUiThread from this background
                // thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Validator.displayToast("File Not Found playing next file...",
                                Favorites.this);

                    }
                });
                // Returning false skips start in onPostExecute; setDataSource failures above are
                // only printed, so they show up here when prepare fails.
                return false;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.d("Now Start Playing Music", "Now Start Playing Music");
                }
            });
            return true;
        }

        protected void onProgressUpdate(Integer... value) {
            super.onProgressUpdate(value);

            if (value[0] == 1) {
                Toast.makeText(Favorites.this, "Buffering...", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Stored in the static field before the result check, so the seek bar math uses this
            // track's length.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

            if (result == true) {
                Log.d("Result is true", "Result is true");
                mediaPlayer.start();
                DisplayCustomNotification(audioDataList.get(position).getAudio(), position);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);

                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();

                // Tracks of an hour or more use HH:MM:SS. Example: 3725000 ms is 1 h, 62 - 60 = 2
                // min and 3725 - 3720 = 5 s, giving "01:02:05"; shorter tracks use MM:SS.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {

                    endTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) finalTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                    .toHours((long) finalTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) finalTime))));

                    startTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) startTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                    .toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) startTime))));

                } else {
                    endTimeField.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) finalTime))));

                    startTimeField.setText(String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) startTime))));
                }

                // Removing first keeps a single time label chain when a new track starts while the
                // old chain is still posted.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);

            } else {
                Log.d("Result is false", "Result is false");
            }
            // Same for the seek bar chain, which primarySeekBarProgressUpdater then restarts; it
            // reschedules itself only while the player is playing.
            handler.removeCallbacks(notification);
            primarySeekBarProgressUpdater();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    Log.d("One music has been done: Play next", "One music has been done: Play next");
                    try {
                        // Reads the index of the track that ended from preferences, not from
                        // position. Example with three rows: after row 1 ends, row 2 is marked and
                        // started; after row 2 ends, position becomes 3, which equals the size, so
                        // the method returns and playback stops.
                        int pos = SharedPreferencesHandler.getIntValues(Favorites.this, "music_file_discource");
                        // setRelativePositionArray gets false for the finished index and true for
                        // the next one before the adapter is told to redraw.
                        mfavoriteAdapter.setRelativePositionArray(pos, false);
                        position = pos + 1;
                        if (position == audioDataList.size()) {
                            return;
                        }
                        mfavoriteAdapter.setRelativePositionArray(position, true);
                        audio_name.setText(audioDataList.get(position).getAudio());
                        mfavoriteAdapter.notifyDataSetChanged();
                        DisplayCustomNotification(audioDataList.get(position).getAudio(), position);

                        int index = pos + 1;
                        String nextLink = favoriteAudio.get(index);
                        // Saved before startMusic, so the next completion reads this new index.
                        SharedPreferencesHandler.setIntValues(Favorites.this, "music_file_discource", index);
                        startMusic(nextLink);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The task that startMusic started switches these back to the pause button
                    // once the next track begins.
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Plays a raw resource, given by id in fromPath, once on its own player, and releases that
     * player when it finishes.
     */
    public void startButtonClickMusic(Context applicationContext, int fromPath) {

        mediaPlayer3 = MediaPlayer.create(applicationContext, fromPath);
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

    private void playAudio(String audio) throws Exception {
        killMediaPlayer();

        mediaPlayer.start();
    }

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
     * stopMedia, pause and restartMedia share playbackPosition. pause records where playback
     * stopped, restartMedia seeks back to it when not playing, and stopMedia resets it to 0, so
     * the next restart seeks to the beginning.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackPosition = 0;
        }
    }

    public void restartMedia() {
        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(playbackPosition);
                mediaPlayer.start();
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Static, touching only static fields, so it can be called without an instance; it expects
     * mediaPlayer to be non-null.
     */
    static public void pausemusic() {

        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * The seek bar chain stops rescheduling while paused, so starting playback restarts it here.
     * Any exception is printed and the buttons keep their state.
     */
    static public void playmusic() {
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
     * Does nothing while the player is null. Otherwise it stops playback, clears the times and the
     * seek bar, shows play, and swaps in a new unprepared MediaPlayer, so later calls still have
     * an object. An exception skips the remaining steps and is printed.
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
                seekbar.setProgress(0);
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the progress to the percent played and, while playing, posts itself again after 500 ms.
     * Example: 30000 ms of 120000 ms gives 0.25 * 100 = 25; the float cast keeps the division from
     * truncating to 0.
     */
    private static void primarySeekBarProgressUpdater() {
        try {
            seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
            if (mediaPlayer.isPlaying()) {
                // Runnable notification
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
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The player reports the buffered percentage, which is drawn as secondary progress.
        seekbar.setSecondaryProgress(percent);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.seekBar_audioPlay) {
            /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar primary progress position */
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                // Divides first, so it seeks in whole hundredths of the track: a length of 123456
                // ms gives 1234, and progress 50 seeks to 61700 ms. Seeking happens only while
                // playing.
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar still handle the touch and move its thumb.
        return false;
    }

    /**
     * Builds the ongoing notification for the playing title. Both API branches notify with id 1,
     * so each call replaces the previous notification, and cancelNotification removes it.
     */
    public void DisplayCustomNotification(String name, int position) {
        long when = System.currentTimeMillis();
        mnotification = new Notification(R.drawable.android_notification_icon, "Christian Resources", when);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        contentView =
                new RemoteViews(getPackageName(),
                        R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image,
                R.drawable.app_logo);
        contentView.setTextViewText(R.id.title, name);
        contentView.setTextViewText(R.id.text, "Cristian Resources");
        contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
        mnotification.contentView = contentView;

        // Tapping the notification brings this activity forward in the same mode;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 0.
        Intent notificationIntent = new Intent(this, Favorites.class).putExtra("FvrtOrDown", fvrtorDown);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        mnotification.contentIntent = contentIntent;
        // NO_CLEAR and ONGOING keep the notification from being swiped away; on API 26+ setOngoing
        // gives the rebuilt notification the same behavior.
        mnotification.flags |= Notification.FLAG_NO_CLEAR;
        mnotification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "my_package_channel_1";
            CharSequence name1 = "my_package_channel";
            String description = "my_package_first_channel";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel;
            // The channel is created only when it is missing, with low importance, no sound and no
            // vibration; later calls reuse the existing channel.
            if (mNotificationManager.getNotificationChannel(id) == null) {
                mChannel = new NotificationChannel(id, name1, importance);

                mChannel.setDescription(description);
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, id);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(getString(R.string.app_name));
            bigTextStyle.bigText("Cristian Resources");
            mBuilder.setContentTitle(name);
            mBuilder.setContentText("Cristian Resources");
            mBuilder.setSmallIcon(R.drawable.android_notification_icon);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setOngoing(true);
            mnotification = mBuilder.build();
            // The built notification gets the custom layout back, so its isplaying button can be
            // wired by setOrioAboveListeners.
            mnotification.contentView = contentView;

            setOrioAboveListeners(mnotification.contentView);

            mNotificationManager.notify(1, mnotification);
        } else {

            setListeners(contentView);
            mNotificationManager.notify(1, mnotification);
        }
    }

    /**
     * Before API 26, the isplaying view sends an implicit broadcast carrying the isplaying action
     * and the extra player=isplaying. Request code 100 with FLAG_UPDATE_CURRENT keeps reusing one
     * PendingIntent.
     */
    public void setListeners(RemoteViews view) {

        // listener 1
        Intent isplaying = new Intent("com.example.favorite.isplaying");
        isplaying.putExtra("player", "isplaying");
        PendingIntent pIntent1 = PendingIntent.getBroadcast(this, 100, isplaying, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.isplaying,
                pIntent1);

    }

    /**
     * From API 26, manifest receivers no longer get most implicit broadcasts, so the intent names
     * NotificationBroadcastReceiver explicitly; setComponent overrides the Favorites class passed
     * to the constructor.
     */
    public void setOrioAboveListeners(RemoteViews view) {

        Intent intent = new Intent(this, Favorites.class);
        intent.setAction("com.example.favorite.isplaying");
        intent.setComponent(new ComponentName(getPackageName(), NotificationBroadcastReceiver.class.getName()));

        PendingIntent pIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        view.setOnClickPendingIntent(R.id.isplaying,
                pIntent);

    }

    /**
     * notifyId is not used; cancelAll removes every notification this app has posted, including id
     * 1.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationmanager = (NotificationManager) ctx.getSystemService(ns);
        notificationmanager.cancelAll();
    }

    /**
     * Updates the elapsed time label every 100 ms, choosing the format from finalTime as
     * onPostExecute does. If the player is null or released, the exception is printed and the
     * chain ends, because the repost sits inside the try.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {

                startTime = mediaPlayer.getCurrentPosition();

                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {

                    startTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) startTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                    .toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                    .toMinutes((long) startTime))));
                } else {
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

    /**
     * Callback from RecentAdapter for a row link tap. Links containing ".pdf", in any case, open
     * in an external viewer through ACTION_VIEW; other links play as a list tap does but also set
     * audio_name. The parameter position shadows the field, hence this.position.
     */
    @Override
    public void resourceLink(ResourceAudioData resourceAudioData, int position, TextView link) {
        if (favoriteAudio.get(position).toLowerCase().contains(".pdf")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(favoriteAudio.get(position)));
            startActivity(intent);
        } else {
            if (fvrtorDown.equalsIgnoreCase("ResourceDownload")
                    || fvrtorDown.equalsIgnoreCase("Download")) {
                resetSeekBar();
                rl_audioPlayer.setVisibility(View.VISIBLE);
                flag = 0;
                SharedPreferencesHandler.setIntValues(Favorites.this, "music_file_discource", position);
                Log.d("favoriteAudio", favoriteAudio.get(position));
                this.position = position;
                audio_name.setText(favoriteAdapter.get(this.position));
                startMusic(favoriteAudio.get(position));
            } else {
                if (Validator.hasConnection(Favorites.this)) {
                    resetSeekBar();
                    rl_audioPlayer.setVisibility(View.VISIBLE);
                    flag = 0;
                    SharedPreferencesHandler.setIntValues(Favorites.this, "music_file_discource", position);
                    Log.d("favoriteAudio", favoriteAudio.get(position));
                    this.position = position;
                    audio_name.setText(favoriteAdapter.get(this.position));
                    startMusic(favoriteAudio.get(position));
                } else {
                    Validator.displayErrorAlert("Please check your internet connection.", Favorites.this);
                }
            }
        }
    }

    /**
     * Pauses on ringing (state 1, CALL_STATE_RINGING) and resumes on idle (state 0) only if this
     * listener did the pausing, as tracked by checkCallStatus. Off-hook is ignored, so an answered
     * call keeps the track paused until the line is idle again.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == 1) {
                Log.d("Call is ringing:", "Call is ringing:");
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        checkCallStatus = true;
                    }
                }
            } else if (state == 0) {
                Log.d("Call is idle:", "Call is idle:");
                if (mediaPlayer != null) {
                    if (checkCallStatus) {
                        mediaPlayer.start();
                        checkCallStatus = false;
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
}
