/*
 * Plain data for one announcement, an id and its text, filled through the setters by a reflective
 * JSON parser.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 公告
 */
public class Notice {

    private int id;
    private String text;

    public Notice() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
