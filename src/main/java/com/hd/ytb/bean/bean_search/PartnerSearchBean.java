/*
 * Holds one partner search result: a name, a remark name, the full and initial pinyin of each, a
 * company, a match flag and a count. It can be passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the same twelve fields in the same order,
 * since a Parcel keeps no field names.
 */
package com.hd.ytb.bean.bean_search;

import android.os.Parcel;
import android.os.Parcelable;

public class PartnerSearchBean implements Parcelable {

    /**
     * 用户id
     */
    private String sId;
    /**
     * A numeric id kept separately from sId; both are parceled, and neither is derived from the
     * other.
     */
    private int id;

    /**
     * 头像
     */
    private String headIcon;

    /**
     * 用户名
     */
    private String name;

    /**
     * 名称全拼
     */
    private String namePinyin;

    /**
     * 名称简拼
     */
    private String nameJianpin;

    /**
     * 备注名
     */
    private String remarkName;

    /**
     * 备注名全拼
     */
    private String remarkPinyin;

    /**
     * 备注名简拼
     */
    private String remarkJianpin;

    /**
     * 公司
     */
    private String company;

    /**
     * 是否是匹配项
     */
    private boolean matchFlag;

    /**
     * 客户总数
     */
    private int count;


    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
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

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

    public String getRemarkJianpin() {
        return remarkJianpin;
    }

    public void setRemarkJianpin(String remarkJianpin) {
        this.remarkJianpin = remarkJianpin;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(boolean matchFlag) {
        this.matchFlag = matchFlag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves every String null, id and count 0, and matchFlag false until the setters run.
     */
    public PartnerSearchBean() {

    }


    /**
     * The read order mirrors writeToParcel field by field; adding or moving a field in one without
     * the other shifts every later read, so, for example, a String could be read where an int was
     * written.
     */
    protected PartnerSearchBean(Parcel in) {
        sId = in.readString();
        id = in.readInt();
        headIcon = in.readString();
        name = in.readString();
        namePinyin = in.readString();
        nameJianpin = in.readString();
        remarkName = in.readString();
        remarkPinyin = in.readString();
        remarkJianpin = in.readString();
        company = in.readString();
        // The flag travels as one byte, written as 1 or 0; any non-zero byte reads back as true.
        matchFlag = in.readByte() != 0;
        count = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PartnerSearchBean> CREATOR = new Creator<PartnerSearchBean>() {
        @Override
        public PartnerSearchBean createFromParcel(Parcel in) {
            return new PartnerSearchBean(in);
        }

        @Override
        public PartnerSearchBean[] newArray(int size) {
            // Returns an array of nulls of the given size, for the caller to fill.
            return new PartnerSearchBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sId);
        dest.writeInt(id);
        dest.writeString(headIcon);
        dest.writeString(name);
        dest.writeString(namePinyin);
        dest.writeString(nameJianpin);
        dest.writeString(remarkName);
        dest.writeString(remarkPinyin);
        dest.writeString(remarkJianpin);
        dest.writeString(company);
        dest.writeByte((byte) (matchFlag ? 1 : 0));
        dest.writeInt(count);
    }
}
