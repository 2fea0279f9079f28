package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;
import com.elvetor.fafala.data.bean.db.MessageRecord;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The read marks of the system messages (MessageRecord). Its table is made on first use, so that a database made
 * before it gets it too.
 */
public class MessageDao {
    private Dao<MessageRecord, Integer> dao;

    public MessageDao() {
        DatabaseHelper databaseHelper = DatabaseHelper.getExistingInstance();
        try {
            TableUtils.createTableIfNotExists(databaseHelper.getConnectionSource(), MessageRecord.class);
            dao = databaseHelper.getDao(MessageRecord.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /** Every record; empty when the query fails. */
    public List<MessageRecord> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return new ArrayList<>();
        }
    }

    /** Adds the record, or updates the one of the same id. */
    public void save(MessageRecord record) {
        try {
            dao.createOrUpdate(record);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public void markAllRead() {
        try {
            UpdateBuilder<MessageRecord, Integer> update = dao.updateBuilder();
            update.updateColumnValue("is_read", true);
            update.update();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /** How many kept messages are not read yet. */
    public int getUnreadCount() {
        try {
            return (int) dao.queryBuilder().where().eq("is_read", false).countOf();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return 0;
        }
    }

    /** Adds the record unless one of its id is kept already: 1 when added, else 0. */
    public int insert(MessageRecord record) {
        try {
            return dao.idExists(record.getId()) ? 0 : dao.create(record);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return 0;
        }
    }

    /** The record of the message id in the list, or null (also for no list). */
    public static MessageRecord findById(List<MessageRecord> records, int id) {
        if (records != null) {
            for (MessageRecord record : records) {
                if (record.getId() == id) return record;
            }
        }
        return null;
    }
}
