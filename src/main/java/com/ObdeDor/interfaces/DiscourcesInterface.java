package com.ObdeDor.interfaces;

import com.BrateRo.model.DiscorsesData;

//Interface for listener Discource List Item Clicked
public interface DiscourcesInterface {
	/**
	 * Receives the clicked discourse item and its list position.
	 */
	public void discourcesData(DiscorsesData data, int postion );
}
