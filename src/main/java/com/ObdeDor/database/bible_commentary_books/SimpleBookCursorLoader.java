/*
 * Loads the content column of one journal row, chosen by rowid, off the main thread, and returns
 * an empty string when no row has that id. The lifecycle overrides only delegate to
 * AsyncTaskLoader. The database stays owned by the caller, since the loader never closes it.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.loader.content.AsyncTaskLoader;

public class SimpleBookCursorLoader extends AsyncTaskLoader<String> {
  SQLiteDatabase db;
  long id;
  public SimpleBookCursorLoader(Context context,SQLiteDatabase db,long id) {
    super(context);
      this.db=db;
      this.id=id;
  }
 
  @Override
  protected void onForceLoad() {
    super.onForceLoad();
  }
 
  @Override
  public boolean cancelLoad() {
    return super.cancelLoad();
  }
 
  @Override
  public void onCanceled(String data) {
    super.onCanceled(data);
  }
 
  @Override
  protected String onLoadInBackground() {
    return super.onLoadInBackground();
  }
 
  @Override
  public void waitForLoader() {
    super.waitForLoader();
  }
 
  // Reads the content of the journal row with the given rowid
  @Override
  public String loadInBackground() {
      // Returned unchanged when the query finds no row.
      String innerContent = "";
      Cursor cur = db.rawQuery("SELECT content FROM journal where rowid = " + id, null);
      if (cur.moveToFirst()) {
          innerContent = cur.getString(0);
      }
      cur.close();
      return innerContent;
  }
}
