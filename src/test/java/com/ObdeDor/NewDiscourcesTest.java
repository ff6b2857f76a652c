/*
 * Robolectric tests of NewDiscources, the newest-sermons list, which setUp opens with the "newUrl"
 * extra and waits on until 6 rows show. The helpers open, list, text, title, playsThenNext, rows,
 * started, tickActions and download come statically from DiscoursesAudioTest, and search comes
 * from AudioDiscoursesTest. The tests check row text, playback of the first and next sermon, the
 * recent, favourite and download records read through TestAdapter, the search intent, the share
 * text and the downloaded file.
 */
package com.ObdeDor;

import static com.ObdeDor.AudioDiscoursesTest.search;
import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.BrateRo.database.TestAdapter;
import com.BrateRo.model.NewDiscourcesData;
import com.ObdeDor.constants.Validator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewDiscourcesTest {

    /**
     * Sermon links are this folder URL plus the file name, with underscores in place of spaces.
     */
    private static final String REVELATION = "https://m.sermon-library.example/audio/sermons/ENG/Studies/Revelation/";

    private NewDiscources screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // As AudioDiscourses' "New" and HomeScreen's "sermons" feed item without a screen link start it.
        screen = open(NewDiscources.class, "newUrl", "sermons_new.php?language=ENG");
        list = list(screen, 6);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheNewestSermonsAndPlaysThem() throws Exception {
        assertEquals("New Sermons", text(screen, R.id.title));
        assertEquals("The Seven Churches", title(list, 0));
        assertEquals("Revelation | 45:30", text(list.getChildAt(0), R.id.tv_morningdevotional_subtitle));
        assertEquals("Abraham's Journey", ((NewDiscourcesData) list.getItemAtPosition(5)).getAudio());
        playsThenNext(() -> NewDiscources.mediaPlayer, list, 0, REVELATION + "The_Seven_Churches.mp3", ROMANS + "Justified_By_Faith.mp3");
        // A recent record joins the title, " - ", the folder, " link" and the full URL into one
        // string.
        assertEquals(Collections.singletonList("The Seven Churches - Revelation link" + REVELATION + "The_Seven_Churches.mp3"),
                rows(TestAdapter::getRecent));

        search(screen, R.id.searchicon, "churches");
        Intent next = started(screen, SearchClass.class);
        assertEquals("churches", next.getStringExtra("searchstring"));
        // The search URL ends with an empty searchString parameter, which the query is expected to
        // be appended to.
        assertEquals("sermons_search.php?language=ENG&searchString=", next.getStringExtra("searchUrl"));
    }

    @Test
    public void tickedSermonsAreFavouredSharedAndDownloaded() throws Exception {
        String link = REVELATION + "The_Seven_Churches.mp3";
        // The share text repeats the file name percent-encoded (%20 for each space) in the audio
        // parameter and ends with Validator.shareLink.
        assertEquals("Audio sermon: The Seven Churches.mp3 - https://sermonhub.example/cr-sermons-new/?link=" + link
                + "&audio=The%20Seven%20Churches.mp3&folder=Revelation\n\n\n \n \n" + Validator.shareLink, tickActions(screen, list, 0));
        // The favourite and download records differ only in the space before "link".
        assertEquals(Collections.singletonList("The Seven Churches.mp3subfolderRevelation link" + link), rows(TestAdapter::getFavorite));
        assertEquals(Collections.singletonList("The Seven Churches.mp3subfolderRevelationlink" + link), rows(TestAdapter::getDownload));
        // The downloaded file is expected to be 1668 bytes long.
        assertEquals(1668, download("The Seven Churches.mp3").length());
    }
}
