package com.ObdeDor.interfacses;

//Interface for listener hymns detail view when item short clicked
public interface Hymninterface {
	/**
	 * Receives only the position of the short-clicked hymn.
	 */
	public void humnsdataClicked(int postion); 
}
