/*
 * Checks BibleVideosChildren, the children's video list. A test opens it with the extras
 * ChildrenResourse passes and waits for the adapter. It then checks the rows, their images, the
 * title search, playback through BibleVideosTest.firstRowPlays and the share Intent. StubServer's
 * request log is cleared at each opening, so a request check counts only that opening.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.BrateRo.model.VideoDataChildren;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleVideosChildrenTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Opens the screen with the extras ChildrenResourse's videos row passes, and waits for the list. */
    private BibleVideosChildren open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleVideosChildren.class)
                .putExtra("Title", "Children Daily Manna").putExtra("FolderName", "ChildrensManna").putExtra("manna", "children");
        // Cleared before the screen is built, so the later contains check proves this opening made
        // the request.
        StubServer.requests.clear();
        BibleVideosChildren videos = Robolectric.buildActivity(BibleVideosChildren.class, intent).setup().get();
        ListView list = videos.findViewById(R.id.videolist);
        // The adapter is set only once the list has loaded, so its presence marks the data as
        // ready.
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        return videos;
    }

    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        // Joins titles in adapter order with |: two rows give "Noah And The Ark|Daniel And The
        // Lions", and an empty list gives "".
        for (int i = 0; i < list.getCount(); i++) s.append(i > 0 ? "|" : "").append(((VideoDataChildren) list.getItemAtPosition(i)).getTitle());
        return s.toString();
    }

    @Test
    public void listsTheChildrensVideos() throws Exception {
        BibleVideosChildren videos = open();
        ListView list = videos.findViewById(R.id.videolist);
        assertEquals("Noah And The Ark|Daniel And The Lions", titles(list));
        // This screen hides the filter button that BibleVideos shows.
        assertEquals(View.GONE, videos.findViewById(R.id.filter).getVisibility());
        assertTrue(StubServer.requests.contains("https://m.resources-host.example/webservices/cr/videos_children.php"));
        View row = list.getChildAt(0);
        // The row's picture turns from the 48 px placeholder into the server's 160x90 image.
        ImageView image = row.findViewById(R.id.videoImage);
        assertTrue(TestHost.idleUntil(() -> image.getDrawable().getIntrinsicWidth() == 160));
        // The date and list_dateadded views of the same row show different text for the video.
        assertEquals("1710028800", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("2024-03-10", ((TextView) row.findViewById(R.id.list_dateadded)).getText().toString());
    }

    @Test
    public void searchFiltersByTitleAndClearingShowsAll() throws Exception {
        BibleVideosChildren videos = open();
        ListView list = videos.findViewById(R.id.videolist);
        SearchView search = videos.findViewById(R.id.searchView);
        // An upper-case query still matches the mixed-case title, so the search ignores case.
        search.setQuery("LIONS", false);
        assertTrue(TestHost.idleUntil(() -> "Daniel And The Lions".equals(titles(list))));
        search.setQuery("", false);
        // Clearing the query brings back both rows.
        assertTrue(TestHost.idleUntil(() -> list.getCount() == 2));
    }

    @Test
    public void tappingARowPlaysItsVideo() throws Exception {
        // Reuses the adult screen's check, with this list's first video id.
        BibleVideosTest.firstRowPlays(open(), "kid-video-2");
    }

    @Test
    public void shareSendsTheTitleAndTheVideosLink() throws Exception {
        BibleVideosChildren videos = open();
        ((ListView) videos.findViewById(R.id.videolist)).getChildAt(0).findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Noah And The Ark", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the children's label, the title, a newline and the video link
        // carrying that row's id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bible Video for children:Noah And The Ark\nhttps://videos.example/cr-video?youtube_id=kid-video-2\n"));
    }
}
