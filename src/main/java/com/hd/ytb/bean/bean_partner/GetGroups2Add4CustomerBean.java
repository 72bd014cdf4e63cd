package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

import java.util.List;

/**
 * The groups that a customer can still be added to (api/Customer/GetGroups2Add4Customer), or all
 * groups (GetGroups).
 */
public class GetGroups2Add4CustomerBean extends Response {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<BatchGroupInfo> groups;

        public List<BatchGroupInfo> getGroups() {
            return groups;
        }
    }
}
