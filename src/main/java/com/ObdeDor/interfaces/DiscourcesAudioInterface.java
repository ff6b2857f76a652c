package com.ObdeDor.interfaces;

import android.widget.TextView;

import com.BrateRo.model.DiscorsesAudioData;

//Interface for listener Discource Audio Links clicked
public interface DiscourcesAudioInterface {
	/**
	 * Receives the clicked audio link, its position and its title view.
	 */
	public void discourcesAudioData(DiscorsesAudioData data, int postion, TextView titleText);
}
