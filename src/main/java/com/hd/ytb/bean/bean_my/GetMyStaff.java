/*
 * Request body for listing staff, built with setters only; there are no getters.
 */
package com.hd.ytb.bean.bean_my;

import com.hd.ytb.bean.bean_base.Paging;

/**
 * The request body of api/My/GetMyStaff.
 */
public class GetMyStaff {

    private String corpId;
    private String aid;
    /**
     * Chooses which page of staff the server returns.
     */
    private Paging paging;

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }
}
