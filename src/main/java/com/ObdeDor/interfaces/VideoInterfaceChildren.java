package com.ObdeDor.interfaces;

import com.BrateRo.model.VideoDataChildren;

//Interface for listener Video List child item clicked
public interface VideoInterfaceChildren {
	/**
	 * Same method name as VideoInterface, but takes a child video item.
	 */
	public void onVideoClicked(VideoDataChildren videoDataChildren);
}
