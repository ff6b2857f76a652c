/*
 * Shows the commentary rows for one chapter, read from a commentary SQLite file on storage, and
 * lets the user page chapters, switch commentary files, reopen past positions and follow links.
 * onCreate opens the history data sources and reads the last Bible position. onCreateView picks
 * the position to show and loads it through openLastRecordSelected, or openDefaultFile when there
 * is none. Each loader fills arrayList and calls setAdapter. The current position lives in
 * commentaryHistoryModal; changes are saved to the history table and copies are pushed on the
 * shared stack singleton. setBookTitle writes into menu items that exist only after
 * onCreateOptionsMenu has run.
 */
package com.ObdeDor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BibleUtils;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.CommentaryBooksDetails;
import com.ObdeDor.database.bible_commentary_books.CommentaryBooksDetailsAdapter;
import com.ObdeDor.database.bible_commentary_books.CommentaryHistoryAdapter;
import com.ObdeDor.database.bible_commentary_books.CommentaryHistoryModal;
import com.ObdeDor.database.bible_commentary_books.CommentayBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.InstalledBibleAdapter;
import com.ObdeDor.database.bible_commentary_books.SelectCommentaryBook;
import com.ObdeDor.database.bible_commentary_books.SpanLinkClickListener;
import com.ObdeDor.database.bible_commentary_books.SqlLiteDbHelper;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The adapter built in setAdapter receives this fragment and reports link taps back through
 * onLinkClick.
 */
public class CommentaryFragment extends Fragment implements SpanLinkClickListener {


    /**
     * These are static, so they point at the list and adapter of the most recently built
     * instance until its view is destroyed.
     */
    public static CommentaryBooksDetailsAdapter commentaryBooksDetailsAdapter;
    public static ListView lstCommentary;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    BibleStudiesCommentryActivity bibleStudiesCommentryActivity;
    public ImageView imgLeft, imgRight;
    /**
     * Book, chapter and verse parsed from a cross-reference link in onLinkClick.
     */
    int bookid, chapter, verse;
    /**
     * item shows "Book chapter:verse" and item1 shows the commentary abbreviation; both are added
     * in onCreateOptionsMenu and rewritten by setBookTitle.
     */
    MenuItem item, item1, zoom, recent;
    SqlLiteDbHelper dbHelper;
    private Context _context = null;
    ArrayList<CommentaryBooksDetails> arrayList = new ArrayList<>();
    SharedPreferences _prefs = null;
    private OnFragmentInteractionListener mListener;
    /**
     * Item ids for the two added menu items, matched in onOptionsItemSelected; SELECT_VERSE_CODE
     * is the request code checked in onActivityResult.
     */
    private final int ID_BOOKE_VERSE = 1;
    private final int ID_BOOKE_TITLE = 2;
    private final int SELECT_VERSE_CODE = 200;
    private String mParam1;
    private String mParam2;
    /**
     * The commentary database now open. Switching versions or picking a history entry closes the
     * old one before replacing it, and onDestroy closes whatever is left.
     */
    SQLiteDatabase db = null;
    BooksDataSource booksDataSource = null;
    CommentayBookHistoryDataSource commentayBookHistoryDataSource = null;
    /**
     * Lists that back the two popups; a tapped position indexes straight into them.
     */
    List<DownLoadModal> commentarydownLoadModalArrayList = new ArrayList<>();
    List<CommentaryHistoryModal> commentaryHistoryModalArraylist = new ArrayList<>();
    /**
     * Describes the built-in file in openDefaultFile or the version last picked in
     * showInstalledbibles.
     */
    DownLoadModal downLoadModal = new DownLoadModal();
    /**
     * The current position: file path, abbreviation, book id, chapter, verse and text. Every
     * loader, navigation handler and title update reads or changes this one object.
     */
    CommentaryHistoryModal commentaryHistoryModal = null;
    View v = null;
    CommentryStackSingleton commentryStackSingleton = null;
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    /**
     * Last Bible position read in onCreate. On first showing it supplies the book, chapter and
     * verse for the commentary.
     */
    BibleHistoryModal bibleHistoryModal = null;

    /**
     * Read from the "scroll" argument and only logged; the list is scrolled to index instead.
     */
    private int scrollPosition=0;
    /**
     * Row of the selected verse found by setAdapter, used by the posted setSelection.
     */
    int index = 0;
    public CommentaryFragment() {

        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CommentaryFragment.
     */
    public static CommentaryFragment newInstance(String param1, String param2) {
        CommentaryFragment fragment = new CommentaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onOptionsItemSelected ignores menu events unless this value is still "Commentary", so
        // this marks the fragment as the one that handles them.
        bibleStudiesCommentryActivity.currentFragment = "Commentary";

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 when the arguments carry no "scroll" key.
            scrollPosition = getArguments().getInt("scroll");
            Log.e("","on create scrollPosition" + scrollPosition);
        }
        setHasOptionsMenu(true);
        _context = getActivity();
        _prefs = Utilities.getSharedPreferences(_context);
        booksDataSource = new BooksDataSource(getActivity());
        commentayBookHistoryDataSource = new CommentayBookHistoryDataSource(getActivity());
        bibleBookHistoryDataSource = new BibleBookHistoryDataSource(getActivity());
        // A SQLException while opening is only printed, and creation carries on.
        try {
            booksDataSource.open();
            commentayBookHistoryDataSource.open();
            bibleBookHistoryDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        commentryStackSingleton = CommentryStackSingleton.getInstance();
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();

        // onCreateView and openDefaultFile dereference this record, so a last Bible record has to
        // exist.
        bibleHistoryModal = bibleBookHistoryDataSource.getLastSelctedRecord();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v1 = inflater.inflate(R.layout.fragment_commentary, container, false);
        lstCommentary = (ListView) v1.findViewById(R.id.lstCommentary);
        v = v1.findViewById(R.id.view);
        imgLeft = (ImageView) v1.findViewById(R.id.imgLeft);
        imgRight = (ImageView) v1.findViewById(R.id.imgRight);
        Log.e("", "arrayList size" + arrayList.size());
        // On first showing, the last stored commentary record is reused with the book, chapter and
        // verse of the Bible's last position, so the commentary follows the Bible. Later showings
        // take the top of the stack. If neither gives a modal, it stays null and
        // openLastRecordSelected falls back to the default file.
        if (commentryStackSingleton.isFirst) {
            if (commentayBookHistoryDataSource.getLastSelctedRecord() != null) {
                commentaryHistoryModal = commentayBookHistoryDataSource.getLastSelctedRecord();
                commentaryHistoryModal.setSelected_verse(bibleHistoryModal.getSelected_verse());
                commentaryHistoryModal.setSelected_chapter(bibleHistoryModal.getSelected_chapter());
                commentaryHistoryModal.setSelected_bookid(bibleHistoryModal.getSelected_bookid());
                openLastRecordSelected();
            } else {
                openLastRecordSelected();
            }
        } else {
            if (commentryStackSingleton.commentaryHistoryModals.size() > 0) {
                commentaryHistoryModal = commentryStackSingleton.commentaryHistoryModals.get(commentryStackSingleton.commentaryHistoryModals.size() - 1);
            }
            openLastRecordSelected();
        }


        // The starting position is pushed exactly once, here. openDefaultFile skips its own push
        // while isFirst is still true, and the flag is then cleared.
        if (commentryStackSingleton.isFirst) {

            commentryStackSingleton.addHistoryObject(copyOfModal(commentaryHistoryModal));
            commentryStackSingleton.isFirst = false;
        }


        // Queries chapter - 1 before touching the modal. Only when rows come back are the chapter
        // and verse (reset to 1) changed, the view rebuilt and the record saved. From chapter 1
        // the query for chapter 0 is empty, so the toast shows and the position stays.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter() - 1, db);
                if (arrayList.size() > 0) {
                    commentaryHistoryModal.setSelected_chapter(commentaryHistoryModal.getSelected_chapter() - 1);
                    commentaryHistoryModal.setSelected_verse(1);
                    setBookTitle();
                    setAdapter();
                    commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
                } else {
                    Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Mirror of the left arrow for chapter + 1. Past the last chapter the query is empty and
        // the position stays.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter() + 1, db);
                if (arrayList.size() > 0) {
                    commentaryHistoryModal.setSelected_chapter(commentaryHistoryModal.getSelected_chapter() + 1);
                    commentaryHistoryModal.setSelected_verse(1);
                    setBookTitle();
                    setAdapter();
                    commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
                } else {
                    Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                }
            }
        });

        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();
        return v1;
    }


    /**
     * item1 gets the abbreviation cut to 15 characters plus "..". item gets "Book chapter:verse"
     * cut to h characters. For example, "1 Thessalonians 12:34" is 21 characters and fits the
     * phone limit of 25. The book name comes from the first loaded row and is also written back
     * into the modal. An IndexOutOfBoundsException is swallowed.
     */
    private void setBookTitle() {
        try {

            Log.e("", "commentaryHistoryModal" + commentaryHistoryModal);
            // Title length limit: 25 characters, or 40 when the isTablet resource is true.
            int h = 25;
            if (getResources().getBoolean(R.bool.isTablet)) {
                h = 40;
            }
            if (commentaryHistoryModal.getAbre().length() > 15) {
                item1.setTitle(commentaryHistoryModal.getAbre().substring(0, 15) + "..");
            } else {
                item1.setTitle(commentaryHistoryModal.getAbre());
            }
            // With no rows loaded, item keeps its previous title.
            if (arrayList.size() > 0) {
                commentaryHistoryModal.setBookName(arrayList.get(0).getBookname());
                String title=""+arrayList.get(0).getBookname()+" "+commentaryHistoryModal.getSelected_chapter()+":"+commentaryHistoryModal.getSelected_verse();
                if(title.length()>h){
                    item.setTitle(""+title.substring(0,h));
                }else{
                    item.setTitle(""+title);
                }
            }
        } catch (IndexOutOfBoundsException ex) {

        }
    }


    /**
     * Marks the first row whose verse text equals the selected verse number, copies that row's
     * text into the modal and remembers its index. With no match, index stays 0 and the list opens
     * at the top. A new adapter is built on every call and stored in the static field that the
     * search box filters.
     */
    private void setAdapter() {
        Log.e("", "");
        index=0;

            Log.e("", "commentaryHistoryModal.getSelected_verse()" + commentaryHistoryModal.getSelected_verse());
            for (int i = 0; i < arrayList.size(); i++) {

                // The comparison is on text: verse 5 matches "5" but would not match "05".
                if (arrayList.get(i).getVerse().equals(commentaryHistoryModal.getSelected_verse() + "")) {
                    Log.e("", "arrayList.get(i).getVerse()" + arrayList.get(i).getVerse());
                    arrayList.get(i).setIsSelected(true);
                    commentaryHistoryModal.setData(arrayList.get(i).getData());
                    index=i;
                    break;
                }
            }
        commentaryBooksDetailsAdapter = new CommentaryBooksDetailsAdapter(getActivity(), arrayList, getResources(), this);
        lstCommentary.setAdapter(commentaryBooksDetailsAdapter);
        Log.e("", "before set scrollPosition" + scrollPosition);
        // Posted so the selection runs after the list has taken the new adapter.
        lstCommentary.post(new Runnable() {
            @Override
            public void run() {
                lstCommentary.setSelection(index);
            }
        });

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity has to implement OnFragmentInteractionListener; otherwise the cast failure
     * is rethrown with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The statics are cleared only if they still point at this view's list, so a newer
        // instance that already set them keeps its list and adapter.
        if (root != null && root.findViewById(R.id.lstCommentary) == lstCommentary) {
            lstCommentary = null;
            commentaryBooksDetailsAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Closes the database this instance opened last; databases it replaced were closed when
        // they were swapped out.
        if (db != null) {
            db.close();
            db = null;
        }
        super.onDestroy();
    }

    /**
     * The menu is cleared first so items from the previous fragment don't stay, then back and up
     * navigation is turned off. Two always-visible items are added with ids 1 and 2. Their first
     * titles are overwritten by setBookTitle at the end when rows are loaded; item1 is always
     * overwritten.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.commentary_menu, menu);
        bibleStudiesCommentryActivity.disableBack();
        bibleStudiesCommentryActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        bibleStudiesCommentryActivity.getSupportActionBar().setHomeButtonEnabled(false);

        menu.findItem(R.id.action_search1).setVisible(false);
        item1 = menu.add(Menu.NONE, ID_BOOKE_VERSE, 1, "KJV");
        item = menu.add(Menu.NONE, ID_BOOKE_TITLE, 1, "John 1:1");
        zoom = menu.findItem(R.id.btnZoom);
        recent = menu.findItem(R.id.btnRecent);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search1).getActionView();

        // Closing the search box shows again the four items hidden when it opened.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                Log.e("", "its CLosed");
                item1.setVisible(true);
                item.setVisible(true);
                zoom.setVisible(true);
                recent.setVisible(true);
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("", "its CLicked");
                item1.setVisible(false);
                item.setVisible(false);
                zoom.setVisible(false);
                recent.setVisible(false);
                searchView.requestFocus();

            }
        });

        // Every keystroke goes to the static adapter's filter. Submitting is consumed and does
        // nothing further.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("", "newText---" + newText);
                commentaryBooksDetailsAdapter.setFilterText(newText.toString());
                return true;
            }
        });
        // Has to come after the items are created, since setBookTitle writes into them.
        setBookTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returning false while another fragment is current leaves the event to other handlers.
        if (!bibleStudiesCommentryActivity.currentFragment.equals("Commentary"))
            return false;


        switch (item.getItemId()) {
            case ID_BOOKE_VERSE:
                showInstalledbibles();
                break;
            case ID_BOOKE_TITLE:
                // The current modal travels in the intent; the result comes back to
                // onActivityResult under SELECT_VERSE_CODE.
                Intent intent = new Intent(getActivity(), SelectCommentaryBook.class);
                intent.putExtra("Object", commentaryHistoryModal);
                startActivityForResult(intent, SELECT_VERSE_CODE);
                break;
            case R.id.btnZoom1:
                startActivity(new Intent(getActivity(), CustomFontSeekbar.class).putExtra("ClassName", "CommentaryFragment"));
                break;

            case R.id.btnRecent1:
                showBibleHistory();
                break;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        // On an OK result with data, this fragment is replaced by a new instance, whose
        // onCreateView reloads from the stack or the stored records. The contents of data are not
        // read here.
        if (requestCode == SELECT_VERSE_CODE && resultCode == Activity.RESULT_OK
                && null != data) {
            arrayList.clear();
            bibleStudiesCommentryActivity.setfragment(new CommentaryFragment(), "Commentary");
        }

    }



    /**
     * Lists the files registered with type "commentary". A tap opens the chosen file and checks
     * that the current book and chapter exist in it. Only then is the old database closed, the new
     * one adopted, the list and title rebuilt, the abbreviation and path stored, the record saved
     * and a copy pushed. Otherwise the picked database is closed and a toast shows.
     */
    private void showInstalledbibles() {
        try {

            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.bible_installed_sqlite_popup, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);

            // A background is set together with outside-touchable so taps outside the window
            // dismiss it; a touch on the container dismisses it too.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            final LinearLayout linearLayout1 = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return false;
                }
            });


            commentarydownLoadModalArrayList = booksDataSource.getAllDownLoadModals("commentary");

            Log.e("", "commentarydownLoadModalArrayList" + commentarydownLoadModalArrayList.size());
            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesInstalled);
            listView.setAdapter(new InstalledBibleAdapter(getActivity(), commentarydownLoadModalArrayList, getResources()));
            Log.e("", "commentarydownLoadModalArrayList.size()" + commentarydownLoadModalArrayList.size());

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    downLoadModal = commentarydownLoadModalArrayList.get(position);
                    File f = new File(downLoadModal.getSd_card_path());
                    if (f.exists()) {
                        SQLiteDatabase picked = SQLiteDatabase.openOrCreateDatabase(downLoadModal.getSd_card_path(), null);
                        Log.e("", "downLoadModal.getSd_card_path()" + downLoadModal.getSd_card_path());
                        Log.e("", "downLoadModal.getSd_card_path()" + commentaryHistoryModal.getSelected_chapter());
                        Log.e("", "downLoadModal.getSd_card_path()" + commentaryHistoryModal.getSelected_bookid());

                        // A probe query on the picked file, run before db is replaced, so a
                        // version without this chapter leaves the current database open and in
                        // use.
                        ArrayList<CommentaryBooksDetails> arrayList1 = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter(), picked);
                        if (arrayList1.size() > 0) {
                            if (db != null) {
                                db.close();
                            }
                            db = picked;
                            arrayList.clear();
                            arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter(), db);
                            // get(0) is safe here because the same query on the same file has just
                            // returned rows.
                            Log.e("", "arrayList after" + arrayList.get(0).getData());
                            commentaryHistoryModal.setBookName(SqlLiteDbHelper.getBookName(commentaryHistoryModal.getSelected_bookid(), db));
                            setBookTitle();
                            item1.setTitle(downLoadModal.getAbbvreviation());
                            commentaryHistoryModal.setAbre(downLoadModal.getAbbvreviation());
                            commentaryHistoryModal.setSdCardPath(downLoadModal.getSd_card_path());
                            setAdapter();
                            commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
                            // A copy is pushed so later changes to the live modal don't alter the
                            // stacked entry.
                            commentryStackSingleton.addHistoryObject(copyOfModal(commentaryHistoryModal));
                        } else {
                            picked.close();

                            Toast.makeText(getActivity(), "Sorry we dont' have this book \nin this Bible Version", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
                    }


                }
            });


            // Anchored below the view found under R.id.view.
            popupWindow.showAsDropDown(v);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Lists the stored commentary history records in a full-screen popup that a touch on its
     * container dismisses.
     */
    private void showBibleHistory() {
        try {

            LayoutInflater layoutInflater
                    = (LayoutInflater) getActivity().getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.bible_history_sqlite_popup, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            final LinearLayout linearLayout1 = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.dismiss();
                    return false;
                }
            });


            commentaryHistoryModalArraylist = commentayBookHistoryDataSource.getAllCommentaryHistoryModals("commentary");

            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesHistory);
            listView.setAdapter(new CommentaryHistoryAdapter(getActivity(), commentaryHistoryModalArraylist, getResources()));
            Log.e("", "commentarydownLoadModalArrayList.size()" + commentaryHistoryModalArraylist.size());

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindow.dismiss();
                    // The chosen history entry becomes the current modal once its file and
                    // chapter are checked. Unlike the version switch, it is pushed on the stack
                    // but not written to the history table again.
                    CommentaryHistoryModal chosen = commentaryHistoryModalArraylist.get(position);
                    File f = new File(chosen.getSdCardPath());
                    if (f.exists()) {
                        SQLiteDatabase pickedDb = SQLiteDatabase.openOrCreateDatabase(chosen.getSdCardPath(), null);
                        ArrayList<CommentaryBooksDetails> arrayList1 = SqlLiteDbHelper.getAllVersesDBCommntary(chosen.getSelected_bookid(), chosen.getSelected_chapter(), pickedDb);
                        if (arrayList1.size() > 0) {
                            if (db != null) {
                                db.close();
                            }
                            db = pickedDb;
                            commentaryHistoryModal = chosen;
                            arrayList.clear();
                            arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter(), db);
                            setBookTitle();
                            setAdapter();
                            commentryStackSingleton.addHistoryObject(copyOfModal(commentaryHistoryModal));
                        } else {
                            pickedDb.close();

                            Toast.makeText(getActivity(), "Sorry we dont' have this book \nin this Bible Version", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
                    }


                }
            });


            popupWindow.showAsDropDown(v);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * This opens the bundled "ebc.commentary" file, copying it from assets when the file is
     * missing.
     */
    private void openDefaultFile() {

        String destPath = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/CommentarySqlite_English";
        File file = new File(destPath + "/ebc.commentary");
        if (file.exists()) {

            // The bundled file is already on storage and is opened directly; otherwise its folder
            // is created and the asset copied before opening.
            db = SQLiteDatabase.openOrCreateDatabase(file, null);

        } else {
            File file1 = new File(destPath);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            BibleUtils.copySqliteFromAssets(_context, "ebc.commentary", destPath);
            if (db == null) {
                db = SQLiteDatabase.openOrCreateDatabase(file, null);

            }
        }

        // The file is registered in the downloads table only when no row for "ebc.commentary"
        // exists, so repeated calls add no duplicates.
        downLoadModal.setDownload_status(1);
        downLoadModal.setFileSize(file.length() + "");
        downLoadModal.setSd_card_path(destPath + "/ebc.commentary");
        downLoadModal.setTitle("Expanded Biblical Comments");
        downLoadModal.setAbbvreviation("EBC");
        downLoadModal.setFilename("ebc.commentary");
        downLoadModal.setType("commentary");
        downLoadModal.setLanguage("English");
        if (!booksDataSource.checkifExist("ebc.commentary")) {
            booksDataSource.createDownLoadModal(downLoadModal);

        }

        // A fresh position in the bundled file at the Bible's last book, chapter and verse.
        commentaryHistoryModal = new CommentaryHistoryModal();
        commentaryHistoryModal.setLanguage("English");
        commentaryHistoryModal.setSdCardPath(destPath + "/ebc.commentary");
        commentaryHistoryModal.setSelected_verse(bibleHistoryModal.getSelected_verse());
        commentaryHistoryModal.setSelected_chapter(bibleHistoryModal.getSelected_chapter());
        commentaryHistoryModal.setSelected_bookid(bibleHistoryModal.getSelected_bookid());
        commentaryHistoryModal.setBookName("CTR - Expanded Biblical Comments");
        commentaryHistoryModal.setAbre("EBC");


        arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
        // The list is built only when the chapter has rows, but the history record is written
        // either way.
        if (arrayList.size() > 0)
            setAdapter();
        commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
        // On the first showing, onCreateView pushes a copy of this position instead.
        if (!commentryStackSingleton.isFirst) {
            commentryStackSingleton.addHistoryObject(copyOfModal(commentaryHistoryModal));
        }


    }


    /**
     * A null modal means no stored position, so the bundled default is loaded. A stored path whose
     * file is gone shows a toast and leaves the list and database untouched.
     */
    private void openLastRecordSelected() {
        if (commentaryHistoryModal != null) {
            Log.e("", "Path" + commentaryHistoryModal.getSdCardPath());
            File f = new File(commentaryHistoryModal.getSdCardPath());
            if (f.exists()) {
                db = SQLiteDatabase.openOrCreateDatabase(f, null);
                arrayList.clear();
                Log.e("", "" + commentaryHistoryModal.getSelected_bookid());
                arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter(), db);
                setAdapter();
            } else {
                Toast.makeText(getActivity(), "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            openDefaultFile();
        }
    }

    /**
     * Copies eight fields into a new modal, so stacked entries stay independent of the live one.
     */
    private CommentaryHistoryModal copyOfModal(CommentaryHistoryModal source) {
        CommentaryHistoryModal copy = new CommentaryHistoryModal();
        copy.setData(source.getData());
        copy.setAbre(source.getAbre());
        copy.setBookName(source.getBookName());
        copy.setSelected_bookid(source.getSelected_bookid());
        copy.setSelected_chapter(source.getSelected_chapter());
        copy.setSelected_verse(source.getSelected_verse());
        copy.setSdCardPath(source.getSdCardPath());
        copy.setLanguage(source.getLanguage());
        return copy;
    }

    /**
     * A bookname containing "b" is read as a cross-reference. The text between the first and
     * second "b" is cut at any "-" and split on dots into book, chapter and verse. For example,
     * "b43.3.16-18" gives book 43, chapter 3, verse 16. The last Bible record is updated, saved
     * and added to the Bible history, and the view switches to BibleFragment. Any other link is a
     * row index into the current chapter, whose verse becomes the selected one. Parse or index
     * errors are printed and change nothing further.
     */
    @Override
    public void onLinkClick(int link,String bookname ) {
        Log.e("", "link" + link);
        CommentaryHistoryModal commentaryHistoryModal1 = new CommentaryHistoryModal();
        // The link value is handed to the activity before it is parsed.
        bibleStudiesCommentryActivity.scrollPositionCommentary = link;
        Log.e("", "" + link);


        try {


            if (bookname.contains("b")) {
                String[] ar = bookname.split("b");
                Log.e("ar[0]" + ar[0], "ar[1]" + ar[1]);
                if (Pattern.compile("[-]", Pattern.CASE_INSENSITIVE).matcher(ar[1]).find()) {
                    String[] ar1 = ar[1].split("-");
                    Log.e("ar1[1]" + ar1[1], "ar1[1]" + ar1[0]);

                    bookid = Integer.parseInt(ar1[0].split("\\.")[0]);
                    chapter = Integer.parseInt(ar1[0].split("\\.")[1]);
                    verse = Integer.parseInt(ar1[0].split("\\.")[2]);
                } else {

                    bookid = Integer.parseInt(ar[1].split("\\.")[0]);
                    chapter = Integer.parseInt(ar[1].split("\\.")[1]);
                    verse = Integer.parseInt(ar[1].split("\\.")[2]);
                }
                BibleHistoryModal bibleHistoryModal = bibleBookHistoryDataSource.getLastSelctedRecord();
                bibleHistoryModal.setSelected_bookid(bookid);
                bibleHistoryModal.setSelected_chapter(chapter);
                bibleHistoryModal.setSelected_verse(verse);
                // The book name is looked up in the open commentary database, not in a Bible file.
                bibleHistoryModal.setBookName(SqlLiteDbHelper.getBookName(bookid, db));
                bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                BibleHistorySingleTon.getInstance().arrayList.add(bibleHistoryModal);
                bibleStudiesCommentryActivity.setfragment(new BibleFragment(), "Bible");
            } else {
                // The chapter is re-queried, so link indexes the rows in query order, the same
                // order the list shows.
                arrayList = SqlLiteDbHelper.getAllVersesDBCommntary(commentaryHistoryModal.getSelected_bookid(), commentaryHistoryModal.getSelected_chapter(), db);
                commentaryHistoryModal.setSelected_verse(Integer.parseInt(arrayList.get(link).getVerse()));
                setBookTitle();
                setAdapter();
                commentayBookHistoryDataSource.createCommentaryHistoryModal(commentaryHistoryModal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
}
