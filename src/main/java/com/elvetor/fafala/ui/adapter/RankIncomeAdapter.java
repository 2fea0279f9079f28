/*
 * Shows an income ranking in a RecyclerView. setRanks replaces the whole list and redraws, and
 * onCreateViewHolder and onBindViewHolder delegate to the public createRankHolder and
 * bindRankHolder. Each row gets a 1-based rank number, a coloured badge that marks the top three,
 * the user's name, the income and a round avatar loaded by Picasso. Rank order is list order;
 * nothing here sorts.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.adapter.holder.RankIncomeHolder;
import com.elvetor.fafala.ui.customviews.CircleTransformation;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankIncomeAdapter extends RecyclerView.Adapter<RankIncomeHolder>{

    private ArrayList<ConfigPb.msg_rank_income> ranks;

    private Context context;

    public RankIncomeAdapter(Context context){
        this.context = context;
        ranks = new ArrayList<>();
    }

    @Override
    public RankIncomeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRankHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(RankIncomeHolder rankIncomeHolder, int i) {
        bindRankHolder(rankIncomeHolder, i);
    }

    public RankIncomeHolder createRankHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params
        // without attaching it, which the RecyclerView does itself.
        View item = LayoutInflater.from(context).inflate(R.layout.item_income_rank, viewGroup, false);
        return new RankIncomeHolder(item);
    }

    public void bindRankHolder(RankIncomeHolder holder, int position) {
        ConfigPb.msg_rank_income rank = ranks.get(position);
        // Ranks are 1-based: position 0 shows 1 on the red badge, and position 3 shows 4 on the
        // gray one.
        int index = position + 1;
        holder.rankIndex.setText(String.valueOf(index));
        // Every branch sets a background, so a recycled row never keeps the previous row's badge.
        switch (index){
            case 1:
                holder.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_red);
                break;
            case 2:
                holder.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_croci);
                break;
            case 3:
                holder.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_orange);
                break;
            default:
                holder.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_gray);
                break;
        }
        holder.userName.setText(rank.getName());
        holder.incomeCount.setText(String.valueOf(rank.getIncome()));
        // The default head picture shows while loading and on failure. fit sizes the image to the
        // ImageView, and tagging by context groups requests so they can be paused or cancelled per
        // screen.
        Picasso.with(context)
                .load(rank.getPhotoUrl())
                .placeholder(R.mipmap.pic_head_default)
                .error(R.mipmap.pic_head_default)
                .fit()
                .tag(context)
                .transform(new CircleTransformation())
                .into(holder.userIcon);
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public void setRanks(List<ConfigPb.msg_rank_income> ranks) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // stay unseen until setRanks runs again.
        this.ranks.clear();
        this.ranks.addAll(ranks);
        notifyDataSetChanged();
    }
}
