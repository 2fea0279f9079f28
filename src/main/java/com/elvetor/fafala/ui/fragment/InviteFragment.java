/*
 * Shows the logged-in user's invite number and QR code, and shares an invite link through several
 * platforms. On view creation the fragment registers with EventBus, binds its views and runs
 * initInviteInfo. That method builds the share URL from the user's uid and the app version,
 * preloads the Sina popup, and starts a worker thread. The thread reads a cached QR image path or
 * fetches one from the server. Either way the path reaches mHandler as an MSG_QR_LOADED message. A
 * VisibilityHolder event with visible true reruns the whole setup, and the share button opens a
 * menu whose choice arrives in onShareItemSelected.
 */
package com.elvetor.fafala.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.StatisticsFragment;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.holder.VisibilityHolder;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.UrlConstants;
import com.elvetor.fafala.net.callback.ByteArrayResponseCallback;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.views.ShareMenuPopup;
import com.elvetor.fafala.ui.views.SinaSharePopup;
import com.elvetor.fafala.util.DeviceInfo;
import com.elvetor.fafala.util.Logger;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFragment extends StatisticsFragment implements ShareMenuPopup.ShareMenuListener {

    /**
     * Used by both the cache branch and the network callback, so the handler receives the QR path
     * the same way from either source.
     */
    private static final int MSG_QR_LOADED = 0x01;

    @Bind(R.id.invite_qrcode_iv)
    ImageView mQrcodeIv;
    @Bind(R.id.invite_user_number_tv)
    TextView mNumberTv;
    @Bind(R.id.share_btn)
    Button mShareBtn;

    /**
     * Holds the activity captured in onCreate; it is null before that.
     */
    Context mContext = null;
    private ShareMenuPopup mShareDialog;
    private SinaSharePopup mSharePopup;
    /**
     * Set only when a user is logged in; otherwise it stays null, and the share contents and the
     * clipboard then receive null.
     */
    private String mShareUrl;
    /**
     * Created during field initialisation, so it uses the Looper of the thread that constructs the
     * fragment, and messages from worker threads are handled there.
     */
    private Handler mHandler = new InviteHandler(this);

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        mContext = getActivity();
        mShareDialog = new ShareMenuPopup(getActivity());
        // Registering this fragment routes the menu choice back to onShareItemSelected.
        mShareDialog.setListener(this);

        mSharePopup = new SinaSharePopup(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so events are received only while a view
        // exists.
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_invite, container, false);
        // Binding must come before initInviteInfo, which writes to mNumberTv.
        ButterKnife.bind(this, rootView);

        initInviteInfo();

        return rootView;
    }

    private void initInviteInfo() {
        final ConfigPb.msg_get_user_login user = ShareManager.getInstance().userLogin;
        // With no logged-in user nothing is set up: the number and the QR image keep their layout
        // defaults, and mShareUrl stays unchanged.
        if (user != null) {
            String version = DeviceInfo.getVersionName(mContext);
            // For example, uid 123 and version 1.2 give
            // ...GeneralizeMakeMoney?uid=123&from=android&vers=1.2.
            mShareUrl = "http://api.example/UserCenter/GeneralizeMakeMoney?uid=" + user.getUid()
                    + "&from=android&vers=" + version;
            // Sina content is set with the link each time; case 4 below only shows this popup.
            mSharePopup.share("赶快加入发发啦领取收益吧！", mShareUrl, new UMImage(mContext, R.mipmap.ic_launcher));
            mNumberTv.setText(String.valueOf(user.getUid()));
            // A new listener is attached on each call, replacing the previous one.
            mNumberTv.setOnLongClickListener(new CopyInviteCodeListener(this));

            // Get QRCode
            QrCodeThread thread = new QrCodeThread(this, user);
            // Each call starts another thread, so every visible event triggers a new cache lookup
            // or request.
            thread.start();
        }
    }

    /**
     * Parses the QR code image path returned by the server, caches it and hands it to the fragment.
     */
    private static class QrCodeCallback extends ByteArrayResponseCallback {
        /**
         * A weak reference keeps a pending request from holding the fragment in memory; if the
         * fragment is collected, the result is dropped.
         */
        private WeakReference<InviteFragment> mFragmentRef;

        public QrCodeCallback(InviteFragment fragment) {
            super();
            mFragmentRef = new WeakReference<>(fragment);
            decryptEnabled = false;
        }

        @Override
        public void onFinish(String url) {
            super.onFinish(url);

            InviteFragment context = mFragmentRef.get();
            // An empty body, a missing body or a collected fragment ends the callback silently.
            if (context != null && responseBytes != null && responseBytes.length > 0) {
                try {
                    String bodyString = new String(responseBytes);
                    JSONObject json = new JSONObject(bodyString);
                    // A missing status counts as success, so {"path":"p"} is accepted while
                    // {"status":false,"path":"p"} is ignored. A non-boolean status throws
                    // JSONException, which is caught and logged below.
                    if (json.isNull("status") || json.getBoolean("status")) {
                        if (!json.isNull("path")) {
                            String path = json.getString("path");
                            if (!TextUtils.isEmpty(path)) {
                                // Update cache
                                AppSettings.getInstance().putCache(url, path.getBytes());

                                Message msg = new Message();
                                msg.what = MSG_QR_LOADED;
                                msg.obj = path;
                                // The path reaches the fragment through its handler rather than
                                // being applied on the callback's thread.
                                context.mHandler.sendMessage(msg);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.error("InviteFragment", e.toString());
                }
            }
        }

        @Override
        public void onError(String URL, int statusCode, int networkResult, String reason) {
            // Only the base handling runs: no retry is made, and the QR image is left unchanged.
            super.onError(URL, statusCode, networkResult, reason);
        }
    }

    @OnClick(R.id.share_btn)
    public void onClick() {
        // Anchors the share menu popup to the share button.
        mShareDialog.show(mShareBtn);
    }

    @Override
    public void onShareItemSelected(int id) {
        Activity activity = getActivity();
        final ShareManager mUserManager = ShareManager.getInstance();

        // IDs 0 to 4 select a platform; any other ID copies the share link.
        switch (id) {
            case 0:
                // 微信朋友圈
                mUserManager.configureWechat(activity);
                CircleShareContent shareContentCircle = new CircleShareContent();
                shareContentCircle.setShareContent("发发啦-分享热点文章，传递价值阅读");
                shareContentCircle.setTitle("赶快加入发发啦领取收益吧！");
                shareContentCircle.setShareImage(new UMImage(activity, R.mipmap.ic_launcher));
                shareContentCircle.setTargetUrl(mShareUrl);
                // shareService belongs to the ShareManager singleton, so the content must be set
                // just before postShare, and it stays set until another branch replaces it. The
                // null listener means the share result is not reported back here.
                mUserManager.shareService.setShareMedia(shareContentCircle);
                mUserManager.shareService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, (SocializeListeners.SnsPostListener) null);
                break;
            case 1:
                // 微信好友
                mUserManager.configureWechat(activity);
                WeiXinShareContent shareContent = new WeiXinShareContent();
                shareContent.setShareContent("发发啦-分享热点文章，传递价值阅读");
                shareContent.setTitle("赶快加入发发啦领取收益吧！");
                shareContent.setShareImage(new UMImage(activity, R.mipmap.ic_launcher));
                shareContent.setTargetUrl(mShareUrl);
                mUserManager.shareService.setShareMedia(shareContent);
                mUserManager.shareService.postShare(activity, SHARE_MEDIA.WEIXIN, (SocializeListeners.SnsPostListener) null);
                break;
            case 2:
                // QQ好友
                mUserManager.configureQQ(activity);
                // 设置分享内容
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent("发发啦-分享热点文章，传递价值阅读");
                qqShareContent.setTitle("赶快加入发发啦领取收益吧！");
                qqShareContent.setShareImage(new UMImage(activity, R.mipmap.ic_launcher));
                qqShareContent.setTargetUrl(mShareUrl);
                mUserManager.shareService.setShareMedia(qqShareContent);
                mUserManager.shareService.postShare(activity, SHARE_MEDIA.QQ, (SocializeListeners.SnsPostListener) null);
                break;
            case 3:
                // QQ空间
                mUserManager.configureQQ(activity);
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setShareContent("发发啦-分享热点文章，传递价值阅读");
                qzone.setTitle("赶快加入发发啦领取收益吧！");
                qzone.setShareImage(new UMImage(activity, R.mipmap.ic_launcher));
                qzone.setTargetUrl(mShareUrl);
                mUserManager.shareService.setShareMedia(qzone);
                mUserManager.shareService.postShare(activity, SHARE_MEDIA.QZONE, (SocializeListeners.SnsPostListener) null);
                break;
            case 4:
                // Sina
                mSharePopup.show(mShareBtn);
                break;
            default:
                // 复制链接
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets a null label and the current share URL.
                cmb.setPrimaryClip(ClipData.newPlainText(null, mShareUrl));
                ToastHelper.getInstance().showToast(mContext, "复制成功");
                break;
        }
    }

    void loadQrCode(String pathUrl) {
        // A null or empty path is ignored, so the image view keeps whatever it was showing.
        if (!TextUtils.isEmpty(pathUrl)) {
            Picasso.with(mContext).load(pathUrl)
                    .placeholder(R.mipmap.pic_about_logo)
                    .error(R.mipmap.pic_about_logo)
                    .fit()
                    .tag(this)
                    .into(mQrcodeIv);
        }
    }

    /**
     * This is an inner class, so run posts to the outer fragment's mHandler directly; mFragment is
     * passed on only to the network callback.
     */
    private class QrCodeThread extends Thread {
        private InviteFragment mFragment = null;
        private ConfigPb.msg_get_user_login mUser = null;

        public QrCodeThread(InviteFragment fragment, ConfigPb.msg_get_user_login user) {
            mFragment = fragment;
            mUser = user;
        }

        @Override
        public void run() {
            // Init QR Code
            String url = String.format(UrlConstants.CREATE_CODE_URL,
                    mUser.getUid());
            // The cache is read on this worker thread, not on the thread that called
            // initInviteInfo.
            byte[] cachePath = AppSettings.getInstance().getCache(url);
            if (cachePath != null && cachePath.length > 0) {
                String pathUrl = new String(cachePath);
                Message msg = new Message();
                msg.what = MSG_QR_LOADED;
                msg.obj = pathUrl;
                mHandler.sendMessage(msg);
            } else {
                // On a cache miss, the result arrives later in QrCodeCallback.onFinish with this
                // same URL, which becomes the cache key.
                ApiClient.getInstance()
                        .fetchUrl(url,
                                new QrCodeCallback(mFragment));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no VisibilityHolder event can rerun initInviteInfo against
        // views that are about to be unbound.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        // After this call the bound view fields are null until the next onCreateView.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(VisibilityHolder visible) {
        // Events carrying false are ignored, including those that LoginFragment posts after a
        // failed or cancelled login.
        if (visible.getVisible()) {
            initInviteInfo();
        }
    }

}
