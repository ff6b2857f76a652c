/*
 * Shows an array of hymn category names in hyms_of_dawn_main rows. Only the folder icon in each
 * row is clickable, and its tap reports the row position to Hymninterface.humnsdataClicked.
 * Positions map straight onto the array, so row 2 shows and reports listofhymnsname[2].
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ObdeDor.R;
import com.ObdeDor.interfacses.Hymninterface;

/**
 * Hymns of Dawn  Adapter Class 
 * All the Categories are populated here 
 */
public class HymnsAdapter extends BaseAdapter {

	private Context context;
	private String[] listofhymnsname;
	Hymninterface hymninterface;

	public HymnsAdapter(Context context, String[] listofhymnsname,
			Hymninterface Hymninterface) {
		super();
		this.listofhymnsname = listofhymnsname;
		this.context = context;
		this.hymninterface = Hymninterface;
	}

	@Override
	public int getCount() {

		return listofhymnsname.length;
	}

	@Override
	public Object getItem(int position) {

		// Returns the name string itself.
		return listofhymnsname[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {

		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.hyms_of_dawn_main, null);
		}
		TextView name = (TextView) vi
				.findViewById(R.id.tv_hymns_of_dwan_titles);
		 ImageView imagefolder = (ImageView) vi
						.findViewById(R.id.iv_musicfolder);

		// The listener is set again on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		imagefolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				hymninterface.humnsdataClicked(position);
				
			}
		});
		
		name.setText(listofhymnsname[position]);
		return vi;
	}
}
