/*
 * Lists saved verse highlights read from ColorDateDBHelper and lets the user re-sort them from a
 * popup menu. Each menu choice calls setAdapter with a condition string that picks one of the
 * helper's query methods; the cursor rows become HighlitedBookBooksModal objects in arrayList,
 * which a new HeghlitedVersesBibleBooksDetailsAdapter then shows. Both the back button and the
 * system back key finish with RESULT_OK and a "result" extra of "Refresh", while tapping a verse
 * in the adapter finishes with the chosen history record.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.R;
import com.ObdeDor.database.ColorDateDBHelper;

import java.util.ArrayList;

public class HighlitedVersesActivity extends AppCompatActivity  implements PopupMenu.OnMenuItemClickListener{


    public HeghlitedVersesBibleBooksDetailsAdapter bibleBooksDetailsAdapter=null;
    public ImageView btnMenu;
    ColorDateDBHelper mydb ;
    Button btn_back;
    public ListView lstBible;
    /**
     * Passed by reference to each adapter built here, so the adapter's clear() also empties this
     * list.
     */
    ArrayList<HighlitedBookBooksModal> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlited_verses);
        lstBible = findViewById(R.id.lstCommentary);
        btnMenu=(ImageView)findViewById(R.id.btnMenu);
        btn_back= findViewById(R.id.btn_back_homeScreen);
        mydb = new ColorDateDBHelper(this);
        setAdapter("all");
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(btnMenu);

            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "Refresh");
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "Refresh");
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Toast.makeText(this, "Selected Item: " + item.getTitle(), Toast.LENGTH_SHORT).show();
        switch (item.getItemId()) {
            case R.id.btnSortByBook:
                setAdapter("Title");
                return true;
            case R.id.btnSortColor:
                setAdapter("color");
                return true;
            case R.id.btnSortDateDesc:
                setAdapter("DateDesc");
                return true;
            case R.id.btnSortDateAsc:
                setAdapter("DateAcs");
                return true;
            default:
                // Unmatched items still reload the full list but report the click as not handled.
                setAdapter("All");
                return false;
        }
    }
    private void setAdapter(String condition){
        Cursor rs;
        // Clearing through the old adapter empties arrayList before the query refills it; without
        // this, each re-sort would append a second copy of every row. On the first call there is
        // no adapter yet and the list is still empty.
        if (bibleBooksDetailsAdapter!=null) {
            bibleBooksDetailsAdapter.clear();
        }
        if(condition=="color") {
            rs = mydb.getSortByColorData();
        }else if(condition=="Title") {
            rs = mydb.getSortByTitleData();
        }else if(condition=="DateDesc") {
            rs = mydb.getSortByDateData();
        }else if(condition=="DateAcs") {
            rs = mydb.getSortByDateAscData();
        }else {
            // Any other string, including "all" from onCreate and "All" from the default menu
            // branch, loads getData.
            rs = mydb.getData();
        }
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs
        // and the list stays empty.
        rs.moveToFirst();

        while(rs.isAfterLast() == false){
            // Columns 0 through 4 go to the constructor in order, then column 6 before column 5,
            // then 7 and 8, so each query must return at least nine columns in that layout.
            HighlitedBookBooksModal model=new HighlitedBookBooksModal(rs.getLong(0),rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(6),rs.getString(5),rs.getString(7),rs.getString(8));
            arrayList.add(model);
            rs.moveToNext();
        }
        rs.close();

        // A new adapter, with its own database helper, is built on every call instead of reusing
        // the cleared one.
        bibleBooksDetailsAdapter = new HeghlitedVersesBibleBooksDetailsAdapter(this, arrayList,getResources());
        lstBible.setAdapter(bibleBooksDetailsAdapter);
    }
    /** Show PopUp at particular view on Button Clicked **/
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.bible_highlited_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }
}
