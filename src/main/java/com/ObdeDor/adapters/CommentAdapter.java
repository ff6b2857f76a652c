package com.ObdeDor.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ObdeDor.R;
import com.ObdeDor.modals.MorningDevotionModal;

import java.util.ArrayList;

/**
 * Morning devotions list: each row shows a devotion's title and the start of its text. Rows are
 * clicked through the ListView's item click listener.
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MorningDevotionModal> listofdevotions;

	public CommentAdapter(ArrayList<MorningDevotionModal> listofdevotions, Context context) {
		super();
		this.listofdevotions = listofdevotions;
		this.context = context;
	}

	@Override
	public int getCount() {

		return listofdevotions.size();
	}

	@Override
	public Object getItem(int position) {

		return listofdevotions.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		if (vi == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.discources_adapter, null);
		}
		TextView title = (TextView) vi
				.findViewById(R.id.tv_morningdevotional_titles);
		TextView text = (TextView) vi
				.findViewById(R.id.tv_morningdevotional_subtitle);

		title.setText(listofdevotions.get(position).getTitle());
		// The text is HTML; the row shows its first two lines.
		text.setVisibility(View.VISIBLE);
		text.setMaxLines(2);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setText(Html.fromHtml(listofdevotions.get(position).getText()));
		return vi;
	}
}
