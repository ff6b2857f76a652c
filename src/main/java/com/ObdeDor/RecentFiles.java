/*
 * Lists recently played audio entries from a local database, lets the user delete checked entries,
 * and streams a chosen entry through one static MediaPlayer with play, pause, 30-second skip and
 * seek controls. onCreate reads the "recent" intent extra to pick which of two tables feeds four
 * parallel lists: display names, stored rows, audio data and URLs. Their indices must stay
 * aligned, because the adapter's resourceLink callback passes one position into all of them.
 * Playback runs resourceLink → startMusic → checkifPlayerReadyToPlay, which prepares the player
 * off the UI thread and then starts it, posts an ongoing notification and starts two handler loops
 * for elapsed time and seek bar. A completion listener moves to the next entry, and audio-focus
 * and call-state listeners pause or resume the same player.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.ObdeDor.adapters.RecentAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.ResourceInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the seek bar's touch listener and as the player's buffering listener. It is also passed
 * to RecentAdapter as the ResourceInterface whose resourceLink is called when a row is chosen.
 */
public class RecentFiles extends Activity implements View.OnTouchListener, MediaPlayer.OnBufferingUpdateListener, ResourceInterface {

    ListView recentlist;
    String fvrtorDown;
    String[] reverceRecentArray;
    String[] recentArray;
    RecentAdapter mfavoriteAdapter;
    ProgressDialog mProgressDialog;
    RelativeLayout rl_audioPlayer;
    RelativeLayout rl_footer;
    Button backButton;
    /**
     * Static so the static pausemusic and playmusic can toggle them; both are assigned in
     * initView.
     */
    private static Button playButton, pauseButton;
    TextView title, audio_name;
    ImageView delete, infoicon;
    Context context;
    private String URL;
    public TextView startTimeField, endTimeField;
    ProgressDialog mprogressDialogue;
    public NotificationManager notificationmanager;
    /**
     * Shared static player. doInBackground and resetSeekBar replace it, and the back button,
     * stopMediaPlayer and permanent focus loss set it to null, so callers check for null before
     * using it.
     */
    public static MediaPlayer mediaPlayer;
    private static  ImageView imgForward,imgReverse;
    /**
     * Duration cached in onPostExecute. It is the divisor for the seek bar percentage and the base
     * for mapping a touched percentage back to milliseconds.
     */
    private static int mediaFileLengthInMilliseconds;
    public static Notification mnotification;
    public static int oneTimeOnly = 0;
    /**
     * Runs the seek-bar loop. The static notification field holds the most recently posted
     * runnable, so it can be removed before a new loop starts.
     */
    private static Handler handler = new Handler();
    public static Runnable notification;
    /**
     * Progress is kept as a percentage of the duration, 0 to 100, and secondary progress shows the
     * buffered percentage.
     */
    private static SeekBar seekbar;
    public static RemoteViews contentView;
    private static final int STATUS_BAR_NOTIFICATION = 1;
    public static NotificationManager mNotificationManager;
    MediaPlayer mediaPlayer3, mediaPlayer4;

    /**
     * Display names; same order and length as recentAudio, ListToDelete and audioDataList, which
     * are rebuilt together by each list loader.
     */
    ArrayList<String> recentList = new ArrayList<String>();
    /**
     * Stream URLs, indexed by the adapter position handed to resourceLink.
     */
    ArrayList<String> recentAudio = new ArrayList<String>();
    /**
     * Full stored rows, unchanged, indexed by the adapter's checked positions and passed to the
     * database delete calls.
     */
    ArrayList<String> ListToDelete = new ArrayList<String>();
    /**
     * The value "recent" selects the getRecent table; any other value selects the resource table.
     * It is also put back into the notification intent, so reopening shows the same list.
     */
    String checkStatus;
    private ArrayList<ResourceAudioData> audioDataList = new ArrayList<ResourceAudioData>();
    /**
     * Index of the entry now loaded, shared by onPostExecute and the completion listener.
     */
    int position;
    /**
     * Milliseconds saved by pause() and used by restartMedia(); stopMedia() resets it to 0.
     */
    private int playbackPosition = 0;
    /**
     * Elapsed and total time in milliseconds. finalTime also decides whether both time fields use
     * hh:mm:ss or mm:ss.
     */
    private double startTime = 0;
    private double finalTime = 0;
    /**
     * Runs UpdateSongTime, separately from the static seek-bar handler.
     */
    private Handler myHandler = new Handler();

    AudioManager audioManager;
    AudioAttributes playbackAttributes;
    int flag = 0;
    String linkToPlay;
    /**
     * True only when a ringing call paused playback, so the end of the call resumes only a player
     * this listener paused.
     */
    boolean checkCallStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent);

        // initView must run first: the seek bar and buttons used in the lines below are assigned
        // there.
        initView();
        seekbar.setOnTouchListener(this);
        // A player exists before any entry is chosen, so the controls have an object to act on.
        // doInBackground replaces it for each entry.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);

        // Decide which recent list to show
        checkStatus = getIntent().getStringExtra("recent");
        // The activity must be started with a "recent" string extra; without it getStringExtra
        // returns null and equals throws here.
        if (checkStatus.equals("recent")){
            getDiscourceList();
        }else {
            getRecentList();
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus is requested only on API 26 and later, where AudioFocusRequest exists; older
        // versions register no focus listener. Delayed gain is accepted, so the listener may
        // receive AUDIOFOCUS_GAIN later.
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

        //OnClickListener to forward mediaplayer by 30 sec
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
                    int currentPosition = mediaPlayer.getCurrentPosition()/1000;
                    Log.e("","currentPositon"+currentPosition);
                    // if user forward before last 30 sec then move 30 sec forward, otherwise jump to the end
                    int currentpos = mediaFileLengthInMilliseconds;
                    // Works in whole seconds. Example: duration 600000 ms at 125400 ms gives 125
                    // s; 125000 < 570000, so it seeks to 155000. At 580 s, 580000 is not below
                    // 570000, so it seeks to 600000, the end.
                    if (currentPosition * 1000 < mediaFileLengthInMilliseconds-30000){
                        currentpos = (currentPosition+30)*1000;
                    }

                    mediaPlayer.seekTo(currentpos);
                }
            }
        });

        //OnClickListener to reverse mediaplayer by 30 sec
        imgReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int currentPosition = mediaPlayer.getCurrentPosition()/1000;
                    Log.e("","currentPositon"+currentPosition);
                    int currentseekpos = 0;
                    // Example: at 45.9 s the position truncates to 45, so it seeks to 15000 ms. At
                    // 30 s or less it seeks to 0.
                    if (currentPosition > 30){
                        currentseekpos = (currentPosition-30) * 1000;
                    }else{
                        currentseekpos = 0;
                    }
                    mediaPlayer.seekTo(currentseekpos);
                }
            }
        });
        // OnClickListner to go back
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A playing player is stopped, released and set to null here, which makes
                // resetSeekBar do nothing. A paused or idle player is instead stopped, released
                // and replaced inside resetSeekBar.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // cancelNotification clears every notification of this app, not only the player
                // notification.
                cancelNotification(RecentFiles.this, STATUS_BAR_NOTIFICATION);
                resetSeekBar();
                finish();
            }
        });

        // OnClickListner to play
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playmusic();
            }
        });

        // OnClickListner to show the information dialog
        infoicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(RecentFiles.this)
                        .setTitle("Information")
                        .setMessage("If you want to remove an audio file from your browsing history, simply check the file and press delete on top.")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        // Pause the audio
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pausemusic();
                }
            }
        });

        // The adapter's static checkedPosition holds row indices as strings; each is parsed and
        // used to pick a full stored row from ListToDelete. Reloading the list afterwards clears
        // and rebuilds all four lists and sets a new adapter. An exception logs and skips the
        // remaining deletions, and the database is closed in finally either way.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestAdapter peopleDatabase1 = null;
                try {
                    Log.d("Size of selected item: ", RecentAdapter.checkedPosition.size() + "");
                    peopleDatabase1 = new TestAdapter(RecentFiles.this);
                    peopleDatabase1.createDatabase();
                    peopleDatabase1.open();
                    if (checkStatus.equals("recent")){
                        for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                            peopleDatabase1.deleteRecent(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition.get(i))));
                        }
                        getDiscourceList();
                    }else {
                        for (int i = 0; i < RecentAdapter.checkedPosition.size(); i++) {
                            peopleDatabase1.deleteRecentResource(ListToDelete.get(Integer.parseInt(RecentAdapter.checkedPosition.get(i))));
                        }
                        getRecentList();
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                } finally {
                    if (peopleDatabase1 != null) {
                        peopleDatabase1.close();
                    }
                }
            }
        });

        // From API 31, listening for call state needs READ_PHONE_STATE, so the listener is
        // registered only when that permission is granted. Earlier versions register it without a
        // check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
                if(telephonyManager != null){
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        } else {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            if(telephonyManager != null){
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Acts on the static player. AUDIOFOCUS_GAIN resumes, transient loss pauses and keeps the
     * player, and permanent loss stops, releases and nulls it. Other focus values, such as loss
     * with ducking, are ignored.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // resume playback
                mediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Lost focus for a short time, but we have to stop
                // playback. We don't release the media player because playback
                // is likely to resume
                mediaPlayer.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Lost focus for an unbounded amount of time. Stop playback and release media player
                stopMediaPlayer();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending time-update runnable so it does not touch views after destruction,
        // and unregisters the call listener with LISTEN_NONE.
        myHandler.removeCallbacks(UpdateSongTime);
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
        if(telephonyManager != null){
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same cleanup as the back button except the explicit release; resetSeekBar
        // stops, releases and replaces any non-null player.
        super.onBackPressed();
        cancelNotification(RecentFiles.this, STATUS_BAR_NOTIFICATION);
        resetSeekBar();
    }

    void initView() {
        recentlist = (ListView) findViewById(R.id.listview_audio_discourses);
        audio_name = (TextView) findViewById(R.id.audio_name);
        delete = (ImageView) findViewById(R.id.delete);
        audio_name.setSelected(true);
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        title = (TextView) findViewById(R.id.title);
        rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
        startTimeField = (TextView) findViewById(R.id.tv_starting_time);
        endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
        playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
        pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        mprogressDialogue = new ProgressDialog(RecentFiles.this);
        infoicon = findViewById(R.id.infoicon);

        imgReverse = findViewById(R.id.imgReverse);
        imgForward = findViewById(R.id.imgForward);
    }

     /**
      * Loads the getRecent table into the four parallel lists, clearing them first so repeated
      * calls never duplicate entries. Each stored row must contain the text "link": the part
      * before it is the name and the part after it is the URL. A row without it makes spliter[1]
      * throw, and the exception leaves this method after the cursor is closed.
      */
     void getDiscourceList() {
        TestAdapter discoursePeopleDatabase = new TestAdapter(RecentFiles.this);
        discoursePeopleDatabase.createDatabase();
        discoursePeopleDatabase.open();
        if (recentList.size() > 0) recentList.clear();
        if (ListToDelete.size() > 0) ListToDelete.clear();
        if (audioDataList.size() > 0) audioDataList.clear();
        if (recentAudio.size() > 0) recentAudio.clear();
        Cursor cur = discoursePeopleDatabase.getRecent();
        try {
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        String audioFiles = Utility.GetColumnValue(cur, "recentdata");
                        Log.d("audioFiles", audioFiles);
                        ListToDelete.add(audioFiles);
                        String[] spliter = audioFiles.split("link");
                        // Every ".mp3" is removed and the HTML entity for an apostrophe is
                        // restored. Example: "Grace &#039;Today&#039;.mp3link<url>" gives the name
                        // "Grace 'Today'" and the URL "<url>". A name that itself contains "link"
                        // is split there too.
                        recentList.add(spliter[0].replace(".mp3", "").replace("&#039;", "'"));
                        System.out.println("audioFilesPlay>" + spliter[1]);
                        audioDataList.add(new ResourceAudioData(spliter[0].replace(".mp3", "").replace("&#039;", "'"), ""));
                        recentAudio.add(spliter[1]);
                    } while (cur.moveToNext());
                }
            }
        } finally {
            // The cursor is closed whether or not it had rows.
            cur.close();
        }
        discoursePeopleDatabase.close();
        // A plain array copy of the display names, rebuilt on each load.
        recentArray = new String[recentList.size()];
        recentArray = recentList.toArray(recentArray);
        // A new adapter on each load discards any row state held by the previous one, and passing
        // this as the callback routes row taps to resourceLink.
        mfavoriteAdapter = new RecentAdapter(RecentFiles.this, recentList, audioDataList,this);
        recentlist.setAdapter(mfavoriteAdapter);
    }

     /**
      * Same as getDiscourceList, but it reads the "resourcerecentdata" column of
      * getResourceRecent, so the same row format and "link" rule apply.
      */
     void getRecentList() {
        TestAdapter discoursePeopleDatabase = new TestAdapter(RecentFiles.this);
        discoursePeopleDatabase.createDatabase();
        discoursePeopleDatabase.open();
        if (recentList.size() > 0) recentList.clear();
        if (ListToDelete.size() > 0) ListToDelete.clear();
        if (audioDataList.size() > 0) audioDataList.clear();
        if (recentAudio.size() > 0) recentAudio.clear();
        Cursor cur = discoursePeopleDatabase.getResourceRecent();
        try {
            if (cur.getCount() > 0) {
                if (cur.moveToFirst()) {
                    do {
                        String audioFiles = Utility.GetColumnValue(cur, "resourcerecentdata");
                        Log.d("audioFiles", audioFiles);
                        ListToDelete.add(audioFiles);
                        String[] spliter = audioFiles.split("link");
                        recentList.add(spliter[0].replace(".mp3", "").replace("&#039;", "'"));
                        audioDataList.add(new ResourceAudioData(spliter[0].replace(".mp3", "").replace("&#039;", "'"), ""));
                        System.out.println("audioFilesPlay>" + spliter[1]);
                        recentAudio.add(spliter[1]);
                    } while (cur.moveToNext());
                }
            }
        } finally {
            cur.close();
        }
        discoursePeopleDatabase.close();
        recentArray = new String[recentList.size()];
        recentArray = recentList.toArray(recentArray);
        mfavoriteAdapter = new RecentAdapter(RecentFiles.this, recentList, audioDataList,this);
        recentlist.setAdapter(mfavoriteAdapter);
    }

    public void startMusic(String url) {
        try {
            // Only spaces are encoded; "my talk.mp3" becomes "my%20talk.mp3", and other characters
            // pass unchanged. The task reads this URL field, so it must be set before execute.
            URL = url.replace(" ", "%20");
            Log.d("URL:", URL);
            // A new dialog for each load, because onPreExecute configures and shows
            // mProgressDialog and onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(RecentFiles.this);
            new checkifPlayerReadyToPlay().execute();
        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }

    /**
     * Leaves the static field null; the next entry chosen gets a fresh player in doInBackground.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays a raw resource once on a separate player, mediaPlayer3, which is released and cleared
     * when it completes, so it never touches the shared player.
     */
    public void startButtonClickMusic(Context context, int id) {
        mediaPlayer3 = MediaPlayer.create(context, id);
        mediaPlayer3.setLooping(false);
        mediaPlayer3.start();
        mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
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
     * Release errors are logged rather than thrown; the static field keeps its reference to the
     * released player.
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
     * stopMedia, pause and restartMedia share playbackPosition. pause saves the position in
     * milliseconds, restartMedia seeks there and starts only when not already playing, and
     * stopMedia sets it to 0 so a later restart begins from the start.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackPosition = 0;
        }
    }

    public void restartMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(playbackPosition);
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            playbackPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
        }
    }

    /**
     * Called by the adapter with the tapped row's index. Without a connection only an error alert
     * is shown and nothing changes. Otherwise the index is saved under "music_file_discource" for
     * the completion listener, and the URL at that index is loaded.
     */
    @Override
    public void resourceLink(ResourceAudioData resourceData, int position, TextView imageViewPlaying) {
        if (Validator.hasConnection(RecentFiles.this)) {
            // Stops and releases the current player before the new one is built, so two streams
            // never play at once.
            resetSeekBar();
            rl_audioPlayer.setVisibility(View.VISIBLE);
            flag = 0;
            SharedPreferencesHandler.setIntValues(RecentFiles.this, "music_file_discource", position);
            Log.d("favoriteAudio", recentAudio.get(position));
            this.position = position;
            audio_name.setText(recentList.get(position));
            startMusic(recentAudio.get(position));

        } else {
            Validator.displayErrorAlert("Please check your internet connection.", RecentFiles.this);
        }
    }

    /**
     * Loads one stream. onPreExecute shows a modal dialog whose Cancel only dismisses it; the load
     * goes on. doInBackground prepares the player off the UI thread because prepare() blocks until
     * the stream is ready. onPostExecute starts playback and its loops back on the UI thread.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // This replaces the shared static player, and the previous one is released first.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnBufferingUpdateListener(RecentFiles.this);

                Log.d("Position: ", String.valueOf(position));

                try {
                    mediaPlayer.setDataSource(URL);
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
                mediaPlayer.prepare();
                // Causes onProgressUpdate to show the "Buffering..." toast on the UI thread.
                publishProgress(1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // A toast must be shown from the UI thread, so it is posted there from this
                // background thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Validator.displayToast("File Not Found playing next file...", RecentFiles.this);
                    }
                });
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
            // A player that could not be prepared returns false. The failures above it are only
            // logged, and prepare() then fails.
            return true;
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (progress[0] == 1) {
                Toast.makeText(RecentFiles.this, "Buffering...", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Runs on the UI thread. The duration is cached even when preparation failed, and the
         * completion listener below is attached in both cases.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            mProgressDialog.dismiss();
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            if (result) {
                Log.d("Result is true", "Result is true");
                mediaPlayer.start();
                DisplayCustomNotification(audioDataList.get(position).getAudio(), position);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();

                // Example: finalTime 3725000 ms is 1 hour, so it shows 01:02:05 (62−60 minutes,
                // 3725−3720 seconds). 245000 ms shows 04:05. startTime is formatted in the same
                // shape, so both fields match.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    endTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) finalTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) finalTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

                    startTimeField.setText(String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours((long) startTime),
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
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


                // UpdateSongTime reposts itself every 100 ms. Any pending run is removed first so
                // only one loop runs. It also stops when an exception skips the repost, for
                // example when mediaPlayer has been set to null.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                Log.d("Result is false", "Result is false");
            }

            // Removes the previous seek-bar runnable before starting again. On failure the player
            // is not playing, so the updater sets progress once and does not repost.
            handler.removeCallbacks(notification);
            primarySeekBarProgressUpdater();

            // Advances using the index saved in shared preferences. Example with three entries:
            // saved 1 plays index 2. Saved 2 makes recentAudio.get(3) throw
            // IndexOutOfBoundsException, which is logged, so nothing more plays; by then the
            // adapter has already unmarked index 2.
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Log.d("One music has been done: Play next", "One music has been done: Play next");
                            // Auto play the next audio in the list
                            String URL2 = null;
                            try {
                                int i = SharedPreferencesHandler.getIntValues(RecentFiles.this, "music_file_discource");
                                mfavoriteAdapter.setRelativePositionArray(i, false);
                                URL2 = recentAudio.get(i+1);
                                position = i+1;
                                if (position == audioDataList.size()){
                                    return;
                                }
                                mfavoriteAdapter.setRelativePositionArray(position, true);

                                audio_name.setText(audioDataList.get(position).getAudio());

                                mfavoriteAdapter.notifyDataSetChanged();

                                DisplayCustomNotification(audioDataList.get(position).getAudio(), position);
                                SharedPreferencesHandler.setIntValues(RecentFiles.this, "music_file_discource", position);
                                startMusic(URL2);
                            } catch (Exception ea) {
                                ea.printStackTrace();
                            }
                            // Shows the play button until the next load's onPostExecute switches
                            // back to pause.
                            pauseButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Needs a non-null mediaPlayer; the pause button checks isPlaying before calling. Static, so
     * it uses only the static player and buttons.
     */
    public static void pausemusic() {
        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the seek-bar loop, which stops reposting whenever the player is not playing. If
     * mediaPlayer is null, the exception is logged and the buttons stay as they were.
     */
    public static void playmusic() {
        try {
            mediaPlayer.start();
            primarySeekBarProgressUpdater();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);

        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }

    /**
     * Leaves a fresh, unprepared player in the static field and clears both time fields and the
     * seek bar. If any step throws, the remaining steps are skipped and the exception is logged.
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
     * Example: 90000 ms played of 600000 gives 0.15, so progress 15. The runnable reposts every
     * 500 ms while playing; each pass stores a new Runnable in notification, so removeCallbacks
     * always targets the latest one.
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
        } catch (Exception ea) {
            ea.printStackTrace();
        }
    }

    /**
     * Uses finalTime to pick the format, as onPostExecute does. Example: with a total over one
     * hour, 65000 ms elapsed shows 00:01:05; otherwise it shows 01:05.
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
            } catch (Exception ea) {
                ea.printStackTrace();
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Seeks only while playing. The duration is divided by 100 with integer division first.
        // Example: 600500 ms gives 6005 per percent, so progress 40 seeks to 240200.
        if (v.getId() == R.id.seekBar_audioPlay) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) v;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        // Returning false lets the SeekBar handle the touch too, so its thumb still moves.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekbar.setSecondaryProgress(percent);
    }

    /**
     * Posts an ongoing notification titled with the audio name, using a custom layout with a pause
     * icon. Tapping it reopens this activity with the same "recent" extra. Every call uses
     * STATUS_BAR_NOTIFICATION as the id, so each new notification replaces the previous one.
     */
    public void DisplayCustomNotification(String audio, int position) {

        long when = System.currentTimeMillis();

        mnotification = new Notification(R.drawable.android_notification_icon, "Christian Resources", when);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        setListeners(contentView);
        contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
        contentView.setTextViewText(R.id.title, audio);
        contentView.setTextViewText(R.id.text, "Cristian Resources");
        contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
        mnotification.contentView = contentView;

        Intent notificationIntent = new Intent(this, RecentFiles.class).putExtra("recent", checkStatus);
        // Brings an existing instance of this activity to the front instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching PendingIntent, so the latest
        // checkStatus is used. From API 31 one of the mutability flags must be given explicitly.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        mnotification.contentIntent = contentIntent;
        mnotification.flags |= Notification.FLAG_NO_CLEAR;
        mnotification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // From API 26 a notification needs a channel. It is created only if missing, with low
        // importance and no sound or vibration, and the custom layout is then put onto the
        // builder's notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The id of the channel.
            String CHANNEL_ID = "my_package_channel_1"; // The user-visible name of the channel.
            CharSequence name = "my_package_channel";

            NotificationChannel mChannel =
                    mNotificationManager.getNotificationChannel(CHANNEL_ID);


            // Channel settings are fixed when the channel is first created, so this branch runs
            // once per install.
            if (mChannel == null) {
                mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                // Configure the notification channel.
                mChannel.setDescription("my_package_first_channel");
                mChannel.enableVibration(false);
                mChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(RecentFiles.this, CHANNEL_ID);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(getString(R.string.app_name));
            style.bigText("Cristian Resources");

            builder.setContentTitle(audio);
            builder.setContentText("Cristian Resources");
            builder.setSmallIcon(R.drawable.android_notification_icon);
            builder.setContentIntent(contentIntent);
            builder.setOngoing(true);
            mnotification = builder.build();
            mnotification.contentView = contentView;
            // Replaces the click intent that setListeners set on the same view with an explicit
            // one aimed at NotificationBroadcastReceiver.
            setOrioAboveListeners(mnotification.contentView);
            mNotificationManager.notify(STATUS_BAR_NOTIFICATION, mnotification);
        } else {
            // Below API 26 the pause icon sends an implicit broadcast by action string only.
            setListeners(contentView);
            mNotificationManager.notify(STATUS_BAR_NOTIFICATION, mnotification);
        }
    }

    /**
     * Sends the "com.example.recent.isplaying" action with the extra player=isplaying. Request
     * code 100 is shared with setOrioAboveListeners.
     */
    public void setListeners(RemoteViews view) {
        Intent intentPlay = new Intent("com.example.recent.isplaying");
        intentPlay.putExtra("player", "isplaying");
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 100, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.isplaying, pendingPlayIntent);
    }

    public void setOrioAboveListeners(RemoteViews view) {
        // The component set below replaces this activity class, so the broadcast reaches
        // NotificationBroadcastReceiver; unlike setListeners, it carries no "player" extra.
        Intent intentPlay = new Intent(this, RecentFiles.class);
        intentPlay.setAction("com.example.recent.isplaying");
        intentPlay.setComponent(new ComponentName(getPackageName(), NotificationBroadcastReceiver.class.getName()));
        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(this, 100, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        view.setOnClickPendingIntent(R.id.isplaying, pendingPlayIntent);
    }

    /**
     * Cancels all notifications of this app with cancelAll.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancelAll();
    }

    /**
     * Ringing pauses only a playing player and records that; idle resumes only when that flag is
     * set, so playback the user paused stays paused after a call. The off-hook state is ignored,
     * so an answered call keeps playback paused until it ends.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            //if the phone is ringing pause the MediaPlayer
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Log.d("Call is ringing:", "Call is ringing:");
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    checkCallStatus = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                //when the call is finished start the playing again
                Log.d("Call is idle:", "Call is idle:");
                if (mediaPlayer != null && checkCallStatus) {
                    mediaPlayer.start();
                    checkCallStatus = false;
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
}
