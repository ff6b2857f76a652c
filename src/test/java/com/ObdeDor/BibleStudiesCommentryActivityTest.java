package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleStudiesCommentryActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BibleHistorySingleTon.getInstance().arrayList.clear();
        BibleHistorySingleTon.getInstance().isFirst = true;
        CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static BibleStudiesCommentryActivity open(Intent intent) {
        BibleStudiesCommentryActivity act = Robolectric.buildActivity(BibleStudiesCommentryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    private static String title(BibleStudiesCommentryActivity act) {
        return act.mToolbar.getMenu().findItem(2).getTitle().toString();
    }

    @Test
    public void drawerRowOpensTheBundledKjvAtItsFirstVerseWithTabsInTheStoredLanguage() {
        Utilities.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selected_language", "Romanian").commit();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.ll_main_BibeStudio).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BibleStudiesCommentryActivity.class.getName(), next.getComponent().getClassName());
        BibleStudiesCommentryActivity act = open(next);
        ListView verses = act.findViewById(R.id.lstBible);
        assertEquals(3, verses.getCount());
        assertTrue(((TextView) verses.getChildAt(0)).getText().toString().startsWith("1 In the beginning was the Word"));
        assertEquals("John 1:1", title(act));
        assertEquals("KJV", act.mToolbar.getMenu().findItem(1).getTitle().toString());
        assertEquals("Biblia", ((TextView) act.findViewById(R.id.txtBible)).getText().toString());
        assertEquals("Descarc\u0103", ((TextView) act.findViewById(R.id.txtDownload)).getText().toString());
    }

    @Test
    public void backClearsTheStacksAndTheNextOpeningResumesAtTheLastPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class);
        BibleStudiesCommentryActivity act = open(intent);
        act.findViewById(R.id.imgRight).performClick();
        act.onBackPressed();
        assertTrue(act.isFinishing());
        assertTrue(BibleHistorySingleTon.getInstance().getList().isEmpty());
        assertTrue(BibleHistorySingleTon.getInstance().isFirst);
        BibleStudiesCommentryActivity again = open(intent);
        assertEquals("John 2:1", title(again));
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
        assertTrue(CommentryStackSingleton.getInstance().isFirst);
    }
}
