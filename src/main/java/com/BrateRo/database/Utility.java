package com.BrateRo.database;

import android.database.Cursor;

public class Utility {

    /**
     * The text of the named column in the cursor's current row.
     */
    public static String GetColumnValue(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
