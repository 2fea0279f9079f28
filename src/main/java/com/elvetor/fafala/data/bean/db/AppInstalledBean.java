/*
 * Maps one row of the App_Installed table through ORMLite and lets the same object pass between
 * Android components as a Parcelable. The string primary key is built by setCompositeId from the
 * package name and uid, so callers set it before saving. The Parcel constructor and writeToParcel
 * must handle the four fields in the same order.
 */
package com.elvetor.fafala.data.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "App_Installed")
public class AppInstalledBean implements Parcelable {
    @DatabaseField(id = true)
    private String id;//复合id，package_name+uid
    @DatabaseField(columnName = "package_name")
    private String packageName;
    @DatabaseField(defaultValue = "0")
    private int uid;
    @DatabaseField(columnName = "is_upload")
    private int isUpload;

    /**
     * ORMLite creates instances for rows it reads through this no-argument constructor, so the
     * fields start at Java defaults until it fills them.
     */
    public AppInstalledBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The package name comes first even though uid is the first argument, e.g. uid 1000 and "pkg"
     * give "pkg_1000". This overwrites any id set through setId.
     */
    public void setCompositeId(int uid, String packageName) {
        this.id = packageName + "_" + uid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering only one side misreads every later field.
     */
    protected AppInstalledBean(Parcel in) {
        id = in.readString();
        packageName = in.readString();
        uid = in.readInt();
        isUpload = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packageName);
        dest.writeInt(uid);
        dest.writeInt(isUpload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInstalledBean> CREATOR = new Creator<AppInstalledBean>() {
        @Override
        public AppInstalledBean createFromParcel(Parcel in) {
            return new AppInstalledBean(in);
        }

        @Override
        public AppInstalledBean[] newArray(int size) {
            return new AppInstalledBean[size];
        }
    };
}
