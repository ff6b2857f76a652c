/*
 * Binds a list of NewDiscourcesData to rows that show a checkbox, a title and a subtitle. Two
 * flags on each item drive the row: positionArray ticks the checkbox and relativePositionArray
 * paints the title in the highlight colour. Checking a box records its position in the static
 * newcheckCheckedPosition list. Tapping a row reports the item to NewDiscourceInterface and moves
 * the highlight from lastPos to that row. Every flag change ends with notifyDataSetChanged, so
 * getView redraws each row from the flags.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.NewDiscourcesData;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.NewDiscourceInterface;

import java.util.ArrayList;

public class NewDiscourcesAdapter extends BaseAdapter {


    /**
     * Index of the highlighted row, or -1 before any row has been tapped or set true through
     * setRelativePositionArray.
     */
    int lastPos = -1;


    int selectedPosition;
    Validator mvalidator;
    NewDiscourceInterface newDiscourceInterface;

    Context mcontext;
    private ArrayList<NewDiscourcesData> newDiscources;
    boolean checkPostion;
    /**
     * Static, so one list serves every instance; it holds positions as decimal strings such as
     * "3", in the order the boxes were checked.
     */
    public static ArrayList<String> newcheckCheckedPosition = new ArrayList<>();


    /**
     * This changes the caller's items: every checkbox and highlight flag is set false, so a list
     * reused from an earlier adapter starts with no ticks and no highlight. The shared list is
     * emptied and the Validator gets selected position 0.
     */
    public NewDiscourcesAdapter(Context context, ArrayList<NewDiscourcesData> newDiscources, NewDiscourceInterface newDiscourceInterface) {
        if (newcheckCheckedPosition.size() > 0) {
            newcheckCheckedPosition.clear();
        }

        this.newDiscources = newDiscources;
        mcontext = context;

        mvalidator = Validator.getInstance();
        mvalidator.setContext(mcontext);

        mvalidator.setSelectedPosition(0);
        this.newDiscourceInterface = newDiscourceInterface;
        for (int i = 0; i < newDiscources.size(); i++) {
            newDiscources.get(i).setPositionArray(false);
            newDiscources.get(i).setRelativePositionArray(false);
        }


    }


    @Override
    public int getCount() {
        return newDiscources.size();
    }

    @Override
    public NewDiscourcesData getItem(int i) {
        return newDiscources.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Changes the flag without redrawing, so the caller must call notifyDataSetChanged. Only true
     * moves lastPos, and pos outside the list throws IndexOutOfBoundsException.
     */
    public void setRelativePositionArray(int pos, boolean value) {
        newDiscources.get(pos).setRelativePositionArray(value);
        if (value == true) {
            lastPos = pos;
        }

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder h;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discource_audio_adapter, parent, false);
            h = new ViewHolder();

            h.textViewTitle = (TextView) convertView.findViewById(R.id.tv_morningdevotional_titles);
            h.textViewsubtitle = (TextView) convertView.findViewById(R.id.tv_morningdevotional_subtitle);

            h.textViewsubtitle.setVisibility(View.VISIBLE);
            h.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_devotional_row);


            h.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            h.btn_morningDevotional_right = (Button) convertView.findViewById(R.id.btn_morningDevotional_right);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        //method used for checkbox
        h.checkBox.setOnCheckedChangeListener(null);


        // The listener was cleared above because a recycled checkbox still holds the listener of
        // its previous position. Without that, setChecked here would fire it and change the wrong
        // item's flag and list entry.
        if ((newDiscources.get(position).getPositionArray() == true)) {

            h.checkBox.setChecked(true);
        } else {
            h.checkBox.setChecked(false);
        }


        if ((newDiscources.get(position).getRelativePositionArray() == true)) {

            h.textViewTitle.setTextColor(Color.parseColor("#e64c4c"));

        } else {
            h.textViewTitle.setTextColor(Color.BLACK);
        }


        h.checkBox.setTag(position);

        // The listener captures this call's position, so it is attached again on every bind. It
        // fires only on a real change, so each position string is added once per check and removed
        // once per uncheck.
        h.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked == true) {
                    h.checkBox.setChecked(true);
                    newcheckCheckedPosition.add(position + "");
                    newDiscources.get(position).setPositionArray(true);


                    notifyDataSetChanged();
                } else {
                    h.checkBox.setChecked(false);
                    newcheckCheckedPosition.remove(position + "");
                    newDiscources.get(position).setPositionArray(false);

                    notifyDataSetChanged();
                }

            }
        });


        // The tag keeps the raw audio string, while the title and the subtitle are parsed as HTML;
        // the subtitle is built as subfolder + " | " + time.
        h.textViewTitle.setTag(newDiscources.get(position).getAudio());
        h.textViewTitle.setText(Html.fromHtml(newDiscources.get(position).getAudio()));
        h.textViewsubtitle.setText(Html.fromHtml(newDiscources.get(position).getSubfolder() + " | " + newDiscources.get(position).getTime()));

        final NewDiscourcesData resourceData = getItem(position);

        h.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: lastPos is 2 and row 5 is tapped, so row 5 becomes true, row 2 becomes
                // false and lastPos becomes 5. Tapping row 5 again sets it true and then false,
                // because lastPos equals position, which leaves it unhighlighted.
                if (lastPos == -1) {
                    newDiscourceInterface.newDiscourceInterface(newDiscources.get(position), position, null);
                    newDiscources.get(position).setRelativePositionArray(true);

                    lastPos = position;

                } else {
                    newDiscourceInterface.newDiscourceInterface(newDiscources.get(position), position, null);
                    newDiscources.get(position).setRelativePositionArray(true);
                    newDiscources.get(lastPos).setRelativePositionArray(false);

                    lastPos = position;
                }
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Stores the view and position on the Validator instance taken in the constructor, and
     * getView() below reads that view back.
     */
    protected void saveView(TextView textView, int selectedPosition) {
        mvalidator.setTextView(textView);
        mvalidator.setSelectedPosition(selectedPosition);

    }

    protected TextView getView() {
        return mvalidator.getTextView();
    }

    class ViewHolder {
        TextView textViewTitle, textViewsubtitle;
        Button btn_morningDevotional_right;
        CheckBox checkBox;
        RelativeLayout rl_main;
    }


}
