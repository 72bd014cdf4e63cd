/*
 * Mutable picture descriptor with three possible sources (url, file path, drawable id) and two
 * origin flags. It is Serializable, so it can be passed on as one Serializable value.
 */
package com.hd.ytb.bean.bean_base;

import java.io.Serializable;

/**
 * A picture shown in a grid or viewer: a web url, a local file path or a drawable id.
 */
public class ImageBean implements Serializable {

    private String imgUrl;
    private String imgPath;
    /**
     * An Android resource id, where 0 is not a valid id. It is 0 when unset.
     */
    private int imgRes;
    /**
     * The two origin flags are independent, and nothing here stops both from being true.
     */
    private boolean fromAlbum;
    private boolean fromCamera;

    public ImageBean() {
    }

    /**
     * Fills only the url and the drawable id, so imgPath stays null and both flags stay false.
     */
    public ImageBean(String imgUrl, int imgRes) {
        this.imgUrl = imgUrl;
        this.imgRes = imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean isFromAlbum() {
        return fromAlbum;
    }

    public void setFromAlbum(boolean fromAlbum) {
        this.fromAlbum = fromAlbum;
    }

    public boolean isFromCamera() {
        return fromCamera;
    }

    public void setFromCamera(boolean fromCamera) {
        this.fromCamera = fromCamera;
    }
}
