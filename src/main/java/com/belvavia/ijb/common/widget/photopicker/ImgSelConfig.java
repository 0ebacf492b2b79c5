/*
 * Immutable settings for ImgSelActivity, made by copying every Builder field in the private
 * constructor. The Builder starts from defaults: multiple selection of up to 9, a camera cell, no
 * crop, a 1:1 crop at 400 by 400, a dark grey title bar and status bar, a transparent button, and
 * the title "图片". Each setter changes one setting or group and returns the builder for chaining.
 */
package com.belvavia.ijb.common.widget.photopicker;

import android.graphics.Color;

/**
 * What ImgSelActivity offers: single or multiple selection up to maxNum, a camera cell, a crop of
 * the single chosen image (aspect and output size), and the colours, back icon and title of its
 * title bar. Built with Builder; thumbnails are shown through the given ImageLoader.
 */
public class ImgSelConfig {

    /**
     * May be null, in which case ImgSelActivity shows thumbnails with ImageLoaderUtils.
     */
    public final ImageLoader loader;
    public final boolean multiSelect;
    /**
     * Caps the paths held in multiple selection, counting a camera photo, and is shown as the
     * denominator of the confirm label.
     */
    public final int maxNum;
    public final boolean needCamera;
    /**
     * Only single selection reaches the crop step, either from a tapped image or from a camera
     * photo.
     */
    public final boolean needCrop;
    public final int aspectX;
    public final int aspectY;
    public final int outputX;
    public final int outputY;
    public final int btnBgColor;
    public final int titleBgColor;
    /**
     * Applied only on API 21 or later.
     */
    public final int statusBarColor;
    /**
     * A value of 0 makes ImgSelActivity use the support library's back arrow.
     */
    public final int backResId;
    public final String title;

    private ImgSelConfig(Builder builder) {
        this.loader = builder.loader;
        this.multiSelect = builder.multiSelect;
        this.maxNum = builder.maxNum;
        this.needCamera = builder.needCamera;
        this.needCrop = builder.needCrop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.btnBgColor = builder.btnBgColor;
        this.titleBgColor = builder.titleBgColor;
        this.statusBarColor = builder.statusBarColor;
        this.backResId = builder.backResId;
        this.title = builder.title;
    }

    public static class Builder {
        private ImageLoader loader;
        private boolean multiSelect = true;
        private int maxNum = 9;
        private boolean needCamera = true;
        private boolean needCrop = false;
        private int aspectX = 1;
        private int aspectY = 1;
        private int outputX = 400;
        private int outputY = 400;
        private int btnBgColor = Color.TRANSPARENT;
        private int titleBgColor = Color.DKGRAY;
        private int statusBarColor = Color.DKGRAY;
        private int backResId = 0;
        private String title = "图片";

        /**
         * The loader is the only constructor value; it is stored as given, null included.
         */
        public Builder(ImageLoader loader) {
            this.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /**
         * Below 1 counts as 1.
         */
        public Builder maxNum(int maxNum) {
            // For example, 0 or -3 become 1.
            this.maxNum = Math.max(1, maxNum);
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            this.needCamera = needCamera;
            return this;
        }

        /**
         * Crops the chosen image in single selection.
         */
        public Builder needCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        /**
         * The aspect values set the ratio of the crop frame and the output values the pixel size
         * of the result; they reach the system crop screen unchanged and unchecked.
         */
        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public Builder btnBgColor(int btnBgColor) {
            this.btnBgColor = btnBgColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder statusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each build copies the current values, so later setter calls on this builder do not
         * change configs already built.
         */
        public ImgSelConfig build() {
            return new ImgSelConfig(this);
        }
    }
}
