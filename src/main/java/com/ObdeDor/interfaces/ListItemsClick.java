package com.ObdeDor.interfaces;

import com.BrateRo.model.HymnsData;

//Interface for listener Hymns List folder 1 Item Clicked
public interface ListItemsClick {
	/**
	 * Receives the clicked hymn item itself, with no position.
	 */
	public void getListClick(HymnsData hymnsData);
}
