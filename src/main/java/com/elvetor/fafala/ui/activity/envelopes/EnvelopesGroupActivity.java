/*
 * Shows one red-envelope group as a list of envelopes, loads pages of it from the server, lets the
 * user claim an envelope, and shows either a rotating native ad or a banner ad at the bottom.
 * onCreate reads the group, config, optional entry response and ad list from the launching Intent,
 * then either opens the receive screen first or starts a pull-to-refresh that calls loadPage. The
 * network callbacks ListCallback and ReceiveCallback only post Messages to uiHandler, and
 * handleMessage applies them to the adapter, dialogs and screens. The shared loading flag and
 * pendingListCallback are checked before new requests start and are cleared when results are
 * handled. onPause and onResume pause and resume the countdown, the ad list and the ad rotation
 * timer.
 */
package com.elvetor.fafala.ui.activity.envelopes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobad.feeds.NativeResponse;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.base.CountdownTimer;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.app.PBAndroidAppDetail;
import com.elvetor.fafala.data.protobuf.article.PBArticle;
import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupResponse;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBao;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoGroup;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoList;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoNewConfig;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoResponse;
import com.elvetor.fafala.data.protobuf.envelopes.PBReceiveHongBaoResult;
import com.elvetor.fafala.data.protobuf.global.PBAdConfig;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.share.ShareResultHandler;
import com.elvetor.fafala.net.api.EnvelopesApi;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.ui.activity.dialog.ForceSetNicknameDialogActivity;
import com.elvetor.fafala.ui.activity.app.AppExperienceDetailActivity;
import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.activity.envelopes.helper.AdvManager;
import com.elvetor.fafala.ui.activity.envelopes.helper.CountdownController;
import com.elvetor.fafala.ui.activity.envelopes.helper.EnvelopeClickListener;
import com.elvetor.fafala.ui.activity.envelopes.helper.EnvelopesCallback;
import com.elvetor.fafala.ui.activity.envelopes.helper.TimeoutListener;
import com.elvetor.fafala.ui.adapter.envelopes.EnvelopesAdapter;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.NativeAdLoader;
import com.elvetor.fafala.ui.control.RouteHandler;
import com.elvetor.fafala.ui.customviews.PullRefreshLayout;
import com.elvetor.fafala.util.NetworkUtils;
import com.squareup.picasso.Picasso;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements every listener its helpers call back into (handler, timer, adapter clicks, countdown
 * timeout, ad routing), so all results from adapter, countdown, ad router and network end up in
 * this one instance.
 */
public class EnvelopesGroupActivity extends BaseActivity implements Handler.Callback,
        CountdownTimer.TimerListener, EnvelopeClickListener, TimeoutListener, EnvelopesCallback, RouteHandler.AdClickListener {

    /**
     * Intent extra keys read in onCreate; group and config are dereferenced there or later, so
     * they must be present, while entry data, ad list and difference are optional.
     */
    public static final String KEY_CONFIG = "config";
    public static final String KEY_GROUP = "group";
    public static final String KEY_ENTER_DATA = "enter_data";
    public static final String KEY_DIFFERENCE = "difference";
    public static final String KEY_ADV_LIST = "adv_list";
    public static final String KEY_START_LIST = "start_list";

    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; they share values
     * with the MSG_ codes but live in a separate namespace.
     */
    private static final int REQUEST_RECEIVE = 0x01;
    private static final int REQUEST_NICKNAME = 0x101;

    /**
     * Message.what codes that callbacks post to uiHandler; MSG_LIST carries the refresh flag in
     * arg1 and the first-page flag in arg2, and string payloads go in obj.
     */
    private static final int MSG_RECEIVE_FAIL = 0x01;
    private static final int MSG_TOAST = 0x02;
    private static final int MSG_APP_DETAIL = 0x03;
    private static final int MSG_ARTICLE = 0x04;
    private static final int MSG_LIST = 0x05;
    private static final int MSG_ERROR = 0x06;
    private static final int MSG_RECEIVE_RESULT = 0x07;
    private static final int MSG_TOKEN_TIMEOUT = 0x50;

    @BindView(R.id.envelopes_list)
    RecyclerView mEnvelopesList;
    @BindView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mPullRefreshLayout;
    @BindView(R.id.action_head_title)
    TextView mHeadTitle;
    @BindView(R.id.baidu_ad_linearLayout)
    LinearLayout mBaiduAdLo;
    @BindView(R.id.baidu_ad_title)
    TextView mBaiduAdTitle;
    @BindView(R.id.baidu_ad_content)
    TextView mBaiduAdContent;
    @BindView(R.id.baidu_ad_icon)
    ImageView mBaiduAdIcon;
    @BindView(R.id.gdt_ad_linearLayout)
    LinearLayout mGdtAdLo;
    @BindView(R.id.gdt_ad_frameLayout)
    FrameLayout mGdtAdFl;

    /**
     * loading is true while a refresh, claim or ad route is running; resetLoadingState,
     * dismissProgress, MSG_TOAST and handlerFinish clear it. firstLoad is set just before the
     * first automatic refresh so that request is marked as the first page.
     */
    private boolean loading;
    private boolean firstLoad;

    private PBHongBaoGroup group;
    private PBHongBaoNewConfig hongBaoConfig;
    private PBEnterHongBaoGroupResponse enterData;
    private PBUser user;
    private String token;

    private MessageHandler uiHandler;
    private RouteHandler adLoader;
    private CountdownController countdownController;
    private AdvManager advController;
    private EnvelopesAdapter adapter;
    private EnvelopesApi envelopesApi;
    private ReentrantLock lock;
    /**
     * Non-null while a list request is in flight; the pull handler and nextTimeout skip new loads
     * while it is set, and resetLoadingState clears it.
     */
    private ListCallback pendingListCallback;
    private ProgressDialog progressDialog;
    private CountdownTimer refreshTimer;

    private NativeAdLoader baiduAdLoader;
    /**
     * Native ads from the last load and the index of the next one timed() shows; a non-empty list
     * stops refreshAds from loading again.
     */
    private List<NativeResponse> nativeAds;
    private int adRotateIndex;
    private BannerView bannerView;

    /**
     * resumeAdvs and resumeCountdown are set in onPause so onResume resumes only what was paused;
     * paused makes the ad callbacks ignore results while the screen is in the background.
     */
    private boolean resumeAdvs;
    private boolean resumeCountdown;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays true for this screen's lifetime and is cleared again in onDestroy.
        AppContext.envelopesPageShowing = true;

        setContentView(R.layout.activity_envelopes);

        lock = new ReentrantLock(false);
        envelopesApi = new EnvelopesApi();

        UserSession session = UserSession.getInstance();
        user = session.getUser();
        token = session.getToken();

        // Without a logged-in user the screen finishes before any controller or adapter is
        // created, which is why onDestroy null-checks them.
        if (user == null) {
            finish();
        } else {
            uiHandler = new MessageHandler(this);
            adLoader = new RouteHandler(this, this);

            Intent intent = getIntent();

            group = (PBHongBaoGroup) intent.getSerializableExtra(KEY_GROUP);
            hongBaoConfig = (PBHongBaoNewConfig) intent.getSerializableExtra(KEY_CONFIG);

            mHeadTitle.setText(group.title);
            mEnvelopesList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new EnvelopesAdapter(getApplicationContext());
            adapter.setListeners(this, this);
            mEnvelopesList.setAdapter(adapter);

            // While a list request is pending, the pull only closes its indicator. Otherwise it
            // loads relative to the first envelope: with pushTime 1500 it calls loadPage(1500,
            // false) and the page is added without replacing the list; with an empty list pushTime
            // is 0 and loadPage(0, true) reloads everything.
            mPullRefreshLayout.setHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    if (pendingListCallback == null) {
                        mStartTimeTv.setVisibility(View.GONE);

                        PBHongBao hongBaoData = adapter.getFirstHongBao();
                        int pushTime = hongBaoData != null ? hongBaoData.pushTime : 0;

                        if (pushTime > 0) {
                            loadPage(pushTime, false);
                        } else {
                            loadPage(pushTime, true);
                        }
                    } else {
                        mPullRefreshLayout.refreshComplete();
                    }
                }
            });

            if (intent.hasExtra(KEY_ENTER_DATA)) {
                enterData = (PBEnterHongBaoGroupResponse) intent.getSerializableExtra(KEY_ENTER_DATA);
            }

            // The ad list is optional; AdvManager gets it only when it has at least one entry.
            List<PBHongBaoAd> advList = (ArrayList<PBHongBaoAd>) intent.getSerializableExtra(KEY_ADV_LIST);
            advController = new AdvManager(adapter, hongBaoConfig);

            if (advList != null && advList.size() > 0) {
                advController.setAdvList(advList);
            }

            // Copies the group's start times into a new list before handing them to the countdown;
            // difference is passed as given and is 0 when the extra is missing.
            List<Integer> startList = new ArrayList<>(group.startTime);
            int difference = intent.getIntExtra(KEY_DIFFERENCE, 0);
            countdownController = new CountdownController(mStartTimeTv, getApplicationContext(), difference, startList, this);

            // With entry data, the receive screen opens first and the list loads only when it
            // returns (REQUEST_RECEIVE); otherwise the first refresh runs 100 ms later, and the
            // null check skips it if the view field is cleared by then.
            if (enterData != null) {
                Intent in = new Intent(this, EnvelopesReceiveActivity.class);
                in.putExtra("not_entry_data", enterData);
                in.putExtra("enter_data", enterData);

                startActivityForResult(in, REQUEST_RECEIVE);
            } else {
                firstLoad = true;
                mPullRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPullRefreshLayout != null) {
                            mPullRefreshLayout.autoRefresh();
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty nickname forces the nickname dialog and skips the rest of resume; cancelling
        // that dialog finishes this screen in onActivityResult.
        if (TextUtils.isEmpty(user.nickname)) {
            Intent in = new Intent(this, ForceSetNicknameDialogActivity.class);
            startActivityForResult(in, REQUEST_NICKNAME);
        } else {
            if (resumeAdvs) {
                resumeAdvs = false;
                advController.resume();
            }

            if (resumeCountdown) {
                resumeCountdown = false;
                countdownController.resume();
            }

            // The rotation timer exists only after several native ads have loaded, so there is
            // nothing to restart otherwise.
            if (refreshTimer != null) {
                refreshTimer.start();
            }

            paused = false;

            refreshAds();
        }
    }

    @Override
    protected void onPause() {
        // Marks both controllers so the next onResume resumes them, then pauses them and the ad
        // rotation.
        resumeAdvs = true;
        resumeCountdown = true;
        countdownController.pause();
        advController.pause();
        paused = true;

        if (refreshTimer != null) {
            refreshTimer.stop();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both are null when onCreate finished early without a logged-in user
        if (countdownController != null) {
            countdownController.release();
        }
        if (adapter != null) {
            adapter.setListeners(null, null);
        }

        if (baiduAdLoader != null) {
            baiduAdLoader.destroy();
        }

        if (mGdtAdFl != null) {
            mGdtAdFl.removeAllViews();
        }

        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        mPullRefreshLayout.refreshComplete();

        AppContext.envelopesPageShowing = false;

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Share results are forwarded for every request code before this screen handles its own
        // codes.
        ShareResultHandler.handleActivityResult(this, requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_RECEIVE:
                // Returning from the receive screen started in onCreate triggers the delayed first
                // refresh, so its ListCallback gets firstPage true.
                if (!firstLoad) {
                    firstLoad = true;

                    mPullRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPullRefreshLayout != null) {
                                mPullRefreshLayout.autoRefresh();
                            }
                        }
                    }, 100);
                }
                break;
            case REQUEST_NICKNAME:
                // Rereads the user so the next onResume sees the nickname just set; a cancelled
                // dialog closes the screen.
                user = UserSession.getInstance().getUser();
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.action_head_back_btn, R.id.refresh_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_head_back_btn:
                finish();
                break;
            case R.id.refresh_btn:
                // Full reload from pushTime 0 behind a non-cancelable dialog; ignored while
                // another request holds loading.
                lock.lock();
                if (!loading) {
                    loading = true;
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.app_name);
                    progressDialog.setMessage(getString(R.string.envelopes_refreshing));
                    progressDialog.show();

                    loadPage(0, true);
                }
                lock.unlock();
                break;
            default:
                break;
        }
    }

    @Override
    public void envelopesClick(PBHongBao hongBaoData) {
        // With entry data, a tap reopens the receive screen with that data instead of sending a
        // claim request.
        if (enterData != null) {
            Intent in = new Intent(this, EnvelopesReceiveActivity.class);
            in.putExtra("not_entry_data", enterData);
            in.putExtra("enter_data", enterData);

            startActivity(in);
        } else if (NetworkUtils.isConnected(this)) {
            lock.lock();
            if (!loading) {
                loading = true;
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setTitle(R.string.app_name);
                progressDialog.setMessage(getString(R.string.envelopes_getting));
                progressDialog.show();

                // The claim result comes back through ReceiveCallback, which posts
                // MSG_RECEIVE_RESULT or MSG_RECEIVE_FAIL.
                envelopesApi.receiveHongBao(user.uid, token, hongBaoData.idx, new ReceiveCallback());
            }
            lock.unlock();
        } else {
            ToastHelper.getInstance().show(this, getString(R.string.net_unable_connect));
        }
    }

    @Override
    public void envelopesRankClick(PBHongBao hongBaoData) {
        Intent in = new Intent(this, EnvelopesRankActivity.class);
        // The envelope idx is passed under the rank screen's simple class name as key.
        in.putExtra(EnvelopesRankActivity.class.getSimpleName(), hongBaoData.idx);
        startActivity(in);
    }

    @Override
    public void advClick(PBHongBaoAd adData) {
        // loading stays set until RouteHandler calls handlerFinish, so repeated ad taps are
        // ignored meanwhile.
        if (!loading) {
            loading = true;
            adLoader.route(adData.extraType, adData.extraValue);
        }
    }

    /**
     * Called by the countdown controller; reloads the whole list only when no list request or
     * other load is pending.
     */
    @Override
    public void nextTimeout() {
        lock.lock();
        if (pendingListCallback == null && !loading) {
            loading = true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.app_name);
            progressDialog.setMessage(getString(R.string.envelopes_refreshing));
            progressDialog.show();

            loadPage(0, true);
        }
        lock.unlock();
    }

    /**
     * Pauses ad rotation until the result is handled in resetLoadingState, and clears resumeAdvs
     * so onResume does not resume it early. firstLoad is captured into the callback and then
     * cleared, so only the request made right after it was set is treated as the first page.
     */
    private void loadPage(int pushTime, boolean refresh) {
        resumeAdvs = false;
        advController.pause();

        pendingListCallback = new ListCallback(refresh, firstLoad);
        firstLoad = false;
        envelopesApi.getHongBaoList(pushTime, group.idx, pendingListCallback);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages arriving after destruction are dropped, but still reported as handled.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_RECEIVE_FAIL:
                    dismissProgress();
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_LIST:
                    List<PBHongBao> hongBaoList = (List<PBHongBao>) msg.obj;
                    boolean refresh = msg.arg1 == 1;
                    boolean firstPage = msg.arg2 == 1;

                    adapter.addHongBaoList(hongBaoList, refresh);

                    // First page scrolls to the last item: 10 items go to position 9, and a single
                    // item (position 0) causes no scroll. A later refresh scrolls to count minus
                    // 2, so 10 items go to 8. An added page scrolls to its size plus 1, so 5 new
                    // items among 12 go to 6, only when that position exists.
                    if (firstPage) {
                        int pos = adapter.getItemCount() - 1;

                        if (pos > 0) {
                            mEnvelopesList.scrollToPosition(pos);
                        }
                    } else {
                        if (refresh) {
                            int pos = adapter.getItemCount() - 2;

                            mEnvelopesList.scrollToPosition(pos);
                        } else {
                            int pos = hongBaoList.size() + 1;
                            int c = adapter.getItemCount();

                            if (pos >= 0 && pos < c) {
                                mEnvelopesList.scrollToPosition(pos);
                            }
                        }
                    }

                    resetLoadingState();
                    break;
                case MSG_ARTICLE:
                    dismissProgress();
                    ArticleDetailActivity.openArticlDetailActivity(this,
                            (PBArticle) msg.obj);
                    break;
                case MSG_APP_DETAIL:
                    dismissProgress();
                    PBAndroidAppDetail appDetail = (PBAndroidAppDetail) msg.obj;

                    Intent intent = new Intent(this, AppExperienceDetailActivity.class);
                    intent.putExtra("app_detail_key", appDetail.encode());
                    startActivity(intent);
                    break;
                case MSG_ERROR:
                    resetLoadingState();
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_TOAST:
                    progressDialog.cancel();
                    loading = false;

                    String errorMsg = (String) msg.obj;
                    if (errorMsg != null) {
                        ToastHelper.getInstance().show(this, errorMsg);
                    }
                    break;
                case MSG_RECEIVE_RESULT:
                    dismissProgress();

                    // The claim response goes to the receive screen under the "receiver_result"
                    // key.
                    PBReceiveHongBaoResponse result = (PBReceiveHongBaoResponse) msg.obj;
                    Intent in = new Intent(this, EnvelopesReceiveActivity.class);
                    in.putExtra("receiver_result", result);

                    startActivity(in);
                    break;
                // An expired token shows a message and closes the screen.
                case MSG_TOKEN_TIMEOUT:
                    dismissProgress();
                    ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                    finish();
                    break;
            }
        }

        return true;
    }

    /**
     * Called by RouteHandler once an ad route has finished, releasing loading for the next action.
     */
    @Override
    public void handlerFinish() {
        loading = false;
    }

    /**
     * Ends a list request: besides the dialog and pull indicator, it clears pendingListCallback,
     * resumes the ads paused in loadPage and shows the start time hidden when the pull began.
     */
    private void resetLoadingState() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        mPullRefreshLayout.refreshComplete();
        pendingListCallback = null;
        advController.resume();
        mStartTimeTv.setVisibility(View.VISIBLE);
        loading = false;
    }

    /**
     * Ends a claim or route step; unlike resetLoadingState it leaves pendingListCallback and the
     * ad list untouched.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        loading = false;
        mPullRefreshLayout.refreshComplete();
    }

    private void refreshAds() {
        // Only loads when no native ads are cached, so returning to the screen keeps the current
        // rotation.
        if (nativeAds == null || nativeAds.size() <= 0) {
            UserSession session = UserSession.getInstance();
            PBConfig appConfig = session.getConfig();

            PBAdConfig adConfig = appConfig == null ? null : appConfig.adConfig;
            // Without a config the weight is 50. With weight 30, draws 0 to 30 of nextInt(100)
            // load the native ad and 31 to 99 show the banner.
            int weight = adConfig == null ? 50 : adConfig.baiduAdWeight;
            Random random = new Random();

            // Pick Baidu or GDT by the configured Baidu weight (percent)
            if (random.nextInt(100) <= weight) {
                loadBaiduNativeAd();
            } else {
                showGdtBanner();
            }
        }
    }

    /**
     * Results are ignored when paused or empty. One ad is shown directly; several start a
     * CountdownTimer with 12000 whose ticks call timed(), and each load with several ads replaces
     * refreshTimer.
     */
    public void loadBaiduNativeAd() {
        baiduAdLoader = new NativeAdLoader(this, new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(String oaid, List<NativeResponse> responses) {
                if (!paused) {
                    if (responses == null || responses.size() == 0) {
                        return;
                    }

                    nativeAds = responses;

                    if (nativeAds.size() == 1) {
                        updateView(nativeAds.get(0));
                    } else {
                        refreshTimer = new CountdownTimer(12000, EnvelopesGroupActivity.this);
                        refreshTimer.start();
                    }
                }
            }
        });
        baiduAdLoader.load(getString(R.string.bd_native_ad_id_2));
    }

    /**
     * Posts to the UI thread before touching views. The modulo keeps the index in range: with 3
     * ads and index 4 it shows ads[1] and moves to 2; the first tick shows ads[0].
     */
    @Override
    public void timed() {
        EnvelopesGroupActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAds != null && nativeAds.size() > 0 && !paused) {
                    adRotateIndex = adRotateIndex % nativeAds.size();
                    updateView(nativeAds.get(adRotateIndex));
                    adRotateIndex++;
                }
            }
        });
    }

    /**
     * Uses the icon URL, falling back to the image URL and then to the placeholder; the impression
     * is recorded on the container and clicks on it are passed to the ad's own click handling.
     */
    public void updateView(final NativeResponse nr) {
        mBaiduAdLo.setVisibility(View.VISIBLE);

        mBaiduAdTitle.setText(nr.getTitle());
        mBaiduAdContent.setText(nr.getDesc());

        String iconUrl = nr.getIconUrl();
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = nr.getImageUrl();
        }

        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(this).load(iconUrl).placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default).fit().
                    into(mBaiduAdIcon);
        } else {
            mBaiduAdIcon.setImageResource(R.mipmap.pic_loading_default);
        }

        nr.recordImpression(mBaiduAdLo);
        mBaiduAdLo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                nr.handleClick(view);
            }
        });
    }

    /**
     * Creates the banner once, asks it to refresh every 30 and adds it to the frame. loadAD runs
     * only while the container is hidden, which lasts until the first ad arrives; onNoAD leaves it
     * hidden.
     */
    private void showGdtBanner() {
        if (bannerView == null) {
            this.bannerView = new BannerView(this, ADSize.BANNER,
                    getString(R.string.gdt_ad_app_id), getString(R.string.gdt_banner_ad_id));

            this.bannerView.setRefresh(30);
            this.bannerView.setADListener(new AbstractBannerADListener() {
                @Override
                public void onNoAD(int i) {

                }

                @Override
                public void onADReceiv() {
                    EnvelopesGroupActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGdtAdLo.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
            mGdtAdFl.addView(this.bannerView);
        }

        if (mGdtAdLo.getVisibility() != View.VISIBLE) {
            this.bannerView.loadAD();
        }
    }

    /**
     * Keeps the refresh and first-page flags of the request that created it, so the result is
     * applied with that request's flags through arg1 and arg2.
     */
    private class ListCallback implements ArticleCallback {

        private boolean refreshing;
        private boolean firstPage;

        public ListCallback(boolean refreshing, boolean firstPage) {
            this.refreshing = refreshing;
            this.firstPage = firstPage;
        }

        @Override
        public void onError(String tag, int errorCode, int statusCode,
                      String errorMessage) {
            uiHandler.send(MSG_ERROR, errorMessage);
        }

        @Override
        public void onSuccess(byte[] retBuff) {
            try {
                // A body that cannot be decoded is reported as a generic load failure through
                // MSG_ERROR.
                PBHongBaoList ret = PBHongBaoList.ADAPTER.decode(retBuff);

                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LIST, refreshing ? 1
                        : 0, firstPage ? 1 : 0, ret.hongBao));
            } catch (IOException e) {
                uiHandler.send(MSG_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            uiHandler.send(MSG_ERROR, errorMessage);
        }
    }

    /**
     * Reports claim outcomes to uiHandler; a successful claim also updates the stored user before
     * the result screen opens.
     */
    private class ReceiveCallback implements ResponseCallback {

        @Override
        public void onError(String tag, int errorCode, int statusCode,
                      String errorMessage) {
            uiHandler.send(MSG_RECEIVE_FAIL, errorMessage);
        }

        @Override
        public void onSuccess(byte[] retBuff) {
            try {
                PBReceiveHongBaoResponse ret = PBReceiveHongBaoResponse.ADAPTER.decode(retBuff);
                PBReceiveHongBaoResult result = ret.result;
                if (result != null) {
                    // Adds the claimed money to balance and mission income, treating a null income
                    // as 0: balance 2.5 with money 0.3 becomes 2.8, and a null income becomes 0.3.
                    // The user is saved with the session's current token and a UserEvent of type 6
                    // carrying the uid is posted.
                    PBUser.Builder builder = user.newBuilder();

                    builder.balance(builder.balance + result.money);
                    builder.missionIncome((builder.missionIncome == null ? 0f : builder.missionIncome) + result.money);
                    user = builder.build();

                    UserSession session = UserSession.getInstance();
                    String t = session.getToken();
                    int uid = user.uid;

                    session.saveUser(user, t);

                    EventBus.getDefault().post(new UserEvent(6,
                            uid));
                }

                uiHandler.send(MSG_RECEIVE_RESULT, ret);
            } catch (Exception e) {
                // Any exception while decoding or updating the user ends in the generic claim
                // failure message.
                uiHandler.send(MSG_RECEIVE_FAIL, getString(R.string.envelopes_get_fail));
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMessage) {
            // Server errors are shown after the configured result delay, or 3000 ms when it is
            // unset; network errors (onError) are shown at once.
            long delay = hongBaoConfig.qiangResultDisplayDelay != null ? hongBaoConfig.qiangResultDisplayDelay
                    : 3000L;
            Message msg = uiHandler.obtainMessage();
            msg.obj = errorMessage;
            msg.what = MSG_RECEIVE_FAIL;
            uiHandler.sendMessageDelayed(msg, delay);
        }

        /**
         * Token expiry skips the failure message and goes straight to MSG_TOKEN_TIMEOUT, which
         * closes the screen.
         */
        @Override
        public void onTokenTimeout(int command) {
            uiHandler.send(MSG_TOKEN_TIMEOUT);
        }
    }
}
