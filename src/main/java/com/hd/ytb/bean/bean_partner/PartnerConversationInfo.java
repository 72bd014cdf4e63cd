/*
 * Holds one conversation entry for display: an id, a name, a time, plain message text, an InfoType
 * tag, and two optional groups of fields. One group is for a single-item message (an image, a
 * title and two lines of text) and one is for a product message (three images, a title and three
 * style texts). Every field is read and written only through plain getters and setters. Nothing in
 * the class ties the type to which group is filled, so callers must decide from the type which
 * fields to read. Unset Strings stay null and unset int image ids stay 0.
 */
package com.hd.ytb.bean.bean_partner;

public class PartnerConversationInfo {
    private String itemId;
    private String itemName;
    /**
     * Null until setType is called; it is not derived from which other fields are filled.
     */
    private InfoType type;
    // 时间
    private String time;
    // 消息内容
    private String message;
    // 单文本消息的图片
    private int single_imgId;
    /**
     * Stored alongside single_imgId with no rule choosing between them; both may be set, or
     * neither, in which case the id reads 0 and the URL null.
     */
    private String single_imgUrl;
    // 单文本消息的标题
    private String single_msgTitle;
    // 单文本消息的文本1
    private String single_msgText1;
    // 单文本消息的文本2
    private String single_msgText2;
    // 商品消息的图片1
    private int store_imgId1;
    // 商品消息的图片2
    private int store_imgId2;
    // 商品消息的图片3
    private int store_imgId3;
    /**
     * The three URLs pair with store_imgId1 to store_imgId3 only by name; each is set and read on
     * its own, and a URL may be null while its id is set, or the reverse.
     */
    private String store_imgUrl1;
    private String store_imgUrl2;
    private String store_imgUrl3;
    // 商品消息的标题
    private String store_msgTitle;
    // 商品消息的风格1
    private String store_styleText1;
    // 商品消息的风格2
    private String store_styleText2;
    // 商品消息的风格3
    private String store_styleText3;

    /**
     * Tags the kind of entry; CAMPAIGN has no fields named for it in this class.
     */
    public enum InfoType {
        /**简单消息*/
        MESSAGE,
        /**单消息*/
        SINGLE,
        /**商品消息*/
        STORE,
        /**活动*/
        CAMPAIGN;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public InfoType getType() {
        return type;
    }

    /**
     * Accepts null and any constant, and clears no fields; values set earlier for another type
     * stay readable after the type changes.
     */
    public void setType(InfoType type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSingle_imgId() {
        return single_imgId;
    }

    public void setSingle_imgId(int single_imgId) {
        this.single_imgId = single_imgId;
    }

    public String getSingle_imgUrl() {
        return single_imgUrl;
    }

    public void setSingle_imgUrl(String single_imgUrl) {
        this.single_imgUrl = single_imgUrl;
    }

    public String getSingle_msgTitle() {
        return single_msgTitle;
    }

    public void setSingle_msgTitle(String single_msgTitle) {
        this.single_msgTitle = single_msgTitle;
    }

    public String getSingle_msgText1() {
        return single_msgText1;
    }

    public void setSingle_msgText1(String single_msgText1) {
        this.single_msgText1 = single_msgText1;
    }

    public String getSingle_msgText2() {
        return single_msgText2;
    }

    public void setSingle_msgText2(String single_msgText2) {
        this.single_msgText2 = single_msgText2;
    }

    public int getStore_imgId1() {
        return store_imgId1;
    }

    public void setStore_imgId1(int store_imgId1) {
        this.store_imgId1 = store_imgId1;
    }

    public int getStore_imgId2() {
        return store_imgId2;
    }

    public void setStore_imgId2(int store_imgId2) {
        this.store_imgId2 = store_imgId2;
    }

    public int getStore_imgId3() {
        return store_imgId3;
    }

    public void setStore_imgId3(int store_imgId3) {
        this.store_imgId3 = store_imgId3;
    }

    public String getStore_imgUrl1() {
        return store_imgUrl1;
    }

    public void setStore_imgUrl1(String store_imgUrl1) {
        this.store_imgUrl1 = store_imgUrl1;
    }

    public String getStore_imgUrl2() {
        return store_imgUrl2;
    }

    public void setStore_imgUrl2(String store_imgUrl2) {
        this.store_imgUrl2 = store_imgUrl2;
    }

    public String getStore_imgUrl3() {
        return store_imgUrl3;
    }

    public void setStore_imgUrl3(String store_imgUrl3) {
        this.store_imgUrl3 = store_imgUrl3;
    }

    public String getStore_msgTitle() {
        return store_msgTitle;
    }

    public void setStore_msgTitle(String store_msgTitle) {
        this.store_msgTitle = store_msgTitle;
    }

    public String getStore_styleText1() {
        return store_styleText1;
    }

    public void setStore_styleText1(String store_styleText1) {
        this.store_styleText1 = store_styleText1;
    }

    public String getStore_styleText2() {
        return store_styleText2;
    }

    public void setStore_styleText2(String store_styleText2) {
        this.store_styleText2 = store_styleText2;
    }

    public String getStore_styleText3() {
        return store_styleText3;
    }

    public void setStore_styleText3(String store_styleText3) {
        this.store_styleText3 = store_styleText3;
    }
}
