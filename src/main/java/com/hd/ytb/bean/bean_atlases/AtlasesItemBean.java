/*
 * Carries one product's descriptive fields, its pictures, labels, colours and sizes, its flags and
 * counters, its supplier details and its comments. Most fields have getters only. Setters exist
 * just for number, recommendLanguage, category, style, labels, colors, sizes and the secrecy and
 * favourite flags, so those are the only fields the client can change. The nested lists hold
 * AtlasesPicture, DressStyleItemBean, DressCategoryItemBean and ProductComment elements.
 */
package com.hd.ytb.bean.bean_atlases;

import com.hd.ytb.bean.bean_atlases_supplier.ProductComment;

import java.io.Serializable;
import java.util.List;

/**
 * A product as the server sends it (own album, supplier detail and lists).
 * Serializable: it travels as the "atlasesItemBean" extra, so every element type is Serializable too.
 */
public class AtlasesItemBean implements Serializable {
    /**
     * id has no setter, so a bean built in code keeps a null id.
     */
    private String id;
    private String number;
    private String name;
    private String recommendLanguage;
    private String reprintNumber;
    private String categoryId;
    private String categoryName;
    private String styleId;
    private String styleName;
    /**
     * pictures has a getter only and no initializer, so it is null unless it was filled when the
     * object was created from data.
     */
    private List<AtlasesPicture> pictures;
    /**
     * Labels use DressStyleItemBean, which carries a checked flag. Colours and sizes use
     * DressCategoryItemBean, which carries an id and isSystem.
     */
    private List<DressStyleItemBean> labels;
    private List<DressCategoryItemBean> colors;
    private List<DressCategoryItemBean> sizes;
    /**
     * The accessor pair for this flag is isSecrecy and setIsSecrecy.
     */
    private boolean isSecrecy;
    /**
     * sync can only be read, through isSync.
     */
    private boolean sync;
    private boolean isFavorite;
    private boolean isReprint;
    /**
     * The four counters are plain ints with getters only, so their values are never recomputed
     * from the lists here. For example, commentCount is not derived from productComments.
     */
    private int favoriteCount;
    private int commentCount;
    private int commentTotal;
    private int reprintCount;
    private String supplierId;
    private String supplierName;
    private String supplierPhone;
    private String logoPath;
    /**
     * An int rather than a boolean like isFavorite. Its values are not interpreted in this class.
     */
    private int favoriteSupplier;
    private List<ProductComment> productComments;
    private String mainPicture;
    /**
     * An int resource id with a getter only, matching the field of the same name in
     * AtlasesPicture.
     */
    private int imageResource;
    private int timeDiffs4Day;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getRecommendLanguage() {
        return recommendLanguage;
    }

    public void setRecommendLanguage(String recommendLanguage) {
        this.recommendLanguage = recommendLanguage;
    }

    public String getReprintNumber() {
        return reprintNumber;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    /**
     * Returns the live list, so a caller that changes it changes this bean.
     */
    public List<AtlasesPicture> getPictures() {
        return pictures;
    }

    public List<DressStyleItemBean> getLabels() {
        return labels;
    }

    public void setLabels(List<DressStyleItemBean> labels) {
        this.labels = labels;
    }

    public List<DressCategoryItemBean> getColors() {
        return colors;
    }

    public void setColors(List<DressCategoryItemBean> colors) {
        this.colors = colors;
    }

    public List<DressCategoryItemBean> getSizes() {
        return sizes;
    }

    public void setSizes(List<DressCategoryItemBean> sizes) {
        this.sizes = sizes;
    }

    public boolean isSecrecy() {
        return isSecrecy;
    }

    /**
     * Changing this flag does not touch any other field.
     */
    public void setIsSecrecy(boolean isSecrecy) {
        this.isSecrecy = isSecrecy;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Only the flag changes here. favoriteCount stays as it was received.
     */
    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isReprint() {
        return isReprint;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public int getReprintCount() {
        return reprintCount;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierPhone() {
        return supplierPhone;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public int getFavoriteSupplier() {
        return favoriteSupplier;
    }

    public List<ProductComment> getProductComments() {
        return productComments;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public int getImageResource() {
        return imageResource;
    }

    public int getTimeDiffs4Day() {
        return timeDiffs4Day;
    }
}
