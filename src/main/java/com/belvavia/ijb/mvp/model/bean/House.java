/*
 * Models a house sale listing: a BigDecimal sale price, an int acreage, and address and type text,
 * added to the listing fields inherited from BaseBean. Its constructors differ in which superclass
 * constructor receives the shared fields, chosen by User object or user id and by whether an id
 * and an image list are given. All but one of them also set the four local fields. writeToParcel
 * and the Parcel constructor walk one shared field sequence, and CREATOR lets Android rebuild an
 * instance from it.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class House extends BaseBean {

	private BigDecimal salePrice;// 卖价
	private int acreage;// 面积
	private String address;// 卖房地址
	private String type;// 几室几厅

	public House() {
		super();
	}

	/**
	 * Fullest form: it forwards the id, the User and the image list to the superclass.
	 */
	public House(int id, User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			BigDecimal salePrice, int acreage, String address, String type) {
		super(id, user, status, contact, tel, desc, imgUrls, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	public House(int userId, int status, String contact, String tel,
			String desc, Date createDate, BigDecimal salePrice, int acreage,
			String address, String type) {
		super(userId, status, contact, tel, desc, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	/**
	 * Sets only the inherited fields: salePrice, address and type stay null, and acreage stays 0.
	 */
	public House(int userId, int status, String contact, String tel,
			String desc, Date createDate) {
		super(userId, status, contact, tel, desc, createDate);
	}

	public House(int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			BigDecimal salePrice, int acreage, String address, String type) {
		super(userId, status, contact, tel, desc, imgUrls, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	public House(int id, int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			BigDecimal salePrice, int acreage, String address, String type) {
		super(id, userId, status, contact, tel, desc, imgUrls, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	public House(User user, int status, String contact, String tel,
			String desc, Date createDate, BigDecimal salePrice, int acreage,
			String address, String type) {
		super(user, status, contact, tel, desc, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	public House(User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			BigDecimal salePrice, int acreage, String address, String type) {
		super(user, status, contact, tel, desc, imgUrls, createDate);
		this.salePrice = salePrice;
		this.acreage = acreage;
		this.address = address;
		this.type = type;
	}

	public BigDecimal getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(BigDecimal salePrice) {
		this.salePrice = salePrice;
	}

	public int getAcreage() {
		return acreage;
	}

	public void setAcreage(int acreage) {
		this.acreage = acreage;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Ends with a newline, so entries printed from a list begin on separate lines.
	 */
	@Override
	public String toString() {
		return "House [salePrice=" + salePrice + ", acreage=" + acreage
				+ ", address=" + address + ", type=" + type + ", id=" + id
				+ ", user=" + user + ", status=" + status + ", contact="
				+ contact + ", tel=" + tel + ", desc=" + desc + ", imgUrls="
				+ imgUrls + ", createDate=" + createDate + "]\n";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads in this exact order: superclass output, salePrice, acreage,
		// address and type, then id, user, status, contact, tel, desc, imgUrls and createDate.
		// Here salePrice comes first, unlike in Car and Appliance, so code copied between these
		// classes needs its order checked.
		super.writeToParcel(dest, flags);
		// BigDecimal has no Parcel writer of its own, so it is sent through Java serialization.
		dest.writeSerializable(this.salePrice);
		dest.writeInt(this.acreage);
		dest.writeString(this.address);
		dest.writeString(this.type);

		dest.writeInt(this.id);
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.status);
		dest.writeString(this.contact);
		dest.writeString(this.tel);
		dest.writeString(this.desc);
		dest.writeStringList(this.imgUrls);
		// -1 encodes a null date, since a long slot cannot be null.
		dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
	}

	protected House(Parcel in) {
		super(in);
		// The cast relies on this slot matching the writeSerializable of salePrice.
		this.salePrice = (BigDecimal) in.readSerializable();
		this.acreage = in.readInt();
		this.address = in.readString();
		this.type = in.readString();

		this.id = in.readInt();
		// User's class loader lets the Parcel find the nested object's CREATOR.
		this.user = in.readParcelable(User.class.getClassLoader());
		this.status = in.readInt();
		this.contact = in.readString();
		this.tel = in.readString();
		this.desc = in.readString();
		this.imgUrls = in.createStringArrayList();
		long tmpCreateDate = in.readLong();
		// Turns -1 back into null; any other value is epoch milliseconds.
		this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
	}

	/**
	 * Must remain a public static final field named CREATOR for Android to unparcel a House.
	 */
	public static final Parcelable.Creator<House> CREATOR = new Parcelable.Creator<House>() {
		@Override
		public House createFromParcel(Parcel source) {
			return new House(source);
		}

		@Override
		public House[] newArray(int size) {
			return new House[size];
		}
	};
}
