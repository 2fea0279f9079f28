/*
 * Wraps an ORMLite DAO so that each method catches SQLException, logs it and returns null, an
 * empty list or nothing. A database error then looks like a missing row. Rows are keyed by a
 * String id, and AppMissionDownloadManager saves them here as a download starts, makes progress
 * and stops, so the table holds the state that a resumed download reads back.
 */
package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The mission apps' downloads (table App_Misson_Downloading), one row per app and user.
 */
public class AppMissionDownloadDao {
    private Dao<AppMissionDownloadBean, String> dao;

    public AppMissionDownloadDao() {
        try {
            dao = DatabaseHelper.getExistingInstance().getDao(AppMissionDownloadBean.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /** The user's download of the app, or null. */
    public AppMissionDownloadBean find(int aid, int uid) {
        try {
            // Both aid and uid must match; queryForFirst returns null when no row does.
            return dao.queryBuilder().where().eq("aid", aid).and().eq("uid", uid).queryForFirst();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return null;
        }
    }

    /** The user's download of the app with this package, or null. */
    public AppMissionDownloadBean queryByPackageAndUid(String packageName, int uid) {
        try {
            // The same lookup by package name instead of app id. If several of the user's rows
            // share the package, queryForFirst returns only one of them.
            return dao.queryBuilder().where().eq("package_name", packageName).and().eq("uid", uid).queryForFirst();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return null;
        }
    }

    public ArrayList<AppMissionDownloadBean> getAllDownloads() {
        try {
            // Rows of every user, not only one; the list is a fresh ArrayList, so callers may
            // change it.
            return new ArrayList<>(dao.queryForAll());
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return new ArrayList<>();
        }
    }

    /** Adds or updates the row; a row without an id gets "aid_uid". */
    public void save(AppMissionDownloadBean bean) {
        // A null bean is ignored rather than failing.
        if (bean == null) return;
        // For example, app 7 and user 3 give "7_3", so saving again for the same pair replaces the
        // earlier row instead of adding one.
        if (bean.getId() == null) bean.setId(bean.getAid() + "_" + bean.getUid());
        try {
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public void delete(AppMissionDownloadBean bean) {
        // A bean that was never saved has no key for deleteById, so it is skipped.
        if (bean == null || bean.getId() == null) return;
        try {
            dao.deleteById(bean.getId());
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }
}
