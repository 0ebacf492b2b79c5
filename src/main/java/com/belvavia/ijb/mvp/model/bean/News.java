/*
 * News article that adds no fields; its CREATOR rebuilds it from a Parcel through Article's
 * constructor, which reads fields in Article's write order.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新闻
 */
public class News extends Article {

    public News() {
    }

    protected News(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
