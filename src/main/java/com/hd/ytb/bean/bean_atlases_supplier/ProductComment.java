/*
 * Read-only comment record. It holds the writer (friends), the replier (employee), the comment
 * text, its creation time and the reply text. The class and its nested Friend both implement
 * Serializable, so a whole comment can be passed on as one Serializable value.
 */
package com.hd.ytb.bean.bean_atlases_supplier;

import java.io.Serializable;

public class ProductComment implements Serializable {
    /**
     * Holds one Friend, not a list.
     */
    private Friend friends;
    /** Who replied. */
    private Friend employee;
    private String content;
    private String createTime;
    private String replyContent;

    public Friend getFriends() {
        return friends;
    }

    public Friend getEmployee() {
        return employee;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyContent() {
        return replyContent;
    }

    /**
     * Friend must be Serializable too. Otherwise, serializing a ProductComment whose friends or
     * employee is non-null throws NotSerializableException.
     */
    public static class Friend implements Serializable {
        private String id;
        private String name;
        /**
         * A single string, not a collection.
         */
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
}
