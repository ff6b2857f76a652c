/*
 * Fetches a JSON list of audio items for the folder and subfolder passed in the intent, fills two
 * parallel lists with it and shows them through a ResourceAdapter. Tapping a row goes through
 * resourceLink to play, which stops any other player, records a recent entry and starts a
 * checkifPlayerReadyToPlay task. That task prepares the stream, starts it, posts a notification
 * and moves on to the next row when the track completes. The player, seek bar, buttons and time
 * label are static, shared by the static play, pause and progress methods. Footer buttons work on
 * the indexes in ResourceAdapter.checkedPosition to save favorites, download files or share links.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.ResourceAudioData;
import com.ObdeDor.adapters.ResourceAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.interfaces.ResourceInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the audio items of one resource subfolder, streamed from the web service. Built like
 * DiscoursesAudio, on its layout; favorites, downloads and recent plays go to the resource lists
 * of TestAdapter, which Favorites and RecentFiles show.
 */
public class ResourceAudio extends Activity implements ResourceInterface, OnClickListener {

    /**
     * The notification state and the player are public and static, so they can be reached without
     * a reference to this screen; each new play replaces mediaPlayer.
     */
    public static Notification mnotification;
    public static NotificationManager mNotificationManager;
    public static RemoteViews contentView;
    public static MediaPlayer mediaPlayer;
    /**
     * Bound to the main looper, so the progress runnable it posts runs on the UI thread, where the
     * seek bar and time label may be changed.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static SeekBar seekbar;
    private static View playButton, pauseButton;
    private static TextView startTimeField;
    /**
     * Length of the current track in milliseconds, 0 until the first track has been prepared.
     */
    private static int mediaFileLengthInMilliseconds;
    /**
     * The player a checkifPlayerReadyToPlay task is preparing; that task releases it if it is no
     * longer the current one.
     */
    private static MediaPlayer preparing;

    TextView title, audio_name, endTimeField;
    View rl_audioPlayer;
    ListView resources;
    ProgressDialog mprogressDialogue;
    ResourceAdapter mResourceAdapter;

    String folderName, subFolderName, displayName;
    /**
     * Filled together from the web service, so index i is the same item in both lists.
     * ResourceAdapter.checkedPosition holds such indexes as strings.
     */
    ArrayList<ResourceAudioData> audioDataList = new ArrayList<ResourceAudioData>();
    ArrayList<String> MP3URL = new ArrayList<String>();
    /**
     * Index of the item now playing; DisplayCustomNotification and the completion listener read
     * it, and play sets it before anything else.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discource_folder);
        initView();

        // An idle player exists from the start, so the footer's play, pause and seek buttons
        // always have a player to call.
        mediaPlayer = new MediaPlayer();
        // Progress is a percentage of the track's length.
        seekbar.setMax(99);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags seek, and only during playback; updates made by
                // primarySeekBarProgressUpdater pass fromUser as false and are ignored.
                if (fromUser && mediaPlayer.isPlaying()) {
                    // Converts per cent to milliseconds, dividing first: a 200000 ms track at
                    // progress 50 gives 2000 * 50 = 100000 ms.
                    mediaPlayer.seekTo(mediaFileLengthInMilliseconds / 100 * progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Intent intent = getIntent();
        // Both names are appended unchanged to the request URL in getaudioFiles.
        folderName = intent.getStringExtra("foldername");
        subFolderName = intent.getStringExtra("subfoldername");
        // HomeScreen's feed items send no display name; the subfolder, which comes as a URL part
        // ("Evening%20Hymns"), stands for it then.
        displayName = intent.getStringExtra("display_folder_name");
        if (displayName == null) {
            displayName = Uri.decode(subFolderName);
        }
        title.setText(displayName);

        // Without a connection the list is not fetched and stays empty.
        if (Validator.hasConnection(this)) {
            new getaudioFiles().execute();
        }
    }

    void initView() {
        title = (TextView) findViewById(R.id.title);
        audio_name = (TextView) findViewById(R.id.audio_name);
        rl_audioPlayer = findViewById(R.id.rl_dailyMana_audioPlay);
        startTimeField = (TextView) findViewById(R.id.tv_starting_time);
        endTimeField = (TextView) findViewById(R.id.btn_dailyHeavenly_totalTime);
        seekbar = (SeekBar) findViewById(R.id.seekBar_audioPlay);
        playButton = findViewById(R.id.btn_dailyHeavenly_play_playButton);
        pauseButton = findViewById(R.id.btn_dailyHeavenly_play_pauseButton);
        resources = (ListView) findViewById(R.id.listview_audio_discourses);
        // Created once and reused by getaudioFiles for its loading dialog.
        mprogressDialogue = new ProgressDialog(this);
        findViewById(R.id.rl_audioDisc_footerView).setVisibility(View.VISIBLE);
        findViewById(R.id.shareicon).setVisibility(View.VISIBLE);
        // Every listed button is routed to onClick, which dispatches on the view id.
        int[] buttons = {R.id.btn_back_audiodiscourses_homeScreen, R.id.btn_dailyHeavenly_play_playButton,
                R.id.btn_dailyHeavenly_play_pauseButton, R.id.imgForward, R.id.imgReverse, R.id.starIM,
                R.id.downloadIM, R.id.shareicon, R.id.AllDiscource, R.id.Favourites, R.id.download, R.id.recent};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_audiodiscourses_homeScreen:
                onBackPressed();
                break;
            case R.id.btn_dailyHeavenly_play_playButton:
                playmusic();
                break;
            case R.id.btn_dailyHeavenly_play_pauseButton:
                // Pause is sent only while the player is playing, so a tap with nothing playing
                // changes nothing.
                if (mediaPlayer.isPlaying()) {
                    pausemusic();
                }
                break;
            // 30 s forward or back, within the track.
            case R.id.imgForward:
                // A 120000 ms track at 100000 ms jumps to min(130000, 120000) = 120000, the end.
                mediaPlayer.seekTo(Math.min(mediaPlayer.getCurrentPosition() + 30000, mediaPlayer.getDuration()));
                break;
            case R.id.imgReverse:
                // At 20000 ms this gives max(-10000, 0) = 0, the start.
                mediaPlayer.seekTo(Math.max(mediaPlayer.getCurrentPosition() - 30000, 0));
                break;
            case R.id.starIM:
                // The entries of checkedPosition are row indexes as strings, parsed back to index
                // both audioDataList and MP3URL.
                if (ResourceAdapter.checkedPosition.size() > 0) {
                    TestAdapter testAdapter = openDatabase();
                    // A favorite is one string: file name, "subfolder", subfolder, " link", then
                    // the URL, as Favorites splits it.
                    for (String checked : ResourceAdapter.checkedPosition) {
                        int i = Integer.parseInt(checked);
                        testAdapter.SaveResourceFavorite(fileName(i) + "subfolder" + displayName + " link" + MP3URL.get(i));
                    }
                    // Every checked row is stored, including ones saved before, because
                    // TestAdapter inserts a new row on each call.
                    testAdapter.close();
                    new AlertDialog.Builder(this).setTitle("Success")
                            .setMessage("Audio added to favorite successfully")
                            .setPositiveButton("Ok", null).show();
                    showList();
                } else {
                    Validator.displayErrorAlert(" Please select first any audio files and then chose favorites or Download.", this);
                }
                break;
            case R.id.downloadIM:
                if (ResourceAdapter.checkedPosition.size() > 0) {
                    // The task copies the checked indexes when it is created, so changing the
                    // selection while it runs does not alter what is downloaded.
                    new DownloadFileFromURL().execute();
                } else {
                    Validator.displayErrorAlert(" Please select first any audio files and then chose favorites or Download", this);
                }
                break;
            case R.id.shareicon:
                if (ResourceAdapter.checkedPosition.size() > 0) {
                    String shareLinks = "";
                    for (String checked : ResourceAdapter.checkedPosition) {
                        int i = Integer.parseInt(checked);
                        // Spaces become %20 so each link stays one piece of text: a link ending in
                        // "My Song.mp3" is shared ending in "My%20Song.mp3". Each entry ends with
                        // a blank line.
                        shareLinks = shareLinks + "Audio resource: " + audioDataList.get(i).getAudio() + " - "
                                + MP3URL.get(i).replace(" ", "%20") + "\n\n";
                    }
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Audio Resource");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLinks + "\n \n \n" + Validator.shareLink);
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);
                } else {
                    Validator.displayErrorAlert("Please select any audio files to share.", this);
                }
                break;
            case R.id.AllDiscource:
                // Playback and its notification are stopped before moving to the home screen.
                stopPlaying();
                startActivity(new Intent(this, HomeScreen.class));
                break;
            case R.id.Favourites:
                // Each list button opens the database, lets openList check the cursor and close
                // it, then closes the database.
                TestAdapter favoritesDb = openDatabase();
                openList(favoritesDb.getResourceFavorite(), new Intent(this, Favorites.class)
                        .putExtra("FvrtOrDown", "ResourceFavorite"), "No audio files added in your favorite.");
                favoritesDb.close();
                break;
            case R.id.download:
                TestAdapter downloadDb = openDatabase();
                openList(downloadDb.getResourceDownload(), new Intent(this, Favorites.class)
                        .putExtra("FvrtOrDown", "ResourceDownload"), "No audio files added in your download.");
                downloadDb.close();
                break;
            case R.id.recent:
                TestAdapter recentDb = openDatabase();
                openList(recentDb.getResourceRecent(), new Intent(this, RecentFiles.class)
                        .putExtra("recent", "recentresources"), "No audio files added in your recent.");
                recentDb.close();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first and finishes the screen; stopPlaying then releases the player and
        // clears notification id 1.
        stopPlaying();
    }

    /**
     * Follows TestAdapter's required order, createDatabase then open; the caller owns the result
     * and must close it.
     */
    TestAdapter openDatabase() {
        TestAdapter testAdapter = new TestAdapter(this);
        testAdapter.createDatabase();
        testAdapter.open();
        return testAdapter;
    }

    /**
     * Opens one of the footer's lists if it has rows, leaving this screen's playback first.
     */
    void openList(Cursor rows, Intent intent, String empty) {
        // The count is read before the cursor is closed, since a closed cursor can no longer be
        // queried; the cursor is closed whichever branch runs.
        int count = rows.getCount();
        rows.close();
        if (count > 0) {
            stopPlaying();
            startActivity(intent);
        } else {
            Validator.displayErrorAlert(empty, this);
        }
    }

    /**
     * The name a download is saved under, e.g. "Psalm 23.mp3".
     */
    String fileName(int i) {
        // The same name is used for the file written by DownloadFileFromURL and inside the
        // favourite and download strings, so they match.
        return audioDataList.get(i).getAudio() + ".mp3";
    }

    /**
     * A new adapter also clears the selection.
     */
    void showList() {
        mResourceAdapter = new ResourceAdapter(this, audioDataList, this);
        resources.setAdapter(mResourceAdapter);
    }

    @Override
    public void resourceLink(ResourceAudioData data, int pos, TextView titleText) {
        // PDF items open in an external viewer; everything else is streamed here.
        if (MP3URL.get(pos).toLowerCase().contains(".pdf")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MP3URL.get(pos))));
        } else if (Validator.hasConnection(this)) {
            play(pos);
        } else {
            Validator.displayErrorAlert("Please enable your internet.", this);
        }
    }

    void play(int pos) {
        position = pos;
        // resetSeekBar must run before the task below is created: the task captures mediaPlayer in
        // its field initializer, so it gets the fresh player made here.
        resetSeekBar();
        rl_audioPlayer.setVisibility(View.VISIBLE);
        audio_name.setText(audioDataList.get(pos).getAudio());
        // A recent entry is one string: name, " - ", subfolder, " link", then the URL, as
        // RecentFiles splits it.
        TestAdapter testAdapter = openDatabase();
        // Each play adds a row, so an item played twice appears twice in the recent list.
        testAdapter.SaveResourceRecent(audioDataList.get(pos).getAudio() + " - " + displayName + " link" + MP3URL.get(pos));
        testAdapter.close();
        // The URL is sent with spaces as %20; other characters are passed as they are.
        new checkifPlayerReadyToPlay().execute(MP3URL.get(pos).replace(" ", "%20"));
    }

    /**
     * Both methods swap the play and pause buttons so only the one that applies is visible.
     */
    public static void pausemusic() {
        mediaPlayer.pause();
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    public static void playmusic() {
        try {
            mediaPlayer.start();
            // Starting playback restarts the progress updates, which stop themselves whenever the
            // player is not playing.
            primarySeekBarProgressUpdater();
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Runnable notification = new Runnable() {
        public void run() {
            primarySeekBarProgressUpdater();
        }
    };

    /**
     * Shows the part played on the seek bar and as time, again every 500 ms while playing.
     */
    private static void primarySeekBarProgressUpdater() {
        // Removing any pending run first keeps at most one update queued, even when both playmusic
        // and the runnable call in.
        handler.removeCallbacks(notification);
        try {
            // A position of 30000 ms in a 120000 ms track gives 0.25 * 100 = 25.
            seekbar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaFileLengthInMilliseconds) * 100));
            startTimeField.setText(time(mediaPlayer.getCurrentPosition()));
            if (mediaPlayer.isPlaying()) {
                // Rescheduling only while playing ends the loop on pause or at the end of the
                // track; playmusic starts it again.
                handler.postDelayed(notification, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 125000 ms gives "02:05"; from one hour on the hours are shown too, as "01:00:05".
     */
    static String time(int ms) {
        // Whole seconds only: 125999 ms still gives 125 s, shown as "02:05".
        int s = ms / 1000;
        if (s >= 3600) {
            return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /**
     * Stops the players of the other audio screens and this one, and leaves an idle player in its
     * place.
     */
    private void resetSeekBar() {
        // Only players that are playing are released; the catch swallows the IllegalStateException
        // that isPlaying throws for a player already released.
        for (MediaPlayer other : new MediaPlayer[]{DiscoursesAudio.mediaPlayer, SearchClass.mediaPlayer, NewDiscources.mediaPlayer}) {
            try {
                if (other != null && other.isPlaying()) {
                    other.release();
                }
            } catch (Exception e) {
            }
        }
        handler.removeCallbacks(notification);
        // A player that a task is still preparing is left alone here; when the task finishes it
        // sees the player is no longer mediaPlayer and releases it then.
        if (mediaPlayer != preparing) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        startTimeField.setText("");
        endTimeField.setText("");
    }

    /**
     * Leaving the screen stops its playback and removes the notification.
     */
    void stopPlaying() {
        // Id 1 matches the notify call in DisplayCustomNotification.
        DiscoursesAudio.cancelNotification(this, 1);
        resetSeekBar();
    }

    /**
     * Posts the playback notification under id 1. Its button is handled by
     * NotificationBroadcastReceiver through the action "com.example.resourceaudio.isplaying".
     */
    public void DisplayCustomNotification() {
        // Its one call in this screen follows playmusic in the preparing task's onPostExecute, so
        // position names the track just started.
        String name = audioDataList.get(position).getAudio();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.app_logo);
        contentView.setTextViewText(R.id.title, getString(R.string.app_name));
        contentView.setTextViewText(R.id.text, name);
        contentView.setImageViewResource(R.id.isplaying, R.drawable.pause);
        // Addressed to the receiver, so it reaches it on every Android version.
        Intent isplaying = new Intent(this, NotificationBroadcastReceiver.class)
                .setAction("com.example.resourceaudio.isplaying");
        // Request code 100 keeps this pending intent apart from the content intent's 0;
        // FLAG_UPDATE_CURRENT lets a repeat call update the existing one instead of making
        // another.
        contentView.setOnClickPendingIntent(R.id.isplaying, PendingIntent.getBroadcast(this, 100, isplaying,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        // REORDER_TO_FRONT brings an existing instance of this screen forward rather than always
        // starting a new one.
        Intent notificationIntent = new Intent(this, ResourceAudio.class)
                .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist from API 26 on; the channel is created once, at low importance and with
        // no sound, and reused afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && mNotificationManager.getNotificationChannel("my_package_channel_1") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("my_package_channel_1",
                    "my_package_channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // Ongoing, so the user cannot swipe the notification away.
        mnotification = new NotificationCompat.Builder(this, "my_package_channel_1")
                .setSmallIcon(R.drawable.android_notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(name)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        // The custom layout replaces the standard content view after building, which is what shows
        // the play/pause button.
        mnotification.contentView = contentView;
        mNotificationManager.notify(1, mnotification);
    }

    /**
     * Prepares the stream off the main thread, because prepare() blocks until it can be read, then
     * plays it with its notification and goes on to the next item when it ends.
     */
    class checkifPlayerReadyToPlay extends AsyncTask<String, Void, Boolean> {
        ProgressDialog mProgressDialog = new ProgressDialog(ResourceAudio.this);
        /**
         * Fixed for the task's whole life, even if mediaPlayer is replaced in the meantime.
         */
        MediaPlayer player = mediaPlayer;

        @Override
        protected void onPreExecute() {
            // Marks this player so resetSeekBar will not release it mid-prepare.
            preparing = player;
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                // Runs on a worker thread; any failure, such as a bad URL or no readable stream,
                // returns false instead of crashing.
                player.setDataSource(url[0]);
                player.prepare();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            mProgressDialog.dismiss();
            // preparing is cleared only if a later task has not already claimed it.
            if (preparing == player) {
                preparing = null;
            }
            // If another item was chosen while this one loaded, this player is discarded and
            // nothing plays.
            if (player != mediaPlayer) {
                player.release();
                return;
            }
            // A failed prepare leaves the play button shown and the times empty, as resetSeekBar
            // set them.
            if (!prepared) {
                return;
            }
            // The length is stored for seeking and for the seek bar's percentage.
            mediaFileLengthInMilliseconds = mediaPlayer.getDuration();
            endTimeField.setText(time(mediaFileLengthInMilliseconds));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    // After the last item nothing further plays; otherwise the highlight moves
                    // down one row and the next item plays, e.g. from index 2 to 3.
                    if (position + 1 < audioDataList.size()) {
                        mResourceAdapter.setRelativePositionArray(position, false);
                        mResourceAdapter.setRelativePositionArray(position + 1, true);
                        mResourceAdapter.notifyDataSetChanged();
                        play(position + 1);
                    }
                }
            });
            playmusic();
            DisplayCustomNotification();
        }
    }

    /**
     * Downloads the selected items one after another into ROOT_FOLDER/ChristianREs, where
     * Favorites plays them from, and records each one that arrived as a resource download.
     */
    class DownloadFileFromURL extends AsyncTask<Void, Integer, Void> {
        /**
         * Holds row indexes as strings; downloaded collects the database strings of the items that
         * arrived.
         */
        ArrayList<String> selected = new ArrayList<String>(ResourceAdapter.checkedPosition);
        ArrayList<String> downloaded = new ArrayList<String>();
        ProgressDialog pDialog = new ProgressDialog(ResourceAudio.this);

        @Override
        protected void onPreExecute() {
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            File folder = new File(BibleConstants.ROOT_FOLDER + "/ChristianREs");
            // mkdirs returns false but leaves the folder as it is when it already exists.
            folder.mkdirs();
            for (String checked : selected) {
                int i = Integer.parseInt(checked);
                String link = MP3URL.get(i).replace(" ", "%20");
                InputStream input = null;
                OutputStream output = null;
                // Each item has its own try, so a failed item is skipped and the others still
                // download.
                try {
                    URLConnection conection = new URL(link).openConnection();
                    long lenghtOfFile = conection.getContentLength();
                    input = conection.getInputStream();
                    // An existing file of the same name is overwritten.
                    output = new FileOutputStream(new File(folder, fileName(i)));
                    byte data[] = new byte[8192];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // Progress is per file: 8192 of 81920 bytes gives 10, and the bar starts
                        // over for each item.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    output.close();
                    input.close();
                    // A download is one string: file name, "subfolder", subfolder, "link", then
                    // the URL, as Favorites splits it.
                    downloaded.add(fileName(i) + "subfolder" + displayName + "link" + link);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // These close the streams left open when an exception interrupts the copy.
                    Utilities.closeQuietly(output);
                    Utilities.closeQuietly(input);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rows are written on the main thread after all items have finished.
            TestAdapter testAdapter = openDatabase();
            for (String row : downloaded) {
                testAdapter.SaveResourceDownload(row);
            }
            testAdapter.close();
            pDialog.dismiss();
            // With 3 selected and 2 arrived, the error toast shows, yet the 2 are still recorded.
            Toast.makeText(ResourceAudio.this, downloaded.size() == selected.size()
                    ? "Download Complete!" : "Error in download! Please try again later!", Toast.LENGTH_LONG).show();
            showList();
        }
    }


    /**
     * Fetches the item list once, from onCreate, and fills audioDataList and MP3URL in step.
     */
    class getaudioFiles extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            mprogressDialogue.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // API 22 and below request the http address, newer versions the https one. The
            // folder names are appended as they come.
            String url = getString(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1
                    ? R.string.api_audio_level3_http : R.string.api_audio_level3_https)
                    + folderName + "&subfolderName=" + subFolderName;
            // Runs off the main thread; the returned text is parsed in onPostExecute.
            return Webservices.ApiCallGet(url, ResourceAudio.this);
        }

        @Override
        protected void onPostExecute(String result) {
            mprogressDialogue.dismiss();
            try {
                // A malformed reply or a missing field stops parsing at that item; the items
                // already added stay, and the list is still shown.
                JSONArray jsonarray = new JSONArray(result);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject item = jsonarray.getJSONObject(i);
                    // "&#039;" is the HTML entity for an apostrophe, turned back into ' for
                    // display.
                    audioDataList.add(new ResourceAudioData(item.getString("audio").replace("&#039;", "'"),
                            item.getString("link")));
                    // The link is kept twice, in the item and in MP3URL, at the same index.
                    MP3URL.add(item.getString("link"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showList();
        }
    }
}
