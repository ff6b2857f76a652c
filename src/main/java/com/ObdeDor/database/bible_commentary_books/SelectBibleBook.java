/*
 * Lets the user pick a verse by walking three lists: choosing a book fills the chapter list from
 * the database, choosing a chapter fills the verse list, and choosing a verse ends the activity.
 * The database path comes from the BibleHistoryModal in the "Object" extra. The chosen book,
 * chapter, verse and text are written into that same modal, saved through
 * BibleBookHistoryDataSource, pushed onto BibleHistorySingleTon and returned under "result" with
 * RESULT_OK. The selected book and chapter sit in fields between clicks, so each list's click
 * relies on what the earlier list set.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ObdeDor.R;
import com.ObdeDor.utils.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;

public class SelectBibleBook extends AppCompatActivity {
    
    ListView lstBible;
    ListView lstChapter;
    ListView lstVerse;
    
    String BookName,Scripture;
    /**
     * Set by the book, chapter and verse clicks; each keeps its old value until the matching list
     * is clicked again.
     */
    int BookId,Chapter,Verse;
    BooksAdapter booksAdsapter = null;
    ChapterAdapter chapterAdapter = null;
    VerseAdapter verseAdapter = null;
    SharedPreferences _prefs = null;
    Context _context=this;
    
    ArrayList<BibleBooks> bibleBooksArrayList=new ArrayList<BibleBooks>();
    ArrayList<String> ChapterArray=new ArrayList<String>();
    ArrayList<VerseList> VerseArray=new ArrayList<VerseList>();
    Toolbar mToolbar;
    
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    
    /**
     * Replaced by the intent extra when one is present, so the path and other fields passed in
     * travel back in the result.
     */
    BibleHistoryModal bibleHistoryModal=new BibleHistoryModal();
    
    SQLiteDatabase db = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bible_book  );
        _prefs =  Utilities.getSharedPreferences(_context);
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
        
        Log.e("","Select Bible");
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(null);
        
        
        // Listeners are attached before the database opens; they only query it when a row is
        // tapped, after onCreate has finished.
        setWidgets();
        setListeners();
    
    
        // Without extras, db stays null and is passed on as null to getAllBooks.
        if(getIntent().getExtras()!=null){
        
            bibleHistoryModal= (BibleHistoryModal) getIntent().getSerializableExtra("Object");
            db = SQLiteDatabase.openOrCreateDatabase(bibleHistoryModal.getSdCardPath(), null);
        }
    
        bibleBookHistoryDataSource = new BibleBookHistoryDataSource(SelectBibleBook.this);
        try {
            // A failed open is only printed, and onCreate carries on loading books.
            bibleBookHistoryDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        bibleBooksArrayList = SqlLiteDbHelper.getAllBooks(db);

        booksAdsapter = new BooksAdapter(SelectBibleBook.this, bibleBooksArrayList, getResources());
        lstBible.setAdapter(booksAdsapter);
    }

    private void setWidgets() {
        lstBible=(ListView)findViewById(R.id.lstBible);
        lstChapter=(ListView)findViewById(R.id.lstChapter);
        lstVerse=(ListView)findViewById(R.id.lstVerse);
        
    }
    
    private void setListeners() {
        lstBible.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BibleBooks bibleBooks=bibleBooksArrayList.get(position);
                BookName=bibleBooks.getBookname();
                // Book ids are held as strings and parsed here; a non-numeric id throws
                // NumberFormatException.
                BookId=Integer.parseInt(bibleBooks.getBookid());
                setChapterList(BookId);
                Log.e("","Book Id"+BookId);
            }
        });
    
        lstChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses BookId from the last book click, so the chapter is looked up in the book
                // whose chapters are listed.
                Chapter=Integer.parseInt(ChapterArray.get(position));
                setVerseList(BookId, Chapter);
            }
        });
        
        
        lstVerse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Verse=Integer.parseInt(VerseArray.get(position).getVerse());
                Scripture= VerseArray.get(position).getScripture();
    
                bibleHistoryModal.setBookName(BookName);
                bibleHistoryModal.setScripture(Scripture);
                bibleHistoryModal.setSelected_bookid(BookId);
                bibleHistoryModal.setSelected_chapter(Chapter);
                bibleHistoryModal.setSelected_verse(Verse);
    
                // The same modal object is saved to history, pushed onto the in-memory stack and
                // put into the result.
                bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
    
                BibleHistorySingleTon.getInstance().addHistoryObject(bibleHistoryModal);
                // The caller reads the whole modal back from the "result" extra.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result",bibleHistoryModal);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
    
            }
        }); 
    }

    private void setVerseList(int BookId, int chapter) {
        VerseArray = SqlLiteDbHelper.getVerses(BookId,chapter, db);
        verseAdapter = new VerseAdapter(SelectBibleBook.this, VerseArray, getResources());
        lstVerse.setAdapter(verseAdapter);
        
    }

    private void setChapterList(int bookId) {
        ChapterArray= SqlLiteDbHelper.getChapter(bookId, db);
        Log.e("","ChapterArray.length"+ChapterArray.size());
        chapterAdapter = new ChapterAdapter (SelectBibleBook.this, ChapterArray, getResources());
        lstChapter.setAdapter(chapterAdapter);
    }

    @Override
    protected void onDestroy() {
        // Closes both resources opened in onCreate; clearing db after closing keeps this null
        // check from closing it again.
        if (db != null) {
            db.close();
            db = null;
        }
        if (bibleBookHistoryDataSource != null) {
            bibleBookHistoryDataSource.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_bible_book, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
        }

        // Returns false for every item, including action_settings, so the framework goes on with
        // its default handling.
        return false;
    }
}
