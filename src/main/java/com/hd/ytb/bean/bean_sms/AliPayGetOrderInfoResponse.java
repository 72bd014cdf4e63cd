/*
 * Holds a single String Result field that is read and written through a getter and setter.
 */
package com.hd.ytb.bean.bean_sms;

public class AliPayGetOrderInfoResponse {

	private String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}
}
