/*
 * Shows a ranked list of articles in a RecyclerView, numbering rows from 1 and colouring the top
 * three rank badges. Each row uses one of two layouts, depending on whether all three cover paths
 * are filled. Both holders go through RankArticleHolder for the shared fields, and the
 * three-picture holder is cast separately for its extra images. Each bind stores the position in
 * the row's tag, and the shared click handler passes it to the ItemActionListener.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.ui.adapter.holder.ArticleThreePicHolder;
import com.elvetor.fafala.ui.adapter.holder.RankArticleHolder;
import com.elvetor.fafala.ui.customviews.ItemActionListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    private final int typeSinglePic = 1, typeMorePic = 2;
    private ArrayList<ConfigPb.msg_article_base>  articles;
    private Context context;

    public RankingAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the three-picture layout only when all three cover paths are non-empty; any missing
        // one gives typeSinglePic.
        ConfigPb.msg_article_base article = articles.get(position);
        if (!TextUtils.isEmpty(article.getCoverurl1())
                && !TextUtils.isEmpty(article.getCoverurl2())
                && !TextUtils.isEmpty(article.getCoverurl3())) {
            return typeMorePic;
        } else {
            return typeSinglePic;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RankArticleHolder vh;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == typeSinglePic) {
            view = inflater.inflate(R.layout.item_rank_single_pic, parent, false);
            // Each created row reports its clicks to this adapter.
            view.setOnClickListener(this);
            vh = new RankArticleHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_rank_more_pic, parent, false);
            view.setOnClickListener(this);
            // Assigned to a RankArticleHolder variable, so ArticleThreePicHolder is a subtype of
            // it and the shared binding in onBindViewHolder works for both layouts.
            vh = new ArticleThreePicHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        holder.itemView.setTag(position);
        ConfigPb.msg_article_base article = articles.get(position);
        RankArticleHolder vh = (RankArticleHolder) holder;
        vh.title.setText(article.getTitle());
        vh.pv.setText(String.valueOf(article.getReadNum()));
        vh.shareCount.setText(String.valueOf(article.getShareNum()));
        // Ranks are one-based: position 0 shows 1.
        int rankIndex = position + 1;
        vh.rankIndex.setText(String.valueOf(rankIndex));
        // Ranks 1, 2 and 3 get red, croci and orange backgrounds; 4 and every higher rank fall to
        // the gray default, e.g. position 9 shows 10 on gray.
        switch (rankIndex) {
            default:
            case 4:
                vh.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_gray);
                break;
            case 1:
                vh.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_red);
                break;
            case 2:
                vh.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_croci);
                break;
            case 3:
                vh.rankIndex.setBackgroundResource(R.drawable.bg_ranking_num_orange);
                break;
        }
        // cover
        final String baseUrl = UrlConstants.IMAGE_BASE_URL;
        final String emptyPath = "";
        if (viewType == typeSinglePic) {
            // Takes the first non-empty of url1, url2 and url3; with none set, emptyPath leaves
            // just the base URL.
            String coverPath = !TextUtils.isEmpty(article.getCoverurl1())
                    ? article.getCoverurl1() :
                    !TextUtils.isEmpty(article.getCoverurl2())
                            ? article.getCoverurl2() :
                            !TextUtils.isEmpty(article.getCoverurl3())
                                    ? article.getCoverurl3()
                                    : emptyPath;
            coverPath = baseUrl + coverPath;
            Picasso.with(context)
                    .load(coverPath)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(vh.pic);
        } else {
            ArticleThreePicHolder threeVh = (ArticleThreePicHolder) holder;
            // No emptiness checks are needed, since this branch only runs when all three paths are
            // non-empty.
            final String st1 = baseUrl + article.getCoverurl1();
            final String st2 = baseUrl + article.getCoverurl2();
            final String st3 = baseUrl + article.getCoverurl3();
            Picasso.with(context)
                    .load(st1)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(threeVh.pic1);
            Picasso.with(context)
                    .load(st2)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(threeVh.pic2);
            Picasso.with(context)
                    .load(st3)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(threeVh.pic3);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Reads the position stored in onBindViewHolder, so the view must have been bound
            // first.
            itemClickListener.onItemAction(v, (int) v.getTag());
        }
    }

    public void setArticles(List<ConfigPb.msg_article_base> articles) {
        // Clears and refills the adapter's own list, so later edits to the caller's list do not
        // reach the adapter.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public ConfigPb.msg_article_base getArticle(int position) {
        // Throws for an out-of-range position rather than returning null.
        return articles.get(position);
    }

    private ItemActionListener itemClickListener;
    public void setItemClickListener(ItemActionListener listener) {
        itemClickListener = listener;
    }
}
