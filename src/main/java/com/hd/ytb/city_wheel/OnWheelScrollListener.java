package com.hd.ytb.city_wheel;

/**
 * Wheel scrolled listener interface. The onScrollingStarted() method is called
 * when the user starts scrolling the wheel. The onScrollingFinished() method is
 * called when someones stops scrolling the wheel or rolling is finished
 * 滚动监听
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling ended and wheel started to
	 * roll.
	 * 
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
