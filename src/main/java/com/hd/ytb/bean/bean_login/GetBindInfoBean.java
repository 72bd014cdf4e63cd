/*
 * Extends Response with a content field that wraps one ContentBean describing a bind request:
 * sender details, target id, description, company and address fields, and int apply type and audit
 * status codes. Callers read the Response-level fields from the base class and the request details
 * through getContent(). content stays null until setContent is called, so callers check it before
 * reading through it.
 */
package com.hd.ytb.bean.bean_login;

import com.hd.ytb.bean.bean_base.Response;

public class GetBindInfoBean extends Response {

	private ContentBean content;

	public ContentBean getContent() {
		return content;
	}

	public void setContent(ContentBean content) {
		this.content = content;
	}

	/**
	 * Static nested, so it can be created without an enclosing GetBindInfoBean. Every field is a
	 * plain value with no validation: unset strings stay null and unset ints stay 0.
	 */
	public static class ContentBean {

		private String fromAid;
		private String fromName;
		private String fromMobile;
		private String fromBirthDate;
		/**
		 * Stored as an int code, and this class gives its values no meaning, so callers interpret
		 * it.
		 */
		private int fromMarry;
		private String toAid;
		private String desc;
		private String bossName;
		private String corp;
		private String bossAvatar;
		private String province;
		private String city;
		private String district;
		private String corpAddress;
		/**
		 * applyType and auditStatus are int codes passed through unchanged. An unset code reads as
		 * 0, which a caller cannot tell apart from a real 0 value.
		 */
		private int applyType;
		private int auditStatus;

		public String getFromAid() {
			return fromAid;
		}

		public void setFromAid(String fromAid) {
			this.fromAid = fromAid;
		}

		public String getFromName() {
			return fromName;
		}

		public void setFromName(String fromName) {
			this.fromName = fromName;
		}

		public String getFromMobile() {
			return fromMobile;
		}

		public void setFromMobile(String fromMobile) {
			this.fromMobile = fromMobile;
		}

		public String getFromBirthDate() {
			return fromBirthDate;
		}

		public void setFromBirthDate(String fromBirthDate) {
			this.fromBirthDate = fromBirthDate;
		}

		public int getFromMarry() {
			return fromMarry;
		}

		public void setFromMarry(int fromMarry) {
			this.fromMarry = fromMarry;
		}

		public String getToAid() {
			return toAid;
		}

		public void setToAid(String toAid) {
			this.toAid = toAid;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public int getApplyType() {
			return applyType;
		}

		public void setApplyType(int applyType) {
			this.applyType = applyType;
		}

		public String getBossName() {
			return bossName;
		}

		public void setBossName(String bossName) {
			this.bossName = bossName;
		}

		public String getCorp() {
			return corp;
		}

		public void setCorp(String corp) {
			this.corp = corp;
		}

		public String getBossAvatar() {
			return bossAvatar;
		}

		public void setBossAvatar(String bossAvatar) {
			this.bossAvatar = bossAvatar;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}

		public String getCorpAddress() {
			return corpAddress;
		}

		public void setCorpAddress(String corpAddress) {
			this.corpAddress = corpAddress;
		}

		public int getAuditStatus() {
			return auditStatus;
		}

		public void setAuditStatus(int auditStatus) {
			this.auditStatus = auditStatus;
		}
	}
}
