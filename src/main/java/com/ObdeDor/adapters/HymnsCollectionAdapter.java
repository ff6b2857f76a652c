/*
 * Uses the same row layout and binding as the category adapter. It takes the name array before the
 * context and reports folder icon taps through HymnsInterface.FolderPosition. Row text comes
 * straight from listofhymnsname[position], and the position passed on is that array index. The
 * receiver can index the same array to find the tapped folder.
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
import com.ObdeDor.interfaces.HymnsInterface;

/**
 * Hymns List Adapter Class 
 * All the List items are populated here 
 */
public class HymnsCollectionAdapter extends BaseAdapter {

	private Context context;
	private String[] listofhymnsname;
	HymnsInterface hymnsinterface;

	public HymnsCollectionAdapter(String[] listofhymnsname, Context context,
			HymnsInterface hymnsInterface) {
		super();
		this.listofhymnsname = listofhymnsname;
		this.context = context;
		this.hymnsinterface = hymnsInterface;
	}

	@Override
	public int getCount() {

		return listofhymnsname.length;
	}

	@Override
	public Object getItem(int position) {

		return listofhymnsname[position];
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {

		// Inflates only when no row is recycled. The name and the click listener are rebound on
		// every call, so a reused row never keeps an old position.
		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.hyms_of_dawn_main, null);
		}
		TextView name = (TextView) vi
				.findViewById(R.id.tv_hymns_of_dwan_titles);
		 ImageView imagefolder = (ImageView) vi
						.findViewById(R.id.iv_musicfolder);

		imagefolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				hymnsinterface.FolderPosition(position);
				
			}
		});
		
		name.setText(listofhymnsname[position]);
		return vi;
	}
}
