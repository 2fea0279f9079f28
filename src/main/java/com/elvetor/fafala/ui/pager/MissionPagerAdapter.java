/*
 * Maps each tab position to a new fragment. FragmentPagerAdapter calls getItem only when the
 * manager holds no fragment for that position yet, and it reuses the fragments it already has.
 */
package com.elvetor.fafala.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvetor.fafala.ui.fragment.app.AppAdditionalMissonFragment;
import com.elvetor.fafala.ui.fragment.app.AppExperienceMissionFragment;
import com.elvetor.fafala.ui.fragment.app.AppFinishedFragment;
import com.elvetor.fafala.ui.fragment.app.AppNotFinishFragment;

/**
 * The app missions' four pages, in the index's tab order: experience, not finished, additional,
 * finished.
 */
public class MissionPagerAdapter extends FragmentPagerAdapter {

    public MissionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new AppNotFinishFragment();
            case 2:
                return new AppAdditionalMissonFragment();
            case 3:
                return new AppFinishedFragment();
            // Position 0, and any position outside 1 to 3, falls here and gives the experience
            // missions page.
            default:
                return new AppExperienceMissionFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the positions the switch handles, 0 to 3.
        return 4;
    }
}
