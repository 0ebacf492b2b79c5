/*
 * Holds one city-service entry as a standalone Parcelable that does not extend BaseBean: a company
 * with its phone, address, image URL, status and creation date. The eight int constants 90 to 97
 * are consecutive public codes; nothing in this class compares them with status or any other
 * field. writeToParcel and the Parcel constructor handle the seven fields in one fixed order that
 * CREATOR replays.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CityService implements Parcelable {
	public static final int KUAI_DI = 90;
	public static final int WAI_MAI = 91;
	public static final int DAI_JIA = 92;
	public static final int PAO_TUI = 93;
	public static final int KAI_SUO = 94;
	public static final int SONG_SHUI = 95;
	public static final int KUAN_DAI = 96;
	public static final int GENG_DUO = 97;

	private int id;
	private String company;
	private String tel;
	private String address;
	private String imgUrl;
	private int status;
	private Date createDate;

	public CityService() {
	}

	public CityService(int id, String company, String tel, String address,
			String imgUrl, int status, Date createDate) {
		this.id = id;
		this.company = company;
		this.tel = tel;
		this.address = address;
		this.imgUrl = imgUrl;
		this.status = status;
		this.createDate = createDate;
	}

	/**
	 * Omits the id, which stays 0.
	 */
	public CityService(String company, String tel, String address,
			String imgUrl, int status, Date createDate) {
		this.company = company;
		this.tel = tel;
		this.address = address;
		this.imgUrl = imgUrl;
		this.status = status;
		this.createDate = createDate;
	}

	public int getId() {
		return id;
	}

	public String getCompany() {
		return company;
	}

	public String getTel() {
		return tel;
	}

	public String getAddress() {
		return address;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getStatus() {
		return status;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;

	}

	@Override
	public String toString() {
		// Unlike most toString methods it ends with a newline, so consecutive entries printed from
		// a list start on new lines.
		return "CityService [id=" + id + ", company=" + company + ", tel="
				+ tel + ", address=" + address + ", imgUrl=" + imgUrl
				+ ", status=" + status + ", createDate=" + createDate + "]\n";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, company, tel, address, imgUrl, status, createDate must match the reads in
		// the Parcel constructor; there is no superclass output to account for.
		dest.writeInt(this.id);
		dest.writeString(this.company);
		dest.writeString(this.tel);
		dest.writeString(this.address);
		dest.writeString(this.imgUrl);
		dest.writeInt(this.status);
		// A null date is written as -1 because a long cannot be null.
		dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
	}

	protected CityService(Parcel in) {
		this.id = in.readInt();
		this.company = in.readString();
		this.tel = in.readString();
		this.address = in.readString();
		this.imgUrl = in.readString();
		this.status = in.readInt();
		long tmpCreateDate = in.readLong();
		// -1 becomes null again; any other value is epoch milliseconds.
		this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
	}

	/**
	 * Android finds this field by the name CREATOR when it turns a Parcel back into a CityService.
	 */
	public static final Parcelable.Creator<CityService> CREATOR = new Parcelable.Creator<CityService>() {
		@Override
		public CityService createFromParcel(Parcel source) {
			return new CityService(source);
		}

		@Override
		public CityService[] newArray(int size) {
			return new CityService[size];
		}
	};
}
