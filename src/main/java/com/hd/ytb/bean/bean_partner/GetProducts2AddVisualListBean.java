package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The secret products that can still be shown to a customer or group (GetProducts2Add4Customer,
 * GetProducts2AddVisula4Group).
 */
public class GetProducts2AddVisualListBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<BatchConfidentialStyle> products;

        public List<BatchConfidentialStyle> getProducts() {
            return products;
        }
    }
}
