/*
 * Shows a browsable, searchable catalogue of videos fetched from a web service as a JSON array.
 * onCreate looks up the views, reads the saved language, sizes the sliding filter panel and starts
 * getVideoList when a connection is available. That background task sorts every entry into the
 * full list and into the category and language lists, then onPostExecute picks one list for the
 * saved language and wires the search box. Filter-panel taps in onClick, orientation changes and
 * search submits each build a fresh VideoAdapter over one of those shared lists and attach it to
 * both the ListView and the GridView. Only one of those two views is visible at a time. Tapping a
 * video opens the YouTubeAPI activity.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.BrateRo.model.VideoData;
import com.ObdeDor.adapters.VideoAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.VideoInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class BibleVideos extends Activity implements VideoInterface,View.OnClickListener {
    GridView gridView;

    ArrayList<VideoData>searchArrayList = new ArrayList<>();

    VideoAdapter videoAdapter;
    ListView bibleVideos;
    /**
     * Full catalogue as parsed by getVideoList. Each parsed video is added here and also to every
     * list below whose rule matches, so one video can appear in several lists at once (a sermon
     * marked doctrine in English lands in sermon, doctorine and englishArrayList too).
     */
    ArrayList<VideoData> bibleArrayList = new ArrayList<>();
    ArrayList<VideoData> englishArrayList = new ArrayList<>();
    ArrayList<VideoData> spanishArrayList = new ArrayList<>();
    ArrayList<VideoData> romanianArrayList = new ArrayList<>();
    ArrayList<VideoData> russianArrayList = new ArrayList<>();
    ArrayList<VideoData> kannadaArrayList = new ArrayList<>();
    ArrayList<VideoData> tamilArrayList = new ArrayList<>();
    ArrayList<VideoData> doctorine = new ArrayList<>();

    ArrayList<VideoData> comfert = new ArrayList<>();
    ArrayList<VideoData> sermon = new ArrayList<>();
    ArrayList<VideoData> tvprograms = new ArrayList<>();
    ArrayList<VideoData> songs = new ArrayList<>();
    ArrayList<VideoData> documentryArrayList = new ArrayList<>();

    /**
     * Holds the entries whose "featured" field equals "yes", ignoring case; shown by the
     * featuredVideos filter choice.
     */
    ArrayList<VideoData> SpecialArrayList = new ArrayList<>();
    Button btn_back_button, filter;
    ProgressDialog mprogressDialogue;
    SearchView searchView;
    TextView textView_toptitle;
    LinearLayout filterLayout, findLayout;
    FilterAnimation filterAnimation;
    String youtube_id;

    Context _context = BibleVideos.this;
    SharedPreferences _prefs = null;

    LinearLayout romanian,russian,kannada,tamil,spanish,english,comfortandcharacter,
                    doctrineandprophecy,lsongs,videosermans,ltvprograms,
                    documentary,allvideos,featuredVideos;

    /**
     * Language code sent to the web service as the "language" query parameter; set once by
     * setLanguage before the fetch starts.
     */
    String languageCode = "";
    /**
     * Total number of parsed videos, updated after every add in doInBackground so it ends equal to
     * bibleArrayList's size. Most titles show this total rather than the size of the list on
     * screen.
     */
    int videosCount = 0;
    /**
     * True from onPreExecute until onPostExecute, while the background thread is still appending
     * to the shared lists; onClick checks it so no list is handed to an adapter mid-fill.
     */
    boolean loadingVideos = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bible_videos);

        // The preferences must be loaded before setLanguage and before onPostExecute, both of
        // which read "selected_language" from them.
        _prefs = Utilities.getSharedPreferences(_context);

        initView();

        // Must run before getVideoList is started below, because doInBackground builds its URL
        // from languageCode.
        setLanguage();
        initializeAnimations();

        // 2 is Configuration.ORIENTATION_LANDSCAPE as returned by getScreenOrientation; landscape
        // shows the grid and hides the list, and the square and portrait results both show the
        // list.
        if (getScreenOrientation() == 2) {
            gridView.setVisibility(View.VISIBLE);
            bibleVideos.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            bibleVideos.setVisibility(View.VISIBLE);
        }

        romanian.setOnClickListener(this);
        russian.setOnClickListener(this);
        kannada.setOnClickListener(this);
        tamil.setOnClickListener(this);
        spanish.setOnClickListener(this);
        english.setOnClickListener(this);

        comfortandcharacter.setOnClickListener(this);
        doctrineandprophecy.setOnClickListener(this);
        lsongs.setOnClickListener(this);
        videosermans.setOnClickListener(this);
        ltvprograms.setOnClickListener(this);
        documentary.setOnClickListener(this);

        allvideos.setOnClickListener(this);
        featuredVideos.setOnClickListener(this);

        filter.setOnClickListener(this);

        // Without a connection no task runs. The lists stay empty, no adapter is attached and the
        // search listener is never installed.
        if (Validator.hasConnection(this)) { new getVideoList().execute(); }

        // This replaces the listener set on filter a few lines above, because a view keeps only
        // one click listener. Filter taps therefore only toggle the panel and never reach onClick.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterAnimation.toggleSliding();
            }
        });

        btn_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reports activity start and stop to Google Analytics so screen time is tracked for this
     * activity.
     */
    protected void onStart() { super.onStart(); GoogleAnalytics.getInstance(this).reportActivityStart(this); }
    protected void onStop() { super.onStop(); GoogleAnalytics.getInstance(this).reportActivityStop(this); }

    /**
     * Falls back to "ENG" when no language has been saved. Otherwise LanguageManager maps the
     * saved language name to the code the web service expects.
     */
    private void setLanguage() {
        if (_prefs.getString("selected_language", null) == null) {
            languageCode = "ENG";
        } else {
            languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
        }
    }

    /**
     * Looks up every view the activity uses. It must run right after setContentView and before any
     * listener is attached or initializeAnimations runs, since those use the fields it fills.
     */
    void initView()
    {

        filterAnimation = new FilterAnimation(this);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        findLayout = (LinearLayout) findViewById(R.id.find_layout);

        bibleVideos = (ListView) findViewById(R.id.videolist);
        gridView = (GridView) findViewById(R.id.videogridView);
        mprogressDialogue = new ProgressDialog(this);
        btn_back_button = (Button) findViewById(R.id.btn_back_homeScreen);
         filter = (Button) findViewById(R.id.filter);

        textView_toptitle = (TextView) findViewById(R.id.screenTitle);


        romanian = (LinearLayout) findViewById(R.id.romanian);
        russian = (LinearLayout) findViewById(R.id.russian);
        kannada = (LinearLayout) findViewById(R.id.kannada);
        tamil = (LinearLayout) findViewById(R.id.tamil);
        spanish = (LinearLayout) findViewById(R.id.spanish);
        english = (LinearLayout) findViewById(R.id.english);

        comfortandcharacter = (LinearLayout) findViewById(R.id.comfortandcharacter);
        doctrineandprophecy = (LinearLayout) findViewById(R.id.doctrineandprophecy);
        lsongs = (LinearLayout) findViewById(R.id.songs);
        videosermans = (LinearLayout) findViewById(R.id.videosermans);
        ltvprograms = (LinearLayout) findViewById(R.id.tvprograms);
        documentary = (LinearLayout) findViewById(R.id.documentary);

        allvideos = (LinearLayout) findViewById(R.id.allvideos);
        featuredVideos = (LinearLayout) findViewById(R.id.featuredVideos);
        searchView = (SearchView) findViewById(R.id.searchView);
        // Keeps the search box from taking focus on its own when the screen opens.
        searchView.setFocusable(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoAdapter= new VideoAdapter(bibleArrayList,this,this);
            gridView.setVisibility(View.VISIBLE);
            bibleVideos.setVisibility(View.GONE);
            gridView.setAdapter(videoAdapter);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoAdapter= new VideoAdapter(bibleArrayList,this,this);
            gridView.setVisibility(View.GONE);
            bibleVideos.setVisibility(View.VISIBLE);
            bibleVideos.setAdapter(videoAdapter);
        }
    }




    /**
     * Fetches the catalogue off the main thread and fills the shared lists. onPreExecute and
     * onPostExecute run on the UI thread and bracket the work with the progress dialog and the
     * loadingVideos flag.
     */
    class getVideoList extends AsyncTask<Void, Void, Void> {
        String result, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            // The Cancel button only closes the dialog. The background fetch keeps running, and
            // loadingVideos stays true until onPostExecute.
            mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            loadingVideos = true;
            mprogressDialogue.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Devices up to API 22 use the http endpoint, newer ones the https endpoint
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            {
                url = getResources().getString(R.string.api_videos_http) + "?language=" + languageCode + "&os=android";
            }
            else
            {
                url = getResources().getString(R.string.api_videos_https) + "?language=" + languageCode + "&os=android";
            }

            try {
                // The response is expected to be a JSON array of objects. Each one must carry
                // every key read below as a string.
                result = Webservices.ApiCallGet(url, BibleVideos.this);

                JSONArray jsonArray = new JSONArray(result);
                // Only the full list is emptied before parsing; the category and language lists
                // are appended to as they are.
                if(bibleArrayList.size()>0)
                {
                    bibleArrayList.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException when a key is missing. That ends the loop at
                    // that entry, and the entries parsed before it stay in the lists.
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String title = jsonArray.getJSONObject(i).getString("title");
                    String added = jsonArray.getJSONObject(i).getString("added");
                    String convention = jsonArray.getJSONObject(i).getString("convention");
                    String speaker = jsonArray.getJSONObject(i).getString("speaker");
                    String description = jsonArray.getJSONObject(i).getString("description");
                    String type = jsonArray.getJSONObject(i).getString("type");
                    String type_display = jsonArray.getJSONObject(i).getString("type_display");
                    String youtube_id = jsonArray.getJSONObject(i).getString("youtube_id");
                    String image = jsonArray.getJSONObject(i).getString("image");
                    String language = jsonArray.getJSONObject(i).getString("language");
                    String doctrine = jsonArray.getJSONObject(i).getString("doctrine");
                    String comfort = jsonArray.getJSONObject(i).getString("comfort");
                    String featured = jsonArray.getJSONObject(i).getString("featured");
                    String timestamp = jsonArray.getJSONObject(i).getString("timestamp");

                    // The checks below are independent ifs rather than an else chain. An entry is
                    // added to every list whose test it passes, so it can match one type, the
                    // doctrine and comfort flags and one language at once.
                    if (featured.equalsIgnoreCase("yes")) {
                        SpecialArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if (type.equalsIgnoreCase("documentary")){
                        documentryArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }
                    if (type.equalsIgnoreCase("sermon")){
                        sermon.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language, doctrine, comfort, featured, timestamp));
                    }

                    if (type.equalsIgnoreCase("songs")){
                        songs.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }
                    if (type.equalsIgnoreCase("tvprogram")){
                        tvprograms.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    // The doctrine and comfort fields act as flags: an entry counts only when the
                    // field's value is the word itself, compared without case.
                    if (doctrine.equalsIgnoreCase("doctrine")){
                        doctorine.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if (comfort.equalsIgnoreCase("comfort")){
                        comfert.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("english")){
                        englishArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("spanish")){
                        spanishArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("romanian")){
                        romanianArrayList.add(new VideoData(id, title, added, convention, speaker,
                                description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("russian")){
                        russianArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("kannada")){
                        kannadaArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }

                    if(language.equalsIgnoreCase("tamil")){
                        tamilArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                                doctrine, comfort, featured, timestamp));
                    }
                   // Every entry goes into the full list whatever its type, language or flags,
                   // including languages with no list of their own.
                   bibleArrayList.add(new VideoData(id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language,
                            doctrine, comfort, featured, timestamp));

                    // For 3 parsed entries this is set to 1, 2, 3 in turn, so it holds the total
                    // once the loop ends.
                    videosCount = bibleArrayList.size();

                }

            } catch (JSONException e) {
                // A parse failure is only logged; onPostExecute still runs and shows whatever was
                // parsed before the error.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void values) {
            super.onPostExecute(values);
            // Clearing the flag here, on the UI thread, re-enables the filter choices in onClick
            // now that the lists are complete.
            loadingVideos = false;
            try {

                if (mprogressDialogue != null) {
                    mprogressDialogue.dismiss();
                }

                // Selects the list to show first from the saved language name, compared without
                // case. A missing preference and "English" both show the full catalogue,
                // "Ukrainian" shows the Russian list, and any name not matched here falls to the
                // English-only list.
                searchArrayList = new ArrayList<>();
                if (_prefs.getString("selected_language", null) == null)
                {
                    // searchArrayList was just created empty, so this clear does nothing; the next
                    // line makes it refer to the same list object as the adapter source.
                    searchArrayList.clear();
                    searchArrayList = bibleArrayList;
                    videoAdapter = new VideoAdapter(bibleArrayList, BibleVideos.this, BibleVideos.this);
                } else if (_prefs.getString("selected_language", null).equalsIgnoreCase("Romanian")) {

                    searchArrayList.clear();
                    searchArrayList = romanianArrayList;
                    videoAdapter = new VideoAdapter(romanianArrayList,BibleVideos.this,BibleVideos.this);
                }
                else if(_prefs.getString("selected_language", null).equalsIgnoreCase("English"))
                {
                    searchArrayList.clear();
                    searchArrayList = bibleArrayList;
                    videoAdapter = new VideoAdapter(bibleArrayList, BibleVideos.this, BibleVideos.this);
                }
                else if(_prefs.getString("selected_language", null).equalsIgnoreCase("Spanish"))
                {
                    searchArrayList.clear();
                    searchArrayList = spanishArrayList;
                    videoAdapter = new VideoAdapter(spanishArrayList, BibleVideos.this, BibleVideos.this);
                }
                else if(_prefs.getString("selected_language", null).equalsIgnoreCase("Russian"))
                {
                    searchArrayList.clear();
                    searchArrayList = russianArrayList;
                    videoAdapter = new VideoAdapter(russianArrayList, BibleVideos.this, BibleVideos.this);
                }
                else if(_prefs.getString("selected_language", null).equalsIgnoreCase("Kannada"))
                {
                    searchArrayList.clear();
                    searchArrayList = kannadaArrayList;
                    videoAdapter = new VideoAdapter(kannadaArrayList, BibleVideos.this, BibleVideos.this);
                }
                else if(_prefs.getString("selected_language", null).equalsIgnoreCase("Tamil"))
                {
                    searchArrayList.clear();
                    searchArrayList = tamilArrayList;
                    videoAdapter = new VideoAdapter(tamilArrayList, BibleVideos.this, BibleVideos.this);
                }
             else if(_prefs.getString("selected_language", null).equalsIgnoreCase("Ukrainian"))
            {
                searchArrayList.clear();
                searchArrayList = russianArrayList;
                videoAdapter = new VideoAdapter(russianArrayList, BibleVideos.this, BibleVideos.this);
            }

                else {
                    searchArrayList.clear();
                    searchArrayList = englishArrayList;
                    videoAdapter = new VideoAdapter(englishArrayList, BibleVideos.this, BibleVideos.this);
                }

                // The same adapter backs both views, so whichever of the list or grid is visible
                // shows the chosen videos.
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);

                // The count is the total of all parsed videos, even when a language list is the
                // one being shown.
                textView_toptitle.setText("All Videos " +"("+ videosCount + ")");

                // The search listener is installed only after loading, so typing before the fetch
                // completes filters nothing.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting rebuilds the adapter over all videos and attaches it to both
                        // views. Returning false lets SearchView run its default submit handling.
                        videoAdapter = new VideoAdapter(bibleArrayList,BibleVideos.this,BibleVideos.this);
                        bibleVideos.setAdapter(videoAdapter);
                        gridView.setAdapter(videoAdapter);
                        videoAdapter.getFilter().filter(query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Filters whatever adapter is current, so typing narrows the list picked
                        // by the last filter choice, rotation or submit. Returning false leaves
                        // the default SearchView handling in place.
                        videoAdapter.getFilter().filter(newText);
                        return false;
                    }
                });


            } catch (Exception e) {
                // Any failure while choosing the list or wiring the views is only logged; the
                // screen stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by VideoAdapter when a row is tapped. It passes only the video's YouTube id, under
     * the key "YoutubeURL", to the YouTubeAPI activity.
     */
    @Override
    public void onVideoClicked(VideoData videoData) {
        Intent playVideo = new Intent(this, YouTubeAPI.class).putExtra("YoutubeURL", videoData.getYoutube_id());
        startActivity(playVideo);
    }

    /**
     * Sizing and animation setup must wait until the two layouts have been measured, so each step
     * runs from a one-shot global layout listener.
     */
    private void initializeAnimations() {
        filterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call. Otherwise it would fire on every
                // later layout pass and keep resetting the panel's size and animations.
                filterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Makes the filter panel 80 percent of the screen width. Multiplying before
                // dividing keeps integer precision: 80 * 1080 / 100 = 864 pixels, whereas 80 / 100
                // alone would truncate to 0.
                int initialWidth = 80 * getResources().getDisplayMetrics().widthPixels / 100;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(initialWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                filterLayout.setLayoutParams(layoutParams);
                // The panel animations are built only after the new width is applied, so they work
                // from the final size.
                filterAnimation.initializeFilterAnimations(filterLayout);
            }
        });

        findLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Same one-shot pattern as above, for the layout the other animations run on.
                findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                filterAnimation.initializeOtherAnimations(findLayout);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each choice closes the filter panel and points both views at a new adapter over the
        // chosen list. The title shows that list's size, except for the language choices, which
        // show the total of all videos.
        // While the lists are still being filled in the background, choices are ignored.
        if (loadingVideos) {
            return;
        }
        switch (v.getId()) {

            // Each case below first toggles the filter panel, which closes it since the choice was
            // made from the open panel.
            case R.id.allvideos:
                filterAnimation.toggleSliding();
                videoAdapter = new  VideoAdapter(bibleArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("All Videos " + "(" + videosCount + ")");
                break;

            case R.id.comfortandcharacter:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(comfert, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Comfort/Character " + "(" + comfert.size() + ")");
                break;

            case R.id.doctrineandprophecy:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(doctorine, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Doctrine/Prophecy " + "(" + doctorine.size() + ")");
                break;

            case R.id.songs:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(songs, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Songs/Hymns " + "(" + songs.size() + ")");
                break;

            case R.id.videosermans:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(sermon, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Sermons " + "(" + sermon.size() + ")");
                break;

            case R.id.tvprograms:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(tvprograms, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("TV Programs " + "(" + tvprograms.size() + ")");
                break;

            case R.id.documentary:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(documentryArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Documentaries " + "(" + documentryArrayList.size() + ")");
                break;

            // The language cases set different title words. Romanian uses "Toate Video", Spanish
            // uses "Videos" and the rest use "All Videos", and all of them show the total count.
            case R.id.romanian:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(romanianArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Toate Video " + "(" + videosCount + ")");
                break;

            case R.id.russian:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(russianArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("All Videos " + "(" + videosCount + ")");
                break;

            case R.id.kannada:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(kannadaArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("All Videos " + "(" + videosCount + ")");
                break;

            case R.id.tamil:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(tamilArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("All Videos " + "(" + videosCount + ")");
                break;

            case R.id.spanish:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(spanishArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Videos " + "(" + videosCount + ")");
                break;

            case R.id.english:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(englishArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("All Videos " + "(" + videosCount + ")");
                break;

            // Unlike the language choices, the category and featured choices show the size of
            // their own list in the title.
            case R.id.featuredVideos:
                filterAnimation.toggleSliding();
                videoAdapter = new VideoAdapter(SpecialArrayList, BibleVideos.this, BibleVideos.this);
                bibleVideos.setAdapter(videoAdapter);
                gridView.setAdapter(videoAdapter);
                textView_toptitle.setText("Featured Videos " + "(" + SpecialArrayList.size() + ")");
                break;

            default:
                break;
        }
    }
    /**
     * Works out orientation by comparing the display's current width and height rather than
     * reading the configuration. Equal sides give ORIENTATION_SQUARE, a narrower width gives
     * portrait and a wider one gives landscape; for example, 1080 by 1920 pixels gives portrait.
     */
    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        int orientation = Configuration.ORIENTATION_UNDEFINED;
        // A perfectly square display is reported as square, which onCreate treats like portrait by
        // showing the list.
        if (getOrient.getWidth() == getOrient.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (getOrient.getWidth() < getOrient.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }
}
