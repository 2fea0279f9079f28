/*
 * Builds a two-page pager whose adapter creates fresh fragments by position and whose tab titles
 * come from getTitles. The page that opens first comes from the intent, and it is 0 when the extra
 * is absent. While the screen is resumed, a global flag in AppContext tells other code that the
 * cash record page is showing. Phone-not-bound events are received on the main thread and open
 * NotBindPhoneTipActivity.
 */
package com.elvetor.fafala.ui.activity.cash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.elvetor.fafala.ui.activity.user.dialog.NotBindPhoneTipActivity;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.data.event.ActionEvent;
import com.elvetor.fafala.ui.base.BasePagerActivity;
import com.elvetor.fafala.ui.fragment.cash.CashAdvanceFragment;
import com.elvetor.fafala.ui.fragment.cash.CashRecordFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The cash screen: two pages, the withdrawal (page 0) and the withdrawals made (page 1), opened on
 * the "page" extra. A withdrawal that finds the phone not bound asks this screen to show the
 * bind-phone tip.
 */
public class CashActivity extends BasePagerActivity {

    /**
     * Callers pass 0 for the withdrawal page and 1 for the records page.
     */
    public static final String EXTRA_PAGE = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActionEvent only receives events after this registration.
        registerEvents();
        checkTab(getIntent().getIntExtra(EXTRA_PAGE, 0));
    }

    @Override
    protected PagerAdapter createAdapter() {
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount is 2, so only position 1 reaches the record fragment.
                return position == 0 ? new CashAdvanceFragment() : new CashRecordFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
    }

    @Override
    protected String[] getTitles() {
        return new String[]{getString(R.string.cash_advance_page_title), getString(R.string.cash_record_page_title)};
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is true only between onResume and onPause, and it is cleared before
        // super.onPause runs.
        AppContext.cashRecordPageShowing = true;
    }

    @Override
    protected void onPause() {
        AppContext.cashRecordPageShowing = false;
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (event.action == ActionEvent.PHONE_NOT_BOUND) {
            // The tip is opened with the "show_not_again_check" extra set to false.
            startActivity(new Intent(this, NotBindPhoneTipActivity.class).putExtra("show_not_again_check", false));
        }
    }
}
