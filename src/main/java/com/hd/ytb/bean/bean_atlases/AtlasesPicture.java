package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

/**
 * One picture of a product; a local resource id stands in when there is no path.
 */
public class AtlasesPicture implements Serializable {
    private String path;
    private boolean isMainPicture;
    private int imageResource;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isMainPicture() {
        return isMainPicture;
    }

    public void setIsMainPicture(boolean isMainPicture) {
        this.isMainPicture = isMainPicture;
    }

    public int getImageResource() {
        return imageResource;
    }
}
