/*
 * Binds AudioResource entries to rows that show a title, a count, an added text and an image
 * loaded with Picasso. A ViewHolder stored as the row's tag caches the four child views. As a
 * result, findViewById runs only when a row is first inflated, and recycled rows reuse the cached
 * references.
 */
package com.ObdeDor.adapters;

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

import com.BrateRo.model.AudioResource;
import com.ObdeDor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AudioResourcesAdapter extends BaseAdapter {
    LayoutInflater inflater = null;
    public Resources res;
    Context mContext;
    /**
     * These are scratch fields rewritten by each getView call, so they hold only the entry and
     * holder of the most recently bound row.
     */
    AudioResource tempValues = null;
    ViewHolder holder;
    int i = 0;
    private Activity activity;
    private ArrayList data;

    public AudioResourcesAdapter(Context mContext, ArrayList d, Resources resLocal) {


        data = d;
        res = resLocal;
        this.mContext = mContext;
    }

    public int getCount() {
        if (data.size() <= 0)
            return data.size();
        return data.size();
    }

    /**
     * Returns the position itself rather than the stored entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.audio_resources_list_item, null);
            holder = new ViewHolder();

            holder.Title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.Count = (TextView) convertView.findViewById(R.id.txtcount);
            holder.Added = (TextView) convertView.findViewById(R.id.txtadded);
            holder.Image = (ImageView) convertView.findViewById(R.id.Image);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // The list is raw, so each element is cast to AudioResource here, and an element of any
        // other type throws ClassCastException.
        if (data.size() > 0) {
            tempValues = null;
            tempValues = (AudioResource)data.get( position );
                holder.Title.setText( tempValues.getFolderDisplayName() );
                holder.Count.setText( tempValues.getCount() );
                holder.Added.setText( tempValues.getAdded() );

            // The placeholder shows while the image loads, and noFade skips the fade-in. Loading
            // into the holder's ImageView lets Picasso cancel a pending request for a recycled row
            // when that row is rebound to another position.
            Picasso.with(mContext)
                    .load(tempValues.getImage())
                    .placeholder( R.drawable.no_image )
                    .noFade()
                    .into(holder.Image);
            Log.e (""+position, "tempValues.getDisplay_name()" + tempValues.getDisplay_name ());
        }

        return convertView;
    }

    public static class ViewHolder {

        public TextView Title;
        public TextView Count;
        public TextView Added;
        public ImageView Image;
    }
}
