/*
 * Pager adapter over a list of fragments built by the caller: addFragment appends a page, getItem
 * returns pages by position and getCount reports the list size. addFragment does not notify the
 * pager, so pages added after the pager is attached need a notifyDataSetChanged call from the
 * caller.
 */
package com.elvetor.fafala.ui.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {


    /**
     * Pages keep insertion order; getItem(position) must stay within 0 to size-1, or get throws.
     */
    private List<Fragment> fragments = null;

    public FragmentListAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
