/*
 * Wraps one list of DressCategoryItemBean in the field productStyles, the same element type used
 * by the size and category wrappers.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;

import java.util.List;

public class GetAllStyles {

    private List<DressCategoryItemBean> productStyles;

    public List<DressCategoryItemBean> getProductStyles() {
        return productStyles;
    }

    public void setProductStyles(List<DressCategoryItemBean> productStyles) {
        this.productStyles = productStyles;
    }


}
