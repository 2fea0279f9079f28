/*
 * Base screen that adds swipe-right-to-close, page analytics, a stored screen brightness and
 * optional EventBus registration. Subclasses either let onCreate run or call onCreateWithEventBus
 * in its place. The latter records whether it registered, so onDestroy unregisters only an
 * activity that was registered.
 */
package com.elvetor.fafala.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseActivity extends AppCompatActivity {

    public GestureDetector gestureDetector;
    public boolean gestureEnabled;
    private boolean eventBusEnabled = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGestures();
    }

    /**
     * Calls AppCompatActivity.onCreate directly, so it stands in for this class's onCreate rather
     * than following it; calling both would run the platform onCreate twice.
     */
    protected void onCreateWithEventBus(final Bundle savedInstanceState, final boolean eventBusEnabled) {
        super.onCreate(savedInstanceState);
        initGestures();
        this.eventBusEnabled = eventBusEnabled;
        if (this.eventBusEnabled) {
            EventBus.getDefault().register(this);
        }
    }

    private void initGestures() {
        gestureEnabled = true;
        gestureDetector = new GestureDetector(this, new SwipeBackGestureListener(this));
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // The stored value is on a 0–255 scale and the window expects 0–1, e.g. 128 / 255 ≈ 0.50;
        // a negative value leaves the system brightness alone.
        int screenBrightness = AppSettings.getInstance().getScreenBrightness();
        if (screenBrightness >= 0) {
            Window einfacherTyp = getWindow();
            WindowManager.LayoutParams layoutParams = einfacherTyp.getAttributes();
            layoutParams.screenBrightness = (float) screenBrightness / 255f;
            einfacherTyp.setAttributes(layoutParams);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (eventBusEnabled) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The detector's result is ignored, so every touch still reaches the default handling;
        // setting gestureEnabled to false turns off swipe-to-close.
        if (gestureEnabled) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
