/*
 * An ORMLite DAO taken from the shared DatabaseHelper, with each query wrapped so that a
 * SQLException is logged under the class's simple name and turned into a fallback value: an empty
 * list for lists, null for one record. Callers therefore never see the exception, and a database
 * error looks the same as having no rows.
 */
package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The mission apps installed on this device, per user (table App_Installed).
 */
public class AppInstalledDao {
    private Dao<AppInstalledBean, String> dao;

    public AppInstalledDao() {
        try {
            dao = DatabaseHelper.getExistingInstance().getDao(AppInstalledBean.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public void insertAll(List<AppInstalledBean> apps) {
        try {
            for (AppInstalledBean app : apps) {
                // createOrUpdate matches on the bean's id, so an app already recorded is updated,
                // not duplicated. An exception ends the loop, and the apps before it stay saved.
                dao.createOrUpdate(app);
            }
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public ArrayList<AppInstalledBean> getInstalledApps(int uid) {
        try {
            // Copies the ORMLite result into an ArrayList to fit the return type; a user with no
            // rows gets an empty list.
            return new ArrayList<>(dao.queryForEq("uid", uid));
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return new ArrayList<>();
        }
    }

    /** The user's record of the package, or null. */
    public AppInstalledBean getInstalledApp(int uid, String packageName) {
        try {
            // Both conditions must hold; queryForFirst gives one matching row, or null when there
            // is none.
            return dao.queryBuilder().where().eq("uid", uid).and().eq("package_name", packageName).queryForFirst();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return null;
        }
    }
}
