/*
 * Holds four floats and can travel in an Intent or Bundle as a Parcelable. writeToParcel writes
 * the floats, and the Parcel constructor reads them back.
 */
package com.belvavia.ijb.common.widget.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where an image was shown on screen (left, top, width, height in pixels), handed to the image
 * pager so it can open from and close back to that place.
 */
public class ImageInfo implements Parcelable {

    private float mLeft;
    private float mTop;
    private float mWidth;
    private float mHeight;

    public ImageInfo(float left, float top, float width, float height) {
        this.mLeft = left;
        this.mTop = top;
        this.mWidth = width;
        this.mHeight = height;
    }

    protected ImageInfo(Parcel in) {
        // Fields are read in the same order writeToParcel writes them: left, top, width, height.
        // Changing one order without the other would swap the values.
        mLeft = in.readFloat();
        mTop = in.readFloat();
        mWidth = in.readFloat();
        mHeight = in.readFloat();
    }

    public float getLeft() {
        return mLeft;
    }

    public float getTop() {
        return mTop;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mLeft);
        dest.writeFloat(mTop);
        dest.writeFloat(mWidth);
        dest.writeFloat(mHeight);
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild instances, one at a time or as
     * arrays.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
