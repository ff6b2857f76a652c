package com.ObdeDor.interfaces;

import com.BrateRo.model.AudioSermonsTopFolderModel;

//Interface for listener Audio Sermons Top Folder List Item Clicked
public interface AudioSermonsTopFolderInterface {
	/**
	 * Called with the clicked top folder and its list position.
	 */
	public void AudioSermonsTopFolderInterface(AudioSermonsTopFolderModel topFolder, int position);
}
