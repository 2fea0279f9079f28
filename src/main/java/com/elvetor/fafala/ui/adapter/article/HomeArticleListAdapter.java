package com.elvetor.fafala.ui.adapter.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elvetor.fafala.R;

/**
 * The first page's article list: the articles, then one more row at the end that says the list
 * goes on as it is pulled up.
 */
public class HomeArticleListAdapter extends ArticleListAdapter {

    private static final int TYPE_FOOTER = 3;

    public HomeArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItems().size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_article_list_footer, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getItems().size()) super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return getItems().size() + 1;
    }
}
