/*
 * Feeds a list view with one row per folder entry, showing the entry's folder text and passing a
 * tapped entry to the supplied callback. The list is held by reference, so changes the caller
 * makes to it appear after notifyDataSetChanged. getView reuses a recycled row when one is offered
 * and inflates a new one only otherwise.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.DiscorsesData;
import com.ObdeDor.R;
import com.ObdeDor.interfaces.DiscourcesInterface;

import java.util.ArrayList;

public class AudioFolderAdapter extends BaseAdapter {
    Context mcontext;
    DiscourcesInterface discourcesinterface;
    private ArrayList<DiscorsesData> discourcesList;

    public AudioFolderAdapter(Context mcontext, ArrayList<DiscorsesData> discourcesFolderList, DiscourcesInterface discourcesinterface) {
        this.discourcesList = discourcesFolderList;
        this.mcontext = mcontext;
        this.discourcesinterface = discourcesinterface;
    }

    @Override
    public int getCount() {
        return discourcesList.size();
    }

    @Override
    public DiscorsesData getItem(int position) {
        return discourcesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for each row, so rows are identified to the callback by position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.audio_adapter, null);
        }
        TextView tv_morningdevotional_titles = (TextView) convertview.findViewById(R.id.tv_morningdevotional_titles);
        RelativeLayout rl_devotional_row = (RelativeLayout) convertview.findViewById(R.id.rl_devotional_row);
        tv_morningdevotional_titles.setText(discourcesList.get(position).getFolder());
        final DiscorsesData mdiscourceData = getItem(position);
        // A new listener is attached on every bind so that a recycled row reports the entry and
        // position it now shows, not the ones it showed before.
        rl_devotional_row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discourcesinterface.discourcesData(mdiscourceData, position);
            }
        });

        return convertview;
    }
}
