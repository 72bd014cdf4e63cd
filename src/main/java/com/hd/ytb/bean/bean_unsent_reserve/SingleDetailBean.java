package com.hd.ytb.bean.bean_unsent_reserve;

import com.hd.ytb.bean.bean_base.ColorAndSizeSubItem;

import java.util.List;

/**
 * One product's reserve, unsent, sale or stock count by colour and size
 * (api/PreSaleOrder/GetProduct...Count), the content of a BaseRequestBean.
 */
public class SingleDetailBean {

    private String productNumber;
    private int count;
    private List<ColorAndSizeSubItem> colorAndSizeSubItem;

    public String getProductNumber() {
        return productNumber;
    }

    public int getCount() {
        return count;
    }

    public List<ColorAndSizeSubItem> getColorAndSizeSubItem() {
        return colorAndSizeSubItem;
    }
}
