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

import java.util.List;

/**
 * Lists installed books, showing the title and abbreviation of each DownLoadModal entry.
 */
public class InstalledBibleAdapter extends BaseAdapter{

    /********* Declare Used Variables *********/
    public Activity activity;
    private List<DownLoadModal> originalData;
    private LayoutInflater inflater = null;
    public Resources res;


    /*************  CustomAdapter Constructor *****************/
    public InstalledBibleAdapter(Activity a, List<DownLoadModal> d,
                                 Resources resLocal) {

        /********** Take passed values **********/
        activity = a;
        this.originalData = d;

        res = resLocal;

        /***********  Layout inflator to call external xml layout () **********/
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /******** What is the size of Passed Arraylist Size ************/
    public int getCount() {


        return originalData.size();
    }

    /**
     * Returns the position itself rather than the row object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView needs at least one view type, so an empty list reports 1. Otherwise each row gets
     * its own type, matching getItemViewType.
     */
    public int getViewTypeCount() {

        if(getCount() < 1)
        {
            return 1;
        }
        else
        {
            return getCount();
        }

    }

    /**
     * With the position as the type, a recycled view is only reused for the same row.
     */
    public int getItemViewType(int position) {
        return position;
    }

    /********* Create a holder Class to contain inflated resources o **************/
    public static class ViewHolder{

        public TextView txtTitle;
        public TextView txtAbre;


    }

    /****** Depends upon data size called for each row , Create each ListView row *****/
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        View vi = convertView;

        // Inflates the row once and keeps the holder in the view tag for later reuse.
        if (convertView == null) {

            /**************** Inflate installed_book_item.xml file for each row ************/
            vi = inflater.inflate(R.layout.installed_book_item, null);

             
            /***** View Holder Object to contain installed_book_item.xml file elements ******/
            holder = new ViewHolder();


            holder.txtTitle = (TextView) vi.findViewById(R.id.bookTitle);
            holder.txtAbre = (TextView) vi.findViewById(R.id.bookAbbre);
           
            /************  Store holder in the view tag *************/
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.txtTitle.setText(originalData.get(position).getTitle());
        holder.txtAbre.setText(originalData.get(position).getAbbvreviation());

        return vi;
    }
}
