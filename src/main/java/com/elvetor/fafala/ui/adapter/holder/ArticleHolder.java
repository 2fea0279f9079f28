/*
 * RecyclerView holder for an article row with title, page-view text, time and three pictures. Each
 * is looked up by id once at construction, so binding a recycled row needs no further searches. A
 * layout lacking one of these ids leaves that field null.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class ArticleHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView pv;
    public TextView time;
    public ImageView pic1;
    public ImageView pic2;
    public ImageView pic3;

    public ArticleHolder(View view){
        super(view);
        title = (TextView)view.findViewById(R.id.item_article_title);
        pv = (TextView)view.findViewById(R.id.item_article_pv);
        time = (TextView)view.findViewById(R.id.item_article_time);
        pic1 = (ImageView) view.findViewById(R.id.item_article_pic1);
        pic2 = (ImageView) view.findViewById(R.id.item_article_pic2);
        pic3 = (ImageView) view.findViewById(R.id.item_article_pic3);
    }
}
