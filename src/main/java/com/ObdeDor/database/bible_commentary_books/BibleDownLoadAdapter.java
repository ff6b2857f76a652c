/*
 * Lists downloadable resources under sticky language headers for a StickyListHeaders list. Each
 * row shows a title, an abbreviation and an icon chosen by download status. The icon is tagged
 * with its row position, so one shared click listener set through setButtonListener can tell which
 * row was tapped. Headers group consecutive rows that share a language hash.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BibleDownLoadAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Static, so each new adapter replaces the activity and the inflater seen by every instance.
     */
    public static Activity activity;

    public Resources res;

    private ArrayList<DownLoadModal> originalData;

    private static LayoutInflater inflater = null;

    public View.OnClickListener listener ;

    /**
     * A single holder field shared by all calls and reassigned on every getView.
     */
    ViewHolder holder = new ViewHolder();

    public BibleDownLoadAdapter(Activity mainActivity, ArrayList<DownLoadModal> dataTemp, Resources resLocal) {

        /********** Take passed values **********/
        this.activity = mainActivity;
        this.originalData = dataTemp;
        res = resLocal;

        /*****************  Layout inflater for the list rows and headers ***********/
        this.inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
    public int getViewTypeCount() {

        // One view type per row, matching getItemViewType returning the position; 1 when the list
        // is empty, since ListView needs at least one type.
        if (getCount() > 0) {
            return getCount();
        } else
            return 1;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtAbre;
        public TextView txtTitle;
        public ImageView imgDownload;
    }


    /**
     * Rows bound while this is still null get no click listener from getView, so set it before the
     * list is shown.
     */
    public void setButtonListener(android.view.View.OnClickListener onClickListener) {
        listener = onClickListener;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {

            /****** Inflate download_list_item.xml file for each row *******/
            vi = inflater.inflate(R.layout.download_list_item, null);

            /**********   View Holder Object to contain download_list_item.xml file elements  **********/
            holder = new ViewHolder();
            holder.txtAbre = (TextView) vi.findViewById(R.id.txtAbre);
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.imgDownload = (ImageView) vi.findViewById(R.id.imgDownload);


            /************  Set holder with LayoutInflater ************/
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Log.e("", "position" + position);
        try {

            // Stores the position so a click handler can map the icon back to its row in
            // originalData.
            holder.imgDownload.setTag(position);

            holder.txtTitle.setText(originalData.get(position).getTitle());
            holder.txtAbre.setText(originalData.get(position).getAbbvreviation());


            // Status 1 shows the trash icon; any other value shows the download icon.
            if (originalData.get(position).getDownload_status() == 1) {

                holder.imgDownload.setImageResource(R.drawable.trash_icon);

            } else {
                holder.imgDownload.setImageResource(R.drawable.download);
            }


            // A null listener leaves any listener already on a recycled icon in place.
            if (listener != null) {
                holder.imgDownload.setOnClickListener(listener);
            }


        } catch (Exception e) {

            // Any exception while binding is printed, and the partly bound row is still returned.
            e.printStackTrace();
        }

        return vi;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the view to it.
            convertView = inflater.inflate(R.layout.download_list_header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.txtheader);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        //set header text as the item's language
        String headerText = originalData.get(position).getLanguage();

        holder.text.setText(headerText);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the hash code of the language, so rows of the same language share an
        // id. Only consecutive rows with the same id are grouped under one header.
        return originalData.get(position).getLanguage().hashCode();
    }

    class HeaderViewHolder {
        TextView text;
    }

}
