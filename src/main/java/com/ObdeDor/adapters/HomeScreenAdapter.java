/*
 * Binds each HomeScreenData entry to a feed_list row: title, HTML-rendered short content, date and
 * right-hand button text, plus an icon and a main image loaded by Picasso. Tapping the row body or
 * the right-hand button reports the item and its position to HomeInterface. The share icon builds
 * a plain-text send intent from the same item. Binding row 0 also stores that item's id as
 * "clientId" in shared preferences.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrateRo.model.HomeScreenData;
import com.ObdeDor.R;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.HomeInterface;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeScreenAdapter extends BaseAdapter {

	Context mContext;
	HomeInterface mHomeInterface;
	List<HomeScreenData> mHomeScreenData;

	public HomeScreenAdapter(Context context,
			List<HomeScreenData> mHomeScreenData,
			HomeInterface mhomeInterface) {

		this.mHomeScreenData = mHomeScreenData;
		this.mContext = context;
		this.mHomeInterface = mhomeInterface;

	}

	@Override
	public int getCount() {

		return mHomeScreenData.size();
	}

	@Override
	public HomeScreenData getItem(int position) {

		return mHomeScreenData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {

		// A recycled row is reused, but its child views are looked up, rebound and given new
		// listeners on every call. No text, image or click target from the previous item is left
		// behind.
		if (vi == null) {

			LayoutInflater inflator = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflator.inflate(R.layout.feed_list, null);
		}

		TextView list_tite = (TextView) vi.findViewById(R.id.list_title);
		TextView contentTitle = (TextView) vi.findViewById(R.id.contentTitle);
		ImageView listIcon = (ImageView) vi.findViewById(R.id.list_image);
		ImageView main_image = (ImageView) vi.findViewById(R.id.main_image);
		ImageView share_icon = (ImageView) vi.findViewById(R.id.share_icon);
		Button text_date = (Button) vi.findViewById(R.id.date);
		Button textRight = (Button) vi.findViewById(R.id.textRight);
		LinearLayout mainlaout = (LinearLayout) vi.findViewById(R.id.main_layout);
	
		list_tite.setText(mHomeScreenData.get(position).getTitle());
		// Html.fromHtml turns the markup in the short content into styled text instead of showing
		// the tags.
		contentTitle.setText(Html.fromHtml(mHomeScreenData.get(position).getContent_short()));
		textRight.setText(mHomeScreenData.get(position).getText_right());
		text_date.setText(mHomeScreenData.get(position).getDate());
		
		// setting CLient Id for Top ANnouncement 
		
		if(position==0)
		{
			// This runs whenever row 0 is bound, not just once, so the stored value follows
			// whichever item is first in the list. Integer.parseInt throws NumberFormatException
			// if that id is not a decimal integer.
			SharedPreferencesHandler.setIntValues(mContext,
					"clientId",
					Integer.parseInt(mHomeScreenData.get(0).getId()));
		}
		
		// Captured as final so both click listeners below hand over the item bound in this call,
		// together with its position.
		final HomeScreenData mHomeScreenObj = getItem(position);
		
		// to pass data to next screen when we tap on main layout 
		mainlaout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mHomeInterface.getListClick(mHomeScreenObj,position);
			}
		});
		
		// to pass data to next screen when we tap on READ More button
		
		textRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				mHomeInterface.getListClick(mHomeScreenObj,position);
				
			}
		});
		share_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				sendingshareIntent(mHomeScreenData.get(position).getTitle(),mHomeScreenData.get(position).getContent_short());
				
			}
		});
		
		//icon image
		Picasso.with(mContext)
				.load(mHomeScreenData.get(position).getIcon())
				.placeholder(R.drawable.no_icon).into(listIcon);

        //description image
		Picasso.with(mContext)
				.load(mHomeScreenData.get(position).getImage())
				.placeholder(R.drawable.no_image).into(main_image);
		
		return vi;
	}

	

	/**
	 * Starts an ACTION_SEND of type text/plain with the title as subject. The body is two blank
	 * lines, the description, three blank lines, then Validator.shareLink. The description is the
	 * raw short content, so any markup in it is sent as text rather than rendered.
	 */
	void sendingshareIntent(String title, String description) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, "\n \n" + description + "\n \n \n"
				+ Validator.shareLink);
		share.setType("text/plain");
		mContext.startActivity(share);
	}
}
