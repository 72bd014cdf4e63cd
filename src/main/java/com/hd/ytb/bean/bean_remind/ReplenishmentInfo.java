/*
 * Carries the restock answer for one product. The success fields come from Response, and content
 * pairs an overall Count with a per-colour breakdown, where each colour holds its own count and
 * sizes.
 */
package com.hd.ytb.bean.bean_remind;

import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_sale.ColorAndSizeSubItemBean;

import java.util.List;

/**
 * What to restock of one product, by colour and size (GetReplenishDetail).
 */
public class ReplenishmentInfo extends Response {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int Count;
        private List<ColorAndSizeSubItemBean> ColorAndSizeSubItem;

        public int getCount() {
            return Count;
        }

        /**
         * The class creates no default list, so this returns null unless the field was filled;
         * callers iterating it should check first.
         */
        public List<ColorAndSizeSubItemBean> getColorAndSizeSubItem() {
            return ColorAndSizeSubItem;
        }
    }
}
