package com.hd.ytb.bean.bean_partner;

import com.hd.ytb.bean.bean_base.Response;

/**
 * The answer to renaming a group (api/Customer/ModifyGroupName): no content means it was renamed.
 */
public class ModifyGroupNameBean extends Response {

    private Object content;

    public Object getContent() {
        return content;
    }
}
