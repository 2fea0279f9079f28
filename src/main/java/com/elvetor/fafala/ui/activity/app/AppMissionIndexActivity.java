/*
 * Hosts a ViewPager whose pages 0 to 3 are tied to four radio buttons, with an image cursor that
 * slides under the selected tab. Tab and pager stay in step through two listeners: a radio check
 * moves the pager, and a page change moves the cursor and checks the matching radio. selectedPage
 * stops that loop from feeding back. onCreate lays out the views and cursor, and onPostCreate
 * reads the launch extras. A "page" extra selects a page, while a "mid" extra selects page 1 or 2
 * and fetches that mission's detail. DetailCallback then opens one of two detail activities.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppMissionDetail;
import com.elvetor.fafala.util.ImagePicker;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.ui.pager.MissionPagerAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;

import java.io.IOException;

public class AppMissionIndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private static final String EXTRA_PAGE = "page";
    /**
     * Pager indexes used by the launch helpers; they match the radio pages 1 and 2 in
     * onCheckedChanged.
     */
    private static final int PAGE_NOT_FINISH = 1;
    private static final int PAGE_ADDITIONAL = 2;
    /**
     * currentPage is where the cursor sits; selectedPage starts at -1 so the first radio check,
     * even of page 0, always moves the pager.
     */
    private int currentPage, selectedPage = -1;
    private int tabWidth, tabOffset;
    private MissionPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    @BindView(R.id.action_head_title)
    TextView mActionHeadTitle;
    @BindView(R.id.tab_cursor)
    ImageView mTabCursor;
    @BindView(R.id.mission_viewpage)
    ViewPager mMissionViewpage;
    @BindView(R.id.experience_mission_radio)
    RadioButton mExperienceMissionRadio;
    @BindView(R.id.not_finish_mission_radio)
    RadioButton mNotFinishMissionRadio;
    @BindView(R.id.additional_mission_radio)
    RadioButton mAdditionalMissionRadio;
    @BindView(R.id.finished_mission_radio)
    RadioButton mFinishedMissionRadio;
    @BindView(R.id.mission_navigation_radio_group)
    RadioGroup mNavigationRadioGroup;

    public static void toNoFinishMission(Activity activity) {
        Intent intent = new Intent(activity, AppMissionIndexActivity.class);
        intent.putExtra(EXTRA_PAGE, PAGE_NOT_FINISH);
        activity.startActivity(intent);
    }

    public static void toAdditionalMission(Activity activity) {
        Intent intent = new Intent(activity, AppMissionIndexActivity.class);
        intent.putExtra(EXTRA_PAGE, PAGE_ADDITIONAL);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mission_index);

        // 初始化页面视图
        mActionHeadTitle.setText(R.string.home_money_app_mission_item_title);
        pagerAdapter = new MissionPagerAdapter(getSupportFragmentManager());
        mMissionViewpage.setAdapter(pagerAdapter);
        mMissionViewpage.addOnPageChangeListener(this);
        mNavigationRadioGroup.setOnCheckedChangeListener(this);
        int width = ImagePicker.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = mTabCursor.getLayoutParams();
        // Each tab gets a quarter of the screen and the cursor is inset by a sixth of that on both
        // sides: a 1080 px screen gives tabWidth 270, tabOffset 45 and a cursor 180 px wide.
        tabWidth = width / 4;
        tabOffset = tabWidth / 6;
        layoutParams.width = tabWidth - tabOffset * 2;
        mTabCursor.setLayoutParams(layoutParams);
        // A 1 ms animation with fillAfter parks the cursor at x = tabOffset under the first tab
        // before any page is selected.
        TranslateAnimation animation = new TranslateAnimation(tabOffset, tabOffset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(1);
        mTabCursor.startAnimation(animation);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_PAGE)) {
            // The extra is used as the pager index as it stands, defaulting to 0.
            int page = intent.getIntExtra(EXTRA_PAGE, 0);
            mMissionViewpage.setCurrentItem(page);
        } else if (intent.hasExtra("mid")) {
            int mid = intent.getIntExtra("mid", 0);
            // is_add decides both the page shown and which detail activity DetailCallback opens.
            boolean isAdd = intent.getBooleanExtra("is_add", false);
            if (isAdd) {
                mMissionViewpage.setCurrentItem(PAGE_ADDITIONAL);
            } else {
                mMissionViewpage.setCurrentItem(PAGE_NOT_FINISH);
            }
            // The blocking dialog stays up until DetailCallback.postToUi cancels it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.getting_data_tips));
            progressDialog.show();
            MissionApi missionApi = new MissionApi();
            UserSession session = UserSession.getInstance();
            missionApi.getMissionDetail(session.getUser().uid, session.getToken(), mid, new DetailCallback(isAdd));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismiss only when showing; progressDialog is null unless a mid extra started a request.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @OnClick(R.id.action_head_back_btn)
    public void onClick() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int page;
        // The isChecked guards return when the reported button is not checked, so only a check
        // moves the pager.
        switch (checkedId) {
            case R.id.experience_mission_radio:
                if (mExperienceMissionRadio.isChecked()) {
                    page = 0;
                } else {
                    return;
                }
                break;
            case R.id.not_finish_mission_radio:
                if (mNotFinishMissionRadio.isChecked()) {
                    page = 1;
                } else {
                    return;
                }
                break;
            case R.id.additional_mission_radio:
                if (mAdditionalMissionRadio.isChecked()) {
                    page = 2;
                } else {
                    return;
                }
                break;
            case R.id.finished_mission_radio:
                if (mFinishedMissionRadio.isChecked()) {
                    page = 3;
                } else {
                    return;
                }
                break;
            default:
                // Any other id, such as -1 when the group is cleared, maps to page 0.
                page = 0;
                break;
        }
        // Skipped when the check came from onPageSelected, which has already set selectedPage to
        // this page, so setCurrentItem is not called again.
        if (page != selectedPage) {
            mMissionViewpage.setCurrentItem(page);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Slides from the old tab to the new one over 200 ms: going from page 0 to 2 with tabWidth
        // 270 and tabOffset 45 moves the cursor from x 45 to 585.
        TranslateAnimation animation = new TranslateAnimation(tabWidth * currentPage + tabOffset,
                tabWidth * position + tabOffset, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        mTabCursor.startAnimation(animation);
        // Set before setChecked below, whose check change calls onCheckedChanged, so that call
        // sees page == selectedPage and leaves the pager alone.
        selectedPage = position;
        if (currentPage != selectedPage) {
            currentPage = selectedPage;
            switch (currentPage) {
                case 0:
                    mExperienceMissionRadio.setChecked(true);
                    break;
                case 1:
                    mNotFinishMissionRadio.setChecked(true);
                    break;
                case 2:
                    mAdditionalMissionRadio.setChecked(true);
                    break;
                case 3:
                    mFinishedMissionRadio.setChecked(true);
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Inner class that shares the activity's progressDialog; additional picks the detail activity
     * to open.
     */
    private class DetailCallback implements ResponseCallback {
        private boolean additional;

        public DetailCallback(boolean additional) {
            this.additional = additional;
        }

        @Override
        public void onError(String msg, int code, int type, String tag) {
            showError(getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] msg) {
            // Stays null if decoding fails; postToUi then only cancels the dialog, and showError
            // has already posted the error toast.
            Runnable runnable = null;
            try {
                // 获取应用任务详情信息
                final PBAndroidAppMissionDetail detail =
                        PBAndroidAppMissionDetail.ADAPTER.decode(msg);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (additional) {
                            Intent intent = new Intent(AppMissionIndexActivity.this,
                                    AppAdditionalDetailActivity.class);
                            // The additional path passes the whole decoded detail under
                            // "mission_app_key"; the other path passes only detail.detail under
                            // "app_detail_key", the same key AppMissionExecutingActivity uses.
                            intent.putExtra("mission_app_key", detail);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(AppMissionIndexActivity.this,
                                    AppNotFinishDeatilActivity.class);
                            intent.putExtra("app_detail_key", detail.detail);
                            startActivity(intent);
                        }
                    }
                };
            } catch (IOException e) {
                Logger.d(getClass().getSimpleName(), e.toString());
                showError(getString(R.string.get_data_fail));
            }
            postToUi(runnable);
        }

        @Override
        public void onFailure(int code, String errorMsg) {
            showError(errorMsg);
        }

        @Override
        public void onTokenTimeout(int code) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // On token timeout the activity is closed.
                    finish();
                }
            });
        }

        private void showError(final String msg) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.getInstance().show(AppMissionIndexActivity.this, msg);
                }
            });
        }

        /**
         * Every outcome cancels the dialog first; nothing runs once isDestroy() reports true, and
         * the null check covers the decode-failure path.
         */
        private void postToUi(final Runnable action) {
            AppMissionIndexActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroy()) {
                        progressDialog.cancel();
                        if (action != null) {
                            action.run();
                        }
                    }
                }
            });
        }
    }
}
