/*
 * Guide article with no fields of its own; its CREATOR lets Android unpack it, delegating each
 * field read to Article's Parcel constructor in Article's order.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导视信息
 */
public class Guide extends Article {

    public Guide() {
    }

    protected Guide(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Guide> CREATOR = new Parcelable.Creator<Guide>() {
        @Override
        public Guide createFromParcel(Parcel source) {
            return new Guide(source);
        }

        @Override
        public Guide[] newArray(int size) {
            return new Guide[size];
        }
    };
}
