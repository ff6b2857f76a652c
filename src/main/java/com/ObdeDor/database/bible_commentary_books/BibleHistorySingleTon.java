/*
 * Keeps one process-wide list of history entries, created on the first getInstance call.
 * addHistoryObject appends an entry and logs every verse in the list, and getList returns that
 * same list object, so changes made by callers change the shared history.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.util.Log;

import java.util.ArrayList;

public class BibleHistorySingleTon {
	public static BibleHistorySingleTon bibleHistorySingleTon = null;
	public ArrayList<BibleHistoryModal> arrayList = new ArrayList<BibleHistoryModal>();

	public static BibleHistorySingleTon getInstance() {
		if (bibleHistorySingleTon != null) {
			return bibleHistorySingleTon;
		} else {
			bibleHistorySingleTon = new BibleHistorySingleTon();
			return bibleHistorySingleTon;
		}
	}

	public void addHistoryObject(BibleHistoryModal bibleHistoryModal) {
		Log.e("", "before add" + bibleHistoryModal.getSelected_verse());
		arrayList.add(bibleHistoryModal);
		for (int i = 0; i < arrayList.size(); i++) {
			Log.e("", "after  add" + arrayList.get(i).getSelected_verse());
		}
	}

	public ArrayList<BibleHistoryModal> getList() {
		return arrayList;
	}

	public boolean isFirst = true;
}
