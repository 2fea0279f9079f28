/*
 * Owns the app's SQLite database, opened through ORMLite at schema version 3, and creates its
 * tables. getInstance(Context) builds the shared helper, replacing it when the previous one is
 * closed, and the DAO classes then reach it through getExistingInstance(). A fresh database runs
 * onCreate; an existing one at a lower version runs onUpgrade, which adds the ArticleList table
 * and the later tables without dropping existing ones.
 */
package com.elvetor.fafala.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.data.bean.ArticleCollectionDbBean;
import com.elvetor.fafala.data.bean.ArticleList;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    public final static String DATABASE_NAME = "FaFaLa";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    public final static int DATABASE_VERSION = 3;
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // A closed helper is replaced, so a caller after close() gets a new open one; references
        // to the old helper still point at the closed one.
        if (instance == null || !instance.isOpen()) {
            instance = new DatabaseHelper(context, DATABASE_NAME);
        }
        return instance;
    }

    //Returns the instance created earlier by getInstance(Context), or null if there is none
    public static synchronized DatabaseHelper getExistingInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //create tables
        try {
            // createTable fails if the table already exists; the first failure is logged and skips
            // the rest of this block, including createLaterTables.
            TableUtils.createTable(connectionSource, ArticleClassificationDbBean.class);
            TableUtils.createTable(connectionSource, ArticleCollectionDbBean.class);
            TableUtils.createTable(connectionSource, ArticleList.class);
            createLaterTables(connectionSource);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i2) {
        //create the article list table
        try {
            // Kept in its own try block: if ArticleList already exists, the error is logged and
            // createLaterTables below still runs.
            TableUtils.createTable(connectionSource, ArticleList.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
        try {
            createLaterTables(connectionSource);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    // The later app's tables: installed mission apps, their downloads and the missions' experience times
    // (the later ArticleClassificationDbBean shares Article_Classification with the 7.x bean).
    private void createLaterTables(ConnectionSource connectionSource) throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, AppInstalledBean.class);
        TableUtils.createTableIfNotExists(connectionSource, AppMissionDownloadBean.class);
        TableUtils.createTableIfNotExists(connectionSource, AppMissionTimeBean.class);
    }
}
