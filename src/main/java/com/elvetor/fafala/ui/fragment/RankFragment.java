/*
 * Ranking screen with four tabs, where a radio group and a ViewPager are kept in step and a cursor
 * image slides under the selected tab. Tapping a radio button moves the pager in onCheckedChanged.
 * A page selection animates the cursor and checks the matching radio button in onPageSelected, and
 * selectedPage stops the two handlers from triggering each other again. setFragmentManager has to
 * be called before onCreateView, because the pager adapter is built with that manager.
 */
package com.elvetor.fafala.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.ui.adapter2.RankPagerAdapter;
import com.elvetor.fafala.util.UiUtils;

/**
 * 排行榜导航
 */
public class RankFragment extends StatisticsFragment implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.share_rank_radio) RadioButton mShareRankRadio;
    @Bind(R.id.read_rank_radio) RadioButton mReadRankRadio;
    @Bind(R.id.like_rank_radio) RadioButton mLikeRankRadio;
    @Bind(R.id.income_rank_radio) RadioButton mIncomeRankRadio;
    @Bind(R.id.rank_navigation_radio_group) RadioGroup mRankNavigationRadioGroup;
    @Bind(R.id.tab_cursor) ImageView mTabCursor;
    @Bind(R.id.rank_viewpage) ViewPager mRankViewPage;
    private int cursorWidth;
    private int cursorOffset;
    /**
     * Page the cursor currently sits under. It starts at 0, matching the first tab and the initial
     * cursor placement.
     */
    private int currentPage;
    private RankPagerAdapter pagerAdapter;
    /**
     * -1 means no page has been selected yet, so the first tab tap always calls setCurrentItem.
     */
    private int selectedPage = -1;
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_main, container, false);
        ButterKnife.bind(this, view);
        Context context = getActivity().getApplicationContext();
        pagerAdapter = new RankPagerAdapter(fragmentManager, context);
        mRankViewPage.setAdapter(pagerAdapter);
        mRankViewPage.addOnPageChangeListener(this);
        mRankNavigationRadioGroup.setOnCheckedChangeListener(this);

        int screenWidth = UiUtils.getScreenWidth(getActivity().getApplicationContext());
        ViewGroup.LayoutParams layoutParams = mTabCursor.getLayoutParams();
        // Each tab is taken as a quarter of the screen, and the cursor is inset by an eighth of
        // that on each side. For a 1080-pixel screen, cursorWidth is 270, cursorOffset is 33 after
        // integer division, and the cursor is 204 pixels wide.
        cursorWidth = screenWidth / 4;
        cursorOffset = cursorWidth / 8;
        layoutParams.width = cursorWidth - cursorOffset * 2;
        mTabCursor.setLayoutParams(layoutParams);
        // A 1 ms move from 0 to cursorOffset places the cursor under the first tab at startup.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, cursorOffset, 0, 0);//平移动画
        translateAnimation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
        translateAnimation.setDuration(1);
        mTabCursor.startAnimation(translateAnimation);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The adapter's cache is cleared while the views are still bound.
        pagerAdapter.clearCache();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int position = 0;
        switch (checkedId) {
            case R.id.share_rank_radio:
                // Only the button that has just been checked moves the pager; position defaults to
                // 0 for the share tab.
                if (!mShareRankRadio.isChecked()) {
                    return;
                }
                break;
            case R.id.read_rank_radio:
                position = 1;
                if (!mReadRankRadio.isChecked()) {
                    return;
                }
                break;
            case R.id.like_rank_radio:
                position = 2;
                if (!mLikeRankRadio.isChecked()) {
                    return;
                }
                break;
            case R.id.income_rank_radio:
                position = 3;
                if (!mIncomeRankRadio.isChecked()) {
                    return;
                }
                break;
        }
        // onPageSelected sets selectedPage before it checks a radio button, so the change that
        // check causes arrives here with an equal position and doesn't set the page again.
        if (position != selectedPage) {
            mRankViewPage.setCurrentItem(position);
        }
    }

    /**
     * Left empty, so the cursor moves only when a page is selected, not while the user drags
     * between pages.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        //平移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(cursorWidth * currentPage + cursorOffset, cursorWidth * position + cursorOffset, 0, 0);
        //动画终止时停留在最后一帧，不然会回到没有执行前的状态
        translateAnimation.setFillAfter(true);
        // Every slot sits at cursorWidth times its index plus cursorOffset. With cursorWidth 270
        // and offset 33, going from page 0 to page 2 slides the cursor from 33 to 573 over 200 ms.
        translateAnimation.setDuration(200);
        mTabCursor.startAnimation(translateAnimation);
        selectedPage = position;
        // Checking the matching button keeps the tabs in step after a swipe. After a tap, that
        // button is already checked, so setChecked(true) changes nothing.
        if (currentPage != selectedPage) {
            currentPage = selectedPage;
            switch (currentPage) {
                case 0:
                    mShareRankRadio.setChecked(true);
                    break;
                case 1:
                    mReadRankRadio.setChecked(true);
                    break;
                case 2:
                    mLikeRankRadio.setChecked(true);
                    break;
                case 3:
                    mIncomeRankRadio.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
