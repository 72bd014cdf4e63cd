/*
 * A read-only friend entry made of an id, a name and paths, all Strings with getters only.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class AtlasesFriend {
    private String id;
    private String name;
    /** Head icon path. */
    private String paths;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPaths() {
        return paths;
    }
}
