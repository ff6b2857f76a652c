/*
 * Backs a sticky-header list of downloadable items held in a list of DownLoadModal. getView fills
 * each row with a title, an abbreviation and an icon that depends on the item's download status.
 * getHeaderId and getHeaderView group the rows by language. Icon clicks are handled by a listener
 * passed in through setButtonListener and attached to every icon. Each icon's tag holds its row
 * position, so that listener can tell which item was tapped.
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

public class CommentaryDownloadAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Static, so it is shared by all instances; each constructor call replaces it with an inflater
     * from the newest activity.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    /**
     * Static and overwritten by each new adapter, so it always refers to the most recently passed
     * activity.
     */
    public static Activity activity;
    private ArrayList<DownLoadModal> originalData;
    public View.OnClickListener listener;
    /**
     * Scratch holder that getView reassigns on every call; it keeps no state between rows.
     */
    ViewHolder holder = new ViewHolder();

    public CommentaryDownloadAdapter(Activity activity,
                                     ArrayList<DownLoadModal> filteredData, Resources resLocal) {

        CommentaryDownloadAdapter.activity = activity;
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
        // Returns the position itself rather than the model, so callers read items from the list
        // they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives each row its own view type, paired with getItemViewType returning the position, so a
     * recycled view is only handed back to the same position. For example, 5 items give 5 types.
     * An empty list still reports 1, because a list view needs at least one type.
     */
    @Override
    public int getViewTypeCount() {

        if (this.getCount() > 0) {
            return this.getCount();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void setButtonListener(View.OnClickListener toHandle) {
        listener = toHandle;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null) {
            vi = inflater.inflate(R.layout.download_list_item, null);
            holder = new ViewHolder();
            holder.txtAbre = vi.findViewById(R.id.txtAbre);
            holder.txtTitle = vi.findViewById(R.id.txtTitle);
            holder.imgDownload = vi.findViewById(R.id.imgDownload);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Log.e("", "position" + position);

        try {
            // The tag carries the row position, so the shared click listener can look up the
            // tapped item.
            holder.imgDownload.setTag(position);
            holder.txtTitle.setText(originalData.get(position).getTitle());
            holder.txtAbre.setText(originalData.get(position).getAbbvreviation());

            //set the button image depend on the download_status
            if (originalData.get(position).getDownload_status() == 1)
                holder.imgDownload
                        .setImageResource(android.R.drawable.ic_delete);
            else
                holder.imgDownload
                        .setImageResource(R.drawable.download_blu);
            // Just set
            // listener
            if (listener != null) {
                holder.imgDownload.setOnClickListener(listener);
            }

        } catch (Exception e) {
            // Any failure while filling the row, such as a position outside the list, is only
            // printed, and the partly filled row is still returned.
            e.printStackTrace();
        }
        return vi;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the language's first letter, so languages sharing
        // that letter share one header. For example, "English" gives 'E', which is 69. The
        // language needs at least two characters, because subSequence(0, 2) throws otherwise.
        return originalData.get(position).getLanguage().subSequence(0, 2)
                .charAt(0);
    }

    @Override
    public View getHeaderView(final int position, View convertView,
                              ViewGroup parent) {
        HeaderViewHolder holder1;
        if (convertView == null) {
            holder1 = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.download_list_header,
                    parent, false);
            holder1.text = convertView.findViewById(R.id.txtheader);
            convertView.setTag(holder1);
        } else {
            holder1 = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the language
        String headerText = originalData.get(position).getLanguage();
        holder1.text.setText(headerText);
        return convertView;
    }

    /**
     * Caches the header's text view in the header view's tag, so a recycled header skips
     * findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }

    /**
     * Caches the row's three views in the row's tag, so a recycled row skips findViewById.
     */
    public static class ViewHolder {

        public TextView txtTitle;
        public TextView txtAbre;
        public ImageView imgDownload;

    }

}
