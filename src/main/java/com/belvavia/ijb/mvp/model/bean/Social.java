/*
 * Holds one post from the online feed: its author, text, date, image URLs, comments and likes. The
 * three lists start empty, and add and remove change them in place. hasLiked, hasComment and
 * hasImg treat a null list as empty, but add and remove need non-null lists, so null should not be
 * passed for the lists to the constructors or setters. isTakeLiked scans the likes to find the one
 * a given user made.
 */
package com.belvavia.ijb.mvp.model.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 在线發布的一組信息
 */
public class Social {

    private int id;

    /**
     * 發送者
     */
    private User user;

    /**
     * 發布内容
     */
    private String content;

    /**
     * 發布日期
     */
    private Date createDate;

    /**
     * 圖片地址
     */
    private List<String> imgUrls = new ArrayList<String>();

    /**
     * 評論
     */
    private List<Comment> comments = new ArrayList<Comment>();

    /**
     * 贊
     */
    private List<Liked> likeds = new ArrayList<Liked>();

    public Social() {

    }

    /**
     * Stores the given lists themselves, so later add and remove calls change the caller's lists
     * too.
     */
    public Social(int id, User user, String content, Date createDate, List<String> imgUrls, List<Comment> comments,
                  List<Liked> likeds) {
        this.id = id;
        this.user = user;
        this.content = content;
        this.createDate = createDate;
        this.imgUrls = imgUrls;
        this.comments = comments;
        this.likeds = likeds;
    }

    public Social(User user, String content, Date createDate, List<String> imgUrls, List<Comment> comments,
                  List<Liked> likeds) {
        this.user = user;
        this.content = content;
        this.createDate = createDate;
        this.imgUrls = imgUrls;
        this.comments = comments;
        this.likeds = likeds;
    }

    /**
     * Starts a new post from a user id with fresh empty lists; id stays 0 until setId is called.
     */
    public Social(int userId, String content, Date createDate) {
        this(new User(userId), content, createDate, new ArrayList<String>(), new ArrayList<Comment>(),
                new ArrayList<Liked>());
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

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Liked> getLikeds() {
        return likeds;
    }

    public void setLikeds(List<Liked> likeds) {
        this.likeds = likeds;
    }

    public void add(Comment c) {
        this.comments.add(c);
    }

    public void add(String imgUrl) {
        this.imgUrls.add(imgUrl);
    }

    public void add(Liked like) {
        this.likeds.add(like);
    }

    /**
     * List.remove uses equals; nothing changes when no element matches.
     */
    public void remove(Comment c) {
        this.comments.remove(c);
    }

    public void remove(String imgUrl) {
        this.imgUrls.remove(imgUrl);
    }

    /**
     * Liked equality compares ids only, so this removes the first like whose id matches, whichever
     * user it belongs to.
     */
    public void remove(Liked like) {
        this.likeds.remove(like);
    }

    public boolean hasLiked() {
        return likeds != null && likeds.size() > 0;
    }

    public boolean hasComment() {
        return comments != null && comments.size() > 0;
    }

    public boolean hasImg() {
        return imgUrls != null && imgUrls.size() > 0;
    }

    /**
     * 返回当前用户所点赞的 id，未点赞则为 -1
     */
    public int isTakeLiked(int currentUserId) {
        // Every like is checked without stopping early, so the last match wins. For example, likes
        // (id 5, user 2) and (id 9, user 2) give 9 for currentUserId 2 and -1 for user 3. Each
        // like must carry a non-null user.
        int id = -1;
        if (hasLiked()) {
            for (Liked like : likeds) {
                if (currentUserId == like.getUser().getId()) {
                    id = like.getId();
                }
            }
        }
        return id;
    }

    /**
     * True only for null or the empty string; a string of spaces counts as non-empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    @Override
    public String toString() {
        return "Social [id=" + id + ", user=" + user + ", content=" + content + ", createDate=" + createDate
                + ", imgUrls=" + imgUrls + ", comments=" + comments + ", likeds=" + likeds + "]";
    }
}
