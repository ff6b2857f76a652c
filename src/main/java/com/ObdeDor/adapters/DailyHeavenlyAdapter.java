/*
 * Shows a single daily manna card built from four strings given at construction: two parts of the
 * title, the manna text and a verse. The captions for the read more and date buttons arrive
 * separately through setButtonLanguage, which has to run before the row is bound or the buttons
 * get null text. Tapping the card or the read more button reports the position to the callback.
 * The share button sends the title and the text to another app.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.MannaInterface;

public class DailyHeavenlyAdapter extends BaseAdapter {
    Context mContext;
    String readmore1, date1, luna, ziya, manna, verset;
    MannaInterface mannaInterface;

    public DailyHeavenlyAdapter(Context context, String luna, String ziya, String manna, String verset, MannaInterface mannaInterface) {
        this.mContext = context;
        this.luna = luna;
        this.ziya = ziya;
        this.manna = manna;
        this.verset = verset;
        this.mannaInterface = mannaInterface;


    }

    public void setButtonLanguage(String readmore1, String date1) {
        this.date1 = date1;
        this.readmore1 = readmore1;


    }


    @Override
    public int getCount() {
        // Exactly one row exists, so getView is bound only for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertview = inflater.inflate(R.layout.daily_manna, null);
        }
        TextView tv_title = (TextView) convertview.findViewById(R.id.list_title);
        TextView tv_content = (TextView) convertview.findViewById(R.id.contentTitle);
        TextView tv_verse = (TextView) convertview.findViewById(R.id.verseTitle);
        ImageButton share = (ImageButton) convertview.findViewById(R.id.share_icon);
        LinearLayout mainLayout = (LinearLayout) convertview.findViewById(R.id.main_layout);
        Button readmore = (Button) convertview.findViewById(R.id.readmore);
        Button date = (Button) convertview.findViewById(R.id.date);
        share.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared subject repeats the heading shown on the card. For example, luna A
                // and ziya B give Daily Heavenly Manna for A B.
                sendingshareIntent(    "Daily Heavenly Manna for " + luna + " " + ziya, manna);
            }
        });



        // This is always true while getCount returns 1. The captions come from whatever
        // setButtonLanguage last stored.
        if (position == 0) {

            readmore.setText(readmore1);
            date.setText(date1);
        }

        tv_title.setText("Daily Heavenly Manna for " + luna + " " + ziya);
        tv_content.setText(manna);

        tv_verse.setText(verset);
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mannaInterface.getListClick(position);
            }
        });
        readmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mannaInterface.getListClick(position);
            }
        });
        return convertview;
    }


    /**
     * Builds an implicit ACTION_SEND intent. The title becomes the subject, and the text is the
     * manna padded by blank lines and followed by the share link, sent as plain text. The intent
     * is started from the stored context without a chooser, so the system picks the handling app.
     */
    void sendingshareIntent( String title ,String manna ) {
        Intent sharingIntent = new Intent();
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.setAction ("android.intent.action.SEND");
        sharingIntent.putExtra (Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra( Intent.EXTRA_TEXT, "\n \n" + manna + "\n \n \n" + Validator.shareLink);
        sharingIntent.setType ("text/plain");
        mContext.startActivity (sharingIntent);

    }
}
