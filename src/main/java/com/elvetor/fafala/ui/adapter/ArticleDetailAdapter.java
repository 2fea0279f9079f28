/*
 * Feeds a list widget with article rows, each showing a title and one cover image. The list starts
 * empty and setArticles replaces it whole, then triggers a redraw. getView recycles row views
 * through an ArticleCoverHolder kept in the view's tag. It asks Picasso for the first non-empty
 * cover path, appended to the image base URL.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.ui.adapter.holder.ArticleCoverHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ArticleDetailAdapter extends BaseAdapter {
    private ArrayList<ConfigPb.msg_article_base> articles;
    private Context context;

    public ArticleDetailAdapter(Context context) {
        this.context = context;
        articles = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public ConfigPb.msg_article_base getArticle(int index) {
        return articles.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConfigPb.msg_article_base article = getArticle(position);
        ArticleCoverHolder vh = null;
        // A holder is inflated and attached only for fresh rows; recycled rows reuse the holder
        // stored in their tag, so that tag must always be an ArticleCoverHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_detail_other, parent, false);
            vh = new ArticleCoverHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ArticleCoverHolder) convertView.getTag();
        }
        vh.title.setText(article.getTitle());
        String baseUrl = UrlConstants.IMAGE_BASE_URL;
        // The cover falls through url1, url2 and url3 and takes the first non-empty one; if all
        // three are empty, only the bare base URL is requested.
        String coverUrl = "";
        if (!TextUtils.isEmpty(article.getCoverurl1())) {
            coverUrl = article.getCoverurl1();
        } else if (!TextUtils.isEmpty(article.getCoverurl2())) {
            coverUrl = article.getCoverurl2();
        } else if (!TextUtils.isEmpty(article.getCoverurl3())) {
            coverUrl = article.getCoverurl3();
        }
        String st = baseUrl + coverUrl;
        // The placeholder shows while loading and again on failure. fit() scales to the image
        // view's measured size, and tagging by context groups every request from this screen so
        // they can be paused or cancelled together.
        Picasso.with(context)
                .load(st)
                .placeholder(R.mipmap.pic_loading_default)
                .error(R.mipmap.pic_loading_default)
                .fit()
                .tag(context)
                .into(vh.pic);
        return convertView;
    }

    public void setArticles(ArrayList<ConfigPb.msg_article_base> articles) {
        // Keeps the caller's list itself, not a copy, so it must not be null (getCount would
        // throw), and later edits to it appear on the next notify.
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }
}
