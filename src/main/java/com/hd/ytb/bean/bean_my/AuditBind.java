/*
 * Describes one bind audit record: a numeric id, sender and target ids, apply type and audit
 * status codes, a store id and an int right value. All fields are plain values with getters and
 * setters and no checks. Ints default to 0 and strings to null.
 */
package com.hd.ytb.bean.bean_my;

public class AuditBind {

	private int id;
	private String fromAid;
	private String toAid;
	private int applyType;
	private int auditStatus;
	private String storeId;
	private int right;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFromAid() {
		return fromAid;
	}

	public void setFromAid(String fromAid) {
		this.fromAid = fromAid;
	}

	public String getToAid() {
		return toAid;
	}

	public void setToAid(String toAid) {
		this.toAid = toAid;
	}

	public int getApplyType() {
		return applyType;
	}

	public void setApplyType(int applyType) {
		this.applyType = applyType;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}
}
