/*
 * Stores an open time and an end time as a Mission_Time row through ORMLite and passes it between
 * components as a Parcelable. The key comes from setCompositeId, which joins mid and uid.
 * packageName has its own unique, non-null constraint, so two rows cannot share a package even
 * when their keys differ. Both times are plain longs whose unit the class does not fix.
 */
package com.elvetor.fafala.data.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 任务的开启与结束时间
 */

@DatabaseTable(tableName = "Mission_Time")
public class AppMissionTimeBean implements Parcelable {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private int mid;
    @DatabaseField
    private int uid;
    /**
     * A second row with an existing package name, or with a null one, is refused by the database
     * constraint, not by this class.
     */
    @DatabaseField(columnName = "package_name", unique = true, canBeNull = false)
    private String packageName;
    @DatabaseField(columnName = "open_time")
    private long openTime;
    @DatabaseField(columnName = "end_time")
    private long endTime;

    public AppMissionTimeBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Joins the two ints with an underscore, e.g. mid 12 and uid 7 give "12_7". This replaces any
     * id given to setId.
     */
    public void setCompositeId(int mid, int uid) {
        this.id = mid + "_" + uid;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Reads in the exact order writeToParcel writes: a string, two ints, a string, then two longs.
     */
    protected AppMissionTimeBean(Parcel in) {
        id = in.readString();
        mid = in.readInt();
        uid = in.readInt();
        packageName = in.readString();
        openTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(mid);
        dest.writeInt(uid);
        dest.writeString(packageName);
        dest.writeLong(openTime);
        dest.writeLong(endTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppMissionTimeBean> CREATOR = new Creator<AppMissionTimeBean>() {
        @Override
        public AppMissionTimeBean createFromParcel(Parcel in) {
            return new AppMissionTimeBean(in);
        }

        @Override
        public AppMissionTimeBean[] newArray(int size) {
            return new AppMissionTimeBean[size];
        }
    };
}
