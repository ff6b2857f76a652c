/*
 * Shows one chapter at a time from a book stored as an SQLite file, rendering the chapter's HTML
 * into a scrolling TextView whose links open a Bible verse. onCreate opens three data sources and
 * picks a starting scroll offset. onCreateView wires the views and starts a background task that
 * fetches the last reading record and then runs openBook on the UI thread; with no record,
 * openDefaultFile copies and opens a bundled book instead. The open database db, the chapter list
 * arrayList, the static index position, the HTML string Content and the record
 * booksBooksHistoryModal are shared by every navigation path: the arrow buttons and the chapter,
 * history and installed-book popups each update them, save the record through
 * createBooksBooksHistoryModal and call setBookTitle to copy it into the two menu items made in
 * onCreateOptionsMenu. setTextViewHTML and makeLinkClickable turn each link in the content into a
 * jump to BibleFragment.
 */
package com.ObdeDor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BibleUtils;
import com.ObdeDor.database.bible_commentary_books.BookBooksModal;
import com.ObdeDor.database.bible_commentary_books.BooksBooksChapterAdapter;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryAdpater;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryDataSourse;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.InstalledBibleAdapter;
import com.ObdeDor.database.bible_commentary_books.SimpleBookCursorLoader;
import com.ObdeDor.database.bible_commentary_books.SqlLiteDbHelper;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements LoaderCallbacks<String> so that a SimpleBookCursorLoader can be built for the current
 * chapter. All reading and display happen in the lifecycle methods, menu handlers and popups
 * below.
 */
public class BooksFragment extends Fragment implements LoaderManager.LoaderCallbacks<String> {

    ProgressDialog mprogressDialogue;
    /**
     * Set near the end of onCreateView by casting the host activity. onResume, the menu callbacks
     * and the link clicks all dereference it, so they rely on onCreateView having run first.
     */
    BibleStudiesCommentryActivity bibleStudiesCommentryActivity;
    /**
     * bookid, chapter and verse hold the three numbers parsed from the most recent link tap in
     * makeLinkClickable.
     */
    int bookid;
    int chapter;
    int verse;
    /**
     * item1 shows the book abbreviation and item shows the chapter title; setBookTitle writes
     * both. zoom and recent are looked up from the inflated resource menu.
     */
    MenuItem item1, item0, item, zoom, recent;
    private Context _context = null;
    SharedPreferences _prefs = null;
    /**
     * Anchor view under which all three popups drop down.
     */
    View v = null;
    /**
     * The open database of the current book. Each path that switches books closes the old handle
     * before assigning the new one, and onDestroy closes the last one.
     */
    SQLiteDatabase db = null;
    BooksDataSource booksDataSource = null;
    BooksBooksHistoryDataSourse booksBooksHistoryDataSourse = null;
    List<DownLoadModal> bookdownLoadModalArrayList = new ArrayList<DownLoadModal>();
    List<BooksBooksHistoryModal> booksBooksHistoryModalArraylist = new ArrayList<BooksBooksHistoryModal>();
    /**
     * Chapters of the open book in list order. position indexes into it, and the arrows keep
     * position within 0 to size minus 1.
     */
    ArrayList<BookBooksModal> arrayList = new ArrayList<BookBooksModal>();
    DownLoadModal downLoadModal = new DownLoadModal();
    /**
     * The reading record for the current book and chapter. It stays null until the initial
     * background task loads it, or until openDefaultFile builds one. Navigation changes its
     * chapter, pos and content in place and writes it back.
     */
    BooksBooksHistoryModal booksBooksHistoryModal = null;
    /**
     * The two menu items added in code use the IDs 1 and 2. onOptionsItemSelected tells them apart
     * from the resource items R.id.btnRecent and R.id.btnZoom.
     */
    private final int ID_BOOKE_CHAPTER = 1;
    private final int ID_BOOKE_TITLE = 2;
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    /**
     * Content holds the HTML of the chapter being shown. Background tasks write it and the
     * matching onPostExecute reads it.
     */
    String Content = "", Title = "";
    boolean isExist = false;
    /**
     * Vertical offset to restore after content loads. It comes from the "scroll" argument, or from
     * the "last" preference when that argument is 0.
     */
    private float scrollPosition = 0;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Static, so every instance of this fragment shares the current chapter index. Inside list
     * click handlers a parameter with the same name hides it, which is why the class-qualified
     * form BooksFragment.position is used there.
     */
    static int position;
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so each onCreateView call replaces the views that other code reaches through the
     * class.
     */
    public static TextView txtTitle, txtContent;
    public ImageView imgLeft, imgRight;
    ScrollView scrollView;
    WebView webContent;

    public BooksFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings under ARG_PARAM1 and ARG_PARAM2. onCreate reads only the float "scroll"
     * from this bundle, and Bundle.getFloat returns 0 for a missing key, so fragments made here
     * take their offset from the "last" preference.
     */
    public static BooksFragment newInstance(String param1, String param2) {
        BooksFragment fragment = new BooksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onCreateOptionsMenu add the book and chapter items for this fragment.
        setHasOptionsMenu(true);
        _context = getActivity();
        _prefs = Utilities.getSharedPreferences(_context);

        if (getArguments() != null) {
            scrollPosition = getArguments().getFloat("scroll");
            Log.e("onCreate", "scrollPosition" + scrollPosition);
            // An offset of 0 means none was passed. The code then falls back to the offset the
            // touch listener last saved; for example, scroll=0 with a saved last of 840 restores
            // 840.
            if (scrollPosition == 0) {
                scrollPosition = _prefs.getFloat("last", 0f);
            }
        }

        booksDataSource = new BooksDataSource(getActivity());
        booksBooksHistoryDataSourse = new BooksBooksHistoryDataSourse(getActivity());
        bibleBookHistoryDataSource = new BibleBookHistoryDataSource(getActivity());

        // open() can throw java.sql.SQLException. The exception is only printed, so creation goes
        // on even if some data sources did not open.
        try {
            booksDataSource.open();
            booksBooksHistoryDataSourse.open();
            bibleBookHistoryDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Sets the singleton's isFirst flag to true each time this fragment is created.
        CommentryStackSingleton.getInstance().isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this fragment as current. onOptionsItemSelected ignores menu taps unless this
        // value is "Books".
        bibleStudiesCommentryActivity.currentFragment = "Books";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_books, container, false);
        // Stored font size; only positive values replace the text size from the layout.
        int testSize = SharedPreferencesHandler.getIntValues(_context, "FontSize");
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtContent = (TextView) view.findViewById(R.id.txtContent);
        // LinkMovementMethod is needed for the ClickableSpans added by makeLinkClickable to
        // receive taps.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);

        scrollView.setSmoothScrollingEnabled(true);

        // Saves the scroll offset to the activity and to the "last" preference on every touch. The
        // offset is read when the touch happens, so it is where the view stood before this gesture
        // moved it. Returning false lets the ScrollView still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bibleStudiesCommentryActivity.scrollPosition = scrollView.getScrollY();
                _prefs.edit().putFloat("last", scrollView.getScrollY()).commit();
                Log.e("", "scrollView.getScrollY()" + scrollView.getScrollY());
                return false;
            }
        });

        if (testSize > 0) {
            txtTitle.setTextSize(testSize);
            txtContent.setTextSize(testSize);
        }
        v = (View) view.findViewById(R.id.view);
        imgLeft = (ImageView) view.findViewById(R.id.imgLeft);
        imgRight = (ImageView) view.findViewById(R.id.imgRight);
        // Moves back one chapter. The guard position > 0 keeps the index in range; at chapter 0 a
        // toast appears instead.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position > 0) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        txtTitle.setText("Please wait!!!");
                        txtContent.setText("Loading...");
                        // The decrement runs on the UI thread before doInBackground reads
                        // position. For example, position 3 becomes 2, and chapter 2 is then
                        // fetched and saved with pos 2.
                        position--;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        txtTitle.setText(arrayList.get(position).getTitle());
                        setBookTitle();
                        setTextViewHTML(txtContent,Content);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        // Off the UI thread, this step records the new chapter title and index,
                        // queries the chapter HTML by id and saves the record. The views are
                        // updated only later, in onPostExecute.
                        booksBooksHistoryModal.setChapte(arrayList.get(position).getTitle());
                        booksBooksHistoryModal.setPos(position);
                        Content = SqlLiteDbHelper.getContent(db, arrayList.get(position).get_id());
                        booksBooksHistoryModal.setContent(Content);
                        booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
                        return null;
                    }

                }.execute();
                }else Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
            }
        });

        // Moves forward one chapter, mirroring the left arrow. With 10 chapters, position 9 is the
        // last index, so a tap there shows "No more records".
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < arrayList.size() - 1)
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            txtTitle.setText("Please wait!!!");
                            txtContent.setText("Loading...");
                            position++;

                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            txtTitle.setText(arrayList.get(position).getTitle());
                            setBookTitle();
                            setTextViewHTML(txtContent,Content);
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            booksBooksHistoryModal.setChapte(arrayList.get(position).getTitle());
                            booksBooksHistoryModal.setPos(position);
                            Content = SqlLiteDbHelper.getContent(db, arrayList.get(position).get_id());
                            booksBooksHistoryModal.setContent(Content);
                            booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
                            return null;
                        }

                    }.execute();
            else Toast.makeText(getActivity(), "No more records", Toast.LENGTH_SHORT).show();
            }
        });
        // Initial load. The last record is fetched in the background, then openBook is posted to
        // the UI thread because it touches views. That post is queued before the task's result, so
        // openBook runs ahead of the setBookTitle call in onPostExecute.
        try {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    setBookTitle();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    booksBooksHistoryModal = booksBooksHistoryDataSourse.getLastSelctedRecord();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openBook();
                        }
                    });
                    return null;
                }


            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after the task starts. The task's UI callbacks run only after onCreateView
        // returns, so they see this value.
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();

        return view;
    }

    private void openBook() {
        Log.e("OPENNNNNNNNNNNNNNNN ", "Clickkk");
        // A null record means no reading history exists yet, so the bundled default book is opened
        // instead.
        if (booksBooksHistoryModal != null) {
            // The record's path must still exist on storage; otherwise the current book stays open
            // and a toast is shown.
            if (new File(booksBooksHistoryModal.getSD_card()).exists()) {
                if (db != null) {
                    db.close();
                }
                db = SQLiteDatabase.openOrCreateDatabase(booksBooksHistoryModal.getSD_card(), null);
                arrayList.clear();
                // The chapter list is rebuilt from the newly opened file. When it is empty, a
                // toast appears and the title and content keep whatever they showed before.
                arrayList = SqlLiteDbHelper.getAllBooksChapters(db);
                if (arrayList.size() > 0) {
                    // Restores the saved chapter index from the record. That index is used
                    // directly into the new list.
                    position = booksBooksHistoryModal.getPos();
                    txtTitle.setText(arrayList.get(position).getTitle());
                    Content = SqlLiteDbHelper.getContent(db, arrayList.get(position).get_id());
                    setTextViewHTML(txtContent, Content);

                    // Restore the saved scroll offset once the content has been laid out
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("", "Scroll pos" + (int) scrollPosition);

                            scrollView.smoothScrollTo(0, (int) (scrollPosition));
                        }
                    }, 1000);
                    // Only logs the scroll view's Y; returning false leaves link taps and
                    // scrolling to the other handlers.
                    txtContent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            Log.e("", "scrollView.getY()" + scrollView.getY());
                            return false;
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "Sorry we dont' have this book \nin this  Version", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
            }
        } else openDefaultFile();
    }

    /**
     * Forwards the Uri to the host when one is attached; mListener is null after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener. If it does not, attaching
     * fails with a ClassCastException that names the activity.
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

    /**
     * Closes the book database and clears the reference, so the handle is released before the
     * superclass is destroyed.
     */
    @Override
    public void onDestroy() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.onDestroy();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clearing the menu first removes items left by other fragments before books_menu is inflated.
     * The two code-made items are always shown in the action bar, and setBookTitle fills in their
     * text.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.books_menu, menu);
        bibleStudiesCommentryActivity.disableBack();

        item1 = menu.add(0, ID_BOOKE_TITLE, 1, "Books Titles");
        item = menu.add(0, ID_BOOKE_CHAPTER, 1, "Chapter 1");
        zoom = menu.findItem(R.id.btnZoom);
        recent = menu.findItem(R.id.btnRecent);

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When another fragment is current, returning false leaves the tap to other handlers.
        // Otherwise the method returns true for any item, matched or not.
        if (!bibleStudiesCommentryActivity.currentFragment.equals("Books")) return false;

        int id = item.getItemId();
        switch (id) {
            case R.id.btnRecent:
                showBooksHistory();
                break;
            case ID_BOOKE_CHAPTER:
                showChapterTitles();
                break;
            case ID_BOOKE_TITLE:
                showInstalledbooks();
                break;
            case R.id.btnZoom:
                startActivity(new Intent(getActivity(), CustomFontSeekbar.class).putExtra("ClassName", "BooksFragment"));
                break;
        }
        return true;
    }

    /**
     * Full-screen popup that lists the saved reading records. Touching the container dismisses it.
     */
    private void showBooksHistory() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.bible_history_sqlite_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ListPopupWindow.MATCH_PARENT,
                ListPopupWindow.MATCH_PARENT,
                true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        // The list is reloaded each time the popup opens, so it includes records saved by earlier
        // navigation.
        booksBooksHistoryModalArraylist = booksBooksHistoryDataSourse.getAllBooksBooksHistoryModals("");
        LinearLayout linearlay = (LinearLayout) popupView.findViewById(R.id.container);
        linearlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });

        ListView lstInstalledbibles = (ListView) popupView.findViewById(R.id.lstBiblesHistory);
        lstInstalledbibles.setAdapter(new BooksBooksHistoryAdpater(getActivity(), booksBooksHistoryModalArraylist, getResources()));
        lstInstalledbibles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BooksBooksHistoryModal tapped = booksBooksHistoryModalArraylist.get(position);
                if (new File(tapped.getSD_card()).exists()) {
                    // The tapped file is opened as a candidate. It replaces db only if it has at
                    // least one chapter; otherwise the candidate is closed and the current book
                    // stays open.
                    SQLiteDatabase picked = SQLiteDatabase.openOrCreateDatabase(tapped.getSD_card(), null);
                    if (SqlLiteDbHelper.getAllBooksChapters(picked).size() > 0) {
                        if (db != null) {
                            db.close();
                        }
                        db = picked;
                        booksBooksHistoryModal = tapped;
                        arrayList.clear();
                        arrayList = SqlLiteDbHelper.getAllBooksChapters(db);
                        // Resumes at the record's saved chapter index. The record becomes the
                        // current one and is saved again with freshly loaded content.
                        int pos = booksBooksHistoryModal.getPos();
                        BooksFragment.position = pos;
                        txtTitle.setText(arrayList.get(pos).getTitle());
                        Content = SqlLiteDbHelper.getContent(db, arrayList.get(pos).get_id());
                        setTextViewHTML(txtContent,Content);
                        setBookTitle();
                        booksBooksHistoryModal.setContent(Content);
                        booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
                        popupWindow.dismiss();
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

    }

    /**
     * Popup that lists the chapters of the open book from arrayList; choosing one loads it in the
     * background like the arrow buttons do.
     */
    private void showChapterTitles() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.bible_installed_sqlite_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ListPopupWindow.MATCH_PARENT,
                ListPopupWindow.MATCH_PARENT,
                true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        LinearLayout linearlay = (LinearLayout) popupView.findViewById(R.id.container);
        linearlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });

        ListView lstInstalledbibles = (ListView) popupView.findViewById(R.id.lstBiblesInstalled);
        lstInstalledbibles.setAdapter(new BooksBooksChapterAdapter(getActivity(), arrayList, getResources()));
        lstInstalledbibles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popupWindow.dismiss();
                // Here pos is the list row, which equals the arrayList index because the adapter
                // is built from that same list.
                position = pos;
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        txtTitle.setText("Please wait!!!");
                        txtContent.setText("Loading...");
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        txtTitle.setText(arrayList.get(position).getTitle());
                        setBookTitle();
                        setTextViewHTML(txtContent,Content);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        booksBooksHistoryModal.setChapte(arrayList.get(position).getTitle());
                        booksBooksHistoryModal.setPos(position);
                        Content = SqlLiteDbHelper.getContent(db, arrayList.get(position).get_id());
                        Log.e("TitleAASSASASsa : ", arrayList.get(position).getTitle() + "cuuu " + Content);
                        booksBooksHistoryModal.setContent(Content);
                        booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
                        return null;
                    }

                }.execute();
            }
        });
        popupWindow.showAsDropDown(v);
    }

    /**
     * Popup that lists the downloaded entries of type "book" from booksDataSource. Choosing one
     * opens that book at its first chapter.
     */
    private void showInstalledbooks() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.bible_installed_sqlite_popup, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                ListPopupWindow.MATCH_PARENT,
                ListPopupWindow.MATCH_PARENT,
                true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        bookdownLoadModalArrayList = booksDataSource.getAllDownLoadModals("book");
        LinearLayout linearlay = (LinearLayout) popupView.findViewById(R.id.container);
        linearlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });

        ListView lstInstalledbibles = (ListView) popupView.findViewById(R.id.lstBiblesInstalled);
        lstInstalledbibles.setAdapter(new InstalledBibleAdapter(getActivity(), bookdownLoadModalArrayList, getResources()));
        lstInstalledbibles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                downLoadModal = bookdownLoadModalArrayList.get(position);
                File file = new File(downLoadModal.getSd_card_path());
                if (file.exists()) {
                    SQLiteDatabase picked = SQLiteDatabase.openOrCreateDatabase(file, null);
                    // Empty books are skipped: the candidate handle is closed and, unlike the
                    // history popup, no toast appears.
                    if (SqlLiteDbHelper.getAllBooksChapters(picked).size() > 0) {
                        if (db != null) {
                            db.close();
                        }
                        db = picked;
                        arrayList = SqlLiteDbHelper.getAllBooksChapters(db);
                        Log.e("", "arrayList.get(position).getContent()" + arrayList.get(0).getContent());
                        txtTitle.setText(arrayList.get(0).getTitle());

                        // The current record object is reused and its language, path, abbreviation
                        // and name are overwritten from the download entry. It is then set to
                        // chapter 0 and saved, so it now describes the new book.
                        booksBooksHistoryModal.setLanguage(downLoadModal.getLanguage());
                        booksBooksHistoryModal.setSD_card(downLoadModal.getSd_card_path());
                        booksBooksHistoryModal.setChapte(arrayList.get(0).getTitle());
                        booksBooksHistoryModal.setPos(0);
                        BooksFragment.position = 0;
                        booksBooksHistoryModal.setAbree(downLoadModal.getAbbvreviation());
                        booksBooksHistoryModal.setName(downLoadModal.getFilename());
                        Content = SqlLiteDbHelper.getContent(db, arrayList.get(0).get_id());
                        booksBooksHistoryModal.setContent(Content);
                        setTextViewHTML(txtContent, Content);

                        booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
                        setBookTitle();

                    } else {
                        picked.close();
                    }

                } else {
                    Toast.makeText(getActivity(), "File not found!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupWindow.showAsDropDown(v);
    }

    /**
     * Copies the current record into the two menu items. The abbreviation is cut to 15 characters
     * plus ".."; the chapter title is cut to 40 characters on tablets and 25 otherwise. For
     * example, a 30-character title on a phone shows its first 25 characters followed by "..".
     */
    private void setBookTitle() {

        int length;
        if (getResources().getBoolean(R.bool.isTablet))
            length = 40;
        else length = 25;

        // Both try blocks swallow every exception. This covers calls made while the record or the
        // menu items are still null, for example before onCreateOptionsMenu has run.
        try {
            if(booksBooksHistoryModal.getAbree().length()>15)
                item1.setTitle(booksBooksHistoryModal.getAbree().substring(0,15)+"..");
            else item1.setTitle(booksBooksHistoryModal.getAbree());
        } catch (Exception e) {
        }
        try {
            if(booksBooksHistoryModal.getChapte().length()>length)
                item.setTitle("" + booksBooksHistoryModal.getChapte().substring(0, length)+"..");
            else item.setTitle("" + booksBooksHistoryModal.getChapte());
        } catch (Exception e) {
        }
    }

    /**
     * Opens the bundled book, copying it from assets when the file does not exist yet. It
     * registers the book as a download and starts a history record at the current static position.
     */
    private void openDefaultFile() {

        // Folder under BibleConstants.ROOT_FOLDER that holds the bundled file volts.book.
        final String FOLDERPATH = BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/BooksSqlite_English";
        File file = new File(FOLDERPATH + "/volts.book");
        if (file.exists()) {
            if (db != null) {
                db.close();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            File file1 = new File(FOLDERPATH);
            // The folder is created before copying, so copySqliteFromAssets has a destination to
            // write into.
            if (!file1.exists()) {
                file1.mkdirs();
            }
            BibleUtils.copySqliteFromAssets(_context, "volts.book", FOLDERPATH);
            if (db != null) {
                db.close();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        // Describes the bundled file as a finished download. file.length() is read after the copy,
        // so it measures the file that was just opened.
        downLoadModal.setDownload_status(1);
        downLoadModal.setFileSize("" + file.length());
        downLoadModal.setSd_card_path(FOLDERPATH + "/volts.book");
        downLoadModal.setTitle("CTR - Studies in the Scriptures");
        downLoadModal.setAbbvreviation("CTR - SITS");
        downLoadModal.setFilename("volts.book");
        downLoadModal.setType("book");
        downLoadModal.setLanguage("English");

        // The existence check by file name keeps repeated fallbacks from adding duplicate download
        // rows.
        if (!booksDataSource.checkifExist("volts.book")) booksDataSource.createDownLoadModal(downLoadModal);
        arrayList = SqlLiteDbHelper.getAllBooksChapters(db);
        // Starts a fresh record at the current static position, which is 0 unless an earlier
        // instance changed it. The record stores the chapter model's content, while the view shows
        // the HTML queried by chapter id.
        if (arrayList.size() > 0) {
            booksBooksHistoryModal = new BooksBooksHistoryModal();
            booksBooksHistoryModal.setLanguage("English");
            booksBooksHistoryModal.setSD_card(FOLDERPATH + "/volts.book");
            booksBooksHistoryModal.setChapte(arrayList.get(position).getTitle());
            booksBooksHistoryModal.setPos(position);
            booksBooksHistoryModal.setAbree("CTR - SITS");
            booksBooksHistoryModal.setName("CTR - Studies in the Scriptures");
            Content = SqlLiteDbHelper.getContent(db, arrayList.get(position).get_id());
            booksBooksHistoryModal.setContent(arrayList.get(position).getContent());
            setTextViewHTML(txtContent,Content);
            txtTitle.setText(arrayList.get(position).getTitle());
            booksBooksHistoryDataSourse.createBooksBooksHistoryModal(booksBooksHistoryModal);
        }

    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags. A tap then opens
     * the linked verse in BibleFragment instead of following the URL.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {

        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                BibleHistoryModal biblehistoryModal = bibleBookHistoryDataSource.getLastSelctedRecord();
                // Before leaving, the activity gets the live scroll offset, while the "last"
                // preference gets this fragment's scrollPosition field.
                bibleStudiesCommentryActivity.scrollPosition = scrollView.getScrollY();
                _prefs.edit().putFloat("last", scrollPosition).commit();
                Log.e("XXXXXX" + scrollView.getX(), "scrollView" + scrollView.getY());
                Log.e("getMaxScrollAmount" + scrollView.getMaxScrollAmount(), "scrollView" + scrollView.getPivotY());
                Log.e("XXXXXX", "scrollView" + scrollView.getVerticalScrollbarPosition());

                // With no Bible history record there is no Bible file to open, so the tap does
                // nothing.
                if (biblehistoryModal != null) {
                    // The link target holds "book.chapter.verse" (optionally a range) after the "b"
                    String data = span.getURL().split("b")[1];

                    // A hyphen marks a range, and only its start is kept. For example, a link
                    // "b40.5.3-7" yields data "40.5.3-7", then ids "40.5.3": book 40, chapter 5,
                    // verse 3.
                    Pattern c = Pattern.compile("[-]", Pattern.CASE_INSENSITIVE);
                    Matcher m = c.matcher(data);
                    boolean b = m.find();
                    if (b) {
                        String ids = data.split("-")[0];
                        bookid = Integer.parseInt(ids.split("\\.")[0]);
                        chapter = Integer.parseInt(ids.split("\\.")[1]);
                        verse = Integer.parseInt(ids.split("\\.")[2]);
                    } else {
                        bookid = Integer.parseInt(data.split("\\.")[0]);
                        chapter = Integer.parseInt(data.split("\\.")[1]);
                        verse = Integer.parseInt(data.split("\\.")[2]);
                    }
                    biblehistoryModal.setSelected_bookid(bookid);
                    biblehistoryModal.setSelected_chapter(chapter);
                    biblehistoryModal.setSelected_verse(verse);
                    // The Bible file at the record's path is opened only long enough to look up
                    // the book name, then closed.
                    SQLiteDatabase bibleDb = SQLiteDatabase.openOrCreateDatabase(biblehistoryModal.getSdCardPath(), null);
                    biblehistoryModal.setBookName(SqlLiteDbHelper.getBookName(biblehistoryModal.getSelected_bookid(), bibleDb));
                    bibleDb.close();
                    Log.e("", "Book Name---" + biblehistoryModal.getBookName());
                    // The updated record is saved, pushed onto the BibleHistorySingleTon list and
                    // shown by switching to BibleFragment.
                    bibleBookHistoryDataSource.createBibleHistoryModal(biblehistoryModal);
                    BibleHistorySingleTon.getInstance().arrayList.add(biblehistoryModal);
                    bibleStudiesCommentryActivity.setfragment(new BibleFragment(), "Bible");
                }

            }
        };

        // start, end and flags were read before the old span is removed; once removed,
        // getSpanStart would return -1.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);

    }

    /**
     * Parses the HTML, then wraps every URLSpan in the result so that links go through
     * makeLinkClickable. HTML with no links is displayed as parsed.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {

            makeLinkClickable(strBuilder, span);

        }
        text.setText(strBuilder);
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle bundle) {
        Log.e("", "id" + id);
        // Builds a loader for the chapter id at the current position. This needs arrayList to be
        // non-empty and position to be in range.
        return new SimpleBookCursorLoader(getActivity(), db, arrayList.get(position).get_id());
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The loaded string is only logged; the text views are not changed here.
        Log.e("", "data" + data);

    }

    /**
     * No state depends on the loader, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<String> loader) {

    }
}
