/*
 * Shows a list of NewDiscourcesData rows, each with a checkbox, a title and a subtitle, and tracks
 * two flags on every item: positionArray for the checked state and relativePositionArray for the
 * single highlighted row, whose title is drawn in red. getView always redraws a row from these
 * flags, so recycled rows show the state of the item they now hold. Checking or unchecking also
 * records the position string in the static newcheckCheckedPosition list, which all instances
 * share and which each new adapter clears. Row taps pass the item to NewDiscourceInterface and
 * move the highlight using lastPos, which setRelativePositionArray also keeps in step.
 */
package com.ObdeDor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BrateRo.model.NewDiscourcesData;
import com.ObdeDor.R;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.interfaces.NewDiscourceInterface;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class SearchAdapter extends BaseAdapter  {
	private ArrayList<NewDiscourcesData> newDiscources;
	/**
	 * Positions of checked rows stored as strings, e.g. row 3 is kept as "3"; being static, it
	 * outlives any one adapter until the next constructor clears it.
	 */
	public static ArrayList<String> newcheckCheckedPosition = new ArrayList<String>();
	Context mcontext;
	Validator mvalidator;
	int selectedPosition;
	NewDiscourceInterface newDiscourceInterface;
	boolean checkPostion;
	/**
	 * Index of the currently highlighted row, or -1 before any row has been highlighted; the next
	 * tap uses it to clear the old highlight.
	 */
	int lastPos = -1;

	/**
	 * Resets both flags on every item, so checks or highlights left on these objects by earlier
	 * use are dropped; the list is held by reference, so flag changes made here are seen by the
	 * caller's list too.
	 */
	public  SearchAdapter(Context context, ArrayList<NewDiscourcesData> newDiscource, NewDiscourceInterface newDiscourceInterface){

		if(newcheckCheckedPosition.size()>0)
			newcheckCheckedPosition.clear();
		newDiscources = newDiscource;
		mcontext = context;
		mvalidator = Validator.getInstance();
		newDiscources = newDiscource;
		mcontext = context;
		this.newDiscourceInterface=newDiscourceInterface;
		for(int i=0;i<newDiscources.size();i++) {
			newDiscources.get(i).setPositionArray(false);
			newDiscources.get(i).setRelativePositionArray(false);
		}
	}
	@Override
	public int getCount() {
		return newDiscources.size();
	}

	@Override
	public NewDiscourcesData getItem(int position) {
		return newDiscources.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		final ViewHolder h;
		final LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.discource_audio_adapter,
					parent, false);
			h = new ViewHolder();
			h.textViewTitle =(TextView) rowView.findViewById(R.id.tv_morningdevotional_titles);
			h.textViewsubtitle = (TextView) rowView.findViewById(R.id.tv_morningdevotional_subtitle);
			h.textViewsubtitle.setVisibility(View.VISIBLE);
			h.rl_main = ( RelativeLayout)rowView.findViewById(R.id.rl_devotional_row);
			h.checkBox =(CheckBox) rowView.findViewById(R.id.checkBox);
			h.btn_morningDevotional_right  = (Button) rowView.findViewById(R.id.btn_morningDevotional_right);
			rowView.setTag(h);
		} else {
			h = (ViewHolder) rowView.getTag();
		}

		// Removing the listener first keeps setChecked below from firing a listener bound to the
		// row's previous position, which would flip another item's flag and alter the shared list.
		h.checkBox.setOnCheckedChangeListener(null);
		if (newDiscources.get(position).getPositionArray() == true) {
			h.checkBox.setChecked(true);
		} else {
			h.checkBox.setChecked(false);
		}


		// Both branches are needed because a recycled row keeps the colour it was last given.
		if (newDiscources.get(position).getRelativePositionArray() == true) {
			h.textViewTitle.setTextColor(Color.parseColor("#e64c4c"));
		} else {
			h.textViewTitle.setTextColor(Color.BLACK);
		}

		h.checkBox.setTag(position);


		final ViewHolder finalH = h;
		h.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {

							finalH.checkBox.setChecked(true);
							// After the flag changes, notifyDataSetChanged redraws every row from
							// the flags; setChecked on this box matches its new state, so it does
							// not fire the listener again.
							newcheckCheckedPosition.add(position+"");

							newDiscources.get(position).setPositionArray(true);

							notifyDataSetChanged();
						} else {

							finalH.checkBox.setChecked(false);
							// The String argument makes this remove the first entry equal to "3"
							// for row 3, not the element at index 3.
							newcheckCheckedPosition.remove(position+ "");

							newDiscources.get(position).setPositionArray(false);
							notifyDataSetChanged();
						}
					}
				});

		h.textViewTitle.setTag(newDiscources.get(position).getAudio());
		h.textViewTitle.setText(Html.fromHtml(newDiscources.get(position).getAudio()));
		h.textViewsubtitle.setText(Html.fromHtml(newDiscources.get(position).getSubfolder()));

		NewDiscourcesData sData = getItem(position);

		// Highlight the clicked row and clear the highlight of the previously clicked one
		h.rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tracing taps: row 2 first sets only row 2 and lastPos 2; row 5 next sets row 5,
				// clears row 2, lastPos 5; tapping row 5 again sets then clears row 5, leaving no
				// row highlighted.
				if (lastPos == -1){
					newDiscourceInterface.newDiscourceInterface(newDiscources.get(position), position, null);

					newDiscources.get(position).setRelativePositionArray(true);
					lastPos = position;

				}else{
					newDiscourceInterface.newDiscourceInterface(newDiscources.get(position), position, null);

					newDiscources.get(position).setRelativePositionArray(true);
					newDiscources.get(lastPos).setRelativePositionArray(false);
					lastPos = position;

				}
				notifyDataSetChanged();
			}
		});


		return rowView;
	}

	/**
	 * Only a true value moves lastPos, so clearing a row this way leaves lastPos on it; no redraw
	 * is requested here, so the caller must refresh the list.
	 */
	public void setRelativePositionArray(int position, boolean b) {

		newDiscources.get(position).setRelativePositionArray(b);
		if (b){
			lastPos = position;
		}
	}

	/**
	 * Stores the view and its position in the Validator singleton, where getView() with no
	 * arguments reads the view back.
	 */
	protected void saveView(TextView n, int position) {
		mvalidator.setTextView(n);
		mvalidator.setSelectedPosition(position);
	}

	protected TextView getView() {
		return mvalidator.getTextView();
	}


	/**
	 * Holds the child views found once per inflated row; it is kept as the row's tag so recycled
	 * rows skip the lookups.
	 */
	class ViewHolder {
		TextView textViewTitle,textViewsubtitle;
		CheckBox  checkBox;
		RelativeLayout rl_main;
		Button btn_morningDevotional_right;
	}
}
