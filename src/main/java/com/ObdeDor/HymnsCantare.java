/*
 * Shows one hymn's HTML text and title, taken from intent extras, and for each language shows or
 * hides the audio, video and PDF buttons. It also picks a HymnOfDawnData set by whether the camp
 * book was opened. Audio runs through one shared MediaPlayer: the audio button builds the MP3
 * address in playMusic, and startMusic hands it to checkifPlayerReadyToPlay, which resets and
 * prepares the player off the UI thread, then starts it, fills the time fields, starts two polling
 * runnables and posts an ongoing notification. The PDF button opens a file from the storage root
 * or copies it from assets; when the file is absent, a download task fetches and unzips the
 * language archive and then retries the open. Previous and next step through the shared
 * Preferences.jsonList by Preferences.currentColmanID and reload the screen through
 * setDatBeforeCallApi. Back navigation stops the player and cancels the app's notifications, and
 * onDestroy releases the player and gives up audio focus.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ObdeDor.activities_latest.PDFActivity;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.HymnOfDawnData;
import com.ObdeDor.utils.Preferences;
import com.ObdeDor.utils.Utilities;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Activity that is also the seek bar's touch listener and the player's buffering listener, so both
 * callbacks work directly on the fields below.
 */
public class HymnsCantare extends Activity implements OnTouchListener, OnBufferingUpdateListener {
    /**
     * onCreate reassigns this from getIntent(), and setDatBeforeCallApi reads the isCampOpened
     * extra from it, so that reassignment must come before the first setDatBeforeCallApi call.
     */
    Intent intent = getIntent();
    /**
     * Stream address stored by startMusic and read later by checkifPlayerReadyToPlay on its
     * background thread.
     */
    private String URL;
    /**
     * Static and reassigned by initView on every onCreate, so these point at the views of the most
     * recently created instance; onResume and the font dialog resize them.
     */
    public static TextView cantareText;
    public static TextView Title;
    /**
     * Static like the text views above; initView rebinds them and onCreate attaches the seek and
     * hymn-navigation listeners.
     */
    private static ImageView imgReverse, imgForward, imgLeft, imgRight;
    Button btn_back_homeScreen, audio, video;
    String currentNum = "";
    /**
     * Current hymn's HTML text, display title, hymn number and folder name. The number also serves
     * as the stem of the MP3 and PDF file names, and setDatBeforeCallApi refreshes all four on
     * navigation.
     */
    String cantareF, titleF, mp3StrF, folderNameF;
    RelativeLayout rl_audioPlayer;
    public ScrollView scrollView1;
    /**
     * Last seek-bar polling runnable posted to handler; kept so onPostExecute can remove a pending
     * round before it starts a new polling loop.
     */
    public Runnable notification;
    public NotificationManager notificationmanager;
    private Button playButton;
    private Button pauseButton;
    /**
     * Shared by DisplayCustomNotification, which rebuilds the notification view, the notification
     * and the manager each time playback starts.
     */
    public static RemoteViews contentView;
    public static Notification mnotification;
    public static NotificationManager mNotificationManager;
    /** The screen whose player the notification's play/pause button pauses and resumes. */
    static HymnsCantare notified;
    private SeekBar seekbar;
    private String hymns_video_response, hymns_youtube_id, hymns_video_api;
    /**
     * Track length read after preparation. The seek bar shows position divided by this value times
     * 100, and onTouch maps progress back by one hundredth of it.
     */
    private int mediaFileLengthInMilliseconds;
    public TextView startTimeField, endTimeField;
    /**
     * setDatBeforeCallApi replaces this with the selected data set's base address, and playMusic
     * then appends "/<hymn number>.mp3" to that base.
     */
    public String audio_url = "http://audio.example/mobile/englishhymns";
    int flag = 0;
    /**
     * mediaPlayer is the streaming player that every playback control uses; mediaPlayer3 only
     * plays the one-shot sound of startButtonClickMusic.
     */
    MediaPlayer mediaPlayer, mediaPlayer3, mediaPlayer4;
    private Button btn_dailyMana_music;
    ProgressDialog dialog;
    /**
     * Text sizes in sp that the four choices of displayDialog apply to the title and the hymn
     * text.
     */
    private float small_font_size = 15.0f;
    private float normal_font_size = 17.0f;
    private float large_font_size = 20.0f;
    private float huge_font_size = 28f;

    /**
     * Position and total length in milliseconds; finalTime decides whether the time fields use
     * hh:mm:ss or mm:ss.
     */
    private double startTime = 0;
    private double finalTime = 0;

    /**
     * Created on the UI thread with the activity. myHandler drives UpdateSongTime every 100 ms,
     * and handler below drives the seek-bar updater every 500 ms.
     */
    private Handler myHandler = new Handler();

    public int oneTimeOnly = 0;
    String[] list, updatedFile;
    /**
     * Position saved by pause() and used by restartMedia; stopMedia sets it back to 0.
     */
    private int playbackPosition = 0;

    /**
     * Request codes 100 and 103 are matched in onRequestPermissionsResult to start the hymn
     * download or the camp-book download.
     */
    private static final String AUTHORITY = "com.ObdeDor";
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int EXTERNAL_PDF_STORAGE_PERMISSION_CONSTANT = 103;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static final int REQUEST_PDF_PERMISSION_SETTING = 104;

    private Handler handler = new Handler();
    /**
     * Default language code; onCreate overwrites it with the Lang extra, which must be present
     * because setDatBeforeCallApi calls equals on it.
     */
    String selectedLanguageF = "ENG";
    Button share, btn_font_size;
    HymnOfDawnData hymnOfDawnData;

    String jsonData = "";
    String valueID = "";
    /**
     * Dialog id passed to showDialog; it matches case 0 of onCreateDialog, the horizontal download
     * progress dialog.
     */
    int progress_bar_type = 0;
    /**
     * Zip file written by whichever download task ran last; the camp-book task logs its path after
     * success.
     */
    File pictureFile;
    private ProgressDialog pDialog;
    private SharedPreferences permissionStatus;
    private boolean isCampOpened = false;
    private boolean sentToSettings = false;

    ProgressDialog mprogressDialog;
    ProgressDialog mprogressDialogue;
    AudioManager audioManager;
    AudioAttributes playbackAttributes;
    AudioFocusRequest focusRequest;
    /**
     * Registered through focusRequest on API 26 and above. Gaining focus starts the shared player,
     * a transient loss pauses it, and a permanent loss pauses it only if it is playing.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mediaPlayer.start();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                mediaPlayer.pause();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    };

    /**
     * Writes the player's position into startTimeField and reposts itself every 100 ms; an
     * exception before the repost, for example from a released player, is printed and ends the
     * loop.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {
            try {
                startTime = mediaPlayer.getCurrentPosition();
                // Hours are shown only when the whole track lasts at least an hour. For example,
                // startTime 3,725,000 ms gives 3725 s, which is 1 h, 62 − 60 = 2 min and 3725 −
                // 3720 = 5 s, so 01:02:05; 125,000 ms on a shorter track gives 02:05.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    startTimeField.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours((long) startTime), TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                } else {
                    startTimeField.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                }
                // onPostExecute removes this callback before posting it again and onDestroy
                // removes it, so only one polling loop runs at a time.
                myHandler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the screen from the intent extras, prepares audio focus and a first player, shows the
     * first hymn, then wires every button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hymns_crature);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Assigns every view field; setDatBeforeCallApi and all listeners below dereference them,
        // so this must run first.
        initView();
        intent = this.getIntent();


        // Progress is a percentage of the track (see primarySeekBarProgressUpdater), and touches
        // on the bar are handled by onTouch of this activity.
        this.seekbar.setMax(99);
        this.seekbar.setOnTouchListener(this);
        // A first player exists before any audio is requested, so resetSeekBar, the pause button
        // and onTouch have an object to call; checkifPlayerReadyToPlay later resets and reuses it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);

        // Extras keyed cantare, Title, MP3, folderName and Lang; the notification's content intent
        // sends the same keys back when it reopens this screen.
        cantareF = intent.getStringExtra("cantare");
        titleF = intent.getStringExtra("Title");
        mp3StrF = intent.getStringExtra("MP3");
        currentNum = mp3StrF;
        folderNameF = intent.getStringExtra("folderName");
        selectedLanguageF = intent.getStringExtra("Lang");

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Focus is requested once at creation, on API 26 and above only; the listener then drives
        // start and pause as focus changes, and onDestroy abandons the same request.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {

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
        // Shows the first hymn and applies the language and camp rules to the buttons.
        this.setDatBeforeCallApi(cantareF, titleF, mp3StrF, folderNameF, selectedLanguageF);

        this.btn_back_homeScreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops audio before finishing; cancelNotification then clears every notification
                // this app posted, including the player notification with id 1.
                resetSeekBar();

                finish();
                cancelNotification(HymnsCantare.this, 1);
            }
        });
        this.video.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Validator.hasConnection(HymnsCantare.this)) {


                    // Only the value chosen by the SDK check below is sent: the HTTP string
                    // resource on API 22 and lower, the HTTPS one otherwise.
                    hymns_video_api = getResources().getString(R.string.hymns_youtube_https) + selectedLanguageF + "&hymn=" + mp3StrF;
                    Log.d("hymns_video_api", hymns_video_api);
                    if (Build.VERSION.SDK_INT <= 22) {
                        hymns_video_api = getResources().getString(R.string.hymns_youtube_http) + selectedLanguageF + "&hymn=" + mp3StrF;
                    } else {
                        hymns_video_api = getResources().getString(R.string.hymns_youtube_https) + selectedLanguageF + "&hymn=" + mp3StrF;
                    }

                    try {
                        // The response is parsed as JSON and its youtube_id string goes to
                        // YouTubeAPI; if the call or the parse throws, hymns_youtube_id keeps its
                        // previous value.
                        hymns_video_response = Webservices.ApiCallGet(hymns_video_api);
                        JSONObject jsonObject = new JSONObject(hymns_video_response);
                        hymns_youtube_id = jsonObject.getString("youtube_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("hymns_youtube_id", hymns_youtube_id);
                    Intent intent = new Intent(HymnsCantare.this, YouTubeAPI.class).putExtra("YoutubeURL", hymns_youtube_id);
                    startActivity(intent);
                } else {
                    Validator.displayErrorAlert("Please check your internet connection.", HymnsCantare.this);
                }
            }
        });

        btn_font_size.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // When this screen resumes afterwards, onResume applies the size stored under
                // FontSize.
                Intent intent = new Intent(HymnsCantare.this, CustomFontSeekbar.class).putExtra("ClassName", "HymnsCantare");
                startActivity(intent);

            }
        });


        this.btn_dailyMana_music.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camp-book hymns open through LoadPdfCamp. FRE and POL use LoadPdf, which reads
                // unzipped storage files and downloads when they are absent. ENG and every other
                // language copy <number>.pdf out of the app assets through OpenLocalPDF.
                if (isCampOpened) {
                    LoadPdfCamp();
                } else {
                    if (selectedLanguageF.equals("ENG")) {
                        askForPDFFilePermissions1();
                    } else if (selectedLanguageF.equals("FRE")) {
                        LoadPdf();
                    } else if (selectedLanguageF.equals("POL")) {
                        LoadPdf();
                    } else {
                        askForPDFFilePermissions1();
                    }
                }

            }

        });
        this.share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sendingshareIntent();

            }
        });

        this.audio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the player panel and runs playMusic, which composes the MP3 address and
                // hands it to startMusic; the connection is checked again there.
                if (Validator.hasConnection(HymnsCantare.this)) {
                    rl_audioPlayer.setVisibility(View.VISIBLE);
                    flag = 0;
                    new playMusic().execute();
                } else {
                    Validator.displayErrorAlert("Please check your internet connection.", HymnsCantare.this);
                }
            }
        });

        this.playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resumes the prepared player and swaps the play button for the pause button.
                playmusic();

            }
        });

        this.pauseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pauses only a playing player, so the pause toast and button swap do not appear
                // when nothing is playing.
                if (mediaPlayer.isPlaying()) {
                    pausemusic();
                }

            }
        });

        this.imgForward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mediaPlayer != null) {

                    int Duration = mediaPlayer.getDuration();
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    // Jumps to the end unless the position check allows a 10 second skip
                    int cuPo = Duration;
                    // Example: at 42,500 ms the position is 42 whole seconds; 42,000 + 10,000 =
                    // 52,000 is below a 180,000 ms duration, so it seeks to 52,000. At 175 s,
                    // 185,000 is not below it, so it seeks to 180,000.
                    if (currentPositon * 1000 + 10 * 1000 < Duration) {
                        cuPo = 10 * 1000;
                        cuPo = cuPo + (currentPositon * 1000);
                    }
                    mediaPlayer.seekTo(cuPo);

                }

            }
        });

        this.imgReverse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    int currentPositon = mediaPlayer.getCurrentPosition() / 1000;
                    Log.e("", "currentPositon" + currentPositon);
                    // Goes back 10 seconds, or to the start within the first 30 seconds
                    int cuPo = 0;
                    // Example: at 45 s it seeks to 45,000 − 10,000 = 35,000 ms; at exactly 30 s
                    // the test fails and it seeks to 0.
                    if (currentPositon > 30) {
                        cuPo = 10 * 1000;
                        cuPo = currentPositon * 1000 - cuPo;
                    }
                    mediaPlayer.seekTo(cuPo);
                }
            }
        });

        this.imgLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                previousButtonSeen();
            }
        });
        this.imgRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                nextButtonSeen();

            }
        });
    }

    /**
     * Stores the hymn fields, applies the language and camp visibility rules, picks the data set,
     * shows the text and stops any audio of the previous hymn. Branches only show or hide the
     * buttons they name, so a button no branch matches keeps the state it had from the layout or
     * an earlier call.
     */
    public void setDatBeforeCallApi(String str_text, String str_title, String str_number, String str_folderName, String selectedLanguage) {
        this.cantareF = str_text;
        this.titleF = str_title;
        this.mp3StrF = str_number;
        this.folderNameF = str_folderName;
        this.selectedLanguageF = selectedLanguage;
        // Read from the launching intent on every call, so hymns reached by next and previous keep
        // that intent's camp flag.
        isCampOpened = intent.getBooleanExtra("isCampOpened", false);

        Log.d("selectedLanguage", selectedLanguage);
        Log.d("campopened", String.valueOf(isCampOpened));

        // In ENG outside the camp book the video button appears; the camp book keeps whatever
        // visibility the layout gives it.
        if (selectedLanguage.equals("ENG")) {
            if(!isCampOpened) {
                video.setVisibility(View.VISIBLE);
            }
        }
        // The ROM branch runs first and the ROM-camp branch after it overrides it: in the camp
        // book the music button ends up visible and the video button invisible.
        if (selectedLanguage.equals("ROM")) {
            btn_dailyMana_music.setVisibility(View.INVISIBLE);
            video.setVisibility(View.VISIBLE);
        }
        if (selectedLanguage.equals("ROM") && isCampOpened) {
            btn_dailyMana_music.setVisibility(View.VISIBLE);
            video.setVisibility(View.INVISIBLE);
        }
        // FRE keeps the PDF button but hides audio; UKR, POR and RUS hide both audio and PDF.
        if (selectedLanguage.equals("FRE")) {
            audio.setVisibility(View.INVISIBLE);
        }
        if (selectedLanguage.equals("UKR")) {
            audio.setVisibility(View.INVISIBLE);
            btn_dailyMana_music.setVisibility(View.INVISIBLE);
        }
        if (selectedLanguage.equals("POR")) {
            audio.setVisibility(View.INVISIBLE);
            btn_dailyMana_music.setVisibility(View.INVISIBLE);
        }
        if (selectedLanguage.equals("RUS")) {
            audio.setVisibility(View.INVISIBLE);
            btn_dailyMana_music.setVisibility(View.INVISIBLE);
        }
        // Runs after the UKR branch above, so in the camp book the PDF button is shown again while
        // audio stays hidden.
        if (selectedLanguage.equals("UKR") && isCampOpened) {
            btn_dailyMana_music.setVisibility(View.VISIBLE);
        }
        // getCase maps the language code to the case used by both lookups; the chosen set supplies
        // audio_url and pdfZipLink for playback and downloads.
        if (isCampOpened) {
            hymnOfDawnData = HymnOfDawnData.getCampBook(HymnOfDawnData.getCase(selectedLanguage));
        } else {
            hymnOfDawnData = HymnOfDawnData.getHymnOfDawn(HymnOfDawnData.getCase(selectedLanguage));
        }

        // A data set without an audio address hides the audio button, whatever the language
        // branches set before.
        audio_url = hymnOfDawnData.audio_url;
        if (audio_url == null){
            audio.setVisibility(View.INVISIBLE);
        }
        Log.d("title", str_title);
        Log.d("cantare", str_text);
        Log.d("selectedLanguage", hymnOfDawnData + "");


        // The hymn text is HTML and is rendered through Html.fromHtml; the title is shown as plain
        // text.
        cantareText.setText(Html.fromHtml(str_text));
        cantareText.setTextColor(Color.parseColor("#000000"));
        Title.setText(str_title);
        // Stops the player of the previous hymn, which matters when next or previous replaces the
        // hymn on screen.
        this.resetSeekBar();

    }

    /**
     * Moves to the next entry of the shared list and shows it. Example: with 5 entries and index 4
     * it only shows the toast; with index 2 it sets index 3 and shows that entry. Any screen that
     * reads Preferences.currentColmanID sees the change.
     */
    public void nextButtonSeen() {
        if ((Preferences.jsonList.size() - 1) == Preferences.currentColmanID) {

            Log.v("currentID", Preferences.currentColmanID + "last");

            Toast.makeText(HymnsCantare.this, "No more Records", Toast.LENGTH_SHORT).show();
        } else if ((Preferences.jsonList.size() > Preferences.currentColmanID)) {

            Preferences.currentColmanID = Preferences.currentColmanID + 1;
            Log.v("currentID", Preferences.currentColmanID + "");
            // The title is shown as "<number>. <title>", the number doubles as the MP3 and PDF
            // stem, and the folder name is fixed to HymnsAll for hymns reached this way.
            setDatBeforeCallApi(Preferences.jsonList.get(Preferences.currentColmanID).getCantare(),
                    Preferences.jsonList.get(Preferences.currentColmanID).getNamu() + ". "
                            + Preferences.jsonList.get(Preferences.currentColmanID).getTitlu(),
                    Preferences.jsonList.get(Preferences.currentColmanID).getNamu(), "HymnsAll", selectedLanguageF);
        }
    }

    /**
     * Mirror of nextButtonSeen: index 0 only shows the toast; otherwise the index drops by one and
     * that entry is shown.
     */
    public void previousButtonSeen() {
        if (Preferences.currentColmanID == 0) {

            Log.v("currentID", Preferences.currentColmanID + "Norecord");

            Toast.makeText(HymnsCantare.this, "No more Records", Toast.LENGTH_SHORT).show();

        } else if ((Preferences.jsonList.size() > Preferences.currentColmanID)) {

            Preferences.currentColmanID = Preferences.currentColmanID - 1;
            Log.v("currentID", Preferences.currentColmanID + "");
            setDatBeforeCallApi(Preferences.jsonList.get(Preferences.currentColmanID).getCantare(),
                    Preferences.jsonList.get(Preferences.currentColmanID).getNamu() + ". "
                            + Preferences.jsonList.get(Preferences.currentColmanID).getTitlu(),
                    Preferences.jsonList.get(Preferences.currentColmanID).getNamu(), "HymnsAll", selectedLanguageF);

        }
    }

    /**
     * System back finishes the screen, then stops playback and clears the app's notifications, as
     * the on-screen back button does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetSeekBar();
        cancelNotification(HymnsCantare.this, 1);
    }

    /**
     * Binds every view field; the static views are reassigned here on each creation.
     */
    void initView() {
        dialog = new ProgressDialog(this);
        cantareText = (TextView) findViewById(R.id.cantareText);
        btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);
        Title = (TextView) findViewById(R.id.Title);
        audio = (Button) findViewById(R.id.btn_dailyMana_audio);
        video = (Button) findViewById(R.id.btn_dailyMana_video);
        rl_audioPlayer = (RelativeLayout) findViewById(R.id.rl_dailyMana_audioPlay);
        this.startTimeField = (TextView) findViewById(R.id.tv_starting_time);
        this.endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
        this.playButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_playButton);
        this.pauseButton = (Button) findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        btn_dailyMana_music = (Button) findViewById(R.id.btn_dailyMana_music);
        share = (Button) findViewById(R.id.btn_dailyMana_share);
        btn_font_size = (Button) findViewById(R.id.btn_dailyMana_textSize);
        imgReverse = (ImageView) findViewById(R.id.imgReverse);
        imgForward = (ImageView) findViewById(R.id.imgForward);
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        scrollView1 =  (ScrollView)findViewById(R.id.scrollView1);

    }


    /**
     * Releases the current player, then streams url synchronously in a new one. setDataSource
     * errors show a toast, and prepare errors post the reset and a toast to the UI thread; start
     * is called in all cases.
     */
    public void play(String url) {
        Log.e("URL In play method::-", "" + url);
        killMediaPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(url);

        } catch (IllegalArgumentException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            Toast.makeText(getApplicationContext(), "You might not set the URI correctly!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            runOnUiThread();
        } catch (IOException e) {
            runOnUiThread();
        }
        mediaPlayer.start();
    }


    /**
     * No-argument overload that posts resetSeekBar and a "File not available" toast to the UI
     * thread, so play can report failures from any thread.
     */
    void runOnUiThread() {
        runOnUiThread(new Runnable() {
            public void run() {
                resetSeekBar();
                Toast.makeText(getApplicationContext(), "File not available to play.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Pauses and swaps the buttons like pausemusic, but without its toast and without checking
     * whether the player is playing.
     */
    public void pause(View view) {
        this.mediaPlayer.pause();
        this.pauseButton.setVisibility(View.GONE);
        this.playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the time-field loop and releases the player; the player is not set to null, so no
     * playback call may follow.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacks(UpdateSongTime);
        killMediaPlayer();
        // A closed screen no longer hears focus changes, as its player is released.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
        }
    }


    /**
     * Reads the whole stream as UTF-8 in 2,048-char chunks and returns it as one String, or "" for
     * an empty stream. The finally block closes the input even when reading throws, and the
     * exception still reaches the caller.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        Writer writer = new StringWriter();
        char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {

                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

    private void CopyReadAssets() {
        AssetManager assetManager = getAssets();
        File outFile = new File(getFilesDir(), mp3StrF + ".pdf");
        InputStream in = null;
        OutputStream out = null;

        try {
            in = assetManager.open(mp3StrF + ".pdf");
            out = openFileOutput(outFile.getName(), MODE_PRIVATE);
            copyFile(in, out);
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
        intent.setDataAndType(Uri.parse("file://" + getFilesDir() + "/" + mp3StrF + ".pdf"), "application/pdf");
        startActivity(intent);

    }

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, so the caller must
     * close them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Re-applies the stored font size each time the screen returns, for example after
     * CustomFontSeekbar closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A non-null titleF shows the hymn extras have been loaded.
        if (cantareText != null && this.titleF != null) {
            int previousSize = SharedPreferencesHandler.getIntValues(HymnsCantare.this, "FontSize");
            // A stored 0 becomes 19, values from 1 to 12 are raised to 13, and anything else is
            // used as stored; for example 8 becomes 13. setTextSize(int) is taken as sp.
            if (previousSize == 0) {
                previousSize = 19;
            } else if (previousSize > 0 && previousSize < 13) {
                previousSize = 13;
            }
            cantareText.setTextSize(previousSize);
            Title.setTextSize(previousSize);
        }

    }

    /**
     * Offers four fixed sizes that resize the title and text at once. The choice is not stored, so
     * the next onResume replaces it with the size saved under FontSize.
     */
    private void displayDialog() {
        final Dialog dialog1 = new Dialog(HymnsCantare.this);
        dialog1.setContentView(R.layout.font_custom_dialog);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tv_small, tv_normal, tv_large, tv_huge;
        tv_small = (TextView) dialog1.findViewById(R.id.tv_font_small);
        tv_normal = (TextView) dialog1.findViewById(R.id.tv_font_normal);
        tv_large = (TextView) dialog1.findViewById(R.id.tv_font_large);
        tv_huge = (TextView) dialog1.findViewById(R.id.tv_font_huge);

        tv_small.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cantareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, small_font_size);
                Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, small_font_size);
                dialog1.dismiss();
            }
        });

        tv_normal.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cantareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, normal_font_size);
                Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, normal_font_size);
                dialog1.dismiss();

            }
        });

        tv_large.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cantareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, large_font_size);
                Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, large_font_size);
                dialog1.dismiss();

            }
        });
        tv_huge.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                cantareText.setTextSize(TypedValue.COMPLEX_UNIT_SP, huge_font_size);
                Title.setTextSize(TypedValue.COMPLEX_UNIT_SP, huge_font_size);
                dialog1.dismiss();

            }
        });

        dialog1.show();

    }


    void sendingshareIntent() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Hymn of Dawn");
        // The shared text is the title, a plain-text rendering of the hymn HTML and
        // Validator.shareLink, separated by blank lines.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n \n" + titleF + "\n \n" + Html.fromHtml(cantareF) + "\n \n \n" + Validator.shareLink);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Stores the address in URL before starting the task, because checkifPlayerReadyToPlay reads
     * that field in its background step.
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
     * Leaves mediaPlayer null. A new player has to be created before checkifPlayerReadyToPlay
     * runs, because that task calls reset on the field.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays a raw sound resource once in mediaPlayer3; the completion listener stops and releases
     * it and clears the field, so each call creates a fresh player.
     */
    public void startButtonClickMusic(Context context, int sound) {
        mediaPlayer3 = MediaPlayer.create(context, sound);
        mediaPlayer3.setLooping(false);
        mediaPlayer3.start();
        mediaPlayer3.setOnCompletionListener(new OnCompletionListener() {
            /** Stop the music */
            @Override
            public void onCompletion(MediaPlayer arg0) {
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
     * Releases without clearing the field: play replaces the player right after, and onDestroy
     * calls it last. Calling methods on the released object afterwards throws
     * IllegalStateException.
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
     * stopMedia, restartMedia and pause share playbackPosition. Example: pause at 61,200 ms saves
     * 61,200, and restartMedia seeks there and starts; stopMedia resets it to 0.
     */
    public void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            playbackPosition = 0;
        }
    }

    public void restartMedia() {
        if (mediaPlayer != null && (!mediaPlayer.isPlaying())) {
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
     * Used by the pause button, which calls it only while playing; the toast announces the pause.
     */
    void pausemusic() {
        Toast.makeText(getApplicationContext(), "Pausing sound", Toast.LENGTH_SHORT).show();
        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

    }

    /**
     * Starting a player that is stopped rather than paused is up to MediaPlayer; any exception it
     * throws is printed, and the buttons then stay unchanged.
     */
    void playmusic() {
        Toast.makeText(getApplicationContext(), "Playing sound", Toast.LENGTH_SHORT).show();
        try {
            mediaPlayer.start();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player and clears both time fields. A stopped MediaPlayer must be reset and
     * prepared again before it can start, which checkifPlayerReadyToPlay does when the audio
     * button is pressed.
     */
    private void resetSeekBar() {
        if (mediaPlayer != null) {
            try {
                Log.e("m::-", "Yeaaah");


                flag = 1;
                mediaPlayer.stop();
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
     * Example: at 90,000 ms of a 180,000 ms track, 0.5 × 100 gives progress 50. A fresh runnable
     * is stored in notification and posted every 500 ms only while playing, so a paused or
     * finished track ends the loop after one update.
     */
    private void primarySeekBarProgressUpdater() {
        try {
            // Percentage of the song played so far
            seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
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
     * Example: a 180,000 ms track gives 1,800 ms per step, so progress 25 seeks to 45,000 ms. The
     * integer division drops remainders, so 180,999 ms also gives 1,809 per step. Seeks only while
     * playing; returning false lets the SeekBar handle the touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.seekBar_audioPlay) {
            if (mediaPlayer.isPlaying()) {
                SeekBar sb = (SeekBar) view;
                int playPositionInMillisecconds = (mediaFileLengthInMilliseconds / 100) * sb.getProgress();
                mediaPlayer.seekTo(playPositionInMillisecconds);
            }
        }
        return false;
    }

    /**
     * The player reports how much it has buffered as a percentage from 0 to 100, shown as the
     * bar's secondary progress.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekbar.setSecondaryProgress(percent);
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {

        // Only id 0 builds a dialog: a horizontal 0–100 bar that back presses cannot close. Its
        // Cancel button only dismisses it, and the download keeps running. The download tasks keep
        // it in pDialog to update and dismiss it.
        switch (id) {
            case 0:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

                pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * FRE and POL only; it opens
     * ROOT_FOLDER/HymnsCantere_<lang>/unzipped/<French|Polish>/<number>.pdf. When that file is
     * missing it starts DownloadFileFromURL, which calls this method again after unzipping; other
     * languages do nothing here.
     */
    public void LoadPdf() {
        if (selectedLanguageF.equals("FRE")) {
            // FLAG_ACTIVITY_NO_HISTORY keeps the PDF viewer off the back stack once the user
            // leaves it.
            if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/unzipped/French/" + mp3StrF + ".pdf").exists()) {
                final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/unzipped/French/" + mp3StrF + ".pdf");

                Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } else {
                askForPermissions();
            }

        } else if (selectedLanguageF.equals("POL")) {
            if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/unzipped/Polish/" + mp3StrF + ".pdf").exists()) {
                final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/unzipped/Polish/" + mp3StrF + ".pdf");
                Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } else {
                askForPermissions();
            }

        }
    }

    /**
     * Camp-book version of LoadPdf for ENG, POL, UKR and ROM, using
     * ROOT_FOLDER/HymnsCampBook_<lang>/unzipped/<English1|Polish1|Ukrainian1|Romanian1>/<number>.pdf.
     * A missing file starts the camp-book download, and any other language code matches no case.
     */
    public void LoadPdfCamp() {
        Log.e("@@@@@@@@@@", selectedLanguageF);
        switch (selectedLanguageF) {
            case "ENG":
                // Unlike the other three cases, this branch starts PDFActivity without
                // FLAG_ACTIVITY_NO_HISTORY.
                if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/English1/" + mp3StrF + ".pdf").exists()) {
                    {
                        final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/English1/" + mp3StrF + ".pdf");

                        Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                        intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                        startActivity(intent);
                    }

                } else {
                    askForPDFFilePermissions();

                }
                break;
            case "POL":
                if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Polish1/" + mp3StrF + ".pdf").exists()) {
                    {
                        final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Polish1/" + mp3StrF + ".pdf");
                        Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                        intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }

                } else {
                    askForPDFFilePermissions();

                }
                break;
            case "UKR":
                if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Ukrainian1/" + mp3StrF + ".pdf").exists()) {
                    {
                        final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Ukrainian1/" + mp3StrF + ".pdf");
                        Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                        intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }

                } else {
                    askForPDFFilePermissions();

                }
                break;
            case "ROM":
                if (new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Romanian1/" + mp3StrF + ".pdf").exists()) {
                    {
                        final File outFile = new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/Romanian1/" + mp3StrF + ".pdf");
                        Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                        intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        startActivity(intent);
                    }

                } else {
                    askForPDFFilePermissions();

                }
                break;
        }

    }

    /**
     * Goes straight to the camp-book download without asking for any permission.
     */
    void askForPDFFilePermissions() {
        proceedAfterPDFPermission();
    }

    /**
     * Copies <number>.pdf from the app assets and opens it; OpenLocalPDF appends ".pdf" only if
     * the name does not already end in "pdf".
     */
    void askForPDFFilePermissions1() {
        new OpenLocalPDF(HymnsCantare.this, mp3StrF + ".pdf").execute();
    }


    /**
     * Downloads the current data set's zip; hymnOfDawnData must already be set by
     * setDatBeforeCallApi.
     */
    void proceedAfterPDFPermission() {
        new DownloadFileFromURLCampBook().execute(hymnOfDawnData.pdfZipLink);
    }

    /**
     * Goes straight to the hymn download without asking for any permission.
     */
    void askForPermissions() {
        proceedAfterPermission();
    }

    private void proceedAfterPermission() {

        new DownloadFileFromURL().execute(hymnOfDawnData.pdfZipLink);

    }

    /**
     * Prepares and starts streaming of URL. onPreExecute shows a non-cancelable "Loading..."
     * dialog; doInBackground resets, sets the source and prepares synchronously; onPostExecute
     * starts playback and sets up the UI.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue = new ProgressDialog(HymnsCantare.this);
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            mprogressDialogue.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // reset returns the shared player to idle, so a new source can be set after a
                // previous track or after stop.
                mediaPlayer.reset();
                // Failures here are only printed; prepare then fails on the idle player and the
                // task returns false.
                mediaPlayer.setDataSource(URL);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                mediaPlayer.prepare();
                // Shows a "Buffering..." toast once preparation has succeeded.
                publishProgress(1);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.d("Now Start Playing Music", "Now Start Playing Music");

                }
            });
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (progress[0] == 1) {
                Toast.makeText(HymnsCantare.this, "Buffering...", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Closing the dialog here covers both outcomes.
            mprogressDialogue.dismiss();
            // Read before the result check, so a failed preparation also updates the length that
            // the seek-bar code divides by.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            if (result) {
                Log.d("Result is true", "Result is true");
                mediaPlayer.start();
                // Posts the ongoing player notification with id 1 and points notified at this
                // screen; its arguments are not used.
                DisplayCustomNotification("", 0);
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                finalTime = mediaPlayer.getDuration();
                startTime = mediaPlayer.getCurrentPosition();
                // Same layout rule as UpdateSongTime: hh:mm:ss once the track lasts an hour,
                // otherwise mm:ss. A 245,000 ms track shows 04:05 as its end time.
                if (TimeUnit.MILLISECONDS.toHours((long) finalTime) >= 1) {
                    endTimeField.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours((long) finalTime), TimeUnit.MILLISECONDS.toMinutes((long) finalTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) finalTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    startTimeField.setText(String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours((long) startTime), TimeUnit.MILLISECONDS.toMinutes((long) startTime)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) startTime)),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                } else {
                    endTimeField.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
                    startTimeField.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) startTime), TimeUnit.MILLISECONDS.toSeconds((long) startTime)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
                }
                // Removing before posting keeps a single 100 ms loop even when playback is started
                // repeatedly.
                myHandler.removeCallbacks(UpdateSongTime);
                myHandler.postDelayed(UpdateSongTime, 100);
            } else {
                Log.d("Result is false", "Result is false");
            }
            // Cancels the pending round of an earlier polling loop before starting a new one;
            // after a failure the updater runs once and stops, because the player is not playing.
            handler.removeCallbacks(notification);
            primarySeekBarProgressUpdater();
            // When the track ends, the buttons go back to play; the player is not restarted or
            // released.
            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                /** Handle Music Completion */
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    Log.d("One", "One music has been done: Play next");
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);

                }
            });

        }

    }

    /**
     * Composes the MP3 address and then starts streaming.
     */
    class playMusic extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Always rebuilds from the data set's base address, so repeated taps do not stack
            // suffixes. Example: base B and hymn 123 give B/123.mp3.
            audio_url = hymnOfDawnData.audio_url + "/" + mp3StrF + ".mp3";
            try {
                Log.e("UR:::-", "" + audio_url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Connectivity is checked again after the background step, before streaming starts.
            if (Validator.hasConnection(HymnsCantare.this)) {
                startMusic(audio_url);
            } else {
                Validator.displayToast("Please check your internet connection", HymnsCantare.this);
            }
        }

    }

    /**
     * Downloads the language's hymn PDF archive to ROOT_FOLDER/HymnsCantere_<lang>/<lang>.zip,
     * unzips it into unzipped/, then retries LoadPdf. Progress goes to the shared pDialog from
     * onCreateDialog.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String downloadingText = "Download Complete!", downloadURL = "";
        boolean downloadSuccess = true;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                Log.e("", "f_url[0]" + f_url[0]);
                // Only spaces are percent-encoded; any other characters of the link pass through
                // unchanged.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");

                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                final int lengthOfFile = conection.getContentLength();

                File folder = new File(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Any earlier archive for this language is deleted first, so the download always
                // starts from an empty file.
                pictureFile = new File(folder, selectedLanguageF + ".zip");
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }

                pictureFile.createNewFile();

                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     // Output stream to write file
                     OutputStream output = new FileOutputStream(pictureFile)) {
                byte data[] = new byte[1024];
                long total = 0;
                // Progress is total × 100 / length, in long arithmetic; for example 524,288 of
                // 2,097,152 bytes gives 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                }
                // Runs after try-with-resources has closed both streams, so the archive is fully
                // written before it is extracted.
                Utilities.unZipIt(BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/" + selectedLanguageF + ".zip",
                        BibleConstants.ROOT_FOLDER + "/HymnsCantere_" + selectedLanguageF + "/unzipped/");
            } catch (Exception e) {
                // Network, file and unzip failures all end here; onPostExecute then only shows the
                // error toast and does not retry.
                e.printStackTrace();
                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";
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
         * * After completing background task Dismiss the progress dialog ***
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();

            // After success, LoadPdf looks for the extracted file again and opens it if found.
            if (downloadSuccess) {
                Toast.makeText(HymnsCantare.this, downloadingText, Toast.LENGTH_LONG).show();
                LoadPdf();
            } else {
                Toast.makeText(HymnsCantare.this, downloadingText, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Same download-and-unzip flow as DownloadFileFromURL, but for the camp-book archive under
     * ROOT_FOLDER/HymnsCampBook_<lang>, followed by LoadPdfCamp on success.
     */
    class DownloadFileFromURLCampBook extends AsyncTask<String, String, String> {
        String downloadingText = "Download Complete!", downloadURL = "";
        boolean downloadSuccess = true;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                Log.e("", "f_url[0]" + f_url[0]);
                // As in the hymn download, only spaces are replaced with %20.
                URL url = new URL(f_url[0].replace(" ", "%20"));
                downloadURL = f_url[0].replace(" ", "%20");

                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                final int lengthOfFile = conection.getContentLength();

                File folder = new File(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                pictureFile = new File(folder, selectedLanguageF + ".zip");
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }

                pictureFile.createNewFile();

                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     // Output stream to write file
                     OutputStream output = new FileOutputStream(pictureFile)) {
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                }
                // Extracts into HymnsCampBook_<lang>/unzipped/, where LoadPdfCamp expects the
                // <Language>1 folders.
                Utilities.unZipIt(BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/" + selectedLanguageF + ".zip",
                        BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/unzipped/");
            } catch (Exception e) {
                e.printStackTrace();
                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";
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
         * * After completing background task Dismiss the progress dialog ***
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();

            if (downloadSuccess) {
                Toast.makeText(HymnsCantare.this, downloadingText, Toast.LENGTH_LONG).show();
                Log.e("", "Zip" + BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF + "/" + selectedLanguageF + ".zip");
                Log.e("", "Target" + BibleConstants.ROOT_FOLDER + "/HymnsCampBook_" + selectedLanguageF);
                // Opens the camp-book PDF that the extraction should have produced; if it is still
                // absent, LoadPdfCamp starts another download.
                LoadPdfCamp();
                Log.e("", "pictureFile" + pictureFile.getAbsolutePath());
            } else {
                Toast.makeText(HymnsCantare.this, downloadingText, Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Posts the ongoing notification with id 1 for the current hymn. It uses a custom RemoteViews
     * layout whose play/pause image sends a broadcast, and tapping the notification reopens this
     * screen with the same extras.
     */
    public void DisplayCustomNotification(String message, int progress) {
        // A later call from another instance replaces this reference, so the notification's pause
        // and resume act on the screen that started playback most recently.
        notified = this;
        int icon = R.drawable.android_notification_icon;
        long when = System.currentTimeMillis();
        HymnsCantare.mnotification = new Notification(icon, "Christian Resources", when);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        setListeners(contentView);
        contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
        contentView.setTextViewText(R.id.title, "Christian Resources");
        contentView.setTextViewText(R.id.text, "Hymns");
        contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
        mnotification.contentView = contentView;
        // Carries every extra onCreate reads, plus isCampOpened, so the reopened screen shows the
        // same hymn, language and camp setting.
        Intent notificationIntent = new Intent(this, HymnsCantare.class).putExtra("Title",
                titleF).putExtra("FolderName", "Manna").putExtra("cantare", cantareF).putExtra("MP3", mp3StrF)
                .putExtra("folderName", folderNameF).putExtra("Lang", selectedLanguageF).putExtra("isCampOpened", isCampOpened);

        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity forward when
        // there is one, instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent;

        // Request code 0 with FLAG_UPDATE_CURRENT means each call replaces the extras of the same
        // PendingIntent, so the notification always opens the latest hymn; FLAG_IMMUTABLE keeps
        // the system from changing the intent.
        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mnotification.contentIntent = contentIntent;
        // Together these flags keep the notification from being cleared by the user until
        // cancelNotification removes it.
        mnotification.flags |= Notification.FLAG_NO_CLEAR;
        mnotification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // From API 26 every notification needs a channel. The low-importance channel has no sound
        // and no vibration, and the channel is created only on the first call.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
            String CHANNEL_ID = "my_package_channel_1";
            String CHANNEL_NAME = "my_package_channel";
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("my_package_first_channel");
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // On these versions the compat-built notification replaces the one constructed above,
            // keeping the same custom view and content intent.
            NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID);
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.setBigContentTitle(getString(R.string.app_name));
            bigText.bigText("Hymns");
            b.setContentTitle("Christian Resources");
            b.setContentText("Hymns");
            b.setSmallIcon(R.drawable.android_notification_icon);
            b.setContentIntent(contentIntent);
            b.setOngoing(true);
            mnotification = b.build();
            // Clearing defaults means no default sound, vibration or lights.
            mnotification.defaults = 0;
            mnotification.contentView = contentView;
            mNotificationManager.notify(1, mnotification);
        } else {
            mNotificationManager.notify(1, mnotification);
        }
    }

    /**
     * Cancels all of this app's notifications, not only notifyId, so any other notification the
     * app posted is removed as well.
     */
    public static void cancelNotification(Context ctx, int notifyId) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
        nMgr.cancelAll();
    }

    /**
     * A tap on the notification's play/pause image sends a broadcast with this action and the
     * extra player=isplaying. Request code 100 keeps this PendingIntent separate from the content
     * intent, which uses 0.
     */
    public void setListeners(RemoteViews view) {
        Intent isplaying = new Intent("com.example.hymns.isplaying");
        isplaying.putExtra("player", "isplaying");

        PendingIntent pisplaying = PendingIntent.getBroadcast(this, 100, isplaying, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.isplaying, pisplaying);

    }

    /**
     * Copies a PDF from the app assets to ROOT_FOLDER/androidx.multidex and opens it in
     * PDFActivity. It holds the context weakly and does nothing if the context is gone when
     * execute runs.
     */
    public class OpenLocalPDF {

        private final String TAG = OpenLocalPDF.class.getSimpleName();

        //WeakReference to the context to avoid memory leaks
        private final WeakReference<Context> contextWeakReference;

        private final String fileName;

        public OpenLocalPDF(Context context, String fileName) {
            this.contextWeakReference = new WeakReference<>(context);
            // Example: "12" becomes "12.pdf", while "12.pdf" is kept as is.
            this.fileName = fileName.endsWith("pdf") ? fileName : fileName + ".pdf";
        }

        public void execute() {
            if (contextWeakReference.get() != null) {
              new OpenLocalPDF.CopyFileAsyncTask().execute();
            }
        }


        private class CopyFileAsyncTask extends AsyncTask<Void, Void, File> {

          /**
           * Target directory for the copied PDFs; fileName is resolved inside it.
           */
          final String appDirectoryName = "androidx.multidex";
           final File fileRoot =new File(BibleConstants.ROOT_FOLDER, appDirectoryName);

            @Override
            protected File doInBackground(Void... voids) {
                // get() is not checked again here; execute checked it only before the task
                // started.
                AssetManager assetManager = contextWeakReference.get().getAssets();

                File outFile = new File(fileRoot, fileName);
                InputStream in;
                OutputStream out;

                try {
                    // Canonical paths resolve "..", so a name such as "../x.pdf" that would land
                    // outside fileRoot is rejected and the task returns null.
                    if (!outFile.getCanonicalPath().startsWith(fileRoot.getCanonicalPath() + File.separator)) {
                        Log.e(TAG, "Invalid file name: " + fileName);
                        return null;
                    }
                    // mkdirs on the file's own path also creates its parents. The
                    // exists-and-delete step then removes the directory just made at that path, or
                    // an older copy, so createNewFile can create a plain file.
                    outFile.mkdirs();
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    outFile.createNewFile();

                    in = assetManager.open(fileName);
                    Log.d(TAG, "In");
                    out = new FileOutputStream(outFile);
                    Log.d(TAG, "Out");
                    Log.d(TAG, "Copy file");
                    this.copyFile(in, out);
                    Log.d(TAG, "Close");
                    in.close();
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    // Any failure returns null, and onPostExecute then hits an exception in
                    // Uri.fromFile, which is caught and shown as the "Something is wrong" toast.
                    Log.e(TAG, e.getMessage());
                    return null;
                }

                return outFile;
            }

            private void copyFile(InputStream in, OutputStream out) throws IOException {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);

                try {
                    final File outFile = file;

                    Intent intent = new Intent(getApplicationContext(), PDFActivity.class);
                    intent.setDataAndType(Uri.fromFile(outFile), "application/pdf");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("@@@@@@@@@@@", e.getMessage());
                    Toast.makeText(getBaseContext(), "Something is wrong. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }

        }

    }

    /**
     * Request code 100 leads to the hymn zip download and 103 to the camp-book download; other
     * codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_PERMISSION_CONSTANT:
                if (grantResults.length > 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterPermission();
                } else {
                    Toast.makeText(HymnsCantare.this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                }
                break;

            case EXTERNAL_PDF_STORAGE_PERMISSION_CONSTANT:
                if (grantResults.length > 0 || grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterPDFPermission();
                } else {
                    Toast.makeText(HymnsCantare.this, "Permission is denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
