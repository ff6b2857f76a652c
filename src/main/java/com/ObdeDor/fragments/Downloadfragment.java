/*
 * Shows three tabbed lists of downloadable files (Bible, commentary and books), each grouped under
 * language headers, and saves a chosen file into a per-type, per-language folder. On first view
 * creation, or when an empty tab is tapped, the code sets fileToDownload and calls askPermission.
 * That call goes straight to proceedAfterPermission, which runs one of three AsyncTasks. Each task
 * fetches JSON from the web service in the background, then on the main thread rebuilds a flat
 * item list, per-language groups and header sections, checking each item against BooksDataSource
 * records and files on disk. DownloadFileFromURL copies one file under BibleConstants.ROOT_FOLDER
 * and records it; it reads the shared downLoadModal field, and the three list tasks share
 * keysLang, position and mprogressDialogue.
 */
package com.ObdeDor.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.bible_commentary_books.BibleDownloadAdapterNew;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.BooksDownloadAdapterNew;
import com.ObdeDor.database.bible_commentary_books.CommentaryDownloadAdapterNew;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.DownloadContainerModal;
import com.ObdeDor.jsonparser.Webservices;
import com.ObdeDor.utils.Utilities;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to a BibleStudiesCommentryActivity that also implements
 * OnFragmentInteractionListener: onAttach enforces the interface, and several methods cast
 * getActivity() to that activity class.
 */
public class Downloadfragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static final int progress_bar_type = 0;
    int i = 5;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    Context _context;
    PinnedSectionListView lstBibleDownload,lstCommentaryDownload,lstBookDownload;
    LinearLayout btnBible, btnCommentary, btnBooks;
    /**
     * Items grouped per language, one container per language key; each container also stores the
     * flat-list index where its language header goes.
     */
    ArrayList<DownloadContainerModal> arrayListBible = new ArrayList<>();
    ArrayList<DownloadContainerModal> arrayListCommentary = new ArrayList<>();
    ArrayList<DownloadContainerModal> arrayListBooks = new ArrayList<>();

    /**
     * Flat lists of every item in display order, handed to the item adapters; the header positions
     * computed later are indexes into these lists.
     */
    ArrayList<DownLoadModal> arraybible = new ArrayList<>();
    ArrayList<DownLoadModal> arraycoommentary = new ArrayList<>();
    ArrayList<DownLoadModal> arraybooks = new ArrayList<>();
    /**
     * Created anew by each list task; the book adapter is also refreshed by the book list click
     * handler and by DownloadFileFromURL after a successful download.
     */
    BibleDownloadAdapterNew bibleDownLoadAdapterNew = null;
    CommentaryDownloadAdapterNew commentaryDownLoadAdapterNew = null;
    BooksDownloadAdapterNew booksDownloadAdapterNew = null;
    /**
     * Wrap the item adapters and insert one header row per language at the positions stored in the
     * containers.
     */
    SimpleSectionedListAdapter bibleSectionAdapter = null;
    SimpleSectionedListAdapter commentarySectionAdapter = null;
    SimpleSectionedListAdapter booksSectionAdapter = null;

    /**
     * Header sections, cleared and rebuilt on every parse so old language headers never carry
     * over.
     */
    ArrayList<SimpleSectionedListAdapter.Section> biblessections = new ArrayList<SimpleSectionedListAdapter.Section>();
    ArrayList<SimpleSectionedListAdapter.Section> commmentarysections = new ArrayList<SimpleSectionedListAdapter.Section>();
    ArrayList<SimpleSectionedListAdapter.Section> bookssections = new ArrayList<SimpleSectionedListAdapter.Section>();
    /**
     * Scratch list of language keys shared by all three list tasks; their onPostExecute steps run
     * on the main thread one after another, and each clears it before filling it.
     */
    ArrayList<String> keysLang = new ArrayList<>();
    /**
     * The item DownloadFileFromURL reads type, language and filename from and updates on success;
     * it has to hold that item before the task is executed.
     */
    DownLoadModal downLoadModal = null;

    BibleStudiesCommentryActivity bibleStudiesCommentryActivity;
    /**
     * Running offset used to compute language header positions; each list task resets it to 0
     * afterwards so the next parse starts from zero.
     */
    int position = 0;

    /**
     * One progress dialog reference shared by the three list tasks; a newly started task replaces
     * it, so onPostExecute dismisses whichever dialog was created last.
     */
    ProgressDialog mprogressDialogue;

    String downloadingURL;

    /**
     * Written by DownloadFileFromURL in the background once the copy finishes, and read in its
     * onPostExecute to store the saved file's path.
     */
    String sd_card_path = "";
    BooksDataSource booksDataSource = null;
    /**
     * Target file of the current download, replaced on every run of DownloadFileFromURL.
     */
    File pictureFile;
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    /**
     * Selects which request proceedAfterPermission sends; only the three resource paths used in
     * this class match, compared case-insensitively.
     */
    String fileToDownload = "";


    public Downloadfragment() {
        // Required empty public constructor
    }

    /**
     * Packs the two strings into the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static Downloadfragment newInstance(String param1, String param2) {
        Downloadfragment downloadfragment = new Downloadfragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        downloadfragment.setArguments(args);
        return downloadfragment;
    }

    @Override
    public void onResume() {
        // Relies on onCreateView having stored the activity reference; the fragment lifecycle runs
        // onCreateView before onResume.
        super.onResume();
        bibleStudiesCommentryActivity.currentFragment = "Download";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by other fragments so only the download menu is shown while this tab
        // is active.
        menu.clear();
        inflater.inflate(R.menu.menu_tab_downloads, menu);
        bibleStudiesCommentryActivity.disableBack();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        permissionStatus=getActivity().getSharedPreferences("permissionStatus",Context.MODE_PRIVATE);
        // A retained instance keeps the fetched lists, adapters and open data source across
        // configuration changes, so onCreate and this setup are not repeated on rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        try {
            // A SQLException from open is only logged, and the later lookups in the list tasks
            // still go through this data source.
            booksDataSource = new BooksDataSource(getActivity());
            booksDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        CommentryStackSingleton.getInstance().isFirst = true;
        _context = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_downloadfragment, container, false);
        // Refreshed here as well as in onCreate because a retained fragment can be given a new
        // view under a recreated activity.
        _context = getActivity();
        setwidgets(view);
        setListeners();

        // The Bible tab is what shows first, so its list is requested as soon as the view exists;
        // without a connection only the dialog is shown.
        if (Utilities.haveInternet(_context)) {
            fileToDownload="cr/bible_comm_books.php?resource=bible";
            askPermission();
        } else {
            Utilities.showNoConnectionDialog(_context);
        }
        // setListeners also stores this reference at its end; both store the same activity.
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();
        return view;
    }

    /**
     * Looks up the three lists and three tab buttons; it has to run before setListeners, which
     * attaches handlers to these views.
     */
    private void setwidgets(View view) {
        lstBibleDownload = (PinnedSectionListView) view.findViewById(R.id.lstBibleDownload);
        lstCommentaryDownload = (PinnedSectionListView) view.findViewById(R.id.lstCommentaryDownload);
        lstBookDownload = (PinnedSectionListView) view.findViewById(R.id.lstBooksDownload);
        btnBible = (LinearLayout) view.findViewById(R.id.btnBible);
        btnCommentary = (LinearLayout) view.findViewById(R.id.btnCommentary);
        btnBooks = (LinearLayout) view.findViewById(R.id.btnBooks);
    }

    private void setListeners() {
        // Each tab handler follows one pattern: highlight its own button, dim the other two, show
        // only its own list, and fetch data only when that list has no items yet.
        btnBible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBible.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
                btnCommentary.setBackgroundColor(getResources().getColor(R.color.light_blue));
                btnBooks.setBackgroundColor(getResources().getColor(R.color.light_blue));
                lstBibleDownload.setVisibility(View.VISIBLE);
                lstCommentaryDownload.setVisibility(View.GONE);
                lstBookDownload.setVisibility(View.GONE);
                // A tab whose list was already loaded is not fetched again, so switching tabs back
                // and forth makes no repeat requests.
                if (arraybible.size() <= 0) {
                    if (Utilities.haveInternet(_context)) {
                        // fileToDownload is set before askPermission because
                        // proceedAfterPermission picks the task from this value.
                        fileToDownload="cr/bible_comm_books.php?resource=bible";
                        askPermission();
                    } else {
                        Utilities.showNoConnectionDialog(_context);
                    }
                }
            }
        });
        btnCommentary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBible.setBackgroundColor(getResources().getColor(R.color.light_blue));
                btnCommentary.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
                btnBooks.setBackgroundColor(getResources().getColor(R.color.light_blue));
                lstBibleDownload.setVisibility(View.GONE);
                lstCommentaryDownload.setVisibility(View.VISIBLE);
                lstBookDownload.setVisibility(View.GONE);
                if (arraycoommentary.size() <= 0) {
                    if (Utilities.haveInternet(_context)) {
                        fileToDownload="cr/bible_comm_books.php?resource=commentary";
                        askPermission();
                    } else {
                        Utilities.showNoConnectionDialog(_context);
                    }
                }
            }
        });
        btnBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBible.setBackgroundColor(getResources().getColor(R.color.light_blue));
                btnCommentary.setBackgroundColor(getResources().getColor(R.color.light_blue));
                btnBooks.setBackgroundColor(getResources().getColor(R.color.blueappcolor));
                lstBibleDownload.setVisibility(View.GONE);
                lstCommentaryDownload.setVisibility(View.GONE);
                lstBookDownload.setVisibility(View.VISIBLE);
                if (arraybooks.size() <= 0) {
                    if (Utilities.haveInternet(_context)) {
                        fileToDownload="cr/bible_comm_books.php?resource=books";
                        askPermission();
                    } else {
                        Utilities.showNoConnectionDialog(_context);
                    }
                }
            }
        });
        lstBibleDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        lstCommentaryDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        lstBookDownload.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both adapters are notified because the sectioned adapter wraps the books adapter
                // and maps its rows around the header rows.
                booksSectionAdapter.notifyDataSetChanged();
                booksDownloadAdapterNew.notifyDataSetChanged();
            }
        });
        bibleStudiesCommentryActivity = (BibleStudiesCommentryActivity) getActivity();
    }

    /**
     * Forwards the uri to the host only while the fragment is attached; after onDetach the
     * listener is null and the call is dropped.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that lacks the interface fails here with a message naming the
            // activity, not later at first use.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so nothing is sent to an activity the fragment has left.
        mListener = null;
    }

    /**
     * Sends the request that matches fileToDownload, and each branch passes the same relative path
     * as its argument; any other value starts nothing.
     */
    private void proceedAfterPermission() {
        //We've got the permission, now we can proceed further
        if(fileToDownload.equalsIgnoreCase("cr/bible_comm_books.php?resource=bible"))
        {
            new getDownloadsBible().execute("cr/bible_comm_books.php?resource=bible");
        }
        else if(fileToDownload.equalsIgnoreCase("cr/bible_comm_books.php?resource=commentary"))
        {
            new getDownloadsCommentary().execute("cr/bible_comm_books.php?resource=commentary");
        }
        else if(fileToDownload.equalsIgnoreCase("cr/bible_comm_books.php?resource=books"))
        {
            new getDownloadsBooks().execute("cr/bible_comm_books.php?resource=books");
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code EXTERNAL_STORAGE_PERMISSION_CONSTANT is handled. A result array with
        // two or more entries, or one whose first entry is PERMISSION_GRANTED, goes on to
        // proceedAfterPermission; an empty array, as on cancellation, shows the denial toast.
        switch (requestCode) {
            case EXTERNAL_STORAGE_PERMISSION_CONSTANT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    //permission accepted
                    proceedAfterPermission();

                } else {
                    Toast.makeText(getActivity(), "Permission is denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Calls proceedAfterPermission directly; no permission request is made here.
     */
    void askPermission() {
        proceedAfterPermission();
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. A
     * separator is appended to the base so that a base of /data/root accepts /data/root/x but
     * rejects /data/root2/x. A file equal to the base itself, /data/root, does not start with
     * /data/root/ and so returns false.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }


    /**
     * Caches child views in a SparseArray stored as the row view's tag, so findViewById runs only
     * once per id per row; the tag has to be null or such a SparseArray, or the cast fails.
     */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Downloads one file for downLoadModal: it shows a progress dialog, copies the stream into a
     * folder chosen by type and language, and on success marks the item downloaded and saves it
     * through booksDataSource. The result is carried in the downloadSuccess, downloadingText and
     * sd_card_path fields, not in the return value.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        String downloadingText = "Download Complete!";
        String downloadURL = "";
        boolean downloadSuccess = true;
        /**
         * Built when the task object is constructed, so the task has to be created while the
         * fragment is attached and getActivity() is non-null.
         */
        ProgressDialog pDialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading file. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            // The maximum of 100 matches the percentage strings passed to publishProgress.
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Spaces are encoded before parsing, so "my file.db" becomes "my%20file.db";
                // downloadURL keeps the same encoded text.
                URL url = new URL(f_url[0].replace(" ","%20"));
                downloadURL = f_url[0].replace(" ","%20");
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                // download the file

                //made a new folder
                String str = "BibleSqlite_";
                // Picks the folder prefix from the item type: "bible" gives BibleSqlite_,
                // "commentary" gives CommentarySqlite_, "ChildrensManna" gives BooksSqlite_, and
                // any other type keeps the default BibleSqlite_.
                if (downLoadModal.getType().equals("bible")) {
                   str = "BibleSqlite_";
                } else if (downLoadModal.getType().equals("commentary")) {
                    str = "CommentarySqlite_";
                } else if (downLoadModal.getType().equals("ChildrensManna")) {
                    str = "BooksSqlite_";
                }
                // For a commentary item with language key English and filename c.db, this resolves
                // to ROOT_FOLDER/CommentarySqlite_English/c.db.
                File dyrectory = new File(BibleConstants.ROOT_FOLDER + "/" + str + downLoadModal.getLanguage());
                File targetFile = new File(dyrectory, downLoadModal.getFilename());
                File rootFolder = new File(BibleConstants.ROOT_FOLDER + "/");
                // Both the folder and the file are checked because the language and filename come
                // from the server; a value such as "../x" resolves outside the root, and the
                // IOException sends the task down the failure path before anything is created.
                if (!isInsideFolder(rootFolder, dyrectory) || !isInsideFolder(rootFolder, targetFile)) {
                    throw new IOException("Invalid download location");
                }
                if (!dyrectory.exists()) {
                    dyrectory.mkdirs();
                }
                pictureFile = targetFile;
                // An earlier copy is deleted so the new download replaces it rather than being
                // added to the old bytes.
                if (pictureFile.exists()) {
                    pictureFile.delete();
                    System.out.println("delete image");
                }
                pictureFile.createNewFile();
                //end of folder

                InputStream input = null;
                OutputStream output = null;
                try {
                // The URL is opened a second time here for the data stream; the first connection
                // above was used only to read the content length.
                input = new BufferedInputStream(url.openStream(), 8192);
                output = new FileOutputStream(pictureFile);

                byte data[] = new byte[1024];

                long total = 0;

                // Reads up to 1024 bytes per pass until read returns -1, writing each chunk right
                // after its progress is published.
                while ((count = input.read(data)) != -1) {
                    total = total + count;


                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    Log.e("", "(int) ((total * 100) / lenghtOfFile" + (int) ((total * 100) / lenghtOfFile));

                    //writing data to file
                    output.write(data, 0, count);
                }

                //flushing output
                output.flush();

                //closing streams
                output.close();

                input.close();
                } finally {
                    // Runs on both the success and the error path, so the streams are released
                    // even when the copy throws partway.
                    Utilities.closeQuietly(output);
                    Utilities.closeQuietly(input);
                }
                // Built from the same parts as targetFile and set only after the copy completes,
                // so a failed download never stores a path.
                sd_card_path = BibleConstants.ROOT_FOLDER + "/" + str + downLoadModal.getLanguage() + "/" + downLoadModal.getFilename();
            } catch (Exception e) {
                e.printStackTrace();
                downloadSuccess = false;
                downloadingText = "Error in download! Please try again later!";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            Log.e("", "progress" + progress[0]);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // On success the item is marked with status 1 and its saved path, then written to the
            // database, so a later list load finds it through getBookFromRecords.
            if (downloadSuccess) {

                Log.e("", "downloadSuccess =" + downloadSuccess);
                Toast.makeText(getActivity(), "Download Succesful", Toast.LENGTH_SHORT).show();
                downLoadModal.setDownload_status(1);
                downLoadModal.setSd_card_path(sd_card_path);
                DownLoadModal downLoadModal1 = booksDataSource.createDownLoadModal(downLoadModal);
                // Only the books adapter is refreshed, whatever type the item was.
                booksDownloadAdapterNew.notifyDataSetChanged();
                Log.e("PATH" + downLoadModal1.getSd_card_path(), "NAME" + downLoadModal1.getFilename());
            }
        }
    }



    /**
     * Loads the books list. The background step only fetches text, and the main-thread step parses
     * it, rebuilds arraybooks and arrayListBooks, checks each item against stored records, and
     * installs a sectioned adapter on lstBookDownload.
     */
    class getDownloadsBooks extends AsyncTask<String, Void, Void> {
        String result, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue = new ProgressDialog(getActivity());
            mprogressDialogue.setTitle("Please wait.");
            mprogressDialogue.setMessage("Loading... ");
            // Unlike the Bible and commentary loaders, this dialog can be dismissed by the user;
            // dismissing it does not stop the task.
            mprogressDialogue.setCancelable(true);
            mprogressDialogue.show();

        }

        @Override
        protected Void doInBackground(String... urls) {
            // Prefixes the web-service base address to the relative path passed by
            // proceedAfterPermission.
            url = "https://resources.example/webservices/" + urls[0];
            try {
                // If the call throws, result stays null and onPostExecute only closes the dialog.
                result = Webservices.ApiCallGet(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {
                if (mprogressDialogue != null) {
                    mprogressDialogue.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With no response the list keeps whatever it showed before, since the clearing below
            // is skipped.
            if (result == null) {
            } else {
                try {
                    // Old items, groups and sections are cleared and the adapter detached before
                    // parsing, so a parse error leaves an empty list instead of a mix of old and
                    // new rows.
                    arraybooks.clear();
                    arrayListBooks.clear();
                    lstBookDownload.setAdapter(null);
                    bookssections.clear();
                    // Expects an array whose first object has a "language" object mapping each
                    // language name to an array of items, each with title, abbvreviation,
                    // filename, type and link. A missing key throws JSONException, which is caught
                    // below.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject jsonObjectLanguage = jsonObject.getJSONObject("language");
                    Iterator<String> keys = jsonObjectLanguage.keys();
                    keysLang.clear();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        keysLang.add(key);
                    }
                    // The language keys are shown in the reverse of the order the iterator
                    // returned them.
                    Collections.reverse(keysLang);
                    for (int i = 0; i < keysLang.size(); i++) {
                        String key = keysLang.get(i);
                        JSONArray jsonArrayLanguage = jsonObjectLanguage.getJSONArray(key);
                        DownloadContainerModal downloadContainerModal = new DownloadContainerModal();
                        ArrayList<DownLoadModal> languageItems = new ArrayList<>();
                        downloadContainerModal.setLanguage(key);
                        for (int j = 0; j < jsonArrayLanguage.length(); j++) {
                            JSONObject jsonObjectLanguage1 = jsonArrayLanguage.getJSONObject(j);
                            DownLoadModal downLoadModal = new DownLoadModal();
                            downLoadModal.setTitle(jsonObjectLanguage1.getString("title"));
                            downLoadModal.setAbbvreviation(jsonObjectLanguage1.getString("abbvreviation"));
                            downLoadModal.setFilename(jsonObjectLanguage1.getString("filename"));
                            downLoadModal.setType(jsonObjectLanguage1.getString("type"));
                            downLoadModal.setLink(jsonObjectLanguage1.getString("link"));
                            downLoadModal.setLanguage(key);
                            // Looks up a stored record by filename. If the record's file still
                            // exists on disk, the item is shown as downloaded with that path; if
                            // the file is gone, the data source is asked to delete the entry,
                            // given the freshly parsed item.
                            DownLoadModal dwnLoadModalBibleTbl = booksDataSource.getBookFromRecords(jsonObjectLanguage1.getString("filename"));
                            if (dwnLoadModalBibleTbl != null) {
                                Log.e("", "found book path" + dwnLoadModalBibleTbl.getSd_card_path());
                                File sdcardPath = new File(dwnLoadModalBibleTbl.getSd_card_path());
                                if (sdcardPath.exists()) {
                                    downLoadModal.setDownload_status(1);
                                    downLoadModal.setSd_card_path(dwnLoadModalBibleTbl.getSd_card_path());
                                } else {
                                    booksDataSource.deleteDownLoadModal(downLoadModal);
                                }
                            }
                            // Each item goes into both the flat list backing the adapter and its
                            // language group used for header positions, so both stay in the same
                            // order.
                            arraybooks.add(downLoadModal);
                            languageItems.add(downLoadModal);
                            Log.e("", "inner" + arraybooks.size());
                        }
                        downloadContainerModal.setArrayList(languageItems);
                        arrayListBooks.add(downloadContainerModal);
                    }
                    Log.e("", "arraybooks" + arraybooks.size());
                    booksDownloadAdapterNew = new BooksDownloadAdapterNew(getActivity(), arraybooks, getResources());
                    // The first language starts at 0 and each later one starts after the previous
                    // group's items: groups of 3, 2 and 4 items get positions 0, 3 and 3 + 2 = 5.
                    for (int i = 0; i < arrayListBooks.size(); i++) {
                        if (i == 0) {
                            arrayListBooks.get(i).setPosition(i);
                        } else {
                            position = position + arrayListBooks.get(i - 1).getArrayList().size();
                            arrayListBooks.get(i).setPosition(position);
                        }
                    }
                    // Reset so the next parse, in any of the three loaders, starts counting from
                    // zero.
                    position = 0;
                    // Header rows use download_list_header, with the language name placed in
                    // txtheader.
                    booksSectionAdapter = new SimpleSectionedListAdapter(getActivity(),booksDownloadAdapterNew, R.layout.download_list_header, R.id.txtheader);
                    for (int j = 0; j < arrayListBooks.size(); j++) {
                        bookssections.add(new SimpleSectionedListAdapter.Section(arrayListBooks.get(j).getPosition(), arrayListBooks.get(j).getLanguage()));
                    }
                    booksSectionAdapter.setSections(bookssections.toArray(new SimpleSectionedListAdapter.Section[0]));
                    lstBookDownload.setAdapter(booksSectionAdapter);
                    booksDownloadAdapterNew.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Loads the commentary list the same way getDownloadsBooks loads books, filling
     * arraycoommentary, arrayListCommentary and commmentarysections and installing the result on
     * lstCommentaryDownload.
     */
    class getDownloadsCommentary extends AsyncTask<String, Void, Void> {
        String result, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue = new ProgressDialog(getActivity());
            mprogressDialogue.setMessage("Loading... You may cancel this if it takes too long.");
            // This dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            mprogressDialogue.setCancelable(false);
            mprogressDialogue.setTitle("Please wait.");
            mprogressDialogue.show();

        }

        @Override
        protected Void doInBackground(String... urls) {
            url = "https://resources.example/webservices/" + urls[0];
            try {
                result = Webservices.ApiCallGet(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {
                if (mprogressDialogue != null) {
                    mprogressDialogue.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
            } else {
                try {
                    arraycoommentary.clear();
                    arrayListCommentary.clear();
                    lstCommentaryDownload.setAdapter(null);
                    commmentarysections.clear();
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject jsonObjectLanguage = jsonObject.getJSONObject("language");
                    Iterator<String> keys = jsonObjectLanguage.keys();
                    keysLang.clear();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        keysLang.add(key);
                    }
                    Collections.reverse(keysLang);
                    for (int i = 0; i < keysLang.size(); i++) {
                        String key = keysLang.get(i);
                        JSONArray jsonArrayLanguage = jsonObjectLanguage.getJSONArray(key);
                        DownloadContainerModal downloadContainerModal = new DownloadContainerModal();
                        ArrayList<DownLoadModal> languageItems = new ArrayList<>();
                        downloadContainerModal.setLanguage(key);
                        for (int j = 0; j < jsonArrayLanguage.length(); j++) {
                            JSONObject jsonObjectLanguage1 = jsonArrayLanguage.getJSONObject(j);
                            DownLoadModal downLoadModal = new DownLoadModal();
                            downLoadModal.setTitle(jsonObjectLanguage1.getString("title"));
                            downLoadModal.setAbbvreviation(jsonObjectLanguage1.getString("abbvreviation"));
                            downLoadModal.setFilename(jsonObjectLanguage1.getString("filename"));
                            downLoadModal.setType(jsonObjectLanguage1.getString("type"));
                            Log.e("","jsonObjectLanguage.getString(\"type\")"+jsonObjectLanguage1.getString("type"));
                            downLoadModal.setLink(jsonObjectLanguage1.getString("link"));
                            downLoadModal.setLanguage(key);
                            // Stored records are looked up by filename alone, the same as for
                            // books, so the same check covers all three resource types.
                            DownLoadModal dwnLoadModalBibleTbl = booksDataSource.getBookFromRecords(jsonObjectLanguage1.getString("filename"));
                            if (dwnLoadModalBibleTbl != null) {
                                Log.e("", "found book path" + dwnLoadModalBibleTbl.getSd_card_path());
                                File sdcardPath = new File(dwnLoadModalBibleTbl.getSd_card_path());
                                if (sdcardPath.exists()) {
                                    downLoadModal.setDownload_status(1);
                                    downLoadModal.setSd_card_path(dwnLoadModalBibleTbl.getSd_card_path());
                                } else {
                                    booksDataSource.deleteDownLoadModal(downLoadModal);
                                }
                            }
                            arraycoommentary.add(downLoadModal);
                            languageItems.add(downLoadModal);
                            Log.e("", "inner" + arraycoommentary.size());
                        }
                        downloadContainerModal.setArrayList(languageItems);
                        arrayListCommentary.add(downloadContainerModal);
                    }
                    // Built after all groups are parsed, because it is handed the complete flat
                    // list.
                    commentaryDownLoadAdapterNew = new CommentaryDownloadAdapterNew(getActivity(), arraycoommentary, getResources());
                    for (int i = 0; i < arrayListCommentary.size(); i++) {
                        if (i == 0) {
                            arrayListCommentary.get(i).setPosition(i);
                        } else {
                            // Same offset rule as for books: each language header comes after the
                            // previous language's items.
                            position = position + arrayListCommentary.get(i - 1).getArrayList().size();
                            arrayListCommentary.get(i).setPosition(position);
                        }
                    }
                    position = 0;
                    commentarySectionAdapter = new SimpleSectionedListAdapter(getActivity(), commentaryDownLoadAdapterNew, R.layout.download_list_header, R.id.txtheader);
                    for (int j = 0; j < arrayListCommentary.size(); j++) {
                        commmentarysections.add(new SimpleSectionedListAdapter.Section(arrayListCommentary.get(j).getPosition(), arrayListCommentary.get(j).getLanguage()));
                    }
                    commentarySectionAdapter.setSections(commmentarysections.toArray(new SimpleSectionedListAdapter.Section[0]));
                    lstCommentaryDownload.setAdapter(commentarySectionAdapter);
                    commentaryDownLoadAdapterNew.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }



    /**
     * Loads the Bible list the same way as the other two loaders, filling arraybible,
     * arrayListBible and biblessections and installing the result on lstBibleDownload; it also
     * runs for the first view, from onCreateView.
     */
    class getDownloadsBible extends AsyncTask<String, Void, Void> {
        String result, url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mprogressDialogue = new ProgressDialog(getActivity());
            mprogressDialogue.setMessage("Loading...");
            mprogressDialogue.setCancelable(false);
            mprogressDialogue.setTitle("Please wait.");
            mprogressDialogue.show();

        }

        @Override
        protected Void doInBackground(String... urls) {
            url = "https://resources.example/webservices/" + urls[0];
            try {
                result = Webservices.ApiCallGet(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {
            super.onPostExecute(result1);
            try {
                if (mprogressDialogue != null) {
                    mprogressDialogue.dismiss();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            if (result == null) {
            } else {
                try {
                    // Logs the raw response before parsing.
                    Log.e("", "result" + result);
                    arraybible.clear();
                    arrayListBible.clear();
                    lstBibleDownload.setAdapter(null);
                    biblessections.clear();
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    JSONObject jsonObjectLanguage = jsonObject.getJSONObject("language");
                    Iterator<String> keys = jsonObjectLanguage.keys();
                    keysLang.clear();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        keysLang.add(key);
                    }
                    Collections.reverse(keysLang);
                    for (int i = 0; i < keysLang.size(); i++) {
                        String key = keysLang.get(i);
                        Log.e("", "key" + key);
                        JSONArray jsonArrayLanguage = jsonObjectLanguage.getJSONArray(key);
                        DownloadContainerModal downloadContainerModal = new DownloadContainerModal();
                        ArrayList<DownLoadModal> languageItems = new ArrayList<>();
                        downloadContainerModal.setLanguage(key);
                        for (int j = 0; j < jsonArrayLanguage.length(); j++) {
                            JSONObject jsonObjectLanguage1 = jsonArrayLanguage.getJSONObject(j);
                            DownLoadModal downLoadModal = new DownLoadModal();
                            downLoadModal.setTitle(jsonObjectLanguage1.getString("title"));
                            downLoadModal.setAbbvreviation(jsonObjectLanguage1.getString("abbvreviation"));
                            downLoadModal.setFilename(jsonObjectLanguage1.getString("filename"));
                            downLoadModal.setType(jsonObjectLanguage1.getString("type"));
                            downLoadModal.setLink(jsonObjectLanguage1.getString("link"));
                            downLoadModal.setLanguage(key);
                            DownLoadModal dwnLoadModalBibleTbl = booksDataSource.getBookFromRecords(jsonObjectLanguage1.getString("filename"));
                            if (dwnLoadModalBibleTbl != null) {
                                Log.e("", "found book path" + dwnLoadModalBibleTbl.getSd_card_path());
                                File sdcardPath = new File(dwnLoadModalBibleTbl.getSd_card_path());
                                if (sdcardPath.exists()) {
                                    downLoadModal.setDownload_status(1);
                                    downLoadModal.setSd_card_path(dwnLoadModalBibleTbl.getSd_card_path());
                                } else {
                                    booksDataSource.deleteDownLoadModal(downLoadModal);
                                }
                            }
                            arraybible.add(downLoadModal);
                            languageItems.add(downLoadModal);
                            Log.e("" + downLoadModal.getAbbvreviation(), "set language" + downLoadModal.getLanguage());
                        }
                        downloadContainerModal.setArrayList(languageItems);
                        arrayListBible.add(downloadContainerModal);
                    }

                    for (int i = 0; i < arraybible.size(); i++) {
                        Log.e("", arraybible.get(i).getLanguage() + "and " + arraybible.get(i).getAbbvreviation());
                    }

                    // Reads the first language group, so an empty "language" object throws here;
                    // the generic catch below then leaves the list without an adapter.
                    Log.e("", "arraybooks" + arrayListBible.get(0).getLanguage());
                    bibleDownLoadAdapterNew = new BibleDownloadAdapterNew(getActivity(), arraybible, getResources());
                    // Positions are computed as for books: with groups of 3, 2 and 4 items the
                    // headers land at 0, 3 and 5.
                    for (int i = 0; i < arrayListBible.size(); i++) {
                        if (i == 0) {
                            arrayListBible.get(i).setPosition(i);
                        } else {
                            Log.e("", "position" + position);
                            Log.e("", "arrayListBible.get(i).getArrayList().size()" + arrayListBible.get(i).getArrayList().size());
                            position = position + arrayListBible.get(i - 1).getArrayList().size();
                            arrayListBible.get(i).setPosition(position);
                        }
                    }
                    position = 0;
                    bibleSectionAdapter = new SimpleSectionedListAdapter(getActivity(),
                            bibleDownLoadAdapterNew, R.layout.download_list_header, R.id.txtheader);
                    for (int j = 0; j < arrayListBible.size(); j++) {
                        biblessections.add(new SimpleSectionedListAdapter.Section(arrayListBible.get(j).getPosition(), arrayListBible.get(j).getLanguage()));
                    }
                    // setSections receives the sections in the same order as arrayListBible, which
                    // is the reversed key order.
                    bibleSectionAdapter.setSections(biblessections.toArray(new SimpleSectionedListAdapter.Section[0]));
                    lstBibleDownload.setAdapter(bibleSectionAdapter);
                    bibleDownLoadAdapterNew.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Implemented by the host activity; onAttach requires it, and onButtonPressed is the only
     * caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
