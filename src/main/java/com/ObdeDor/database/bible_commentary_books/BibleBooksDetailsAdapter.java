/*
 * Shows the verses of one book as a list of HTML rows and keeps each row's highlight color in step
 * with two stores: ColorDateDBHelper records keyed by book id, chapter and verse, and
 * SqlLiteDbHelper rows keyed by a row id column. getView renders a row and syncs its color from or
 * into the highlight store. It then either bolds a search match or turns the row's URL spans into
 * clickable spans that report to SpanLinkClickListener. A long press opens a dialog whose copy,
 * share, color and reset actions update the TextView, both stores and the row model together.
 * getFilter swaps the displayed list, and setFilterText sets the search term that getView
 * highlights.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.database.ColorDateDBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import petrov.kristiyan.colorpicker.ColorPicker;

public class BibleBooksDetailsAdapter extends BaseAdapter implements Filterable {

    public BibleStudiesCommentryActivity activity;

    private  SpanLinkClickListener listener;

    /**
     * The list actually displayed and indexed by position in every method; publishResults replaces
     * it with the filter's result.
     */
    private List<BibleBooksDetails> originalData ;

    /**
     * The list passed at construction, kept so that an empty filter constraint can restore it.
     */
    private List<BibleBooksDetails> filteredData ;

    private CharSequence sequence;

    private LayoutInflater inflater = null;

    public Resources res;

    /**
     * Search term: empty means rows render their full HTML with clickable links, otherwise rows
     * show verse number and scripture with the match highlighted.
     */
    private  String  text = "";

    /**
     * Handed to SqlLiteDbHelper when a color is picked or reset.
     */
    private SQLiteDatabase db = null;

    /**
     * Built fresh on each filtering pass and returned by filterArray.
     */
    ArrayList<BibleBooksDetails> FilteredArrList ;

    private ColorDateDBHelper mydb;
    /**
     * Title written into every highlight record this adapter inserts or updates.
     */
    private String mTitle;


    public BibleBooksDetailsAdapter(BibleStudiesCommentryActivity bibleStudiesCommentryActivity, ArrayList<BibleBooksDetails> bibleBooksDetails, Resources resources, SQLiteDatabase db, SpanLinkClickListener listener,String title)
    {
        /********** Take passed values **********/
        this.activity           = bibleStudiesCommentryActivity;
        this.originalData = bibleBooksDetails;
        // Both fields start as the same list object the caller passed, so the caller's list is
        // what gets displayed and edited.
        this.filteredData = originalData;

        this.res                = resources;
        this.listener   = listener;
        this.db = db;
        mydb = new ColorDateDBHelper(activity);
        mTitle = title;

        /***********  Layout inflator to call external xml layout () **********************/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Counts the displayed list, which the filter may have replaced.
        return originalData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a BibleBooksDetails, so callers must index
        // originalData directly.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per row pairs with getItemViewType returning the position, so ListView
        // only hands a row back its own recycled view; 1 is the floor when the list is empty
        // because ListView needs at least one type.
        if (getCount() > 0)
            return getCount();

           return 1;
    }

    public void setFilterText(String filterText){
        this.text = filterText;
        // Rebinds all rows so getView can switch between search-highlight rendering and link
        // rendering.
        notifyDataSetChanged();

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class ViewHolder {

        public TextView txtContent;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        final ViewHolder holder;
        // The long-press listener is attached only when a view is first inflated; the captured
        // position stays correct because each position has its own view type and so gets back only
        // its own recycled view.
        if(convertView==null){
            vi = inflater.inflate(R.layout.bible_list_item_new, null);
            holder = new ViewHolder();

            holder.txtContent = (TextView) vi.findViewById(R.id.txtContent1);
            final ViewHolder finalHolder = holder;
            holder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    show_pop_up_copy_share_color_Text(finalHolder.txtContent, originalData.get(position).getPrimIdc(),originalData.get(position).getColorCode(),position);
                    // Returning false leaves the long press unconsumed after the dialog has been
                    // opened.
                    return false;
                }
            });
            // Needed so the ClickableSpans built by setTextViewHTML receive taps.
            holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
            vi.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
            vi = convertView;
        }

        if (originalData.get(position).getComleteString() != null) {
            holder.txtContent.setText(Html.fromHtml(originalData.get(position).getComleteString()));

        }

        // Only a non-zero stored FontSize overrides the layout's text size.
        if (SharedPreferencesHandler.getIntValues(activity,"FontSize") != 0) {
            holder.txtContent.setTextSize(SharedPreferencesHandler.getIntValues(activity,"FontSize"));
        }

        // Only sets the selected color; an unselected row keeps its current background, and the
        // color steps below may overwrite it.
        if (originalData.get(position).isSelected() ) {

            holder.txtContent.setBackgroundColor(res.getColor(R.color.bible_row_selector));
        }

        // A non-white color code is the decimal string of an ARGB int written by the color picker,
        // e.g. 0xFFFFFFBF stored as "-65", which parseInt below turns back into the color. Every
        // bind of such a row inserts or refreshes its highlight record with the current time.
        if (!originalData.get(position).getColorCode().equalsIgnoreCase("#FFFFFF") && !originalData.get(position).getColorCode().equalsIgnoreCase("#ffffff")) {

            Cursor res =  mydb.getData(originalData.get(position).getBookid(),originalData.get(position).getChapter(),originalData.get(position).getVerse());
            Date date= new Date();
            if(res.getCount() == 0) {
                mydb.insertHighlight(mTitle.toString(),originalData.get(position).getChapter(),originalData.get(position).getScripture(),originalData.get(position).getVerse(),""+ date.getTime(),originalData.get(position).getColorCode(),originalData.get(position).getBookname(),originalData.get(position).getBookid());
            }
            else {
                mydb.updateHighlight(mTitle,originalData.get(position).getChapter(),originalData.get(position).getScripture(),originalData.get(position).getVerse(),""+ date.getTime(),originalData.get(position).getColorCode(),originalData.get(position).getBookname(),originalData.get(position).getBookid());
            }
            res.close();


            holder.txtContent.setBackgroundColor(Integer.parseInt(originalData.get(position).getColorCode()));
        }
        else {
            // A white row takes its color from an existing highlight record: column 6 is parsed as
            // the color and copied into the model, so later binds take the branch above.
            Cursor res =  mydb.getData(originalData.get(position).getBookid(),originalData.get(position).getChapter(),originalData.get(position).getVerse());

            if (res.getCount() >0){
                res.moveToFirst();
                holder.txtContent.setBackgroundColor(Integer.parseInt(res.getString(6)));
                originalData.get(position).setColorCode(res.getString(6));
            }
            res.close();
        }

        // With a search term, the row shows plain verse number plus scripture instead of the
        // stored HTML, so links are not clickable in this mode.
        if (!text.equals("")) {

            String stringToSearch=text;
            String showVerseText = originalData.get(position).getVerse() + " " + originalData.get(position).getScripture();

            // Matching ignores case using Locale.US. For example, searching "love" in "16 For God
            // so loved" gives start 14 and end 18, and that range gets a bold blue span.
            int startPositionToken = showVerseText.toLowerCase(Locale.US).
                    indexOf(stringToSearch.toLowerCase(Locale.US));

            int endPositionToken = startPositionToken + stringToSearch.length();

            if (startPositionToken != -1) {
                Spannable str = new SpannableString(showVerseText);
                ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}},
                        new int[]{Color.BLUE});
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null,
                        Typeface.BOLD, -1, blueColor,
                        null);
                str.setSpan(highlightSpan, startPositionToken,endPositionToken,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                Html.toHtml(str);
                holder.txtContent.setText(str);

            } else {
                // No match: the same text is shown without a highlight.
                holder.txtContent.setText(Html.fromHtml(showVerseText));
            }
        }
        else {
            // Replaces the plain HTML set earlier with the link-aware version.
            setTextViewHTML(holder.txtContent, originalData.get(position).getComleteString(), position);
        }



        return vi;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) { // Now we have to inform the adapter about the new list filtered


                // Filtering replaces originalData wholesale; the unfiltered list survives in
                // filteredData.
                originalData = (ArrayList<BibleBooksDetails>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {


                FilterResults results = new FilterResults();
                FilteredArrList = new ArrayList<BibleBooksDetails>();

                // Falls back to the displayed list if the backup list is null.
                if (filteredData == null) {
                    filteredData = originalData;
                    Log.e("", "" + String.valueOf(filteredData));
                }

                // A null or empty constraint returns the full list from construction.
                if (constraint == null || constraint.length() == 0) {
                    results.count = filteredData.size();
                    results.values = filteredData;
                } else {


                    results.values = FilteredArrList;
                }

                return results;
            }
        };
    }

    public ArrayList<BibleBooksDetails> filterArray(){

        // Returns the list from the latest filtering pass, or null before any pass has run.
        return  FilteredArrList;

    }


    /**
     * Loads the given HTML into the given TextView and routes its
     * URL spans to the link listener.
     */
    private void setTextViewHTML(TextView textView, String htmlString, int position) {
        // Keeps the parsed text in sequence and copies it into a builder so its spans can be
        // swapped.
        sequence = Html.fromHtml(htmlString);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span,position);
        }
        textView.setText(strBuilder);

        textView.setLinkTextColor(res.getColor(R.color.black));
    }


    /**
     * Keeps the URL span's range and flags, so the clickable span covers exactly the same link
     * text. A click passes the row position and the raw URL to the listener rather than opening
     * the URL.
     */
    private void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span, final int position) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {

                listener.onLinkClick(position, span.getURL());
            }
        };
        // Replace the URL span with the clickable one
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }


    /**
     * colum identifies the row for SqlLiteDbHelper. row is the index into originalData.
     */
    private void showColorPicker(final TextView textView, final String colum, final int row) {
        // Twelve swatches are shown in four columns; choosing one applies it to the row view, the
        // SqlLiteDbHelper row and the highlight store, in that order.
        final ColorPicker colorPicker = new ColorPicker(activity);
        colorPicker.setOnFastChooseColorListener(new ColorPicker.OnFastChooseColorListener() {
            @Override
            public void setOnFastChooseColorListener(int position, int color) {
                textView.setBackgroundColor(color);
                colorPicker.dismissDialog();
                SqlLiteDbHelper.UpdateColorCodeDetails("" + color, colum, db);


                Date currectTime = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Log.e("CuureTime: ", sdf.format(currectTime));

                // Reads the row's previous color, so this check must run before setColorCode
                // below. A colored row already has a highlight record to update, while a white or
                // empty one gets a new record.
                if (!originalData.get(row).getColorCode().equalsIgnoreCase("#ffffff") && !originalData.get(row).getColorCode().isEmpty()) {

                    Log.e("GetRecord : ", "InsertedList--- " + originalData.get(row).getColorCode() + "--" + originalData.get(row).getChapter() + "---"+ originalData.get(row).getVerse() );
                    mydb.updateHighlight(mTitle,originalData.get(row).getChapter(),originalData.get(row).getScripture(),originalData.get(row).getVerse(),""+ currectTime.getTime(),""+color,originalData.get(row).getBookname(),originalData.get(row).getBookid());
                } else {
                    mydb.insertHighlight(mTitle.toString(),originalData.get(row).getChapter(),originalData.get(row).getScripture(),originalData.get(row).getVerse(),""+ currectTime.getTime(),""+color,originalData.get(row).getBookname(),originalData.get(row).getBookid());
                }


                // The model keeps the decimal form so that getView can parseInt it.
                originalData.get(row).setColorCode("" + color);
                originalData.set(row, originalData.get(row));
            }

            @Override
            public void onCancel() {
                colorPicker.dismissDialog();
            }
        });

        ArrayList<String> colorsHex = new ArrayList<>(Arrays.asList((
                        "#fdd4d4"), (
                        "#ffdeeb"), (
                        "#f9a0a0"), (
                        "#ffffbf"), (
                        "#d3f9d8"), (
                        "#aefab8"), (
                        "#ccedff"), (
                        "#a0dbfb"), (
                        "#e5dbff"), (
                        "#c6b1fc"), (
                        "#faddc8"), (
                        "#fac8a4")
                )
        );
        colorPicker.setDefaultColorButton(Color.parseColor("#ffffbf"));
        colorPicker.setColors(colorsHex);
        colorPicker.setColumns(4);
        colorPicker.show();

    }

    /*
    * This method is display details of copy, share and color_picker dialog
    * */
    private void show_pop_up_copy_share_color_Text(final TextView textView, final String idColm, String colorCode, final int row) {

        //create and initialize dialog
        final Dialog dialog = new Dialog(activity);
        //set layout the dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        //set view for the dialog
        dialog.setContentView(R.layout.custom_pop_up_copy_share_color);

        TextView txtCopy = (TextView) dialog.findViewById(R.id.txtCopy);
        TextView txtColorReset = (TextView) dialog.findViewById(R.id.txtColorReset);
        View vReset = (View) dialog.findViewById(R.id.vReset);
        final TextView txtShare = (TextView) dialog.findViewById(R.id.txtShare);
        final TextView txtColor = (TextView) dialog.findViewById(R.id.txtColor);

        // Reset is offered only for rows with a highlight; the comparison ignores case.
        if (colorCode.equalsIgnoreCase("#FFFFFF")) {
            txtColorReset.setVisibility(View.GONE);
            vReset.setVisibility(View.GONE);
        } else {
            txtColorReset.setVisibility(View.VISIBLE);
            vReset.setVisibility(View.VISIBLE);
        }

        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(textView, row);
                dialog.dismiss();
            }
        });

    /*
    * shareText method is called
    * */
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareText(textView, row);
                dialog.dismiss();
            }
        });

        //color_picker click listener
        txtColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(textView, idColm, row);
                dialog.dismiss();
            }
        });

        // Reset deletes the highlight record and writes white to the other store, the view and the
        // model, so getView's white branch finds nothing to restore.
        txtColorReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mydb.deleteHighlight(originalData.get(row).getBookid(),originalData.get(row).getChapter(),originalData.get(row).getVerse());
                SqlLiteDbHelper.UpdateColorCodeDetails("#FFFFFF", idColm, db);
                textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                originalData.get(row).setColorCode("#FFFFFF");
                originalData.set(row, originalData.get(row));
            }
        });


        //show the views
        dialog.show();
    }


    /**
     * Draws links as usual except without the underline.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    private void copyText(TextView textView, int row) {
        // The clipboard text is book name, chapter, a colon and the row text, e.g. "John3:16 For
        // God..."; an empty row only shows a toast.
        String getCopiedTxt = textView.getText().toString();

        if (!getCopiedTxt.isEmpty()) {
            String bookMarkNmae=originalData.get(row).getBookname();
            String book = bookMarkNmae+originalData.get(row).getChapter();
            ClipboardManager cpm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cpm.setPrimaryClip(ClipData.newPlainText("key", book+":"+getCopiedTxt));
            Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show();
        } else {
        Toast.makeText(activity, "No text to be copied", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the same book-and-chapter prefix as copyText, appends a fixed attribution line and
     * opens a chooser for plain-text share targets.
     */
    private void shareText(TextView textView, int row) {
        String spannedStringToShare = textView.getText().toString();
        if (!spannedStringToShare.isEmpty()) {

            String bookMarkNmae = originalData.get(row).getBookname();
            String book = bookMarkNmae + originalData.get(row).getChapter();
            String shareStr = book + ":" + spannedStringToShare + "\nShared from Bible Resources app: https://app-site.example/share/";
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, shareStr);
            activity.startActivity(Intent.createChooser(intent, "Share"));

        } else {
            Toast.makeText(activity, "No text to be share", Toast.LENGTH_SHORT).show();
        }
    }


    // Replaces the URL spans of the TextView with ones drawn without underline
    private void stripUnderlines(TextView textView) {
        // The text must already be a Spannable or this cast throws ClassCastException; each
        // replacement span keeps its range but gets flags 0.
        Spannable s = (Spannable) textView.getText();
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }
}
