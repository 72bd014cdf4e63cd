/*
 * Holds a total count and a list of StyleItem entries; the total is set on its own and is not
 * computed from the list.
 */
package com.hd.ytb.bean.bean_unsent_reserve;

import java.util.List;

public class ReserveStyleBean {
	private int countSum;
	private List<StyleItem> items;

	public int getCountSum() {
		return countSum;
	}

	public void setCountSum(int countSum) {
		this.countSum = countSum;
	}

	public List<StyleItem> getItems() {
		return items;
	}

	public void setItems(List<StyleItem> items) {
		this.items = items;
	}
}
