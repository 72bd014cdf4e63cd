/*
 * Read-only wrapper whose one comments field holds an AtlasesFavorites object.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class GetProductComments {
    private AtlasesFavorites comments;

    public AtlasesFavorites getComments() {
        return comments;
    }
}
