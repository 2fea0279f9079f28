/*
 * RecyclerView holder for an article row with one cover picture plus title, page-view and time
 * text. All are looked up by id once, so binding a recycled row needs no further searches.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class ArticleWithCoverHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView pv;
    public TextView time;
    public ImageView pic;

    public ArticleWithCoverHolder(View view){
        super(view);
        title = (TextView)view.findViewById(R.id.item_article_title);
        pv = (TextView)view.findViewById(R.id.item_article_pv);
        time = (TextView)view.findViewById(R.id.item_article_time);
        pic = (ImageView) view.findViewById(R.id.item_article_pic);
    }
}
