/*
 * Holds one app download task as a row of the App_Misson_Downloading table for ORMLite and carries
 * it between components as a Parcelable. Unlike the installed-app and mission-time beans, it has
 * no composite-id helper: the string key comes only through setId. The two sizes are longs, so
 * values beyond the int range fit. The Parcel constructor and writeToParcel must keep the same
 * interleaved order of strings, ints and longs.
 */
package com.elvetor.fafala.data.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * app下载的任务表.
 */

@DatabaseTable(tableName = "App_Misson_Downloading")
public class AppMissionDownloadBean implements Parcelable {

    /**
     * This is the primary key. Nothing in this class fills it, so setId must be called before
     * ORMLite can create or update the row.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private int mid;//该下载APP任务id
    @DatabaseField
    private int aid;//应用id
    @DatabaseField
    private int uid;
    @DatabaseField(columnName = "package_name")
    private String packageName;
    @DatabaseField(columnName = "download_url")
    private String downloadUrl;
    /**
     * defaultValue only sets the column default in the created table. In Java the long field
     * already starts at 0.
     */
    @DatabaseField(columnName = "app_size", defaultValue = "0")
    private long appSize;
    @DatabaseField(columnName = "download_size", defaultValue = "0")
    private long downloadSize;
    @DatabaseField(columnName = "save_path")
    private String savePath;

    /**
     * ORMLite needs this no-argument constructor to instantiate rows read from the table.
     */
    public AppMissionDownloadBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Mirrors writeToParcel field by field: id, mid, aid, uid, three strings, then two longs with
     * savePath last. Inserting a field in only one method shifts every later read, so a long could
     * be read where a string was written.
     */
    protected AppMissionDownloadBean(Parcel in) {
        id = in.readString();
        mid = in.readInt();
        aid = in.readInt();
        uid = in.readInt();
        packageName = in.readString();
        downloadUrl = in.readString();
        appSize = in.readLong();
        downloadSize = in.readLong();
        savePath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(mid);
        dest.writeInt(aid);
        dest.writeInt(uid);
        dest.writeString(packageName);
        dest.writeString(downloadUrl);
        dest.writeLong(appSize);
        dest.writeLong(downloadSize);
        dest.writeString(savePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppMissionDownloadBean> CREATOR = new Creator<AppMissionDownloadBean>() {
        @Override
        public AppMissionDownloadBean createFromParcel(Parcel in) {
            return new AppMissionDownloadBean(in);
        }

        @Override
        public AppMissionDownloadBean[] newArray(int size) {
            return new AppMissionDownloadBean[size];
        }
    };
}
