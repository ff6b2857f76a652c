/*
 * Robolectric tests of the hymn index screen, HymnsListView. Each test stores a language in the
 * app's shared preferences, builds the activity, then waits through TestHost.idleUntil until the
 * list's adapter holds the expected number of rows. TestHost.start runs before every test and
 * StubServer.stop runs once after the class. The tests share the static helpers open, reloaded,
 * tapRow and rowText; tapRow and rowText build a row from the adapter rather than reading the
 * laid-out list, and tapRow returns the HymnsCantare intent the click starts. The tests cover the
 * range tabs, search, the language popup, the camp and hymn tabs and the entry from the children
 * screen.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
public class HymnsListViewTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        // JUnit requires @AfterClass methods to be static; this runs once, after every test in the
        // class has finished.
        StubServer.stop();
    }

    /** Opens the index as HomeScreen's drawer row and "hymnbooks" feed item do (no extras), or with the given intent. */
    static HymnsListView open(String language, Intent intent, int rows) throws Exception {
        // commit writes synchronously, so the language is already stored when the activity is
        // built on the next line.
        Utilities.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selected_language", language).commit();
        // setup drives the activity through create, start and resume, so its views and listeners
        // exist before any assertion.
        HymnsListView list = Robolectric.buildActivity(HymnsListView.class, intent).setup().get();
        // The rows are not necessarily there when setup returns, so this idles until an adapter is
        // set and the list reports exactly rows entries; assertTrue fails the test if idleUntil
        // returns false.
        assertTrue(TestHost.idleUntil(() -> list.hymnsList.getAdapter() != null && list.hymnsList.getCount() == rows));
        return list;
    }

    /** Waits until a reload has set a new adapter of that many rows. */
    static void reloaded(HymnsListView list, Object before, int rows) throws Exception {
        // The adapter is compared by identity because a reload can leave the count unchanged: the
        // Polish book and the Polish camp book both have 2 rows, so the count alone could pass
        // before the new list arrives.
        assertTrue(TestHost.idleUntil(() -> list.hymnsList.getAdapter() != before && list.hymnsList.getCount() == rows));
    }

    static HymnsListView open(String language, int rows) throws Exception {
        return open(language, new Intent(RuntimeEnvironment.getApplication(), HymnsListView.class), rows);
    }

    /** Taps the row as a user does (on its RelativeLayout) and returns the HymnsCantare intent. */
    static Intent tapRow(HymnsListView list, int position) {
        // Passing null as the convertView makes the adapter build a fresh row with its own
        // listeners, so this works whether or not the ListView has laid out that position.
        View row = list.hymnsList.getAdapter().getView(position, null, list.hymnsList);
        row.findViewById(R.id.relativeLayout).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each tap returns the
        // intent it caused and not an older one.
        return shadowOf(list).getNextStartedActivity();
    }

    static String rowText(HymnsListView list, int position) {
        View row = list.hymnsList.getAdapter().getView(position, null, list.hymnsList);
        // The row text puts four spaces after the number ("1.    Hymn 1"), while the Title extra
        // uses one ("2. Hymn 2").
        return ((TextView) row.findViewById(R.id.hymstitle)).getText().toString();
    }

    @Test
    public void hymnBookIndexOpensAHymnAndBackCloses() throws Exception {
        // The English book has 6 rows, numbered 1, 2, 3, 101, 102 and 201, as the tab counts below
        // show.
        HymnsListView list = open("English", 6);
        assertEquals("ENG", list.txtSelectLanguage.getText().toString());
        assertEquals("Hymns of Dawn", list.txtHymn.getText().toString());
        assertEquals("1.    Hymn 1", rowText(list, 0));
        assertEquals("201.    Hymn 201", rowText(list, 5));

        Intent hymn = tapRow(list, 1);
        assertEquals(HymnsCantare.class.getName(), hymn.getComponent().getClassName());
        assertEquals("2. Hymn 2", hymn.getStringExtra("Title"));
        assertEquals("2", hymn.getStringExtra("MP3"));
        assertEquals("<p>Hymn 2 text.</p>", hymn.getStringExtra("cantare"));
        assertEquals("ENG", hymn.getStringExtra("Lang"));
        assertEquals("HymnsAll/H1", hymn.getStringExtra("folderName"));
        // The default passed is true, so reading false proves the extra was set to false rather
        // than left out.
        assertEquals(false, hymn.getBooleanExtra("isCampOpened", true));

        list.btn_back_homeScreen.performClick();
        assertTrue(list.isFinishing());
    }

    /** Range tabs follow the highest number; each shows its numbers and hides the search; "all" brings it back. */
    @Test
    public void rangeTabsShowTheirNumbers() throws Exception {
        HymnsListView list = open("English", 6);
        // With 201 as the highest number, the third tab reads "201-201" and the fourth tab is
        // hidden.
        assertEquals(View.VISIBLE, list.textView003.getVisibility());
        assertEquals("201-201", list.textView003.getText().toString());
        assertEquals(View.INVISIBLE, list.textView004.getVisibility());

        // The tab counts add up to the whole book: 3 rows on the first tab, 2 on the second, 1 on
        // the third, 0 on the hidden fourth, and all 6 on the fifth.
        list.textView001.performClick();
        assertEquals(3, list.hymnsList.getCount());
        assertEquals("3.    Hymn 3", rowText(list, 2));
        assertEquals(View.INVISIBLE, list.inputSearch.getVisibility());
        list.textView002.performClick();
        assertEquals(2, list.hymnsList.getCount());
        assertEquals("101.    Hymn 101", rowText(list, 0));
        list.textView003.performClick();
        assertEquals(1, list.hymnsList.getCount());
        list.textView004.performClick();
        // The fourth tab is invisible, yet it still takes the click and shows an empty list.
        assertEquals(0, list.hymnsList.getCount());
        list.textView005.performClick();
        assertEquals(6, list.hymnsList.getCount());
        assertEquals(View.VISIBLE, list.inputSearch.getVisibility());
    }

    /** The search box matches the number or the title, whatever the case. */
    @Test
    public void searchMatchesNumberOrTitle() throws Exception {
        HymnsListView list = open("English", 6);
        // "hymn 10" matches "Hymn 101" and "Hymn 102" regardless of case, so 2 rows remain, with
        // 102 second.
        list.inputSearch.setText("hymn 10");
        // The count is polled because the filtered list may not be in place as soon as setText
        // returns.
        assertTrue(TestHost.idleUntil(() -> list.hymnsList.getCount() == 2));
        assertEquals("102.    Hymn 102", rowText(list, 1));
        // The trailing dot makes the query match only the number prefix "201.", leaving one row.
        list.inputSearch.setText("201.");
        assertTrue(TestHost.idleUntil(() -> list.hymnsList.getCount() == 1));
        // Position 0 of the filtered list opens hymn 201, so taps follow the filtered rows and not
        // the original positions.
        assertEquals("201. Hymn 201", tapRow(list, 0).getStringExtra("Title"));
        list.inputSearch.setText("");
        assertTrue(TestHost.idleUntil(() -> list.hymnsList.getCount() == 6));
    }

    /** The language popup stores the chosen language and shows that language's book. */
    @Test
    public void languagePopupShowsTheBookOfTheChosenLanguage() throws Exception {
        HymnsListView list = open("English", 6);
        list.txtSelectLanguage.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView languages = popup.getContentView().findViewById(R.id.lstLanguage);
        // While the hymn tab is chosen, the popup lists 7 languages, and position 2 is Polish.
        assertEquals(7, languages.getCount());
        Object before = list.hymnsList.getAdapter();
        shadowOf(languages).performItemClick(2);
        assertEquals("Polish", Utilities.getSharedPreferences(list).getString("selected_language", null));
        assertEquals("POL", list.txtSelectLanguage.getText().toString());
        reloaded(list, before, 2);
        assertEquals("HymnsofDawn/jsonCantari_polish", tapRow(list, 0).getStringExtra("folderName"));

        // The camp tab lists the camp books; French has none, so the tabs go and its hymn book shows.
        before = list.hymnsList.getAdapter();
        list.layout_camp.performClick();
        reloaded(list, before, 2);
        assertEquals("camp_polish", list.folderName);
        list.txtSelectLanguage.performClick();
        languages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lstLanguage);
        // Under the camp tab, the popup lists only 5 languages, and position 1 is French.
        assertEquals(5, languages.getCount());
        before = list.hymnsList.getAdapter();
        shadowOf(languages).performItemClick(1);
        // This is checked straight after the click, without waiting for the reload.
        assertEquals(View.GONE, list.tabs.getVisibility());
        reloaded(list, before, 2);
        Intent hymn = tapRow(list, 0);
        assertEquals("HymnsofDawn/jsonCantari_french_all", hymn.getStringExtra("folderName"));
        assertEquals(false, hymn.getBooleanExtra("isCampOpened", true));
    }

    /** The camp tab shows the camp book of the stored language; the hymn tab goes back. */
    @Test
    public void campTabShowsTheCampBook() throws Exception {
        HymnsListView list = open("Romanian", 2);
        assertEquals("Spre Slava Lui", list.txtCamp.getText().toString());
        Object before = list.hymnsList.getAdapter();
        list.layout_camp.performClick();
        reloaded(list, before, 2);
        Intent hymn = tapRow(list, 1);
        assertEquals("spre_slava_sa", hymn.getStringExtra("folderName"));
        assertEquals("ROM", hymn.getStringExtra("Lang"));
        assertEquals(true, hymn.getBooleanExtra("isCampOpened", false));

        before = list.hymnsList.getAdapter();
        list.layout_hymn.performClick();
        reloaded(list, before, 2);
        hymn = tapRow(list, 0);
        assertEquals("HymnsofDawn/jsonCantari_rom", hymn.getStringExtra("folderName"));
        assertEquals(false, hymn.getBooleanExtra("isCampOpened", true));
    }

    /** ChildrenResourse's camp-book row opens the English camp book, whatever language was stored. */
    @Test
    public void childrenScreenOpensTheEnglishCampBook() throws Exception {
        Intent children = new Intent(RuntimeEnvironment.getApplication(), HymnsListView.class)
                .putExtra("link_from_children_screen", "yes").putExtra("FolderName", "ChildrensManna").putExtra("manna", "children");
        // Romanian is stored first so the test shows the extras override the stored language with
        // English.
        HymnsListView list = open("Romanian", children, 2);
        assertEquals("ENG", list.txtSelectLanguage.getText().toString());
        Intent hymn = tapRow(list, 0);
        assertEquals("CampBook/English", hymn.getStringExtra("folderName"));
        assertEquals(true, hymn.getBooleanExtra("isCampOpened", false));
        assertEquals("1. Hymn 1", hymn.getStringExtra("Title"));
    }
}
