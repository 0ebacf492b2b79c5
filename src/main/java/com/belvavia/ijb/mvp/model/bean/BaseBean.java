/*
 * Shared fields for classified listings: owner, category-and-type code, contact name and phone,
 * description, image URLs and creation date, with constructors for building a new listing and
 * Parcel support. Every constructor that takes data ends in the seven-argument User-based one;
 * those taking a userId wrap it in a User that carries only that id, and those without images pass
 * null for imgUrls. The id is set only by the constructors that take it and otherwise stays 0.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 分类信息（房屋、车辆、家电、失物招领、商铺、招聘、简历）的公共部分。
 * status 的十位表示类别（1 房屋、2 车辆、3 家电、4 失物招领、5 商铺、6 招聘简历），个位表示具体类型。
 */
public class BaseBean implements Parcelable {

    /**
     * Protected so that subclasses can read and set these fields directly.
     */
    protected int id;
    protected User user;
    protected int status;
    protected String contact;
    protected String tel;
    protected String desc;
    protected List<String> imgUrls;
    protected Date createDate;

    public BaseBean() {
    }

    public BaseBean(int id, User user, int status, String contact, String tel, String desc,
                    List<String> imgUrls, Date createDate) {
        // The this(...) call has to come first in a constructor, so id is assigned after the
        // delegation.
        this(user, status, contact, tel, desc, imgUrls, createDate);
        this.id = id;
    }

    public BaseBean(int id, int userId, int status, String contact, String tel, String desc,
                    List<String> imgUrls, Date createDate) {
        // Example: new BaseBean(7, 3, 23, ...) gives a listing with id 7 whose user holds only id
        // 3 and whose status is 23.
        this(id, new User(userId), status, contact, tel, desc, imgUrls, createDate);
    }

    public BaseBean(int userId, int status, String contact, String tel, String desc,
                    List<String> imgUrls, Date createDate) {
        this(new User(userId), status, contact, tel, desc, imgUrls, createDate);
    }

    public BaseBean(int userId, int status, String contact, String tel, String desc, Date createDate) {
        this(new User(userId), status, contact, tel, desc, null, createDate);
    }

    public BaseBean(User user, int status, String contact, String tel, String desc, Date createDate) {
        this(user, status, contact, tel, desc, null, createDate);
    }

    public BaseBean(User user, int status, String contact, String tel, String desc,
                    List<String> imgUrls, Date createDate) {
        this.user = user;
        this.status = status;
        this.contact = contact;
        this.tel = tel;
        this.desc = desc;
        this.imgUrls = imgUrls;
        this.createDate = createDate;
    }

    /**
     * @return 类别，即 status / 10
     */
    public static int getType(int status) {
        // Integer division drops the units digit, e.g. 23 / 10 = 2 and 61 / 10 = 6; a status below
        // 10 gives 0.
        return status / 10;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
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
        // writeParcelable records the User's class before its fields, so a null user is written as
        // a null marker and comes back as null.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.status);
        dest.writeString(this.contact);
        dest.writeString(this.tel);
        dest.writeString(this.desc);
        // A null list is written as a length of -1, which createStringArrayList turns back into
        // null, while an empty list stays empty.
        dest.writeStringList(this.imgUrls);
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    protected BaseBean(Parcel in) {
        this.id = in.readInt();
        // User's class loader is passed so the Parcel can find User's CREATOR when it rebuilds the
        // owner.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.status = in.readInt();
        this.contact = in.readString();
        this.tel = in.readString();
        this.desc = in.readString();
        this.imgUrls = in.createStringArrayList();
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
    }
}
