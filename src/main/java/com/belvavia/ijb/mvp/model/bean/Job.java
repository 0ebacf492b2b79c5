/*
 * Holds one job posting: type, name, salary, location, requirement and company strings, layered on
 * the shared posting fields that BaseBean provides (id, user, status, contact, tel, desc, imgUrls,
 * createDate). There are six public constructors. They differ only in whether the poster comes as
 * a User or a user id, and whether id and imgUrls are passed. Each one hands the shared fields to
 * the BaseBean constructor of the same shape and then sets the job strings. The object moves
 * between Android components as a Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same values in the same order.
 */
package com.belvavia.ijb.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 一条招聘
 */
public class Job extends BaseBean {

    /**
     * 所聘者的工种（类型）
     */
    private String type;

    /**
     * 所聘者的名字
     */
    private String name;

    /**
     * 所聘者的薪水
     */
    private String salary;

    /**
     * 所聘者的工作地点
     */
    private String location;

    /**
     * 所聘者的要求
     */
    private String requirement;

    /**
     * 所聘单位
     */
    private String company;

    /**
     * Leaves every job string null; callers fill the object through the setters.
     */
    public Job() {
        super();
    }

    /**
     * Takes the record id and the poster as a User object; the overloads below drop id, swap User
     * for a plain user id, or drop imgUrls, always mirroring the BaseBean constructor they call.
     */
    public Job(int id, User user, int status, String contact, String tel, String desc, List<String> imgUrls,
               Date createDate, String type, String name, String salary, String location, String requirement,
               String company) {
        super(id, user, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    public Job(User user, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
               String type, String name, String salary, String location, String requirement, String company) {
        super(user, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    /**
     * Has no imgUrls argument, so the image list is whatever this BaseBean overload sets.
     */
    public Job(User user, int status, String contact, String tel, String desc, Date createDate, String type,
               String name, String salary, String location, String requirement, String company) {
        super(user, status, contact, tel, desc, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    /**
     * Like the first form, but the poster is given only by userId, which is passed to BaseBean as
     * is.
     */
    public Job(int id, int userId, int status, String contact, String tel, String desc, List<String> imgUrls,
               Date createDate, String type, String name, String salary, String location, String requirement,
               String company) {
        super(id, userId, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    public Job(int userId, int status, String contact, String tel, String desc, List<String> imgUrls, Date createDate,
               String type, String name, String salary, String location, String requirement, String company) {
        super(userId, status, contact, tel, desc, imgUrls, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    public Job(int userId, int status, String contact, String tel, String desc, Date createDate, String type,
               String name, String salary, String location, String requirement, String company) {
        super(userId, status, contact, tel, desc, createDate);
        this.type = type;
        this.name = name;
        this.salary = salary;
        this.location = location;
        this.requirement = requirement;
        this.company = company;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSalary() {
        return salary;
    }

    public String getLocation() {
        return location;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getCompany() {
        return company;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public String toString() {
        // Job fields come first, then the inherited fields, which are protected in BaseBean and
        // read directly here.
        return "Job [type=" + type + ", name=" + name + ", salary=" + salary + ", location=" + location
                + ", requirement=" + requirement + ", company=" + company + ", id=" + id + ", user=" + user
                + ", status=" + status + ", contact=" + contact + ", tel=" + tel + ", desc=" + desc + ", imgUrls="
                + imgUrls + ", createDate=" + createDate + "]";
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BaseBean writes its part first; the Parcel constructor calls super(in) first as well,
        // which keeps both sides aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.salary);
        dest.writeString(this.location);
        dest.writeString(this.requirement);
        dest.writeString(this.company);
        // After the six job strings, the inherited fields are written here in this order; the
        // Parcel constructor reads them back in exactly this order, so any added, removed or moved
        // write needs the same change there.
        dest.writeInt(this.id);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.status);
        dest.writeString(this.contact);
        dest.writeString(this.tel);
        dest.writeString(this.desc);
        // A null list comes back as null from createStringArrayList.
        dest.writeStringList(this.imgUrls);
        // A null date is written as -1; any other date travels as epoch milliseconds.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
    }

    /**
     * Reads in the order writeToParcel wrote: the BaseBean part, the six job strings, then the
     * inherited fields, whose assignments here replace whatever super(in) set for them.
     */
    protected Job(Parcel in) {
        super(in);
        this.type = in.readString();
        this.name = in.readString();
        this.salary = in.readString();
        this.location = in.readString();
        this.requirement = in.readString();
        this.company = in.readString();
        this.id = in.readInt();
        // Uses User's class loader so the parcelled User class can be found; this must pair with
        // the writeParcelable call.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.status = in.readInt();
        this.contact = in.readString();
        this.tel = in.readString();
        this.desc = in.readString();
        this.imgUrls = in.createStringArrayList();
        long tmpCreateDate = in.readLong();
        // The -1 sentinel becomes null; for example, a stored 1000 becomes a Date one second after
        // the epoch.
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
    }

    /**
     * Android unparcels Jobs through this static field; createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Job> CREATOR = new Parcelable.Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };
}
