/*
 * Represents one customer group with an int id, name, image, customer count and secrecy count. It
 * is Parcelable, so it can be passed between Android components. The Parcel constructor reads int,
 * string, string, int, int in the same order writeToParcel writes them. Equality needs both id and
 * name to match, and image and the two counts are ignored.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchGroupInfo implements Parcelable {

	private int    id;
	private String name;
	private String image;
	private int    customerCount;
	private int    secrecyCount;

	public static final Parcelable.Creator<BatchGroupInfo> CREATOR = new Creator<BatchGroupInfo>() {
		@Override
		public BatchGroupInfo createFromParcel(Parcel source) {
			return new BatchGroupInfo(source);
		}

		@Override
		public BatchGroupInfo[] newArray(int size) {
			return new BatchGroupInfo[size];
		}
	};

	public BatchGroupInfo() {
	}

	protected BatchGroupInfo(Parcel in) {
		this.id = in.readInt();
		this.name = in.readString();
		this.image = in.readString();
		this.customerCount = in.readInt();
		this.secrecyCount = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BatchGroupInfo that = (BatchGroupInfo) o;

		// Compares the cheaper int id first, then the name. A null name matches only another null
		// name.
		if (id != that.id) return false;
		return name != null ? name.equals(that.name) : that.name == null;
	}

	@Override
	public int hashCode() {
		// Combines id and name with the 31 multiplier so the result agrees with equals. For
		// example, id 2 with a null name gives 31*2+0 = 62.
		int result = id;
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.name);
		dest.writeString(this.image);
		dest.writeInt(this.customerCount);
		dest.writeInt(this.secrecyCount);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}

	public int getSecrecyCount() {
		return secrecyCount;
	}

	public void setSecrecyCount(int secrecyCount) {
		this.secrecyCount = secrecyCount;
	}
}
