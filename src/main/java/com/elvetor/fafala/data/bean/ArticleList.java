/*
 * ORMLite entity for the Article_List table, storing one byte blob per integer itemId exactly as
 * given, with no decoding here.
 */
package com.elvetor.fafala.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Article_List")
public class ArticleList {

    /**
     * itemId is the primary key, so a list stored under the same id maps to the same row.
     */
    @DatabaseField(id = true)
    private int itemId;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] listBytes;

    /**
     * ORMLite needs this no-argument constructor to build the objects it reads.
     */
    public ArticleList() {
    }

    public ArticleList(int itemId, byte[] listBytes) {
        this.itemId = itemId;
        this.listBytes = listBytes;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public byte[] getListBytes() {
        return listBytes;
    }

    public void setListBytes(byte[] listBytes) {
        this.listBytes = listBytes;
    }
}
