/*
 * Lists the favorites saved for the selected language and lets the user switch language or delete
 * entries. The chosen language name is stored in shared preferences under "selected_language".
 * setLanguage turns that name into languageCode, getFovorites uses the code to query the data
 * source and fill arrayList, and setAdapter binds arrayList to the list. Picking a language in the
 * popup rewrites the preference and reruns those three steps. Deletion goes through
 * FavoritesListAdapter's onDeleteCLick callback and a confirmation dialog, then removes the entry
 * from both the database and arrayList.
 */
package com.ObdeDor.activities_latest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.R;
import com.ObdeDor.adapters.LanguageAdapter;
import com.ObdeDor.database.precious_books.FavoritesListAdapter;
import com.ObdeDor.database.precious_books.PreciousBookModal;
import com.ObdeDor.database.precious_books.PreciousResoucesDataSource;
import com.ObdeDor.utils.LanguageManager;
import com.ObdeDor.utils.Utilities;

import java.sql.SQLException;
import java.util.ArrayList;

public class PreciousFavoritesActivity extends AppCompatActivity implements FavoritesListAdapter.onActionClick{
    Button btn_back_homeScreen;
    TextView txtSelectLanguage;
    ListView lstFovorites;
    PreciousResoucesDataSource preciousResoucesDataSource;
    /**
     * The activity itself as a Context, used for preferences and for the delete dialog.
     */
    private Context _context = (Context)this;
    SharedPreferences _prefs = null;
    /**
     * Language names offered in the popup; the popup's item position indexes this same array when
     * a choice is saved.
     */
    String[] languages =LanguageManager.getPreciousPromisesLanguageList();
    /**
     * Code of the active language, passed to both the favorites query and the delete call;
     * setLanguage leaves it as "ENG" whenever the stored language is missing or not in the list.
     */
    String languageCode="";

    FavoritesListAdapter favoritesListAdapter;
    ArrayList<PreciousBookModal> arrayList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precious_favorites);
        _prefs = Utilities.getSharedPreferences(_context);
        preciousResoucesDataSource=new PreciousResoucesDataSource(this);

        // initViews must come first because setLanguage writes to txtSelectLanguage, and
        // setLanguage must precede getFovorites because the query uses languageCode.
        initViews();
        setLanguage();
        getFovorites();
        setAdapter();

        txtSelectLanguage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showLanguagePopup();

            }
        });
        btn_back_homeScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });


    }

    private void setAdapter() {
        ListView lstFavorites = (ListView) findViewById(R.id.lstFovorites);
        // A new adapter is created on every call, wrapping the shared arrayList and passing this
        // activity as the delete callback.
        favoritesListAdapter = new FavoritesListAdapter(this,arrayList,getResources(),this);
        lstFavorites.setAdapter(favoritesListAdapter);
    }

    private void getFovorites(){
        try {
            preciousResoucesDataSource.open();
            // Appends to arrayList rather than replacing it, so callers clear the list before
            // refetching. The connection is opened and closed around this single query, and an
            // SQLException is printed and leaves the list unchanged.
            arrayList.addAll(preciousResoucesDataSource.getFavorites(languageCode));
            preciousResoucesDataSource.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }
    private void initViews() {
        btn_back_homeScreen = (Button) findViewById(R.id.btn_back_homeScreen);
        txtSelectLanguage = (TextView) findViewById(R.id.txtSelectLanguage);
        lstFovorites = (ListView) findViewById(R.id.lstFovorites);

    }

    private void setLanguage() {
        //set language
        if(_prefs.getString("selected_language", null)!=null) {
            languages =LanguageManager.getPreciousPromisesLanguageList();
            // Each non-matching entry sets "ENG" before the loop moves on, and a match overwrites
            // it and stops; for example, a stored name equal to languages[2] sets "ENG" on entries
            // 0 and 1, then its own code on entry 2.
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].equals(_prefs.getString("selected_language", ""))) {
                     languageCode = LanguageManager.getLanguageCode(_prefs.getString("selected_language", null));
                    txtSelectLanguage.setText(languageCode);
                    break;
                }else{
                    languageCode="ENG";
                    txtSelectLanguage.setText(languageCode);
                }
            }
        }else {
            txtSelectLanguage.setText("ENG");
            languageCode="ENG";
        }
    }

    private void showLanguagePopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.language_popup_layout, null);
            // The popup is 360 pixels wide and focusable; with a background drawable set and
            // outside touches enabled, a tap outside the popup dismisses it.
            final PopupWindow __queryPopup = new PopupWindow(popupView, 360, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            __queryPopup.setBackgroundDrawable(new BitmapDrawable());
            __queryPopup.setOutsideTouchable(true);
            ListView listView = (ListView) popupView.findViewById(R.id.lstLanguage);
            LanguageAdapter languageAdapter = new LanguageAdapter(this,  languages,getResources());
            listView.setAdapter(languageAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    __queryPopup.dismiss();
                    // commit writes synchronously and returns whether it succeeded; only on
                    // success is the language reapplied, the list cleared and the favorites
                    // reloaded for the new code.
                    if(_prefs.edit().putString("selected_language", languages[position]).commit())
                    {
                        txtSelectLanguage.setText(LanguageManager.getLanguageCode(_prefs.getString("selected_language", null)));
                        setLanguage();
                        arrayList.clear();
                        getFovorites();
                        setAdapter();
                    }
                }
            });
            __queryPopup.showAsDropDown(txtSelectLanguage);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    int pos;
    @Override
    public void onDeleteCLick(int pos) {
        Log.e("","");
        this.pos=pos;
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setMessage("Are you sure you would like to delete this?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    try {
                        preciousResoucesDataSource.open();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Deletes by the entry's row id within the current languageCode, then removes
                    // the same position from arrayList so the list matches the database without a
                    // new query.
                    preciousResoucesDataSource.deleteFavorite(arrayList.get(pos).getRowid(),languageCode);
                    preciousResoucesDataSource.close();
                    arrayList.remove(pos);
                    favoritesListAdapter.notifyDataSetChanged();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();
                    break;
            }
        }
    };
}
