/*
 * Plain model for one comment row with an optional reply. It holds both an icon URL and an int
 * icon id, and keeps the date as text.
 */
package com.hd.ytb.bean.bean_atlases;

/**
 * One comment row with its reply, as the comment lists show it.
 */
public class CommentBean {
    private int id;
    private String iconUrl;
    /**
     * iconId has a getter but no setter, so it stays 0 on beans filled through setters.
     */
    private int iconId;
    private String name;
    private String friendId;
    private String comment;
    /**
     * The date is kept as a String with no parsing or format check.
     */
    private String date;
    /**
     * The reply text and the reply author's name are separate fields. Both stay null when no reply
     * was set.
     */
    private String backComment;
    private String backCommentName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBackComment() {
        return backComment;
    }

    public void setBackComment(String backComment) {
        this.backComment = backComment;
    }

    public String getBackCommentName() {
        return backCommentName;
    }

    public void setBackCommentName(String backCommentName) {
        this.backCommentName = backCommentName;
    }
}
