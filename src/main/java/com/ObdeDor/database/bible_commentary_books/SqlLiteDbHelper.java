/*
 * Copies a bundled SQLite asset into the app's databases directory the first time it is opened. It
 * then serves reads, plus one update, through static methods; each takes an already open
 * SQLiteDatabase and turns cursor rows into model objects. The constructor stores the Context in
 * the static ctx, which CopyDataBaseFromAsset, getDatabasePath and openDataBase read, so an
 * instance must be built before those run. onCreate and onUpgrade do nothing, so every table comes
 * from the copied or external file. Queries are built by string concatenation and rows are read by
 * column index, so each method depends on its table's column order.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.ObdeDor.database.precious_books.PreciousBookModal;
import com.ObdeDor.utils.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;

public class SqlLiteDbHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; since onUpgrade is empty, raising it would change no table.
     */
    private static final int DATABASE_VERSION = 1; // Database Version
    /**
     * Used as both the asset file name and the target file name, whatever dbname the constructor
     * receives.
     */
    private static final String DATABASE_NAME = "KJV.bible"; // Database Name
    private static final String DB_PATH_SUFFIX = "/databases/"; // Database path (with "/" in front and back
    /**
     * Static, so the Context from the most recently built instance is the one every instance and
     * static method uses.
     */
    static Context ctx;

    /**
     * dbname only names the helper's own database; the copy and open methods below always use
     * DATABASE_NAME.
     */
    public SqlLiteDbHelper(Context context, String dbname) {
        super(context, dbname, null, DATABASE_VERSION);
        Log.e("", "DATABASE_NAME" + dbname);
        ctx = context;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Applies only to databases this helper opens through getReadableDatabase or
        // getWritableDatabase; the direct SQLiteDatabase.openDatabase calls in openDataBase and
        // openExternalDataBase do not pass through onOpen.
        db.disableWriteAheadLogging();
    }

    /**
     * Left empty, so a file the helper creates itself gets no tables; the schema comes from the
     * asset copied by CopyDataBaseFromAsset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     */


    public void CopyDataBaseFromAsset() throws IOException {
        // Declared outside the try so the finally block can reach whichever streams were opened
        // when the copy fails partway.
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
        // Open your local db as the input stream
        myInput = ctx.getAssets().open(DATABASE_NAME);
        // Path to the just created empty db
        String outFileName = getDatabasePath();
        // Make sure we have the proper dir created
        File file = new File(ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        // FileOutputStream cannot create a file inside a directory that does not exist, so the
        // databases directory is made first.
        if (!file.exists()) {
            file.mkdirs();
        }

        // Open the empty db as the output stream
        myOutput = new FileOutputStream(outFileName);
        // transfer byte to inputfile to outputfile
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 3000-byte asset is written as
        // chunks of 1024, 1024 and 952 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        // Closed here on success; the finally block also hands both streams to
        // Utilities.closeQuietly, which is the only close they get when an exception skips these
        // lines.
        myOutput.close();
        myInput.close();
        } finally {
            Utilities.closeQuietly(myOutput);
            Utilities.closeQuietly(myInput);
        }
    }

    /**
     * Builds dataDir + "/databases/" + DATABASE_NAME from the static ctx, which the constructor
     * must already have set.
     */
    private static String getDatabasePath() {
        return ctx.getApplicationInfo().dataDir + DB_PATH_SUFFIX+DATABASE_NAME;
    }

    /**
     * Pulbic method to open the database.
     *
     * @return db Database object for reading and handling the data manually
     * @throws SQLException, if opening the database-file fails.
     */
    public SQLiteDatabase openExternalDataBase(String dbpath, Context context)
            throws SQLException {

        // Opens any file path rather than the copied asset. A missing file shows a Toast and
        // returns null, so callers must check for null. Because of the Toast, this must run on a
        // thread with a Looper, usually the main thread.
        File testF = new File(dbpath);
        Log.e("", "Path" + dbpath);
        if (!testF.exists()) {
            Toast.makeText(context, "File Not Found!", Toast.LENGTH_LONG).show();
            return null;
        }

        // The existence check above means this normally opens an existing file;
        // NO_LOCALIZED_COLLATORS opens it without the LOCALIZED collator.
        return SQLiteDatabase.openDatabase(testF.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);

    }

    public SQLiteDatabase openDataBase() throws SQLException {
        File dbFile = ctx.getDatabasePath(DATABASE_NAME);

        // Copies the asset only when no file exists yet, so an existing copy survives later opens,
        // including any ColorCode values written by UpdateColorCodeDetails.
        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();
                System.out.println("Copying sucess from Assets folder");
            } catch (IOException e) {
                // The IOException is wrapped unchecked, so callers see a RuntimeException rather
                // than the declared SQLException.
                throw new RuntimeException("Error creating source database", e);
            }
        }
        Log.e("", "dbFile.getPath()" + dbFile.getPath());
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);


    }

    /**
     * Maps every biblebooks row through cursorToBook. A null database gives an empty list, and so
     * does an empty table, because moveToFirst on no rows leaves isAfterLast true.
     */
    public static ArrayList<BibleBooks> getAllBooks(SQLiteDatabase database) {
        ArrayList<BibleBooks> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT * FROM biblebooks",
                    null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BibleBooks comment = cursorToBook(cursor);
                comments.add(comment);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;
    }

    /**
     * Returns "" when database is null or no row matches. With no match, moveToFirst fails and
     * getString throws; the finally closes the cursor and the catch swallows the exception.
     */
    public static String getBookName(int book_id, SQLiteDatabase database) {
        String bookName = "";
        try {
            Log.e("", "book_id" + book_id);
            if (database != null) {
                Cursor cursor = database.rawQuery("SELECT bookname FROM biblebooks "+"Where bookid = '" + book_id + "'",
                        null);
                try {
                    Log.e("", "cursor" + cursor.getCount());
                    cursor.moveToFirst();

                    bookName = cursor.getString(0);
                } finally {
                    cursor.close();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bookName;
    }

    /**
     * Expects biblebooks column 0 to be bookid and column 1 to be bookname, both read as strings.
     */
    public static BibleBooks cursorToBook(Cursor cursor) {
        BibleBooks comment = new BibleBooks();
        comment.setBookid(cursor.getString(0));
        comment.setBookname(cursor.getString(1));
        return comment;
    }

    /**
     * Returns one BibleBooksDetails per verse of the given book and chapter. getBookName runs once
     * for each row, so a failed name lookup leaves every entry with a "" name.
     */
    public static ArrayList<BibleBooksDetails> getAllVersesDB(int book_id, int chapter, SQLiteDatabase database) {

      ArrayList<BibleBooksDetails> comments = new ArrayList<>();
        if (database != null) {

            Cursor cursor = database.rawQuery("SELECT * FROM Bible " +
                    "Where Book = " + book_id + " AND  Chapter = " + chapter, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BibleBooksDetails comment = cursorToBookDetails(cursor, getBookName(book_id, database), book_id, chapter, database);
                comments.add(comment);
                cursor.moveToNext();
            }
            // Logs the Bible table's column count and names after the rows are read; column
            // metadata stays available once iteration has passed the last row.
            Log.e("cursorcursor : ", cursor.getColumnCount() + "---");
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String name = cursor.getColumnName(i);

                Log.e("cursorcursor : ", name + "---");
            }

            cursor.close();
        }
        return comments;


    }

    /**
     * Sets ColorCode on the Bible row whose PrimIdc equals primidc. It returns true when no row
     * matches, because the count from update is not checked, and also when myDatabase is null. It
     * returns false only when update throws.
     */
    public static boolean UpdateColorCodeDetails(String colorcode, String primidc, SQLiteDatabase myDatabase) {

        try {
            if (myDatabase != null) {

                ContentValues values = new ContentValues();

                values.put("ColorCode", colorcode);
                myDatabase.update("Bible", values, "PrimIdc=" + primidc, null);

            }
        } catch (Exception ex) {
            Log.d("SaveDoctorDetails", ex.toString());
            return false;
        }
        return true;

    }


    /**
     * Builds one LIKE clause per space-separated keyword, joined by AND, so every word must appear
     * somewhere in Scripture. For "love thy", the WHERE clause becomes Scripture LIKE '%love%' AND
     * Scripture LIKE '%thy%'.
     */
    public static ArrayList<BibleBooksDetails> getAllVersesDBSearched(int book_id, String key_word, SQLiteDatabase database) {

        ArrayList<BibleBooksDetails> comments = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT * FROM biblebooks INNER JOIN Bible ON biblebooks.bookid = Bible.Book Where Scripture LIKE ");
        Log.e("", "" + key_word);
        // Splitting on a single space turns two adjacent spaces into an empty token, whose '%%'
        // pattern matches any Scripture.
        String[] keyWords = key_word.split(" ");
        // Escape quotes so each keyword stays inside its LIKE literal
        for (int i = 0; i < keyWords.length; i++) {
            // For example, Lord's becomes Lord''s, which SQLite reads back as one quote inside the
            // literal.
            keyWords[i] = keyWords[i].replace("'", "''");
        }

        // These ifs are separate, but their length tests do not overlap, so at most one of them,
        // or the loop below, appends.
        if (keyWords.length == 1) {
            queryBuilder.append("'%" + keyWords[0] + "%'");
        } if (keyWords.length == 2) {
            queryBuilder.append("'%" + keyWords[0] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[1] + "%'");
        } if (keyWords.length == 3) {
            queryBuilder.append("'%" + keyWords[0] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[1] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[2] + "%'");
        }
        // For four or more words, the loop produces the same shape: each keyword except the last
        // is followed by AND Scripture LIKE.
        if (keyWords.length > 3) {
            for (int i = 0; i < keyWords.length; i++) {
                if (i < keyWords.length - 1) {
                    queryBuilder.append("'%" + keyWords[i] + "%'" + " AND " + "Scripture LIKE ");
                } else {
                    queryBuilder.append("'%" + keyWords[i] + "%'");
                }

            }
        }

        Log.e("", "queryBuilder.toString()" + queryBuilder.toString());
        if (database != null) {
            Cursor cursor = database.rawQuery(queryBuilder.toString(),
                    null);
            // With SELECT * on this join, the biblebooks columns come first and the Bible columns
            // follow; cursorToBookDetailsSearched indexes into that order.
            Log.e("", "Namesss" + cursor.getColumnName(0) + cursor.getColumnName(1) + cursor.getColumnName(2) + cursor.getColumnName(3) + cursor.getColumnName(4));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BibleBooksDetails comment = cursorToBookDetailsSearched(cursor, "Book Name");
                comments.add(comment);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }
    /**
     * Builds the same keyword query as getAllVersesDBSearched, as an else-if chain, and returns at
     * most 50 matching verses.
     */
    public static ArrayList<BibleBooksDetails> getAllVersesDBSearchedHistory(int book_id, String key_word, SQLiteDatabase database) {

        ArrayList<BibleBooksDetails> comments = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("SELECT * FROM biblebooks INNER JOIN Bible ON biblebooks.bookid = Bible.Book Where Scripture LIKE ");
        Log.e("", "" + key_word);
        String[] keyWords = key_word.split(" ");
        // Escape quotes so each keyword stays inside its LIKE literal
        for (int i = 0; i < keyWords.length; i++) {
            keyWords[i] = keyWords[i].replace("'", "''");
        }

        if (keyWords.length == 1) {
            queryBuilder.append("'%" + keyWords[0] + "%'");
        } else if (keyWords.length == 2) {
            queryBuilder.append("'%" + keyWords[0] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[1] + "%'");
        } else if (keyWords.length == 3) {
            queryBuilder.append("'%" + keyWords[0] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[1] + "%'" + " AND " + "Scripture LIKE '%" + keyWords[2] + "%'");
        } else if (keyWords.length > 3) {
            for (int i = 0; i < keyWords.length; i++) {
                if (i < keyWords.length - 1) {
                    queryBuilder.append("'%" + keyWords[i] + "%'" + " AND " + "Scripture LIKE ");
                } else {
                    queryBuilder.append("'%" + keyWords[i] + "%'");
                }

            }
        }

        // LIMIT has to follow the WHERE clause, so it is appended only after every keyword clause.
        queryBuilder.append(" LIMIT 50");
        Log.e("", "queryBuilder.toString()" + queryBuilder.toString());
        if (database != null) {
            Cursor cursor = database.rawQuery(queryBuilder.toString(),
                    null);
            Log.e("", "Namesss" + cursor.getColumnName(0) + cursor.getColumnName(1) + cursor.getColumnName(2) + cursor.getColumnName(3) + cursor.getColumnName(4));
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BibleBooksDetails comment = cursorToBookDetailsSearched(cursor, "Book Name");
                comments.add(comment);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }

    /**
     * Indexes follow the biblebooks-then-Bible join: 0 bookid and 1 bookname, then Bible's columns
     * from 2, with 3, 4 and 5 as chapter, verse and scripture. The heading comes out as bold black
     * text such as Name 3:16, followed by the verse text.
     */
    public static BibleBooksDetails cursorToBookDetailsSearched(Cursor cursor, String book_name) {
        BibleBooksDetails comment = new BibleBooksDetails("");
        comment.setChapter(cursor.getString(3));
        comment.setVerse(cursor.getString(4));
        comment.setScripture(cursor.getString(5));
        comment.setBookname(cursor.getString(1));
        comment.setBookid(cursor.getString(0));

        comment.setComleteString("<font color=black><b>" + comment.getBookname() + " " + comment.getChapter() + ":" + comment.getVerse() + "</b></font> " + comment.getScripture());
        Log.e("ID = " + cursor.getString(0), "Name = " + cursor.getString(1));
        return comment;
    }

    /**
     * Reads a plain Bible row: 0 book, 1 chapter, 2 verse, 3 scripture. The verse number is also
     * the link target, so verse 7 becomes <a href="7">, and the href carries the verse number.
     */
    public static BibleBooksDetails cursorToBookDetails(Cursor cursor, String book_name, int book_id, int chapter, SQLiteDatabase database) {
        BibleBooksDetails comment = new BibleBooksDetails("");
        comment.setChapter(cursor.getString(1));
        comment.setBookid(cursor.getString(0));
        comment.setVerse(cursor.getString(2));
        comment.setScripture(cursor.getString(3));
        comment.setBookname(book_name);

        comment.setComleteString("<a href=\"" + comment.getVerse() + "\"><font size=\"3\" color=\"black\"><u><b>" + comment.getVerse() + "</b></u></font> </a>" + comment.getScripture());
        return comment;
    }

    /**
     * Returns the commentary rows for one chapter, each labelled with the name getBookName returns
     * for book_id.
     */
    public static ArrayList<CommentaryBooksDetails> getAllVersesDBCommntary(int book_id, int chapter, SQLiteDatabase database) {
        ArrayList<CommentaryBooksDetails> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT * FROM commentary "+"Where book = " + book_id + " AND  chapter = " + chapter, null);
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                CommentaryBooksDetails comment = cursorToBookDetailsCommentary(cursor, getBookName(book_id, database));
                comments.add(comment);
                cursor.moveToNext();

            }
            cursor.close();
        }
        return comments;


    }

    /**
     * Reads commentary columns 2, 3 and 5 as chapter, verse and data, and puts the heading in bold
     * red.
     */
    public static CommentaryBooksDetails cursorToBookDetailsCommentary(Cursor cursor, String book_name) {
        CommentaryBooksDetails comment = new CommentaryBooksDetails("");

        comment.setChapter(cursor.getString(2));
        comment.setVerse(cursor.getString(3));
        comment.setData(cursor.getString(5));
        comment.setBookname(book_name);

        comment.setComleteString("<font color=red><b>" + book_name + " " + comment.getChapter() + ":" + comment.getVerse() + "</b></font> " + comment.getData());
        return comment;
    }


    /**
     * Lists journal entries as rowid and title only; content is loaded one row at a time by
     * getContent.
     */
    public static ArrayList<BookBooksModal> getAllBooksChapters(SQLiteDatabase database) {

        ArrayList<BookBooksModal> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT rowid,title FROM journal ", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                BookBooksModal bookbooksmodal = cursorToBookDetails(cursor);
                comments.add(bookbooksmodal);
                cursor.moveToNext();

            }
            cursor.close();
        }
        return comments;


    }

    /**
     * A null database returns "". A row_id that matches nothing makes moveToFirst fail, and
     * getString then throws.
     */
    public static String getContent(SQLiteDatabase database, long row_id) {
        ArrayList<BookBooksModal> comments = new ArrayList<>();
        String getContent="";
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT content FROM journal where rowid = "+row_id, null);
            cursor.moveToFirst();

            getContent = cursor.getString(0);

            cursor.close();
        }
        Log.e("GetCONTENT ", "---------Empty++=="+getContent);
        return getContent;


    }




    /**
     * Matches the rowid,title projection of getAllBooksChapters: rowid is read as a long into _id
     * and title as a string.
     */
    public static BookBooksModal cursorToBookDetails(Cursor cursor) {

        BookBooksModal bookbooksmodal = new BookBooksModal();
        bookbooksmodal.set_id(cursor.getLong(0));
        bookbooksmodal.setTitle(cursor.getString(1));

        return bookbooksmodal;
    }

    /**
     * Chapters come back as strings with duplicates removed by DISTINCT; with no ORDER BY, they
     * arrive in whatever order SQLite returns.
     */
    public static ArrayList<String> getChapter(int book_id, SQLiteDatabase database) {
        ArrayList<String> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT distinct Chapter FROM Bible " +
                    "Where Book = " + book_id, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String bookdetails = cursor.getString(0);
                Log.e("", "bookdetails" + bookdetails);
                comments.add(bookdetails);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }

    /**
     * Same as getChapter, but against the commentary table's lowercase book and chapter columns.
     */
    public static ArrayList<String> getChapterCommentary(int book_id, SQLiteDatabase database) {
        ArrayList<String> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT distinct chapter FROM commentary "+"Where book = " + book_id, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String bookdetails = cursor.getString(0);
                Log.e("", "bookdetails" + bookdetails);
                comments.add(bookdetails);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }

    /**
     * Each VerseList holds one verse number and its text, for the given book and chapter.
     */
    public static ArrayList<VerseList> getVerses(int book_id, int chapter_id, SQLiteDatabase database) {
        ArrayList<VerseList> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT Verse,Scripture FROM Bible " +
                    "Where Book = " + book_id + " AND  Chapter = " + chapter_id, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String chapter = cursor.getString(0);
                VerseList list = new VerseList();
                list.setVerse(cursor.getString(0));
                list.setScripture(cursor.getString(1));
                comments.add(list);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }

    /**
     * Puts commentary fromverse into the verse field and data into the scripture field, so
     * commentary reuses the verse list model.
     */
    public static ArrayList<VerseList> getVersesCommentary(int book_id, int chapter_id, SQLiteDatabase database) {
        ArrayList<VerseList> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT fromverse,data FROM commentary "+"Where book = " + book_id + " AND  chapter = " + chapter_id, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String chapter = cursor.getString(0);
                VerseList list = new VerseList();
                list.setVerse(cursor.getString(0));
                list.setScripture(cursor.getString(1));
                comments.add(list);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }



    /**
     * Loads full journal rows, content included, unlike getAllBooksChapters, which reads only
     * rowid and title.
     */
    public static ArrayList<PreciousBookModal> getAllPreciousBooksChapters(SQLiteDatabase database) {

        ArrayList<PreciousBookModal> comments = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.rawQuery("SELECT * FROM journal ", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PreciousBookModal bookbooksmodal = cursorToPreciousBookDetails(cursor);
                comments.add(bookbooksmodal);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return comments;


    }    public static PreciousBookModal cursorToPreciousBookDetails(Cursor cursor) {

        // Reads six columns by position: 0 as a long row id, then _id, title, date, tags and
        // content as strings, in the journal table's column order under SELECT *.
        PreciousBookModal bookbooksmodal = new PreciousBookModal();
        bookbooksmodal.setRowid(cursor.getLong(0));
        bookbooksmodal.set_id(cursor.getString(1));
        bookbooksmodal.setTitle(cursor.getString(2));
        bookbooksmodal.setDate(cursor.getString(3));
        bookbooksmodal.setTags(cursor.getString(4));
        bookbooksmodal.setContent(cursor.getString(5));
        return bookbooksmodal;
    }


}
