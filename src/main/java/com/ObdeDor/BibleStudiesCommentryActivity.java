/*
 * Hosts four tab screens (Bible, Commentary, Books, Download) in one container, switching between
 * them with custom button bars instead of a tab host. Each tap replaces the fragment in
 * R.id.realtabcontent and pushes a back-stack entry named after the tab. A back-stack listener
 * copies the top entry's name into currentFragment, and switchTabSelector restyles the buttons
 * from that name. Back does not pop fragments: it trims the current tab's singleton history stack,
 * resets the shared singletons and finishes the activity. On every resume the tab labels are
 * reloaded for the language saved in shared preferences.
 */
package com.ObdeDor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon;
import com.ObdeDor.database.bible_commentary_books.CommentaryHistoryModal;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.fragments.BibleFragment;
import com.ObdeDor.fragments.BooksFragment;
import com.ObdeDor.fragments.CommentaryFragment;
import com.ObdeDor.fragments.Downloadfragment;
import com.ObdeDor.utils.CommentaryBibleBooksData;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class BibleStudiesCommentryActivity extends AppCompatActivity implements BibleFragment.OnFragmentInteractionListener,
        CommentaryFragment.OnFragmentInteractionListener, BooksFragment.OnFragmentInteractionListener, Downloadfragment.OnFragmentInteractionListener {

    /**
     * Static, so it is shared by every instance of the activity; setTab reads it.
     */
    private static FragmentTabHost mTabHost;

    public final String TAB_1_TAG = "Bible";
    public final String TAB_2_TAG = "Commentary";
    public final String TAB_3_TAG = "Books";
    public final String TAB_4_TAG = "Download";

    /**
     * Holds the name of the top back-stack entry, set only by the listener from getListener. It
     * starts empty, and switchTabSelector matches none of its cases on an empty name.
     */
    public String currentFragment = "";
    /**
     * Per-instance Bible history, appended by addHistoryObject and handed out by getList as the
     * live list, not a copy.
     */
    public ArrayList<BibleHistoryModal> arrayList = new ArrayList<>();
    /**
     * Passed to BooksFragment as a float "scroll" argument by setBookfragment.
     */
    public float scrollPosition = 0;
    /**
     * Passed to CommentaryFragment as an int "scroll" argument by setCommentaryfragment.
     */
    public int scrollPositionCommentary = 0;
    /**
     * Static, unlike arrayList, so commentary history is shared by all instances and is not
     * cleared when this activity finishes.
     */
    private static ArrayList<CommentaryHistoryModal> commentaryHistoryModals = new ArrayList<>();
    public Toolbar mToolbar;

    private LinearLayout btnBible;
    private LinearLayout btnCommentary;
    private LinearLayout btnBooks;
    private LinearLayout btnDownload;
    private View bibleView;
    private View commentaryView;
    private View booksView;
    private View downloadView;
    private TextView txtBible;
    private TextView txtCommentary;
    private TextView txtBooks;
    private TextView txtDownload;
    String languageCode = "";

    /**
     * Appends one Bible history entry, logging every stored verse before and after. With two
     * stored entries it logs "Verse 2" twice, adds obj, then logs "Verse 3" three times.
     */
    public void addHistoryObject(BibleHistoryModal obj) {

        Log.e("", "Verse 1" + obj.getSelected_verse());

        for (int i = 0; i < arrayList.size(); i++) {

            Log.e("", "Verse 2" + arrayList.get(i).getSelected_verse());

        }

        arrayList.add(obj);

        for (int i = 0; i < arrayList.size(); i++) {

            Log.e("", "Verse 3" + arrayList.get(i).getSelected_verse());

        }

    }

    public ArrayList<BibleHistoryModal> getList() {
        return arrayList;
    }

    /**
     * Same log-append-log sequence as addHistoryObject, but on the static commentary list, so
     * entries added here persist across activity instances.
     */
    public void addHistoryObjectCommentary(CommentaryHistoryModal obj) {

        Log.e("", "Verse 1" + obj.getSelected_verse());

        for (int i = 0; i < commentaryHistoryModals.size(); i++) {

            Log.e("", "Verse 2" + commentaryHistoryModals.get(i).getSelected_verse());

        }

        commentaryHistoryModals.add(obj);

        for (int i = 0; i < commentaryHistoryModals.size(); i++) {

            Log.e("", "Verse 3" + commentaryHistoryModals.get(i).getSelected_verse());

        }

    }

    public ArrayList<CommentaryHistoryModal> getListCommentary() {
        return commentaryHistoryModals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_bible_studies_commentry);
        // Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Keeps the display on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Preference settings
        _prefs = Utilities.getSharedPreferences(_context);

        setToolBar();
        // Views must be looked up before setListeners attaches click handlers to them.
        setWidgets();
        setListeners();
        // Registered before the first fragment is committed, so the initial Bible transaction also
        // triggers a tab restyle once it executes.
        getSupportFragmentManager().addOnBackStackChangedListener(
                getListener());
        setfragment(new BibleFragment(), "Bible");

    }

    /**
     * Installs the toolbar as the action bar and clears its title so only the custom tab bar and
     * icons show.
     */
    private void setToolBar() {


        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(null);

    }

    /**
     * Shows the home area and sets the back-arrow drawable as the navigation icon; disableBack
     * below reverses both.
     */
    public void enableBack() {
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationIcon(R.drawable.back_arrow);
    }
    public void disableBack() {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        mToolbar.setNavigationIcon(null);
    }

    private void setWidgets() {
        btnBible = (LinearLayout) findViewById(R.id.btnBible);
        btnCommentary = (LinearLayout) findViewById(R.id.btnCommentary);
        btnBooks = (LinearLayout) findViewById(R.id.btnBooks);
        btnDownload = (LinearLayout) findViewById(R.id.btnDownload);
        bibleView = (View) findViewById(R.id.bibleView);
        commentaryView = (View) findViewById(R.id.commentaryView);
        booksView = (View) findViewById(R.id.booksView);
        downloadView = (View) findViewById(R.id.downloadView);
        txtBible = (TextView) findViewById(R.id.txtBible);
        txtCommentary = (TextView) findViewById(R.id.txtCommentary);
        txtBooks = (TextView) findViewById(R.id.txtBooks);
        txtDownload = (TextView) findViewById(R.id.txtDownload);

    }

    /**
     * Each button opens a fresh fragment instance. Commentary and Books go through methods that
     * pass a saved scroll position, while Bible and Download carry no arguments.
     */
    private void setListeners() {
        btnBible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(new BibleFragment(), "Bible");

            }
        });
        btnCommentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCommentaryfragment(new CommentaryFragment(), "Commentary");

            }
        });
        btnBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBookfragment(new BooksFragment(), "Books");

            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setfragment(new Downloadfragment(), "Download");
            }
        });

    }

    /**
     * Hands the commentary scroll offset to the new fragment under key "scroll" as an int. For
     * example, with scrollPositionCommentary at 120 the bundle holds "scroll"=120. The name is
     * used both as fragment tag and back-stack entry name, which the back-stack listener relies
     * on.
     */
    public void setCommentaryfragment(Fragment fragment, String name) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        Log.e("", "scrollPositionCommentary" + scrollPositionCommentary);
        bundle.putInt("scroll", scrollPositionCommentary);
        fragment.setArguments(bundle);
        transaction.replace(R.id.realtabcontent, fragment, name);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Like setCommentaryfragment, but the same "scroll" key carries a float here, so the receiving
     * fragment must read it with getFloat.
     */
    public void setBookfragment(Fragment fragment, String name) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putFloat("scroll", scrollPosition);
        fragment.setArguments(bundle);
        transaction.replace(R.id.realtabcontent, fragment, name);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Replaces the container without arguments. Every call adds a back-stack entry, even when the
     * same tab is tapped again, so the stack grows with each tap.
     */
    public void setfragment(Fragment fragment, String name) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.realtabcontent, fragment, name);
        transaction.addToBackStack(name);
        transaction.commit();
    }

    /**
     * Highlights the tab matching currentFragment: the selected button gets a white background and
     * blueappcolor indicator and text, and the other three get bible_tab_text_back backgrounds
     * with bible_tab_text indicator and text. Names matching no case leave the current styling
     * unchanged.
     */
    public void switchTabSelector() {
        if (currentFragment.equals("Bible")) {
            btnBible.setBackgroundColor(getResources().getColor(R.color.white));
            btnCommentary.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnBooks.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnDownload.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            bibleView.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
            commentaryView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            booksView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            downloadView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            txtBible.setTextColor(getResources().getColor(R.color.blueappcolor));
            txtCommentary.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtBooks.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtDownload.setTextColor(getResources().getColor(R.color.bible_tab_text));

        } else if (currentFragment.equals("Commentary")) {
            btnBible.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnCommentary.setBackgroundColor(getResources().getColor(R.color.white));
            btnBooks.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnDownload.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            bibleView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            commentaryView.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
            booksView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            downloadView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            txtBible.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtCommentary.setTextColor(getResources().getColor(R.color.blueappcolor));
            txtBooks.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtDownload.setTextColor(getResources().getColor(R.color.bible_tab_text));

        } else if (currentFragment.equals("Books")) {
            btnBible.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnCommentary.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnBooks.setBackgroundColor(getResources().getColor(R.color.white));
            btnDownload.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            bibleView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            commentaryView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            booksView.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
            downloadView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            txtBible.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtCommentary.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtBooks.setTextColor(getResources().getColor(R.color.blueappcolor));
            txtDownload.setTextColor(getResources().getColor(R.color.bible_tab_text));

        } else if (currentFragment.equals("Download")) {
            btnBible.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnCommentary.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnBooks.setBackgroundColor(getResources().getColor(R.color.bible_tab_text_back));
            btnDownload.setBackgroundColor(getResources().getColor(R.color.white));
            bibleView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            commentaryView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            booksView.setBackgroundColor(getResources().getColor(R.color.bible_tab_text));
            downloadView.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
            txtBible.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtCommentary.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtBooks.setTextColor(getResources().getColor(R.color.bible_tab_text));
            txtDownload.setTextColor(getResources().getColor(R.color.blueappcolor));

        }
    }

    /**
     * A single no-op that satisfies the interaction callback the four fragment listener interfaces
     * declare.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Back always closes the activity; super.onBackPressed is never called, so the fragment back
     * stack is never popped here.
     */
    @Override
    public void onBackPressed() {

        if (currentFragment.equalsIgnoreCase("Bible")) {
            // Drops only the newest entry of the current tab's history stack. With three Bible
            // entries, index 2 is removed and the entry now at index 1 is logged.
            if (BibleHistorySingleTon.getInstance().getList().size() > 0) {
                BibleHistorySingleTon.getInstance().getList().remove(BibleHistorySingleTon.getInstance().getList().size() - 1);

                if (BibleHistorySingleTon.getInstance().getList().size() > 0) {
                    Log.e("", "LAst Book before pop"
                            +BibleHistorySingleTon.getInstance().getList().get(BibleHistorySingleTon.getInstance().getList().size()-1).getSelected_verse());
                }

            }

        } else if (currentFragment.equalsIgnoreCase("Commentary")) {
            if (CommentryStackSingleton.getInstance().getList().size() > 0) {
                CommentryStackSingleton.getInstance().getList().remove(CommentryStackSingleton.getInstance().getList().size() - 1);
            }

        } else if (currentFragment.equalsIgnoreCase("Books")) {
            if (BooksStackSingleTon.getInstance().getList().size() > 0) {
                BooksStackSingleTon.getInstance().getList().remove(BooksStackSingleTon.getInstance().getList().size() - 1);
            }
        }


        // Runs whatever tab was current: clears the Bible and commentary singleton lists and sets
        // every isFirst flag back to true. The Books stack list is only trimmed above, never
        // cleared here.
        BibleHistorySingleTon.getInstance().arrayList.clear();
        CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
        CommentryStackSingleton.getInstance().isFirst = true;

        BibleHistorySingleTon.getInstance().isFirst = true;
        BooksStackSingleTon.getInstance().isFirst = true;
        finish();
    }



    public static void setTab(int a) {
        mTabHost.setCurrentTab(a);
    }

    /**
     * Inflates tab_item, applies resid as the background, puts text1 in the label and image as the
     * icon's background, then attaches that view as the spec's indicator.
     */
    private TabHost.TabSpec setIndicator(Context ctx, TabHost.TabSpec spec, int resid, String text1, int image) {

        View v = LayoutInflater.from(ctx).inflate(R.layout.tab_item, null);
        v.setBackgroundResource(resid);
        TextView tv = (TextView) v.findViewById(R.id.txt_tabtxt);
        ImageView imageView = (ImageView) v.findViewById(R.id.img_tabtxt);
        tv.setText(text1);
        imageView.setBackgroundResource(image);
        return spec.setIndicator(v);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Builds the listener that keeps currentFragment in sync. Because each transaction's
     * back-stack name equals the tab name, reading the top entry's name tells which tab is
     * showing.
     */
    private FragmentManager.OnBackStackChangedListener getListener() {
        FragmentManager.OnBackStackChangedListener result = new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                FragmentManager manager = getSupportFragmentManager();


                if (manager != null) {
                    Log.e("", "called");
                    // The last index, count minus one, is the most recently added entry.
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(manager
                            .getBackStackEntryCount() - 1);
                    currentFragment = backStackEntry.getName();
                    switchTabSelector();
                    Log.e("", "str" + currentFragment);

                }
            }
        };


        return result;
    }

    /**
     * Filled in onCreate, which runs before onResume, so setLanguage can read it.
     */
    SharedPreferences _prefs = null;
    Context _context = this;

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees matching start and stop
        // events for this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    CommentaryBibleBooksData commentaryBibleBooksData = null;

    /**
     * Falls back to "ENG" when no language has been saved, and otherwise maps the saved preference
     * through LanguageManager.getLanguageCode.
     */
    private void setLanguage() {
        if (_prefs.getString("selected_language", null) == null) {
            languageCode = "ENG";
        } else {
            languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language must be resolved first, because getCase uses languageCode to choose the
        // localized label set.
        setLanguage();
        commentaryBibleBooksData = CommentaryBibleBooksData.getCommentaryBibleBooksData(CommentaryBibleBooksData.getCase(languageCode));
        // Re-applied on every resume, so a language changed on another screen shows up when the
        // user returns.
        txtBible.setText(commentaryBibleBooksData.Bible);
        txtCommentary.setText(commentaryBibleBooksData.Commentary);
        txtBooks.setText(commentaryBibleBooksData.Books);
        txtDownload.setText(commentaryBibleBooksData.Downloads);
    }
}
