/*
 * Government-affairs article with no fields of its own; its CREATOR supplies the Parcel unpacking
 * that Article lacks, rebuilding instances through Article's Parcel constructor.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 政务信息
 */
public class GovInfo extends Article {

    public GovInfo() {
    }

    protected GovInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<GovInfo> CREATOR = new Parcelable.Creator<GovInfo>() {
        @Override
        public GovInfo createFromParcel(Parcel source) {
            return new GovInfo(source);
        }

        @Override
        public GovInfo[] newArray(int size) {
            return new GovInfo[size];
        }
    };
}
