/*
 * Shows commentary entries as one text row each. Normally a row holds the entry's HTML, with its
 * links sent to a SpanLinkClickListener. When a search text is set through setFilterText, the row
 * holds verse and data as plain text with the first match shown bold and blue. getView always
 * reads originalData, and the Filter replaces that list with its result. performFiltering returns
 * FilteredArrList, which is not filled here, for a non-empty constraint, and returns filteredData,
 * the list given to the constructor, for an empty one.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ObdeDor.R;
import com.ObdeDor.constants.SharedPreferencesHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommentaryBooksDetailsAdapter extends BaseAdapter implements Filterable{


	private LayoutInflater inflater = null;
	ArrayList<CommentaryBooksDetails> FilteredArrList;
	private List<CommentaryBooksDetails>originalData;
	private List<CommentaryBooksDetails> filteredData;

	public Resources res;
	public Activity activity;
	String text="";
	CharSequence sequence;
	SpanLinkClickListener listener;
	public CommentaryBooksDetailsAdapter(Activity a,ArrayList<CommentaryBooksDetails> arr, Resources resLocal,SpanLinkClickListener listener) {
		activity = a;
		originalData = arr;
		filteredData = originalData;
		res = resLocal;
		this.listener=listener;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Counts originalData, which publishResults can replace, so the row count follows the last
		// filter result.
		return originalData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*********Views holding class*****/
	public static class ViewHolder {
		public TextView txtContent; 

	}

	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return ((getCount() < 1) ? 1 : getCount());
	}

	/**
	 * Only stores the text and redraws; it does not run the Filter. An empty string returns rows
	 * to the linked HTML view.
	 */
	public void setFilterText(String text)
	{
		this.text=text;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi=convertView;
		ViewHolder holder;

		if(convertView==null){

			vi = inflater.inflate(R.layout.bible_list_item, null);
			holder = new ViewHolder();
			holder.txtContent = (TextView) vi.findViewById(R.id.txtContent);
			// Without LinkMovementMethod, the ClickableSpans added by makeLinkClickable would not
			// receive taps.
			holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
			vi.setTag(holder);
		}
		else 
			holder=(ViewHolder)vi.getTag();


		String newText = "John " +
				originalData.get(position).getChapter()+
				":" +originalData.get(position).getVerse()
				;
		// Both branches below set the text again, so this value is replaced before the row is
		// shown.
		holder.txtContent.setText(Html.fromHtml(originalData.get(position).getComleteString()));
		Log.e("", "originalData.get(position).getComleteString()"+originalData.get(position).getComleteString());
		// A stored size of 0 is taken as no preference, so the layout's text size is kept.
		if(SharedPreferencesHandler.getIntValues(activity, "FontSize") != 0)
		{
			holder.txtContent.setTextSize(SharedPreferencesHandler.getIntValues(activity, "FontSize"));
		}
		// The transparent branch is needed because a recycled view could otherwise keep the
		// selected background.
		if(originalData.get(position).isSelected())
		{
			holder.txtContent.setBackgroundColor(res.getColor(R.color.bible_row_selector));
		}
		else
		{
			holder.txtContent.setBackgroundColor(Color.TRANSPARENT);
		}
		if(!text.equals(""))
		{
			String searchString=text;
			// Parsing through Html.fromHtml and then toString strips the tags; for example, verse
			// "3" and data "<b>God</b> so loved" give "3 God so loved".
			String sourceString = Html.fromHtml(originalData.get(position).getVerse()+" "+originalData.get(position).getData()).toString();
			int i;

			// Both sides are lowercased in Locale.US, so the match ignores case and only the first
			// one is found; searching "god" in "3 God so loved" gives i 2 and end 5.
			i = sourceString.toLowerCase(Locale.US).indexOf(searchString.toLowerCase(Locale.US));

			int end;
			end = i+searchString.length();
			if (i == -1)
			{
				// With no match, the stripped text is shown without highlighting and without
				// links.
				holder.txtContent.setText(Html.fromHtml(sourceString));
				// not found
			}
			else
			{
				Spannable WordtoSpan = new SpannableString(sourceString);

				int startIndexOfLink = i;
				ColorStateList myList=new ColorStateList(
						new int[][]{
								new int[]{}
						},
						new int[] {
								Color.BLUE
						}
						);

				// A size of -1 keeps the current text size, and the single empty-state entry makes
				// the color blue in every state.
				TextAppearanceSpan highlightSpan= new TextAppearanceSpan(null,Typeface.BOLD,-1,myList,null);


				WordtoSpan.setSpan(highlightSpan, startIndexOfLink, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				sourceString=Html.toHtml(WordtoSpan);

				holder.txtContent.setText(WordtoSpan);
			}
		}

		else
		{
			 setTextViewHTML(holder.txtContent, originalData.get(position).getComleteString(),position);
		}
		return vi;
	}
	@Override
	public Filter getFilter() {

		return new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				originalData = (ArrayList<CommentaryBooksDetails>) results.values;
				notifyDataSetChanged();

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults oReturn = new FilterResults();

				FilteredArrList = new ArrayList<CommentaryBooksDetails>();

				if (filteredData == null) 
				{
					filteredData = originalData;
					Log.e("", ""+String.valueOf(filteredData));
				}

				if(constraint!=null && constraint.length()!=0)
				{
					oReturn.values = FilteredArrList;
				}
				else
				{
					oReturn.count = filteredData.size();
					oReturn.values = filteredData;

				}
				return oReturn;
			}
		};


	}
	/**
	 * Returns the list built by the most recent performFiltering; it is null until filtering has
	 * run once.
	 */
	public ArrayList<CommentaryBooksDetails> filterArray()
	{
		return FilteredArrList;
	}
	/**
	 * Parses the HTML and swaps each URLSpan for a ClickableSpan, so a tap reports the row
	 * position and URL to the listener instead of opening the link.
	 */
	protected void setTextViewHTML(TextView text, String html, final int position)
	{
		sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);   
		for(final URLSpan span : urls) {
			makeLinkClickable(strBuilder, span,position);
		}
		text.setText(strBuilder);
	}

	protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,final int position)
	{
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Log.e("", "span.getUrl"+span.getURL());
				listener.onLinkClick(position,span.getURL());
			}
		};
		// The new span reuses the old span's range and flags; removing the URLSpan leaves only the
		// listener to handle the tap.
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	
}
