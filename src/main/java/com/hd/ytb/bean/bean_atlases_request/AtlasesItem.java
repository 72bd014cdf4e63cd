/*
 * Data holder for one entry with an id, two AtlasesFriend references, content text, a reply and
 * timestamps, read and written only through plain getters and setters.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class AtlasesItem {

    private int id;
    /**
     * friends and employee share the AtlasesFriend type; either stays null until its setter runs,
     * since nothing here initializes them.
     */
    private AtlasesFriend friends;
    private AtlasesFriend employee;
    private String content;
    private String replyContent;
    /**
     * Both time fields are plain strings kept as given; this class does no parsing or formatting
     * of them.
     */
    private String replyContentTime;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AtlasesFriend getFriends() {
        return friends;
    }

    public void setFriends(AtlasesFriend friends) {
        this.friends = friends;
    }

    public AtlasesFriend getEmployee() {
        return employee;
    }

    public void setEmployee(AtlasesFriend employee) {
        this.employee = employee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyContentTime() {
        return replyContentTime;
    }

    public void setReplyContentTime(String replyContentTime) {
        this.replyContentTime = replyContentTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



}
