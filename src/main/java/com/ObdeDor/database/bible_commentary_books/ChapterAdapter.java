package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.ArrayList;

/**
 * Chapter number list of SelectBibleBook and SelectCommentaryBook, one row per item in the list's order.
 * BooksAdapter and VerseAdapter show their rows through it, each with its own label.
 */
public class ChapterAdapter extends BaseAdapter {
    public Activity activity;
    public Resources res;
    private ArrayList<?> originalData;
    private LayoutInflater inflater = null;

    public ChapterAdapter(Activity a, ArrayList<?> arrItems, Resources resLocal) {
        /********** Take passed values **********/
        activity = a;
        originalData = arrItems;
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
        return originalData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(R.layout.books_chapter_list_item, null);

            holder = new ViewHolder();
            holder.txtChapter = (TextView) vi.findViewById(R.id.txtChapter);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.txtChapter.setText(label(originalData.get(position)));

        return vi;
    }

    /** The text of an item's row: the chapter number itself. */
    String label(Object item) {
        return (String) item;
    }

    public static class ViewHolder {

        public TextView txtChapter;


    }
}
