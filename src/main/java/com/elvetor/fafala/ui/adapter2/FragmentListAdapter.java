package com.elvetor.fafala.ui.adapter2;

import android.support.v4.app.Fragment;
import android.support.v4.app.aj;
import android.support.v4.app.at;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends at {


    /**
     * Pages keep insertion order; a(position) must stay within 0 to size-1, or get throws.
     */
    private List<Fragment> fragments = null;

    public FragmentListAdapter(aj fm) {
        super(fm);
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int b() {
        return fragments.size();
    }
}
