/*
 * Shows precious-promise history entries with a plain title and HTML-rendered content, using the
 * bible_history_item layout. Rows have no click handling here. The adapter only reads the list it
 * was given, so changes to that list appear after notifyDataSetChanged.
 */
package com.ObdeDor.database.precious_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ObdeDor.R;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryAdpater;

import java.util.List;

public class PreciousHistoryAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the activity and inflater shared by every instance.
     */
    public static Activity activity;
    private static LayoutInflater inflater = null;
    public Resources res;
    private List<PreciousBookModal> originalData = null;

    public PreciousHistoryAdapter(Activity a, List<PreciousBookModal> data, Resources resLocal) {
        activity = a;
        this.originalData = data;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the entry; index the data list to reach the
        // PreciousBookModal.
        return i;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one view type, so the count stays valid as the list changes.
        return 1;
    }

    public static class ViewHolder {

        public static TextView txtTitle;
        public static TextView txtContent;

        public static LinearLayout linearLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // Rows carry a BooksBooksHistoryAdpater.ViewHolder in their tag, and the cast in the
        // recycle branch relies on every row being built by this method.
        final BooksBooksHistoryAdpater.ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.bible_history_item, null);
            holder = new BooksBooksHistoryAdpater.ViewHolder();

            // finding views by id
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtContent = (TextView) vi.findViewById(R.id.txtContent);
            holder.linearLayout = (RelativeLayout) vi.findViewById(R.id.row);
            vi.setTag(holder);
        } else {
            holder = (BooksBooksHistoryAdpater.ViewHolder) vi.getTag();
        }

        // setting the values here
        holder.txtTitle.setText(originalData.get(position).getTitle());
        // Content goes through setTextViewHTML so its markup renders as styled text, while the
        // title is set as plain text.
        setTextViewHTML(holder.txtContent, originalData.get(position).getContent());

        return vi;
    }

    /**
     * Converts the HTML with Html.fromHtml and sets a spannable copy on the TextView, keeping
     * styling and link spans.
     */
    protected void setTextViewHTML(TextView text, String html) {

        CharSequence sequence = Html.fromHtml(html);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        text.setText(strBuilder);

    }
}
