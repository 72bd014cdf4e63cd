/*
 * Groups four lists: style items, tag items for product categories and for product styles, and
 * label items. Each list is null until it is set, and the class has no logic beyond its accessors.
 */
package com.hd.ytb.bean.bean_atlases;

import java.util.List;

public class DressStyle {
    private List<DressStyleItemBean> styleList;
    /**
     * Categories and styles share the DressTagItemBean element type, so the same tag handling
     * applies to both lists.
     */
    private List<DressTagItemBean> productCategories;
    private List<DressTagItemBean> productStyles;
    private List<DressLabelItemBean> productLabels;

    public List<DressStyleItemBean> getStyleList() {
        return styleList;
    }

    public void setStyleList(List<DressStyleItemBean> styleList) {
        this.styleList = styleList;
    }

    public List<DressTagItemBean> getProductCategories() {
        return productCategories;
    }

    public void setProductCategories(List<DressTagItemBean> productCategories) {
        this.productCategories = productCategories;
    }

    public List<DressTagItemBean> getProductStyles() {
        return productStyles;
    }

    public void setProductStyles(List<DressTagItemBean> productStyles) {
        this.productStyles = productStyles;
    }

    public List<DressLabelItemBean> getProductLabels() {
        return productLabels;
    }

    public void setProductLabels(List<DressLabelItemBean> productLabels) {
        this.productLabels = productLabels;
    }
}
