package com.ObdeDor.interfaces;

import android.widget.TextView;

import com.BrateRo.model.ResourceAudioData;

//Interface for listener Resource Audio List Item Clicked
public interface ResourceInterface {
	/**
	 * Receives the clicked audio item, its position and its title view.
	 */
	public void resourceLink(ResourceAudioData data, int position, TextView titleText);
}
