/*
 * Holds the list of dress category items; it is null until set and has no logic beyond its getter
 * and setter.
 */
package com.hd.ytb.bean.bean_atlases;

import java.util.List;

public class DressCategory {
    private List<DressCategoryItemBean> categoryList;

    public List<DressCategoryItemBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<DressCategoryItemBean> categoryList) {
        this.categoryList = categoryList;
    }
}
