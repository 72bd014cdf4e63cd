/*
 * Wraps a single list of DressCategoryItemBean under the name sizes; the getter returns null until
 * setSizes is called.
 */
package com.hd.ytb.bean.bean_atlases_request;

import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;

import java.util.List;

public class GetAllSizes {


    private List<DressCategoryItemBean> sizes;

    public List<DressCategoryItemBean> getSizes() {
        return sizes;
    }

    public void setSizes(List<DressCategoryItemBean> sizes) {
        this.sizes = sizes;
    }


}
