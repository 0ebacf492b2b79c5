/*
 * Notification record saying that another user liked or commented on a given user's social post,
 * identified by ids and carried between Android components as a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, and CREATOR is the entry point Android uses
 * to rebuild an instance.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 消息：其他用户（activeUser）对 userId 的互动信息点赞（content 为空）或评论（content 为评论内容）。
 */
public class Note implements Parcelable {

    private int id;
    /**
     * The receiving user's id; socialId names the post and activeUserId the user who acted on it.
     */
    private int userId;
    private int socialId;
    private int activeUserId;
    private String activeUserUrl;
    /**
     * writeString and readString keep null distinct from an empty string, so whichever one the
     * server sends for a like arrives unchanged after unpacking.
     */
    private String content;
    private Date activeTime;

    public Note() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSocialId() {
        return socialId;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public int getActiveUserId() {
        return activeUserId;
    }

    public void setActiveUserId(int activeUserId) {
        this.activeUserId = activeUserId;
    }

    public String getActiveUserUrl() {
        return activeUserUrl;
    }

    public void setActiveUserUrl(String activeUserUrl) {
        this.activeUserUrl = activeUserUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Date activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.socialId);
        dest.writeInt(this.activeUserId);
        dest.writeString(this.activeUserUrl);
        dest.writeString(this.content);
        // A null activeTime is sent as -1 because the slot is a primitive long.
        dest.writeLong(this.activeTime != null ? this.activeTime.getTime() : -1);
    }

    /**
     * Reads the four ints, the two strings and the time in exactly the order writeToParcel writes
     * them; any mismatch would shift every later value.
     */
    protected Note(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.socialId = in.readInt();
        this.activeUserId = in.readInt();
        this.activeUserUrl = in.readString();
        this.content = in.readString();
        long tmpactiveTime = in.readLong();
        this.activeTime = tmpactiveTime == -1 ? null : new Date(tmpactiveTime);
    }

    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
