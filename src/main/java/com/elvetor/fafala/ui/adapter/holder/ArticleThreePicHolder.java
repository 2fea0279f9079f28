/*
 * Extends the rank article holder with three more pictures for a three-image row. The parent
 * constructor runs first and fills rank index, title, counts and the optional single picture.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.elvetor.fafala.R;

public class ArticleThreePicHolder extends RankArticleHolder{
    public ImageView pic1;
    public ImageView pic2;
    public ImageView pic3;

    public ArticleThreePicHolder(View itemView) {
        super(itemView);
        pic1 = (ImageView)itemView.findViewById(R.id.item_article_pic1);
        pic2 = (ImageView)itemView.findViewById(R.id.item_article_pic2);
        pic3 = (ImageView)itemView.findViewById(R.id.item_article_pic3);
    }
}
