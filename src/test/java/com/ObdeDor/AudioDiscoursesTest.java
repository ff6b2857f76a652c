package com.ObdeDor;

import static com.ObdeDor.FavoritesTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ObdeDor.utils.AudioSermonsData;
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

@RunWith(RobolectricTestRunner.class)
public class AudioDiscoursesTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
        prefs = Utilities.getSharedPreferences(app);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** As the drawer's "Audio Sermons" row and HomeScreen1's tile start it: no extras. */
    private AudioDiscourses start() {
        return Robolectric.buildActivity(AudioDiscourses.class, new Intent(app, AudioDiscourses.class)).setup().get();
    }

    @Test
    public void foldersOfTheStoredLanguageAndTheLanguagePopup() throws Exception {
        prefs.edit().putString("selected_language", "Romanian").commit();
        AudioDiscourses screen = start();
        ListView list = screen.findViewById(R.id.listview_audio_discourses);
        TextView header = screen.findViewById(R.id.title);
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("Predici audio în limba română (2)", header.getText().toString());
        assertEquals("Convenții", title(list, 0));
        assertEquals("ROM", ((TextView) screen.findViewById(R.id.txtSelectLanguage)).getText().toString());
        assertEquals("NOU", ((Button) screen.findViewById(R.id.btn_audiodiscourses_new)).getText().toString());

        screen.findViewById(R.id.txtSelectLanguage).performClick();
        ListView languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lstLanguage);
        languages.performItemClick(null, 0, 0);
        assertEquals("English", prefs.getString("selected_language", null));
        assertTrue(TestHost.idleUntil(() -> header.getText().toString().equals("Audio sermons in English (6)")
                && list.getChildCount() == 2 && title(list, 1).equals("Bible Studies")));
        assertEquals("NEW", ((Button) screen.findViewById(R.id.btn_audiodiscourses_new)).getText().toString());

        list.getChildAt(1).findViewById(R.id.rl_devotional_row).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiscourseFolder.class.getName(), next.getComponent().getClassName());
        assertEquals("Studies", next.getStringExtra("foldername"));
        assertEquals("Bible Studies", next.getStringExtra("display_folder_name"));
        assertEquals("ENG", ((AudioSermonsData) next.getSerializableExtra("object")).language);
    }

    @Test
    public void newOpensTheNewestAndSearchNeedsText() throws Exception {
        AudioDiscourses screen = start();
        screen.findViewById(R.id.btn_audiodiscourses_new).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewDiscources.class.getName(), next.getComponent().getClassName());
        assertEquals("sermons_new.php?language=ENG", next.getStringExtra("newUrl"));

        search(screen, R.id.btn_audiodiscourses_search, "");
        assertEquals("Please enter some keyword to search.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        search(screen, R.id.btn_audiodiscourses_search, "faith");
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchClass.class.getName(), next.getComponent().getClassName());
        assertEquals("faith", next.getStringExtra("searchstring"));
        assertEquals("sermons_search.php?language=ENG&searchString=", next.getStringExtra("searchUrl"));
    }

    /** Taps a screen's search button, types text in the dialog and presses "Search". */
    static void search(android.app.Activity screen, int button, String text) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The sort picked in AudioDiscourses is kept and also orders DiscourseFolder and AudioResourcesFolder. */
    @Test
    public void sortChoiceIsKeptAndUsedByTheFolderScreens() throws Exception {
        AudioDiscourses screen = start();
        ListView list = screen.findViewById(R.id.listview_audio_discourses);
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("folder", prefs.getString("sermons_topfolder_sort", null));
        assertEquals("Conventions", title(list, 0));

        pickSort(screen, R.id.btn_audiodiscourses_sort, R.id.sort_folder, R.id.sort_date);
        assertEquals("date", prefs.getString("sermons_topfolder_sort", null));
        assertTrue(TestHost.idleUntil(() -> title(list, 0).equals("Bible Studies")));
        assertTrue(StubServer.requests.contains("https://m.sermon-library.example/webservices/cr/sermons1.php?language=ENG&sort=date"));

        Intent intent = new Intent(app, DiscourseFolder.class).putExtra("foldername", "Conventions")
                .putExtra("display_folder_name", "Conventions").putExtra("object", AudioSermonsData.getAudioSermonsData(0));
        DiscourseFolder folder = Robolectric.buildActivity(DiscourseFolder.class, intent).setup().get();
        ListView subfolders = folder.findViewById(R.id.listview_audio_discourses);
        assertTrue(TestHost.idleUntil(() -> subfolders.getChildCount() == 2));
        assertEquals("Hebrews", title(subfolders, 0));
        pickSort(folder, R.id.btn_audiodiscourses_sort, R.id.sort_date, R.id.sort_folder);
        assertEquals("folder", prefs.getString("sermons_topfolder_sort", null));
        assertTrue(TestHost.idleUntil(() -> title(subfolders, 0).equals("Genesis")));
        assertTrue(StubServer.requests.contains("https://m.audio-service.example/webservices/cr/sermons2.php?folderName=Conventions&sort=date&language=ENG"));

        prefs.edit().putString("sermons_topfolder_sort", "count").commit();
        Robolectric.buildActivity(AudioResourcesFolder.class, new Intent(app, AudioResourcesFolder.class)
                .putExtra("foldername", "eng_bible").putExtra("display_name", "Bible Readings")).setup();
        String url = "https://m.audio-library.example/webservices/cr/audio2.php?folderName=eng_bible&sort=count&language=ENG";
        assertTrue(TestHost.idleUntil(() -> StubServer.requests.contains(url)));
    }

    /** Opens the sort popup, checks which item it ticks, and picks another. */
    private static void pickSort(android.app.Activity screen, int button, int ticked, int pick) {
        screen.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(ticked).isChecked());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(pick));
    }
}
