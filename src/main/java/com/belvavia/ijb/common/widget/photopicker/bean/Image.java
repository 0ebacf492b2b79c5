package com.belvavia.ijb.common.widget.photopicker.bean;

/**
 * One image on the device: its file path.
 */
public class Image {

    public String path;

    public Image(String path) {
        this.path = path;
    }
}
