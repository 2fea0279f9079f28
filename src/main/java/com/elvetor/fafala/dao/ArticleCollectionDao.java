/*
 * Records which articles a user has collected, as rows keyed by userId and articleId, through an
 * ORMLite DAO from the existing DatabaseHelper. find, add and remove all filter or build on that
 * pair; SQLException is swallowed silently, so callers see only null or 0.
 */
package com.elvetor.fafala.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.elvetor.fafala.database.DatabaseHelper;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.data.bean.ArticleCollectionDbBean;

import java.sql.SQLException;

public class ArticleCollectionDao {
    private Dao<ArticleCollectionDbBean, String> dao;

    public ArticleCollectionDao() {
        DatabaseHelper databaseHelper = DatabaseHelper.getExistingInstance();
        try {
            dao = databaseHelper.getDao(ArticleCollectionDbBean.class);
        } catch (SQLException e) {
            Logger.error(getClass().getSimpleName(), e.toString());
        }
    }

    public ArticleCollectionDbBean find(final int uId, final int articleId) {
        ArticleCollectionDbBean result = null;
        try {
            // Returns the first matching row, or null when none matches or the query throws.
            result = dao.queryBuilder().where().eq("userId", uId).and().eq("articleId", articleId).queryForFirst();
        } catch (SQLException e) {

        }

        return result;
    }

    public int add(final int uId, final int articleId) {
        ArticleCollectionDbBean db = new ArticleCollectionDbBean();
        // setData takes the article id first, then the user id.
        db.setData(articleId, uId);
        int result = 0;
        try {
            result = dao.create(db);
        } catch (SQLException e) {

        }
        return result;
    }

    public int remove(final int uId, final int articleId) {
        int result = 0;
        try {
            // Builds a DELETE with the same two-column filter as find; result is the number of
            // rows removed.
            DeleteBuilder<ArticleCollectionDbBean, String> statement = dao.deleteBuilder();
            statement.where().eq("userId", uId).and().eq("articleId", articleId);
            result = statement.delete();
        } catch (SQLException e) {

        }
        return result;
    }
}
