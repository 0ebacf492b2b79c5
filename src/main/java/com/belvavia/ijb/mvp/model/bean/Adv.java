/*
 * Plain data holder for one advertisement as read from the server's JSON, with a no-argument
 * constructor and a getter and setter for each field so a reflective parser can fill it.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 广告，status 为广告位
 */
public class Adv {

    private int id;
    private String title;
    private String imgurl;
    private String weburl;
    /**
     * AppBizImpl's ADV_ constants, 120 to 123, are the values sent as this code when ads for one
     * slot are requested.
     */
    private int status;

    public Adv() {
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
