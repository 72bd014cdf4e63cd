/*
 * Represents one product style as six strings: productId, productNumber, numberPinyin,
 * numberJianpin, main picture and recommended words. It implements Parcelable so Android can pass
 * it between components. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, and the platform calls CREATOR to rebuild instances. Equality and hashCode use only
 * productId, so two styles with the same id count as one in sets or list lookups even when their
 * other fields differ.
 */
package com.hd.ytb.bean.bean_partner;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchConfidentialStyle implements Parcelable {

    private String productId;
    private String productNumber;
    private String numberPinyin;
    private String numberJianpin;
    private String mainPicture;
    private String recommendedWords;

    /**
     * Parcel uses this to rebuild instances. newArray only allocates the array, so each of its
     * slots starts out null.
     */
    public static final Creator<BatchConfidentialStyle> CREATOR = new Creator<BatchConfidentialStyle>() {
        @Override
        public BatchConfidentialStyle createFromParcel(Parcel source) {
            return new BatchConfidentialStyle(source);
        }

        @Override
        public BatchConfidentialStyle[] newArray(int size) {
            return new BatchConfidentialStyle[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel writes them. A new field must go at the
     * same position in both methods, or every later field would receive the wrong string.
     */
    protected BatchConfidentialStyle(Parcel in) {
        productId = in.readString();
        productNumber = in.readString();
        numberPinyin = in.readString();
        numberJianpin = in.readString();
        mainPicture = in.readString();
        recommendedWords = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productNumber);
        dest.writeString(numberPinyin);
        dest.writeString(numberJianpin);
        dest.writeString(mainPicture);
        dest.writeString(recommendedWords);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BatchConfidentialStyle that = (BatchConfidentialStyle) o;

        // Only productId is compared. Two instances whose productId is null compare equal,
        // whatever their other fields hold.
        return productId != null ? productId.equals(that.productId) : that.productId == null;

    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and otherwise the String hash of productId is
        // used.
        return productId != null ? productId.hashCode() : 0;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNumberPinyin() {
        return numberPinyin;
    }

    public void setNumberPinyin(String numberPinyin) {
        this.numberPinyin = numberPinyin;
    }

    public String getNumberJianpin() {
        return numberJianpin;
    }

    public void setNumberJianpin(String numberJianpin) {
        this.numberJianpin = numberJianpin;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    public String getRecommendedWords() {
        return recommendedWords;
    }

    public void setRecommendedWords(String recommendedWords) {
        this.recommendedWords = recommendedWords;
    }
}
