/*
 * Shows history records as list rows, writing each record's chapter string into a title TextView
 * inflated from a row layout. Rows read the constructor's list directly by position. There is no
 * filtering and no way to replace that list after construction. activity and inflater are static,
 * so each new adapter replaces the values that earlier instances use.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.List;

public class BooksBooksHistoryAdpater extends BaseAdapter {

    public static Activity activity;
    public Resources res;
    private List<BooksBooksHistoryModal> originalData;
    private static LayoutInflater inflater = null;

    public BooksBooksHistoryAdpater(Activity a, List<BooksBooksHistoryModal> arrHomeItems, Resources resLocal) {
        /********** Take passed values **********/
        activity = a;
        originalData = arrHomeItems;

        res = resLocal;

        /***********  Layout inflator to call external xml layout () ***********/
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the record; callers index into their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share view type 0, so any count of at least 1 is enough here. An empty
        // list reports 1 because the list view requires at least one type.
        if (getCount() < 1) {
            return 1;
        } else {
            return getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a single type, any recycled row view can be reused for any position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BooksBooksHistoryAdpater.ViewHolder holder = new BooksBooksHistoryAdpater.ViewHolder();
        View vi = convertView;
        // The row's views are looked up once and kept in the tag; a recycled view reuses its
        // stored holder.
        if (vi == null) {
            vi = inflater.inflate(R.layout.bible_history_item, null);

            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtContent = (TextView) vi.findViewById(R.id.txtContent);
            vi.setTag(holder);
        } else {
            holder = (BooksBooksHistoryAdpater.ViewHolder) vi.getTag();
        }
        // The record's chapter field, not its book name, supplies the title text.
        holder.txtTitle.setText(originalData.get(position).getChapte());

        return vi;
    }

    public static class ViewHolder {

        public TextView txtTitle;
        public TextView txtContent;
        public RelativeLayout linearLayout;
        public ImageView imgDelete;

    }

}
