/*
 * ViewPager adapter that builds one HomeItemFragment for each ArticleClassificationDbBean in the
 * current list. setArticles swaps the list and notifies the pager. Because getItemPosition reports
 * every existing page as gone, the pager discards its pages and rebuilds them from the new list.
 */
package com.elvetor.fafala.ui.adapter2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.ui.fragment.HomeItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页ViewPager 适配器
 */
public class ArticleFragmentAdapter extends FragmentStatePagerAdapter{


    private List<ArticleClassificationDbBean> articles = new ArrayList<>();

    public ArticleFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each new page receives its bean under the bean class's simple name and its position
        // under PageIndex. A position past the list size throws here.
        ArticleClassificationDbBean item = articles.get(position);

        HomeItemFragment homeItemFragment = new HomeItemFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(ArticleClassificationDbBean.class.getSimpleName(), item);
        bundle.putInt("PageIndex", position);

        homeItemFragment.setArguments(bundle);

        return homeItemFragment;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are recreated whenever the data changes
        return -2;
    }

    /**
     * The list is kept by reference and must not be null, or getCount() throws.
     */
    public void setArticles(List<ArticleClassificationDbBean> items) {
        this.articles = items;
        notifyDataSetChanged();
    }
}
