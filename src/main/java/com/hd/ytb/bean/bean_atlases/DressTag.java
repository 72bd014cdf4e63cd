/*
 * Holds two lists of the same tag item type, common and recommend, so both can be handled alike;
 * each list stays null until it is set.
 */
package com.hd.ytb.bean.bean_atlases;

import java.util.List;

public class DressTag {
    private List<DressTagItemBean> common;
    private List<DressTagItemBean> recommend;

    public List<DressTagItemBean> getCommon() {
        return common;
    }

    public void setCommon(List<DressTagItemBean> common) {
        this.common = common;
    }

    public List<DressTagItemBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<DressTagItemBean> recommend) {
        this.recommend = recommend;
    }
}
