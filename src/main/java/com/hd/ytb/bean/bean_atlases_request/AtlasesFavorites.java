/*
 * A wrapper whose only data is a list of AtlasesItem, read through getItems.
 */
package com.hd.ytb.bean.bean_atlases_request;

import java.util.List;

public class AtlasesFavorites {
    private List<AtlasesItem> items;

    public List<AtlasesItem> getItems() {
        return items;
    }
}
