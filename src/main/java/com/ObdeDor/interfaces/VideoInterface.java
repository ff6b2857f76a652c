package com.ObdeDor.interfaces;

import com.BrateRo.model.VideoData;

//Interface for listener Video List item clicked
public interface VideoInterface {
	/**
	 * Receives the clicked video item; no position is passed.
	 */
	public void onVideoClicked(VideoData videoData);
}
