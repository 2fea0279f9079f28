/*
 * Shows a three-page onboarding pager whose dots in mIndicatorLlt follow the current page.
 * setupPager fills the adapter before setupIndicators, which sizes the dot array from the
 * adapter's count, and attaches a GuidePageListener. selectIndicator moves the enabled dot.
 * onGuideFinished, the ThirdGuideFragment listener, saves the installed version code and opens
 * MainActivity.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.ui.adapter2.FragmentListAdapter;
import com.elvetor.fafala.ui.fragment.guidefragment.GuidePageOneFragment;
import com.elvetor.fafala.ui.fragment.guidefragment.GuidePageTwoFragment;
import com.elvetor.fafala.ui.fragment.guidefragment.ThirdGuideFragment;
import com.elvetor.fafala.util.DeviceInfo;

public class GuideActivity extends AppCompatActivity implements ThirdGuideFragment.OnGuideFinishListener {

    @Bind(R.id.guide_viewpager)
    ViewPager mViewpager;
    @Bind(R.id.guide_indicator_llt)
    LinearLayout mIndicatorLlt;
    private ImageView[] indicators;
    private int currentPage;
    private FragmentListAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        //注解
        ButterKnife.bind(this);

        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new GuidePageOneFragment());
        pagerAdapter.addFragment(new GuidePageTwoFragment());
        pagerAdapter.addFragment(new ThirdGuideFragment());

        mViewpager.setAdapter(pagerAdapter);
        mViewpager.addOnPageChangeListener(new GuidePageListener(this));

        // Must come after the fragments are added, since the number of dots comes from
        // pagerAdapter.getCount().
        setupIndicators();
    }

    private void setupIndicators() {
        // Indicators are taken by position from mIndicatorLlt's children, one for each index below
        // pagerAdapter.getCount(). Each of those children must be an ImageView.
        indicators = new ImageView[pagerAdapter.getCount()];
        for(int i = 0; i < pagerAdapter.getCount(); i ++){
            indicators[i] = (ImageView) mIndicatorLlt.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setTag(i);
        }

        // Exactly one dot is enabled at a time: the one for currentPage.
        currentPage = 0;
        indicators[currentPage].setEnabled(true);
    }

    void selectIndicator(int position) {
        // Out-of-range or repeated positions are ignored. Example: with 3 pages and page 0
        // current, position 2 enables dot 2, disables dot 0 and makes 2 current, while position 3
        // changes nothing.
        if (position >= 0 && position <= pagerAdapter.getCount() - 1 && currentPage != position) {
            indicators[position].setEnabled(true);
            indicators[currentPage].setEnabled(false);
            currentPage = position;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注解绑定
        ButterKnife.unbind(this);
    }

    @Override
    public void onGuideFinished() {
        AppSettings settings = AppSettings.getInstance();
        // Saving this code makes LaunchActivity's next comparison find the installed code equal to
        // the stored one, so it opens MainActivity instead of this guide.
        int currentCode = DeviceInfo.getVersionCode(getApplicationContext());
        settings.setVersionCode(currentCode);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
