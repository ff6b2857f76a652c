/*
 * Holds one book section with a record id, title, chapter and content text, all strings defaulting
 * to empty. It is Serializable so it can be passed between components, and the chapter is kept as
 * a String rather than a number.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class BookBooksModal implements Serializable {
	long _id;
	String Title = "";
	String Chapter = "";
	String Content = "";

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getChapter() {
		return Chapter;
	}

	public void setChapter(String chapter) {
		Chapter = chapter;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}
}
