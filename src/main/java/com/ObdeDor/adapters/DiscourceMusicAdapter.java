/*
 * Lists third-level discourse entries. Each row has a checkbox for multi-selection and a title
 * that turns red for the entry last opened. Two flags on each model entry drive these visuals: the
 * position flag holds the checkbox state and the relative position flag holds the highlight. The
 * public static checkCheckedPosition list mirrors the checked positions as strings. The
 * constructor resets both flags on every entry and empties that list, and every state change ends
 * in notifyDataSetChanged so visible rows are redrawn from the flags.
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

import com.BrateRo.model.DiscoursesFolder3;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.DiscoursesFolder3Interface;

import java.util.ArrayList;

public class DiscourceMusicAdapter extends BaseAdapter {
    /**
     * This list is static, so it is shared by every instance of the adapter. It holds positions as
     * strings such as "3", which are added when a box is checked and removed by value when it is
     * unchecked.
     */
    public static ArrayList<String> checkCheckedPosition = new ArrayList<String>();
    Context mcontext;
    DiscoursesFolder3Interface discourcesinterface;
    int selectedPosition;
    /**
     * Holds the position of the highlighted row, or -1 until a row has been tapped since
     * construction.
     */
    int lastPos = -1;
    Validator mvalidator;
    private ArrayList<DiscoursesFolder3> discourcesList;

    public DiscourceMusicAdapter(Context mcontext, ArrayList<DiscoursesFolder3> discourcesDataArray, DiscoursesFolder3Interface discourcesinterface) {
        if ( DiscourceMusicAdapter.checkCheckedPosition.size()>0){
            DiscourceMusicAdapter.checkCheckedPosition.clear ();
        }
        // The Validator instance is shared, so constructing this adapter resets its selected
        // position to 0 for every other user of it.
        mvalidator = Validator.getInstance();
        mvalidator.setContext(mcontext);
        mvalidator.setSelectedPosition(0);
        this.discourcesList = discourcesDataArray;
        this.mcontext = mcontext;
        this.discourcesinterface = discourcesinterface;
        for (int index=0;index<discourcesList.size();index++){

         this.   discourcesList. get (index). setPositionArray (false);
         this.   discourcesList. get (index). setRelativePositionArray (false);
        }

    }

    @Override
    public int getCount() {
        return discourcesList.size();
    }

    @Override
    public DiscoursesFolder3 getItem(int position) {
        return discourcesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder finalHolder;
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.discourse_folder3, parent, false);
            finalHolder = new ViewHolder ();
            finalHolder.textViewTitle = (TextView) convertview.findViewById(R.id.tv_morningdevotional_titles);
            finalHolder.subtitle = (TextView) convertview.findViewById(R.id.tv_morningdevotional_subtitle);
            finalHolder.rl_main = (RelativeLayout) convertview.findViewById(R.id.rl_devotional_row);
            finalHolder.checkBox = (CheckBox) convertview.findViewById(R.id.checkBox);

            convertview.setTag(finalHolder );
        } else {
            finalHolder = (ViewHolder) convertview.getTag ();
        }
            // The listener is removed before setChecked so that restoring a recycled row's state
            // does not fire the previous listener. That listener captured another position and
            // would otherwise change that entry's flag and the static list.
            finalHolder.checkBox .setOnCheckedChangeListener(null);
        if(   discourcesList. get (position). getPositionArray ())
        {
            finalHolder.checkBox .setChecked(true);
        }
        else
            {
                finalHolder.checkBox .setChecked(false);
            }
        if (discourcesList .get (position).   getRelativePositionArray ()){
            finalHolder.textViewTitle.setTextColor(Color.parseColor("#e64c4c"));
        }
        else
        {
            finalHolder.textViewTitle.setTextColor(Color.BLACK);
        }

        finalHolder.checkBox .setTag(position);

        finalHolder.checkBox .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    finalHolder.checkBox .setChecked(true);
                    // Checked positions are only appended, so the static list keeps the order of
                    // taps, not the order of positions.
                    DiscourceMusicAdapter.checkCheckedPosition.add(position+"");
                    discourcesList. get (position). setPositionArray (true);
                    notifyDataSetChanged();
                } else {
                    finalHolder.checkBox .setChecked(false);
                    // Because the argument is a String, remove deletes the matching value rather
                    // than the element at that index. If the position is absent, the list is left
                    // unchanged.
                    DiscourceMusicAdapter.checkCheckedPosition.remove(position+"");
                    discourcesList. get (position). setPositionArray (false);
                    notifyDataSetChanged();
                }
            }
        });
        finalHolder.textViewTitle.setTag(discourcesList.get(position).getFolder());
        finalHolder.textViewTitle.setText(discourcesList.get(position).getFolder());

        // With a non-empty time, the subtitle reads subfolder | time with the time in red, for
        // example Part 2 | 45:10. Otherwise only the subfolder is shown. The text is parsed as
        // HTML in both cases.
        if (!discourcesList.get(position).getTime().isEmpty()){
            String time = "<font color='#e64c4c'>" +discourcesList.get(position).getTime() + "</font>";
            finalHolder.subtitle .setText(Html.fromHtml(discourcesList.get(position).getSubfolder()+" | "+time));
        }else{
            finalHolder.subtitle.setText(Html.fromHtml(discourcesList.get(position).getSubfolder()));
        }
        final DiscoursesFolder3 mdiscourceData = getItem(position);

        finalHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the single highlight: the tapped entry is flagged and the previous one is
                // cleared. Tapping the highlighted row again clears its highlight, because the
                // clear on lastPos runs after the set on the same entry.
                if (lastPos == -1) {
                    discourcesinterface.discoursesFolder3(mdiscourceData, position, null);
                    discourcesList.get (position). setRelativePositionArray (true);
                    lastPos = position;
                } else {
                    discourcesinterface.discoursesFolder3(mdiscourceData, position, null);
                    discourcesList.get (position). setRelativePositionArray (true);
                    discourcesList .get (lastPos).   setRelativePositionArray (false);
                    lastPos=position;

                }
                notifyDataSetChanged();
            }
        });
        return convertview;
    }
    /**
     * Sets the highlight flag without clearing the previous row and without redrawing. lastPos
     * follows only when the flag is set to true, so clearing a row leaves lastPos still pointing
     * at it.
     */
    public void setRelativePositionArray( int selectedPosition, boolean relativeLayoutBoolean ) {
        (this. discourcesList .get (selectedPosition)). setRelativePositionArray( relativeLayoutBoolean );
        if (relativeLayoutBoolean == true) {
            lastPos = selectedPosition;
        }
    }
    /**
     * Stores the view and position in the shared Validator, where any holder of that instance can
     * read them, and getView() reads the view back from it.
     */
    protected void saveView(TextView v,int selectedPosition) {
        mvalidator.setTextView(v);
        mvalidator.setSelectedPosition(selectedPosition);
    }
    protected TextView getView() {
        return mvalidator.getTextView();
    }

   static class ViewHolder {
       TextView subtitle;
       Button btn_morningDevotional_right;
       RelativeLayout rl_main ;
       TextView  textViewTitle;
       CheckBox checkBox;

       ViewHolder () { }
   }
}
