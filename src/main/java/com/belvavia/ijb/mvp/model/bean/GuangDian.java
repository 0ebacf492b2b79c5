/*
 * Plain data for one broadcast-service entry read from the server: id, title, cover image and a
 * web address, with getters and setters for a reflective parser to fill. It is not Parcelable,
 * unlike the article types.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 广电服务，url 为其网页
 */
public class GuangDian {

    private int id;
    private String title;
    private String coverUrl;
    private String url;

    public GuangDian() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
