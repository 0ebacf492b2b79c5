/*
 * Holds one recommended item: an id, a status code, title, background colour string, author name,
 * image URLs, digest and creation date. Status starts at FOOD, but the constructors and setStatus
 * accept any int. It implements Parcelable directly rather than through BaseBean, writing all
 * eight fields itself in one order that the Parcel constructor repeats.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 其他推荐
 */
public class More implements Parcelable {

    /**
     * Status values; nothing here checks that status holds one of them, so code that compares
     * status should use these names.
     */
    public static final int FOOD = 80;
    public static final int HOTEL = 81;
    public static final int TOUR = 82;

    /**
     * id
     */
    private int id;
    /**
     * 状态
     */
    private int status = FOOD;
    /**
     * 标题
     */
    private String title;
    /**
     * 背景色
     */
    private String backgroundColor;
    /**
     * 作者名称
     */
    private String authorName;
    /**
     * 图片组
     */
    private List<String> imgUrls;
    /**
     * 摘要
     */
    private String digest;
    /**
     * 创建日期
     */
    private Date createDate;

    /**
     * Keeps status at FOOD and leaves id at 0 and every object field null.
     */
    public More() {
        super();
    }

    public More(int id, int status, String title, String backgroundColor, String authorName, List<String> imgUrls,
                String digest, Date createDate) {
        this.id = id;
        this.status = status;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.authorName = authorName;
        this.imgUrls = imgUrls;
        this.digest = digest;
        this.createDate = createDate;
    }

    /**
     * Has no id; it stays 0 until setId is called.
     */
    public More(int status, String title, String backgroundColor, String authorName, List<String> imgUrls,
                String digest, Date createDate) {
        this.status = status;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.authorName = authorName;
        this.imgUrls = imgUrls;
        this.digest = digest;
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getAuthorName() {
        return authorName;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getDigest() {
        return digest;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Creates the list on first use, so this works after the empty constructor or after
     * setImgUrls(null). A list passed in earlier is appended to in place.
     */
    public void addImgUrl(String imgUrl) {
        if (this.imgUrls == null) {
            this.imgUrls = new ArrayList<String>();
        }
        this.imgUrls.add(imgUrl);
    }

    @Override
    public String toString() {
        return "More [id=" + id + ", status=" + status + ", title=" + title + ", backgroundColor=" + backgroundColor
                + ", authorName=" + authorName + ", imgUrls=" + imgUrls + ", digest=" + digest + ", createDate="
                + createDate + "]\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, status, title, backgroundColor, authorName, imgUrls, digest,
        // createDate; the Parcel constructor must read in this same order.
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.authorName);
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.digest);
        // A null date becomes -1; otherwise the value is epoch milliseconds.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    /**
     * Reads back in writeToParcel's order and turns -1 back into a null createDate.
     */
    protected More(Parcel in) {
        this.id = in.readInt();
        this.status = in.readInt();
        this.title = in.readString();
        this.backgroundColor = in.readString();
        this.authorName = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.digest = in.readString();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
    }

    /**
     * Android uses this field to rebuild More objects; newArray only allocates an empty array.
     */
    public static final Creator<More> CREATOR = new Creator<More>() {
        @Override
        public More createFromParcel(Parcel source) {
            return new More(source);
        }

        @Override
        public More[] newArray(int size) {
            return new More[size];
        }
    };
}
