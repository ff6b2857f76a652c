/*
 * Keeps viewed items in the precious_promises_history table, matched by row_id and language. open
 * must run before any other method, because it sets the database field they share, and close
 * releases the helper afterwards. Each read goes through one mapper that copies columns by
 * position, so the column array and the mapper must stay in step.
 */
package com.ObdeDor.database.precious_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public class PreciousResoucesHistoryDataSource {

	// Database fields
	private SQLiteDatabase database;
	private CristianResourcesDbHelper dbHelper;
	/**
	 * Index order matters: the mapper copies indexes 1 to 5, from row_id to position, and skips
	 * _id at index 0.
	 */
	private String[] allColumns = { "_id",
			"row_id", "title",
			"content", "language",
			"position"};

	public PreciousResoucesHistoryDataSource(Context context) {
		dbHelper = new CristianResourcesDbHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	// Saving history items
	public PreciousBookModal createFovorite(PreciousBookModal book) {
		// Although named like the favorites method, this saves a history entry, then reads the row
		// back by the _id that insert returned and maps it.
		ContentValues values = new ContentValues();
		values.put("row_id", book.getRowid());
		values.put("title", book.getTitle());
		values.put("content", book.getContent());
		values.put("language", book.getLanguage()); 
		values.put("position", book.getPosition()); 
		// insert items
		long insertId = database.insert("precious_promises_history", null,
				values);
		// get inserted items
		Cursor cursor = database.query("precious_promises_history",
				allColumns, "_id = " + insertId, null, null, null,
				null);
		cursor.moveToFirst();
		PreciousBookModal newComment = cursorToDownLoadModal(cursor);
		cursor.close();
		return newComment;
	}

	// get all history items
	public ArrayList<PreciousBookModal> getHistorys(String language) {
		// Returns all history rows for the language, or an empty list if there are none.
		ArrayList<PreciousBookModal> favrotes = new ArrayList<PreciousBookModal>();
		Cursor cursor = database.query("precious_promises_history",
				allColumns, "language = ?", new String[] { String.valueOf(language) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PreciousBookModal favorite = cursorToDownLoadModal(cursor);
			favrotes.add(favorite);
			cursor.moveToNext();
		}
		cursor.close();
		return favrotes;
	}

	// get all history item IDs
	public ArrayList<Long> getHistorysID(String language) {
		// Gives the row_id of each matching row, with repeats if one item was recorded more than
		// once.
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = database.query("precious_promises_history",
				allColumns, "language = ?", new String[] { String.valueOf(language) }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			PreciousBookModal comment = cursorToDownLoadModal(cursor);
			ids.add(comment.getRowid());
			cursor.moveToNext();
		}
		cursor.close();
		return ids;
	}

	// delete history item
	public void deleteHistory(long id, String language) {
		// Deletes all history rows for that row_id and language together.
		database.delete("precious_promises_history", "row_id"
				+ " = " + id +" AND language = ?", new String[] { String.valueOf(language) });
	}


	/**
	 * Builds a new model from the cursor's current row; the caller positions and closes the
	 * cursor.
	 */
	private PreciousBookModal cursorToDownLoadModal(Cursor cursor) {
		PreciousBookModal preciouspromises = new PreciousBookModal();
		preciouspromises.setRowid(cursor.getLong(1));
		preciouspromises.setTitle(cursor.getString(2));
		preciouspromises.setContent(cursor.getString(3));
		preciouspromises.setLanguage(cursor.getString(4));
		preciouspromises.setPosition(cursor.getInt(5));
		return preciouspromises;
	}

}
