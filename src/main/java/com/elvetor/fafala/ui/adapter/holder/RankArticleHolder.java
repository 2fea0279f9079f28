/*
 * RecyclerView holder for a ranked article row with rank index, title, page views, share count and
 * an optional picture. All views are found once by id at construction.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class RankArticleHolder extends RecyclerView.ViewHolder{
    public TextView rankIndex;
    public TextView title;
    public TextView pv;
    public TextView shareCount;
    public ImageView pic;

    public RankArticleHolder(View itemView) {
        super(itemView);
        rankIndex = (TextView)itemView.findViewById(R.id.rank_index_tv);
        title = (TextView)itemView.findViewById(R.id.item_article_title);
        pv = (TextView)itemView.findViewById(R.id.pv_tv);
        shareCount = (TextView)itemView.findViewById(R.id.share_count_tv);
        // The picture id is optional: a layout without it leaves pic null, so binding code must
        // check pic first.
        View v = itemView.findViewById(R.id.item_article_pic);
        if(v != null){
            pic = (ImageView)v;
        }
    }
}
