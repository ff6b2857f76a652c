/*
 * Lists the saved favorites for the category named in the launching intent and lets the user
 * delete them. getFavorites loads rows through MannaDataSource into arrayList, and setAdapter
 * binds that list to a MannaFavoritesListAdapter. The adapter reports a row's delete button
 * through onDeleteCLick. That call opens a Yes/No dialog whose Yes deletes the row from the
 * database, then from arrayList, then refreshes the adapter.
 */
package com.ObdeDor;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.database.manna.MannaDataSource;
import com.ObdeDor.database.manna.MannaFavoritesListAdapter;
import com.ObdeDor.database.manna.MannaModal;

import java.sql.SQLException;
import java.util.ArrayList;

public class DailyHeavenlyMannaFavorites extends AppCompatActivity implements MannaFavoritesListAdapter.onActionClick  {


    Button btn_back_homeScreen;
    ListView lstFavorites;
    private Context _context = this;
    MannaFavoritesListAdapter mannaFavoritesListAdapter;
    MannaDataSource mannaDataSource;
    ArrayList<MannaModal> arrayList = new ArrayList<MannaModal>();
    /**
     * Overwritten from the intent extra in getFavorites and onCreate, so this default does not
     * apply once onCreate has run.
     */
    String category = "manna";
    /**
     * Holds the row chosen in onDeleteCLick until the dialog callback runs, since the shared
     * listener gets no position of its own.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.daily_heaven_manna_favorites);

        mannaDataSource = new MannaDataSource(this);

        initViews();

        // Loading before setAdapter means the adapter sees the filled list on its first draw.
        getFavorites();
        setAdapter();
        category = getIntent().getStringExtra("category");

        btn_back_homeScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

    }

    private void setAdapter() {
        // This local ListView shadows the field of the same name and looks up the same view.
        ListView lstFavorites = (ListView) findViewById(R.id.lstFavorites);
        mannaFavoritesListAdapter = new MannaFavoritesListAdapter(this, arrayList, getResources(), this);
        lstFavorites.setAdapter(mannaFavoritesListAdapter);
    }

    void getFavorites() {
        try {
            mannaDataSource.open();
            category = getIntent().getStringExtra("category");
            Log.d("Category:", category);
            // Appends instead of replacing, so each extra call adds the rows again. If open
            // throws, the list stays empty and the screen shows no rows.
            arrayList.addAll(mannaDataSource.getFavorites(category));
            mannaDataSource.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {
        btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);
        lstFavorites = (ListView) findViewById(R.id.lstFavorites);

    }

    @Override
    public void onDeleteCLick(int pos) {
        Log.e("", "");
        this.pos = pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setMessage("Are you sure you would like to delete this?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        mannaDataSource.open();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // Deletes by md_id and category from the database first, then removes the row
                    // from the list and notifies the adapter so the list redraws without it. If
                    // open fails, the exception is only printed and the delete still runs.
                    mannaDataSource.deleteFavorite(arrayList.get(pos).getMd_id(), category);
                    mannaDataSource.close();
                    arrayList.remove(pos);
                    mannaFavoritesListAdapter.notifyDataSetChanged();

                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };
}
