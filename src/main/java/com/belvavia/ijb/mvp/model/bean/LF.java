/*
 * Holds a posting with three extra fields, type, lfDate and position, layered on the shared
 * BaseBean posting fields. The six constructors vary by User versus user id and by whether id and
 * imgUrls are given, and each forwards the shared fields to the BaseBean constructor of the same
 * shape. It is Parcelable: writeToParcel and the Parcel constructor share one field order, and
 * both dates are encoded as epoch milliseconds, with -1 for null.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class LF extends BaseBean {

    private String type;

    /**
     * Parcelled as epoch milliseconds, with -1 standing for null.
     */
    private Date lfDate;

    private String position;

    public LF() {
        super();
    }

    /**
     * Takes the record id and a User object; the other overloads drop id, use a user id, or omit
     * imgUrls, each calling the matching BaseBean constructor.
     */
    public LF(int id, User user, int status, String contact, String tel, String desc, List<String> imgUrls,
              Date createDate, String type, Date lfDate, String position) {
        super(id, user, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    public LF(User user, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
              String type, Date lfDate, String position) {
        super(user, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    public LF(User user, int status, String contact, String tel, String desc, Date createDate, String type,
              Date lfDate, String position) {
        super(user, status, contact, tel, desc, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    public LF(int id, int userId, int status, String contact, String tel, String desc, List<String> imgUrls,
              Date createDate, String type, Date lfDate, String position) {
        super(id, userId, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    public LF(int userId, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
              String type, Date lfDate, String position) {
        super(userId, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    /**
     * Has no id and no imgUrls; the poster is known only by userId.
     */
    public LF(int userId, int status, String contact, String tel, String desc, Date createDate, String type,
              Date lfDate, String position) {
        super(userId, status, contact, tel, desc, createDate);
        this.type = type;
        this.lfDate = lfDate;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public Date getLfDate() {
        return lfDate;
    }

    public String getPosition() {
        return position;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLfDate(Date lfDate) {
        this.lfDate = lfDate;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "LF [type=" + type + ", lfDate=" + lfDate + ", position=" + position + ", id=" + id + ", user=" + user
                + ", status=" + status + ", contact=" + contact + ", tel=" + tel + ", desc=" + desc + ", imgUrls="
                + imgUrls + ", createDate=" + createDate + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        // lfDate sits between type and position, so the Parcel constructor must read a long at
        // exactly this point.
        dest.writeLong(this.lfDate != null ? this.lfDate.getTime() : -1);
        dest.writeString(this.position);
        // The inherited fields follow the LF fields; the Parcel constructor reads them in the same
        // order, so both must change together.
        dest.writeInt(this.id);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.status);
        dest.writeString(this.contact);
        dest.writeString(this.tel);
        dest.writeString(this.desc);
        dest.writeStringList(this.imgUrls);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    /**
     * Mirrors writeToParcel step by step: the BaseBean part, then type, lfDate and position, then
     * the inherited fields, which overwrite what super(in) set.
     */
    protected LF(Parcel in) {
        super(in);
        this.type = in.readString();
        long tmpLfDate = in.readLong();
        // -1 maps back to null; any other value is taken as epoch milliseconds.
        this.lfDate = tmpLfDate == -1 ? null : new Date(tmpLfDate);
        this.position = in.readString();
        this.id = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.status = in.readInt();
        this.contact = in.readString();
        this.tel = in.readString();
        this.desc = in.readString();
        this.imgUrls = in.createStringArrayList();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
    }

    /**
     * Required by Parcelable; it rebuilds each LF through the Parcel constructor.
     */
    public static final Parcelable.Creator<LF> CREATOR = new Parcelable.Creator<LF>() {
        @Override
        public LF createFromParcel(Parcel source) {
            return new LF(source);
        }

        @Override
        public LF[] newArray(int size) {
            return new LF[size];
        }
    };
}
