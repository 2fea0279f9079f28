/*
 * Holds the title text and picture views of one article cell, looked up once so a list adapter can
 * reuse them from the view's tag.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class ArticleCoverHolder {

    public TextView title;
    public ImageView pic;

    public ArticleCoverHolder(View view){
        pic = (ImageView) view.findViewById(R.id.item_article_pic);
        title = (TextView)view.findViewById(R.id.article_title_tv);
    }
}
