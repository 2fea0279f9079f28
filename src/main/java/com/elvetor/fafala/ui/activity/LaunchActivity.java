/*
 * Shows a splash screen while start-up work runs, then opens GuideActivity after an install or
 * upgrade and MainActivity otherwise. onCreate starts the fade animation, then initAppState
 * prepares settings, the session, screen brightness and the local cache. It also starts two
 * threads: one loads the address data, the other restores a saved login into ShareManager.
 * navigateNext waits until both animationDone and dataLoaded are true.
 */
package com.elvetor.fafala.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.protobuf.InvalidProtocolBufferException;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.dao.ArticleListDao;
import com.elvetor.fafala.data.address.AreaXmlParser;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.util.DeviceInfo;
import com.elvetor.fafala.util.Logger;

public class LaunchActivity extends AppCompatActivity {

    @Bind(R.id.launch_logo_iv)
    ImageView mLogoIv;

    @Bind(R.id.launch_desc_iv)
    ImageView mDescIv;

    private final int splashDuration = 200;
    private Animation splashAnim;
    /**
     * True when the installed version code is above the one GuideActivity saved. It decides which
     * screen navigateNext opens.
     */
    private boolean isFirstLaunch = true;
    private boolean dataLoaded = false;
    boolean animationDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);

        startSplashAnim();

        initAppState();
    }

    private void startSplashAnim() {
        splashAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_splash_out);
        mDescIv.startAnimation(splashAnim);

        splashAnim.setAnimationListener(new SplashAnimationListener(this));
    }

    private void initAppState() {
        AppSettings settings = AppSettings.getInstance();
        settings.init(getApplicationContext());
        // The later screens' session, which loads the server's config.
        UserSession.getInstance();
        int lastVersionCode = settings.getVersionCode();
        int currentCode = DeviceInfo.getVersionCode(getApplicationContext());

        // Example: saved code 5 and installed code 6 give true and the guide, while equal codes
        // give false and the main screen.
        isFirstLaunch = currentCode > lastVersionCode;

        // Only LoadAuthThread sets dataLoaded. The address parsing in InitDataThread is not waited
        // for before navigating.
        new InitDataThread(this).start();
        new LoadAuthThread().start();

        AppSettings appSettings = AppSettings.getInstance();
        // A stored version code below 7 resets the saved brightness to -1, which the block below
        // treats as not yet saved.
        if (appSettings.getVersionCode() < 7) {
            appSettings.setScreenBrightness(-1);
        }

        try {
            // Only in manual brightness mode, and only while no brightness is saved, is the
            // system's current brightness copied into AppSettings. A missing setting is ignored.
            int mode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);

            if (mode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                int brightness = appSettings.getScreenBrightness();
                if (brightness < 0) {
                    brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    appSettings.setScreenBrightness(brightness);
                }
            }
        } catch (Settings.SettingNotFoundException e) {}

        //清除本地缓存
        ArticleListDao deleteDao = new ArticleListDao();
        // The article list cache is emptied on each launch, and again when MainActivity is
        // destroyed.
        deleteDao.deleteAll();
    }

    final void navigateNext() {
        // A call made while either flag is still false returns without effect, so navigation
        // happens on the first call after both are set.
        if (animationDone && dataLoaded) {
            Intent intent = new Intent();

            if(isFirstLaunch) {
                intent.setClass(getApplicationContext(), GuideActivity.class);
            } else {
                intent.setClass(getApplicationContext(), MainActivity.class);

            }

            startActivity(intent);
            overridePendingTransition(R.anim.set_splash_entry_right, R.anim.set_splash_out_left);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注解绑定
        ButterKnife.unbind(this);
    }

    /**
     * Uses only the Application context, taken from the host activity, to read the address data
     * from assets.
     */
    private class InitDataThread extends Thread {

        private Activity activity = null;

        public InitDataThread(Activity hostActivity) {
            activity = hostActivity;
        }

        @Override
        public void run() {
            AreaXmlParser addressParser = AreaXmlParser.getInstance();
            addressParser.loadFromAssets(activity.getApplicationContext());
        }
    }

    class LoadAuthThread extends Thread {

        final LaunchActivity activity = LaunchActivity.this;

        private LoadAuthThread() {}

        @Override
        public void run() {
            // A missing or empty cache entry leaves ShareManager.userLogin as it was. A corrupt
            // one is logged, and userLogin is set to null.
            byte[] authInfoArray = AppSettings.getInstance().getCache("key_save_auth_info");
            if(authInfoArray != null && authInfoArray.length > 0) {
                ConfigPb.msg_get_user_login authInfo = null;
                try {
                    authInfo = ConfigPb.msg_get_user_login.parseFrom(authInfoArray);
                } catch (InvalidProtocolBufferException e) {
                    Logger.error("LaunchActivity", e.toString());
                }

                ShareManager.getInstance().userLogin = authInfo;
            }

            // Set whether or not a login was restored, so a missing login never holds the splash
            // screen back.
            dataLoaded = true;

            runOnUiThread(new LaunchRunnable(this));
        }
    }

}
