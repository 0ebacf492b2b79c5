/*
 * Full user account record with profile, two security-question pairs and status, passable through
 * Android Parcels. BaseBean and Comment build it from a bare id through User(int), which leaves
 * every other field at its default, while the long constructor builds a new account whose id stays
 * 0 until set. writeToParcel and the Parcel constructor mirror each other field by field, and
 * CREATOR is how Android recreates instances, including when BaseBean reads its owner.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

/**
 * 用户。gender：0 未知，1 男，2 女；status 123 为第三方（QQ、微信）登录的用户。
 */
public class User implements Parcelable {

    private int id;
    private String username;
    private String password;
    /**
     * questionA pairs with answerA and questionB with answerB; the four are stored and parcelled
     * as separate strings.
     */
    private String questionA;
    private String questionB;
    private String answerA;
    private String answerB;
    private String headUrl;
    private String tel;
    private int gender;
    private String desc;
    private int status;
    private Date createDate;

    public User() {
    }

    /**
     * Builds a reference that carries only the id, for objects that need a link to a user without
     * the rest of the profile.
     */
    public User(int id) {
        this.id = id;
    }

    /**
     * The id is not a parameter, so it stays 0 until setId is called.
     */
    public User(String username, String password, String questionA, String questionB, String answerA,
                String answerB, String headUrl, String tel, int gender, String desc, int status,
                Date createDate) {
        this.username = username;
        this.password = password;
        this.questionA = questionA;
        this.questionB = questionB;
        this.answerA = answerA;
        this.answerB = answerB;
        this.headUrl = headUrl;
        this.tel = tel;
        this.gender = gender;
        this.desc = desc;
        this.status = status;
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getQuestionA() {
        return questionA;
    }

    public void setQuestionA(String questionA) {
        this.questionA = questionA;
    }

    public String getQuestionB() {
        return questionB;
    }

    public void setQuestionB(String questionB) {
        this.questionB = questionB;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * Writes thirteen values: the id, eight strings, gender, description, status and the date; the
     * Parcel constructor must read them back in this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.questionA);
        dest.writeString(this.questionB);
        dest.writeString(this.answerA);
        dest.writeString(this.answerB);
        dest.writeString(this.headUrl);
        dest.writeString(this.tel);
        dest.writeInt(this.gender);
        dest.writeString(this.desc);
        dest.writeInt(this.status);
        // A null createDate travels as -1 and comes back as null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    /**
     * Each read mirrors one write above; a field added to only one side would make every later
     * value come from the wrong slot.
     */
    protected User(Parcel in) {
        this.id = in.readInt();
        this.username = in.readString();
        this.password = in.readString();
        this.questionA = in.readString();
        this.questionB = in.readString();
        this.answerA = in.readString();
        this.answerB = in.readString();
        this.headUrl = in.readString();
        this.tel = in.readString();
        this.gender = in.readInt();
        this.desc = in.readString();
        this.status = in.readInt();
        long tmpcreateDate = in.readLong();
        this.createDate = tmpcreateDate == -1 ? null : new Date(tmpcreateDate);
    }

    /**
     * Used by readParcelable in BaseBean and by any Parcel or Intent that unpacks a User.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
