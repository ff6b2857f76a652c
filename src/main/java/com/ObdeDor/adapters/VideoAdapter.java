/*
 * Shows VideoData items as rows with a thumbnail, type label, title, convention and date, and
 * filters them by title. The adapter keeps two references: mvideoData is the full list and
 * videoData is the list being shown; both start as the same list passed in. The filter builds its
 * result from mvideoData, and publishResults swaps it into videoData, which getCount, getItem and
 * getView read. Taps on the thumbnail, the row, the title or the right button all pass the bound
 * item to VideoInterface, while the share icon launches a plain-text send intent.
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

import com.BrateRo.model.VideoData;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.VideoInterface;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class VideoAdapter extends BaseAdapter implements Filterable {
	/**
	 * The list currently displayed; the filter replaces it.
	 */
	ArrayList<VideoData> videoData;
	/**
	 * The full list, used as the source for every filter pass.
	 */
	ArrayList<VideoData> mvideoData;
	VideoInterface mvideoInterface;

	private Context context;

	public VideoAdapter(ArrayList<VideoData> videoData, Context context, VideoInterface mvideoInterface) {
		this.videoData = videoData;
		this.mvideoData = videoData;
		this.context = context;
		this.mvideoInterface = mvideoInterface;
	}

	public int getCount() {
		return videoData.size();
	}

	public VideoData getItem(int i) {
		return videoData.get(i);
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * No view holder is used, so each call looks up every child view again, even when the row is
	 * recycled.
	 */
	public View getView(final int i, View view, ViewGroup viewGroup) {
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent the root layout parameters in the XML are not applied.
			view = inflater.inflate(R.layout.video_images, null);
		}
		Button btnType = (Button) view.findViewById(R.id.date);
		// Forced visible on every bind, so recycled rows always show these views.
		btnType.setVisibility(View.VISIBLE);
		Button textright = (Button) view.findViewById(R.id.textRight);
		TextView title = (TextView) view.findViewById(R.id.list_title);
		TextView convention = (TextView) view.findViewById(R.id.list_convention);
		convention.setVisibility(View.VISIBLE);
		TextView dateAdded = (TextView) view.findViewById(R.id.list_dateadded);
		ImageView imageView = (ImageView) view.findViewById(R.id.videoImage);
		ImageView share_icon = (ImageView) view.findViewById(R.id.share_icon);
		LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);


		// Picasso loads the thumbnail asynchronously, shows the placeholder until it arrives and
		// skips the fade-in.
		Picasso.with(context).load(videoData.get(i).getImage()).placeholder(R.drawable.no_image).noFade().into(imageView);

		btnType.setText(videoData.get(i).getTypeDisplay());
		title.setText(videoData.get(i).getTitle());

		convention.setText(videoData.get(i).getConvention());

		dateAdded.setText(videoData.get(i).getDateAdded());

		share_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads videoData at index i when tapped, so if a filter has swapped the list
				// since this row was bound, the shared item comes from the current list.
				sendingshareIntent(videoData.get(i).getTitle(),"",videoData.get(i).getYoutube_id());
			}
		});
		// Captured at bind time and shadowing the field of the same name, so the click listeners
		// below report this exact item.
		VideoData mvideoData = getItem(i);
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
		textright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mvideoInterface.onVideoClicked(mvideoData);

			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mvideoInterface.onVideoClicked(mvideoData);

			}
		});

		return view;
	}
	/**
	 * The subject is the title; the text joins a label, the title, a link built from the YouTube
	 * id, sourcelink (empty from the share icon) and Validator.shareLink, each separated by line
	 * breaks.
	 */
	void sendingshareIntent(String string, String sourcelink,String youtubeId ){
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, string);
		share.putExtra(Intent.EXTRA_TEXT, "Bible Video:"+string+"\nhttps://videos.example/cr-video?youtube_id="+youtubeId+"\n \n"+sourcelink+"\n \n \n"+ Validator.shareLink);
		share.setType("text/plain");
		context.startActivity(share);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				String charString = charSequence.toString();
				ArrayList<VideoData> result;
				// An empty query returns the full list itself rather than a copy.
				if (charString.isEmpty()) {
					result = mvideoData;
				} else {
					ArrayList<VideoData> filteredList = new ArrayList<>();
					for (VideoData item : mvideoData) {
						// Lowercasing both sides makes the match case-insensitive, e.g. the query
						// "Ark" matches the title "Noah's ark".
						if (item.getTitle().toLowerCase().contains(charString.toLowerCase()) || item.getTitle().contains(charSequence)) {
							filteredList.add(item);
						}
					}
					result = filteredList;
				}
				FilterResults filterResults = new FilterResults();
				// The result is the list chosen above. publishResults assigns it to videoData
				// and redraws on the UI thread.
				filterResults.values = result;
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs on the UI thread, so the swap and redraw happen there.
				videoData = (ArrayList<VideoData>) filterResults.values;
				notifyDataSetChanged();
			}

		};
	}
}
