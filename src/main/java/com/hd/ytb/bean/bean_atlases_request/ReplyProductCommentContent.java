/*
 * Write-only form for replying to a comment, made of an int id, a friend id string and the reply
 * text.
 */
package com.hd.ytb.bean.bean_atlases_request;

public class ReplyProductCommentContent {
    /**
     * Defaults to 0 when setId is not called.
     */
    private int id;
    private String friendId;
    private String replyContent;

    public void setId(int id) {
        this.id = id;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
