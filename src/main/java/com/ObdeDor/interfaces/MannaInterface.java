package com.ObdeDor.interfaces;

//Interface for listener Manna List Item Clicked
public interface MannaInterface {
	/**
	 * Only the clicked position is passed, not the item itself.
	 */
	public void getListClick(int postion);
}
