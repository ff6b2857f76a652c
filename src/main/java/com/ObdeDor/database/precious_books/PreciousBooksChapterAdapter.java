/*
 * Lists precious-book chapters by their HTML-formatted titles and supports filtering through
 * getFilter. getCount and getView read originalData, which the filter replaces when it publishes.
 * filteredData keeps the list passed to the constructor so that an empty query can restore it.
 * Each position has its own view type, so a row view is recycled only for the same position.
 */
package com.ObdeDor.database.precious_books;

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
import com.ObdeDor.database.bible_commentary_books.BooksBooksChapterAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreciousBooksChapterAdapter extends BaseAdapter implements Filterable {

    /**
     * Static, so constructing another adapter replaces the activity and inflater used by every
     * instance.
     */
    public static Activity activity;
    private static LayoutInflater inflater = null;
    public Resources res;
    private List<PreciousBookModal> originalData = null;
    /**
     * Created anew on each filtering pass. filterArray returns the list from the latest pass, or
     * null before any pass has run.
     */
    ArrayList<PreciousBookModal> FilteredArrList;
    /**
     * Keeps the constructor's full list. publishResults does not change it and only swaps
     * originalData.
     */
    private List<PreciousBookModal> filteredData = null;

    public PreciousBooksChapterAdapter(Activity a, ArrayList<PreciousBookModal> data, Resources resLocal) {
        activity = a;
        this.originalData = data;
        this.filteredData = data;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return originalData.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Pairs with getItemViewType returning the position: 5 chapters give 5 types. With 0
        // chapters it still returns 1, because ListView rejects a count below 1.
        return getCount() < 1 ? 1 : getCount();
    }

    public static class ViewHolder {

        public TextView txtChapter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // Row tags are set and read as BooksBooksChapterAdapter.ViewHolder, so both branches must
        // use that same type for the cast to hold.
        final BooksBooksChapterAdapter.ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.precious_books_chapter_list_item, null);
            holder = new BooksBooksChapterAdapter.ViewHolder();

            // finding views by id
            holder.txtChapter = (TextView) vi.findViewById(R.id.txtChapter);
            vi.setTag(holder);
        } else {
            holder = (BooksBooksChapterAdapter.ViewHolder) vi.getTag();
        }

        // setting the values here
        holder.txtChapter.setText(Html.fromHtml(originalData.get(position).getTitle()));

        return vi;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            //Invoked in a UI thread to publish the filtering results in the user interface.
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                originalData = (ArrayList<PreciousBookModal>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            //Invoked in a worker thread to filter the data according to the constraint.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                FilteredArrList = new ArrayList<>();

                // This is null only when the constructor received a null list; the fallback then
                // takes whatever originalData currently holds.
                if(filteredData == null) {
                    filteredData = originalData;
                    Log.e("", filteredData + "");
                }

                // A null or empty query publishes the full constructor list, so clearing the
                // search brings every chapter back.
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = filteredData.size();
                    results.values = filteredData;
                } else {
                    // set the Filtered result to return
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    /**
     * Returns the same list object that the filter published for a non-empty query.
     */
    public ArrayList<PreciousBookModal> filterArray() {
        return FilteredArrList;
    }
}
