/*
 * Keeps saved items in the precious_promises table, each identified by the item's row_id together
 * with its language. A caller builds the object and calls open, which sets the database field that
 * the insert, query and delete methods use, and then calls close when done. Rows become model
 * objects through one shared mapper that reads columns by position.
 */
package com.ObdeDor.database.precious_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public class PreciousResoucesDataSource {

	// Database fields
	private SQLiteDatabase database;
	private CristianResourcesDbHelper dbHelper;
	/**
	 * The mapper reads by index in this order: row_id is index 1 and position is index 5, while
	 * _id at index 0 is selected but never copied.
	 */
	private String[] allColumns = { "_id",
			"row_id", "title",
			"content", "language",
			"position"};

	public PreciousResoucesDataSource(Context context) {
		dbHelper = new CristianResourcesDbHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	// Saving favorites
	public PreciousBookModal createFovorite(PreciousBookModal book) {
		// Inserts the item, then reads the new row back by the _id that insert returned, so the
		// result holds what the table stored.
		ContentValues values = new ContentValues();
		values.put("row_id", book.getRowid());
		values.put("title", book.getTitle());
		values.put("content", book.getContent());
		values.put("language", book.getLanguage()); 
		values.put("position", book.getPosition()); 
		// insert favorites
		long insertId = database.insert("precious_promises", null,
				values);
		// get inserted items
		Cursor cursor = database.query("precious_promises",
				allColumns, "_id = " + insertId, null, null, null,
				null);
		cursor.moveToFirst();
		PreciousBookModal newComment = cursorToDownLoadModal(cursor);
		cursor.close();
		return newComment;
	}

	// get all favotites
	public ArrayList<PreciousBookModal> getFavorites(String language) {
		// Collects all rows for the given language; an empty list comes back when none match.
		ArrayList<PreciousBookModal> favrotes = new ArrayList<PreciousBookModal>();
		Cursor cursor = database.query("precious_promises",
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

	// get all favotites ID
	public ArrayList<Long> getFavoritesID(String language) {
		// These are row_id values, not _id, and an item saved twice appears twice.
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = database.query("precious_promises",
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

	// delete favorite item
	public void deleteFavorite(long id, String language) {
		// Removes every row with this row_id and language at once; only the language is a bound
		// argument.
		database.delete("precious_promises", "row_id"
				+ " = " + id +" AND language = ?", new String[] { String.valueOf(language) });
	}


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
