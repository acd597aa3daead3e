package com.pelbevel.out.support.layout;

/**
 * Told by MyRelativeLayout when its height changes, for example when the soft keyboard opens or
 * closes.
 */
public interface HeightChangeListener {

	/**
	 * @param newHeight the height after the change
	 * @param oldHeight the height before it
	 */
	void onHeightChanged(int newHeight, int oldHeight);
}
