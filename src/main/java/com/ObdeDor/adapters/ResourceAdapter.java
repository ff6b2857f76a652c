/*
 * Binds a list of ResourceAudioData to rows with a checkbox and a title, using the
 * discource_audio_adapter layout. The item's positionArray flag ticks the checkbox, and its
 * relativePositionArray flag shows the title in red bold italic. Checked positions are kept in the
 * static checkedPosition list. A row tap reports the item through ResourceInterface.resourceLink
 * and moves the one highlight from lastPos to that row. Each change is followed by
 * notifyDataSetChanged, so getView redraws every row from the flags.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.ResourceAudioData;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.ResourceInterface;

import java.util.ArrayList;

public class ResourceAdapter extends BaseAdapter {

    TextView LastSelectedView = null;
    int lastPos = -1;


    int selectedPosition;
    Validator mvalidator;
    Context mcontext;

    ResourceInterface resourceInterface;
    boolean checkPostion;
    /**
     * Static, so one list is shared by all instances; positions are stored as decimal strings in
     * the order they were checked.
     */
    public static ArrayList<String> checkedPosition = new ArrayList<>();

    private ArrayList<ResourceAudioData> audioDataList;

    /**
     * The shared list is emptied and both flags are cleared on every item of the caller's list.
     * The Validator instance receives this context for later saveView and getView calls.
     */
    public ResourceAdapter(Context context, ArrayList<ResourceAudioData> audioDataList, ResourceInterface resourceInterface) {

        if (checkedPosition.size() > 0) {

            checkedPosition.clear();
        }

        mcontext = context;
        mvalidator = Validator.getInstance();
        mvalidator.setContext(mcontext);

        this.audioDataList = audioDataList;
        mcontext = context;
        this.resourceInterface = resourceInterface;

        for (int i = 0; i < audioDataList.size(); i++) {
            audioDataList.get(i).setPositionArray(false);
            audioDataList.get(i).setRelativePositionArray(false);
        }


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

    /**
     * Updates the flag without redrawing the rows. Passing true also moves lastPos, so the next
     * tap clears this row's highlight.
     */
    public void setRelativePositionArray(int pos, boolean value) {
        audioDataList.get(pos).setRelativePositionArray(value);
        if (value == true) {
            lastPos = pos;
        }

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discource_audio_adapter, parent, false);
            holder = new ViewHolder();

            holder.textViewTitle = (TextView) convertView.findViewById(R.id.tv_morningdevotional_titles);
            holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_devotional_row);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.btn_morningDevotional_right = (Button) convertView.findViewById(R.id.btn_morningDevotional_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkBox.setTag(position);

        // The listener is removed first because the recycled checkbox still holds the previous
        // position's listener, and setChecked would otherwise change that item's flag.
        holder.checkBox.setOnCheckedChangeListener(null);


        if ((audioDataList.get(position).getPositionArray() == true)) {


            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }


        if ((audioDataList.get(position).getRelativePositionArray() == true)) {
            holder.textViewTitle.setTextColor(Color.RED);
            holder.textViewTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
        } else {
            holder.textViewTitle.setTextColor(Color.BLACK);
            holder.textViewTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }


        // The listener captures this bind's position and calls notifyDataSetChanged after each
        // change, so every row is redrawn from the flags.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {
                    holder.checkBox.setChecked(true);
                    checkedPosition.add(position + "");
                    audioDataList.get(position).setPositionArray(true);


                    notifyDataSetChanged();
                } else {
                    holder.checkBox.setChecked(false);
                    checkedPosition.remove(position + "");
                    audioDataList.get(position).setPositionArray(false);


                    notifyDataSetChanged();
                }

            }
        });
        // The tag holds the same audio string that is shown as the title.
        holder.textViewTitle.setTag(audioDataList.get(position).getAudio());
        holder.textViewTitle.setText(audioDataList.get(position).getAudio());
        // Captured at bind time, so a tap reports the item that was at this position when the row
        // was last drawn.
        final ResourceAudioData mresourceData = getItem(position);
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If resourceLink throws, the flags and lastPos stay as they were, and the
                // exception is only printed. Example: with lastPos 3, tapping row 0 highlights row
                // 0, clears row 3 and sets lastPos to 0. Tapping row 0 again clears its flag.
                try {
                    if (lastPos == -1) {
                        resourceInterface.resourceLink(mresourceData, position, null);
                        audioDataList.get(position).setRelativePositionArray(true);

                        lastPos = position;

                    } else {
                        resourceInterface.resourceLink(mresourceData, position, null);
                        audioDataList.get(position).setRelativePositionArray(true);
                        audioDataList.get(lastPos).setRelativePositionArray(false);

                        lastPos = position;
                    }
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * Stores the view and position on the Validator instance obtained in the constructor, and
     * getView() returns that view.
     */
    protected void saveView(TextView textView, int selectedPosition) {
        mvalidator.setTextView(textView);
        mvalidator.setSelectedPosition(selectedPosition);

    }

    protected TextView getView() {
        return mvalidator.getTextView();
    }

    class ViewHolder {
        TextView textViewTitle;
        Button btn_morningDevotional_right;
        CheckBox checkBox;
        RelativeLayout rl_main;
    }


}
