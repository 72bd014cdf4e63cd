/*
 * Lists what suppliers sent me, one record per supplier, as a Response subclass. Each record is
 * Parcelable: writeToParcel writes the eight fields in a fixed order, and the Parcel constructor
 * reads them back in that same order through CREATOR, so a record can travel between screens.
 */
package com.hd.ytb.bean.bean_offline_partner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * What suppliers sent me, one record per supplier (api/Supplier/GetDynamicReceptionRecords).
 */
public class GetDynamicReceptionRecordsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Null when the reply has no records key.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Parcelable {

            private String sendId;
            private String sendName;
            private int type;
            private String icon;
            private String title;
            private String createTime;
            private boolean seeFlag;
            /**
             * Count of this supplier's records not yet viewed; 0 when unset.
             */
            private int unViewRecordCount;

            /**
             * Android looks up this static field to rebuild records from a Parcel; it must stay
             * public static final and named CREATOR.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            /**
             * The no-argument constructor lets a record be made empty and filled by field access,
             * apart from the Parcel path.
             */
            public RecordsBean() {
            }

            /**
             * Reads must follow writeToParcel's order and types exactly; swapping two readString
             * calls would silently move values between fields.
             */
            protected RecordsBean(Parcel in) {
                this.sendId = in.readString();
                this.sendName = in.readString();
                this.type = in.readInt();
                this.icon = in.readString();
                this.title = in.readString();
                this.createTime = in.readString();
                // Parcel has no boolean read here, so the flag travels as a byte: any nonzero
                // value is true.
                this.seeFlag = in.readByte() != 0;
                this.unViewRecordCount = in.readInt();
            }

            @Override
            public int describeContents() {
                // 0 means the record holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.sendId);
                dest.writeString(this.sendName);
                dest.writeInt(this.type);
                dest.writeString(this.icon);
                dest.writeString(this.title);
                dest.writeString(this.createTime);
                // Writes 1 for true and 0 for false, matching the readByte check in the
                // constructor.
                dest.writeByte(this.seeFlag ? (byte) 1 : (byte) 0);
                dest.writeInt(this.unViewRecordCount);
            }

            public String getSendId() {
                return sendId;
            }

            public String getSendName() {
                return sendName;
            }

            public int getType() {
                return type;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public boolean isSeeFlag() {
                return seeFlag;
            }

            public int getUnViewRecordCount() {
                return unViewRecordCount;
            }
        }
    }
}
