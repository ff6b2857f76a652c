/*
 * Shows search hits as a list in which each row reads book name, chapter:verse and verse text,
 * with the words of the current query highlighted. setFilterText stores the query words, and
 * getView marks every case-insensitive match of each word in yellow and bolds the reference
 * prefix. setFilterText must run before the first getView, since getView reads filterArray.length.
 * The Filter swaps the displayed list, originalData, for a published result and keeps the
 * constructor's list in filteredData for restoring. setTextViewHTML routes HTML links to a
 * SpanLinkClickListener along with the row position.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchResultAdapter extends BaseAdapter implements Filterable {
   
    public Activity activity;
    /**
     * The list actually shown: getCount and getView read it, and publishResults replaces it.
     */
    private List<BibleBooksDetails> originalData = null;
    /**
     * Starts as the same list as originalData and is what an empty filter sequence publishes
     * again.
     */
    private List<BibleBooksDetails> filteredData = null;
    private LayoutInflater inflater = null;
    public Resources res;
    CharSequence sequence;
    SpanLinkClickListener listener;
    /**
     * Query words from setFilterText, split on single spaces; null until that method has run.
     */
    String[] filterArray;
    String text = "";
    int StartPos[] = new int[]{};
    int EndPos[] = new int[]{};
    Context context;
    /**
     * Rebuilt as a new empty list on each performFiltering and handed out by filterArray().
     */
    ArrayList<BibleBooksDetails> FilteredArrList;
    ArrayList<FilterInfoModal> arrayListFilter = new ArrayList<FilterInfoModal>();
    
    public SearchResultAdapter(Activity activity, ArrayList<BibleBooksDetails> verses,
                               Resources resLocal,SpanLinkClickListener listener) {
        this.activity = activity;
        this.context = activity;
        this.originalData = verses;
        this.filteredData = verses;
        res = resLocal;
        this.listener=listener;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Counts originalData, so once a filter result is published the row count follows the
     * published list.
     */
    public int getCount() {
        return originalData.size();
    }
    
    /**
     * Returns the position itself, boxed, not the BibleBooksDetails at that position.
     */
    public Object getItem(int position) {
        return position;
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Together with getItemViewType returning the position, every row is its own view type, so a
     * recycled view only comes back for the same position; the floor of 1 covers an empty list,
     * since the type count must be at least one.
     */
    public int getViewTypeCount() {
        return getCount() < 1 ? 1 : getCount();
    }
    
    public int getItemViewType(int position) {
        return position;
    }
    
    public class ViewHolder {
        
        public TextView txtContent;
        
    }
    
    public void setFilterText(String query){
        text=query;
        filterArray = text.split(" ");
        notifyDataSetChanged();
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // This fresh holder is kept only when a new view is inflated; for a recycled view it is
        // replaced by the holder stored in the tag.
        ViewHolder holder = new ViewHolder();
        
        if (convertView == null) {
            view = inflater.inflate(R.layout.search_result_item, null);
            // reference to all the contents
            
            holder.txtContent = (TextView) view.findViewById(R.id.txtContent1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Full row text, such as "Genesis 1:1 In the beginning"; match offsets are taken from this
        // string, and boldbookname below is its prefix up to the verse number.
        String bookname = originalData.get(position).getBookname() + " " + originalData.get(position).getChapter() + ":" + originalData.get(position).getVerse() + " " + originalData.get(position).getScripture();
        String boldbookname = originalData.get(position).getBookname() + " " + originalData.get(position).getChapter() + ":" + originalData.get(position).getVerse();
        Log.e(position + "", "position" + originalData.get(position).getComleteString());
        // This HTML text is shown first and is overwritten by the highlighted plain text whenever
        // filterArray holds any word.
        holder.txtContent.setText(Html.fromHtml(originalData.get(position).getComleteString()));
        
        
        // String.split drops trailing empty strings, so a query made only of spaces, such as " ",
        // gives an empty array and the row keeps the HTML text; an empty query "" gives one empty
        // word and takes this branch.
        if (filterArray.length > 0) {
            
            
            Spannable spannable = new SpannableString(bookname);
            for (int i = 0; i < filterArray.length; i++) {
                
                String value = filterArray[i];
                // an empty word would match at every position forever
                if (value.isEmpty()) {
                    continue;
                }
                int index = 0;
                // Both sides are lowercased with Locale.US, so "GEN" matches "Genesis".
                index = bookname.toLowerCase(Locale.US).indexOf(value.toLowerCase(Locale.US));
                int oldPosition = index;
                // Each pass marks one match and then searches again from one character past its
                // start, so overlapping hits are all found: "aa" in "aaa" marks offsets 0 and 1.
                while (oldPosition >= 0) {
                    System.out.println(oldPosition);
                    if (index != -1) {
                        final int endPos = oldPosition + value.length();
                        
                        spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), oldPosition, endPos,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        final ColorStateList redColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLACK});
                        final TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, redColor, null);
                        // The bold black span over the reference prefix is added on every match,
                        // so the prefix is bold only when at least one word matches.
                        spannable.setSpan(highlightSpan, 0, boldbookname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        oldPosition = oldPosition + 1;
                        
                    }
                    oldPosition = bookname.toLowerCase(Locale.US).indexOf(value.toLowerCase(Locale.US), oldPosition);
                }
            }
            holder.txtContent.setText(spannable);
            
        } else {
            holder.txtContent.setText(Html.fromHtml(originalData.get(position).getComleteString()));
        }
        
        return view;
    }
    
    public Filter getFilter() {
        Filter filter = new Filter() {
            
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence sequence, Filter.FilterResults filterResults) {
                // Replaces the displayed list; getCount and getView follow it after the notify.
                originalData = (ArrayList<BibleBooksDetails>) filterResults.values;
                SearchResultAdapter.this.notifyDataSetChanged();
            }
            
            @Override
            protected FilterResults performFiltering(CharSequence sequence) {
                FilterResults results = new FilterResults();
                FilteredArrList = new ArrayList<BibleBooksDetails>();
                
                // The constructor already sets filteredData, so this only fills it when it was
                // null.
                if (filteredData == null) {
                    filteredData = originalData; // saves the original data in filteredData
                    Log.e("", "" + filteredData + "");
                }
                
        
                // A null or empty sequence publishes the constructor's list again, together with
                // its count.
                if (sequence == null || sequence.length() == 0) {
                    
                    results.count = filteredData.size();
                    results.values = filteredData;
                } else {
                    // Any other sequence publishes FilteredArrList exactly as created above, with
                    // no entries added in this method and no count set.
                    results.values = FilteredArrList;
                
                }
                
                return results;
            }
        };
        
        return filter;
    }
    /**
     * Returns the list from the last performFiltering, or null if no filtering has run yet.
     */
    public ArrayList<BibleBooksDetails> filterArray() {
        return FilteredArrList;
    }
    
    /**
     * Parses html, turns each URLSpan into a click that goes to the listener with this row's
     * position, and shows the result with the link color from R.color.black.
     */
    protected void setTextViewHTML(TextView text, String html,final int position)
    {
        sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for(final URLSpan span : urls) {
            makeLinkClickable(strBuilder, span,position);
        }
        text.setText(strBuilder);
        text.setLinkTextColor(res.getColor(R.color.black));
    }
    
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,final int position)
    {
        // Range and flags are read before removeSpan, because a removed span no longer has a start
        // or end in the builder.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                
                
                Log.e("","span.getUrl"+span.getURL());
                // The listener gets the position captured when the span was built, plus the raw
                // URL string.
                listener.onLinkClick(position,span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // Dropping the URLSpan leaves the ClickableSpan as the only click handler over that range.
        strBuilder.removeSpan(span);
    }
    
}
