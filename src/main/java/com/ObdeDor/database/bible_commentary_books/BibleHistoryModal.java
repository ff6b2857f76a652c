/*
 * Holds one reading-history entry: book id, chapter, verse, book name and abbreviation, scripture
 * text, colour code, storage path, language, record id and PrimIdc. It is Serializable so it can
 * be passed between components, and clone gives a field-by-field copy.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class BibleHistoryModal implements Serializable, Cloneable {
	public int selected_bookid;
	public int selected_chapter;
	public int selected_verse;
	/**
	 * Until set, these placeholder values show up in the history title built by
	 * BibleHistoryAdapter.
	 */
	public String Abre = "abbre";
	public String BookName = "bookname";
	public String ColorCode = "";
	public String sdCardPath = "";
	public String language = "";
	long _id;
	String PrimIdc = "";
	public String Scripture = "";

	public String getPrimIdc() {
		return PrimIdc;
	}

	public void setPrimIdc(String primIdc) {
		PrimIdc = primIdc;
	}

	public String getColorCode() {
		return ColorCode;
	}

	public void setColorCode(String colorCode) {
		ColorCode = colorCode;
	}

	public String getScripture() {
		return Scripture;
	}

	public void setScripture(String scripture) {
		Scripture = scripture;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getAbre() {
		return Abre;
	}

	public void setAbre(String abre) {
		Abre = abre;
	}

	public String getBookName() {
		return BookName;
	}

	public void setBookName(String bookName) {
		BookName = bookName;
	}

	public int getSelected_bookid() {
		return selected_bookid;
	}

	public void setSelected_bookid(int selected_bookid) {
		this.selected_bookid = selected_bookid;
	}

	public int getSelected_chapter() {
		return selected_chapter;
	}

	public void setSelected_chapter(int selected_chapter) {
		this.selected_chapter = selected_chapter;
	}

	public int getSelected_verse() {
		return selected_verse;
	}

	public void setSelected_verse(int selected_verse) {
		this.selected_verse = selected_verse;
	}

	public String getSdCardPath() {
		return sdCardPath;
	}

	public void setSdCardPath(String sdCardPath) {
		this.sdCardPath = sdCardPath;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Object.clone makes a shallow copy, which is enough here because every field is a primitive
	 * or an immutable String.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
