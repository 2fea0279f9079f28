package com.elvetor.fafala.data.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One favourite: an article a user has collected. ArticleCollectionDao queries by the userId and
 * articleId columns.
 */
@DatabaseTable(tableName = "Article_Collection")
public class ArticleCollectionDbBean {

    /**
     * userId and articleId joined, e.g. user 12 and article 345 give "12_345", so a pair is
     * stored once.
     */
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private int userId;
    @DatabaseField
    private int articleId;

    /**
     * ORMLite needs a no-argument constructor to build rows it reads.
     */
    public ArticleCollectionDbBean() {
    }

    public void setData(int articleId, int userId) {
        this.articleId = articleId;
        this.userId = userId;
        this.id = userId + "_" + articleId;
    }
}
