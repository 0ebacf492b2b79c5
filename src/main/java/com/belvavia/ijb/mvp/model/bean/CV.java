/*
 * Models a CV listing: a real name, an int gender code, age, and education, major, university,
 * intension and experience text, added to the listing fields inherited from BaseBean. The six
 * field-setting constructors differ only in which superclass constructor receives the shared
 * fields. That choice depends on whether the owner is given as a User or a user id, and on whether
 * an id and an image list are supplied; every one then sets all eight local fields. writeToParcel
 * and the protected Parcel constructor handle one fixed field sequence that Android replays
 * through CREATOR, so the two must change together.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class CV extends BaseBean {
	private String realName;
	/**
	 * Kept as a raw int; nothing in this class maps it to labels, and an unset value reads 0.
	 */
	private int gender;
	private int age;
	private String education;
	private String major;
	private String university;
	private String intension;
	private String experience;

	/**
	 * Leaves every local field at its default: null for the strings and 0 for gender and age.
	 */
	public CV() {
		super();
	}

	/**
	 * Most complete form: it forwards the id, the User object and the image list to the
	 * superclass.
	 */
	public CV(int id, User user, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			String realName, int gender, int age, String education,
			String major, String university, String intension,
			String experience) {
		super(id, user, status, contact, tel, desc, imgUrls, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	public CV(User user, int status, String contact, String tel, String desc,
			List<String> imgUrls, Date createDate, String realName, int gender,
			int age, String education, String major, String university,
			String intension, String experience) {
		super(user, status, contact, tel, desc, imgUrls, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	public CV(User user, int status, String contact, String tel, String desc,
			Date createDate, String realName, int gender, int age,
			String education, String major, String university,
			String intension, String experience) {
		super(user, status, contact, tel, desc, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	/**
	 * Same as the first constructor, but it identifies the owner by user id rather than by a User
	 * object.
	 */
	public CV(int id, int userId, int status, String contact, String tel,
			String desc, List<String> imgUrls, Date createDate,
			String realName, int gender, int age, String education,
			String major, String university, String intension,
			String experience) {
		super(id, userId, status, contact, tel, desc, imgUrls, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	public CV(int userId, int status, String contact, String tel, String desc,
			List<String> imgUrls, Date createDate, String realName, int gender,
			int age, String education, String major, String university,
			String intension, String experience) {
		super(userId, status, contact, tel, desc, imgUrls, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	/**
	 * Shortest user-id form: no id and no image list reach the superclass, so those inherited
	 * fields keep whatever its constructor gives them.
	 */
	public CV(int userId, int status, String contact, String tel, String desc,
			Date createDate, String realName, int gender, int age,
			String education, String major, String university,
			String intension, String experience) {
		super(userId, status, contact, tel, desc, createDate);
		this.realName = realName;
		this.gender = gender;
		this.age = age;
		this.education = education;
		this.major = major;
		this.university = university;
		this.intension = intension;
		this.experience = experience;
	}

	public String getRealName() {
		return realName;
	}

	public int getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public String getEducation() {
		return education;
	}

	public String getMajor() {
		return major;
	}

	public String getUniversity() {
		return university;
	}

	public String getIntension() {
		return intension;
	}

	public String getExperience() {
		return experience;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public void setIntension(String intension) {
		this.intension = intension;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	/**
	 * Lists the eight local fields before the inherited ones; user and imgUrls print through their
	 * own toString, and null values appear as the word null.
	 */
	@Override
	public String toString() {
		return "CV [realName=" + realName + ", gender=" + gender + ", age="
				+ age + ", education=" + education + ", major=" + major
				+ ", university=" + university + ", intension=" + intension
				+ ", experience=" + experience + ", id=" + id + ", user="
				+ user + ", status=" + status + ", contact=" + contact
				+ ", tel=" + tel + ", desc=" + desc + ", imgUrls=" + imgUrls
				+ ", createDate=" + createDate + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sequence after the superclass output is realName, gender, age, education, major,
		// university, intension, experience, then id, user, status, contact, tel, desc, imgUrls
		// and createDate. The Parcel constructor reads in exactly this order, and a mismatch in
		// type or position corrupts every later field.
		super.writeToParcel(dest, flags);
		dest.writeString(this.realName);
		dest.writeInt(this.gender);
		dest.writeInt(this.age);
		dest.writeString(this.education);
		dest.writeString(this.major);
		dest.writeString(this.university);
		dest.writeString(this.intension);
		dest.writeString(this.experience);
		dest.writeInt(this.id);
		// Nested Parcelable, read back below with User's class loader.
		dest.writeParcelable(this.user, flags);
		dest.writeInt(this.status);
		dest.writeString(this.contact);
		dest.writeString(this.tel);
		dest.writeString(this.desc);
		dest.writeStringList(this.imgUrls);
		// A null date becomes -1 because a long cannot be null.
		dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
	}

	protected CV(Parcel in) {
		super(in);
		this.realName = in.readString();
		this.gender = in.readInt();
		this.age = in.readInt();
		this.education = in.readString();
		this.major = in.readString();
		this.university = in.readString();
		this.intension = in.readString();
		this.experience = in.readString();
		this.id = in.readInt();
		// User's class loader lets the Parcel locate User's CREATOR when it rebuilds the nested
		// object.
		this.user = in.readParcelable(User.class.getClassLoader());
		this.status = in.readInt();
		this.contact = in.readString();
		this.tel = in.readString();
		this.desc = in.readString();
		this.imgUrls = in.createStringArrayList();
		long tmpCreateDate = in.readLong();
		// -1 maps back to null; any other value is epoch milliseconds.
		this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
	}

	/**
	 * Android looks up this public static field by its name when unparceling a CV, so the name and
	 * modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<CV> CREATOR = new Parcelable.Creator<CV>() {
		@Override
		public CV createFromParcel(Parcel source) {
			return new CV(source);
		}

		@Override
		public CV[] newArray(int size) {
			// Returns an array whose slots are all null.
			return new CV[size];
		}
	};
}
