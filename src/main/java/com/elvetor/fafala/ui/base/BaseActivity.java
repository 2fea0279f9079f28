/*
 * Shared base for the app's activities. It binds views after a layout is set and reports page
 * start and end to analytics in onResume and onPause. It also applies the brightness the user
 * saved, and it closes the activity when the user flings right. Event bus registration is opt-in
 * through registerEvents, and onDestroy undoes registration and binding.
 */
package com.elvetor.fafala.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.util.EventBusHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    public boolean mUseRightSlide;
    public GestureDetector mGestureDetector;
    private boolean registered;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUseRightSlide = true;
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float f1, float f2) {
                // GestureDetector may report a null first event, and that case is treated as
                // handled with no action.
                if (e1 == null || e2 == null) return true;
                // f1 is the horizontal velocity in pixels per second; a fling slower than 100 in
                // either direction is ignored.
                if (Math.abs(f1) < 100.0) {
                    return true;
                }

                // A fling that moves more than 250 pixels vertically counts as a scroll and not a
                // swipe to close.
                if (Math.abs(e1.getRawY() - e2.getRawY()) > 250) {
                    return true;
                }

                // Only a rightward move of more than 200 pixels closes the page. For example,
                // going from x 100 to x 350 is 250 and finishes, while the reverse gives -250 and
                // does not.
                if (e2.getRawX() - e1.getRawX() > 200.0) {
                    finish();
                    return true;
                }
                return super.onFling(e1, e2, f1, f2);
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding only after the layout is inflated gives subclasses their view fields filled.
        // Only the layout-id overload binds, which is also why unbinder can still be null in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    protected void registerEvents() {
        // The flag keeps a second call from registering twice, and it also tells onDestroy whether
        // to unregister.
        if (!registered) {
            registered = true;
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // 设置亮度
        float brightness = UserSession.getInstance().getBrightness();
        // A negative stored value leaves the window at the system brightness.
        if (brightness >= 0) {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // The stored value is on a 0 to 255 scale, and the window expects 0 to 1, so 128
            // becomes about 0.50.
            localLayoutParams.screenBrightness = brightness / 255;
            localWindow.setAttributes(localLayoutParams);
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
        destroyed = true;
        if (registered) EventBusHelper.unregister(this);
        if (unbinder != null) unbinder.unbind();
        mGestureDetector = null;
        super.onDestroy();
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * 右向滑动关闭当前页面 手势事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector is only fed while the flag is true, and it is set to null in onDestroy.
        if (mUseRightSlide) {
            mGestureDetector.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

}
