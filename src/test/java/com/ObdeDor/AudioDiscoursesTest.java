/*
 * Checks the audio sermon screens: AudioDiscourses lists the top folders for the language stored
 * in preferences, and DiscourseFolder lists one folder's subfolders. Each has New, Search,
 * language and sort controls. A test builds a screen and waits for rows loaded from StubServer. It
 * then taps controls and checks the next started Intent, the preference values written and the
 * requests StubServer recorded. Before each test TestHost is started and the preferences are
 * fetched; StubServer stops once after the class. next and pickEnglish are static so
 * AudioResourcesTest can reuse them.
 */
package com.ObdeDor;

import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** AudioDiscourses and the DiscourseFolder screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AudioDiscoursesTest {

    /**
     * The store the screens read and write for selected_language and sermons_topfolder_sort; tests
     * set it before opening a screen and read it back after a choice.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        prefs = Utilities.getSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Opens the screen that a tap started, with the Intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Building the screen with the Intent the tap started gives it exactly the extras the
        // calling screen put in.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Taps a screen's search button, types text in the dialog and presses "Search". */
    static void search(Activity screen, int button, String text) {
        screen.findViewById(button).performClick();
        // The latest dialog is the one the button just opened; its view is the EditText the
        // keyword is typed into.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted to the main looper, so any toast or started activity can be
        // read right after.
        ShadowLooper.idleMainLooper();
    }

    /** "New" opens the language's newest sermons; search needs text and opens SearchClass for it. */
    private static void newAndSearch(Activity screen, String language) {
        screen.findViewById(R.id.btn_audiodiscourses_new).performClick();
        Intent next = started(screen, NewDiscources.class);
        // The language code ends the URL: ROM for Romanian and ENG for English in these tests.
        assertEquals("sermons_new.php?language=" + language, next.getStringExtra("newUrl"));
        // Empty text must show a toast and start nothing; the null check makes sure no activity
        // was queued.
        search(screen, R.id.btn_audiodiscourses_search, "");
        assertEquals("Please enter some keyword to search.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        search(screen, R.id.btn_audiodiscourses_search, "faith");
        next = started(screen, SearchClass.class);
        assertEquals("faith", next.getStringExtra("searchstring"));
        // The URL ends with an empty searchString parameter, and the typed text travels on its own
        // as the searchstring extra.
        assertEquals("sermons_search.php?language=" + language + "&searchString=", next.getStringExtra("searchUrl"));
    }

    @Test
    public void foldersOfTheStoredLanguageThenAFoldersSubfolders() throws Exception {
        // Stored before the screen is built, so its first load uses Romanian.
        prefs.edit().putString("selected_language", "Romanian").commit();
        // As the drawer's "Audio Sermons" row and HomeScreen1's tile start it.
        AudioDiscourses screen = open(AudioDiscourses.class);
        ListView list = list(screen, 2);
        // The title ends with the row count in parentheses: 2 Romanian folders here, 6 English
        // ones after the switch.
        assertEquals("Predici audio în limba română (2)", text(screen, R.id.title));
        assertEquals("Convenții", title(list, 0));
        assertEquals("ROM", text(screen, R.id.txtSelectLanguage));
        newAndSearch(screen, "ROM");

        pickEnglish(screen);
        assertEquals("English", prefs.getString("selected_language", null));
        // The title and the second row change only once the English list arrives, so the check
        // waits for both instead of reading them at once.
        assertTrue(TestHost.idleUntil(() -> text(screen, R.id.title).equals("Audio sermons in English (6)") && title(list, 1).equals("Bible Studies")));
        // The New button's label also changes to the English text.
        assertEquals("NEW", text(screen, R.id.btn_audiodiscourses_new));

        tap(list, 0, R.id.rl_devotional_row);
        DiscourseFolder folder = next(screen, DiscourseFolder.class);
        ListView subfolders = list(folder, 2);
        assertEquals("Conventions", text(folder, R.id.title));
        assertEquals("Genesis", title(subfolders, 0));
        // The second subfolder row's subtitle joins a count and the date added with a space.
        assertEquals("2 2023-11-05", text(subfolders.getChildAt(1), R.id.tv_morningdevotional_subtitle));
        // The folder screen builds its New and Search URLs with ENG, the language picked on the
        // parent screen.
        newAndSearch(folder, "ENG");
        tap(subfolders, 1, R.id.rl_devotional_row);
        Intent next = started(folder, DiscoursesAudio.class);
        // A subfolder tap passes both its own name and its parent folder's name.
        assertEquals("Hebrews", next.getStringExtra("subfoldername"));
        assertEquals("Conventions", next.getStringExtra("foldername"));
    }

    /** The sort picked in either screen is kept and orders AudioDiscourses, DiscourseFolder and AudioResourcesFolder. */
    @Test
    public void sortChoiceIsKeptAndUsedByTheFolderScreens() throws Exception {
        AudioDiscourses screen = open(AudioDiscourses.class);
        ListView list = list(screen, 2);
        // Before any pick, the stored sort is folder, and pickSort also checks that the popup
        // ticks the folder item.
        assertEquals("folder", prefs.getString("sermons_topfolder_sort", null));
        assertEquals("Conventions", title(list, 0));
        pickSort(screen, R.id.sort_folder, R.id.sort_date);
        assertEquals("date", prefs.getString("sermons_topfolder_sort", null));
        assertTrue(TestHost.idleUntil(() -> title(list, 0).equals("Bible Studies")));
        // The new choice goes into the top folders request as its sort parameter.
        assertTrue(StubServer.requests.contains("https://m.sermon-library.example/webservices/cr/sermons1.php?language=ENG&sort=date"));

        tap(list, 1, R.id.rl_devotional_row);
        DiscourseFolder folder = next(screen, DiscourseFolder.class);
        assertEquals("Hebrews", title(list(folder, 2), 0));
        // The folder screen's popup ticks date, the choice made on the parent screen, because both
        // read the same preference key.
        pickSort(folder, R.id.sort_date, R.id.sort_count);
        assertEquals("count", prefs.getString("sermons_topfolder_sort", null));
        assertTrue(TestHost.idleUntil(() -> StubServer.requests.contains(
                "https://m.audio-service.example/webservices/cr/sermons2.php?folderName=Conventions&sort=count&language=ENG")));

        // AudioResourcesFolder, opened with its own extras, asks for the count order as well: the
        // same key orders the audio resource folders.
        open(AudioResourcesFolder.class, "foldername", "eng_bible", "display_name", "Bible Readings");
        assertTrue(TestHost.idleUntil(() -> StubServer.requests.contains(
                "https://m.audio-library.example/webservices/cr/audio2.php?folderName=eng_bible&sort=count&language=ENG")));
    }

    /** Opens the language popup and picks English, the first language of both lists. */
    static void pickEnglish(Activity screen) {
        screen.findViewById(R.id.txtSelectLanguage).performClick();
        // The language list lives in the latest PopupWindow the tap opened, not in the activity's
        // own views.
        ListView languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lstLanguage);
        languages.performItemClick(null, 0, 0);
    }

    /** Opens the sort popup, checks which item it ticks, and picks another. */
    private static void pickSort(Activity screen, int ticked, int pick) {
        screen.findViewById(R.id.btn_audiodiscourses_sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(ticked).isChecked());
        // Calls the menu's listener directly with the chosen item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(pick));
    }
}
