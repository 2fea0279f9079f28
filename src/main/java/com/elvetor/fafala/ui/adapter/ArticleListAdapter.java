/*
 * Drives a RecyclerView of article cards in two layouts: a single-cover card and a three-cover
 * card, picked per row by how many cover paths are filled. Data arrives through setArticles, which
 * either resets or appends, and each change is followed by a full notifyDataSetChanged. Each bound
 * row keeps its adapter position in the item view's tag. The shared click handler reads that tag
 * back and passes it to the ItemActionListener, so a click reports the position as of the latest
 * bind.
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
import com.elvetor.fafala.ui.adapter.holder.ArticleHolder;
import com.elvetor.fafala.ui.adapter.holder.ArticleWithCoverHolder;
import com.elvetor.fafala.ui.customviews.ItemActionCallback;
import com.elvetor.fafala.ui.customviews.ItemActionListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArticleListAdapter extends RecyclerView.Adapter implements View.OnClickListener,
        View.OnLongClickListener {

    /**
     * View-type codes returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int typeSinglePic = 1;
    private final int typeMorePic = 2;

    private Context context;
    private ArrayList<ConfigPb.msg_article_base> articles;
    private SimpleDateFormat dateFormat;

    /**
     * Optional; when given through the second constructor, it is attached to every created row so
     * that a long press opens a context menu.
     */
    private View.OnCreateContextMenuListener contextMenuListener;

    public ArticleListAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyy-MM-dd", Locale.CHINA);
    }

    public ArticleListAdapter(Context context, View.OnCreateContextMenuListener contextMenuListener) {
        this(context);
        this.contextMenuListener = contextMenuListener;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only an article with all three cover paths non-empty gets the three-picture layout; one
        // or two covers fall back to the single layout, e.g. url1 and url3 set with url2 empty
        // gives typeSinglePic.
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
        RecyclerView.ViewHolder vh = null;
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Single-picture rows use ArticleWithCoverHolder and three-picture rows use ArticleHolder;
        // onBindViewHolder casts by the same view type, so these pairings must stay in step.
        if (viewType == typeSinglePic) {
            // 单张图片
            view = inflater.inflate(R.layout.item_home_article_list_single_pic, parent, false);
            vh = new ArticleWithCoverHolder(view);
        } else {
            // 多张图片
            view = inflater.inflate(R.layout.item_home_article_list_more_pic, parent, false);
            vh = new ArticleHolder(view);
        }
        // The adapter itself handles clicks for every row and finds the row through the position
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        if (contextMenuListener != null) {
            view.setOnCreateContextMenuListener(contextMenuListener);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Set on every bind rather than at creation, because a recycled view may now show a
        // different position.
        holder.itemView.setTag(position);
        ConfigPb.msg_article_base article = articles.get(position);
        final long miliSECOND = 1000L;
        // The article time is in seconds; e.g. 1500000000 becomes 1500000000000 ms before it is
        // formatted.
        long time = article.getTime() * miliSECOND;
        String formatDate = dateFormat.format(new Date(time));
        if (viewType == typeSinglePic) {
            ArticleWithCoverHolder vh = (ArticleWithCoverHolder) holder;
            vh.title.setText(article.getTitle());
            vh.pv.setText(article.getReadNum() + "");
            vh.time.setText(formatDate);
            // cover
            final String baseUrl = UrlConstants.IMAGE_BASE_URL;
            // Takes the first non-empty of url1, url2 and url3 after the image base URL; with none
            // set, only the base URL is requested.
            String st = baseUrl + (!TextUtils.isEmpty(article.getCoverurl1()) ? article.getCoverurl1()
                        : !TextUtils.isEmpty(article.getCoverurl2()) ? article.getCoverurl2()
                        : !TextUtils.isEmpty(article.getCoverurl3()) ? article.getCoverurl3() : "");
            Picasso.with(context)
                    .load(st)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(vh.pic);
        } else {
            ArticleHolder vh = (ArticleHolder) holder;
            vh.title.setText(article.getTitle());
            vh.pv.setText(article.getReadNum() + "");
            vh.time.setText(formatDate);
            // 封面 （Cover_url）
            String baseUrl = UrlConstants.IMAGE_BASE_URL;
            // No emptiness checks here, since this branch is only reached when all three paths are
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
                    .into(vh.pic1);
            Picasso.with(context)
                    .load(st2)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(vh.pic2);
            Picasso.with(context)
                    .load(st3)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit()
                    .tag(context)
                    .into(vh.pic3);
        }
    }

    /**
     * An index1 of 0 discards the current rows and starts over; any other value appends, e.g. 10
     * rows loaded plus 10 more with index1 = 1 gives 20 rows.
     */
    public void setArticles(List<ConfigPb.msg_article_base> articles, int index1) {
        if (index1 == 0) {
            // clear records
            this.articles.clear();
        }
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    public ArrayList<ConfigPb.msg_article_base> getArticles() {
        return articles;
    }

    /**
     * Returns null instead of throwing when position is at or beyond the end, including for an
     * empty list.
     */
    public ConfigPb.msg_article_base getArticle(int position) {
        return articles.size() > 0 && articles.size() > position ? articles.get(position) : null;
    }

    private ItemActionListener itemClickListener;

    public void setItemClickListener(ItemActionListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Uses a full refresh rather than a removal notice, so all rows rebind and their position tags
     * shift to match the shorter list.
     */
    public ConfigPb.msg_article_base removeArticle(int index) {
        ConfigPb.msg_article_base article = articles.remove(index);
        notifyDataSetChanged();
        return article;
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the Integer stored in onBindViewHolder; unboxing it requires the view to
            // have been bound first.
            itemClickListener.onItemAction(v, (int) v.getTag());
        }
    }

    private ItemActionCallback itemLongClickListener;

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemAction(v, (int) v.getTag());
        }
        return true;
    }
}
