package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;

/**
 * When each mission's app was opened and when its experience time ends (table Mission_Time).
 */
public class AppMissionTimeDao {
    private Dao<AppMissionTimeBean, String> dao;

    public AppMissionTimeDao() {
        try {
            dao = DatabaseHelper.getExistingInstance().getDao(AppMissionTimeBean.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /** The user's timing of the mission, or null. */
    public AppMissionTimeBean find(int uid, int mid) {
        try {
            return dao.queryBuilder().where().eq("uid", uid).and().eq("mid", mid).queryForFirst();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
            return null;
        }
    }

    /** Adds or updates the row (one per package: an older row of the package is replaced). */
    public void save(AppMissionTimeBean bean) {
        try {
            DeleteBuilder<AppMissionTimeBean, String> other = dao.deleteBuilder();
            other.where().eq("package_name", bean.getPackageName()).and().ne("id", bean.getId());
            other.delete();
            dao.createOrUpdate(bean);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public void delete(int uid, int mid) {
        try {
            DeleteBuilder<AppMissionTimeBean, String> statement = dao.deleteBuilder();
            statement.where().eq("uid", uid).and().eq("mid", mid);
            statement.delete();
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }
}
