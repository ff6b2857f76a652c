/*
 * Binds a list of ResourceAudioData to rows that show a checkbox and a title. The item's
 * positionArray flag ticks the checkbox, and its relativePositionArray flag makes the title red
 * and bold italic. Checked positions go into the static checkedPosition list. A row tap calls
 * ResourceInterface.resourceLink and moves the single highlight from lastPos to the tapped row.
 * After every change, notifyDataSetChanged redraws the rows from those flags.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.ResourceAudioData;
import com.ObdeDor.R;
import com.ObdeDor.interfaces.ResourceInterface;

import java.util.ArrayList;

public class RecentAdapter extends BaseAdapter {
    /**
     * Static, so it is shared by every instance; it holds positions as decimal strings, and each
     * new adapter empties it.
     */
    public static ArrayList<String> checkedPosition = new ArrayList<>();
    int lastPos = -1;

    boolean checkPostion;
    Context mcontext;
    ResourceInterface mResourceInterface;
    private ArrayList<ResourceAudioData> audioDataList;
    ArrayList<String> audioFiles;

    /**
     * This changes the items passed in by clearing both flags on each of them, so no row starts
     * ticked or highlighted. The audioFiles list is only stored.
     */
    public RecentAdapter(Context context, ArrayList<String> audioFiles, ArrayList<ResourceAudioData> audioDataList, ResourceInterface resourceInterface) {
        this.audioDataList = audioDataList;
        if (checkedPosition.size() > 0) {
            checkedPosition.clear();
        }
        if (audioDataList.size() > 0) {
            for (int i = 0; i < audioDataList.size(); i++) {
                audioDataList.get(i).setPositionArray(false);
                audioDataList.get(i).setRelativePositionArray(false);
            }

        }


        this.audioFiles = audioFiles;
        mcontext = context;
        mResourceInterface = resourceInterface;
    }

    @Override
    public int getCount() {
        return audioDataList.size();
    }

    @Override
    public ResourceAudioData getItem(int i) {
        return audioDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorite_adapter, parent, false);
            h = new ViewHolder();

            h.textViewTitle = (TextView) convertView.findViewById(R.id.tv_morningdevotional_titles);
            h.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_devotional_row);


            h.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        h.checkBox.setTag(position);

        // The recycled checkbox still carries the previous position's listener, so it is removed
        // before setChecked. Otherwise the new state would flip another item's flag.
        h.checkBox.setOnCheckedChangeListener(null);


        if ((audioDataList.get(position).getPositionArray() == true)) {

            h.checkBox.setChecked(true);
        } else {
            h.checkBox.setChecked(false);
        }

        // The font style is reset in both branches; otherwise a recycled row would keep the bold
        // italic style of the item it showed before.
        if ((audioDataList.get(position).getRelativePositionArray() == true)) {
            h.textViewTitle.setTextColor(Color.RED);
            h.textViewTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        } else {
            h.textViewTitle.setTextColor(Color.BLACK);
            h.textViewTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }


        // The listener only fires on a real change, so each check adds one position string and
        // each uncheck removes the first equal entry.
        h.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {
                    h.checkBox.setChecked(true);
                    checkedPosition.add(position + "");
                    audioDataList.get(position).setPositionArray(true);


                    notifyDataSetChanged();
                } else {
                    h.checkBox.setChecked(false);
                    checkedPosition.remove(position + "");
                    audioDataList.get(position).setPositionArray(false);


                    notifyDataSetChanged();
                }

            }
        });
        // If reading the title fails, the exception is only printed, and a recycled row keeps the
        // text of the item it showed before.
        try {
            h.textViewTitle.setText(audioDataList.get(position).getAudio());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        h.rl_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: with lastPos 1, tapping row 4 highlights row 4, clears row 1 and sets
                // lastPos to 4. Tapping the highlighted row again ends with its flag false,
                // because the clear comes after the set.
                if (lastPos == -1) {
                    mResourceInterface.resourceLink(audioDataList.get(position), position, null);
                    audioDataList.get(position).setRelativePositionArray(true);

                    lastPos = position;

                } else {
                    mResourceInterface.resourceLink(audioDataList.get(position), position, null);
                    audioDataList.get(position).setRelativePositionArray(true);
                    audioDataList.get(lastPos).setRelativePositionArray(false);

                    lastPos = position;
                }
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    /**
     * Changes the flag without redrawing, so the caller must call notifyDataSetChanged. Only true
     * moves lastPos, so after clearing a row with false, lastPos still points at it.
     */
    public void setRelativePositionArray(int pos, boolean value) {
        audioDataList.get(pos).setRelativePositionArray(value);
        if (value == true) {
            lastPos = pos;
        }

    }

    class ViewHolder {

        CheckBox checkBox;
        TextView textViewTitle;
        RelativeLayout rl_main;

    }
}
