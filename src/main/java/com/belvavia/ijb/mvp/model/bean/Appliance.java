/*
 * Models an appliance listing: an age, a type string and a BigDecimal sale price, added to the
 * listing fields inherited from BaseBean such as id, user, status, contact, tel, desc, imgUrls and
 * createDate. The constructors differ only in which superclass constructor they call, keyed by a
 * user id or a User object, with or without an id or an image list, and each of these then copies
 * the three local fields. Objects cross Android component boundaries as Parcelables. writeToParcel
 * and the Parcel constructor must walk one identical field sequence, and CREATOR lets the platform
 * rebuild an instance from that stream.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Appliance extends BaseBean {
	/**
	 * Primitive int, so it reads 0 whenever a constructor does not set it.
	 */
	private int age;
	private String type;// 品牌
	private BigDecimal salePrice;// 售价

	public Appliance() {
		super();
	}

	public Appliance(int userId, int status, String contact, String tel,
			String desc, Date createDate, int age, String type,
			BigDecimal salePrice) {
		super(userId, status, contact, tel, desc, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Appliance(int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(userId, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Appliance(int id, int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(id, userId, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Appliance(User user, int status, String contact, String tel,
			String desc, Date createDate, int age, String type,
			BigDecimal salePrice) {
		super(user, status, contact, tel, desc, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Appliance(User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(user, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Appliance(int id, User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(id, user, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	/**
	 * Sets only the inherited fields: the requirement text is passed into the superclass's desc
	 * slot, age stays 0, and type and salePrice stay null.
	 */
	public Appliance(int userId, int status, String contact, String tel,
			String requirement, Date date) {
		super(userId, status, contact, tel, requirement, date);
	}

	public int getAge() {
		return age;
	}

	public String getType() {
		return type;
	}

	public BigDecimal getSalePrice() {
		return salePrice;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSalePrice(BigDecimal salePrice) {
		this.salePrice = salePrice;
	}

	@Override
	public String toString() {
		return "Appliance [age=" + age + ", type=" + type + ", salePrice="
				+ salePrice + ", id=" + id + ", user=" + user + ", status="
				+ status + ", contact=" + contact + ", tel=" + tel + ", desc="
				+ desc + ", imgUrls=" + imgUrls + ", createDate=" + createDate
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is a contract with the Parcel constructor below: superclass output first,
		// then age, type and salePrice, then id through createDate. Changing one side without the
		// other shifts every later value.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.age);
		dest.writeString(this.type);
		dest.writeSerializable(this.salePrice);

		dest.writeInt(this.id);
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.status);
		dest.writeString(this.contact);
		dest.writeString(this.tel);
		dest.writeString(this.desc);
		dest.writeStringList(this.imgUrls);
		// A long cannot be null, so a missing date is written as -1 and any other date as its
		// epoch milliseconds.
		dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
	}

	protected Appliance(Parcel in) {
		super(in);
		this.age = in.readInt();
		this.type = in.readString();
		// readSerializable returns Object, so the cast holds only while this slot mirrors the
		// writeSerializable of salePrice.
		this.salePrice = (BigDecimal) in.readSerializable();

		this.id = in.readInt();
		this.user = in.readParcelable(User.class.getClassLoader());
		this.status = in.readInt();
		this.contact = in.readString();
		this.tel = in.readString();
		this.desc = in.readString();
		this.imgUrls = in.createStringArrayList();
		long tmpCreateDate = in.readLong();
		// Reverses the -1 encoding, so a null date round-trips as null.
		this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
	}

	public static final Parcelable.Creator<Appliance> CREATOR = new Parcelable.Creator<Appliance>() {
		@Override
		public Appliance createFromParcel(Parcel source) {
			return new Appliance(source);
		}

		@Override
		public Appliance[] newArray(int size) {
			return new Appliance[size];
		}
	};
}
