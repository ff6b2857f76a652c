/*
 * Feeds a list view with one row per BookBooksModal, showing each title parsed as HTML in a single
 * TextView. The constructor stores the same list as both originalData and filteredData. getCount
 * and getView read originalData, and the filter's publishResults replaces originalData with the
 * result of performFiltering, then calls notifyDataSetChanged so the list redraws. An empty or
 * null constraint brings back the list held in filteredData; any other constraint publishes
 * FilteredArrList, which each filtering pass creates anew and filterArray exposes.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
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

public class BooksBooksChapterAdapter extends BaseAdapter implements Filterable {
    public Activity activity;
    public Resources res;
    /**
     * Replaced by a new empty list at the start of every performFiltering call, so filterArray
     * returns the list from the latest pass, or null before any filtering has run.
     */
    ArrayList<BookBooksModal> FilteredArrList;
    private List<BookBooksModal> originalData;
    /**
     * Keeps the constructor's list so that a cleared constraint can restore it after
     * publishResults has swapped originalData.
     */
    private List<BookBooksModal> filteredData;
    private LayoutInflater inflater = null;

    public BooksBooksChapterAdapter(Activity a, ArrayList<BookBooksModal> arrHomeItems, Resources resLocal) {
        /********** Take passed values **********/
        activity = a;
        originalData = arrHomeItems;
        filteredData = arrHomeItems;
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
        // Returns the position itself, not the model, so callers must look up the row's data by
        // that index themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Each position is its own view type (see getItemViewType), so the count must cover every
        // position. An empty list still reports 1 type.
        if (getCount() < 1) {
            return 1;
        } else {
            return getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With one type per position, a recycled view is handed back only for the same position;
        // for example, row 3's view is never reused for row 4.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View vi = convertView;
        // The TextView is found once and cached in the tag; a recycled view already carries its
        // holder.
        if (vi == null) {
            vi = inflater.inflate(R.layout.books_chapter_list_item, null);

            holder.txtChapter = (TextView) vi.findViewById(R.id.txtChapter);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The title is parsed as HTML, so tags in it render as formatting rather than as literal
        // text.
        holder.txtChapter.setText(Html.fromHtml(originalData.get(position).getTitle()));

        return vi;
    }

    public static class ViewHolder {

        public TextView txtChapter;


    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          Filter.FilterResults results) {
                // Runs on the UI thread after performFiltering. The cast holds while both branches
                // store an ArrayList of BookBooksModal.
                originalData = (ArrayList<BookBooksModal>) results.values;
                notifyDataSetChanged();

            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                FilteredArrList = new ArrayList<BookBooksModal>();

                // Reached only if the constructor received null; it then falls back to whatever
                // originalData holds at this moment.
                if (filteredData == null) {
                    filteredData = originalData;
                    Log.e("", "" + String.valueOf(filteredData));
                }

                if (constraint == null || constraint.length() == 0) {

                    results.count = filteredData.size();
                    results.values = filteredData;
                } else {

                    // count is not set on this branch, so it keeps the FilterResults default of 0.
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    public ArrayList<BookBooksModal> filterArray() {
        return FilteredArrList;
    }
}
