/*
 * Renders the app's home screen: the account header with balance and income figures, a
 * system-message badge, server-configured entry rows, a rotating tip, a banner carousel, an
 * article list and one of two ad sources. onViewCreated draws cached session data, picks an ad
 * source, builds the entry rows and requests home info. Network callbacks never touch views
 * directly; they post message codes through messageHandler, and handleMessage applies each result
 * after checking that the view still exists. HomeInfoCallback chains into UserInfoCallback when a
 * user is logged in, so a pull-to-refresh ends only after that second reply or an error. onResume
 * and onPause start and stop the timed rotations, the tips controller and the banner controller.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.tqw.banner.library.ScrollBanner;
import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.dao.MessageDao;
import com.elvetor.fafala.net.callback.ApiResponseCallback;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.ServerApi;
import com.elvetor.fafala.net.api.UserInfoApi;
import com.elvetor.fafala.data.event.NavigateEvent;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.bean.ArticleItem;
import com.elvetor.fafala.data.bean.db.MessageRecord;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.global.PBAdConfig;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.global.PBEntry;
import com.elvetor.fafala.data.protobuf.global.PBHomeInfo;
import com.elvetor.fafala.data.protobuf.global.PBMessage;
import com.elvetor.fafala.data.protobuf.global.PBUserTips;
import com.elvetor.fafala.data.protobuf.global.PBUserTipsList;
import com.elvetor.fafala.data.protobuf.global.PBViewConfig;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.EventBusHelper;
import com.elvetor.fafala.util.ImageLoader;
import com.elvetor.fafala.util.NetworkUtils;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.ContactInfoActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.activity.article.ArticleParseActivity;
import com.elvetor.fafala.ui.activity.cash.CashActivity;
import com.elvetor.fafala.ui.activity.income.IncomeDetailListActivity;
import com.elvetor.fafala.ui.activity.income.IncomeRankActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.activity.sys_msg.SysMessageActivity;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.activity.user.UserAvatarActivity;
import com.elvetor.fafala.ui.adapter.article.ArticleListAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.control.ArticleCache;
import com.elvetor.fafala.ui.control.BannerController;
import com.elvetor.fafala.ui.control.NativeAdLoader;
import com.elvetor.fafala.ui.control.RouteHandler;
import com.elvetor.fafala.ui.control.UserTipsController;
import com.elvetor.fafala.ui.customviews.CircleImageView;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;
import com.elvetor.fafala.ui.customviews.RecyclerViewItemDecoration;
import com.elvetor.fafala.ui.dialog.AwakenFollowerDialog;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab fragment. It serves as the Handler callback for its own messageHandler, the
 * pull-to-refresh listener, the tips-change listener and the article-click listener, so most UI
 * updates enter through handleMessage.
 */
public class HomeIndexFragment extends BaseFragment implements Handler.Callback,
        SwipeRefreshLayout.OnRefreshListener, UserTipsController.UserTipsListener, OnItemClickListener {
    /**
     * ButterKnife-bound views. They are set by bindViews() in onViewCreated and must not be used
     * before it or after the view is destroyed.
     */
    @BindView(R.id.avatar_btn) CircleImageView mAvatarBtn;
    @BindView(R.id.icon_user_level) ImageView mIconUserLevel;
    @BindView(R.id.home_user_id_tv) TextView mUserIdTv;
    @BindView(R.id.login_btn) Button mLoginBtn;
    @BindView(R.id.already_logged_layout) RelativeLayout mLoggedLayout;
    @BindView(R.id.sys_msg_num_tv) ImageView mSysMsgNumTv;
    @BindView(R.id.balance_tv) TextView mBalanceTv;
    @BindView(R.id.home_today_profit_tv) TextView mTodayIncomeTv;
    @BindView(R.id.home_task_profit_tv) TextView mTaskIncomeTv;
    @BindView(R.id.home_student_profit_tv) TextView mInviteIncome;
    @BindView(R.id.modal_entry) LinearLayout mModalEntry;
    @BindView(R.id.home_addtional_mission) RelativeLayout mUserTipsLayout;
    @BindView(R.id.home_addtional_mission_text) TextView mUserTips;
    @BindView(R.id.banner_layout) ViewGroup mBannerLayout;
    @BindView(R.id.banner_pager_view) ScrollBanner mBannerPagerView;
    @BindView(R.id.home_article_parent_layout) LinearLayout mArticleLayout;
    @BindView(R.id.home_article_list) RecyclerView mArticleListView;
    @BindView(R.id.layout_ad) LinearLayout mLayoutAd;
    @BindView(R.id.gdt_ad) FrameLayout mGdtAdFl;
    @BindView(R.id.topjoy_layout) View mTopjoyLayout;
    @BindView(R.id.topjoy_image) ImageView mTopjoyAd;
    @BindView(R.id.topjoy_title) TextView mTopjoyTitle;
    @BindView(R.id.topjoy_subtitle) TextView mTopjoySubTitle;
    @BindView(R.id.baidu_ad) LinearLayout mBaiduAdLo;
    @BindView(R.id.baidu_ad_icon) ImageView mBaiduAdIcon;
    @BindView(R.id.baidu_ad_title) TextView mBaiduAdTitle;
    @BindView(R.id.baidu_ad_content) TextView mBaiduAdContent;
    @BindView(R.id.pull_refresh_layout) SwipeRefreshLayout mRefreshLayout;

    /**
     * Recreated for each non-empty banner list that reaches handleMessage; the previous controller
     * is stopped first.
     */
    private BannerController bannerController;
    private BannerView gdtBanner;
    private RouteHandler routeHandler;
    private NativeAdLoader nativeAdLoader;
    /**
     * Native ads that passed isAdAvailable for the top slot; when there are two or more, they are
     * cycled in mBaiduAdLo.
     */
    private ArrayList<NativeResponse> topNativeAds;
    /**
     * Index into topNativeAds of the ad on screen; it wraps back to 0 after the last entry.
     */
    private int topAdIndex;
    /**
     * Ads for the slot inserted at list position 1 of the article list, with bottomAdIndex
     * tracking the one shown.
     */
    private ArrayList<NativeResponse> bottomNativeAds;
    private int bottomAdIndex;
    private ArticleListAdapter articleAdapter;
    private ArrayList<ArticleItem> articles;
    private ProgressDialog progressDialog;

    /**
     * Request code for SysMessageActivity; a RESULT_OK return with this code re-reads the unread
     * badge.
     */
    private final int REQUEST_SYS_MSG = 4098;
    /**
     * Message codes used by handleMessage; each network callback sends one of them instead of
     * touching views.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_USER_TIPS = 2;
    private final int MSG_TIPS_TEXT = 3;
    private final int MSG_SYS_MSG_BADGE = 4;
    private final int MSG_BANNER = 5;
    private final int MSG_ARTICLES = 6;
    private final int MSG_AWAKEN_DONE = 7;
    private final int MSG_USER_REFRESH = 8;
    private final int MSG_REFRESH_DONE = 9;
    private final int MSG_TOP_AD_ROTATE = 11;
    private final int MSG_BOTTOM_AD_ROTATE = 12;
    private final int MSG_TOKEN_TIMEOUT = 13;

    /**
     * Delay between rotation steps for both ad slots, in milliseconds: 10 * 1000 = 10 seconds.
     */
    private final int AD_ROTATE_INTERVAL_MS = 10 * 1000;
    private UserTipsController tipsController;
    /**
     * Set while a user-tips request is in flight so refreshUserInfo does not start a second one;
     * every UserTipsCallback path clears it.
     */
    private AtomicBoolean tipsRequesting;
    /**
     * Built with this fragment as its Handler.Callback, so messages sent through it arrive in
     * handleMessage.
     */
    private MessageHandler messageHandler = new MessageHandler(this);

    /**
     * Creates the tips controller and request flag before any view exists, because refreshUserInfo
     * and handleMessage use both from onViewCreated onward.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        tipsController = new UserTipsController(this);
        tipsRequesting = new AtomicBoolean(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_index;
    }

    /**
     * Sets up the list and its divider, then fills the header from the session before any network
     * reply so the screen never starts blank. The native ad loader is created before loadAd, which
     * may call it, and the home-info request comes last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        bindViews();
        mRefreshLayout.setOnRefreshListener(this);
        articleAdapter = new ArticleListAdapter(getActivity());
        articleAdapter.setOnItemClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mArticleListView.setLayoutManager(layoutManager);
        mArticleListView.setAdapter(articleAdapter);
        mArticleListView.setFocusable(false);
        RecyclerViewItemDecoration itemDecoration =
                new RecyclerViewItemDecoration(
                RecyclerViewItemDecoration.DividerType.List,
                getResources().getDimensionPixelSize(R.dimen.dimen_1dp));
        itemDecoration.setDividerColor(ResourcesCompat.getColor(getResources(),
                R.color.home_navigation_divider_color, getActivity().getTheme()));
        mArticleListView.addItemDecoration(itemDecoration);
        updateSysMsgBadge();
        refreshUserInfo();
        // The listener dispatches on the ad unit id the loader reports: one id fills the top slot,
        // the other the slot inside the article list.
        nativeAdLoader = new NativeAdLoader(getContext(), new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(String adId, List<NativeResponse> responseList) {
                // Ads can arrive after the view is gone, so an empty result or a destroyed view is
                // dropped before any view is touched.
                if (responseList == null || responseList.size() == 0 || isViewDestroyed()) {
                    return;
                }
                switch (adId) {
                    case "2610521":
                        showTopNativeAds(responseList);
                        break;
                    case "2664394":
                        showBottomNativeAds(responseList);
                        break;
                }
            }
        });

        // nativeAdLoader must be assigned before this call, because loadAd may use it at once.
        loadAd();

        initEntries();

        // Same request as pull-to-refresh; the result comes back through HomeInfoCallback.
        new ServerApi().requestHomeInfo(new HomeInfoCallback());
    }

    /**
     * 初始化首页上导航按钮
     */
    private void initEntries() {
        // Without config or with no entries, mModalEntry keeps its layout visibility and
        // routeHandler stays null.
        PBConfig config = UserSession.getInstance().getConfig();
        if (config == null || config.entries == null || config.entries.size() == 0) return;

        final List<PBEntry> entries = config.entries;
        final int size = entries.size();
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        boolean created = false;
        EntryClickListener listener = null;
        for (int pos = 0; pos < size; pos++) {
            PBEntry entry = entries.get(pos);
            // Only entries flagged showInHome get a row; one shared EntryClickListener is created
            // lazily for all of them.
            if (entry.showInHome) {
                if (listener == null) listener = new EntryClickListener();
                created = true;
                // 创建一条分隔线
                if (pos > 0) {
                    // A 1-pixel full-width divider goes before each shown entry whose index in the
                    // list is above 0.
                    View line = new View(getActivity());
                    line.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                            R.color.divider_color_light, getActivity().getTheme()));
                    mModalEntry.addView(line);
                }

                ViewGroup entryView = (ViewGroup) inflater.inflate(
                        R.layout.layout_home_index_entry, mModalEntry, false);
                ImageLoader.load(entry.iconURL, (ImageView) entryView.findViewById(R.id.icon));
                TextView title = (TextView) entryView.findViewById(R.id.title);
                title.setText(entry.title);
                // titleColor must be in a form Color.parseColor accepts, such as "#RRGGBB", or the
                // call throws IllegalArgumentException.
                title.setTextColor(Color.parseColor(entry.titleColor));
                ((TextView) entryView.findViewById(R.id.subtitle)).setText(entry.subTitle);
                entryView.setOnClickListener(listener);
                // The entry is stored as the tag so that EntryClickListener can read its route.
                entryView.setTag(entry);
                mModalEntry.addView(entryView);
            }
        }

        // routeHandler is only created when at least one row exists. Rows are the only views that
        // get EntryClickListener, so it is non-null whenever that listener runs.
        if (created) {
            mModalEntry.setVisibility(View.VISIBLE);
            routeHandler = new RouteHandler(getActivity());
        }
    }

    /**
     * Restarts the rotation timers only for slots holding more than one ad; onPause removed any
     * pending steps, so this does not start a second chain.
     */
    @Override
    public void onResume() {
        if (tipsController != null) tipsController.start();
        if (bannerController != null) bannerController.start();
        if (topNativeAds != null && topNativeAds.size() > 1) {
            messageHandler.sendEmptyMessageDelayed(MSG_TOP_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
        }
        if (bottomNativeAds != null && bottomNativeAds.size() > 1) {
            messageHandler.sendEmptyMessageDelayed(MSG_BOTTOM_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
        }
        super.onResume();
    }

    /**
     * Stops every timer and controller, so no rotation or tip change runs while the fragment is
     * not in the foreground.
     */
    @Override
    public void onPause() {
        if (tipsController != null) tipsController.stop();
        if (bannerController != null) bannerController.stop();
        if (messageHandler.hasMessages(MSG_TOP_AD_ROTATE)) {
            messageHandler.removeMessages(MSG_TOP_AD_ROTATE);
        }
        if (messageHandler.hasMessages(MSG_BOTTOM_AD_ROTATE)) {
            messageHandler.removeMessages(MSG_BOTTOM_AD_ROTATE);
        }
        super.onPause();
    }

    /**
     * The native loader is released with the view, because its listener writes into views of this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        if (nativeAdLoader != null) nativeAdLoader.destroy();
        super.onDestroyView();
    }

    /**
     * The banner view is removed from its container before it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mGdtAdFl != null) {
            mGdtAdFl.removeAllViews();
        }
        if (tipsController != null) tipsController.destroy();
        if (gdtBanner != null) {
            gdtBanner.destroy();
        }
        super.onDestroy();
    }

    /**
     * A request already in flight makes this call a no-op; the flag is cleared in every
     * UserTipsCallback outcome.
     */
    private void requestUserTips(PBUser user, String token) {
        if (!tipsRequesting.get()) {
            tipsRequesting.set(true);
            new ServerApi().requestUserTips(user.uid, token, new UserTipsCallback());
        }
    }

    /**
     * Reuses the dialog while it exists. dismissProgress nulls it, so the next call builds a new
     * one.
     */
    private void showProgress(String tips) {
        if (progressDialog == null) progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(tips);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Redraws the header from UserSession. With no user it shows the login button and default
     * figures and stops the tips; with a user it also fires a tips request.
     */
    private void refreshUserInfo() {
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        if (user == null) {
            mLoginBtn.setVisibility(View.VISIBLE);
            mLoggedLayout.setVisibility(View.GONE);
            String defaultNum = getString(R.string.default_balance_text);
            mBalanceTv.setText(defaultNum);
            mTodayIncomeTv.setText(defaultNum);
            mTaskIncomeTv.setText(defaultNum);
            mInviteIncome.setText(defaultNum);
            mIconUserLevel.setVisibility(View.GONE);
            mUserTipsLayout.setVisibility(View.GONE);
            tipsController.stop();
        } else {
            // The tips request goes out before the views are filled; its reply is applied later
            // through MSG_USER_TIPS.
            requestUserTips(user, userSession.getToken());
            mLoginBtn.setVisibility(View.GONE);
            mLoggedLayout.setVisibility(View.VISIBLE);
            mUserIdTv.setText(getString(R.string.home_menu_user_id, user.uid));
            updateUserLevel(user.level);
            Picasso.with(getActivity())
                    .load(user.avatarURL)
                    .placeholder(R.mipmap.user_icon_avatar)
                    .error(R.mipmap.user_icon_avatar).fit().into(mAvatarBtn);
            updateBalanceViews();
        }
    }

    /**
     * Maps the level to a badge: 0 or less hides it, 1 gives bronze, 2 silver, 3 gold, and 4 or
     * more drill (for example 7 also gives drill).
     */
    private void updateUserLevel(int level) {
        if (level <= 0) {
            mIconUserLevel.setVisibility(View.GONE);
        } else {
            mIconUserLevel.setVisibility(View.VISIBLE);
            if (level >= 4) {
                mIconUserLevel.setImageResource(R.mipmap.level_drill);
            } else if (level >= 3) {
                mIconUserLevel.setImageResource(R.mipmap.level_gold);
            } else if (level >= 2) {
                mIconUserLevel.setImageResource(R.mipmap.level_silver);
            } else {
                mIconUserLevel.setImageResource(R.mipmap.level_bronze);
            }
        }
    }

    /**
     * Does nothing when logged out, so the default texts set by refreshUserInfo stay.
     */
    private void updateBalanceViews() {
        PBUser user = UserSession.getInstance().getUser();
        if (user != null) {
            // "#0.00" always prints two decimals and at least one integer digit, without grouping:
            // 1234.5 becomes "1234.50" and 0.5 becomes "0.50".
            DecimalFormat format = new DecimalFormat("#0.00");
            mBalanceTv.setText(getString(R.string.user_balance, format.format(user.balance)));
            mTodayIncomeTv.setText(format.format(user.dailyIncome));
            mTaskIncomeTv.setText(format.format(user.missionIncome));
            mInviteIncome.setText(format.format(user.inviteIncome));
        }
    }

    /**
     * Only a RESULT_OK return from the system-message screen re-counts unread messages; other
     * results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SYS_MSG) {
                updateSysMsgBadge();
            }
        }
    }

    /**
     * Shared handler for the header and menu buttons. Actions tied to an account call
     * checkLoggedIn first, and it sends the user to login instead.
     */
    @OnClick({R.id.login_btn, R.id.sys_msg_btn, R.id.avatar_btn,
            R.id.cash_record_btn, R.id.task_banlace_btn, R.id.student_balance_btn, R.id
            .home_addtional_mission_text, R.id.home_lottery_btn, R.id.home_cash_advance_btn,
            R.id.home_income_rank_btn, R.id.home_contact_btn, R.id.home_awaken_btn,
            R.id.home_set_btn, R.id.home_help_btn, R.id.income_detail_btn, R.id
            .today_balance_btn, R.id.home_parse_article_btn, R.id.home_article_more_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.avatar_btn:
                // checkLoggedIn has already shown a toast and started LoginActivity when it
                // returns false.
                if (!checkLoggedIn()) return;
                startActivity(new Intent(getActivity(), UserAvatarActivity.class));
                break;
            case R.id.sys_msg_btn:
                // Started for a result so that the badge can be refreshed when the user comes
                // back.
                startActivityForResult(new Intent(getActivity(),
                        SysMessageActivity.class), REQUEST_SYS_MSG);
                break;
            case R.id.income_detail_btn:
            case R.id.today_balance_btn:
            case R.id.task_banlace_btn:
                if (!checkLoggedIn()) return;
                startActivity(new Intent(getActivity(), IncomeDetailListActivity.class));
                break;
            case R.id.cash_record_btn:
                if (!checkLoggedIn()) return;
                Intent intent = new Intent(getActivity(), CashActivity.class);
                // CashActivity gets "page" 1 here and 0 from the cash-advance button;
                // IncomeDetailListActivity gets "type" 1 only from the invite-income button.
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
            case R.id.student_balance_btn:
                if (!checkLoggedIn()) return;
                intent = new Intent(getActivity(), IncomeDetailListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.home_addtional_mission_text:
                handleTipsClick(view);
                break;
            case R.id.home_lottery_btn:
                startActivity(new Intent(getActivity(), SignListActivity.class));
                break;
            case R.id.home_cash_advance_btn:
                if (!checkLoggedIn()) return;
                intent = new Intent(getActivity(), CashActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.home_income_rank_btn:
                startActivity(new Intent(getActivity(), IncomeRankActivity.class));
                break;
            case R.id.home_contact_btn:
                startActivity(new Intent(getActivity(), ContactInfoActivity.class));
                break;
            case R.id.home_parse_article_btn:
                if (!checkLoggedIn()) return;
                startActivity(new Intent(getActivity(), ArticleParseActivity.class));
                break;
            case R.id.home_awaken_btn:
                // The request is only sent from the dialog's confirm callback, not when the dialog
                // is shown.
                final AwakenFollowerDialog dialog = new AwakenFollowerDialog();
                dialog.setOnConfirmListener(new AwakenFollowerDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Connectivity is checked before login, so offline users get the network
                        // toast and are not redirected to login.
                        if (!NetworkUtils.isNetworkConnected(getActivity())) {
                            String message = getString(R.string.net_unable_connect);
                            ToastHelper.getInstance().show(getContext(), message);
                            return;
                        }
                        if (!checkLoggedIn()) return;
                        UserSession userSession = UserSession.getInstance();
                        PBUser user = userSession.getUser();
                        String token = userSession.getToken();
                        int uid = user.uid;
                        showProgress(getString(R.string.getting_data_tips));
                        // The progress dialog shown above is dismissed by MSG_AWAKEN_DONE,
                        // MSG_ERROR or MSG_TOKEN_TIMEOUT, all sent from AwakenCallback.
                        new ServerApi().awakenFollowers(uid, token, new AwakenCallback());
                    }
                });
                dialog.show(getChildFragmentManager(), "awaken dialog");
                break;
            case R.id.home_set_btn:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.home_help_btn:
                // Missing config, missing viewConfig and an empty URL all fall to "" and end in
                // the same failure toast.
                PBConfig config = UserSession.getInstance().getConfig();
                PBViewConfig viewConfig = config == null ? null : config.viewConfig;
                String tutorialURL = viewConfig == null ? "" : viewConfig.tutorialURL;
                if (TextUtils.isEmpty(tutorialURL)) {
                    String message = getString(R.string.get_help_content_fail);
                    ToastHelper.getInstance().show(getActivity(), message);
                } else {
                    intent = new Intent(getActivity(), BrowserActivity.class);
                    intent.putExtra("title", getString(R.string.the_play));
                    intent.putExtra("url", tutorialURL);
                    intent.putExtra("back_text", getString(R.string.exit_txt));
                    intent.putExtra("back_arrow", false);
                    startActivity(intent);
                }
                break;
            case R.id.home_article_more_btn:
                // Posts a NavigateEvent to the app's EventBus instead of starting an activity.
                EventBusHelper.post(new NavigateEvent(2));
                break;
        }
    }

    /**
     * The tag is the PBUserTips stored by MSG_TIPS_TEXT, so the click routes to the tip currently
     * on screen.
     */
    private void handleTipsClick(View view) {
        PBUserTips userTips = (PBUserTips) view.getTag();
        RouteHandler routeHandler = new RouteHandler(getActivity());
        routeHandler.route(userTips.newType, userTips.value);
    }

    /**
     * Returns true when a user is in the session. Otherwise it shows a toast, opens LoginActivity
     * and returns false.
     */
    private boolean checkLoggedIn() {
        UserSession userSession = UserSession.getInstance();
        PBUser user = userSession.getUser();
        if (user == null) {
            Context context = getActivity().getApplicationContext();
            ToastHelper.getInstance().show(context, getString(R.string.not_login_tips));
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * The badge is a plain indicator; any unread count above 0 shows it and the number itself is
     * not shown.
     */
    private void updateSysMsgBadge() {
        MessageDao dao = new MessageDao();
        int unread = dao.getUnreadCount();
        if (unread <= 0) {
            mSysMsgNumTv.setVisibility(View.GONE);
        } else {
            mSysMsgNumTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The controller reports tip changes through the handler, so the text update happens in
     * handleMessage.
     */
    @Override
    public void onTipChanged(PBUserTips tips) {
        messageHandler.send(MSG_TIPS_TEXT, tips);
    }

    /**
     * Applies every posted result to the views. All codes return true, and nothing runs once the
     * view is destroyed, since late network replies would otherwise touch released views.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages for a destroyed view are consumed and dropped.
        if (isViewDestroyed()) return true;
        List<PBUserTips> tips;
        switch (msg.what) {
            case MSG_ERROR:
                ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                dismissProgress();
                mRefreshLayout.setRefreshing(false);
                break;
            case MSG_TOKEN_TIMEOUT:
                refreshUserInfo();
                ToastHelper.getInstance().show(getActivity(), getString(R.string.user_token_timeout));
                dismissProgress();
                mRefreshLayout.setRefreshing(false);
                break;
            case MSG_TIPS_TEXT:
                PBUserTips userTips = (PBUserTips) msg.obj;
                mUserTips.setText(userTips.tips);
                mUserTips.setTag(userTips);
                break;
            case MSG_SYS_MSG_BADGE:
                updateSysMsgBadge();
                break;
            case MSG_AWAKEN_DONE:
                dismissProgress();
                String message = getString(R.string.notify_success);
                ToastHelper.getInstance().show(getActivity(), message);
                break;
            case MSG_USER_REFRESH:
                refreshUserInfo();
                mRefreshLayout.setRefreshing(false);
                break;
            case MSG_REFRESH_DONE:
                mRefreshLayout.setRefreshing(false);
                break;
            case MSG_BANNER:
                // A null or empty banner list hides the banner area.
                if (msg.obj == null) {
                    mBannerLayout.setVisibility(View.GONE);
                    break;
                }
                final List banners = (List) msg.obj;
                if (banners.size() == 0) {
                    mBannerLayout.setVisibility(View.GONE);
                } else {
                    mBannerLayout.setVisibility(View.VISIBLE);
                    // The old controller is stopped before it is replaced, so two carousels never
                    // drive the same pager.
                    if (bannerController != null) bannerController.stop();
                    bannerController = new BannerController(getActivity(), getChildFragmentManager
                            (), mBannerPagerView, banners);
                    bannerController.start();
                }
                break;
            case MSG_ARTICLES:
                final List<PBArticle> pbArticles = (List<PBArticle>) msg.obj;
                // The list is rebuilt from scratch on each refresh. The bottom ad slot and its
                // rotation are cleared with it, because that slot lives at index 1 of the old
                // list.
                if (articles == null) articles = new ArrayList<>();
                articles.clear();
                // Rotation is stopped first so that no pending step writes into index 1 of the new
                // list before an ad slot is inserted again.
                messageHandler.removeMessages(MSG_BOTTOM_AD_ROTATE);
                if (bottomNativeAds != null) bottomNativeAds.clear();
                for (PBArticle article : pbArticles) {
                    articles.add(new ArticleItem(article));
                }
                mArticleLayout.setVisibility(View.VISIBLE);
                articleAdapter.setItems(articles);
                break;
            case MSG_USER_TIPS:
                // An empty or null list hides the tip bar and stops cycling; otherwise the
                // controller gets the new list and restarts.
                tips = (List<PBUserTips>) msg.obj;
                if (tips == null || tips.size() == 0) {
                    mUserTipsLayout.setVisibility(View.GONE);
                    tipsController.stop();
                } else {
                    mUserTipsLayout.setVisibility(View.VISIBLE);
                    tipsController.setTips(tips);
                    tipsController.start();
                }
                break;
            case MSG_TOP_AD_ROTATE:
                // Moves to the next ad and wraps: with 3 ads the index goes 0, 1, 2, 0. Each step
                // schedules the next one, so the chain runs until onPause removes it.
                topAdIndex++;
                if (topAdIndex >= topNativeAds.size()) topAdIndex = 0;
                bindBaiduAd(topNativeAds.get(topAdIndex));
                messageHandler.sendEmptyMessageDelayed(MSG_TOP_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
                break;
            case MSG_BOTTOM_AD_ROTATE:
                bottomAdIndex++;
                if (bottomAdIndex >= bottomNativeAds.size()) bottomAdIndex = 0;
                // Replaces the ad on the list item at position 1, the slot showBottomNativeAds
                // inserted, and redraws only that row.
                articles.get(1).nativeAd = bottomNativeAds.get(bottomAdIndex);
                articleAdapter.notifyItemChanged(1);
                messageHandler.sendEmptyMessageDelayed(MSG_BOTTOM_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
                break;
        }
        return true;
    }

    /**
     * Pull-to-refresh reloads home info. The spinner is stopped by MSG_REFRESH_DONE,
     * MSG_USER_REFRESH, MSG_ERROR or MSG_TOKEN_TIMEOUT.
     */
    @Override
    public void onRefresh() {
        new ServerApi().requestHomeInfo(new HomeInfoCallback());
    }

    /**
     * EventBus subscriber delivered on the main thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        // Status -4002, -4001, 1 and 2 redraw the whole header; 6 updates only the figures; 16
        // reloads the avatar; 5 shows the spinner and reloads. Other values are ignored.
        switch (event.status) {
            case -4002:
            case -4001:
            case 1:
            case 2:
                refreshUserInfo();
                break;
            case 6:
                updateBalanceViews();
                break;
            // Unlike refreshUserInfo, this reload uses the user_create_avatar placeholder and
            // error image.
            case 16:
                PBUser user = UserSession.getInstance().getUser();
                Picasso.with(getActivity())
                        .load(user.avatarURL)
                        .placeholder(R.mipmap.user_create_avatar)
                        .error(R.mipmap.user_create_avatar).fit().into(mAvatarBtn);
                break;
            // The spinner is shown by hand because a refresh started from code does not show it by
            // itself.
            case 5:
                mRefreshLayout.setRefreshing(true);
                onRefresh();
                break;
        }
    }

    /**
     * Items with no extraType, or with a negative type value, open the article detail; any other
     * type is handed to RouteHandler with extraValue.
     */
    @Override
    public void onItemClick(View view, int position, Object data) {
        PBArticle article = articleAdapter.getItem(position);
        PBBannerType bannerType = article.extraType;
        if (bannerType == null || bannerType.getValue() < 0) {
            ArticleDetailActivity.openArticlDetailActivity(getActivity(), article);
        } else {
            RouteHandler routeHandler = new RouteHandler(getActivity());
            routeHandler.route(article.extraType, article.extraValue);
        }
    }

    /**
     * Picks one ad source per view creation. nextInt(100) returns 0 to 99, and values up to
     * adWeight choose the native ad: the default 50 takes 51 of the 100 values, and a weight of 30
     * takes 31.
     */
    private void loadAd() {
        PBConfig config = UserSession.getInstance().getConfig();
        PBAdConfig adConfig = config == null ? null : config.adConfig;
        int adWeight = adConfig == null ? 50 : adConfig.baiduAdWeight;
        if (new Random().nextInt(100) <= adWeight) {
            nativeAdLoader.load(getString(R.string.bd_native_ad_id_1));
        } else {
            loadGdtBanner();
        }
    }

    /**
     * Builds the banner ad and puts it in mGdtAdFl while the container stays hidden. Only
     * onADReceiv reveals it, so a no-ad result leaves the area hidden.
     */
    private void loadGdtBanner() {
        gdtBanner = new BannerView(getActivity(), ADSize.BANNER,
                getString(R.string.gdt_ad_app_id),
                getString(R.string.gdt_banner_ad_id));
        gdtBanner.setRefresh(30);
        gdtBanner.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(int i) {

            }

            @Override
            public void onADReceiv() {
                // The reveal is posted to the UI thread and guarded by isAdded and the view check,
                // because the ad can arrive after the fragment has left.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isViewDestroyed()) {
                            mLayoutAd.setVisibility(View.VISIBLE);
                            mGdtAdFl.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        mGdtAdFl.addView(gdtBanner);
        gdtBanner.loadAD();
    }

    /**
     * Fills the top ad slot. The icon URL is tried first, then the main image URL, then a local
     * placeholder; the impression is recorded against the layout.
     */
    private void bindBaiduAd(NativeResponse response) {
        mBaiduAdTitle.setText(response.getTitle());
        mBaiduAdContent.setText(response.getDesc());
        String imgUrl = response.getIconUrl();
        // TextUtils.isEmpty treats null and "" alike, so a missing icon falls back to the main
        // image.
        if (TextUtils.isEmpty(imgUrl)) imgUrl = response.getImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(getActivity())
                    .load(imgUrl)
                    .placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default)
                    .fit().into(mBaiduAdIcon);
        } else {
            mBaiduAdIcon.setImageResource(R.mipmap.pic_loading_default);
        }
        // The response is also stored as the layout's tag, so the bound ad stays with its view.
        response.recordImpression(mBaiduAdLo);
        mBaiduAdLo.setTag(response);
    }

    /**
     * Keeps only ads that isAdAvailable accepts and shows the first one. The list is cleared
     * rather than replaced, because a pending rotation message reads this same list.
     */
    private void showTopNativeAds(List<NativeResponse> responseList) {
        if (topNativeAds == null) {
            topNativeAds = new ArrayList<>();
        } else {
            topNativeAds.clear();
        }
        Context ctx = getActivity();
        for (NativeResponse ad : responseList) {
            if (ad.isAdAvailable(ctx)) {
                topNativeAds.add(ad);
            }
        }
        if (topNativeAds.size() > 0) {
            mLayoutAd.setVisibility(View.VISIBLE);
            mBaiduAdLo.setVisibility(View.VISIBLE);
            bindBaiduAd(topNativeAds.get(0));
        }
        // A rotation is scheduled only with two or more ads and none already pending, so repeated
        // loads do not start parallel chains.
        if (topNativeAds.size() > 1 && !messageHandler.hasMessages(MSG_TOP_AD_ROTATE)) {
            messageHandler.sendEmptyMessageDelayed(MSG_TOP_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
        }
    }

    /**
     * Filters the ads for the in-list slot and inserts the first at position 1 of the article list
     * as an item with no article.
     */
    private void showBottomNativeAds(List<NativeResponse> responseList) {
        if (bottomNativeAds == null) {
            bottomNativeAds = new ArrayList<>();
        } else {
            bottomNativeAds.clear();
        }
        Context ctx = getActivity();
        for (NativeResponse ad : responseList) {
            if (ad.isAdAvailable(ctx)) {
                bottomNativeAds.add(ad);
            }
        }
        if (bottomNativeAds.size() > 0) {
            // Position 1 is the fixed ad slot that MSG_BOTTOM_AD_ROTATE updates later.
            articles.add(1, new ArticleItem(null, bottomNativeAds.get(0)));
            articleAdapter.setItems(articles);
            articleAdapter.notifyDataSetChanged();
        }
        if (bottomNativeAds.size() > 1 && !messageHandler.hasMessages(MSG_BOTTOM_AD_ROTATE)) {
            messageHandler.sendEmptyMessageDelayed(MSG_BOTTOM_AD_ROTATE, AD_ROTATE_INTERVAL_MS);
        }
    }

    /**
     * Handles the home-info reply: it stores new messages, sends the banners and articles to the
     * UI, seeds ArticleCache, then refreshes the user or ends the refresh.
     */
    private class HomeInfoCallback implements ArticleCallback {
        @Override
        public void onError(String url, int code, int adId, String message) {
            messageHandler.send(MSG_ERROR, message);
        }

        /**
         * Decoding or parsing failure becomes one generic error message. Everything else is passed
         * on through messageHandler.
         */
        @Override
        public void onSuccess(byte[] data) {
            try {
                // The whole body is decoded with the protobuf ADAPTER; a malformed body throws
                // IOException into the catch below.
                PBHomeInfo homeInfo = PBHomeInfo.ADAPTER.decode(data);

                // 消息
                List<PBMessage> messages = homeInfo.message;
                MessageDao messageDao = new MessageDao();
                // Adds up what insert returns for each message; a positive total is the only case
                // that triggers a badge re-count.
                int unread = 0;
                for (int i = 0; i < messages.size(); i++) {
                    PBMessage msg = messages.get(i);
                    unread += messageDao.insert(new MessageRecord(msg.idx, false));
                }
                if (unread > 0) {
                    messageHandler.send(MSG_SYS_MSG_BADGE);
                }

                // Banner
                messageHandler.send(MSG_BANNER, homeInfo.banner);

                // Article

                List<PBArticle> articles = homeInfo.article;
                // The articles are copied into a new ArrayList, and that copy is what goes to the
                // UI.
                List<PBArticle> articlesCopy = new ArrayList<>();
                int size = articles.size();
                for (int i = 0; i < size; i++) {
                    articlesCopy.add(articles.get(i));
                }

                // The in-list ad request is made only when there are articles, because the ad is
                // inserted into that list at position 1.
                if (articlesCopy.size() > 0) {
                    messageHandler.send(MSG_ARTICLES, articlesCopy);
                    nativeAdLoader.load(ToastHelper.getString(R.string.bd_native_ad_id_7));
                }

                // Each article is added only while the cache holds fewer than 2 entries: with an
                // empty cache and 5 articles, the first 2 are added.
                for (PBArticle article : articlesCopy) {
                    if (ArticleCache.size(AppContext.instance) < 2) {
                        ArticleCache.ArticleCacheEntry entry = new ArticleCache.ArticleCacheEntry();
                        entry.article = article;
                        entry.read = false;
                        ArticleCache.add(AppContext.instance, entry);
                    }
                }

                // When a user is logged in, the refresh ends after UserInfoCallback replies; when
                // logged out, it ends here.
                UserSession userSession = UserSession.getInstance();
                final PBUser user = userSession.getUser();
                if (user != null) {
                    new UserInfoApi().requestUserInfo(user.uid, userSession.getToken(), new UserInfoCallback());
                } else {
                    messageHandler.send(MSG_REFRESH_DONE);
                }
            } catch (IOException e) {
                messageHandler.send(MSG_ERROR, ToastHelper.getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            messageHandler.send(MSG_ERROR, errorMsg);
        }
    }

    /**
     * Saves a fresh user record and redraws the header. A non-1 status or an empty body reports
     * the server message instead.
     */
    private class UserInfoCallback extends ApiResponseCallback {

        @Override
        public void onResult(int status, String msg, byte[] body) {
            if (status == 1 && body != null && body.length != 0) {
                try {
                    PBUser user = PBUser.ADAPTER.decode(body);
                    UserSession userSession = UserSession.getInstance();
                    // The current token is passed back unchanged; only the user record is
                    // replaced.
                    userSession.saveUser(user, userSession.getToken());
                    messageHandler.send(MSG_USER_REFRESH, user);
                } catch (IOException e) {
                    messageHandler.send(MSG_ERROR, "数据异常");
                }
            } else {
                messageHandler.send(MSG_ERROR, msg);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            messageHandler.send(MSG_ERROR, "网络异常");
        }
    }

    /**
     * Results of the awaken request. Every outcome is sent to handleMessage, which dismisses the
     * progress dialog in each case.
     */
    private class AwakenCallback implements ResponseCallback {
        @Override
        public void onError(String url, int code, int adId, String message) {
            messageHandler.send(MSG_ERROR, message);
        }

        @Override
        public void onSuccess(byte[] data) {
            // The response body is not read; any success counts as done.
            messageHandler.send(MSG_AWAKEN_DONE);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            messageHandler.send(MSG_ERROR, errorMsg);
        }

        @Override
        public void onTokenTimeout(int sessionErrorCode) {
            messageHandler.send(MSG_TOKEN_TIMEOUT);
        }
    }

    /**
     * Results of the tips request. Every path, including token timeout and decode failure, clears
     * tipsRequesting so that a later refreshUserInfo can ask again.
     */
    private class UserTipsCallback implements ResponseCallback {
        @Override
        public void onError(String url, int code, int adId, String message) {
            String netError = ToastHelper.getString(R.string.net_unable_connect);
            messageHandler.send(MSG_ERROR, netError);
            // Any error reported here is shown as the generic no-connection text instead of the
            // message passed in.
            tipsRequesting.set(false);
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                PBUserTipsList tipsList = PBUserTipsList.ADAPTER.decode(data);
                messageHandler.send(MSG_USER_TIPS, tipsList.tips);
            } catch (IOException e) {
                String dataError = ToastHelper.getString(R.string.get_data_fail);
                messageHandler.send(MSG_ERROR, dataError);
            }
            // The flag is cleared after both the decode and its error branch, so it is reset
            // whether or not parsing succeeded.
            tipsRequesting.set(false);
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            messageHandler.send(MSG_ERROR, errorMsg);
            tipsRequesting.set(false);
        }

        @Override
        public void onTokenTimeout(int sessionErrorCode) {
            messageHandler.send(MSG_TOKEN_TIMEOUT);
            tipsRequesting.set(false);
        }
    }

    /**
     * Shared by all entry rows; the tag set in initEntries tells it which route to open.
     */
    private class EntryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            PBEntry entry = ((PBEntry) view.getTag());
            routeHandler.route(entry.route.type, entry.route.value);
        }
    }
}
