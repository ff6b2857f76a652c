/*
 * Shows favorite manna entries as list rows with the month and day text, the scripture and the
 * date added. A row click hands the entry's day and month back to the calling activity as its
 * result and finishes it. The delete icon only reports the row position to the onActionClick
 * listener. The adapter reads the list it was given directly, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.ObdeDor.database.manna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class MannaFavoritesListAdapter extends BaseAdapter {

    onActionClick listener;
    public Activity activity;
    private LayoutInflater inflater = null;
    public Resources res;
    private List<MannaModal> originalData = null;

    public MannaFavoritesListAdapter(Activity a, List<MannaModal> data, Resources resLocal, onActionClick listener) {
        activity = a;
        this.listener = listener;
        // The list is kept by reference, so removing items from it elsewhere changes what getCount
        // and getView see.
        originalData = data;
        res = resLocal;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return originalData.size();
    }

    /**
     * Returns the position itself rather than the MannaModal; callers must index the data list to
     * reach the entry.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {

        public TextView txtMannaDate;
        public TextView txtScripture;
        public TextView txtDateAdded;
        ImageView imgDelete;
        public RelativeLayout linearLayout;

    }

    /**
     * Implemented by the host. On delete, the adapter neither removes the row nor touches the
     * database.
     */
    public interface onActionClick {
        public void onDeleteCLick(int position);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;

        if (convertView == null) {
            vi = inflater.inflate(R.layout.daily_heaven_manna_favorites_list_item, null);
            holder = new ViewHolder();

            // finding views by id
            holder.txtMannaDate = (TextView) vi.findViewById(R.id.txtMannaDate);
            holder.txtScripture = (TextView) vi.findViewById(R.id.txtScripture);
            holder.txtDateAdded = (TextView) vi.findViewById(R.id.txtDateAdded);
            holder.imgDelete = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.linearLayout = (RelativeLayout) vi.findViewById(R.id.row);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // setting the values here
        holder.txtMannaDate.setText(originalData.get(position).getMonthString() + " " + originalData.get(position).getDayString());
        holder.txtScripture.setText(originalData.get(position).getScripture());
        holder.txtDateAdded.setText("Added " + originalData.get(position).getDateAdded());
        // Listeners are set again on every call, because a recycled row would otherwise still
        // report the position of the row it showed before.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Sends day and month as int extras under the keys "day" and "month" with
                // RESULT_OK, for the caller's result handler to read.
                intent.putExtra("day", originalData.get(position).getDay()).putExtra("month", originalData.get(position).getMonth());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the list position, not md_id, so the listener must map it back to an
                // entry through the same list.
                listener.onDeleteCLick(position);
            }
        });

        return vi;
    }

}
