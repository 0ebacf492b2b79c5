/*
 * Models a car listing: an age, a type string and a BigDecimal sale price on top of the listing
 * fields inherited from BaseBean. Each field-setting constructor forwards the shared fields to a
 * matching superclass constructor, by user id or User object, with or without an id or image list,
 * and then copies the three local fields. writeToParcel and the Parcel constructor share one field
 * sequence that Android replays through CREATOR.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Car extends BaseBean {
	/**
	 * Primitive, so it is 0 when unset; this class enforces no range.
	 */
	private int age;
	private String type;// 车型
	private BigDecimal salePrice;// 卖价

	public Car() {
		super();
	}

	public Car(int userId, int status, String contact, String tel, String desc,
			Date createDate, int age, String type, BigDecimal salePrice) {
		super(userId, status, contact, tel, desc, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Car(int userId, int status, String contact, String tel, String desc,
			List<String> imgUrls, Date createDate, int age, String type,
			BigDecimal salePrice) {
		super(userId, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Car(int id, int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(id, userId, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Car(User user, int status, String contact, String tel, String desc,
			Date createDate, int age, String type, BigDecimal salePrice) {
		super(user, status, contact, tel, desc, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Car(User user, int status, String contact, String tel, String desc,
			List<String> imgUrls, Date createDate, int age, String type,
			BigDecimal salePrice) {
		super(user, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	public Car(int id, User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate, int age,
			String type, BigDecimal salePrice) {
		super(id, user, status, contact, tel, desc, imgUrls, createDate);
		this.age = age;
		this.type = type;
		this.salePrice = salePrice;
	}

	/**
	 * Only the inherited fields are filled: requirement lands in the superclass desc slot, age
	 * stays 0, and type and salePrice stay null.
	 */
	public Car(int userId, int status, String contact, String tel,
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
		return "Car [age=" + age + ", type=" + type + ", salePrice=" + salePrice
				+ ", id=" + id + ", user=" + user + ", status=" + status
				+ ", contact=" + contact + ", tel=" + tel + ", desc=" + desc
				+ ", imgUrls=" + imgUrls + ", createDate=" + createDate + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor mirrors this order: superclass output, age, type and salePrice,
		// then id through createDate. Keep both sides aligned, or every value after a change is
		// read from the wrong slot.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.age);
		dest.writeString(this.type);
		// BigDecimal goes through Java serialization, since Parcel has no dedicated BigDecimal
		// writer.
		dest.writeSerializable(this.salePrice);

		dest.writeInt(this.id);
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.status);
		dest.writeString(this.contact);
		dest.writeString(this.tel);
		dest.writeString(this.desc);
		dest.writeStringList(this.imgUrls);
		// A null date is encoded as -1, since a long slot cannot hold null.
		dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
	}

	protected Car(Parcel in) {
		super(in);
		this.age = in.readInt();
		this.type = in.readString();
		// The cast is valid only while this read lines up with the writeSerializable of salePrice.
		this.salePrice = (BigDecimal) in.readSerializable();

		this.id = in.readInt();
		this.user = in.readParcelable(User.class.getClassLoader());
		this.status = in.readInt();
		this.contact = in.readString();
		this.tel = in.readString();
		this.desc = in.readString();
		this.imgUrls = in.createStringArrayList();
		long tmpCreateDate = in.readLong();
		// Decodes -1 back to null; any other value is epoch milliseconds.
		this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
	}

	/**
	 * The platform locates this field by the name CREATOR to rebuild a Car from a Parcel.
	 */
	public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
		@Override
		public Car createFromParcel(Parcel source) {
			return new Car(source);
		}

		@Override
		public Car[] newArray(int size) {
			return new Car[size];
		}
	};
}
