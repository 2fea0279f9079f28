/*
 * Reads and writes classification rows through an ORMLite DAO taken from the shared
 * DatabaseHelper. The constructor needs DatabaseHelper.getInstance(Context) to have created the
 * helper already, because it only fetches the existing instance. Every method catches
 * SQLException, logs it and returns a neutral value (an empty list or 0) instead of throwing.
 */
package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ArticleClassificationDao {
    private Dao<ArticleClassificationDbBean, Integer> dao;

    public ArticleClassificationDao() {
        DatabaseHelper databaseHelper = DatabaseHelper.getExistingInstance();
        try {
            dao = databaseHelper.getDao(ArticleClassificationDbBean.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * 查询所有的类别
     */
    public List<ArticleClassificationDbBean> queryAll() {
        // Starts as an empty list, so callers get an empty list rather than null when the query
        // throws.
        List<ArticleClassificationDbBean> result = new ArrayList<ArticleClassificationDbBean>();
        try {
            //按 sort 字段升序排列
            result = dao.queryBuilder().orderBy("sort", true).query();
        } catch (SQLException e) {
            Logger.error("ArticleClassificationDao->queryAllData", e.toString());
        }
        return result;
    }

    //delete all items
    public int deleteAll() {
        int count = 0;
        try {
            // Deletes exactly the rows queryAll returns; count is the number of rows removed, or 0
            // on failure.
            count = dao.delete(queryAll());
        } catch (SQLException e) {
            Logger.error("ArticleClassificationDao->deleteAll", e.toString());
        }
        return count;
    }

    //delete a list of items
    public int deleteList(List<ArticleClassificationDbBean> list) {
        int count = 0;
        try {
            count = dao.delete(list);
        } catch (SQLException e) {
            Logger.error("ArticleClassificationDao->deleteByDataList", e.toString());
        }
        return count;
    }

    //add a list of item
    public int insertList(List<ArticleClassificationDbBean> list) {
        int count = 0;
        try {
            // create(list) returns the number of rows inserted; 0 is returned if it throws.
            count = dao.create(list);
        } catch (SQLException e) {
            Logger.error("ArticleClassificationDao->insertData", e.toString());
        }
        return count;
    }
}
