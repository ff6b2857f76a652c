/*
 * Shows the top-level folders of the audio sermon library for one language and lets the user sort
 * them, switch language, search, or open recent, favorite and downloaded items. onCreate binds the
 * views, resolves the language, picks the matching AudioSermonsData configuration and starts
 * getDiscources, which fetches a header title and the folder list off the UI thread and rebinds
 * the list when done. The sort popup and the language popup each save a preference
 * ("sermons_topfolder_sort", "selected_language") and then rerun getDiscources. Both background
 * tasks share one progress dialog, and a tapped folder comes back through the
 * AudioSermonsTopFolderInterface callback to open its contents.
 */
package com.ObdeDor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.AudioSermonsTopFolderModel;
import com.ObdeDor.adapters.AudioSermonsTopFolderAdapter;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.AudioSermonsTopFolderInterface;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.AudioSermonsData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioDiscourses extends Activity implements AudioSermonsTopFolderInterface {

    /**
     * Backing list handed to the adapter; each load clears and refills this same instance rather
     * than replacing it.
     */
    ArrayList<AudioSermonsTopFolderModel> discourcesList = new ArrayList<>();
    ListView discources;
    /**
     * Static, so it is shared by every instance of this activity and reachable from other classes;
     * each entry is a two-item list of display text and link, filled by getSearchResult.
     */
    public static ArrayList<ArrayList<String>> searchlist = new ArrayList<>();
    /**
     * Set from the search dialog and appended to the search URL by getSearchResult.
     */
    String searchstring;
    /**
     * Self reference assigned in initView; null until initView has run, so anything using it must
     * come after that call.
     */
    AudioDiscourses audioDiscourses;
    AudioSermonsTopFolderAdapter mDiscourcesAdapter;
    Button backButton, newButton, btnsearch, btnsort;
    ProgressDialog mprogressDialogue;
    TextView title;
    LinearLayout recent, alldiscource, favorite, download;
    RelativeLayout rl_audioPlayer, rl_footer;

    TextView txtSelectLanguage;

    SharedPreferences _prefs = null;
    /**
     * Field initializer runs once the activity object exists, so this is the activity itself; it
     * is only used to obtain the preferences.
     */
    Context _context = AudioDiscourses.this;
    /**
     * Empty until setLanguage runs, after which it is either a code from LanguageManager or "ENG".
     */
    String languageCode = "";
    ArrayList<String> searchData;

    /**
     * Per-language configuration holding the URLs and button text; null until onCreate resolves
     * the language.
     */
    AudioSermonsData audioSermonsData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_discourses);
        // Preferences must be loaded before setLanguage and the sort default below read them.
        _prefs = Utilities.getSharedPreferences(_context);
        // Views must be bound first, because setLanguage writes into txtSelectLanguage and the
        // listeners below are attached to these fields.
        initView();

        setLanguage();
        // The resolved language code selects which configuration set of URLs and labels the rest
        // of the screen uses.
        audioSermonsData = AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(languageCode));
        newButton.setText(audioSermonsData.newText);
        title.setText("");

        // Without a connection no load is started, so the list stays empty and the title stays
        // blank until a later sort or language change.
        if (Validator.hasConnection(audioDiscourses)) {
            new getDiscources().execute();
        }

        // Stores "folder" as the default sort only when no value has been saved, so a user's
        // earlier choice survives restarts.
        if (_prefs.getString("sermons_topfolder_sort", null) == null){
            _prefs.edit().putString("sermons_topfolder_sort", "folder").commit();
        }

        newButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "new" screen receives the language-specific URL, so it follows the language
                // chosen here.
                startActivity(new Intent(AudioDiscourses.this, NewDiscources.class).putExtra("newUrl", audioSermonsData.newUrl)
                );
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        btnsearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(AudioDiscourses.this);
                alert.setTitle("Search for Sermons");
                alert.setMessage("Search by keywords, topic, or speaker. Ex: Hope, Love God, Sam Speaker, David kingdom ...  Not case sensitive");

// Set an EditText view to get user input
                final EditText input = new EditText(AudioDiscourses.this);
                input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                alert.setView(input);
                alert.setPositiveButton("Search", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        searchstring = input.getText().toString();
                        // Only a completely empty string is rejected; a single space passes and is
                        // sent as the search string.
                        if (searchstring.equals("")) {
                            Validator.displayToast("Please enter some keyword to search.", AudioDiscourses.this);
                        } else {
                            startActivity(new Intent(AudioDiscourses.this, SearchClass.class).putExtra("searchstring", searchstring)
                                    .putExtra("searchUrl", audioSermonsData.searchUrl));
                        }

                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        dialog.cancel();
                    }
                });
                alert.show();
                // The keyboard is forced open right after showing the dialog so the user can type
                // without first tapping the field.
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        alldiscource.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AudioDiscourses.this, HomeScreen.class));
            }
        });
        favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer shortcut first queries the database and only opens the next screen
                // when it has at least one row; otherwise an error alert is shown.
                if (getFavoriteList() == true) {
                    startActivity(new Intent(AudioDiscourses.this, Favorites.class).putExtra("FvrtOrDown", "Favorite"));
                } else {
                    Validator.displayErrorAlert("No audio files added in your favorite.", AudioDiscourses.this);
                }
            }
        });
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDownloadList() == true) {
                    startActivity(new Intent(AudioDiscourses.this, Favorites.class).putExtra("FvrtOrDown", "Download"));
                } else {
                    Validator.displayErrorAlert("No audio files added in your download.", AudioDiscourses.this);
                }
            }
        });
        recent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRecentList() == true) {
                    startActivity(new Intent(AudioDiscourses.this, RecentFiles.class).putExtra("recent", "recent"));

                } else {
                    Validator.displayErrorAlert("No audio files added in your recent.", AudioDiscourses.this);
                }
            }
        });
        txtSelectLanguage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagePopup();
            }
        });
        btnsort.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showPopup_sort(v);
            }
        });
    }

    /**
     * Shows the sort menu with the saved order pre-checked; picking an item saves it and reloads
     * the folder list with the new order.
     */
    public void showPopup_sort(View v) {

        String sortOrder = _prefs.getString("sermons_topfolder_sort", null);

        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.menu_audio_sermons_sort);

        // Any saved value other than the three known orders, including null, falls back to
        // checking "folder".
        if("folder".equals(sortOrder)){
            popup.getMenu().findItem(R.id.sort_folder).setChecked(true);
        }
        else if("date".equals(sortOrder)){
            popup.getMenu().findItem(R.id.sort_date).setChecked(true);
        }
        else if("count".equals(sortOrder)){
            popup.getMenu().findItem(R.id.sort_count).setChecked(true);
        }
        else{
            popup.getMenu().findItem(R.id.sort_folder).setChecked(true);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                String sortBy = "";
                switch (item.getItemId()) {
                    case R.id.sort_folder:
                        sortBy = "folder";
                        break;
                    case R.id.sort_date:
                        sortBy = "date";
                        break;
                    case R.id.sort_count:
                        sortBy = "count";
                        break;
                    default:
                        // Unknown menu ids return false without saving or reloading.
                        return false;
                }
                // The new order is written synchronously before the reload so the background task
                // reads it when building the URL.
                _prefs.edit().putString("sermons_topfolder_sort", sortBy).commit();
                item.setChecked(true);
                new getDiscources().execute();
                return true;
            }
        });

        popup.show();
    }


    // Uses the saved language if it is one of the audio sermon languages, otherwise ENG.
    private void setLanguage() {

        if(_prefs.getString("selected_language", null) != null){
            final String[] languages = LanguageManager.getAudioSermonsLanguagesList();
            // Example: with list [A, B] and saved B, i=0 mismatches and sets ENG, then i=1
            // matches, overwrites it with B's code and breaks; a saved value not in the list
            // leaves ENG from the last mismatch.
            for (int i = 0; i < languages.length; i++) {
                if(languages[i].equals(_prefs.getString("selected_language", null))){

                    languageCode = LanguageManager
                            .getLanguageCode(_prefs.getString("selected_language", null));

                    txtSelectLanguage.setText(languageCode);
                    break;


                }else {
                    languageCode ="ENG";
                    txtSelectLanguage.setText(languageCode);
                }
            }
        } else {
            languageCode ="ENG";
            txtSelectLanguage.setText(languageCode);
        }
    }

    /**
     * Shows a dropdown of the audio sermon languages under the language label; choosing one saves
     * it and reloads the screen in that language.
     */
    private void showLanguagePopup() {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.language_popup_layout, null);
            // Width is a fixed 360 pixels, height wraps the list, and the window is focusable so
            // it receives touches.
            final PopupWindow popupWindow = new PopupWindow(popupView, 360, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // A background is set so that, together with outside-touchable, touching outside the
            // popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);

            final ListView lstLanguage = (ListView) popupView.findViewById(R.id.lstLanguage);

            final String[] languages = LanguageManager.getAudioSermonsLanguagesList();

            LanguageAdapter adapter = new LanguageAdapter(AudioDiscourses.this, languages, getResources());

            lstLanguage.setAdapter(adapter);

            lstLanguage.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("", "languages" + languages[position]);
                    popupWindow.dismiss();
                    // commit writes synchronously and reports success; the screen is only
                    // refreshed when the write succeeded.
                    boolean isLanguageChanged = _prefs.edit().putString("selected_language", languages[position])
                            .commit();
                    if (isLanguageChanged) {
                        txtSelectLanguage.setText(LanguageManager
                                .getLanguageCode(_prefs.getString("selected_language", null)));
                        // setLanguage recomputes languageCode from the new preference, which must
                        // happen before the configuration is looked up again.
                        setLanguage();
                        audioSermonsData = AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(languageCode));
                        newButton.setText(audioSermonsData.newText);
                        // Reloads the folder list with the new language's URLs.
                        new getDiscources().execute();
                    }
                }
            });
            popupWindow.showAsDropDown(txtSelectLanguage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        // Reports this activity's start and stop to the analytics library, paired across onStart
        // and onStop.
        GoogleAnalytics.getInstance(this)
                .reportActivityStart(this);
    }

    @Override
    protected void onStop() {

        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Opens a fresh database helper, counts recent rows, and closes the cursor and helper before
     * returning true when the count is above zero.
     */
    boolean getRecentList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        Cursor testdata = mDbHelper.getRecent();
        int count = testdata.getCount();
        testdata.close();
        mDbHelper.close();

        return count > 0;
    }

    /**
     * Same pattern as getRecentList, counting favorite rows.
     */
    boolean getFavoriteList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor testdata = mDbHelper.getFavorite();
        int count = testdata.getCount();
        testdata.close();
        mDbHelper.close();

        return count > 0;
    }

    /**
     * Same pattern as getRecentList, counting downloaded rows.
     */
    boolean getDownloadList() {
        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();
        Cursor testdata = mDbHelper.getDownload();
        int count = testdata.getCount();
        testdata.close();
        mDbHelper.close();

        return count > 0;
    }


    /**
     * Binds every view field and creates the single progress dialog that both background tasks
     * reuse.
     */
    void initView() {
        audioDiscourses = this;
        newButton = (Button) findViewById(R.id.btn_audiodiscourses_new);
        title = (TextView) findViewById(R.id.title);
        mprogressDialogue = new ProgressDialog(audioDiscourses);
        backButton = (Button) findViewById(R.id.btn_back_audiodiscourses_homeScreen);
        discources = (ListView) findViewById(R.id.listview_audio_discourses);
        btnsearch = (Button) findViewById(R.id.btn_audiodiscourses_search);
        btnsort = (Button) findViewById(R.id.btn_audiodiscourses_sort);
        rl_footer = (RelativeLayout) findViewById(R.id.rl_audioDisc_footerView);
        rl_footer.setVisibility(View.VISIBLE);
        recent = (LinearLayout) findViewById(R.id.recent);
        alldiscource = (LinearLayout) findViewById(R.id.AllDiscource);
        favorite = (LinearLayout) findViewById(R.id.Favourites);
        download = (LinearLayout) findViewById(R.id.download);

        txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);

    }


    /**
     * Loads the header title and the folder list for the current language and sort order, then
     * rebinds the list on the UI thread.
     */
    class getDiscources extends AsyncTask<Void, Void, Void> {
        String result = "";
        String url, mresponse, urltitle, toptitle;
        /**
         * Filled in the background and only copied into discourcesList in onPostExecute, so the
         * list the adapter holds is changed on the UI thread alone.
         */
        ArrayList<AudioSermonsTopFolderModel> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            // The Cancel button only dismisses the dialog; the task keeps running and
            // onPostExecute still replaces the list.
            mprogressDialogue.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mprogressDialogue.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String folderDisplayName="";
            String folder_count="";
            String added_date="";
            // The sort value is read here in the background and appended to the list URL as the
            // sort parameter.
            String SharedPref_sermons_topfolder_sort = _prefs.getString("sermons_topfolder_sort", null);

            // API 22 and below use plain HTTP; newer versions use HTTPS for both requests.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                urltitle = "http://m.sermon-library.example/webservices/cr/" + audioSermonsData.titleUrl;
                url = "http://m.sermon-library.example/webservices/cr/" + audioSermonsData.mainUrl+"&sort="+SharedPref_sermons_topfolder_sort;

            } else {
                urltitle = "https://m.sermon-library.example/webservices/cr/" + audioSermonsData.titleUrl;
                url = "https://m.sermon-library.example/webservices/cr/" + audioSermonsData.mainUrl+"&sort="+SharedPref_sermons_topfolder_sort;
            }


            String urlLog = "url " + url;
            Log.e("", urlLog);
            try {

                // The title request runs first in the same try as the list request, so a failure
                // here also skips the list and leaves loadedList empty.
                mresponse = Webservices.ApiCallGet(urltitle);
                JSONObject object = new JSONObject(mresponse);
                toptitle = object.getString("response");

                result = Webservices.ApiCallGet(url, audioDiscourses);
                JSONArray jArrayResult = new JSONArray(result);

                // Each element must have "folder"; if it is missing, the JSONException ends the
                // loop and keeps only the items already added.
                for (int i = 0; i < jArrayResult.length(); i++) {
                    String folder = jArrayResult.getJSONObject(i).getString("folder");

                        // The optional fields are read in separate try blocks so a missing one
                        // does not stop the item from being added.
                        try {
                           folderDisplayName = jArrayResult.getJSONObject(i).getString("folder_display_name");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            folder_count = jArrayResult.getJSONObject(i).getString("count");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            added_date = jArrayResult.getJSONObject(i).getString("added");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    loadedList.add(new AudioSermonsTopFolderModel(folder,folderDisplayName,folder_count,added_date));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                // The dialog is dismissed and the list replaced whether or not the load succeeded;
                // after a failure loadedList is empty.
                mprogressDialogue.dismiss();
                discourcesList.clear();
                discourcesList.addAll(loadedList);
                // An adapter is built when at least one folder was parsed, or to replace one already bound.
                if (discourcesList.size() > 0 || mDiscourcesAdapter != null) {
                    mDiscourcesAdapter = new AudioSermonsTopFolderAdapter(audioDiscourses,
                            discourcesList,
                            AudioDiscourses.this);
                    discources.setAdapter(mDiscourcesAdapter);

                }
                // toptitle stays null when the title request failed before assignment.
                title.setText(toptitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a keyword search and, when results exist, opens the search screen; results go into the
     * static searchlist instead of being passed in the intent.
     */
    class getSearchResult extends AsyncTask<Void, Void, Void> {

        String result = "";
        String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            mprogressDialogue.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mprogressDialogue.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                url = "http://m.sermon-library.example/webservices/cr/" + audioSermonsData.searchUrl + searchstring;

            } else {
                url = "https://m.sermon-library.example/webservices/cr/" + audioSermonsData.searchUrl + searchstring;
            }
            Log.d("URL entered", url);

            result = Webservices.ApiCallGet(url, audioDiscourses);

            try {
                Log.d("result", result);

                JSONArray jArrayResult = new JSONArray(result);

                // Previous results are cleared only after the new response parses as an array, so
                // a bad response leaves the old list in place.
                if (searchlist.size() > 0) {
                    searchlist.clear();
                }
                Log.d("length of array", "" + jArrayResult.length());
                for (int i = 0; i < jArrayResult.length(); i++) {
                    String mFolder = jArrayResult.getJSONObject(i).getString("subfolder");
                    String link = jArrayResult.getJSONObject(i).getString("link");
                    String audio = jArrayResult.getJSONObject(i).getString("audio");
                    Log.d("mFolder", mFolder);
                    Log.d("link", link);
                    Log.d("audio", audio);
                    searchData = new ArrayList<String>();
                    // Example: audio "Grace" and subfolder "Faith" give the display text "Grace
                    // Faith", followed by the link as the second entry.
                    searchData.add(audio + " " + mFolder);
                    searchData.add(link);
                    searchlist.add(searchData);
                }
                Log.d("Size of list: ", "" + discourcesList.size());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            mprogressDialogue.dismiss();
            // The search screen is opened only when at least one result was stored; otherwise a
            // toast reports no result.
            if (searchlist.size() > 0) {
                startActivity(new Intent(AudioDiscourses.this, SearchClass.class));
            } else {
                Validator.displayToast("No result found.", AudioDiscourses.this);
            }
        }

    }

    /**
     * The activity hands itself to the adapter's constructor as this listener; when called, it
     * opens the tapped folder, passing its name, display name and the current language
     * configuration.
     */
    @Override
    public void AudioSermonsTopFolderInterface(AudioSermonsTopFolderModel vo, int position) {

        Log.d("FolderName", vo.getFolder());

        // putExtra accepts audioSermonsData only because it is Serializable or Parcelable, so the
        // folder screen receives the same language's URLs.
        startActivity(new Intent(AudioDiscourses.this, DiscourseFolder.class)
                .putExtra("foldername", vo.getFolder())
                .putExtra("object", audioSermonsData)
                .putExtra("display_folder_name", vo.getDisplay_folder_name())
        );
    }

}
