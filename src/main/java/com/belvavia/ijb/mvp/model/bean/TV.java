/*
 * Immutable description of one channel: display name, its address and a drawable resource id, all
 * fixed in the constructor.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 电视频道，icon 为图标的资源 id
 */
public class TV {

    private String name;
    private String url;
    private int icon;

    public TV(String name, String url, int icon) {
        this.name = name;
        this.url = url;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getIcon() {
        return icon;
    }

}
