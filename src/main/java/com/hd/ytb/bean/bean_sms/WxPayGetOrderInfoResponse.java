/*
 * Holds a single WxPayBean Result that is read and written through a getter and setter.
 */
package com.hd.ytb.bean.bean_sms;

public class WxPayGetOrderInfoResponse {

	private WxPayBean Result;

	public WxPayBean getResult() {
		return Result;
	}

	public void setResult(WxPayBean result) {
		Result = result;
	}
}
