package com.elvetor.fafala.data.bean;

import com.baidu.mobad.feeds.NativeResponse;
import com.elvetor.fafala.data.protobuf.article.PBArticle;

/**
 * A row of an article list: an article (type 0) or a native ad (type 1).
 */
public class ArticleItem {

    public static final int TYPE_ARTICLE = 0;
    public static final int TYPE_AD = 1;

    public int type;
    public PBArticle article;
    public NativeResponse nativeAd;

    public ArticleItem(PBArticle article) {
        this(article, null);
    }

    public ArticleItem(PBArticle article, NativeResponse nativeAd) {
        this.article = article;
        this.nativeAd = nativeAd;
        this.type = nativeAd == null ? TYPE_ARTICLE : TYPE_AD;
    }
}
