/*
 * Shared shape of article-style records: an id, title, cover image, author, optional body text and
 * creation date, packable into an Android Parcel. It has no CREATOR of its own, so unpacking goes
 * through subclasses that call the protected Parcel constructor, which must read fields in the
 * exact order writeToParcel writes them.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 文章类信息（导视、政务、新闻）的公共部分：列表不带 content，详情另取。
 */
public class Article implements Parcelable {

    private int id;
    private String title;
    private String coverUrl;
    private String author;
    /**
     * writeString and readString carry a null body through the Parcel as null, so an unfetched
     * body stays null after unpacking.
     */
    private String content;
    private Date createDate;

    public Article() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.author);
        dest.writeString(this.content);
        // A long slot cannot hold null, so a missing date is written as -1 and read back as null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    /**
     * Reads id, title, cover, author, content and then the date, matching the write order one for
     * one; a field added to only one of the two methods shifts every later value.
     */
    protected Article(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.author = in.readString();
        this.content = in.readString();
        long tmpcreateDate = in.readLong();
        this.createDate = tmpcreateDate == -1 ? null : new Date(tmpcreateDate);
    }
}
