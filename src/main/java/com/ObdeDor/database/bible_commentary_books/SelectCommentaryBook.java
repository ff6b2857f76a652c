/*
 * Works like the Bible verse picker but against a commentary database: a book click lists its
 * commentary chapters, a chapter click lists commentary verses, and a verse click ends the
 * activity. The database path comes from the CommentaryHistoryModal in the "Object" extra. That
 * extra must be present, because the verse click writes the choice into that modal. The choice is
 * saved through CommentayBookHistoryDataSource and pushed onto CommentryStackSingleton, whose
 * isFirst flag is cleared. The caller gets only the string "Commentary" under "result", so the
 * selection itself travels through the singleton.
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

public class SelectCommentaryBook extends AppCompatActivity {
    
    ListView lstBible;
    ListView lstChapter;
    ListView lstVerse;
    
    String BookName,Scripture;
    /**
     * Book, chapter and verse from the latest clicks, read by the next list's click and by the
     * verse click.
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
    
    CommentayBookHistoryDataSource commentayBookHistoryDataSource = null;
    /**
     * Stays null unless the intent carries the "Object" extra; the verse click calls setters on
     * it.
     */
    CommentaryHistoryModal commentaryHistoryModal=null;
    
    
    SQLiteDatabase db = null;
    
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    BibleHistoryModal bibleHistoryModal=null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_commentary_book);
        _prefs =  Utilities.getSharedPreferences(_context);
        
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
  
        setSupportActionBar(mToolbar);
    
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(null);
        
        setWidgets();
        setListeners();
       
        if(getIntent().getExtras()!=null){
    
           commentaryHistoryModal= (CommentaryHistoryModal) getIntent().getSerializableExtra("Object");
           // The commentary database file named by the modal is opened, or created if missing, by
           // openOrCreateDatabase.
           db = SQLiteDatabase.openOrCreateDatabase(commentaryHistoryModal.getSdCardPath(), null);
        }
        
        commentayBookHistoryDataSource = new CommentayBookHistoryDataSource(SelectCommentaryBook.this);
        try {
            // A failed open is only printed, and onCreate carries on loading books.
            commentayBookHistoryDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        
        
        // Books come from the commentary database through the same getAllBooks query the Bible
        // picker uses.
        bibleBooksArrayList = SqlLiteDbHelper.getAllBooks(db);
        
        booksAdsapter = new BooksAdapter(SelectCommentaryBook.this, bibleBooksArrayList, getResources());
        lstBible.setAdapter(booksAdsapter);
    }
    
    @Override
    protected void onDestroy() {
        // Closes both resources opened in onCreate; db is cleared after closing so the null check
        // cannot close it again.
        if (db != null) {
            db.close();
            db = null;
        }
        if (commentayBookHistoryDataSource != null) {
            commentayBookHistoryDataSource.close();
        }
        super.onDestroy();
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
                // Parsed from the string id; a non-numeric id throws NumberFormatException.
                BookId=Integer.parseInt(bibleBooks.getBookid());
                setChapterList(BookId);
                Log.e("","Book Id"+BookId);
            }
        });
        
        lstChapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the chapter in the book from the last book click.
                Chapter=Integer.parseInt(ChapterArray.get(position));
                setVerseList(BookId, Chapter);
            }
        });
        
        
        lstVerse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Verse=Integer.parseInt(VerseArray.get(position).getVerse());
                Scripture= VerseArray.get(position).getScripture();
    
                commentaryHistoryModal.setBookName(BookName);
                // The verse text is stored through setData rather than a scripture setter.
                commentaryHistoryModal.setData(Scripture);
                commentaryHistoryModal.setSelected_bookid(BookId);
                commentaryHistoryModal.setSelected_chapter(Chapter);
                commentaryHistoryModal.setSelected_verse(Verse);
    
                commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
                // The same modal object is both written to the history table and pushed onto the
                // stack.
                CommentryStackSingleton.getInstance().addHistoryObject(commentaryHistoryModal);
                
                Intent returnIntent = new Intent();
                // Only a marker string is returned, unlike the Bible picker, which returns the
                // modal itself.
                returnIntent.putExtra("result","Commentary");
                // Set before setResult and finish, so the flag is already false when the caller
                // handles the result.
                CommentryStackSingleton.getInstance().isFirst=false;
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
    
    private void setVerseList(int BookId, int chapter) {
        // Uses the commentary verse query rather than getVerses, matching the commentary chapter
        // list.
        VerseArray = SqlLiteDbHelper.getVersesCommentary(BookId, chapter, db);
        verseAdapter = new VerseAdapter(SelectCommentaryBook.this, VerseArray, getResources());
        lstVerse.setAdapter(verseAdapter);
        
    }
    
    private void setChapterList(int bookId) {
        ChapterArray= SqlLiteDbHelper.getChapterCommentary(bookId, db);
        Log.e("","ChapterArray.length"+ChapterArray.size());
        chapterAdapter = new ChapterAdapter (SelectCommentaryBook.this, ChapterArray, getResources());
        lstChapter.setAdapter(chapterAdapter);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_bible_book, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed with no action; other items go to the default handling.
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
}
