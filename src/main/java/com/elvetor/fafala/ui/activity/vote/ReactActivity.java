/*
 * Hosts a web page in a bridged WebView and lets its script reach native features through named
 * bridge handlers: user session, login, image picking, caching, routing, network requests, payment
 * and sharing. onCreate wires the WebView, registers every handler and then loads the page URL.
 * The URL comes from the launching intent, or from a URL saved on the device when the intent has
 * none. Replies from background callbacks are wrapped in CallbackMessage and posted through
 * messageHandler, so handleMessage delivers them to the page. Image requests keep the page's
 * callback in bridgeCallback until onActivityResult returns the picked pictures.
 */
package com.elvetor.fafala.ui.activity.vote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.protobuf.base.PBBaseParams;
import com.elvetor.fafala.data.protobuf.base.PBBaseResponse;
import com.elvetor.fafala.data.protobuf.pay.PBAlipayInfo;
import com.elvetor.fafala.data.protobuf.pay.PBWechatPayInfo;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.data.protobuf.share.PBShareInfo;
import com.elvetor.fafala.data.protobuf.share.PBShareItem;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.HttpClient;
import com.elvetor.fafala.net.api.PayRequestApi;
import com.elvetor.fafala.net.callback.ApiResponseCallback;
import com.elvetor.fafala.share.ShareDialog;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.base.ChooserDialog;
import com.elvetor.fafala.ui.control.RouteHandler;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.util.BitmapUtils;
import com.elvetor.fafala.util.CipherUtils;
import com.elvetor.fafala.util.FileUtils;
import com.elvetor.fafala.util.ImageLoader;
import com.elvetor.fafala.util.ImagePicker;
import com.elvetor.fafala.util.Logger;
import com.elvetor.fafala.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebChromeClient;
import android.webkit.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so messageHandler, built with this activity, can hand queued bridge
 * replies back to handleMessage.
 */
public class ReactActivity extends BaseActivity implements android.os.Handler.Callback {
    /**
     * Intent extra key holding the page URL, read in onCreate and also set by the pushReactWebView
     * handler when it opens a nested instance.
     */
    public static final String URL = "url";

    @BindView(R.id.webview)
    BridgeWebView mWebview;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    /**
     * Editable URL field inside the config panel mLayout; setIp reads it and onCreate fills it
     * with the cached URL.
     */
    @BindView(R.id.ip)
    AppCompatEditText mEditIp;
    @BindView(R.id.left_icon)
    ImageView mLeftIcon;
    @BindView(R.id.left_text)
    TextView mLeftText;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.right_icon)
    ImageView mRightIcon;
    @BindView(R.id.right_text)
    TextView mRightText;
    /**
     * Native navigation bar; applyNavConfig styles it and PageClient hides it once the page loads
     * if hideNavBar is set.
     */
    @BindView(R.id.navbar)
    ViewGroup mNavBar;
    /**
     * Shows the load percentage reported by ProgressChromeClient.
     */
    @BindView(R.id.progress)
    AppCompatTextView mTextProgress;

    /**
     * Camera output path chosen in the selectImage chooser and read back in onActivityResult when
     * the camera returns.
     */
    private String pendingImagePath;
    /**
     * Set per selectImage call; when true, sendImageToWeb scales and re-saves the picture before
     * sending it.
     */
    private boolean compressImage;

    /**
     * Decode bounds for picked images, defaulting to 640 by 960; selectImage overwrites them, and
     * the multi-image path reuses whatever values were last set.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Single slot for the page's pending image callback, shared by selectImage and selectImages,
     * so a newer request replaces the callback of an older one.
     */
    private CallBackFunction bridgeCallback;

    private RouteHandler router;
    private MessageHandler messageHandler;

    /**
     * When true, the native bar is hidden after the page finishes loading; applyNavConfig reads it
     * from the nav "isTemp" flag.
     */
    private boolean hideNavBar;
    /**
     * When true, the left nav button acts as back; when false, it forwards the click to the page.
     */
    private boolean nativeBack;
    /**
     * Set once a page finishes loading and cleared on a load error for currentUrl; back handling
     * asks the page to go back only while this is true.
     */
    private boolean pageLoaded;

    /**
     * Only set on the cached-URL path and in setIp, so an error is only matched against a URL
     * loaded in one of those two ways.
     */
    private String currentUrl;
    private String deviceId;

    /**
     * The camera and single-image codes share the value 1, so a camera result is handled by the
     * requestCodeSingle branch of onActivityResult.
     */
    private final int requestCodeSingle = 1;
    private final int requestCodeCamera = 1;
    private final int requestCodeAlbum = 2;
    private final int requestCodeMulti = 3;

    /**
     * Field defaults are set here, before onCreate; the router and message handler are created
     * with the activity as their context and callback.
     */
    public ReactActivity() {
        imageWidth = 640;
        imageHeight = 960;

        router = new RouteHandler(this);
        messageHandler = new MessageHandler(this);

        hideNavBar = true;
        nativeBack = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerEvents();

        // The bound views are used right after this call, so the layout must be in place first.
        setContentView(R.layout.activity_vote);

        registerForContextMenu(mWebview);
        // PageClient keeps the bridge's own page handling through its superclass and also tracks
        // pageLoaded and nav bar visibility.
        mWebview.setWebViewClient(new PageClient(mWebview));
        mWebview.setWebChromeClient(new ProgressChromeClient());

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        // Handlers are registered before any URL loads, so the page can call them from its first
        // script.
        registerBridgeHandlers();

        String url = getIntent().getStringExtra(URL);

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // The optional "initParams" query value carries base64 JSON that styles the native nav
            // bar before the page appears.
            String initParams = uri.getQueryParameter("initParams");
            if (!TextUtils.isEmpty(initParams)) {
                applyNavConfig(initParams);
            }

            mWebview.loadUrl(url);
        } else {
            // show notice
            ToastHelper.getInstance().show(this, "获取配置失败");

            // load cached url
            SharedPreferences settings = getSharedPreferences("VotePreferences", MODE_PRIVATE);
            // Fallback to the URL last saved by setIp under the "IP" key; if none was saved,
            // nothing is loaded.
            currentUrl = settings.getString("IP", null);

            if (!TextUtils.isEmpty(currentUrl)) {
                // Appending the current time in milliseconds makes each load a distinct URL.
                mWebview.loadUrl(currentUrl + "?timestamp=" + System.currentTimeMillis());
                mEditIp.setText(currentUrl);
            }
        }
    }

    /**
     * Decodes URL-safe base64 JSON and applies the "nav" settings to the title, left and right
     * items, and the bar background. A parse or value error stops at that point: settings already
     * applied stay, and later ones, including hideNavBar and nativeBack, keep their defaults.
     */
    private void applyNavConfig(String initParams) {
        try {
            // url-safe base64 without padding
            String str = initParams.replace('-', '+').replace('_', '/');
            switch (str.length() % 4) {
                case 1:
                    str += "===";
                    break;
                case 2:
                    str += "==";
                    break;
                case 3:
                    str += "=";
                    break;
            }

            // Builds the JSON text with the platform default charset.
            String json = new String(Base64.decode(str, Base64.DEFAULT));

            JSONObject params = new JSONObject(json);

            JSONObject navConf = params.optJSONObject("nav");

            if (navConf != null) {
                // title
                JSONObject obj = navConf.optJSONObject("title");

                if (obj != null) {
                    // A null default is used so that a missing key and an empty value both skip
                    // the change through TextUtils.isEmpty.
                    String text = obj.optString("text", null);
                    if (!TextUtils.isEmpty(text)) {
                        mTitleView.setText(text);
                    }

                    String color = obj.optString("color", null);
                    if (!TextUtils.isEmpty(color)) {
                        // Colors are sent without '#', so "ff0000" becomes "#ff0000"; an
                        // unparsable value makes Color.parseColor throw IllegalArgumentException,
                        // which is caught at the end.
                        mTitleView.setTextColor(Color.parseColor("#" + color));
                    }

                    String size = obj.optString("size", null);
                    if (!TextUtils.isEmpty(size)) {
                        // Size is in sp; a non-numeric value throws NumberFormatException, a
                        // subclass of IllegalArgumentException, and is caught below.
                        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(size));
                    }
                }

                // left
                obj = navConf.optJSONObject("left");

                if (obj != null) {
                    JSONObject title = obj.optJSONObject("title");

                    if (title != null) {
                        String text = title.optString("text", null);
                        if (!TextUtils.isEmpty(text)) {
                            mLeftText.setText(text);
                        }

                        // Unlike the title, the side items default to black text at 14 sp, so
                        // color and size are always applied whenever a "title" object is present.
                        String color = title.optString("color", "000000");
                        if (!TextUtils.isEmpty(color)) {
                            mLeftText.setTextColor(Color.parseColor("#" + color));
                        }

                        String size = title.optString("size", "14");
                        if (!TextUtils.isEmpty(size)) {
                            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(size));
                        }
                    }

                    // An icon starting with "http" is loaded from the network; any other value is
                    // looked up as a drawable name, and an unknown name (resource id 0) leaves the
                    // icon unchanged.
                    String icon = obj.optString("icon", null);
                    if (icon != null) {
                        if (icon.startsWith("http")) {
                            ImageLoader.load(icon, mLeftIcon);
                        } else {
                            int resId = getResources().getIdentifier(icon, "drawable", getPackageName());
                            if (resId != 0) {
                                mLeftIcon.setImageResource(resId);
                            }
                        }
                    }
                }

                // right
                obj = navConf.optJSONObject("right");

                if (obj != null) {
                    JSONObject title = obj.optJSONObject("title");

                    if (title != null) {
                        String text = title.optString("text", null);
                        if (!TextUtils.isEmpty(text)) {
                            mRightText.setText(text);
                        }

                        String color = title.optString("color", "000000");
                        if (!TextUtils.isEmpty(color)) {
                            mRightText.setTextColor(Color.parseColor("#" + color));
                        }

                        String size = title.optString("size", "14");
                        if (!TextUtils.isEmpty(size)) {
                            mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(size));
                        }
                    }

                    String icon = obj.optString("icon", null);
                    if (icon != null) {
                        if (icon.startsWith("http")) {
                            ImageLoader.load(icon, mRightIcon);
                        } else {
                            int resId = getResources().getIdentifier(icon, "drawable", getPackageName());
                            if (resId != 0) {
                                mRightIcon.setImageResource(resId);
                            }
                        }
                    }
                }

                // The background color is read from the top-level params rather than from "nav",
                // but it is only applied when a "nav" object exists.
                String bg = params.optString("bg");
                if (!TextUtils.isEmpty(bg)) {
                    mNavBar.setBackgroundColor(Color.parseColor("#" + bg));
                }

                // Both flags default to true when their keys are missing.
                hideNavBar = navConf.optBoolean("isTemp", true);
                nativeBack = navConf.optBoolean("back", true);
            }
        } catch (JSONException|IllegalArgumentException e) {
            Logger.d("kl4403", e.getLocalizedMessage());
        }
    }

    /**
     * Each handler takes the page's data string, usually JSON, and answers through its
     * CallBackFunction; several handlers never call back, and most swallow JSON errors without
     * replying.
     */
    private void registerBridgeHandlers() {
        mWebview.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Closes the activity without replying to the page.
                finish();
            }
        });

        // Replies with the signed-in user as base64 protobuf plus the session token; when nobody
        // is signed in both values are null, and JSONObject.put with null drops the key, so the
        // reply is "{}".
        mWebview.registerHandler("getCurrentUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserSession userSession = UserSession.getInstance();

                PBUser user = userSession.getUser();

                String userData = null;
                String token = null;

                if (user != null) {
                    userData = Base64.encodeToString(user.encode(), Base64.DEFAULT);
                    token = userSession.getToken();
                }

                JSONObject object = new JSONObject();

                try {
                    object.put("userData", userData);
                    object.put("token", token);
                } catch (JSONException e) {

                }

                function.onCallBack(object.toString());
            }
        });

        // Opens the login screen only when no user is signed in; "success" tells the page whether
        // the screen was opened, so a signed-in user gets false.
        mWebview.registerHandler("showLoginView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserSession userSession = UserSession.getInstance();

                PBUser user = userSession.getUser();

                JSONObject object = new JSONObject();

                boolean success = false;

                if (user == null) {
                    Intent intent = new Intent(ReactActivity.this, LoginActivity.class);
                    startActivity(intent);

                    success = true;
                }

                try {
                    object.put("success", success);
                } catch (JSONException e) {}

                function.onCallBack(object.toString());
            }
        });

        mWebview.registerHandler("selectImages", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The callback is stored before parsing, so it stays in place even if "maxCount"
                // is missing and no picker opens.
                bridgeCallback = function;

                try {
                    JSONObject obj = new JSONObject(data);
                    // getInt requires "maxCount"; a value of 0 leaves the selector's own default
                    // count.
                    int maxCount = obj.getInt("maxCount");

                    MultiImageSelector selector = MultiImageSelector.create();
                    if (maxCount != 0) {
                        selector.count(maxCount);
                    }

                    // The result arrives in onActivityResult under requestCodeMulti as a list of
                    // file paths.
                    selector.multi()
                            .showCamera(true)
                            .start(ReactActivity.this, requestCodeMulti);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebview.registerHandler("callWx", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Launches the app named by the package string resource and shows a toast when it
                // cannot be launched; the page gets no reply.
                if (!AppUtils.launchApp(ReactActivity.this, ReactActivity.this.getString(R.string.qq_wechat_package_name))) {
                    ToastHelper.getInstance().show(ReactActivity.this, ReactActivity.this.getString(R.string.not_install_wechat));
                }
            }
        });

        mWebview.registerHandler("getBaseParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The device id is fetched once per activity and cached in the field for later
                // calls.
                if (deviceId == null) {
                    deviceId = ToastHelper.getInstance().getDeviceId(ReactActivity.this);
                }

                PBBaseParams.Builder builder = new PBBaseParams.Builder();
                builder.deviceId(deviceId);
                builder.version("2.2.6");
                builder.buildVersion(44);
                builder.os(2);
                // The timestamp is in whole seconds, truncated to int.
                builder.timestamp((int) (System.currentTimeMillis() / 1000));

                PBBaseParams baseParams = builder.build();

                // The protobuf-encoded params are sent to the page as base64 under "baseData".
                String baseData = Base64.encodeToString(baseParams.encode(), Base64.DEFAULT);

                JSONObject object = new JSONObject();

                try {
                    object.put("baseData", baseData);
                } catch (JSONException e) {}

                function.onCallBack(object.toString());
            }
        });

        mWebview.registerHandler("selectImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject params = new JSONObject(data);

                    compressImage = params.optBoolean("compress");

                    // Missing or zero sizes fall back to 640 wide and 960 high, so {"width":0} and
                    // {} give the same bounds.
                    imageWidth = params.optInt("width");
                    imageWidth = imageWidth == 0 ? 640 : imageWidth;

                    imageHeight = params.optInt("height");
                    imageHeight = imageHeight == 0 ? 960 : imageHeight;

                    bridgeCallback = function;

                    ChooserDialog dialog = new ChooserDialog();
                    dialog.setTitle("选择图片");
                    dialog.setItems("相册", "相机");
                    dialog.setOnChooseListener(new ChooserDialog.OnChooseListener() {
                        @Override
                        public void onChoose(DialogFragment dialog, int which) {
                            // Item 0 opens the album and item 1 opens the camera, matching the
                            // order given to setItems.
                            switch (which) {
                                case 0:
                                    ImagePicker.openAlbum(ReactActivity.this, requestCodeAlbum, null);
                                    break;
                                case 1:
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA);
                                    // Camera shots are written to DCIM/Camera as "IMG-" plus a
                                    // yyyyMMddhhmmss stamp, and that path is kept for
                                    // onActivityResult.
                                    pendingImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +
                                            File.separator + "Camera" + File.separator +
                                            "IMG-" + dateFormat.format(System.currentTimeMillis());

                                    ImagePicker.openCamera(ReactActivity.this, requestCodeCamera, new File(pendingImagePath));
                                    break;
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "dialog");
                } catch (JSONException e) {
                    Logger.d("kl4403", e.getLocalizedMessage());
                }
            }
        });

        mWebview.registerHandler("setCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    // Page cache entries live in a preferences file named after this class,
                    // separate from the "VotePreferences" file used for the saved URL.
                    SharedPreferences sharedPreferences = getSharedPreferences(ReactActivity.class.getName(), MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Both "key" and "obj" are required; a missing one throws before anything is
                    // written, and no reply is sent either way.
                    editor.putString(jo.getString("key"), jo.getString("obj"));
                    editor.apply();
                } catch (JSONException e) {

                }
            }
        });

        mWebview.registerHandler("getCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    SharedPreferences sharedPreferences = getSharedPreferences(ReactActivity.class.getName(), MODE_PRIVATE);
                    // Replies with the stored string, or null when the key was never set; a bad
                    // request gets no reply.
                    String result = sharedPreferences.getString(jo.getString("key"), null);
                    function.onCallBack(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebview.registerHandler("route", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    // The type defaults to 0 and the value to null when absent; RouteHandler
                    // decides what each banner type opens.
                    int type = object.optInt("type", 0);
                    String routeUrl = object.optString("value", null);

                    router.route(PBBannerType.fromValue(type), routeUrl);
                } catch (JSONException e) {}
            }
        });

        mWebview.registerHandler("pushWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);

                    // Opens the URL in VoteWebviewActivity rather than in another instance of this
                    // activity.
                    Intent intent = new Intent(ReactActivity.this, VoteWebviewActivity.class);
                    intent.putExtra("url", object.getString("url"));

                    startActivity(intent);
                } catch (JSONException e) {}
            }
        });

        mWebview.registerHandler("startRequest", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);

                    // The request body is base64 in "data"; decoding errors raise
                    // IllegalArgumentException and end with a toast instead of a reply.
                    String api = object.getString("url");

                    String base64Data = object.optString("data");

                    byte[] raw = null;

                    if (base64Data != null) {
                        raw = Base64.decode(base64Data, Base64.DEFAULT);
                    }

                    // The reply is produced later by OkHttpCallback from the decrypted server
                    // response.
                    new HttpClient().post(api, raw, new OkHttpCallback(function));
                } catch (JSONException | IllegalArgumentException e) {
                    ToastHelper.getInstance().show(ReactActivity.this, "数据异常");
                }
            }
        });

        mWebview.registerHandler("pushReactWebView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);

                    // Opens a new instance of this activity, which applies the new URL's
                    // initParams and registers its own bridge handlers.
                    Intent intent = new Intent(ReactActivity.this, ReactActivity.class);
                    intent.putExtra(ReactActivity.URL, object.getString("url"));

                    startActivity(intent);
                } catch (JSONException e) {}
            }
        });

        mWebview.registerHandler("pay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);

                    UserSession userSession = UserSession.getInstance();

                    PBUser user = userSession.getUser();
                    String token = userSession.getToken();

                    // Without a signed-in user and token, the activity shows a toast and closes
                    // without answering the page.
                    if (user == null || TextUtils.isEmpty(token)) {
                        ToastHelper.getInstance().show(ReactActivity.this, getString(R.string.not_login_tips));
                        finish();
                        return;
                    }

                    String type = object.getString("type");
                    String prepayId = object.getString("prepayId");

                    // Type "1" starts WeChat Pay, "2" Alipay, "0" submits and "3" completes a
                    // payment; any other type is ignored and gets no reply.
                    switch (type) {
                        case "1":
                            // wechat
                            new PayRequestApi().requestWechatPay(user.uid, token, prepayId, new WechatPayCallback(function));
                            break;
                        case "2":
                            // alipay
                            new PayRequestApi().requestAlipay(user.uid.intValue(), token, prepayId, new AlipayCallback(function));
                            break;
                        case "0":
                            new PayRequestApi().submitPay(user.uid, token, prepayId, new PayCallback(function));
                            break;
                        case "3":
                            new PayRequestApi().completePay(user.uid, token, prepayId, new PayCallback(function));
                            break;
                    }
                } catch (JSONException e) {
                }
            }
        });

        mWebview.registerHandler("openShareToolBar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    String base64Data = jo.getString("shareItem");
                    // "shareItem" is a base64 protobuf; decode errors are logged and no share menu
                    // appears.
                    PBShareItem shareItem = PBShareItem.ADAPTER.decode(Base64.decode(base64Data, Base64.DEFAULT));
                    // The same ShareDialog constructor argument 2 is used by both share handlers.
                    ShareDialog shareDialog = new ShareDialog(ReactActivity.this, 2);
                    shareDialog.setContent(shareItem, null, null, null, null).showMenu();
                } catch (JSONException e) {
                    Logger.d("klex", e.getLocalizedMessage());
                } catch (IOException e) {
                    Logger.d("klex", e.getLocalizedMessage());
                } catch (IllegalStateException e){
                    Logger.d("klex", e.getLocalizedMessage());
                }
            }
        });

        mWebview.registerHandler("shareTo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jo = new JSONObject(data);
                    int type = jo.getInt("type");
                    String base64Data = jo.getString("shareInfo");
                    // "type" picks the share target passed to ShareDialog.shareTo, and "shareInfo"
                    // is a base64 protobuf describing what to share.
                    PBShareInfo shareInfo = PBShareInfo.ADAPTER.decode(Base64.decode(base64Data, Base64.DEFAULT));
                    ShareDialog shareDialog = new ShareDialog(ReactActivity.this, 2);
                    shareDialog.shareTo(type, shareInfo);
                } catch (JSONException e) {
                    Logger.d("klex", e.getLocalizedMessage());
                } catch (IOException e) {
                    Logger.d("klex", e.getLocalizedMessage());
                } catch (IllegalStateException e) {
                    Logger.d("klex", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Left button: with nativeBack it asks a loaded page to go back, or closes the activity if no
     * page is loaded; without nativeBack it forwards the click to the page. The right button
     * always forwards its click to the page.
     */
    @OnClick({R.id.left, R.id.right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                if (nativeBack) {
                    if (pageLoaded) {
                        mWebview.callHandler("goBack", null, null);
                    } else {
                        finish();
                    }
                } else {
                    mWebview.callHandler("navLeftButtonClick", null, null);
                }
                break;
            case R.id.right:
                mWebview.callHandler("navRightButtonClick", null, null);
                break;
        }
    }

    /**
     * Once a page has loaded, back is handed to the page's "goBack" handler, and the activity
     * stays open unless the page asks native code to close it.
     */
    @Override
    public void onBackPressed() {
        if (pageLoaded) {
            mWebview.callHandler("goBack", null, null);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers are ignored, and the stored bridgeCallback is not called.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCodeSingle:
                    sendImageToWeb(pendingImagePath);

                    break;
                case requestCodeAlbum:
                    // Resolves the album's content URI to a file path through the MediaStore DATA
                    // column, falling back to the URI's own path when the query yields no row or
                    // no cursor.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    String path;
                    if (cursor != null) {
                        path = cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
                        cursor.close();

                        Logger.d("kl4403", "path1: " + path);
                    } else {
                        path = uri.getPath();

                        Logger.d("kl4403", "path2: " + path);
                    }

                    sendImageToWeb(path);
                    break;
                case requestCodeMulti:
                    // Each selected file is decoded within the current bounds and re-saved to the
                    // external cache; one failed save shows a toast and abandons the whole batch
                    // without replying.
                    ArrayList<String> paths = data.getStringArrayListExtra("select_result");

                    ArrayList<String> results = new ArrayList<>();

                    for (int i = 0; i < paths.size(); i++) {
                        Bitmap bitmap = BitmapUtils.decodeBitmap(paths.get(i), imageWidth, imageHeight);

                        String target = getExternalCacheDir() + File.separator + "IMG" + System.currentTimeMillis();

                        if (!BitmapUtils.saveBitmap(bitmap, target)) {
                            ToastHelper.getInstance().show(this, "保存图片出错，请检查是否有足够的存储空间");
                            return;
                        }

                        results.add(target);
                    }

                    // The reply lists every image as base64 under "images", in selection order;
                    // each temporary copy is deleted after reading, or marked for deletion on exit
                    // if deletion fails.
                    if (results.size() > 0) {
                        try {
                            JSONObject object = new JSONObject();
                            JSONArray array = new JSONArray();

                            File file;
                            for (int i = 0; i < results.size(); i++) {
                                file = new File(results.get(i));

                                array.put(Base64.encodeToString(FileUtils.readBytes(file), Base64.DEFAULT));

                                if (!file.delete()) {
                                    file.deleteOnExit();
                                }
                            }

                            object.put("images", array);

                            bridgeCallback.onCallBack(object.toString());
                        } catch (JSONException|IllegalStateException e) {
                            ToastHelper.getInstance().show(this, "处理图片出错");
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Without compression the picked file is read as it is; with it, a scaled copy is saved to the
     * external cache and sent instead, leaving the source file untouched. A failed save sends
     * nothing to the page.
     */
    private void sendImageToWeb(String path) {
        if (compressImage) {
            Bitmap bitmap = BitmapUtils.decodeBitmap(path, imageWidth, imageHeight);

            path = getExternalCacheDir() + File.separator + "IMG" + System.currentTimeMillis();

            if (!BitmapUtils.saveBitmap(bitmap, path)) {
                path = null;
                ToastHelper.getInstance().show(ReactActivity.this, "保存图片出错，请检查是否有足够的存储空间");
            }
        }

        if (path != null) {
            try {
                JSONObject object = new JSONObject();
                byte[] imageData = FileUtils.readBytes(new File(path));
                object.put("imageData", Base64.encodeToString(imageData, Base64.DEFAULT));

                bridgeCallback.onCallBack(object.toString());
            } catch (JSONException|IllegalStateException e) {
                ToastHelper.getInstance().show(this, "处理图片出错");
            }
        }
    }

    /**
     * Message 1 carries a CallbackMessage; it is dropped once the activity is destroyed, and the
     * message always counts as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (!isDestroy()) {
            switch (msg.what) {
                case 1:
                    CallbackMessage cm = (CallbackMessage) msg.obj;
                    cm.dispatch();
                    break;
            }
        }
        return true;
    }

    /**
     * Handles the server's Alipay order reply: on code 1 with data it runs the payment and maps
     * the SDK result status to a code and message for the page.
     */
    private class AlipayCallback extends ApiResponseCallback {
        private CallBackFunction callback;

        public AlipayCallback(CallBackFunction callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            respond(0, "网络异常");
        }

        @Override
        public void onResult(final int code, String message, final byte[] data) {
            // Only code 1 with a non-empty body counts as an order; any other reply passes the
            // server's code-0 message on to the page.
            if (code == 1 && data != null && data.length != 0) {
                try {
                    PBAlipayInfo alipayInfo = PBAlipayInfo.ADAPTER.decode(data);
                    PayTask alipay = new PayTask(ReactActivity.this);
                    Map<String, String> result = alipay.payV2(alipayInfo.info, true);

                    // Only "9000" yields status 1; the other listed statuses keep 0 with their own
                    // text, and an unlisted one keeps 0 with a null message.
                    int status = 0;
                    String statusMsg = null;

                    switch (result.get("resultStatus")) {
                        // 支付成功
                        case "9000" :
                            status = 1;
                            statusMsg = "支付成功";
                            break;
                        // 用户取消
                        case "6001" :
                            statusMsg = "您取消了";
                            break;
                        // 网络连接出错
                        case "6002" :
                            statusMsg = "网络连接出错";
                            break;
                        case "6003" :
                            statusMsg = "正在处理中";
                            break;
                    }

                    respond(status, statusMsg);
                } catch (IOException e) {
                    respond(0, "数据异常");
                }
            } else {
                respond(0, message);
            }
        }

        /**
         * Replies go through messageHandler instead of calling the page directly, so handleMessage
         * delivers them and can drop them after the activity is destroyed.
         */
        private void respond(int code, String message) {
            JSONObject object = new JSONObject();

            try {
                object.put("code", code);
                object.put("message", message);

                CallbackMessage cm = new CallbackMessage(object.toString(), callback);
                messageHandler.send(1, cm);
            } catch (JSONException e) {}
        }
    }

    /**
     * Handles the server's WeChat order reply: on success it sends a PayReq to WeChat, and the
     * final result reaches the page from WXPayEntryActivity instead of from this class.
     */
    private class WechatPayCallback extends ApiResponseCallback {
        private CallBackFunction callback;

        public WechatPayCallback(CallBackFunction callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int code, String message, byte[] data) {
            if (code == 1 && data != null && data.length != 0) {
                try {
                    PBWechatPayInfo wechatInfo = PBWechatPayInfo.ADAPTER.decode(data);

                    IWXAPI api = WXAPIFactory.createWXAPI(ReactActivity.this, wechatInfo.appId);
                    api.registerApp(wechatInfo.appId);

                    PayReq req = new PayReq();

                    req.appId = wechatInfo.appId;
                    req.partnerId = wechatInfo.partnerId;
                    req.prepayId = wechatInfo.prepayId;
                    req.packageValue = wechatInfo.package_;
                    req.nonceStr = wechatInfo.nonceStr;
                    // PayReq expects the timestamp as a string.
                    req.timeStamp = String.valueOf(wechatInfo.timestamp);
                    req.sign = wechatInfo.sign;

                    api.sendReq(req);

                    // The page callback is stored in a static field on WXPayEntryActivity, so a
                    // later payment replaces it.
                    WXPayEntryActivity.CALLBACK = callback;
                } catch (IOException e) {
                    respond(0, "数据异常");
                }
            } else {
                respond(0, message);
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            respond(0, "网络异常");
        }

        private void respond(int code, String message) {
            JSONObject object = new JSONObject();

            try {
                object.put("code", code);
                object.put("message", message);

                CallbackMessage cm = new CallbackMessage(object.toString(), callback);
                messageHandler.send(1, cm);
            } catch (JSONException e) {}
        }
    }

    /**
     * Decodes the raw HTTP reply for startRequest: base64 body, then decrypted, then parsed as
     * PBBaseResponse; the page gets code, message and the inner data as base64.
     */
    private class OkHttpCallback implements Callback {
        private CallBackFunction callback;

        public OkHttpCallback(CallBackFunction callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // respond
            respond(0, "网络异常", null);
        }

        @Override
        public void onResponse(Call call, Response httpResponse) throws IOException {
            try {
                byte[] content = Base64.decode(httpResponse.body().bytes(), Base64.DEFAULT);

                byte[] raw = CipherUtils.decrypt(content);

                PBBaseResponse response = PBBaseResponse.ADAPTER.decode(raw);

                String data = null;

                // When the response has no data, "data" stays null and is left out of the JSON.
                if (response.data != null) {
                    data = Base64.encodeToString(response.data.toByteArray(), Base64.DEFAULT);
                }

                // respond
                respond(response.code, response.message, data);
            } catch (IllegalArgumentException e) {
                respond(0, "数据异常", null);
            }
        }

        private void respond(int code, String message, String data) {
            try {
                JSONObject object = new JSONObject();

                object.put("code", code);
                object.put("data", data);
                object.put("message", message);

                CallbackMessage cm = new CallbackMessage(object.toString(), callback);

                messageHandler.send(1, cm);
            } catch (JSONException e) {}
        }
    }

    /**
     * Finishing a load marks the page ready, hides the bar when requested, shows the WebView and
     * pushes the current user state. Because this runs on every finished load, each reload sends
     * the user state again.
     */
    private class PageClient extends BridgeWebViewClient {
        public PageClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);

            pageLoaded = true;

            // The null check skips UI work when the bound WebView is not available.
            if (mWebview != null) {
                if (hideNavBar) {
                    mNavBar.setVisibility(View.GONE);
                }

                mWebview.setVisibility(View.VISIBLE);
                noticeUserChanged();
            }
        }

        /**
         * Only an error for currentUrl clears pageLoaded, so back handling then closes the
         * activity instead of asking the page.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // there is an error occurred
            if (s1.equals(currentUrl)) {
                pageLoaded = false;
            }
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (mTextProgress != null) {
                // The value is the percentage from 0 to 100 shown as text, for example "45%".
                mTextProgress.setText(i + "%");
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Logger.d("kl4403", "console: " + consoleMessage.message());
            // Returning true marks console messages as handled after they are logged.
            return true;
        }
    }

    /**
     * Pairs a JSON reply with the page callback that should receive it, so the reply can be queued
     * in messageHandler and delivered later by handleMessage.
     */
    private class CallbackMessage {
        private String message;
        private CallBackFunction callback;

        public CallbackMessage(String message, CallBackFunction callback) {
            this.message = message;
            this.callback = callback;
        }

        private void dispatch() {
            callback.onCallBack(message);
        }
    }

    /**
     * Used for submitting and completing payments; the server's code and message go to the page
     * unchanged, and any body is ignored.
     */
    private class PayCallback extends ApiResponseCallback {
        private CallBackFunction callback;

        public PayCallback(CallBackFunction callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(int i, String s, byte[] bytes) {
            respond(i, s);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            respond(0, "网络异常");
        }

        private void respond(int code, String message) {
            JSONObject object = new JSONObject();

            try {
                object.put("code", code);
                object.put("message", message);

                CallbackMessage cm = new CallbackMessage(object.toString(), callback);
                messageHandler.send(1, cm);
            } catch (JSONException e) {}
        }
    }

    /**
     * Tells the page about the current session: type 1 with base64 user and token when signed in,
     * type 2 when signed out. Called after each page load and on user status events.
     */
    public void noticeUserChanged() {
        UserSession userSession = UserSession.getInstance();

        PBUser user = userSession.getUser();

        JSONObject object = new JSONObject();

        try {
            if (user != null) {
                object.put("type", 1);
                object.put("user", Base64.encodeToString(user.encode(), Base64.DEFAULT));
                object.put("token", userSession.getToken());
            } else {
                object.put("type", 2);
            }
        } catch (JSONException|IllegalArgumentException e) {}

        mWebview.callHandler("userDidChangeNotification", object.toString(), null);
    }

    public void onRefresh(View view) {
        // The WebView stays hidden until onPageFinished makes it visible again.
        mWebview.setVisibility(View.GONE);
        mWebview.reload();
    }

    public void onConfig(View view) {
        mLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The typed URL is saved without the timestamp, but loaded and kept in currentUrl with one, so
     * error matching uses the stamped URL.
     */
    public void setIp(View view) {
        currentUrl = mEditIp.getText().toString() + "?timestamp=" + System.currentTimeMillis();

        // save cache
        SharedPreferences settings = getSharedPreferences("VotePreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("IP", mEditIp.getText().toString());
        editor.apply();

        mLayout.setVisibility(View.GONE);
        mWebview.setVisibility(View.GONE);
        mWebview.loadUrl(currentUrl);
    }

    public void cancel(View v) {
        mLayout.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread; skipped once the activity is destroyed, so the WebView is not
     * called after teardown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserStatusChange(UserEvent event) {
        if (!isDestroy()) {
            noticeUserChanged();
        }
    }
}
