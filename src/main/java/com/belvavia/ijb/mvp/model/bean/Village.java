/*
 * Promotional record for a village or a local trade: name, description, images, a video address
 * and a category status, passed between components as a Parcel. It is the only Parcelable bean
 * here without a date, so no -1 sentinel is involved, and CREATOR rebuilds it through the Parcel
 * constructor.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 乡村宣传；status 为 MyKey 的 T_Village、T_Gongye、T_Nongye、T_shangye
 */
public class Village implements Parcelable {

    private int id;
    private String name;
    private String desc;
    private List<String> imgUrls;
    /**
     * A null value survives the Parcel round trip as null.
     */
    private String videoUrl;
    private int status;

    public Village() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        // writeStringList writes a null list as a length of -1 and createStringArrayList reads
        // that back as null, so callers still have to handle a null imgUrls.
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.status);
    }

    /**
     * Reads id, name, description, image list, video address and status in the same order they
     * were written.
     */
    protected Village(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.videoUrl = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<Village> CREATOR = new Parcelable.Creator<Village>() {
        @Override
        public Village createFromParcel(Parcel source) {
            return new Village(source);
        }

        @Override
        public Village[] newArray(int size) {
            return new Village[size];
        }
    };
}
