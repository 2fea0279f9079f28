/*
 * Keeps its own list of ranked articles, which setItems replaces whole, and binds each one to the
 * same row layout. A row shows the place with a background chosen by position, the title, the read
 * and share counts with 0 for missing values, and the first cover or a default picture. A tap
 * looks up the article by the holder's position at tap time and goes to the listener given to
 * setOnItemClickListener. When no listener is set, taps do nothing.
 */
package com.elvetor.fafala.ui.adapter.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an article rank (the app's rank row): the place (the first three in red, orange and
 * yellow), title, reads, shares and cover; a tap goes to the listener.
 */
public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.Holder> {

    private final Context context;
    private final List<PBArticle> items = new ArrayList<>();
    private OnItemClickListener listener;

    public RankListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<PBArticle> articles) {
        items.clear();
        // The articles are copied, so the caller's later changes don't appear until setItems runs
        // again.
        items.addAll(articles);
        notifyDataSetChanged();
    }

    public PBArticle getItem(int position) {
        return items.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rank_single_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PBArticle article = items.get(position);
        // The place is position + 1, so the first row shows "1".
        holder.index.setText(String.valueOf(position + 1));
        // Positions 0, 1 and 2 get their own backgrounds and every later position gets the gray
        // one. Setting it on every bind resets recycled rows.
        holder.index.setBackgroundResource(position == 0 ? R.drawable.bg_ranking_num_red
                : position == 1 ? R.drawable.bg_ranking_num_orange
                : position == 2 ? R.drawable.bg_ranking_num_croci : R.drawable.bg_ranking_num_gray);
        holder.title.setText(article.title);
        // Null counts become 0 before conversion, so the row shows "0", not "null".
        holder.pv.setText(String.valueOf(article.read_num == null ? 0 : article.read_num));
        holder.shares.setText(String.valueOf(article.share_num == null ? 0 : article.share_num));
        // An empty or null cover URL shows the default picture directly, replacing any picture
        // left from a recycled row.
        if (TextUtils.isEmpty(article.coverurl_1)) {
            holder.pic.setImageResource(R.mipmap.pic_loading_default);
        } else {
            Picasso.with(context).load(article.coverurl_1).placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default).fit().centerCrop().into(holder.pic);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Taps at NO_POSITION, during removal or before layout, are ignored; the article
                // is read from the list at tap time.
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView index, title, pv, shares;
        final ImageView pic;

        /**
         * Looks up the row's five views once per inflated row, so binding does not search the view
         * tree each time.
         */
        Holder(View view) {
            super(view);
            index = (TextView) view.findViewById(R.id.rank_index_tv);
            title = (TextView) view.findViewById(R.id.item_article_title);
            pv = (TextView) view.findViewById(R.id.pv_tv);
            shares = (TextView) view.findViewById(R.id.share_count_tv);
            pic = (ImageView) view.findViewById(R.id.item_article_pic);
        }
    }
}
