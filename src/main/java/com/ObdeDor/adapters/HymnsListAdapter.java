/*
 * Shows hymns as "number.    title" rows with a text filter. hymnsdata keeps the full list and the
 * filter always searches it. hymnsdata1 is the list that is shown and that positions index, and it
 * is replaced each time a filter result is published. Tapping a row copies the shown list and the
 * tapped position into Preferences before calling ListItemsClick, so the next screen walks the
 * same filtered order.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.HymnsData;
import com.ObdeDor.R;
import com.ObdeDor.interfaces.ListItemsClick;
import com.ObdeDor.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class HymnsListAdapter extends BaseAdapter implements Filterable {
	private Context context;
	List<HymnsData> hymnsdata1;
	ListItemsClick listItemsClick;
	private ValueFilter valuefilter;

	private  List<HymnsData> hymnsdata;

	public HymnsListAdapter(Context context, List<HymnsData> hymnsdata,
			ListItemsClick listItemsClick) {
		this.context = context;
		this.hymnsdata1=new ArrayList<HymnsData>(hymnsdata);
		this.hymnsdata1 = hymnsdata;
		this.hymnsdata=hymnsdata;
		// Creates the filter up front. getFilter returns this same instance from then on.
		getFilter();
		this.listItemsClick = listItemsClick;
	}

	@Override
	public int getCount() {

		return hymnsdata1.size();
	}

	@Override
	public String getItem(int position) {

		return hymnsdata1.get(position).getTitlu();
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position in the shown list, so it changes whenever filtering drops
		// items.
		return Integer.valueOf(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = null;
		try {
			// A new row is inflated on every call and convertView is never reused. The holder only
			// carries the views that this call binds.
			vi = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.hymns_title_view, null);
			final ViewHolder viewHolder = new ViewHolder();

			viewHolder.Name = (TextView) vi.findViewById(R.id.hymstitle);
			viewHolder.relativeLayout = (RelativeLayout) vi.findViewById(R.id.relativeLayout);
			viewHolder.toplayout = (LinearLayout) vi.findViewById(R.id.toplayout);
			 
			vi.setTag(viewHolder);
			final ViewHolder viewholder = (ViewHolder) vi.getTag();

			viewholder.Name.setText(hymnsdata1.get(position).getNamu() + ".    "
					+ hymnsdata1.get(position).getTitlu());
			viewholder.Name.setTextColor(Color.parseColor("#000000"));

			
			final HymnsData mhymnsdata = hymnsdata1
					.get(position);
		

			viewHolder.relativeLayout
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						
							viewHolder.toplayout.setBackgroundColor(Color.parseColor("#ebebeb"));
							// The position in the currently shown, possibly filtered, list,
							// which previous/next then walk.
							Preferences.jsonList = new ArrayList<HymnsData>(hymnsdata1);
							Preferences.currentColmanID= position;
							listItemsClick.getListClick(mhymnsdata);
							Log.v("currentID"	, ""+position);
							
						}
					});

		}

		catch (Exception e) {

		}
		return vi;
	}

	static class ViewHolder {
		TextView Name;
		RelativeLayout relativeLayout;
		LinearLayout toplayout;
	}
	
	
	@Override
	public Filter getFilter() {
		if (valuefilter == null) {
            valuefilter = new ValueFilter();
        }
		return valuefilter;
	}

	private class ValueFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty constraint skips the search and restores the full list.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<HymnsData> filterList = new ArrayList<HymnsData>();
				for (int i = 0; i < hymnsdata.size(); i++) {
					// Builds number, then "." and four spaces, then the uppercased title, and
					// checks it for the uppercased constraint. The title is matched without regard
					// to case, and the number can match too. Hymn 12 "Abc" gives "12.    ABC",
					// which matches "12", "abc" or "bc".
					if (((hymnsdata.get(i).getNamu()+"") + 
							".    ").concat(hymnsdata.get(i).getTitlu().toUpperCase(
									)).contains(constraint.toString().toUpperCase())) {

						// Matches are new HymnsData objects carrying only number, title and
						// cantare. Clicks on filtered rows therefore pass these copies rather than
						// the original objects.
						HymnsData  hymnData = new HymnsData();
						hymnData.setNamu(hymnsdata.get(i).getNamu());
						hymnData.setTitlu(hymnsdata.get(i).getTitlu());
						hymnData.setCantare(hymnsdata.get(i).getCantare());
						filterList.add(hymnData);
					}
					
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = hymnsdata.size();
				// Returns the full list object itself, not a copy, so clearing the filter shows
				// the original entries again.
				results.values = hymnsdata;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
		
			// The Filter class runs performFiltering off the UI thread and this method on it. The
			// shown list is swapped only here, just before the list view is told to redraw.
			hymnsdata1 = (ArrayList<HymnsData>) results.values;
			notifyDataSetChanged();
		}

	}

}
