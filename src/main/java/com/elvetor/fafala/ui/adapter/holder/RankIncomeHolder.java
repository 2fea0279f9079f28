/*
 * RecyclerView holder for one income ranking row, looking up rank number, avatar, user name and
 * income views once by id. RankIncomeAdapter's bindRankHolder writes into these fields.
 */
package com.elvetor.fafala.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;

public class RankIncomeHolder extends RecyclerView.ViewHolder{
    public TextView rankIndex;
    public ImageView userIcon;
    public TextView userName;
    public TextView incomeCount;

    public RankIncomeHolder(View itemView) {
        super(itemView);
        rankIndex = (TextView)itemView.findViewById(R.id.rank_index_tv);
        userIcon = (ImageView)itemView.findViewById(R.id.user_icon_iv);
        userName = (TextView)itemView.findViewById(R.id.user_name_tv);
        incomeCount = (TextView)itemView.findViewById(R.id.income_count_tv);
    }
}
