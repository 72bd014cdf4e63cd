/*
 * Models one customer's detail. ContentBean holds the profile strings, a list of GroupsBean that
 * carry only an image, two int counts, a TransactionAttributeBean of trade figures, a remark and a
 * match flag. All three nested types are Parcelable, so the whole detail can travel inside an
 * Intent: the groups nest through writeTypedList and the trade figures through writeParcelable.
 * remarkName and remark are the only fields with setters, so only they can be changed on an
 * existing object.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * One customer's profile with its groups and trade figures (api/Customer/GetCustomerDetail);
 * addreess is the server's key.
 */
public class GetCustomerDetailBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Parcelable: PartnerMatchIpadActivity gets it as the extra "customer".
     */
    public static class ContentBean implements Parcelable {

        private String headIcon;
        private String name;
        private String companyName;
        private String companyId;
        private String ipadCustomerId;
        private String remarkName;
        private String phoneNumber;
        private String addreess;
        private List<GroupsBean> groups;
        /**
         * A plain int count kept apart from the groups list; nothing here ties it to
         * groups.size().
         */
        private int belongToGroups;
        private int visualProductCount;
        private TransactionAttributeBean transactionAttribute;
        private String remark;
        private boolean matchIpadFlag;

        /**
         * Rebuilds a ContentBean through the protected constructor; newArray only allocates an
         * array of nulls.
         */
        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };

        /**
         * Empty public constructor kept because declaring the Parcel constructor hides the
         * implicit default one.
         */
        public ContentBean() {
        }

        /**
         * Reads follow the exact order that writeToParcel writes. One step out of line shifts
         * every later value, and reading an int where a string was written consumes the wrong
         * bytes.
         */
        protected ContentBean(Parcel in) {
            this.headIcon = in.readString();
            this.name = in.readString();
            this.companyName = in.readString();
            this.companyId = in.readString();
            this.ipadCustomerId = in.readString();
            this.remarkName = in.readString();
            this.phoneNumber = in.readString();
            this.addreess = in.readString();
            // createTypedArrayList reads the count that writeTypedList stored and builds each
            // element with GroupsBean.CREATOR. A null list is written as count -1 and comes back
            // as null, not as an empty list.
            this.groups = in.createTypedArrayList(GroupsBean.CREATOR);
            this.belongToGroups = in.readInt();
            this.visualProductCount = in.readInt();
            // readParcelable reads the class name that writeParcelable stored and finds its
            // CREATOR through this class loader; a null written on the other side reads back as
            // null.
            this.transactionAttribute = in.readParcelable(TransactionAttributeBean.class.getClassLoader());
            this.remark = in.readString();
            // Nonzero means true, matching the 1 or 0 byte written below.
            this.matchIpadFlag = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order defines the layout that the constructor above reads, so a new field must be
         * added to both methods at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.headIcon);
            dest.writeString(this.name);
            dest.writeString(this.companyName);
            dest.writeString(this.companyId);
            dest.writeString(this.ipadCustomerId);
            dest.writeString(this.remarkName);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.addreess);
            dest.writeTypedList(this.groups);
            dest.writeInt(this.belongToGroups);
            dest.writeInt(this.visualProductCount);
            // The parent's flags are passed on so the nested object is written under the same
            // flags.
            dest.writeParcelable(this.transactionAttribute, flags);
            dest.writeString(this.remark);
            dest.writeByte(this.matchIpadFlag ? (byte) 1 : (byte) 0);
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getIpadCustomerId() {
            return ipadCustomerId;
        }

        public String getRemarkName() {
            return remarkName;
        }

        /**
         * Lets a caller replace the alias on this same object, which is then carried along if it
         * is parceled again.
         */
        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAddreess() {
            return addreess;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public int getBelongToGroups() {
            return belongToGroups;
        }

        public int getVisualProductCount() {
            return visualProductCount;
        }

        public TransactionAttributeBean getTransactionAttribute() {
            return transactionAttribute;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * The only other setter besides setRemarkName; every remaining field stays as loaded or
         * unparceled.
         */
        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isMatchIpadFlag() {
            return matchIpadFlag;
        }

        /**
         * Each group is reduced to its image string and parceled as that single string.
         */
        public static class GroupsBean implements Parcelable {

            private String image;

            public static final Creator<GroupsBean> CREATOR = new Creator<GroupsBean>() {
                @Override
                public GroupsBean createFromParcel(Parcel source) {
                    return new GroupsBean(source);
                }

                @Override
                public GroupsBean[] newArray(int size) {
                    return new GroupsBean[size];
                }
            };

            public GroupsBean() {
            }

            /**
             * Reads the one string that writeToParcel writes.
             */
            protected GroupsBean(Parcel in) {
                this.image = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.image);
            }

            public String getImage() {
                return image;
            }
        }

        /**
         * balance above 0 is money the customer has left with me, below 0 a debt.
         */
        public static class TransactionAttributeBean implements Parcelable {

            /**
             * Three int figures followed by two doubles; the parcel keeps this grouping, ints
             * first and then balance and creditLimit.
             */
            private int salesRankingIndexOfNearly;
            private int notTakenDays;
            private int averageOrderQuantityOfNearly;
            /**
             * Per the class comment, the sign carries the meaning, so 0 means neither money left
             * nor debt.
             */
            private double balance;
            private double creditLimit;

            public static final Creator<TransactionAttributeBean> CREATOR = new Creator<TransactionAttributeBean>() {
                @Override
                public TransactionAttributeBean createFromParcel(Parcel source) {
                    return new TransactionAttributeBean(source);
                }

                @Override
                public TransactionAttributeBean[] newArray(int size) {
                    return new TransactionAttributeBean[size];
                }
            };

            public TransactionAttributeBean() {
            }

            /**
             * Reads ints then doubles in write order. A double takes eight bytes against four for
             * an int, so reading one in an int's place would misalign every later value.
             */
            protected TransactionAttributeBean(Parcel in) {
                this.salesRankingIndexOfNearly = in.readInt();
                this.notTakenDays = in.readInt();
                this.averageOrderQuantityOfNearly = in.readInt();
                this.balance = in.readDouble();
                this.creditLimit = in.readDouble();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the layout that the constructor above reads back.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.salesRankingIndexOfNearly);
                dest.writeInt(this.notTakenDays);
                dest.writeInt(this.averageOrderQuantityOfNearly);
                dest.writeDouble(this.balance);
                dest.writeDouble(this.creditLimit);
            }

            public int getSalesRankingIndexOfNearly() {
                return salesRankingIndexOfNearly;
            }

            public int getNotTakenDays() {
                return notTakenDays;
            }

            public int getAverageOrderQuantityOfNearly() {
                return averageOrderQuantityOfNearly;
            }

            public double getBalance() {
                return balance;
            }

            public double getCreditLimit() {
                return creditLimit;
            }
        }
    }
}
