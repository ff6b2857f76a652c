package com.ObdeDor.interfaces;

import android.widget.TextView;

import com.BrateRo.model.DiscoursesFolder3;

//Interface for listener Discource List Folder 3 Item Clicked 
public interface DiscoursesFolder3Interface {
	/**
	 * Receives the clicked folder item, its position and its title view.
	 */
	public void discoursesFolder3(DiscoursesFolder3 folder3, int postion, TextView titleText);
}
