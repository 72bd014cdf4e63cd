/*
 * Represents one customer in a batch list: id, name and nameJianpin, remarkName and
 * remarkNameJianpin, company name and id, phone, head icon and two boolean flags. It extends
 * SortModel and implements Parcelable. writeToParcel and the Parcel constructor handle the nine
 * strings first and then the two flags, in the same order, with each boolean sent as one byte.
 * Only the fields declared here are written, so any state held by SortModel does not cross a
 * parcel. Equality and hashing use only id.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchCustomerInfo extends SortModel implements Parcelable {

	private String  id;
	private String  name;
	private String  nameJianpin;
	private String  remarkName;
	private String  remarkNameJianpin;
	private String  companyName;
	private String  companyId;
	private String  phoneNumber;
	private String  headIcon;
	private boolean matchFlag;
	private boolean isOwnFlag;

	public static final Parcelable.Creator<BatchCustomerInfo> CREATOR = new Creator<BatchCustomerInfo>() {
		@Override
		public BatchCustomerInfo createFromParcel(Parcel source) {
			return new BatchCustomerInfo(source);
		}

		@Override
		public BatchCustomerInfo[] newArray(int size) {
			return new BatchCustomerInfo[size];
		}
	};

	/**
	 * No-arg constructor for code that fills the fields through setters. Rebuilding from a Parcel
	 * goes through the protected constructor instead.
	 */
	public BatchCustomerInfo() {
	}

	protected BatchCustomerInfo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.nameJianpin = in.readString();
		this.remarkName = in.readString();
		this.remarkNameJianpin = in.readString();
		this.companyName = in.readString();
		this.companyId = in.readString();
		this.phoneNumber = in.readString();
		this.headIcon = in.readString();
		// Any non-zero byte reads as true, which matches writeToParcel writing 1 for true and 0
		// for false.
		this.matchFlag = in.readByte() != 0;
		this.isOwnFlag = in.readByte() != 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BatchCustomerInfo that = (BatchCustomerInfo) o;

		// Only id decides equality, so a HashSet or List.contains treats entries with equal ids as
		// the same customer even if their names or flags differ.
		return id != null ? id.equals(that.id) : that.id == null;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: a null id gives 0, and otherwise the String hash of id is used.
		return id != null ? id.hashCode() : 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameJianpin() {
		return nameJianpin;
	}

	public void setNameJianpin(String nameJianpin) {
		this.nameJianpin = nameJianpin;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getRemarkNameJianpin() {
		return remarkNameJianpin;
	}

	public void setRemarkNameJianpin(String remarkNameJianpin) {
		this.remarkNameJianpin = remarkNameJianpin;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public boolean isMatchFlag() {
		return matchFlag;
	}

	public void setMatchFlag(boolean matchFlag) {
		this.matchFlag = matchFlag;
	}

	public boolean isOwnFlag() {
		return isOwnFlag;
	}

	/**
	 * The setter is named setOwnFlag and the getter is isOwnFlag(), so bean tooling pairs them as
	 * the property ownFlag even though the field is named isOwnFlag.
	 */
	public void setOwnFlag(boolean ownFlag) {
		isOwnFlag = ownFlag;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.nameJianpin);
		dest.writeString(this.remarkName);
		dest.writeString(this.remarkNameJianpin);
		dest.writeString(this.companyName);
		dest.writeString(this.companyId);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.headIcon);
		// The booleans go last, each as byte 1 or 0, in the order the Parcel constructor reads
		// them back.
		dest.writeByte(this.matchFlag ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isOwnFlag ? (byte) 1 : (byte) 0);
	}
}
