/*
 * Binds each saved highlight to a list row showing its HTML verse text, a "book chapter:verse
 * (title)" heading, a formatted timestamp and its stored background colour. Row data comes only
 * from originalData, the list passed in by the owning activity, so clear() and delete() change
 * that caller's list. Tapping the verse text turns it into a Bible history record through
 * BibleBookHistoryDataSource, adds it to BibleHistorySingleTon and finishes the activity with that
 * record as its result. The option icon opens a dialog whose copy, share and delete actions go
 * through copyText, shareText and the database-backed delete.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ObdeDor.R;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.database.ColorDateDBHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeghlitedVersesBibleBooksDetailsAdapter extends BaseAdapter {

    /********* Declare Used Variables *********/
    public Activity activity;
    /**
     * Kept as the same list object the caller passed in, so edits here are seen by the caller.
     */
    private List<HighlitedBookBooksModal> originalData;
    private LayoutInflater inflater = null;
    BibleBookHistoryDataSource bibleBookHistoryDataSource = null;
    public Resources res;
    /**
     * Used by delete(String, String, String, int) to remove a highlight from the database before
     * the row is dropped.
     */
    ColorDateDBHelper mydb ;
    private Context _context=null;
    Context context;
    /**
     * Receives the row position and the link URL when a span built by makeLinkClickable is tapped.
     */
    SpanLinkClickListener listener;
    CharSequence sequence;
    /*************  CustomAdapter Constructor *****************/
    public HeghlitedVersesBibleBooksDetailsAdapter(Activity a, ArrayList<HighlitedBookBooksModal> d,
                                                   Resources resLocal) {

        /********** Take passed values **********/
        activity = a;
        context=a;
        this.originalData = d;

        res = resLocal;

        mydb= new ColorDateDBHelper(activity);
        /***********  Layout inflator to call external xml layout () **********/
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /******** What is the size of Passed Arraylist Size ************/
    public int getCount() {
        return originalData.size();
    }

    /**
     * Returns the position itself, not the modal; row data has to be read from originalData by
     * index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * This empties the activity's list as well; any exception is swallowed, and then no refresh is
     * sent.
     */
    public void clear() {
        try {
            originalData.clear();
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    public void delete(int position) {
        try {
            // Positions at or past the end are ignored; a removal shifts later rows up by one, and
            // notifyDataSetChanged makes the list rebind them.
            if (position < originalData.size()) {
                originalData.remove(position);

                notifyDataSetChanged();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each position gets its own view type, so a recycled convertView only comes from the same
     * position; with 5 rows there are 5 types, and an empty list still reports 1 because a list
     * needs at least one type.
     */
    public int getViewTypeCount() {

        if (getCount() < 1) {
            return 1;
        } else {
            return getCount();
        }

    }

    public int getItemViewType(int position) {
        return position;
    }

    /********* Create a holder Class to contain inflated resources o **************/
    public class ViewHolder {


       public LinearLayout  viewMain;
        public TextView txtContent;
        public TextView txtTitle;
        public TextView txtTime;
        public ImageView ivOption;
    }


    /****** Depends upon data size called for each row , Create each ListView row *****/
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new holder is made on every call, but the one stored in the view tag replaces it when
        // a view is reused.
        ViewHolder holder = new ViewHolder();
        // A data source is opened on the first call; the verse click handler below uses this instance.
        if (bibleBookHistoryDataSource == null) {
            bibleBookHistoryDataSource = new BibleBookHistoryDataSource(context);
            try {
                bibleBookHistoryDataSource.open();
            } catch (SQLException sqlException) {
                // The source stays non-null after a failed open, so later calls do not try to open
                // it again.
                sqlException.printStackTrace();
            }
        }
        View vi = convertView;

        if (convertView == null) {

            /**************** Inflate bible_list_item_highlited.xml file for each row ************/
            vi = inflater.inflate(R.layout.bible_list_item_highlited, null);


            /***** View Holder Object to contain bible_list_item_highlited.xml file elements ******/



            holder.viewMain= vi.findViewById(R.id.viewMain);


            holder.txtContent = (TextView) vi.findViewById(R.id.txtContent1);
            holder.txtTime= (TextView) vi.findViewById(R.id.txtTime);
            holder.txtTitle= (TextView) vi.findViewById(R.id.txtTitle);
            holder.ivOption= (ImageView) vi.findViewById(R.id.ivOption);
            holder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed, so it can still end in the
                    // click that opens the verse.
                    return false;
                }
            });
            // LinkMovementMethod is needed for taps on link spans inside the verse HTML to be
            // delivered.
            holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
            /************  Store holder in the view tag ************/
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();

        }

        holder.txtContent.setText(Html.fromHtml(originalData.get(position).getDetails()));

        // For book "John", chapter "3", number "16" and title "T", this gives the heading "John
        // 3:16 (T)".
        holder.txtTitle.setText(originalData.get(position).getBook_name()+" "+ originalData.get(position).getChapter() + ":" + originalData.get(position).getNumber() + " (" + originalData.get(position).getTitle() + ")");
        Date date=new Date();
        // The pattern gives the full month name, a two-digit day, the year, then 12-hour time with
        // an AM/PM marker.
        SimpleDateFormat sdf=new SimpleDateFormat("MMMM dd, yyyy h:mm aa");
        // getDate must hold epoch milliseconds as a decimal string; anything non-numeric makes
        // Long.parseLong throw NumberFormatException out of getView.
        date.setTime(Long.parseLong(originalData.get(position).getDate()));
        Log.e("CuureTime: ",sdf.format(date));
        holder.txtTime.setText(sdf.format(date));
        // A stored size of 0 is treated as unset, so the layout's own text size stays.
        if (SharedPreferencesHandler.getIntValues(activity,"FontSize")!=0) {
            holder.txtContent.setTextSize(SharedPreferencesHandler.getIntValues(activity, "FontSize"));
        } if (!originalData.get(position).getColor().isEmpty())
        {
            // An empty colour string keeps the layout background; otherwise the string must be a
            // decimal int colour, since Integer.parseInt throws on anything else.
            holder.viewMain.setBackgroundColor(Integer.parseInt(originalData.get(position).getColor()));
        }
        holder.ivOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal's title is passed first and its book name later, so in copyText and
                // shareText the parameter named book_name receives the title and the one named
                // title receives the book name.
                show_pop_up_copy_share_color_Text(originalData.get(position).getTitle(), originalData.get(position).getChapter(), originalData.get(position).getDetails(), originalData.get(position).getNumber(),originalData.get(position).getBook_id(),originalData.get(position).getBook_name(),position);
            }
        });
        holder.txtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // return the selected verse to the calling activity
                BibleHistoryModal bibleHistoryModal;
                // Starts from the last selected history record so fields not set below carry over;
                // book id, chapter and verse must be numeric strings for Integer.parseInt.
                bibleHistoryModal = bibleBookHistoryDataSource.getLastSelctedRecord();
                bibleHistoryModal.setSelected_bookid(Integer.parseInt(originalData.get(position).getBook_id()));
                bibleHistoryModal.setSelected_chapter(Integer.parseInt(originalData.get(position).getChapter()));
                bibleHistoryModal.setSelected_verse(Integer.parseInt(originalData.get(position).getNumber()));
                bibleHistoryModal.setBookName(originalData.get(position).getBook_name());
                bibleHistoryModal.setScripture(originalData.get(position).getDetails());
                bibleBookHistoryDataSource.createBibleHistoryModal(bibleHistoryModal);
                // The in-memory BibleHistorySingleTon list gets the same record that was just
                // written to the database.
                BibleHistorySingleTon.getInstance().arrayList.add(bibleHistoryModal);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", bibleHistoryModal);
                // setResult has to come before finish for the caller to receive the record under
                // the "result" key.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();


            }
        });

        return vi;
    }
    /**
     * Parses the HTML once and swaps each URLSpan for a ClickableSpan tied to pos, so link taps go
     * to listener instead of opening the URL; link text is drawn in the black colour resource.
     */
    protected void setTextViewHTML(TextView text, String html,final int pos)
    {
        sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(URLSpan span : urls)
        {
            makeLinkClickable(strBuilder, span, pos);
        }
        text.setText(strBuilder);
        text.setLinkTextColor(res.getColor(R.color.black));
    }
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,final int pos)
    {
        // Start, end and flags are read before removeSpan because a span that is no longer
        // attached reports -1 for its bounds.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan()
        {
            public void onClick(View view) {
                // hand the link URL to the listener
                Log.e("","span.getUrl"+span.getURL());
                listener.onLinkClick(pos, span.getURL());
            }
        };
        // The clickable span takes the old range and flags; removing the URLSpan afterwards leaves
        // only the listener-driven handler on that text.
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }
    public void show_pop_up_copy_share_color_Text(final String bookName, final String chapter, final String text, final String number, final String book_id, final String book_name, final int position){
        final Dialog dialog1 = new Dialog(activity);

        // requestWindowFeature has to run before setContentView, which Android requires for window
        // features.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog1.setCancelable(true);

        dialog1.setContentView(R.layout.custom_pop_up_copy_share_delete);
        TextView txt_copy = (TextView) dialog1.findViewById(R.id.txtCopy);
        TextView txt_share = (TextView) dialog1.findViewById(R.id.txtShare);
        TextView txt_delete = (TextView) dialog1.findViewById(R.id.txtDelete);
        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(bookName, book_name,chapter, number,text);
                dialog1.dismiss();
            }
        });

        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(bookName, book_name, chapter, number, text);
                dialog1.dismiss();
            }
        });

        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(book_id, chapter, number,position);
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }
    public void copyText(String book_name, String title, String chapter, String number, String verse){
        // Empty verse text only shows a toast and copies nothing.
        if (!verse.isEmpty()) {
            // With title "John", chapter "3", number "16", book_name "T" and verse "v", the clip
            // is "John 3:16 (T) v", the row heading followed by the text.
            String copy_verse = title+  " " +chapter + ":" + number + " (" + book_name + ") " + verse ;
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("key", copy_verse);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(activity, "Verse Copied", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "No text to be copied", Toast.LENGTH_SHORT).show();
        }
    }
    public void shareText(String book_name, String title, String chapter, String number, String verse){
        if (!verse.isEmpty()) {
            // Builds the same text as copyText, then adds a second line that credits the app.
            String share_verse = title+  " " +chapter + ":" + number + " (" + book_name + ") " + verse + "\n" +
                    "Shared from Bible Resources app: https://share.example/app/";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, share_verse);
            // The chooser lets the user pick any app that accepts a plain-text send.
            activity.startActivity(Intent.createChooser(intent, "Share"));
        } else {
            Toast.makeText(activity, "No text to be share", Toast.LENGTH_SHORT).show();
        }
    }
    private void stripUnderlines(TextView textView) {
        // The TextView's text must already be Spannable, or this cast throws ClassCastException.
        Spannable s = (Spannable)textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            // Each link is put back over the same range with the same URL, but with flags 0.
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            // super sets the link colour and the underline, so the underline is turned off after
            // it.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
    private void delete(String book_id, String chapter, String number, int position){

        // The row leaves the screen only when deleteHighlight returns 1; any other result leaves
        // the list unchanged.
        if(mydb.deleteHighlight(book_id,chapter,number) == 1){
            delete(position);
        }
    }
}
