/*
 * Immutable pair of label text and drawable resource id for one choice, both fixed in the
 * constructor.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 选择对话框中的一项，icon 为图标的资源 id
 */
public class GoItem {

    private String desc;
    private int icon;

    public GoItem(String desc, int icon) {
        this.desc = desc;
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

}
