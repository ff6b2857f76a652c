package com.ObdeDor.interfaces;

//Interface for listener Hymns List Item Clicked
public interface HymnsInterface {
	/**
	 * Receives only the position of the clicked hymns folder.
	 */
	public void FolderPosition(int postion);
}
