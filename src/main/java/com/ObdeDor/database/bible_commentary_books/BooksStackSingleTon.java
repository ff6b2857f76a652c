/*
 * Keeps one shared list of BooksBooksHistoryModal entries in the order addHistoryObject appends
 * them. getList hands out that same list, so callers read and modify it directly. isFirst is a
 * public flag with no logic here.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.util.ArrayList;

public class BooksStackSingleTon {
    public static com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon singleton = new BooksStackSingleTon();
    public ArrayList<BooksBooksHistoryModal> arrayList= new ArrayList<BooksBooksHistoryModal>();
	public boolean isFirst=true;
	

	private BooksStackSingleTon() {

	}

	/**
	 * The instance is created eagerly, so this null check only matters if the public field was set
	 * to null.
	 */
	public static com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon getInstance() {
		if (singleton == null) {
			singleton = new com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon();
		}
		return singleton;
	}
	
	
	public void addHistoryObject(BooksBooksHistoryModal object){
		arrayList.add(object);
	}


	public ArrayList<BooksBooksHistoryModal> getList()
	{
		return arrayList;
	}

	
}
