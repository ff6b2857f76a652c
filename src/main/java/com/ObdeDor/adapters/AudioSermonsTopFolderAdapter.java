/*
 * Lists top-level audio sermon folders. Each row shows a display name and a subtitle built from
 * the entry's count and added text, and a tap passes the entry and its position to the supplied
 * callback. A recycled row is reused when the list view offers one; otherwise the shared folder
 * row layout is inflated.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.AudioSermonsTopFolderModel;
import com.ObdeDor.R;
import com.ObdeDor.interfaces.AudioSermonsTopFolderInterface;

import java.util.ArrayList;

public class AudioSermonsTopFolderAdapter extends BaseAdapter {
    Context mcontext;
    AudioSermonsTopFolderInterface sermonsInterface;
    private ArrayList<AudioSermonsTopFolderModel> discourcesList;

    public AudioSermonsTopFolderAdapter(Context mcontext, ArrayList<AudioSermonsTopFolderModel> discourcesFolderList, AudioSermonsTopFolderInterface sermonsInterface) {
        this.discourcesList = discourcesFolderList;
        this.mcontext = mcontext;
        this.sermonsInterface = sermonsInterface;
    }

    @Override
    public int getCount() {
        return discourcesList.size();
    }

    @Override
    public AudioSermonsTopFolderModel getItem(int position) {
        return discourcesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0, so the callback receives the position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.discources_adapter, null);
        }
        TextView tv_morningdevotional_titles = (TextView) convertview.findViewById(R.id.tv_morningdevotional_titles);
        TextView tv_morningdevotional_subtitle = (TextView) convertview.findViewById(R.id.tv_morningdevotional_subtitle);
        // The subtitle is made visible on every bind, so rows from this adapter always show it
        // whatever the layout's default visibility is.
        tv_morningdevotional_subtitle.setVisibility(View.VISIBLE);
        RelativeLayout rl_devotional_row = (RelativeLayout) convertview.findViewById(R.id.rl_devotional_row);
        tv_morningdevotional_titles.setText(discourcesList.get(position).getDisplay_folder_name());




        // The count and added text are joined by a space and parsed as HTML, so markup inside
        // either value is rendered rather than shown literally. For example, a count of 12 and
        // added text of new give the subtitle 12 new.
        tv_morningdevotional_subtitle.setText(Html.fromHtml(  discourcesList.get (position) .getcount() + " " + discourcesList.get(position).getadded()));


        final AudioSermonsTopFolderModel mdiscourceData = getItem(position);
        rl_devotional_row.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sermonsInterface.AudioSermonsTopFolderInterface(mdiscourceData, position);
            }
        });

        return convertview;
    }
}
