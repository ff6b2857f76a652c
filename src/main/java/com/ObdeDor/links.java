package com.ObdeDor;

/**
 * The links page from MoreResources, shown as freebook shows its page.
 */
public class links extends freebook {
	{
		mTitle = "Links";
		mLinkId = R.string.links_link;
	}
}
