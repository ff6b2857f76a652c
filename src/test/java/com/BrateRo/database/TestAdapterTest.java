package com.BrateRo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestAdapterTest {

    /**
     * Favorites deletes the raw text it read from the list: only the row holding exactly that
     * text goes, even when another row starts with it.
     */
    @Test
    public void deleteRemovesOnlyTheRowWithExactlyThatText() {
        TestAdapter adapter = new TestAdapter(RuntimeEnvironment.getApplication());
        adapter.createDatabase();
        adapter.open();
        String first = "Talk.mp3subfolderSunday linkhttps://host.example/Talk.mp3";
        String second = first + "?2";
        assertTrue(adapter.SaveFavorite(first));
        assertTrue(adapter.SaveFavorite(second));

        assertTrue(adapter.deleteFavorite(first));
        assertFalse(adapter.deleteFavorite("Talk.mp3"));

        Cursor cursor = adapter.getFavorite();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(second, Utility.GetColumnValue(cursor, "favoritedata"));
        adapter.close();
    }
}
