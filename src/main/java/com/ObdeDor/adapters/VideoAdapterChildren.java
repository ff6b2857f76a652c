/*
 * Shows VideoDataChildren items with a thumbnail, a timestamp label, title and date, and narrows
 * them by title through a filter. videoData holds the rows shown and mvideoData the full list;
 * both begin as the list given to the constructor, and a finished filter pass replaces only
 * videoData. Thumbnail, row, title and right-button taps hand the item bound to that row to
 * VideoInterfaceChildren; the share icon sends a plain-text intent.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BrateRo.model.VideoDataChildren;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.VideoInterfaceChildren;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class VideoAdapterChildren extends BaseAdapter implements Filterable {
	/**
	 * Rows currently shown; reassigned by publishResults.
	 */
	ArrayList<VideoDataChildren> videoData;
	/**
	 * Complete list that each filter pass searches.
	 */
	ArrayList<VideoDataChildren> mvideoData;
	VideoInterfaceChildren mvideoInterface;

	private Context context;

	public VideoAdapterChildren(ArrayList<VideoDataChildren> videoData, Context context, VideoInterfaceChildren mvideoInterface) {
		this.videoData = videoData;
		this.mvideoData = videoData;
		this.context = context;
		this.mvideoInterface = mvideoInterface;
	}

	public int getCount() {
		return videoData.size();
	}

	public VideoDataChildren getItem(int i) {
		return videoData.get(i);
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Child views are found again on every call, since no holder is cached on the row.
	 */
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the XML root's layout parameters are not applied.
			view = inflater.inflate(R.layout.video_images, null);
		}
		Button btnType = (Button) view.findViewById(R.id.date);
		Button textright = (Button) view.findViewById(R.id.textRight);
		TextView title = (TextView) view.findViewById(R.id.list_title);
		TextView dateAdded = (TextView) view.findViewById(R.id.list_dateadded);
		ImageView imageView = (ImageView) view.findViewById(R.id.videoImage);
		ImageView share_icon = (ImageView) view.findViewById(R.id.share_icon);
		LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);


		// Loads the thumbnail asynchronously with a placeholder and no fade-in.
		Picasso.with(context).load(videoData.get(i).getImage()).placeholder(R.drawable.no_image).noFade().into(imageView);

		// The left button shows the item's timestamp as its label.
		btnType.setText(videoData.get(i).getTimestamp());
		title.setText(videoData.get(i).getTitle());

		dateAdded.setText(videoData.get(i).getDateAdded());

		share_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looks up the item by index in whichever list is current when tapped.
				sendingshareIntent(videoData.get(i).getTitle(),"",videoData.get(i).getYoutube_id());
			}
		});

		// The item bound now, captured by the listeners below; it shadows the mvideoData field.
		VideoDataChildren mvideoData = getItem(i);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				mvideoInterface.onVideoClicked(mvideoData);
			}
		});
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mvideoInterface.onVideoClicked(mvideoData);
			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mvideoInterface.onVideoClicked(mvideoData);
			}
		});
		textright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mvideoInterface.onVideoClicked(mvideoData);
			}
		});

		return view;
	}
	/**
	 * Builds the share text from a label, the title, a YouTube-id link, sourcelink (empty from the
	 * share icon) and Validator.shareLink, with the title also as the subject.
	 */
	void sendingshareIntent(String string, String sourcelink,String youtubeId ){
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, string);
		share.putExtra(Intent.EXTRA_TEXT, "Bible Video for children:"+string+"\nhttps://videos.example/cr-video?youtube_id="+youtubeId+"\n \n"+sourcelink+"\n \n \n"+ Validator.shareLink);
		share.setType("text/plain");
		context.startActivity(share);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				String charString = charSequence.toString();
				ArrayList<VideoDataChildren> resultList;
				// With no query text the full list itself becomes the result.
				if (charString.isEmpty()) {
					resultList = mvideoData;
				} else {
					ArrayList<VideoDataChildren> filteredList = new ArrayList<>();
					for (VideoDataChildren item : mvideoData) {
						// Compares lowercased text, so "Lion" matches "Daniel and the lions".
						if (item.getTitle().toLowerCase().contains(charString.toLowerCase()) || item.getTitle().contains(charSequence)) {
							filteredList.add(item);
						}
					}
					resultList = filteredList;
				}
				FilterResults filterResults = new FilterResults();
				filterResults.values = resultList;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs on the UI thread after filtering, replacing the shown list and redrawing.
				videoData = (ArrayList<VideoDataChildren>) filterResults.values;
				notifyDataSetChanged();
			}

		};
	}
}
