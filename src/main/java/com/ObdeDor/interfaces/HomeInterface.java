package com.ObdeDor.interfaces;

import com.BrateRo.model.HomeScreenData;

//Interface for listener Home Item Clicked 
public interface HomeInterface {
	/**
	 * Receives the clicked home entry and its list position.
	 */
	public void getListClick(HomeScreenData homeScreenData,int postion);
}
