/*
 * Holds an int image value and a String title for one menu entry, and extends BaseBean with plain
 * getters and setters.
 */
package com.hd.ytb.bean.bean_integral;

import com.hd.ytb.bean.bean_base.BaseBean;

public class IntegralMenuBean extends BaseBean {

	private int menuImgRes;
	private String menuTitle;

	public int getMenuImgRes() {
		return menuImgRes;
	}

	public void setMenuImgRes(int menuImgRes) {
		this.menuImgRes = menuImgRes;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String menuTitle) {
		this.menuTitle = menuTitle;
	}

}
