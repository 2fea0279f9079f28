/*
 * Gives each rank fragment a destroyed flag that is false from onCreate and true from onDestroy
 * on, so tasks posted to the UI thread can leave its views alone once it is gone.
 */
package com.elvetor.fafala.ui.fragment.rankfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elvetor.fafala.base.StatisticsSupportFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseRankFragment extends StatisticsSupportFragment {

    protected AtomicBoolean destroyed;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        destroyed = new AtomicBoolean(false);
    }

    @Override public void onDestroy() {
        destroyed.set(true);
        super.onDestroy();
    }
}
