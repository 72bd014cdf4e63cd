/*
 * Lists my suppliers as a Response subclass. Each entry extends SortModel for pinyin sorting and
 * is Parcelable: writeToParcel writes the two pinyin values held by SortModel first and then the
 * seven own fields, and the Parcel constructor reads them in that same order, so the sort keys
 * survive a trip through a Parcel.
 */
package com.hd.ytb.bean.bean_offline_partner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_partner.SortModel;

import java.util.List;

/**
 * My suppliers (api/Supplier/GetSupplierContacts), sorted by the pinyin of SortModel.
 */
public class GetSupplierContactsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when absent; check it before sorting or listing.
         */
        private List<SuppliersBean> suppliers;

        public List<SuppliersBean> getSuppliers() {
            return suppliers;
        }

        /**
         * Extends SortModel so the list can sort on pinyin, and implements Parcelable so entries
         * can move between screens.
         */
        public static class SuppliersBean extends SortModel implements Parcelable {

            private String id;
            private String name;
            /**
             * Jianpin forms are kept as the server sends them; the full pinyin lives in SortModel.
             */
            private String nameJianpin;
            private String remarkName;
            private String remarkNameJianpin;
            private String companyName;
            private String headIcon;

            /**
             * Android rebuilds entries through this field, which must stay public static final and
             * named CREATOR.
             */
            public static final Creator<SuppliersBean> CREATOR = new Creator<SuppliersBean>() {
                @Override
                public SuppliersBean createFromParcel(Parcel source) {
                    return new SuppliersBean(source);
                }

                @Override
                public SuppliersBean[] newArray(int size) {
                    return new SuppliersBean[size];
                }
            };

            /**
             * The no-argument constructor lets an entry be made empty and filled by field access.
             */
            public SuppliersBean() {
            }

            /**
             * The order must mirror writeToParcel: the two SortModel pinyin strings first, then
             * the seven own fields.
             */
            protected SuppliersBean(Parcel in) {
                // The pinyin values belong to SortModel, so they are restored through its setters
                // instead of direct assignment.
                setNamePinyin(in.readString());
                setRemarkNamePinyin(in.readString());
                this.id = in.readString();
                this.name = in.readString();
                this.nameJianpin = in.readString();
                this.remarkName = in.readString();
                this.remarkNameJianpin = in.readString();
                this.companyName = in.readString();
                this.headIcon = in.readString();
            }

            @Override
            public int describeContents() {
                // 0 means no file descriptors are held.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written first so the constructor's first two readString calls get the SortModel
                // values back.
                dest.writeString(getNamePinyin());
                dest.writeString(getRemarkNamePinyin());
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.nameJianpin);
                dest.writeString(this.remarkName);
                dest.writeString(this.remarkNameJianpin);
                dest.writeString(this.companyName);
                dest.writeString(this.headIcon);
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNameJianpin() {
                return nameJianpin;
            }

            public String getRemarkName() {
                return remarkName;
            }

            public String getRemarkNameJianpin() {
                return remarkNameJianpin;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getHeadIcon() {
                return headIcon;
            }
        }
    }
}
