/*
 * Supplies four ranking pages to a ViewPager by position: share, read, like and income fragments.
 * Every page receives the same disk cache, which the constructor opens under rank_cache in the app
 * cache directory with a 262144-byte (256 KiB) limit. loaded records, for each position, whether
 * getItem has built that page before, and that flag is passed to each new fragment. clearCache
 * flushes the shared cache.
 */
package com.elvetor.fafala.ui.adapter2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvetor.fafala.base.DiskCache;
import com.elvetor.fafala.base.StatisticsSupportFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.BaseRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.IncomeRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.LikeRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.ReadRankFragment;
import com.elvetor.fafala.ui.fragment.rankfragment.ShareRankFragment;

import java.io.File;

/**
 * 排行榜ViewPager 适配器
 */
public class RankPagerAdapter extends FragmentStatePagerAdapter {

    private DiskCache cache;

    private Boolean[] loaded;

    public RankPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Four pages: getCount() returns this length, so positions run from 0 to 3 and the default case
        // is page 3. The boxed values are set, so unboxing never meets null.
        loaded = new Boolean[]{false, false, false, false};
        File cacheFile = new File(context.getCacheDir(), "rank_cache");
        cache = new DiskCache(cacheFile, 262144L);
        cache.open();
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch creates a BaseRankFragment subclass and hands it the shared cache; positions
        // above 2 fall to the income page.
        BaseRankFragment fragment;
        switch (position) {
            case 0: {
                ShareRankFragment shareFragment = new ShareRankFragment();
                fragment = shareFragment;
                shareFragment.setCache(cache);
                break;
            }
            case 1: {
                ReadRankFragment readFragment = new ReadRankFragment();
                fragment = readFragment;
                readFragment.setCache(cache);
                break;
            }
            case 2: {
                LikeRankFragment likeFragment = new LikeRankFragment();
                fragment = likeFragment;
                likeFragment.setCache(cache);
                break;
            }
            default: {
                IncomeRankFragment incomeFragment = new IncomeRankFragment();
                fragment = incomeFragment;
                incomeFragment.setCache(cache);
                break;
            }
        }
        // loaded[position] is false the first time a position is built and true on every rebuild,
        // for example when the state adapter destroys page 2 and later recreates it. That value
        // goes to setUserVisible, and only then is the slot marked.
        boolean firstLoad = loaded[position];
        ((StatisticsSupportFragment) fragment).setUserVisible(firstLoad);
        loaded[position] = true;
        return fragment;
    }

    @Override
    public int getCount() {
        return loaded.length;
    }

    /**
     * Only flushes; the cache object that every page was given stays in place.
     */
    public void clearCache() {
        cache.flush();
    }
}
