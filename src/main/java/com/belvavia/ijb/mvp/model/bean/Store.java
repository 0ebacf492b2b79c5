/*
 * Holds one shop listing: an int acreage, address, type and a BigDecimal sale price, layered on
 * the shared BaseBean posting fields. Its six constructors forward the shared fields to the
 * matching BaseBean constructor, varying by User or user id and by whether id and imgUrls are
 * given. It is Parcelable. writeToParcel and the Parcel constructor must keep one field order, and
 * the price travels through Java serialization rather than as a primitive.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 一条门店
 */
public class Store extends BaseBean {

    /**
     * 门面的面积
     */
    private int acreage;

    /**
     * 门面的地址
     */
    private String address;

    /**
     * 门面的类型
     */
    private String type;

    /**
     * 门面的售价
     */
    private BigDecimal salePrice;

    /**
     * acreage stays 0 and salePrice null until they are set.
     */
    public Store() {
        super();
    }

    /**
     * Takes the record id and a User object; the other forms drop id, use a user id, or leave out
     * imgUrls, each mirroring the BaseBean constructor it calls.
     */
    public Store(int id, User user, int status, String contact, String tel, String desc, List<String> imgUrls,
                 Date createDate, int acreage, String address, String type, BigDecimal salePrice) {
        super(id, user, status, contact, tel, desc, imgUrls, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    public Store(User user, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
                 int acreage, String address, String type, BigDecimal salePrice) {
        super(user, status, contact, tel, desc, imgUrls, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    /**
     * Has no imgUrls argument, so the image list is whatever this BaseBean overload sets.
     */
    public Store(User user, int status, String contact, String tel, String desc, Date createDate, int acreage,
                 String address, String type, BigDecimal salePrice) {
        super(user, status, contact, tel, desc, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    public Store(int id, int userId, int status, String contact, String tel, String desc, List<String> imgUrls,
                 Date createDate, int acreage, String address, String type, BigDecimal salePrice) {
        super(id, userId, status, contact, tel, desc, imgUrls, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    public Store(int userId, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
                 int acreage, String address, String type, BigDecimal salePrice) {
        super(userId, status, contact, tel, desc, imgUrls, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    /**
     * Has no id or imgUrls; the poster is given only by userId.
     */
    public Store(int userId, int status, String contact, String tel, String desc, Date createDate, int acreage,
                 String address, String type, BigDecimal salePrice) {
        super(userId, status, contact, tel, desc, createDate);
        this.acreage = acreage;
        this.address = address;
        this.type = type;
        this.salePrice = salePrice;
    }

    public int getAcreage() {
        return acreage;
    }

    public String getAddress() {
        return address;
    }

    public String getType() {
        return type;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setAcreage(int acreage) {
        this.acreage = acreage;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    @Override
    public String toString() {
        // Ends with a newline, so when a list of stores is printed each later entry starts on its
        // own line.
        return "Store [acreage=" + acreage + ", address=" + address + ", type=" + type + ", salePrice=" + salePrice
                + ", id=" + id + ", user=" + user + ", status=" + status + ", contact=" + contact + ", tel=" + tel
                + ", desc=" + desc + ", imgUrls=" + imgUrls + ", createDate=" + createDate + "]\n";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The BaseBean part goes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.acreage);
        dest.writeString(this.address);
        dest.writeString(this.type);
        // BigDecimal is Serializable, so it goes through writeSerializable and is cast back on
        // read. This keeps exact digits and scale; for example, 1250.50 stays 1250.50 instead of
        // becoming a double.
        dest.writeSerializable(this.salePrice);
        // The inherited fields follow the Store fields, and the Parcel constructor reads them in
        // this same order; keep both in step.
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
     * Reads in writeToParcel's order: the BaseBean part, the four Store fields, then the inherited
     * fields, which replace what super(in) set.
     */
    protected Store(Parcel in) {
        super(in);
        this.acreage = in.readInt();
        this.address = in.readString();
        this.type = in.readString();
        // The cast must match the type written by writeSerializable above.
        this.salePrice = (BigDecimal) in.readSerializable();
        this.id = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.status = in.readInt();
        this.contact = in.readString();
        this.tel = in.readString();
        this.desc = in.readString();
        this.imgUrls = in.createStringArrayList();
        long tmpCreateDate = in.readLong();
        // -1 becomes null; any other value is taken as epoch milliseconds.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
    }

    /**
     * Android rebuilds Store objects through this field; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
