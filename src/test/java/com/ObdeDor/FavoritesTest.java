package com.ObdeDor;

import static com.ObdeDor.NotificationBroadcastReceiverTest.tapNotificationButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.utils.AudioSermonsData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    static final String HEBREWS = "https://m.sermon-library.example/audio/sermons/ENG/Conventions/Hebrews/";
    static final String GENESIS = "https://m.sermon-library.example/audio/sermons/ENG/Conventions/Genesis/";
    static final String CHILDREN = "https://m.audio-library.example/audio/resources/ENG/eng_songs/Pass%20It%20On%20-%20Children/";

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_morningdevotional_titles)).getText().toString();
    }

    /** Taps a view (row, check box) of a shown list row. */
    static void tap(ListView list, int row, int view) {
        list.getChildAt(row).findViewById(view).performClick();
    }

    /** The rows of one of TestAdapter's lists, oldest first. */
    static List<String> rows(Function<TestAdapter, Cursor> list) {
        TestAdapter db = new TestAdapter(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.open();
        List<String> rows = new ArrayList<>();
        for (Cursor c = list.apply(db); c.moveToNext(); ) rows.add(c.getString(0));
        db.close();
        return rows;
    }

    static void save(BiConsumer<TestAdapter, String> list, String... rows) {
        TestAdapter db = new TestAdapter(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.open();
        for (String row : rows) list.accept(db, row);
        db.close();
    }

    static File download(String name) {
        return new File(BibleConstants.ROOT_FOLDER + "/ChristianREs/" + name);
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        if (screen == DiscourseFolder.class) intent.putExtra("object", AudioSermonsData.getAudioSermonsData(0));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Every audio screen's footer: Favourites, Downloads, Recent open only when their list has rows. */
    @Test
    public void footersOpenTheListsOnlyWhenTheyHaveRows() throws Exception {
        List<Activity> sermonScreens = Arrays.asList(open(AudioDiscourses.class),
                open(DiscourseFolder.class, "foldername", "Conventions", "display_folder_name", "Conventions"),
                open(DiscoursesAudio.class, "foldername", "Conventions", "subfoldername", "Hebrews"),
                open(NewDiscources.class, "newUrl", "sermons_new.php?language=ENG"),
                open(SearchClass.class, "searchstring", "faith", "searchUrl", "sermons_search.php?language=ENG&searchString="));
        List<Activity> resourceScreens = Arrays.asList(open(AudioResources.class),
                open(AudioResourcesFolder.class, "foldername", "eng_songs", "display_name", "Songs"),
                open(ResourceAudio.class, "foldername", "eng_songs", "subfoldername", "Evening%20Hymns"));
        int[] buttons = {R.id.Favourites, R.id.download, R.id.recent};
        List<Activity> all = new ArrayList<>(sermonScreens);
        all.addAll(resourceScreens);
        for (Activity screen : all) {
            for (int button : buttons) {
                screen.findViewById(button).performClick();
                String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
                assertTrue(message, message.startsWith("No audio files added in your "));
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        }
        save(TestAdapter::SaveFavorite, "a.mp3subfolderb linkc");
        save(TestAdapter::SaveDownload, "a.mp3subfolderblinkc");
        save(TestAdapter::SaveRecent, "a - b linkc");
        save(TestAdapter::SaveResourceFavorite, "a.mp3subfolderb linkc");
        save(TestAdapter::SaveResourceDownload, "a.mp3subfolderblinkc");
        save(TestAdapter::SaveResourceRecent, "a - b linkc");
        for (Activity screen : all) {
            boolean resource = resourceScreens.contains(screen);
            String[] values = resource ? new String[]{"ResourceFavorite", "ResourceDownload", "recentresources"}
                    : new String[]{"Favorite", "Download", "recent"};
            for (int i = 0; i < 3; i++) {
                screen.findViewById(buttons[i]).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                assertEquals(i < 2 ? Favorites.class.getName() : RecentFiles.class.getName(), next.getComponent().getClassName());
                assertEquals(values[i], next.getStringExtra(i < 2 ? "FvrtOrDown" : "recent"));
            }
            screen.findViewById(R.id.AllDiscource).performClick();
            assertEquals(HomeScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Rows as the audio screens store them, split back into "name - subfolder" and the link or file each plays. */
    @Test
    public void eachModeShowsItsRowsAndPlaysThem() throws Exception {
        save(TestAdapter::SaveFavorite, "Faith And Hope.mp3subfolderHebrews link" + HEBREWS + "Faith_And_Hope.mp3",
                "Abraham&#039;s Journey.mp3subfolderGenesis link" + GENESIS + "Abraham_s_Journey.mp3");
        save(TestAdapter::SaveDownload, "Faith And Hope.mp3subfolderHebrewslink" + HEBREWS + "Faith_And_Hope.mp3");
        save(TestAdapter::SaveResourceFavorite, "Morning Song.mp3subfolderChildren's Songs link" + CHILDREN + "Morning_Song.mp3");
        save(TestAdapter::SaveResourceDownload, "Morning Song.mp3subfolderChildren's Songslink" + CHILDREN + "Morning_Song.mp3");
        String[][] modes = {
                {"Download", "Downloaded Sermons", "Faith And Hope - Hebrews", download("Faith And Hope.mp3").getPath()},
                {"ResourceFavorite", "Favorite Audio Resources", "Morning Song - Children's Songs ", CHILDREN + "Morning_Song.mp3"},
                {"ResourceDownload", "Downloaded Audio Resources", "Morning Song - Children's Songs", download("Morning Song.mp3").getPath()},
                {"Favorite", "Favorite Sermons", "Faith And Hope - Hebrews ", HEBREWS + "Faith_And_Hope.mp3"}};
        Favorites screen = null;
        for (String[] mode : modes) {
            screen = open(Favorites.class, "FvrtOrDown", mode[0]);
            ListView list = screen.findViewById(R.id.listview_audio_discourses);
            TestHost.idleUntil(() -> list.getChildCount() > 0);
            assertEquals(mode[1], ((TextView) screen.findViewById(R.id.title)).getText().toString());
            assertEquals(mode[2], title(list, 0));
            tap(list, 0, R.id.rl_devotional_row);
            assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()));
            assertEquals(DataSource.toDataSource(mode[3]), shadowOf(Favorites.mediaPlayer).getDataSource());
        }
        assertEquals("Faith And Hope - Hebrews ", ((TextView) screen.findViewById(R.id.audio_name)).getText().toString());
        assertEquals(R.drawable.play, tapNotificationButton());
        assertFalse(Favorites.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, tapNotificationButton());
        shadowOf(Favorites.mediaPlayer).invokeCompletionListener();
        assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()
                && shadowOf(Favorites.mediaPlayer).getDataSource().equals(DataSource.toDataSource(GENESIS + "Abraham_s_Journey.mp3"))));
        assertEquals("Abraham's Journey - Genesis ", ((TextView) screen.findViewById(R.id.audio_name)).getText().toString());
    }

    /** Delete takes the ticked rows by their exact text, and for downloads their files, not the played one's. */
    @Test
    public void deleteRemovesTheTickedRowsAndTheirFiles() throws Exception {
        List<Function<TestAdapter, Cursor>> lists = Arrays.asList(TestAdapter::getFavorite, TestAdapter::getDownload,
                TestAdapter::getResourceFavorite, TestAdapter::getResourceDownload);
        List<BiConsumer<TestAdapter, String>> savers = Arrays.asList(TestAdapter::SaveFavorite, TestAdapter::SaveDownload,
                TestAdapter::SaveResourceFavorite, TestAdapter::SaveResourceDownload);
        String[] modes = {"Favorite", "Download", "ResourceFavorite", "ResourceDownload"};
        String first = "Faith And Hope.mp3subfolderHebrewslink" + HEBREWS + "Faith_And_Hope.mp3";
        String second = "The Better Covenant.mp3subfolderHebrewslink" + HEBREWS + "The_Better_Covenant.mp3";
        download("").mkdirs();
        for (int m = 0; m < 4; m++) {
            save(savers.get(m), first, second);
            Files.write(download("Faith And Hope.mp3").toPath(), new byte[1]);
            Files.write(download("The Better Covenant.mp3").toPath(), new byte[1]);
            Favorites screen = open(Favorites.class, "FvrtOrDown", modes[m]);
            ListView list = screen.findViewById(R.id.listview_audio_discourses);
            assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 2));
            tap(list, 0, R.id.rl_devotional_row);
            assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()));
            tap(list, 1, R.id.checkBox);
            screen.findViewById(R.id.delete).performClick();
            assertEquals(modes[m], Arrays.asList(first), rows(lists.get(m)));
            assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 1));
            assertTrue(download("Faith And Hope.mp3").exists());
            assertEquals(modes[m], !modes[m].endsWith("Download"), download("The Better Covenant.mp3").exists());
        }
    }
}
