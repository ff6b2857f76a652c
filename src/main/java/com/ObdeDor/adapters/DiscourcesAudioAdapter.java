/*
 * Lists discourse audio folders by their folder text and passes a tapped entry and its position to
 * the audio callback, with null as the third argument. It uses the same row layout as the
 * discourse folder lists and inflates it only when no recycled row is offered.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.DiscorsesAudioData;
import com.ObdeDor.R;
import com.ObdeDor.interfaces.DiscourcesAudioInterface;

import java.util.ArrayList;

public class DiscourcesAudioAdapter extends BaseAdapter {
    Context mcontext;
    DiscourcesAudioInterface discourcesinterface;
    private ArrayList<DiscorsesAudioData> discourcesList;

    public DiscourcesAudioAdapter(Context mcontext, ArrayList<DiscorsesAudioData> discourcesFolderList, DiscourcesAudioInterface discourcesinterface) {
        this.discourcesList = discourcesFolderList;
        this.mcontext = mcontext;
        this.discourcesinterface = discourcesinterface;
    }

    @Override
    public int getCount() {
        return discourcesList.size();
    }

    @Override
    public DiscorsesAudioData getItem(int position) {
        return discourcesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0, so rows are told apart by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview,
                        ViewGroup parent) {
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater
                    .inflate(R.layout.discources_adapter,null);
        }
        // The views are looked up on every bind because no holder is cached in the row's tag.
        TextView tv_morningdevotional_titles = (TextView) convertview
                .findViewById(R.id.tv_morningdevotional_titles);
        RelativeLayout rl_devotional_row = (RelativeLayout) convertview
                .findViewById(R.id.rl_devotional_row);
        tv_morningdevotional_titles.setText(discourcesList.get(position)
                .getFolder());
        final DiscorsesAudioData mdiscourceData = getItem(position);
        // Replacing the listener on each bind stops a recycled row from reporting the entry it
        // showed before it was scrolled out.
        rl_devotional_row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                discourcesinterface.discourcesAudioData(mdiscourceData,
                        position, null);
            }
        });

        return convertview;
    }
}
