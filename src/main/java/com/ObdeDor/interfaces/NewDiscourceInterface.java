package com.ObdeDor.interfaces;

import android.widget.TextView;

import com.BrateRo.model.NewDiscourcesData;

//Interface for listener New Discource Item Clicked
public interface NewDiscourceInterface {
	/**
	 * Receives the clicked discourse item, its position and its title view.
	 */
	public void newDiscourceInterface(NewDiscourcesData data, int position, TextView titleText);
}
