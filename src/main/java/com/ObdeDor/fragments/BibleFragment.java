/*
 * Shows one chapter of a Bible translation stored as an SQLite file and lets the user move between
 * chapters, translations, history entries and search results. The current position is kept in one
 * BibleHistoryModal holding book id, chapter, verse, translation abbreviation and database file
 * path. Each move follows the same sequence: change that modal, reload the chapter's verses from
 * the open database into arrayList, rebuild the list adapter, retitle the two action bar items,
 * and save the modal through BibleBookHistoryDataSource. BibleHistorySingleTon keeps a position
 * stack shared with other screens, and its isFirst flag decides whether startup reads the last
 * persisted record or the top of that stack.
 */
package com.ObdeDor.fragments;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ActionMode;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleBooksDetails;
import com.ObdeDor.database.bible_commentary_books.BibleBooksDetailsAdapter;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryAdapter;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BibleUtils;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.HighlitedVersesActivity;
import com.ObdeDor.database.bible_commentary_books.InstalledBibleAdapter;
import com.ObdeDor.database.bible_commentary_books.SearchResultAdapter;
import com.ObdeDor.database.bible_commentary_books.SelectBibleBook;
import com.ObdeDor.database.bible_commentary_books.SpanLinkClickListener;
import com.ObdeDor.database.bible_commentary_books.SqlLiteDbHelper;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows the verses of the selected Bible chapter.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class BibleFragment extends Fragment implements SpanLinkClickListener {
    /**
     * Keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Context _context = null;
    /**
     * Verses of the chapter now on screen, one BibleBooksDetails per row in the order the query
     * returned them; setAdapter searches it and onLinkClick's handler indexes into it by list
     * position.
     */
    ArrayList<BibleBooksDetails> arrayList = new ArrayList<BibleBooksDetails>();
    SharedPreferences _prefs = null;
    /**
     * Static, so the list view last created by any instance of this fragment is the one held here.
     */
    public static ListView lstBible;
    public BibleBooksDetailsAdapter bibleBooksDetailsAdapter = null;
    private String mParam1;
    private String mParam2;
    /**
     * Ids for the two action bar items added in code; onOptionsItemSelected matches on them next
     * to the resource ids of the inflated menu.
     */
    private final int ID_BOOKE_VERSE1 = 1;
    private final int ID_BOOKE_TITLE1 = 2;
    /**
     * Request codes that tell onActivityResult whether the verse picker or the highlighted verses
     * screen returned.
     */
    private final int SELECT_VERSE_CODE = 100;
    private final int SELECT_HIGHLITED_VERSE_CODE = 200;
    private OnFragmentInteractionListener mListener;
    ActionMode actionMode;
    /**
     * item shows "Book chapter:verse" and item1 shows the translation abbreviation; both exist
     * only after onCreateOptionsMenu has run, and setBookTitle writes to them.
     */
    MenuItem item;
    public MenuItem item1;
    MenuItem recent;
    MenuItem zoom;
    SqlLiteDbHelper dbHelper;
    public ImageView imgLeft, imgRight;
    public String mTitle;
    BibleStudiesCommentryActivity bibleStudiesCommentryActivity;
    /**
     * The open database of the translation being read. Each code path that swaps it closes the old
     * handle first, and onDestroy closes the last one.
     */
    SQLiteDatabase db = null;
    BooksDataSource booksDataSource = null;
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    /**
     * Rows shown in the installed Bibles popup and in the history popup; taps index into these
     * lists by position.
     */
    List<DownLoadModal> bibledownLoadModalArrayList = new ArrayList<>();
    List<BibleHistoryModal> bibleHistoryModalArraylist = new ArrayList<>();
    List<BibleHistoryModal> bibleHistoryModalArraylistCurrent = new ArrayList<>();
    /**
     * Describes a downloaded translation; openDefaultFile fills it for the bundled KJV file and
     * the installed Bibles popup replaces it with the picked entry.
     */
    DownLoadModal downLoadModal = new DownLoadModal();
    /**
     * The current reading position. Every navigation path mutates or replaces this object, and it
     * is what gets persisted, pushed on the shared stack and passed to other screens.
     */
    BibleHistoryModal bibleHistoryModal = new BibleHistoryModal();
    BibleHistorySingleTon bibleHistorySingleTon = null;
    /**
     * Anchor view below which all popups are dropped.
     */
    View v = null;
    /**
     * Search results, reused by both search popups; taps index into it by position.
     */
    ArrayList<BibleBooksDetails> list = new ArrayList<>();
    ClipboardManager clipboardManager;

    /**
     * Builds a new fragment carrying the two strings as arguments; onCreate reads them back.
     */
    public BibleFragment newInstance(String param1, String param2) {
        BibleFragment fragment = new BibleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BibleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // A retained fragment survives configuration changes, so db, arrayList and
        // bibleHistoryModal persist with it instead of being reloaded.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        _context = getActivity();
        _prefs = Utilities.getSharedPreferences(_context);
        // Both data sources are opened here, before onCreateView queries them; a failed open is
        // only printed, and later calls go to whatever state the data source is left in.
        clipboardManager = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
        booksDataSource = new BooksDataSource(getActivity());
        bibleBookHistoryDataSource = new BibleBookHistoryDataSource(getActivity());
        try {
            booksDataSource.open();
            bibleBookHistoryDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        bibleHistorySingleTon = BibleHistorySingleTon.getInstance();
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();
        // Resets the commentary stack's first-run flag whenever a Bible screen is created.
        CommentryStackSingleton.getInstance().isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onOptionsItemSelected compares against this marker to ignore menu clicks while another
        // fragment is current.
        bibleStudiesCommentryActivity.currentFragment = "Bible";
    }

    private void initDatabase() {
        dbHelper = new SqlLiteDbHelper(_context, "KJV.bible");
        try {
            dbHelper.openDataBase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On first creation since the screen was entered, isFirst is true and the position comes
        // from the last record saved in the history database. Otherwise the top of the in-memory
        // stack is used, and if that stack is empty bibleHistoryModal keeps its previous value.
        Log.e("", "on create view called");
        final View view = inflater.inflate(R.layout.fragment_bible, container, false);
        lstBible = (ListView) view.findViewById(R.id.lstBible);
        v = (View) view.findViewById(R.id.view);
        imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        Log.e("", "Size in Fragment" + BibleHistorySingleTon.getInstance().getList().size());
        if (bibleHistorySingleTon.isFirst) {
            bibleHistoryModal = bibleBookHistoryDataSource.getLastSelctedRecord();
            showHistoryModal(bibleHistoryModal, "bibleHistorySingleTon.isFirst");
        } else {
            if (bibleHistorySingleTon.arrayList.size() > 0) {
                bibleHistoryModal = bibleHistorySingleTon.arrayList.get(bibleHistorySingleTon.arrayList.size() - 1);
                Log.e("", "selected verse after" + bibleHistoryModal.getSelected_verse());
                showHistoryModal(bibleHistoryModal, "else");
            }
        }
        // Opens the modal's database and shows its chapter; with no modal at all it falls back to
        // the bundled KJV at John 1:1.
        openLastFile();
        // Runs once per entry into the screen: isFirst is cleared and a clone of the starting
        // position is pushed, so later edits to bibleHistoryModal do not change that stack entry.
        // openDefaultFile skips its own push while isFirst is true, so the start position is
        // pushed only here.
        if (bibleHistorySingleTon.isFirst && bibleHistoryModal != null) {
            BibleHistoryModal b1 = new BibleHistoryModal();
            b1.setScripture(bibleHistoryModal.getScripture());
            b1.setAbre(bibleHistoryModal.getAbre());
            b1.setBookName(bibleHistoryModal.getBookName());
            b1.setSelected_bookid(bibleHistoryModal.getSelected_bookid());
            b1.setSelected_chapter(bibleHistoryModal.getSelected_chapter());
            b1.setSelected_verse(bibleHistoryModal.getSelected_verse());
            b1.setSdCardPath(bibleHistoryModal.getSdCardPath());
            b1.setLanguage(bibleHistoryModal.getLanguage());
            bibleHistorySingleTon.isFirst = false;
            showHistoryModal(bibleHistoryModal, "bibleHistorySingleTon.isFirst =false");
            try {
                BibleHistoryModal c = (BibleHistoryModal) bibleHistoryModal.clone();
                bibleHistorySingleTon.addHistoryObject(c);
                showHistoryModal(bibleHistoryModal, "bibleHistorySingleTon.isFirst =try");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Debug logging of the shared stack's contents.
        if (BibleHistorySingleTon.getInstance().getList().size() > 0) {
            Log.e("", "LAst Book in Fragment" + ((BibleHistoryModal) BibleHistorySingleTon.getInstance().getList().get(BibleHistorySingleTon.getInstance().getList().size() - 1)).getSelected_verse());
        }
        for (int i = 0; i < BibleHistorySingleTon.getInstance().arrayList.size(); i++) {
            Log.e("", "All book Name" + BibleHistorySingleTon.getInstance().arrayList.get(i).getSelected_verse());
        }
        showHistoryModal(bibleHistoryModal, "bibleHistorySingleTon.isFirst =try");

        // Previous chapter: the chapter below the current one is queried first, and the position
        // only moves when that query returns rows. At chapter 1 the query for chapter 0 should
        // come back empty, and the toast appears instead.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHistoryModal(bibleHistoryModal, "before left");

                if (db != null) {
                    arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter() - 1, db);
                }
                if (arrayList.size() > 0) {
                    // The verse resets to 1 so setAdapter highlights the first row of the new
                    // chapter.
                    bibleHistoryModal.setSelected_chapter(bibleHistoryModal.getSelected_chapter() - 1);
                    bibleHistoryModal.setSelected_verse(1);
                    Log.e("", "bookname" + bibleHistoryModal.getBookName());
                    setBookTitle();
                    setAdapter();
                    // Each successful move is saved, so the next cold start reopens here.
                    bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                    showHistoryModal(bibleHistoryModal, "left");
                } else {
                    Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Next chapter: the same steps as the left arrow with chapter + 1; past the last chapter
        // the query is empty and the toast is shown.
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("", "Path" + bibleHistoryModal.getSdCardPath());
                showHistoryModal(bibleHistoryModal, "before right");
                if (db != null) {
                    arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter() + 1, db);
                }
                if (arrayList.size() > 0) {
                    bibleHistoryModal.setSelected_chapter(bibleHistoryModal.getSelected_chapter() + 1);
                    bibleHistoryModal.setSelected_verse(1);
                    setBookTitle();
                    setAdapter();
                    bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                    showHistoryModal(bibleHistoryModal, "right");
                } else {
                    Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();

                }
            }
        });
        showHistoryModal(bibleHistoryModal, "end");
        return view;
    }

    /**
     * Needs item and item1 from onCreateOptionsMenu. The book name is taken from the first loaded
     * verse row, so it follows the open translation's wording. Example: book name John, chapter 3,
     * verse 16 gives the title "John 3:16".
     */
    private void setBookTitle() {
        showHistoryModal(bibleHistoryModal, "Before set title in Book title");
        item1.setTitle(bibleHistoryModal.getAbre());
        if (arrayList.size() > 0) {
            bibleHistoryModal.setBookName(arrayList.get(0).getBookname());
        }
        item.setTitle(bibleHistoryModal.getBookName() + " " + bibleHistoryModal.getSelected_chapter() + ":" + bibleHistoryModal.getSelected_verse());
        // mTitle ends up as the book name here; setAdapter then replaces it with the abbreviation
        // when it finds the selected verse.
        mTitle = bibleHistoryModal.getBookName();
        showHistoryModal(bibleHistoryModal, "After set title in Book title");
    }

    /**
     * Finds the row whose verse text equals the selected verse number as a string. For example,
     * selected verse 5 matches the row whose getVerse() is "5", and that row is marked selected.
     * Its scripture is copied into the modal and the list scrolls to it. With no match, position
     * stays 0, nothing is marked, and mTitle keeps whatever it held before.
     */
    private void setAdapter() {
        Log.e("", "");
        int position = 0;
        Log.e("", "bibleHistoryModal.getSelected_verse()" + bibleHistoryModal.getSelected_verse());
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getVerse().equals("" + bibleHistoryModal.getSelected_verse())) {
                Log.e("", "arrayList.get(i).getVerse()" + arrayList.get(i).getVerse());
                mTitle = bibleHistoryModal.getAbre();
                position = i;
                arrayList.get(i).setIsSelected(true);
                bibleHistoryModal.setScripture(arrayList.get(i).getScripture());
                break;
            }
        }
        // A new adapter is built on every refresh. It gets this fragment as its
        // SpanLinkClickListener, so verse taps come back through onLinkClick.
        bibleBooksDetailsAdapter = new BibleBooksDetailsAdapter(bibleStudiesCommentryActivity, arrayList, getResources(), db, this, mTitle);
        lstBible.setAdapter(bibleBooksDetailsAdapter);
        lstBible.setSelection(position);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching fails with the
     * ClassCastException rethrown here; it is also kept as the concrete activity type for
     * currentFragment, enableBack and setfragment.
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
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last database handle this fragment opened.
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating, so the title items are not added twice when the
        // menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.bible_menu, menu);
        bibleStudiesCommentryActivity.enableBack();
        // Both items start with placeholder text; setBookTitle at the end of this method replaces
        // it with the real position.
        item1 = menu.add(0, ID_BOOKE_VERSE1, 1, "KJV");
        item = menu.add(0, ID_BOOKE_TITLE1, 1, "John 1:1");
        zoom = menu.findItem(R.id.btnZoom);
        recent = menu.findItem(R.id.btnRecent);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        // Closing the search view shows the title, zoom and recent items again, since they are
        // hidden while search is open.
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
        // Opening search hides the other items. If an earlier query was saved under "last_search",
        // it is rerun through the history search query, and a results popup appears only when that
        // returns rows.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item1.setVisible(false);
                item.setVisible(false);
                zoom.setVisible(false);
                recent.setVisible(false);
                if (_prefs.getString("last_search", null) != null) {
                    list.clear();

                    // The saved query is rerun without the db null check that the submit path has.
                    list = SqlLiteDbHelper.getAllVersesDBSearchedHistory(1, _prefs.getString("last_search", null).toString(), db);
                    if (list.size() > 0) {
                        showHistorySearchResultPopup(_prefs.getString("last_search", null), searchView);
                    }
                }
                searchView.requestFocus();
            }
        });
        // Submitting a non-empty query searches the open database and shows results in a popup; an
        // empty query does nothing. Text changes are only logged.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utilities.hideKeyBoad(_context, searchView);
                if (query.length() > 0) {
                    list.clear();
                    if (db != null) {
                        list = SqlLiteDbHelper.getAllVersesDBSearched(1, query.toString(), db);
                    }
                    if (list.size() > 0) {
                        showSearchResultPopup(query, searchView);
                    } else {
                        Toast.makeText(getActivity(), "No result Found !!", Toast.LENGTH_SHORT).show();
                    }

                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("", "newText---" + newText);
                return true;
            }
        });

        setBookTitle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returns false without handling when this fragment is not the current one, so the click
        // can be handled by whichever fragment is.
        if (!bibleStudiesCommentryActivity.currentFragment.equals("Bible")) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.btnZoom:
                startActivity(new Intent(getActivity(), CustomFontSeekbar.class).putExtra("ClassName", "BibleFragment"));
                break;
            case ID_BOOKE_VERSE1:
                showInstalledbibles();
                break;
            case ID_BOOKE_TITLE1:
                // The current position goes to the verse picker as an extra; the result is handled
                // in onActivityResult.
                Intent intent1 = new Intent(getActivity(), SelectBibleBook.class);
                intent1.putExtra("Object", bibleHistoryModal);
                startActivityForResult(intent1, SELECT_VERSE_CODE);
                break;
            case R.id.btnRecent:
                showBibleHistory();
                break;
            // Leaving the screen empties the shared Bible and commentary stacks and sets every
            // isFirst flag back to true, so the next entry starts again from the persisted last
            // record.
            case android.R.id.home:
                BibleHistorySingleTon.getInstance().arrayList.clear();
                CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
                CommentryStackSingleton.getInstance().isFirst = true;
                BibleHistorySingleTon.getInstance().isFirst = true;
                BooksStackSingleTon.getInstance().isFirst = true;
                getActivity().finish();
                return false;
            case R.id.btnHelp:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Information")
                        .setMessage("To highlight a verse simply press long on a scripture.\nThis will also give you the option to copy or share.")
                        .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).show();
                break;

            // The highlighted verses screen also receives the current position and returns through
            // onActivityResult.
            case R.id.btnHighlitedVerses:
                Intent intent = new Intent(getActivity(), HighlitedVersesActivity.class);
                intent.putExtra("Object", bibleHistoryModal);
                startActivityForResult(intent, SELECT_HIGHLITED_VERSE_CODE);
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result with data, this fragment is replaced by a fresh one. Since isFirst is
        // already false, the new instance takes its position from the last entry of the shared
        // stack instead of reading the passed data here.
        if (requestCode == SELECT_VERSE_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Fragment bibleFragment = new BibleFragment();
                bibleStudiesCommentryActivity.setfragment(bibleFragment, "Bible");
            }
        } else if (requestCode == SELECT_HIGHLITED_VERSE_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Fragment bibleFragment = new BibleFragment();
                bibleStudiesCommentryActivity.setfragment(bibleFragment, "Bible");
            }
        }

    }


    /**
     * Lists the installed translations recorded as type "bible" in a popup that fills the screen.
     * Touching the container dismisses it.
     */
    private void showInstalledbibles() {
        try {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.bible_installed_sqlite_popup, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            bibledownLoadModalArrayList = booksDataSource.getAllDownLoadModals("bible");
            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesInstalled);
            listView.setAdapter(new InstalledBibleAdapter(getActivity(), bibledownLoadModalArrayList, getResources()));
            Log.e("", "bibledownLoadModalArrayList.size()" + bibledownLoadModalArrayList.size());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();
                    // The picked file is opened beside the current one and checked for the current
                    // book and chapter first. Only on a hit is the old database closed and
                    // replaced, so a translation lacking the chapter leaves the screen as it was
                    // and its handle is closed.
                    downLoadModal = bibledownLoadModalArrayList.get(i);
                    File file_ = new File(downLoadModal.getSd_card_path());
                    if (file_.exists()) {
                        SQLiteDatabase picked = SQLiteDatabase.openOrCreateDatabase(downLoadModal.getSd_card_path(), null);
                        Log.e("", "downLoadModal.getSd_card_path()" + downLoadModal.getSd_card_path());
                        Log.e("", "downLoadModal.getSd_card_path()" + bibleHistoryModal.getSelected_chapter());
                        Log.e("", "downLoadModal.getSd_card_path()" + bibleHistoryModal.getSelected_bookid());
                        if (SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), picked).size() > 0) {
                            if (db != null) {
                                db.close();
                            }
                            db = picked;
                            arrayList.clear();
                            arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
                            // The book name is looked up in the new translation, and the
                            // abbreviation and file path switch to the picked entry; the book,
                            // chapter and verse are kept.
                            bibleHistoryModal.setBookName(SqlLiteDbHelper.getBookName(bibleHistoryModal.getSelected_bookid(), db));
                            showHistoryModal(bibleHistoryModal, "Before set title in Installed book");
                            bibleHistoryModal.setAbre(downLoadModal.getAbbvreviation());
                            bibleHistoryModal.setSdCardPath(downLoadModal.getSd_card_path());
                            setAdapter();
                            setBookTitle();
                            showHistoryModal(bibleHistoryModal, "After set title in Installed book");
                            bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                            // A copy is pushed here, so later moves do not change this
                            // stack entry.
                            try {
                                BibleHistorySingleTon.getInstance().addHistoryObject((BibleHistoryModal) bibleHistoryModal.clone());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            showHistoryModal(bibleHistoryModal, "After instance set title in Installed book");
                        } else {
                            picked.close();
                            Toast.makeText(getActivity(), "Sorry we dont' have this book \nin this Bible Version", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // All popups drop below the anchor view v.
            popupWindow.showAsDropDown(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows saved positions of type "bible" from the history database in a popup that fills the
     * screen. Touching the container dismisses it.
     */
    private void showBibleHistory() {
        try {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.bible_history_sqlite_popup, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            bibleHistoryModalArraylist = bibleBookHistoryDataSource.getAllBibleHistoryModals("bible");
            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesHistory);
            listView.setAdapter(new BibleHistoryAdapter(getActivity(), bibleHistoryModalArraylist, getResources()));
            Log.e("", "bibledownLoadModalArrayList.size()" + bibleHistoryModalArraylist.size());
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();
                    showHistoryModal(bibleHistoryModal, "Before Click book history");
                    // The tapped history entry becomes the current position, database path
                    // included, only when its file exists and has its chapter.
                    BibleHistoryModal tapped = bibleHistoryModalArraylist.get(i);
                    showHistoryModal(tapped, "After Click book history");
                    File file_ = new File(tapped.getSdCardPath());
                    if (file_.exists()) {
                        SQLiteDatabase picked = SQLiteDatabase.openOrCreateDatabase(tapped.getSdCardPath(), null);
                        if (SqlLiteDbHelper.getAllVersesDB(tapped.getSelected_bookid(), tapped.getSelected_chapter(), picked).size() > 0) {
                            if (db != null) {
                                db.close();
                            }
                            db = picked;
                            // The tapped list element becomes the current position object itself,
                            // not a copy, so later moves mutate that element too.
                            bibleHistoryModal = tapped;
                            arrayList.clear();
                            arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
                            setAdapter();
                            setBookTitle();
                            // Saving the chosen entry again keeps it as the last selected record.
                            bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                        } else {
                            picked.close();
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
     * Opens the bundled KJV file under the root folder. If the folder is missing, it is created
     * and the file is copied from assets. If the folder exists but the file does not, nothing is
     * opened and db keeps its earlier value. A copy failure finishes the activity.
     */
    private void openDefaultFile() {
        String folderPath = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/BibleSqlite_English";
        File dataFile = new File(folderPath + "/KJV.bible");
        if (dataFile.exists()) {
            db = SQLiteDatabase.openOrCreateDatabase(dataFile, null);
        } else {
            try {
                File rootDB = new File(folderPath);
                if (!rootDB.exists()) {
                    rootDB.mkdirs();
                    BibleUtils.copySqliteFromAssets(_context, "KJV.bible", folderPath);
                    db = SQLiteDatabase.openOrCreateDatabase(dataFile, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                getActivity().finish();
                return;
            }
        }
        // Records the bundled translation as downloaded so it appears in the installed Bibles
        // popup.
        downLoadModal.setDownload_status(1);
        downLoadModal.setFileSize(dataFile.length() + "");
        downLoadModal.setSd_card_path(folderPath + "/KJV.bible");
        downLoadModal.setTitle("King James Version of 1611/1769");
        downLoadModal.setAbbvreviation("KJV");
        downLoadModal.setFilename("kjv.bible");
        downLoadModal.setType("bible");
        downLoadModal.setLanguage("English");
        DownLoadModal downLoadModal_ = booksDataSource.createDownLoadModal(downLoadModal);
        Log.e("Size of" + downLoadModal_.getFilename(), "" + downLoadModal_.getFileSize());
        Log.e("", "SqlLiteDbHelper.getAllVersesDB(43,1,db).size()" + SqlLiteDbHelper.getAllVersesDB(43, 1, db).size());
        // Fresh default position: book id 43 under the name John, chapter 1, verse 1, in the KJV
        // file just opened.
        bibleHistoryModal = new BibleHistoryModal();
        bibleHistoryModal.setLanguage("English");
        bibleHistoryModal.setSdCardPath(folderPath + "/KJV.bible");
        bibleHistoryModal.setSelected_verse(1);
        bibleHistoryModal.setSelected_chapter(1);
        bibleHistoryModal.setSelected_bookid(43);
        bibleHistoryModal.setBookName("John");
        bibleHistoryModal.setAbre("KJV");
        if (db != null) {
            arrayList = SqlLiteDbHelper.getAllVersesDB(43, 1, db);
        }
        // The adapter is only set when the chapter loaded; otherwise the list stays as it was.
        if (arrayList.size() > 0) {
            setAdapter();
        }
        bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
        // On the first run onCreateView pushes a clone after this returns, so pushing here as well
        // would add the start position twice.
        if (!bibleHistorySingleTon.isFirst) {
            bibleHistorySingleTon.addHistoryObject(bibleHistoryModal);
        }
        showHistoryModal(bibleHistoryModal, "Open Dfault");
    }

    /**
     * Reopens the database recorded in bibleHistoryModal and shows its chapter. A null modal falls
     * back to openDefaultFile. A missing file only shows a toast, leaving db and the list
     * unchanged.
     */
    private void openLastFile() {
        if (bibleHistoryModal != null) {
            Log.e("", "Path" + bibleHistoryModal.getSdCardPath());
            File file = new File(bibleHistoryModal.getSdCardPath());
            if (file.exists()) {
                // The previous handle is closed before reopening, so the fragment holds one open
                // database at a time.
                if (db != null) {
                    db.close();
                }
                db = SQLiteDatabase.openOrCreateDatabase(file, null);
                arrayList.clear();
                Log.e("", "" + bibleHistoryModal.getSelected_bookid());
                if (db != null) {
                    arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
                }
                setAdapter();
                showHistoryModal(bibleHistoryModal, "openLastFile");
            } else {
                Toast.makeText(getActivity(), "File Not Found", Toast.LENGTH_SHORT).show();
            }
        } else {
            openDefaultFile();
        }
    }

    public void copyText() {
    }

    /**
     * Must be implemented by activities that contain this fragment
     * to receive interaction events from it.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * whichTextViwe is used as the row index in arrayList. It is passed through a Message so the
     * handler does the reload and refresh.
     */
    @Override
    public void onLinkClick(int whichTextViwe, String text) {
        Message message = new Message();
        message.what = whichTextViwe;
        handler.sendMessage(message);
    }

    // Selects the verse at the clicked position and refreshes the list
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e("", "msg.what" + msg.what);
            if (db != null) {
                arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
            }
            // The row's verse text becomes the selected verse. For example, tapping row 4 of a
            // chapter whose rows are verses 1, 2, 3… sets verse "5". The index must be inside the
            // reloaded list.
            bibleHistoryModal.setSelected_verse(Integer.parseInt(arrayList.get(msg.what).getVerse()));
            setBookTitle();
            setAdapter();
            // Selecting a verse saves the position like any other move.
            bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
        }
    };

    public static void handleLinkSpanClick(int clickedPosition) {

    }

    /**
     * Shows submitted search results in a popup and saves the query as "last_search", so reopening
     * search later replays it.
     */
    private void showSearchResultPopup(final String query, final SearchView searchView) {
        try {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.search_list_item, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesHistory);
            SearchResultAdapter searchResultAdapter = new SearchResultAdapter(getActivity(), list, getResources(), this);
            searchResultAdapter.setFilterText(query);
            listView.setAdapter(searchResultAdapter);
            _prefs.edit().putString("last_search", query).commit();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();

                    // The result row's book id, chapter and verse are strings parsed to ints here;
                    // a non-numeric value would throw NumberFormatException inside the click
                    // handler. The position is saved before the chapter is reloaded.
                    BibleBooksDetails b = list.get(i);
                    bibleHistoryModal.setBookName(b.getBookname());
                    bibleHistoryModal.setSelected_bookid(Integer.parseInt(b.getBookid()));
                    bibleHistoryModal.setSelected_chapter(Integer.parseInt(b.getChapter()));
                    bibleHistoryModal.setSelected_verse(Integer.parseInt(b.getVerse()));
                    bibleHistoryModal.setScripture(b.getScripture());
                    bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);

                    if (db != null) {
                        arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
                    }
                    setBookTitle();
                    setAdapter();
                    // The keyboard is hidden after one second rather than at once, after the popup
                    // has closed and the list has been rebuilt.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.hideKeyBoad(_context, searchView);
                        }
                    }, 1000);
                }
            });
            popupWindow.showAsDropDown(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same popup and click handling as showSearchResultPopup, used for the query replayed when
     * search opens. It stores the filter text again as "last_search".
     */
    private void showHistorySearchResultPopup(String filterText, final SearchView searchView) {
        try {
            LayoutInflater layoutInflater =
                    (LayoutInflater) getActivity().getBaseContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.search_list_item, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.container);
            linearLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    popupWindow.dismiss();
                    return false;
                }
            });
            ListView listView = (ListView) popupView.findViewById(R.id.lstBiblesHistory);
            SearchResultAdapter searchResultAdapter = new SearchResultAdapter(getActivity(), list, getResources(), this);
            searchResultAdapter.setFilterText(filterText);
            listView.setAdapter(searchResultAdapter);
            _prefs.edit().putString("last_search", filterText).commit();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popupWindow.dismiss();
                    showHistoryModal(bibleHistoryModal, "Before");
                    BibleBooksDetails b = list.get(i);

                    bibleHistoryModal.setBookName(b.getBookname());
                    bibleHistoryModal.setSelected_bookid(Integer.parseInt(b.getBookid()));
                    bibleHistoryModal.setSelected_chapter(Integer.parseInt(b.getChapter()));
                    bibleHistoryModal.setSelected_verse(Integer.parseInt(b.getVerse()));
                    bibleHistoryModal.setScripture(b.getScripture());
                    bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);

                    if (db != null) {
                        arrayList = SqlLiteDbHelper.getAllVersesDB(bibleHistoryModal.getSelected_bookid(), bibleHistoryModal.getSelected_chapter(), db);
                    }
                    setBookTitle();
                    setAdapter();
                    showHistoryModal(bibleHistoryModal, "After");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utilities.hideKeyBoad(_context, searchView);
                        }
                    }, 1000);


                }
            });
            popupWindow.showAsDropDown(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Action mode callback that inflates books_menu; onDestroyActionMode clears the actionMode
     * field when the mode ends.
     */
    private class AcMode implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.books_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            item.getItemId();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;

        }
    }

    /**
     * Logs every field of a position with a label naming the call site; a null position logs
     * nothing.
     */
    public void showHistoryModal(BibleHistoryModal b, String s) {
        if (b == null)
            return;
        Log.e("", "------------------" + s);
        Log.e("", "------------------" + b);

        Log.e("", "BookName" + b.getBookName());
        Log.e("", "Sd Path" + b.getSdCardPath());
        Log.e("", "Bookid" + b.getSelected_bookid());
        Log.e("", "Chapter" + b.getSelected_chapter());
        Log.e("", "Verse" + b.getSelected_verse());
    }
}
