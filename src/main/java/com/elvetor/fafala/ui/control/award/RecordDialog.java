/*
 * A dialog fragment that shows one big-award round and the current user's part in it. onCreate
 * reads the round and, if present, the user record from the arguments. onViewCreated fills in the
 * round fields and then does one of three things: shows the user record, shows a not-logged-in
 * status, or fetches the record through AwardRecordApi. UserAwardCallback decodes the reply,
 * stores it, passes it to the optional listener and sends a message through MessageHandler.
 * MessageHandler is built with this dialog as its callback, so handleMessage then shows the record
 * or a toast. The destroyed flag, set in onDestroyView, makes late messages do nothing.
 */
package com.elvetor.fafala.ui.control.award;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.AwardRecordApi;
import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardInfo;
import com.elvetor.fafala.data.protobuf.big_award.PBBigAwardUserInfo;
import com.elvetor.fafala.data.protobuf.user.PBUser;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * 用户领取大奖
 */
public class RecordDialog extends DialogFragment implements Handler.Callback {
    /**
     * AWARD_INFO_KEY must hold a PBBigAwardInfo, because onCreate casts it and onViewCreated uses
     * it without a null check. USER_AWARD_INFO_KEY is optional.
     */
    public static final String AWARD_INFO_KEY = "award_info";
    public static final String USER_AWARD_INFO_KEY = "user_award_info";

    @BindView(R.id.start_date)
    TextView mDateText;
    @BindView(R.id.status)
    TextView mStatusText;
    @BindView(R.id.award_total)
    TextView mAwardTotalText;
    @BindView(R.id.carve_up)
    TextView mCarveUpText;
    @BindView(R.id.single_award)
    TextView mUnitPriceTx;
    @BindView(R.id.join_member)
    TextView mJoinMember;
    @BindView(R.id.carve_member)
    TextView mCarveMember;
    @BindView(R.id.begin_date)
    TextView mBeginDate;
    @BindView(R.id.end_date)
    TextView mEndDate;
    @BindView(R.id.join_status)
    TextView mJoinStatus;//领取状态
    @BindView(R.id.date_table)
    TableLayout mDateTable;//签到部分
    @BindView(R.id.sign_info)
    TableRow mSignInfo;
    @BindView(R.id.multiple)
    TextView mMultipleText;//用户参与大奖倍数
    @BindView(R.id.join_time)
    TextView mJoinTimeText;//用户参与大奖时间
    @BindView(R.id.award)
    TextView mAwardText;//用户获得奖金

    /**
     * Message codes for handleMessage. toastWhat carries either a string resource id as an Integer
     * or the text itself; showUserAwardWhat carries nothing.
     */
    private final int toastWhat = 1;
    private final int showUserAwardWhat = 2;
    private Unbinder unbinder;
    /**
     * Becomes true in onDestroyView, after unbinding has nulled the bound views. From then on,
     * handleMessage ignores every message.
     */
    private boolean destroyed = false;
    private MessageHandler handler;
    private PBBigAwardInfo awardInfo;
    private PBBigAwardUserInfo userAwardInfo;
    private UserAwardRecordListener userAwardListener;

    public RecordDialog() {
        // The handler exists from construction, so a callback can send messages before or after
        // the view is created.
        handler = new MessageHandler(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, because the bundle is used here
        // without a null check.
        Bundle bundle = getArguments();
        awardInfo = (PBBigAwardInfo) bundle.getSerializable(AWARD_INFO_KEY);
        Serializable serializable = bundle.getSerializable(USER_AWARD_INFO_KEY);
        if (serializable != null) {
            userAwardInfo = (PBBigAwardUserInfo) serializable;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_record, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        mDateText.setText(awardInfo.title);
        // Only the text before the first ASCII or full-width comma is shown. For example, "A,B"
        // shows "A", and a string with no comma is shown whole.
        mStatusText.setText(awardInfo.statusString.split(",|，")[0]);
        mAwardTotalText.setText(awardInfo.awardMoneyString);
        mCarveUpText.setText(awardInfo.awardMultipleString);//瓜分倍数
        mUnitPriceTx.setText(awardInfo.signalAwardString);//单份金额
        mJoinMember.setText(awardInfo.joinCountString);//参与人数
        mCarveMember.setText(awardInfo.awardCountString);//瓜分人数
        mBeginDate.setText(awardInfo.beginTimeString);//大奖计算周期
        mEndDate.setText(awardInfo.awardTimeString);//大奖领取时间
        // A record passed in is shown at once with no request. Without one, a logged-in user
        // triggers a fetch and no user gets the not-logged-in status.
        if (userAwardInfo == null) {
            UserSession session = UserSession.getInstance();
            PBUser user = session.getUser();
            if (user != null) {
                AwardRecordApi recordApi = new AwardRecordApi();
                // The reply arrives in UserAwardCallback, which replaces userAwardInfo and asks
                // for showUserAwardInfo through the handler.
                recordApi.fetchUserAwardRecord(user.uid, session.getToken(), awardInfo.idx, new
                        UserAwardCallback());
            } else {
                mJoinStatus.setText(R.string.record_dialog_text9);//未登录
            }
        } else {
            showUserAwardInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets every bound view field to null, so destroyed is set in the same step.
        // Clearing the listener stops the callback from reporting a record after the view is gone.
        unbinder.unbind();
        destroyed = true;
        userAwardListener = null;
        super.onDestroyView();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // true is returned whether or not the message is used, which marks it as handled.
        if (!destroyed) {
            switch (msg.what) {
                case toastWhat:
                    // An Integer is resolved as a string resource id; any other obj is used as the
                    // toast text.
                    String text = msg.obj instanceof Integer ? getString((Integer) msg.obj) : (String) msg.obj;
                    ToastHelper.getInstance().showToast(getContext(), text);
                    break;
                case showUserAwardWhat:
                    showUserAwardInfo();
                    break;
            }
        }
        return true;
    }

    @OnClick(R.id.close)
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 发送消息到主线程Handler
     * @param message
     */
    private void sendMessage(int message, Object content) {
        handler.send(message, content);
    }

    /**
     * 显示用户获取的大赛数据
     */
    private void showUserAwardInfo() {
        // Needs a non-null record. didJoin chooses between the full record with its sign-in row
        // and the plain not-joined status.
        if (userAwardInfo.didJoin) {
            mDateTable.setVisibility(View.VISIBLE);
            mJoinStatus.setText(getString(R.string.record_join_title));
            mMultipleText.setText(userAwardInfo.multipleString);//用户参与大奖倍数
            mJoinTimeText.setText(userAwardInfo.joinTimeString);//用户参与大奖时间
            mAwardText.setText(userAwardInfo.awardString);//用户大奖数额
            List<PBBigAwardInfo.SignInfo> signs = awardInfo.signInfos;
            // Entry i of signInfos styles child i of mSignInfo, so the row needs at least as many
            // children as there are entries. Statuses 0, 1 and 2 each set their own background and
            // text colour. Any other value keeps the view's current style, but the title is still
            // set.
            for (int i = 0, size = signs.size(); i < size; i++) {
                PBBigAwardInfo.SignInfo info = signs.get(i);
                TextView timeView = (TextView) mSignInfo.getChildAt(i);
                switch (info.status.getValue()) {
                    case 0:
                        timeView.setBackgroundResource(R.drawable.shape_big_award_ring_further);
                        timeView.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(),
                                R.color.ffl_common_et_hint_color, getActivity().getTheme()));
                        break;
                    case 1:
                        timeView.setBackgroundResource(R.drawable.shape_big_award_ring_cnt);
                        timeView.setTextColor(android.support.v4.content.res.ResourcesCompat.getColor(getResources(),
                                R.color.ffl_common_text_color, getActivity().getTheme()));
                        break;
                    case 2:
                        timeView.setBackgroundResource(R.drawable.shape_big_award_circle_overdue);
                        timeView.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
                timeView.setText(info.title);
            }
            // This loop runs after the status loop, so its styling wins. Each value in signedIds
            // is used directly as a child index. For example, [0, 2] marks the first and third
            // children as signed.
            List<Integer> signedIds = userAwardInfo.signedIds;
            for (int i = 0, size = signedIds.size(); i < size; i++) {
                TextView timeView = (TextView) mSignInfo.getChildAt(signedIds.get(i));
                timeView.setBackgroundResource(R.drawable.shape_big_award_circle_signed_small);
                timeView.setTextColor(Color.WHITE);
            }
        } else {
            mJoinStatus.setText(getString(R.string.record_no_join_title));//登录用户，但是未参与当前大奖
        }
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setUserAwardListener(UserAwardRecordListener listener) {
        // Called only after this dialog fetched the record itself. onDestroyView clears it, so it
        // must be set again if the view is recreated.
        userAwardListener = listener;
    }

    /**
     * 请求用户领取DialogFragment中的记录
     */
    private class UserAwardCallback implements ResponseCallback {

        @Override
        public void onSuccess(byte[] data) {
            // userAwardInfo is assigned before the message is sent, so showUserAwardInfo reads the
            // new record. If decoding throws, the generic load-failure toast is shown instead.
            try {
                userAwardInfo = PBBigAwardUserInfo.ADAPTER.decode(data);
                UserAwardRecordListener listener = userAwardListener;
                if (listener != null) {
                    listener.getUserAwardRecord(userAwardInfo);
                }
                sendMessage(showUserAwardWhat, null);
            } catch (IOException e) {
                sendMessage(toastWhat, R.string.get_data_fail);
            }
        }

        @Override
        public void onError(String apiName, int statusCode, int errorCode, String message) {
            // Server errors and transport failures both show the given message text directly as
            // the toast.
            sendMessage(toastWhat, message);
        }

        @Override
        public void onFailure(int errorCode, String message) {
            sendMessage(toastWhat, message);
        }

        @Override
        public void onTokenTimeout(int code) {
            // A token timeout shows a fixed resource string instead of any server text.
            sendMessage(toastWhat, R.string.user_token_timeout);
        }
    }

    /**
     * 请求完成后返回用户领取记录的监听
     */
    public interface UserAwardRecordListener {
        /**
         * Receives the decoded record once, right after a successful fetch, before the dialog
         * redraws with it.
         */
        void getUserAwardRecord(PBBigAwardUserInfo userAwardInfo);
    }
}
