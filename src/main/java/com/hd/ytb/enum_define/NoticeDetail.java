package com.hd.ytb.enum_define;

/**
 * 消息通知详细类型
 *
 */

public enum NoticeDetail {
	/**
	 * 补货提醒
	 */
	REMINDER_REPLENISHMENT,
	/**
	 * 伙伴-店铺-收到推荐商品
	 */
	PARTNER_RECOMMEND_PRODUCT,
	/**
	 * 伙伴-店铺-收到推荐商家
	 */
	PARTNER_RECOMMEND_STORE,
	/**
	 * 伙伴-店铺-收入直通车申请被采纳
	 */
	PARTNER_FRIEND_ADOPT,
	/**
	 * 伙伴-店铺-客户申请添加自己为供货商
	 */
	PARTNER_CUSTOMER_APPLY,
	/**
	 * 伙伴-店铺-添加供货商申请被采纳
	 */
	PARTNER_CUSTOMER_ADOPT,
	/**
	 * 伙伴-店铺-供货商申请添加自己为客户
	 */
	PARTNER_SUPPLIER_APPLY,
	/**
	 * 伙伴-店铺-客户添加申请被采纳
	 */
	PARTNER_SUPPLIER_ADOPT,
	/**
	 * 签收-餐饮-采纳
	 */
	SIGN_ADOPT,
	/**
	 * 签收-餐饮-拒绝
	 */
	SIGN_REJECT,
	/**
	 * 我的伙伴申请新增
	 */
	MINE_APPLY,
	/**
	 * 从我的伙伴中移除
	 */
	MINE_REMOVE,
	/**
	 * 通过申请
	 */
	MINE_ADOPT,
	/**
	 * 拒绝申请
	 */
	MINE_REJECT,
	/**
	 * 别名修改
	 */
	MINE_UPDATE,
	/**
	 * 订单交接申请
	 */
	MINE_HAND_OVER;
}
