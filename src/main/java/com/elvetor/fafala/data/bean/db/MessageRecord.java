package com.elvetor.fafala.data.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Table of the system messages seen on this device: one row per message id, read or not.
 */
@DatabaseTable(tableName = "Message_Record")
public class MessageRecord {

    /** The message's idx, as the server gives it. */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField(columnName = "is_read")
    private boolean read;

    public MessageRecord() {
    }

    public MessageRecord(int id, boolean read) {
        this.id = id;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
