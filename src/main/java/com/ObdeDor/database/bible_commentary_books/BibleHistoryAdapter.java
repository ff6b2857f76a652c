/*
 * Shows reading history entries, each as a title line "BookName chapter:verse(Abre)" above the
 * entry's scripture text. Views are recycled through a ViewHolder stored as the row tag.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObdeDor.R;

import java.util.List;

public class BibleHistoryAdapter extends BaseAdapter {
	private List<BibleHistoryModal> originalData;
	private LayoutInflater inflater = null;
	public Resources res;
	public Activity activity;

	public BibleHistoryAdapter(Activity a, List<BibleHistoryModal> d, Resources resLocal) {

		/********** Take passed values **********/
		activity = a;
		this.originalData = d;
		res = resLocal;

		/*********** Layout inflator to call external xml layout () **********************/
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return originalData.size();
	}

	/**
	 * Returns the position, not the BibleHistoryModal, so callers must read the list directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/************* Checks if it is non repeatable view *********/
	public int getViewTypeCount() {
		// Every position gets its own view type, and an empty list still reports one type, so a
		// recycled view only returns to the row it was built for.
		if (getCount() < 1) {
			return 1;
		} else {
			return getCount();
		}
	}

	public int getItemViewType(int position) {
		return position;
	}

	/**************
	 * Creates a new view if current view is null.Sets the data for current view via its positoin in list of dataList
	 ***************/
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh holder is made on every call, but for a recycled view it is replaced by the
		// cached one from the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.bible_history_item, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For book "John", chapter 3, verse 16 and abbreviation "Jn", this shows "John 3:16(Jn)".
		holder.txtTitle.setText(
				originalData.get(position).getBookName() + " " 
						+ originalData.get(position).getSelected_chapter() + ":"                                              
						+ originalData.get(position).getSelected_verse() + "("
						+ originalData.get(position).getAbre() + ")");

		holder.txtContent.setText(originalData.get(position).getScripture());
		return convertView;
	}

	public static class ViewHolder {
		public TextView txtTitle;
		public TextView txtContent;
	}
}
