/*
 * Hosts the bottom-tab main screen. A MainTabChangeListener watches mTabRgMenu, and MainFmManager
 * shows the tab fragments. onCreate binds views, makes this activity Home's click listener, builds
 * the manager and the tab listener, shows Home only when there is no saved state, and asks the
 * update agent to check for updates. Event-bus messages refresh content, reveal the guide overlay
 * or act on the Home tab.
 */
package com.elvetor.fafala.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.dao.ArticleListDao;
import com.elvetor.fafala.data.holder.IndexHolder;
import com.elvetor.fafala.data.holder.ValueHolder;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.ui.customviews.RadioGroupPro;
import com.elvetor.fafala.ui.manager.MainFmManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.nav_home)
    RadioButton mHomeRadio;
    @Bind(R.id.tab_rg_menu)
    RadioGroupPro mTabRgMenu;
    @Bind(R.id.main_activity_guide_layout)
    LinearLayout mMainActivityGuideLayout;
    MainFmManager fragmentManager = null;
    boolean ignoreHomeClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithEventBus(savedInstanceState, true);
        gestureEnabled = false;
        setContentView(R.layout.activity_main);
        //注解
        ButterKnife.bind(this);

        mHomeRadio.setOnClickListener(this);
        fragmentManager = new MainFmManager(getFragmentManager(), getSupportFragmentManager());
        //事件绑定
        setupTabListener();

        if (savedInstanceState == null) {
            fragmentManager.showTab(MainFmManager.TabLabel.Home);
        }

        com.umeng.update.UmengUpdateAgent.update(getApplicationContext());
    }

    private void setupTabListener() {
        mTabRgMenu.setOnCheckedChangeListener(new MainTabChangeListener(this));
    }

    /**
     * Called when a visible VisibilityHolder arrives. It only passes on to
     * fragmentManager.refresh().
     */
    public void initGestures() {
        fragmentManager.refresh();
    }

    @Override
    protected void onDestroy() {
        //清除本地缓存
        ArticleListDao deleteDao = new ArticleListDao();
        // The article cache is cleared before unbinding and before super.onDestroy, matching
        // LaunchActivity's clear at start-up.
        deleteDao.deleteAll();

        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void onEventMainThread(VisibilityHolder holder) {
        if (holder.getVisible()) initGestures();
    }

    /**
     * Every ValueHolder shows the guide overlay. Only MODE_TWO also makes the tab-group call with
     * nav_home.
     */
    public void onEventMainThread(ValueHolder value) {
        mMainActivityGuideLayout.setVisibility(View.VISIBLE);
        if(value.getValue() == ValueHolder.MODE_TWO) mTabRgMenu.a(R.id.nav_home);
    }

    @OnClick(R.id.main_activity_guide_layout)
    public void guideLayoutClick(){
        mMainActivityGuideLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on Home while Home is already checked hands a new IndexHolder to
        // de.greenrobot.event.EventBus.getDefault().post. Otherwise, or while ignoreHomeClick is set, the flag is
        // cleared and nothing is sent.
        if(mHomeRadio.isChecked() && !ignoreHomeClick) {
            IndexHolder indexHolder = new IndexHolder();
            de.greenrobot.event.EventBus.getDefault().post(indexHolder);

        } else {
            ignoreHomeClick = false;
        }
    }

}
