/*
 * Serializable holder for one commentary entry: book id, chapter, verse, book name, an HTML text
 * in comleteString, a selection flag and a text in data. The constructor sets only data, and the
 * other strings start out empty rather than null. Fields are public and are also exposed through
 * getters and setters.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class CommentaryBooksDetails implements Serializable{
	public String bookid="";
	public String chapter="";
	public String verse="";
	public String Bookname="";
	/**
	 * CommentaryBooksDetailsAdapter renders this as HTML with clickable links, while search
	 * highlighting works on verse plus data instead.
	 */
	public String comleteString="";
	public boolean isSelected=false;
	public String data="";



	public CommentaryBooksDetails(String data)
	{
		this.data=data;
		
	}
	public String getBookname() {
		return Bookname;
	}
	public void setBookname(String bookname) {
		Bookname = bookname;
	}
	public String getComleteString() {
		return comleteString;
	}
	public void setComleteString(String comleteString) {
		this.comleteString = comleteString;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getBookid() {
		return bookid;
	}
	public void setBookid(String bookid) {
		this.bookid = bookid;
	}
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getVerse() {
		return verse;
	}
	public void setVerse(String verse) {
		this.verse = verse;
	}


	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}


}
