/*
 * Holds one article category as an Article_Classification row in ORMLite, can be filled from a
 * PBArticleCategory message, and is passable as a Parcelable. The int key is taken from the
 * message, the name must be unique in the table, and sort is set only through setSort.
 */
package com.elvetor.fafala.data.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.elvetor.fafala.data.protobuf.article.PBArticleCategory;

@DatabaseTable(tableName = "Article_Classification")
public class ArticleClassificationDbBean implements Parcelable {

    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int sort;
    /**
     * Because of unique = true, inserting a second category with the same name fails even under a
     * different id.
     */
    @DatabaseField(unique = true)
    private String name;

    public ArticleClassificationDbBean() {
    }

    /**
     * Copies only id and name from the message. sort stays 0 until setSort is called, so saving
     * right away stores a sort of 0.
     */
    public ArticleClassificationDbBean(PBArticleCategory cate) {
        this.id = cate.id;
        this.name = cate.name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
     * Reads an int, an int, then a string, matching writeToParcel's order exactly.
     */
    protected ArticleClassificationDbBean(Parcel in) {
        id = in.readInt();
        sort = in.readInt();
        name = in.readString();
    }

    public static final Creator<ArticleClassificationDbBean> CREATOR = new Creator<ArticleClassificationDbBean>() {
        @Override
        public ArticleClassificationDbBean createFromParcel(Parcel in) {
            return new ArticleClassificationDbBean(in);
        }

        @Override
        public ArticleClassificationDbBean[] newArray(int size) {
            return new ArticleClassificationDbBean[size];
        }
    };
}
