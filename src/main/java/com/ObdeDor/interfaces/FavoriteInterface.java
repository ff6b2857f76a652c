package com.ObdeDor.interfaces;

//Interface for listener Favorite List Item Short Clicked
public interface FavoriteInterface {
	/**
	 * Only the clicked position is passed, not the item itself.
	 */
	public void favoriteItem(int postion);
}
