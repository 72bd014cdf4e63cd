/*
 * A Serializable category, style, colour or size entry. It must be Serializable because lists of
 * it travel inside AtlasesItemBean as colours and sizes. It carries a String id, a name and a
 * built-in flag.
 */
package com.hd.ytb.bean.bean_atlases;

import java.io.Serializable;

/**
 * A category, style, colour or size entry; isSystem marks the built-in ones.
 */
public class DressCategoryItemBean implements Serializable {
    private String id;
    private String name;
    private boolean isSystem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSystem() {
        return isSystem;
    }

    /**
     * The accessor pair for this flag is isSystem and setIsSystem.
     */
    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }
}
