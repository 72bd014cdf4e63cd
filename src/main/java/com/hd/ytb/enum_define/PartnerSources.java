package com.hd.ytb.enum_define;

import java.io.Serializable;

/**
 * 伙伴来源
 * FromPhoneSearch  手机查找
 * FromScan  扫码添加
 * FromIPad  IPad
 * FromSystemRecommend 系统推荐
 * FromOther  其他
 */
public enum PartnerSources implements Serializable {
	/**
	 * Codes equal declaration order 0 to 4. Keep each explicit code when inserting a constant.
	 */
	FromPhoneSearch(0),// 0,手机查找
	FromScan(1),// 1,扫码添加
	FromIPad(2),// 2,IPad
	FromSystemRecommend(3),// 3,系统推荐
	FromOther(4);// 4,其他

	private int value;

	PartnerSources(int value){
		this.value=value;
	}
	public int getValue() {
		return value;
	}
}
