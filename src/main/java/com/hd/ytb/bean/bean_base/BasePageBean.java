package com.hd.ytb.bean.bean_base;

/**
 * Base of the paged request forms; the page goes out under the JSON key "Paging".
 */
public class BasePageBean {

    private Paging Paging;

    public Paging getPaging() {
        return Paging;
    }

    public void setPaging(Paging Paging) {
        this.Paging = Paging;
    }
}
