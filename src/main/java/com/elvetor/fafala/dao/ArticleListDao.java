/*
 * Persists ArticleList records by id with an ORMLite DAO from the existing DatabaseHelper: saving
 * inserts or updates, getById reads one record, deleteAll clears the table. Errors are logged and
 * turned into false, 0 or null.
 */
package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.elvetor.fafala.data.bean.ArticleList;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;

import java.sql.SQLException;
import java.util.List;

public class ArticleListDao {
    private Dao<ArticleList, Integer> dao;

    public ArticleListDao() {
        DatabaseHelper databaseHelper = DatabaseHelper.getExistingInstance();
        try {
            dao = databaseHelper.getDao(ArticleList.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * 采用createOrUpdate方法保存，有记录变化时返回true
     */
    public boolean saveOrUpdate(ArticleList articleList) {
        boolean result = false;
        try {
            // createOrUpdate updates the row whose id already exists, or inserts a new one; any
            // positive count of changed lines yields true.
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(articleList);
            if (status.getNumLinesChanged() > 0) {
                result = true;
            }
        } catch (SQLException e) {
            Logger.error("ArticleListDao->createOrUpdate", e.toString());
        }
        return result;
    }

    public int deleteAll() {
        int count = 0;
        try {
            List<ArticleList> list = dao.queryForAll();
            // An empty table skips the delete call and returns 0.
            if (list != null && list.size() > 0) {
                count = dao.delete(list);
            }
        } catch (SQLException e) {
            Logger.error("ArticleListDao->deleteAllData", e.toString());
        }
        return count;
    }

    public ArticleList getById(int itemId) {
        ArticleList ret = null;
        try {
            // queryForId yields null when no row has this id; null is also returned if the query
            // throws.
            ret = dao.queryForId(itemId);
        } catch (SQLException e) {
            Logger.error("ArticleListDao->getListByItemId", e.toString());
        }
        return ret;
    }
}
