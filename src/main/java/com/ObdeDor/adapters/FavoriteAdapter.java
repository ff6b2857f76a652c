/*
 * Lists audio file names newest-first: row position p shows audioFiles entry size-1-p. That same
 * reversed index picks the ResourceAudioData whose positionArray flag holds the row's check state,
 * so both lists must line up index for index. Checking a box flips that flag and records the index
 * as a string in the shared checkedPosition list. Tapping the row hands the index to
 * FavoriteInterface. Building a new adapter clears the list and resets every flag, so selections
 * start empty for each instance.
 */
package com.ObdeDor.adapters;

import android.content.Context;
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
import com.ObdeDor.interfaces.FavoriteInterface;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter {
	Context mcontext;
	/**
	 * Static, so every FavoriteAdapter and any other class reading it share one selection. Entries
	 * are data indexes in decimal string form, such as "4", not screen positions.
	 */
	public  static ArrayList<String> checkedPosition = new ArrayList<String>();
    private ArrayList<ResourceAudioData> audioDataList;
    boolean checkPostion;
	
	ArrayList<String> audioFiles;
	FavoriteInterface favoriteInterface;

	public FavoriteAdapter(Context mcontext, ArrayList<String> al,
			ArrayList<ResourceAudioData> mAudioDataList,FavoriteInterface favoriteInterface) {
this.audioDataList = mAudioDataList;
if(checkedPosition.size() >0 ) {	
		checkedPosition.clear();
	}
// Resets every check flag so the flags agree with the checkedPosition list cleared just above. An
// empty list skips the loop.
if(audioDataList.size() >0 ) {	
	for(int i =0 ; i< audioDataList.size(); i++) {

		audioDataList.get(i).setPositionArray(false);
	}
}
		this.audioFiles = al;
		this.mcontext = mcontext;
		this.favoriteInterface=favoriteInterface;
	}

	@Override
	public int getCount() {
		return audioFiles.size();
	}

	@Override
	public String getItem(int position) {
		// Reversed lookup: with 5 files, position 0 returns audioFiles.get(4) and position 4
		// returns audioFiles.get(0).
		return audioFiles.get(audioFiles.size() - 1 - position);

	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.favorite_adapter, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.textViewTitle = (TextView) convertView
					.findViewById(R.id.tv_morningdevotional_titles);
			viewHolder.rl_main = (RelativeLayout) convertView
					.findViewById(R.id.rl_devotional_row);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkBox);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.checkBox
		.setTag(audioFiles.size() - 1 - position);
// The listener is removed before setChecked so that restoring the state of a recycled row does not
// fire the listener left from the item it showed before and change that item's flag.
viewHolder.checkBox
		.setOnCheckedChangeListener(null);
if (audioDataList
		.get(audioFiles.size() - 1 - position)
		.getPositionArray()) {

	viewHolder.checkBox.setChecked(true);
} else {
	viewHolder.checkBox.setChecked(false);

}
// A final copy so the anonymous listener below can reach this row's holder.
final ViewHolder viewHolder2 = viewHolder;
viewHolder
		.checkBox
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(
					CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					viewHolder2.checkBox
							.setChecked(true);

					// The index is turned into a string by concatenation. remove(Object) below
					// drops the first equal string, so adding and removing must build the string
					// the same way.
					checkedPosition
							.add(""
									+ (audioFiles
											.size()
											- 1 - position));

					audioDataList
							.get(audioFiles
									.size()
									- 1
									- position)
							.setPositionArray(true);
					
					// Rebinds all rows so every visible box is set again from its flag.
					notifyDataSetChanged();
				} else {

					viewHolder2.checkBox
							.setChecked(false);

					checkedPosition
							.remove(""
									+ (audioFiles
											.size()
											- 1 - position));
					audioDataList
							.get(audioFiles
									.size()
									- 1
									- position)
							.setPositionArray(false);

					notifyDataSetChanged();

				}

			}
		});
		
		viewHolder.textViewTitle.setText(audioFiles.get(audioFiles.size() - 1 - position));

		viewHolder.rl_main
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Passes the data index, not the screen position, so position 0 of 5 files
						// reports 4.
						favoriteInterface.favoriteItem(audioFiles.size() - 1 - position);
						

					}
				});

		return convertView;
	}

	class ViewHolder {
		TextView textViewTitle;
		RelativeLayout rl_main;
		CheckBox checkBox;
	}
	
}
