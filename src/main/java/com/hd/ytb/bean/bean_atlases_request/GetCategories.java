/*
 * Wraps one list of DressCategoryItemBean in the field productCategorys, null until
 * setProductCategorys is called with a list.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;

import java.util.List;

public class GetCategories {

    private List<DressCategoryItemBean> productCategorys;

    public List<DressCategoryItemBean> getProductCategorys() {
        return productCategorys;
    }

    public void setProductCategorys(List<DressCategoryItemBean> productCategorys) {
        this.productCategorys = productCategorys;
    }

}
