/*
 * Shows reading-history entries, one CommentaryHistoryModal per row. Each row's title is built
 * from the book name, chapter, verse and abbreviation. The row body is the stored text, rendered
 * as HTML. Views are cached in a ViewHolder kept in each row's tag and reused when rows are
 * recycled.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.List;

public class CommentaryHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    public Resources res;
    public Activity activity;
    private List<CommentaryHistoryModal> originalData;
    /**
     * Reassigned on every getView call; it only holds the current row's views.
     */
    ViewHolder holder = new ViewHolder();

    public CommentaryHistoryAdapter(Activity activity,
                                    List<CommentaryHistoryModal> filteredData, Resources resLocal) {

        this.activity = activity;
        this.originalData = filteredData;
        this.res = resLocal;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position instead of the entry, so callers read entries from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {

        // An empty list still reports one view type; otherwise each position gets its own type to
        // match getItemViewType.
        if (this.getCount() < 1) {
            return 1;

        } else {
            return this.getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null) {
            vi = inflater.inflate(R.layout.bible_history_item, null);
            holder = new ViewHolder();
            holder.txtTitle = vi.findViewById(R.id.txtTitle);
            holder.txtContent = vi.findViewById(R.id.txtContent);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // The title has the form "book chapter:verse(abbreviation)". For example, book "John",
        // chapter 3, verse 16 and abbreviation "ABC" give "John 3:16(ABC)".
        holder.txtTitle.setText(originalData.get(position).getBookName()+" "
                +originalData.get(position).getSelected_chapter()+":"+
                originalData.get(position).getSelected_verse()+"("+originalData.get(position).getAbre()+")");
        // The stored text is parsed as HTML, so its tags show up as styled text rather than
        // literally.
        holder.txtContent.setText(Html.fromHtml(originalData.get(position)
                .getData()));
        return vi;
    }

    public static class ViewHolder {

        public TextView txtTitle,txtContent;


    }

}
