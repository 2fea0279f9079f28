/*
 * Receives the WeChat SDK's payment response, shows a result message and hands a JSON result to a
 * JS bridge callback when the screen closes. onCreate resolves APP_ID and passes the launching
 * intent to the SDK, and onNewIntent does the same for later intents. The SDK then calls onResp,
 * which builds a {code, message} object and stores it in result. onDestroy sends result, or null,
 * through the static CALLBACK and then clears it, so CALLBACK must be assigned before this
 * activity is destroyed. Tapping the root view finishes the activity.
 */
package com.elvetor.fafala.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.global.PBConfig;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.action_head_title)
    TextView mTitle;

    @BindView(R.id.result)
    TextView mPayResult;

    private BaseResp resp;

    private IWXAPI api;

    private JSONObject result;

    /**
     * Static, so an id taken from the session config once is reused by later launches without
     * another lookup.
     */
    public static String APP_ID;

    public static CallBackFunction CALLBACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wxpay);
        mTitle.setText("支付结果");

        // If the config has no auth account, api stays null, no response is handled, and the
        // callback later receives null.
        if (APP_ID == null) {
            PBConfig config = UserSession.getInstance().getConfig();
            if (config != null && config.weChatAuthAccount != null) {
                APP_ID = config.weChatAuthAccount.key;
            }
        }

        if (APP_ID != null) {
            api = WXAPIFactory.createWXAPI(this, APP_ID);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one.
        setIntent(intent);

        if (null != api) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CALLBACK != null) {
            if (result != null) {
                CALLBACK.onCallBack(result.toString());
            }
            else {
                CALLBACK.onCallBack(null);
            }
            // Cleared so each assigned callback fires at most once.
            CALLBACK = null;
        }
    }

    @OnClick
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        this.resp = baseResp;
        JSONObject object = new JSONObject();

        try {

            // A cancel and a communication error both give code 0, and success gives code 1.
            switch (resp.errCode) {

                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    object.put("code", 0);
                    object.put("message", "支付已取消");
                    break;

                case BaseResp.ErrCode.ERR_COMM:
                    object.put("code", 0);
                    object.put("message", "支付失败");
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    object.put("code", 1);
                    object.put("message", "支付成功");
                    break;

                // Other codes add no message, so getString throws, the empty catch swallows it,
                // and result keeps its earlier value.
                default:
                    break;
            }

            mPayResult.setText(object.getString("message"));
            this.result = object;
        }
        catch (JSONException exception) {

        }
    }
}
