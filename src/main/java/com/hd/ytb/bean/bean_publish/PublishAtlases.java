/*
 * Carries a product (id, image, number, recommendation text) between screens by writing its four
 * strings into a Parcel and reading them back through CREATOR. The no-argument constructor plus
 * the setters build an instance by hand, and the Parcel constructor rebuilds one on the receiving
 * side.
 */
package com.hd.ytb.bean.bean_publish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product handed to the recommend screens. Parcelable, since a list of them travels as the
 * "atlasesList" extra; the single "atlases" extra is read back with getParcelableExtra.
 */
public class PublishAtlases implements Parcelable {
    private String id;
    private String image;
    private String number;
    private String recommendLanguage;

    public PublishAtlases() {
    }

    /**
     * Reads the strings in the same order writeToParcel wrote them: id, image, number,
     * recommendLanguage. Swapping two reads would put each value into the wrong field.
     */
    protected PublishAtlases(Parcel in) {
        id = in.readString();
        image = in.readString();
        number = in.readString();
        recommendLanguage = in.readString();
    }

    /**
     * Required by Parcelable; newArray gives an array of the requested size whose entries are null
     * until filled.
     */
    public static final Creator<PublishAtlases> CREATOR = new Creator<PublishAtlases>() {
        @Override
        public PublishAtlases createFromParcel(Parcel in) {
            return new PublishAtlases(in);
        }

        @Override
        public PublishAtlases[] newArray(int size) {
            return new PublishAtlases[size];
        }
    };

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(image);
        dest.writeString(number);
        dest.writeString(recommendLanguage);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRecommendLanguage() {
        return recommendLanguage;
    }

    public void setRecommendLanguage(String recommendLanguage) {
        this.recommendLanguage = recommendLanguage;
    }
}
