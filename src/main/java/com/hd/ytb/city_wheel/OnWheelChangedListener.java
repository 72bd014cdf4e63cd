package com.hd.ytb.city_wheel;

/**
 * Wheel changed listener interface. The onChanged() method is called whenever
 * current wheel positions is changed: Wheel scrolling is finished
 * 城市改变时回调
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item 旧值
	 * @param newValue the new value of current item 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
