/*
 * Fills a list view with discourse folders, one row per entry showing its display folder name. A
 * tapped entry is forwarded with its position to the supplied callback. The list passed in is kept
 * by reference, so the caller's later changes appear once the list view is told the data changed.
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

public class DiscourcesAdapter extends BaseAdapter {
	Context mcontext;
	DiscourcesInterface discourcesinterface;

	public DiscourcesAdapter(Context mcontext,
			ArrayList<DiscorsesData> discourcesFolderList,
			DiscourcesInterface discourcesinterface) {
		this.discourcesList = discourcesFolderList;
		this.mcontext = mcontext;
		this.discourcesinterface = discourcesinterface;
	}

	private ArrayList<DiscorsesData> discourcesList;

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
		// Returns 0 for each row, so the callback identifies a row by its position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		if (convertview == null) {
			LayoutInflater inflater = (LayoutInflater) mcontext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = inflater
					.inflate(R.layout.discources_adapter,null);
		}
		TextView tv_morningdevotional_titles = (TextView) convertview
				.findViewById(R.id.tv_morningdevotional_titles);
		RelativeLayout rl_devotional_row = (RelativeLayout) convertview
				.findViewById(R.id.rl_devotional_row);
		tv_morningdevotional_titles.setText(discourcesList.get(position)
				.getDisplay_folder_name());
		final DiscorsesData mdiscourceData = getItem(position);
		// The listener is set on every bind, not only on inflation, so a recycled row reports the
		// entry it now shows.
		rl_devotional_row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						discourcesinterface.discourcesData(mdiscourceData,
								position);
					}
				});

		return convertview;
	}
}
