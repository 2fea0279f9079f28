/*
 * Holds one category row of Article_Classification that can also be handed between screens as a
 * Parcelable. It is built from the server's class info, sort is set afterwards, and the parcel
 * form writes and reads the three fields in one fixed order.
 */
package com.elvetor.fafala.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvetor.fafala.data.protobuf.ConfigPb;

/**
 * One article category as kept in Article_Classification. Rows are read back ordered by sort.
 */
@DatabaseTable(tableName = "Article_Classification")
public class ArticleClassificationDbBean implements Parcelable {

    /**
     * The server's category id, not generated.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int sort;
    /**
     * A second category with the same name but another id cannot be stored.
     */
    @DatabaseField(unique = true)
    private String name;

    /**
     * ORMLite needs this constructor to build rows it reads.
     */
    public ArticleClassificationDbBean() {
    }

    /**
     * sort stays 0 until setSort is called.
     */
    public ArticleClassificationDbBean(ConfigPb.msg_class_info info) {
        this.id = info.getId();
        this.name = info.getName();
    }

    /**
     * Reads in writeToParcel's order (id, sort, name); changing one without the other mixes up the
     * fields.
     */
    ArticleClassificationDbBean(Parcel in) {
        id = in.readInt();
        sort = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sort);
        dest.writeString(name);
    }

    /**
     * Android looks this field up by name to rebuild beans from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new ArticleClassificationDbBeanCreator();
}
