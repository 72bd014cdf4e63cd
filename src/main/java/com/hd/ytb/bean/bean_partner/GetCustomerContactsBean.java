/*
 * Wraps the contact list: content holds CustomersBean entries, and each entry extends SortModel so
 * the list can be ordered by its pinyin keys. Each entry is also Parcelable, so one customer can
 * be passed between Android components. writeToParcel and the Parcel constructor form a pair that
 * must stay in step. Both handle the two inherited pinyin keys first, then the String fields in
 * declaration order, then matchFlag as one byte.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * My customers (api/Customer/GetCustomerContacts), sorted by the pinyin of SortModel.
 */
public class GetCustomerContactsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CustomersBean> customers;

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        /**
         * matchFlag: the customer is matched with a customer of the PAD side.
         */
        public static class CustomersBean extends SortModel implements Parcelable {

            private String id;
            private String name;
            private String nameJianpin;
            private String remarkName;
            private String remarkNameJianpin;
            private String companyName;
            private String headIcon;
            private boolean matchFlag;

            /**
             * Android looks this field up by name to rebuild instances from a Parcel; newArray
             * only allocates, leaving each slot null.
             */
            public static final Creator<CustomersBean> CREATOR = new Creator<CustomersBean>() {
                @Override
                public CustomersBean createFromParcel(Parcel source) {
                    return new CustomersBean(source);
                }

                @Override
                public CustomersBean[] newArray(int size) {
                    return new CustomersBean[size];
                }
            };

            /**
             * Kept public and empty so an instance can be built without a Parcel, since declaring
             * the Parcel constructor removes the implicit default one.
             */
            public CustomersBean() {
            }

            /**
             * Reads must mirror writeToParcel exactly. Swapping two readString calls shifts values
             * silently, e.g. reading name before id would put the name text into id.
             */
            protected CustomersBean(Parcel in) {
                setNamePinyin(in.readString());
                setRemarkNamePinyin(in.readString());
                this.id = in.readString();
                this.name = in.readString();
                this.nameJianpin = in.readString();
                this.remarkName = in.readString();
                this.remarkNameJianpin = in.readString();
                this.companyName = in.readString();
                this.headIcon = in.readString();
                // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
                this.matchFlag = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The pinyin keys go through SortModel's accessors because those values live in
                // the superclass; they are written first to match the constructor's reads.
                dest.writeString(getNamePinyin());
                dest.writeString(getRemarkNamePinyin());
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.nameJianpin);
                dest.writeString(this.remarkName);
                dest.writeString(this.remarkNameJianpin);
                dest.writeString(this.companyName);
                dest.writeString(this.headIcon);
                // A boolean travels as a single byte because the constructor reads it back with
                // readByte.
                dest.writeByte(this.matchFlag ? (byte) 1 : (byte) 0);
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

            public boolean isMatchFlag() {
                return matchFlag;
            }
        }
    }
}
