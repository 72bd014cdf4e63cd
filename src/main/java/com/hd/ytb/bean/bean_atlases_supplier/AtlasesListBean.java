package com.hd.ytb.bean.bean_atlases_supplier;

import com.hd.ytb.bean.bean_atlases.AtlasesItemBean;

import java.util.List;

/**
 * The products of one date section (today, yesterday, ...) of the new-products list.
 */
public class AtlasesListBean {
    private String date;
    private List<AtlasesItemBean> atlasesItems;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AtlasesItemBean> getAtlasesItems() {
        return atlasesItems;
    }

    public void setAtlasesItems(List<AtlasesItemBean> atlasesItems) {
        this.atlasesItems = atlasesItems;
    }
}
