/*
 * Runs the app's home screen: a header with today's reading loaded from bundled JSON assets, a
 * list of feed items fetched from a web API, and a navigation drawer whose rows open other
 * screens. onCreate binds the views, reads the language code from shared preferences, picks the
 * matching DailyMannaData and AudioSermonsData, and then builds the header and, when online,
 * starts the getFeed task. A language change, from the popup or on a later onResume, rebuilds the
 * header and the drawer labels through AddHeaderView and setDrawerList. getFeed refills the shared
 * mHomeScreenData list that HomeScreenAdapter displays. Feed clicks are routed by item category
 * and drawer clicks by which view was clicked.
 */
package com.ObdeDor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.BrateRo.model.HomeScreenData;
import com.ObdeDor.activities_latest.ChildrenResourse;
import com.ObdeDor.activities_latest.PreciousPromisesActivity;
import com.ObdeDor.adapters.DailyHeavenlyAdapter;
import com.ObdeDor.adapters.HomeScreenAdapter;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.HomeInterface;
import com.ObdeDor.interfaces.MannaInterface;
import com.ObdeDor.jsonparser.JsonParser;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.AudioSermonsData;
import com.ObdeDor.utils.CRSettings;
import com.ObdeDor.utils.DailyMannaData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two getListClick overloads are the callbacks that HomeScreenAdapter and DailyHeavenlyAdapter
 * receive, because this activity is passed as their last constructor argument. onClick serves the
 * drawer rows and the language label, which all register this activity as their listener.
 */
public class HomeScreen extends AppCompatActivity implements
        OnClickListener, MannaInterface, HomeInterface {
    /**
     * Set to the current time in initView and used only there, to fill myear, mmonth and mday with
     * a month that stays 0-based.
     */
    private Calendar calendar;
    HomeScreen homescreenCTX;
    Button filter;
    /**
     * Loaded from the "clientId" preference in initView; nothing else in this class reads it.
     */
    private int clientId = 0;
    ImageButton refresh;
    /**
     * Today's date as asset keys: getCurrentMonth is 1-based, so March gives 3, and AddHeaderView
     * and the offline refresh pass these values as strings to JsonParser.loadJSONFromAsset.
     */
    int getCurrentday;
    int getCurrentMonth;
    int getCurrentYear;
    /**
     * The asset folder that getQuotesFromArray and AddHeaderView read from. onCreate, onResume and
     * the language popup overwrite it with dailyMannaData.folder, so this initial value matters
     * only before that first assignment.
     */
    String folderName = "Manna";
    /**
     * onBackPressed reads this flag: when it is true, Back closes the sliding panel instead of
     * showing the exit dialog.
     */
    boolean sliderOpen = false;
    TextView txtSelectLanguage, txtTitle, textView_toptitle;
    private LinearLayout rl_dailyMana, rl_preciousPro, rl_files, rl_songsNight, rl_morningDevetions, rl_hymnsOfDawn, rl_audioResources,
            rl_AudioDiscource, rl_bibleStudies, rl_bibleVideos, childrenresource, rl_bibleFAQ, ll_main_home, rl_More, ll_main_close;
    /**
     * Hold the fields of the entry parsed last by AddHeaderView or getQuotesFromArray. The
     * header's share listener reads luna and ziua when it is clicked, so they reflect the latest
     * parse and not the moment the header was built.
     */
    private String ziua = "", luna = "", mverset = "";
    private String mana = "";
    View headerView;
    TextView txtMore, txtfiles, txtBibleFAQ, txtBibleVideos, txtAudio_Studies, txtAudio_Bible, txtAudioSermons, txtHymn, txtMorningDevotion, txtSonginNight, txtheavenlymanne, txtPreciousPromises, txtChildrenResouces;
    /**
     * Raw body of the Bible-files request, parsed in the background task that the files drawer row
     * starts.
     */
    private String files_response;
    private String bible_files_api;
    /**
     * Stays null until a request returns JSON with a "link" key. After that, later clicks reuse
     * the stored value if a request fails.
     */
    private String bible_files_link;
    private boolean sentToSettings = false;
    /**
     * A private preferences file named "permissionStatus", opened in onCreate and kept apart from
     * _prefs.
     */
    private SharedPreferences permissionStatus;
    /**
     * The adapter holds this list. getFeed clears and refills it in place, so a refresh never
     * appends duplicates of earlier items.
     */
    List<HomeScreenData> mHomeScreenData = new ArrayList<>();
    /**
     * The request code that onRequestPermissionsResult checks. It has the same value as
     * MODE_NEW_BEGINN, but the two travel through different callbacks.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST = 112;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Holds the "selected_language" entry that setLanguage and the language popup read and write.
     */
    SharedPreferences _prefs = null;

    /**
     * The initializer runs when the object is constructed, before onCreate, and captures the
     * activity as a Context for the preference lookup in onCreate.
     */
    Context _context = this;
    FilterAnimation filterAnimation;
    LinearLayout filterLayout;
    LinearLayout findLayout;
    /**
     * Static, so both values are taken once, when the class loads, and are shared by every
     * instance; calSet starts as an independent copy of calNow.
     */
    public static Calendar calNow = Calendar.getInstance();
    public static Calendar calSet = (Calendar) calNow.clone();
    ListView feedlist;
    DailyHeavenlyAdapter mDailyHeavenlyAdapter;
    HomeScreenAdapter mHomeScreenAdapter;
    ProgressDialog mprogressDialogue;
    private int mmonth, myear, mday;
    ImageView changeView1;
    /**
     * Language-specific titles, button labels and asset folder. It is null until onCreate assigns
     * it, and AddHeaderView, getQuotesFromArray and the drawer clicks read it.
     */
    DailyMannaData dailyMannaData = null;
    /**
     * The language code shown on txtSelectLanguage. It is "ENG" when no language has been saved,
     * and it is sent as the language parameter of the feed request.
     */
    String languageCode = "";
    /**
     * Lets the first onResume, which runs straight after onCreate, skip rebuilding a header that
     * onCreate has just built.
     */
    private boolean isFirst = true;

    /**
     * Sent as the version parameter of the feed request and compared with the stored
     * "app_version". onCreate replaces it with the installed package's versionName when that
     * lookup succeeds.
     */
    private String current_versionName = "8.0.3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With permitAll, StrictMode reports nothing on this thread, including disk and network
        // work done on it.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        //The following code is used to identify a specific user & send that user a push notification using External User Id
        OneSignal.setExternalUserId("123456789");
        // promptForPushNotifications will show the native Android notification permission prompt.
        OneSignal.promptForPushNotifications();
        // Must run before initView, drawermenu and every other findViewById call below, since they
        // look up views in this layout.
        setContentView(R.layout.home_feed);
        //Applying Shared Preference Instance here
        _prefs = Utilities.getSharedPreferences(_context);
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // A stored value that is empty or different from the installed version makes the "what's
        // new" dialog below appear.
        String pref_app_version = SharedPreferencesHandler.getStringValues(HomeScreen.this, "app_version");
        try {
            // Reads the installed versionName. If the lookup throws, the default value of
            // current_versionName is kept and used for both the version check and the feed URL.
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            current_versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("current_versionName:", current_versionName);
        Log.d("pref_app_version:", pref_app_version);

        // Show the "what's new" dialog once per installed version
        if (TextUtils.isEmpty(pref_app_version) || !pref_app_version.equals(current_versionName)) {
            final Dialog dialog1 = new Dialog(HomeScreen.this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog1.setCancelable(true);
            dialog1.setContentView(R.layout.custom_pop_up_what_new);
            // The custom layout supplies txtClick and btnOk. The dialog is cancelable, so Back or
            // a tap outside closes it without running the OK handler.
            TextView txtClick = (TextView) dialog1.findViewById(R.id.txtClick);

            txtClick.setText(Html.fromHtml("<a href=\"https://app-updates.example/android_changelog\"> Click here </a> to view all updates including previous versions"));
            // Without LinkMovementMethod, the anchor built by Html.fromHtml would be displayed but
            // tapping it would do nothing.
            txtClick.setMovementMethod(LinkMovementMethod.getInstance());

            Button btnOk = (Button) dialog1.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The version is saved only here, so closing the dialog by cancelling it
                    // leaves the preference unchanged and the dialog shows again on the next
                    // launch.
                    SharedPreferencesHandler.setStringValues(HomeScreen.this, "app_version", current_versionName);
                    dialog1.dismiss();
                }
            });
            dialog1.show();
        }


        // The order matters: initView binds txtSelectLanguage, which setLanguage writes to;
        // setLanguage fixes languageCode, which both getCase lookups need; and dailyMannaData must
        // exist before folderName and AddHeaderView use it.
        initView();
        setLanguage();
        audioSermonsData = AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(languageCode));
        Log.e("", "DailyMannaData.getCase(languageCode)" + DailyMannaData.getCase(languageCode));
        dailyMannaData = DailyMannaData.getDailyMannaData(DailyMannaData.getCase(languageCode));
        folderName = dailyMannaData.folder;
        // The adapter starts on the still-empty mHomeScreenData, so until getFeed finishes the
        // list shows only the header.
        mHomeScreenAdapter = new HomeScreenAdapter(this, mHomeScreenData, this);
        feedlist.setAdapter(mHomeScreenAdapter);
        setDrawerList();
        textView_toptitle.setText(dailyMannaData.toptitle);
        // Obtain the shared Tracker instance.
        CRSettings application = (CRSettings) getApplication();
        application.getTracker(CRSettings.TrackerName.APP_TRACKER);
        // The header is built either way, because it comes from local assets. Only the feed needs
        // a connection, so offline the list holds just the header.
        if (Validator.hasConnection(this)) {

            AddHeaderView();

            // On API 11 and above, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run
            // alongside other AsyncTasks, where execute would queue it on the default serial
            // executor.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new getFeed().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new getFeed().execute();
            }
        } else {

            AddHeaderView();
        }
        // Opens the drawer when it is closed and closes it when it is open. drawerLayout is
        // assigned by drawermenu at the end of onCreate, before any click can arrive.
        filter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }


            }
        });
        // Online, this starts a new getFeed. Offline, getQuotesFromArray puts a one-day
        // DailyHeavenlyAdapter for today's month and day in place of the feed adapter.
        refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (Validator.hasConnection(HomeScreen.this)) {

                    if (android.os.Build.VERSION.SDK_INT >= 11) {
                        new getFeed().executeOnExecutor(
                                AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new getFeed().execute();
                    }
                } else {
                    getQuotesFromArray(String.valueOf(getCurrentMonth), String.valueOf(getCurrentday));
                }
            }
        });

        changeView1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopup_sort(v);
            }
        });

        drawermenu();
    }

    /**
     * Both screens are started with MODE_NEW_BEGINN so that onActivityResult can switch the home
     * layout when they return RESULT_OK. "What's new" shows the same dialog as onCreate, but its
     * OK button does not store the version.
     */
    public void showPopup_sort(View btnSortView) {
        // Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(HomeScreen.this, btnSortView);

        // Inflating the Popup using xml file
        popup.inflate(R.menu.menu_home_screen_top_right);

        // registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.change_interface:
                        startActivityForResult(new Intent(HomeScreen.this, HomeDialogScreen.class), MODE_NEW_BEGINN);
                        return true;

                    case R.id.settings:
                        Intent i = new Intent(HomeScreen.this, MoreResources.class);
                        startActivityForResult(i, MODE_NEW_BEGINN);
                        return true;

                    case R.id.what_new:
                        final Dialog dialog1 = new Dialog(HomeScreen.this);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog1.setCancelable(true);
                        dialog1.setContentView(R.layout.custom_pop_up_what_new);
                        TextView txtClick = (TextView) dialog1.findViewById(R.id.txtClick);

                        txtClick.setText(Html.fromHtml("<a href=\"https://app-updates.example/android_changelog\"> Click here </a> to view all updates including previous versions"));
                        txtClick.setMovementMethod(LinkMovementMethod.getInstance());

                        Button btnOk = (Button) dialog1.findViewById(R.id.btnOk);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        dialog1.show();
                        return true;

                    default:
                        return false;
                }
            }
        });

        popup.show();//showing popup menu
    }


    /**
     * Returns true below API 23 or when context or permissions is null. Otherwise it checks each
     * permission in turn and returns false at the first one not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Binds each drawer row to this activity's onClick. Rows are looked up inside the
     * NavigationView header; if that throws, the catch block looks the same ids up in the
     * activity's own layout.
     */
    public void drawermenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // drawerLayout is assigned here, and the filter button and every drawer branch of onClick
        // dereference it.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        try {

            View headerView = navigationView.getHeaderView(0);


            rl_dailyMana = (LinearLayout) headerView.findViewById(R.id.ll_main_DailyManna);
            rl_dailyMana.setOnClickListener(this);

            rl_preciousPro = (LinearLayout) headerView.findViewById(R.id.ll_precious_pro);
            rl_preciousPro.setOnClickListener(this);

            ll_main_close = (LinearLayout) headerView.findViewById(R.id.ll_main_close);
            ll_main_close.setOnClickListener(this);

            rl_songsNight = (LinearLayout) headerView.findViewById(R.id.ll_main_SongsinNight);
            rl_songsNight.setOnClickListener(this);

            rl_morningDevetions = (LinearLayout) headerView.findViewById(R.id.ll_main_MorningDevotions);
            rl_morningDevetions.setOnClickListener(this);

            rl_hymnsOfDawn = (LinearLayout) headerView.findViewById(R.id.ll_main_HymnOfDawn);
            rl_hymnsOfDawn.setOnClickListener(this);

            rl_AudioDiscource = (LinearLayout) headerView.findViewById(R.id.ll_main_AudioDiscource);
            rl_AudioDiscource.setOnClickListener(this);

            rl_audioResources = (LinearLayout) headerView.findViewById(R.id.ll_main_AudioResources);
            rl_audioResources.setOnClickListener(this);

            rl_bibleStudies = (LinearLayout) headerView.findViewById(R.id.ll_main_BibeStudio);
            rl_bibleStudies.setOnClickListener(this);

            rl_bibleVideos = (LinearLayout) headerView.findViewById(R.id.ll_main_BibleVideos);
            rl_bibleVideos.setOnClickListener(this);

            rl_bibleFAQ = (LinearLayout) headerView.findViewById(R.id.ll_main_BibleFAQ);
            rl_bibleFAQ.setOnClickListener(this);

            rl_More = (LinearLayout) headerView.findViewById(R.id.ll_main_MoreResources);
            rl_More.setOnClickListener(this);

            childrenresource = (LinearLayout) headerView.findViewById(R.id.ll_main_children);
            childrenresource.setOnClickListener(this);

            ll_main_home = (LinearLayout) headerView.findViewById(R.id.ll_main_home);
            ll_main_home.setOnClickListener(this);

            rl_files = (LinearLayout) headerView.findViewById(R.id.ll_files);
            rl_files.setOnClickListener(this);
        } catch (Exception e) {
            rl_dailyMana = (LinearLayout) findViewById(R.id.ll_main_DailyManna);
            rl_dailyMana.setOnClickListener(this);

            rl_preciousPro = (LinearLayout) findViewById(R.id.ll_precious_pro);
            rl_preciousPro.setOnClickListener(this);

            rl_files = (LinearLayout) findViewById(R.id.ll_files);
            rl_files.setOnClickListener(this);

            ll_main_close = (LinearLayout) findViewById(R.id.ll_main_close);
            ll_main_close.setOnClickListener(this);

            rl_songsNight = (LinearLayout) findViewById(R.id.ll_main_SongsinNight);
            rl_songsNight.setOnClickListener(this);

            rl_morningDevetions = (LinearLayout) findViewById(R.id.ll_main_MorningDevotions);
            rl_morningDevetions.setOnClickListener(this);

            rl_hymnsOfDawn = (LinearLayout) findViewById(R.id.ll_main_HymnOfDawn);
            rl_hymnsOfDawn.setOnClickListener(this);

            rl_AudioDiscource = (LinearLayout) findViewById(R.id.ll_main_AudioDiscource);
            rl_AudioDiscource.setOnClickListener(this);

            rl_audioResources = (LinearLayout) findViewById(R.id.ll_main_AudioResources);
            rl_audioResources.setOnClickListener(this);

            rl_bibleStudies = (LinearLayout) findViewById(R.id.ll_main_BibeStudio);
            rl_bibleStudies.setOnClickListener(this);

            rl_bibleVideos = (LinearLayout) findViewById(R.id.ll_main_BibleVideos);
            rl_bibleVideos.setOnClickListener(this);

            rl_bibleFAQ = (LinearLayout) findViewById(R.id.ll_main_BibleFAQ);
            rl_bibleFAQ.setOnClickListener(this);

            rl_More = (LinearLayout) findViewById(R.id.ll_main_MoreResources);
            rl_More.setOnClickListener(this);

            childrenresource = (LinearLayout) findViewById(R.id.ll_main_children);
            childrenresource.setOnClickListener(this);

            ll_main_home = (LinearLayout) findViewById(R.id.ll_main_home);
            ll_main_home.setOnClickListener(this);
        }
    }


    /**
     * The request code for the screens started from the popup menu; onActivityResult acts only on
     * this code.
     */
    final static int MODE_NEW_BEGINN = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only a RESULT_OK return with the "HomeView" preference equal to "Second", compared
        // without regard to case, replaces this screen with HomeScreen1 and finishes it. "First"
        // or any other value leaves this screen in place.
        if (requestCode == MODE_NEW_BEGINN) {
            if (resultCode == RESULT_OK) {
                if (!SharedPreferencesHandler.getStringValues(HomeScreen.this, "HomeView").equalsIgnoreCase("First")) {
                    if (SharedPreferencesHandler.getStringValues(HomeScreen.this, "HomeView").equalsIgnoreCase("Second")) {
                        // Switch to the alternative home view
                        Intent i = new Intent(HomeScreen.this, HomeScreen1.class);
                        startActivity(i);
                        finish();
                    }
                }
            }
            if (resultCode == RESULT_CANCELED) {
                Log.d("Result is not ok", "Result is not ok");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop, so that analytics records the time this screen
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Clears the app's cache directory whenever this activity is destroyed; any exception
            // is printed and ignored.
            trimCache(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing unless getCacheDir returns an existing directory; all exceptions are swallowed.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: each directory's children are removed before the directory itself, and
     * the walk stops and returns false at the first failure. For cache/a/b.txt, b.txt goes first,
     * then a, then cache itself, so the cache directory is deleted too. A plain file skips the
     * loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Ignores position and always opens DailyHeavenlyManna with the fixed "Manna" folder and
     * title, while the drawer row and the header use the language's dailyMannaData values.
     */
    @Override
    public void getListClick(int position) {
        Intent i = new Intent(HomeScreen.this, DailyHeavenlyManna.class).putExtra("Title", "Daily Manna for").putExtra(
                "FolderName", "Manna").putExtra("manna", "yes");
        startActivity(i);
    }

    /**
     * Chooses the screen by the item's category, compared without regard to case. A category not
     * listed here does nothing. "ChildrensManna" and "books" clear isHymnsScreen and go through
     * askPermission, so both open BibleStudiesCommentryActivity, while "hymnbooks" opens
     * HymnsListView directly.
     */
    @Override
    public void getListClick(HomeScreenData HomeScreenData, int position) {
        if (HomeScreenData.getCategory().equalsIgnoreCase("web")) {
            Intent i = new Intent(HomeScreen.this, CategoryWebViewScreen.class).putExtra("link", HomeScreenData.getLink()).putExtra("title",
                    HomeScreenData.getTitle());
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("songs")) {
            // A non-empty screen_link is split on "/", and only the first two segments are used.
            // For "music/night", "music" becomes foldername and "night" becomes subfoldername.
            if (HomeScreenData.getScreen_link().length() > 0) {
                String link[] = HomeScreenData.getScreen_link().split("/");
                String metafolfer = link[0];
                String subfolder = link[1];
                Intent i = new Intent(HomeScreen.this, ResourceAudio.class).putExtra("subfoldername", subfolder).putExtra("foldername", metafolfer);
                startActivity(i);
            } else {
                Intent i = new Intent(HomeScreen.this, AudioResources.class);
                startActivity(i);
            }
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("ChildrensManna")) {
            isHymnsScreen = false;
            askPermission();
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("files")) {
            Intent i = new Intent(HomeScreen.this, CategoryWebViewScreen.class).putExtra("link", HomeScreenData.getLink()).putExtra("title",
                    HomeScreenData.getTitle());
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("sermons")) {
            if (HomeScreenData.getScreen_link().length() > 0) {
                String link[] = HomeScreenData.getScreen_link().split("/");
                String metafolfer = link[0];
                String subfolder = link[1];
                Intent i = new Intent(HomeScreen.this, DiscoursesAudio.class).putExtra("subfoldername", subfolder).putExtra("foldername", metafolfer);
                startActivity(i);
            } else {
                // With no screen_link, the sermons list is opened at the language-specific newUrl
                // from audioSermonsData.
                Intent i = new Intent(HomeScreen.this, NewDiscources.class).putExtra("newUrl", audioSermonsData.newUrl);
                startActivity(i);
            }
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("info")) {
            Intent i = new Intent(HomeScreen.this, InfoScreen.class).putExtra("content", HomeScreenData.getContent_long()).putExtra("title",
                    HomeScreenData.getTitle());
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("videos")) {
            Intent i = new Intent(HomeScreen.this, BibleVideos.class);
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("hymnbooks")) {
            Intent i = new Intent(HomeScreen.this, HymnsListView.class);
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("children")) {
            Intent i = new Intent(HomeScreen.this, ChildrenResourse.class);
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("childrenvideos")) {
            Intent i = new Intent(HomeScreen.this, BibleVideosChildren.class);
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("books")) {
            isHymnsScreen = false;
            askPermission();
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("promises")) {
            Intent i = new Intent(HomeScreen.this, PreciousPromisesActivity.class);
            startActivity(i);
        } else if (HomeScreenData.getCategory().equalsIgnoreCase("free")) {
            Intent i = new Intent(HomeScreen.this, freebook.class);
            startActivity(i);
        }
    }

    /**
     * Each drawer row closes the drawer, gives itself the highlight color, resets the other rows
     * to white and opens its screen. The highlight persists, so the last row used stays marked
     * when the drawer reopens.
     */
    @Override
    public void onClick(View v) {

        if (v == rl_dailyMana) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));


            // Uses the current language's title and folder, so the screen opens the same content
            // that the header shows.
            Intent i = new Intent(HomeScreen.this, DailyHeavenlyManna.class).putExtra("Title", dailyMannaData.title).putExtra(
                    "FolderName", dailyMannaData.folder).putExtra("manna", "yes");
            startActivity(i);
        } else if (v == rl_preciousPro) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Intent i = new Intent(HomeScreen.this, PreciousPromisesActivity.class);
            startActivity(i);
        } else if (v == rl_songsNight) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            // Unlike the daily reading row, this passes a fixed English title, the "MannaSeara"
            // folder and "manna" set to "no", whatever language is selected.
            Intent i = new Intent(HomeScreen.this, DailyHeavenlyManna.class).putExtra("Title", "Songs in the night for").putExtra(
                    "FolderName", "MannaSeara").putExtra("manna", "no");
            startActivity(i);
        } else if (v == rl_morningDevetions) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            Intent i = new Intent(HomeScreen.this, MorningDevotions.class);
            startActivity(i);
        } else if (v == rl_hymnsOfDawn) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // Setting isHymnsScreen before askPermission makes proceedAfterPermission open
            // HymnsListView.
            isHymnsScreen = true;
            askPermission();
        } else if (v == rl_AudioDiscource) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            Intent i = new Intent(HomeScreen.this, AudioDiscourses.class);
            startActivity(i);
        } else if (v == childrenresource) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Intent i = new Intent(HomeScreen.this, ChildrenResourse.class);
            startActivity(i);
        } else if (v == rl_audioResources) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));


            Intent i = new Intent(HomeScreen.this, AudioResources.class);
            startActivity(i);
        } else if (v == rl_bibleStudies) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // With isHymnsScreen false, proceedAfterPermission opens
            // BibleStudiesCommentryActivity.
            isHymnsScreen = false;
            askPermission();
        } else if (v == rl_bibleVideos) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Intent i = new Intent(HomeScreen.this, BibleVideos.class);
            startActivity(i);
        } else if (v == rl_files) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            // On API 22 (LOLLIPOP_MR1) and below, the http variant of the API string is used,
            // otherwise the https one. The assignment just above is always overwritten by one of
            // the two branches.
            bible_files_api = getResources().getString(
                    R.string.api_bible_files_https);

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                bible_files_api = getResources().getString(
                        R.string.api_bible_files_http);

            } else {
                bible_files_api = getResources().getString(
                        R.string.api_bible_files_https);
            }
            // The screen opens only from onPostExecute, after the lookup has finished or failed.
            // Until then the click shows no further response beyond the drawer closing.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // This request runs in the background, and the screen opens when it
                        // returns. Any failure (network, non-JSON body, missing "link") leaves
                        // bible_files_link unchanged. Because it is a field, a link obtained by an
                        // earlier click is reused, and the backup string is used only if no link
                        // was ever obtained.
                        files_response = Webservices.ApiCallGet(bible_files_api);
                        JSONObject jsonObject1 = new JSONObject(files_response);
                        bible_files_link = jsonObject1.getString("link");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // A null here means no request has ever yielded a link, so the resource string
                    // is used as the link.
                    if (bible_files_link == null) {
                        bible_files_link = getResources().getString(R.string.bible_files_link_backup);
                    }
                    Intent i = new Intent(HomeScreen.this, CategoryWebViewScreen.class).putExtra("link", bible_files_link).putExtra("title",
                            "Bible Files");
                    startActivity(i);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (v == rl_bibleFAQ) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // The FAQ page address comes from a string resource and is shown in
            // CategoryWebViewScreen.
            Intent i = new Intent(HomeScreen.this, CategoryWebViewScreen.class).putExtra("link", getResources().getString(R.string.bible_faq_link))
                    .putExtra("title", "Bible Questions and Answers");
            startActivity(i);
        } else if (v == ll_main_home) {
            // The home row only closes the drawer, because this screen is already showing.
            drawerLayout.closeDrawers();
        } else if (v == rl_More) {
            drawerLayout.closeDrawers();
            rl_dailyMana.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_songsNight.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_morningDevetions.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_hymnsOfDawn.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_AudioDiscource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            childrenresource.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_audioResources.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleStudies.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleVideos.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_bibleFAQ.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_More.setBackgroundColor(ContextCompat.getColor(this, R.color.dialog_background_color));
            rl_files.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            rl_preciousPro.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            Intent i = new Intent(HomeScreen.this, MoreResources.class);
            startActivity(i);
        } else if (v == ll_main_close) {
            drawerLayout.closeDrawers();
        } else if (v == txtSelectLanguage) {
            drawerLayout.closeDrawers();

            // The drawer is closed first so that the popup, anchored below the label, is not
            // covered.
            showLanguagePopup();
        }
    }

    /**
     * Shows the language list in a popup. When a language is chosen, it is saved, the label,
     * languageCode and both language data objects are updated, and the header and drawer labels
     * are rebuilt. The feed is not fetched again.
     */
    private void showLanguagePopup() {

        try {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

            View popupView = inflater.inflate(R.layout.language_popup_layout, null);
            // The width of 360 is in pixels, as the PopupWindow constructor takes it; the final
            // true makes the popup focusable so it receives key and touch input.
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    360,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // A background drawable is set together with outside-touchable so that a touch outside
            // the popup dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);


            ListView lstTranslator = (ListView) popupView.findViewById(R.id.lstLanguage);
            final String[] languages = LanguageManager.getDailyMannaLangyagesList();
            lstTranslator.setAdapter(new LanguageAdapter(HomeScreen.this, languages, getResources()));
            lstTranslator.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Log.e("", "languages" + languages[position]);
                    popupWindow.dismiss();
                    // commit writes synchronously and returns whether the write succeeded. Nothing
                    // else changes unless it succeeds.
                    if (_prefs.edit().putString("selected_language", languages[position]).commit()) {

                        // The label shows the code mapped from the stored language name, and
                        // languageCode is then read back from the label, so the two always match.
                        txtSelectLanguage.setText(LanguageManager.getLanguageCode(_prefs.getString("selected_language", null)));
                        languageCode = txtSelectLanguage.getText().toString();
                        audioSermonsData = AudioSermonsData.getAudioSermonsData(AudioSermonsData.getCase(languageCode));
                        // The list position is used directly as the DailyMannaData index, whereas
                        // onCreate and onResume go through getCase(languageCode). The languages
                        // array must therefore be in the same order as those indices.
                        dailyMannaData = DailyMannaData.getDailyMannaData(position);
                        folderName = dailyMannaData.folder;
                        try {

                            // The old header must come off first, because AddHeaderView adds a new
                            // one and replaces the headerView field, which would leave the old
                            // view stuck in the list.
                            if (headerView != null) {
                                feedlist.removeHeaderView(headerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AddHeaderView();
                        setDrawerList();
                        textView_toptitle.setText(dailyMannaData.toptitle);
                    }
                }
            });

            popupWindow.showAsDropDown(txtSelectLanguage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With no saved language, the code defaults to "ENG"; otherwise the saved name is mapped to
     * its code. Either way, the label shows the code.
     */
    private void setLanguage() {
        if (_prefs.getString("selected_language", null) == null) {
            languageCode = "ENG";
            txtSelectLanguage.setText(languageCode);
        } else {
            languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
            txtSelectLanguage.setText(languageCode);
        }
    }

    private void initView() {
        homescreenCTX = this;
        clientId = SharedPreferencesHandler.getIntValues(HomeScreen.this, "clientId");
        Calendar calendarN = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so it is incremented; on 5 March this gives getCurrentMonth 3
        // and getCurrentday 5, while mmonth below stays at 2.
        getCurrentMonth = (calendarN.get(Calendar.MONTH));
        getCurrentMonth++;
        getCurrentday = (calendarN.get(Calendar.DAY_OF_MONTH));
        getCurrentYear = (calendarN.get(Calendar.YEAR));
        calendar = Calendar.getInstance();
        myear = calendar.get(Calendar.YEAR);
        mmonth = calendar.get(Calendar.MONTH);
        mday = calendar.get(Calendar.DAY_OF_MONTH);
        feedlist = (ListView) findViewById(R.id.home_feed_list);
        mprogressDialogue = new ProgressDialog(HomeScreen.this);
        filterAnimation = new FilterAnimation(this);
        filterLayout = (LinearLayout) findViewById(R.id.filter_layout);
        findLayout = (LinearLayout) findViewById(R.id.find_layout);
        filter = (Button) findViewById(R.id.filter);
        refresh = (ImageButton) findViewById(R.id.refresh);
        changeView1 = (ImageView) findViewById(R.id.changeView);
        textView_toptitle = (TextView) findViewById(R.id.textView_toptitle);
        txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
        // The language label uses the shared onClick, which opens the language popup.
        txtSelectLanguage.setOnClickListener(this);

    }

    /**
     * Each listener removes itself on its first call, so the sizing runs once, after the views
     * have been laid out.
     */
    private void initializeAnimations() {
        ViewTreeObserver viewTreeObserver = filterLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                filterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // The filter panel is set to 80 percent of the screen width; on a screen 1080
                // pixels wide that is 1080 × 80 / 100 = 864. RelativeLayout parameters are used,
                // which matches a parent of that type.
                int slidingRight = (int) ((displayMetrics.widthPixels * 80) / 100);
                RelativeLayout.LayoutParams relParamsVer = new RelativeLayout.LayoutParams(
                        slidingRight,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                filterLayout.setLayoutParams(relParamsVer);

                filterAnimation.initializeFilterAnimations(filterLayout);


            }
        });

        ViewTreeObserver viewTreeObserver1 = findLayout.getViewTreeObserver();
        viewTreeObserver1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                filterAnimation.initializeOtherAnimations(findLayout);


            }
        });

    }

    @Override
    public void onBackPressed() {
        // With the panel open, Back closes it and clears the flag. Otherwise an exit confirmation
        // appears.
        if (sliderOpen) {
            filterAnimation.toggleSliding();
            sliderOpen = false;
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Bible Resources")
                    .setMessage("Exit Application?")
                    .setPositiveButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            HomeScreen.super.onBackPressed();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Loads the asset for folderName, month and date and builds a DailyHeavenlyAdapter from its
     * first element. On a JSONException, the fields read before the failure keep their new values,
     * and the adapter is not replaced.
     */
    void getQuotesFromArray(String month, String date) {
        try {
            JSONArray m_jArry = new JSONArray(JsonParser.loadJSONFromAsset(this, folderName, month, date));
            JSONObject jo_inside = m_jArry.getJSONObject(0);
            ziua = jo_inside.getString("ziua");
            luna = jo_inside.getString("luna");
            String cartea = jo_inside.getString("cartea");
            String capitol = jo_inside.getString("capitol");
            String verset = jo_inside.getString("verset");
            String versetTxt = jo_inside.getString("versetTxt");
            // Joins the verse text and its reference; with versetTxt "T", cartea "John", capitol
            // "3" and verset "16", the result is "T - John 3:16".
            mverset = versetTxt + " - " + cartea + " " + capitol + ":" + verset;
            mana = jo_inside.getString("mana");
            mDailyHeavenlyAdapter = new DailyHeavenlyAdapter(this, luna, ziua, mana, mverset, this);
            mDailyHeavenlyAdapter.setButtonLanguage(dailyMannaData.read_more, dailyMannaData.today);
            feedlist.setAdapter(mDailyHeavenlyAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers must remove any previous header first. This replaces headerView with a newly
     * inflated view and adds it to the list. If the JSON cannot be parsed, the header is still
     * built from the field values already held.
     */
    void AddHeaderView() {
        try {
            JSONArray m_jArry = new JSONArray(JsonParser.loadJSONFromAsset(this, folderName, String.valueOf(getCurrentMonth),
                    String.valueOf(getCurrentday)));
            JSONObject jo_inside = m_jArry.getJSONObject(0);
            ziua = jo_inside.getString("ziua");
            luna = jo_inside.getString("luna");
            mana = jo_inside.getString("mana");
            String cartea = jo_inside.getString("cartea");
            String capitol = jo_inside.getString("capitol");
            String verset = jo_inside.getString("verset");
            String versetTxt = jo_inside.getString("versetTxt");
            mverset = versetTxt + " - " + cartea + " " + capitol + ":" + verset;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because ListView.addHeaderView attaches it below.
        headerView = layoutInflater.inflate(R.layout.daily_manna, null, false);
        TextView contentTitle = (TextView) headerView.findViewById(R.id.contentTitle);
        TextView verseTitle = (TextView) headerView.findViewById(R.id.verseTitle);
        TextView list_title = (TextView) headerView.findViewById(R.id.list_title);
        ImageButton share_icon = (ImageButton) headerView.findViewById(R.id.share_icon);
        LinearLayout main_layout = (LinearLayout) headerView.findViewById(R.id.main_layout);
        Button readmore = (Button) headerView.findViewById(R.id.readmore);
        Button date = (Button) headerView.findViewById(R.id.date);
        Log.e("", "mana" + mana);
        contentTitle.setText(mana);
        verseTitle.setText(mverset);
        date.setText(dailyMannaData.today);
        readmore.setText(dailyMannaData.read_more);
        // bodymanna is fixed when the header is built, whereas the share subject reads luna and
        // ziua when the button is clicked.
        final String bodymanna = mverset + "\n \n" + mana;
        Log.e("", "txtSelectLanguage.getText()" + txtSelectLanguage.getText());
        // For "ENG" the title reads luna then ziua; any other code puts ziua first. The share
        // subject below always uses the "ENG" order.
        if (txtSelectLanguage.getText().toString().equals("ENG")) {
            list_title.setText(dailyMannaData.title + " - " + luna + " " + ziua);
        } else {
            list_title.setText(dailyMannaData.title + " - " + ziua + " " + luna);
        }

        share_icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sendingshareIntent(dailyMannaData.title + " - " + luna + " " + ziua, bodymanna);

            }
        });

        main_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeScreen.this, DailyHeavenlyManna.class).putExtra("Title", dailyMannaData.title).putExtra(
                        "FolderName", dailyMannaData.folder).putExtra("manna", "yes");
                startActivity(i);

            }
        });

        readmore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(HomeScreen.this, DailyHeavenlyManna.class).putExtra("Title", dailyMannaData.title).putExtra(
                        "FolderName", dailyMannaData.folder).putExtra("manna", "yes");
                startActivity(i);

            }
        });
        // Detaching the adapter before addHeaderView and attaching a fresh adapter afterwards
        // keeps the platform's required order: header views added first, adapter set second.
        feedlist.setAdapter(null);
        mHomeScreenAdapter = new HomeScreenAdapter(this, mHomeScreenData, this);
        feedlist.addHeaderView(headerView);
        feedlist.setAdapter(mHomeScreenAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the language again on every resume, so a language saved in preferences while this
        // screen was in the background is applied here.
        setLanguage();
        Log.e("", "languageCode" + languageCode);
        dailyMannaData = DailyMannaData.getDailyMannaData(DailyMannaData.getCase(languageCode));
        folderName = dailyMannaData.folder;
        textView_toptitle.setText(dailyMannaData.toptitle);

        // The first resume follows onCreate, which has just built the header and drawer labels.
        // Later resumes rebuild both for the language now in effect.
        if (isFirst) {
            isFirst = false;
        } else {

            try {

                if (headerView != null) {
                    feedlist.removeHeaderView(headerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            AddHeaderView();
            setDrawerList();
        }
    }

    void sendingshareIntent(String subject, String sharetext) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text sent is the given body surrounded by blank lines, with Validator.shareLink
        // appended. The intent is started directly, without a chooser.
        share.putExtra(Intent.EXTRA_TEXT, "\n \n" + sharetext + "\n \n \n" + Validator.shareLink);
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * Each call looks the label views up again in the drawer header. Only txtMore is null-checked.
     * A missing key throws at that key, so labels set before it keep their new text and the later
     * ones keep their old text.
     */
    private void setDrawerText(JSONObject jsonObject) {
        View drawerHeader = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        txtMore = (TextView) drawerHeader.findViewById(R.id.txtMore);
        txtfiles = (TextView) drawerHeader.findViewById(R.id.txtFiles);
        txtBibleVideos = (TextView) drawerHeader.findViewById(R.id.txtBibleVideos);
        txtBibleFAQ = (TextView) drawerHeader.findViewById(R.id.txtBibleFAQ);
        txtAudio_Studies = (TextView) drawerHeader.findViewById(R.id.txtAudio_Studies);
        txtAudio_Bible = (TextView) drawerHeader.findViewById(R.id.txtAudio_Bible);
        txtAudioSermons = (TextView) drawerHeader.findViewById(R.id.txtAudioSermons);
        txtHymn = (TextView) drawerHeader.findViewById(R.id.txtHymn);
        txtMorningDevotion = (TextView) drawerHeader.findViewById(R.id.txtMorningDevotion);
        txtSonginNight = (TextView) drawerHeader.findViewById(R.id.txtSonginNight);
        txtheavenlymanne = (TextView) drawerHeader.findViewById(R.id.txtheavenlymanne);
        txtPreciousPromises = (TextView) drawerHeader.findViewById(R.id.txtPrecious_Promises);
        txtChildrenResouces = (TextView) drawerHeader.findViewById(R.id.txtChildren);

        try {
            if (txtMore != null) {
                txtMore.setText(jsonObject.getString("more_resources"));
            }

            txtBibleVideos.setText(jsonObject.getString("bible_videos"));
            txtBibleFAQ.setText(jsonObject.getString("biblefaq"));
            txtfiles.setText(jsonObject.getString("files"));
            txtAudio_Studies.setText(jsonObject.getString("bible_study"));
            txtAudio_Bible.setText(jsonObject.getString("audio_resources"));
            // This key contains a space and must match the asset's key exactly.
            txtAudioSermons.setText(jsonObject.getString("audio Sermons"));
            txtHymn.setText(jsonObject.getString("hymns_dawn"));
            txtMorningDevotion.setText(jsonObject.getString("morning_devotions"));
            txtSonginNight.setText(jsonObject.getString("songs_night"));
            txtheavenlymanne.setText(jsonObject.getString("daily_manna"));
            txtPreciousPromises.setText(jsonObject.getString("precious_promises"));
            txtChildrenResouces.setText(jsonObject.getString("children_resources"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDrawerList() {
        try {
            // Finds the first entry whose "top_display_name" exactly equals the label text, case
            // included, and applies it. If nothing matches, the drawer labels stay as they were.
            JSONArray m_jArry = new JSONArray(JsonParser.loadJSONFromAsset(this, "slider", "slide", "slider_menu_language"));
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                Log.e("top_display_name" + txtSelectLanguage.getText().toString(), "-" + jo_inside.getString("top_display_name"));
                if (jo_inside.getString("top_display_name").equals(txtSelectLanguage.getText().toString())) {
                    setDrawerText(jo_inside);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Assigned in drawermenu; the filter button and the drawer branches of onClick use it.
     */
    DrawerLayout drawerLayout;

    /**
     * Chosen by language in onCreate and in the language popup. The "sermons" feed items without a
     * screen_link read its newUrl.
     */
    AudioSermonsData audioSermonsData = null;

    /**
     * Fetches the home feed in the background and, on the UI thread, refills mHomeScreenData and
     * rebuilds the header, the drawer labels and the list adapter.
     */
    class getFeed extends AsyncTask<Void, Void, Void> {
        String result, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue.setMessage("Loading... You may cancel this if it takes too long.");
            mprogressDialogue.setCancelable(true);
            // Cancel only dismisses the dialog; the task keeps running, and onPostExecute still
            // fills the list when the request returns.
            mprogressDialogue.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel
                            dialog.dismiss();
                        }

                    });
            mprogressDialogue.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The parameters are appended starting with "&", so the API string resource must
            // already contain a query part. For version 8.0.3 and ENG the URL ends
            // "&version=8.0.3&language=ENG". Only the branch below decides which resource is used.
            url = getResources().getString(R.string.api_home_posts_https)
                    + "&version=" + current_versionName + "&language=" + languageCode;

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                url = getResources().getString(R.string.api_home_posts_http)
                        + "&version=" + current_versionName + "&language=" + languageCode;
            } else {
                url = getResources().getString(R.string.api_home_posts_https)
                        + "&version=" + current_versionName + "&language=" + languageCode;
            }
            Log.d("Home link API", url);


            try {

                // If the call throws, result stays null, the JSONArray constructor in
                // onPostExecute fails, and the catch blocks leave the list and header as they
                // were.
                result = Webservices.ApiCallGet(url, HomeScreen.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            try {
                if (mprogressDialogue != null)
                    mprogressDialogue.dismiss();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                JSONArray jsonArray = new JSONArray(result);
                // The list is cleared only after the body has parsed as an array, so a bad
                // response does not empty a feed that is already shown.
                if (mHomeScreenData.size() > 0) {
                    mHomeScreenData.clear();
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    HomeScreenData homeScreenData;

                    // Each item must have all eleven keys. A missing key throws, which skips the
                    // header and adapter rebuild below, and leaves mHomeScreenData holding only
                    // the items parsed before it.
                    String id = jsonArray.getJSONObject(i).getString("id");
                    String title = jsonArray.getJSONObject(i).getString("title");
                    String category = jsonArray.getJSONObject(i).getString(
                            "category");

                    String content_short = jsonArray.getJSONObject(i).getString(
                            "content_short");
                    String content_long = jsonArray.getJSONObject(i).getString(
                            "content_long");


                    String link = jsonArray.getJSONObject(i).getString("link");
                    String screen_link = jsonArray.getJSONObject(i).getString(
                            "screen_link");

                    String image = jsonArray.getJSONObject(i).getString("image");
                    String icon = jsonArray.getJSONObject(i).getString("icon");
                    String text_right = jsonArray.getJSONObject(i).getString(
                            "text_right");

                    String date = jsonArray.getJSONObject(i)
                            .getString("date");
                    Log.e("", "category" + category);
                    homeScreenData = new HomeScreenData(id, title, category, content_short,
                            content_long, link, screen_link, image, icon, text_right, date);
                    mHomeScreenData.add(homeScreenData);

                }

                // Detached first so that the header can be removed and added again before the new
                // adapter is attached, as addHeaderView requires.
                feedlist.setAdapter(null);
                try {
                    if (headerView != null) {
                        feedlist.removeHeaderView(headerView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AddHeaderView();
                setDrawerList();
                mHomeScreenAdapter = new HomeScreenAdapter(HomeScreen.this, mHomeScreenData, HomeScreen.this);
                feedlist.setAdapter(mHomeScreenAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it and not the one that first
        // started the activity.
        setIntent(intent);
    }

    /**
     * Chooses which screen proceedAfterPermission opens: true gives HymnsListView, false gives
     * BibleStudiesCommentryActivity.
     */
    boolean isHymnsScreen;

    /**
     * This goes straight to proceedAfterPermission without a runtime request. The target screen
     * depends on isHymnsScreen, which the hymns and bible-studies drawer rows and the
     * "ChildrensManna" and "books" feed items set.
     */
    void askPermission() {
        // Callers must set isHymnsScreen before calling this, because the next step reads it at
        // once.
        proceedAfterPermission();
    }


    private void proceedAfterPermission() {
        if (isHymnsScreen) {
            Intent i = new Intent(HomeScreen.this, HymnsListView.class);
            startActivity(i);
        } else {
            Intent i = new Intent(HomeScreen.this, BibleStudiesCommentryActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only EXTERNAL_STORAGE_PERMISSION_CONSTANT is handled. A result whose first grant is not
        // PERMISSION_GRANTED, with at most one entry, shows the explanation alert; any other
        // result continues to the screen chosen by isHymnsScreen.
        if (requestCode == EXTERNAL_STORAGE_PERMISSION_CONSTANT) {
            if (grantResults.length <= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Validator.displayErrorAlert("To access the next screen, Bible Resources needs to store files on your local device. " +
                        "(Bible, Books, Commentary files, Audio files, if you download any." +
                        " We don't access any of your personal files.)", HomeScreen.this);
            } else {
                proceedAfterPermission();
            }
        }
    }
}
