/*
 * Carries the send history: content holds RecordsBean entries, one for each customer or group that
 * received something. Each entry is Parcelable, so a record can be passed between Android
 * components. The record's Parcel constructor and writeToParcel share one fixed order: tagId,
 * type, tagName, icon, title, createTime, the seeFlag byte, then unViewRecordCount. The two
 * methods must change together.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * What I sent to customers and groups, one record per target (api/Customer/GetDynamicSendRecords).
 */
public class GetDynamicSendRecordsBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * type is a DynamicSendTypes value; tagId names the customer or group.
         */
        public static class RecordsBean implements Parcelable {

            private String tagId;
            private int type;
            private String tagName;
            private String icon;
            private String title;
            private String createTime;
            /**
             * seeFlag and unViewRecordCount are independent fields; nothing here keeps them
             * consistent, so seeFlag true alongside a count of 3 can be represented.
             */
            private boolean seeFlag;
            private int unViewRecordCount;

            /**
             * Android finds this field by name to rebuild records; newArray only allocates,
             * leaving each slot null.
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
             * Empty public constructor kept because the Parcel constructor hides the implicit
             * default one.
             */
            public RecordsBean() {
            }

            /**
             * Mirror of writeToParcel. type and unViewRecordCount are ints, so putting a
             * readString in their place would misread the rest of the stream.
             */
            protected RecordsBean(Parcel in) {
                this.tagId = in.readString();
                this.type = in.readInt();
                this.tagName = in.readString();
                this.icon = in.readString();
                this.title = in.readString();
                this.createTime = in.readString();
                // Nonzero reads as true; the writer only writes 1 or 0.
                this.seeFlag = in.readByte() != 0;
                this.unViewRecordCount = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Defines the layout the constructor reads; any added field needs a matching read at
             * the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.tagId);
                dest.writeInt(this.type);
                dest.writeString(this.tagName);
                dest.writeString(this.icon);
                dest.writeString(this.title);
                dest.writeString(this.createTime);
                // The boolean goes out as one byte because the constructor reads it back with
                // readByte.
                dest.writeByte(this.seeFlag ? (byte) 1 : (byte) 0);
                dest.writeInt(this.unViewRecordCount);
            }

            public String getTagId() {
                return tagId;
            }

            public int getType() {
                return type;
            }

            public String getTagName() {
                return tagName;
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
