/*
 * Plain data for one comment on a social post: who wrote it, whom it answers, the text and the
 * time. It is not Parcelable, and the convenience constructor leaves id at 0.
 */
package com.belvavia.ijb.mvp.model.bean;

import java.util.Date;

/**
 * 互动信息的评论；toReplyUser 为被回复的用户，直接评论时其 id 为 0。
 */
public class Comment {

    private int id;
    private User user;
    private User toReplyUser;
    private String content;
    private Date createDate;

    public Comment() {
    }

    /**
     * Both users are built from bare ids, so every other User field stays at its default until it
     * is filled elsewhere.
     */
    public Comment(int userId, int toReplyUserId, String content, Date createDate) {
        this.user = new User(userId);
        this.toReplyUser = new User(toReplyUserId);
        this.content = content;
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }

    public void setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

}
