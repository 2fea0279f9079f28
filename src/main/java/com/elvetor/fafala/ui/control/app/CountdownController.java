package com.elvetor.fafala.ui.control.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.CountdownTimer;
import com.elvetor.fafala.data.bean.db.AppMissionTimeBean;

/**
 * Shows the time left of a mission's experience (the app opened, kept in AppMissionTimeBean) in a
 * text view, once a second, and tells its listener when it is over.
 */
public class CountdownController implements CountdownTimer.TimerListener {

    public interface CountdownListener {
        void timeOver();
    }

    private final Context context;
    private final TextView textView;
    private final CountdownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountdownTimer timer = new CountdownTimer(1000, this);
    private volatile long endTime;

    public CountdownController(Context context, TextView textView, CountdownListener listener) {
        this.context = context;
        this.textView = textView;
        this.listener = listener;
    }

    /** Starts showing the time left; false (and nothing shown) when the experience is over already. */
    public boolean startCountdown(AppMissionTimeBean timeBean) {
        endTime = timeBean.getEndTime();
        if (endTime <= System.currentTimeMillis()) {
            stopCountdown();
            return false;
        }
        show();
        textView.setVisibility(View.VISIBLE);
        timer.start();
        return true;
    }

    public void stopCountdown() {
        timer.stop();
    }

    @Override
    public void timed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (endTime <= System.currentTimeMillis()) {
                    timer.stop();
                    textView.setVisibility(View.GONE);
                    listener.timeOver();
                } else {
                    show();
                }
            }
        });
    }

    private void show() {
        long left = (endTime - System.currentTimeMillis() + 999) / 1000;
        textView.setText(context.getString(R.string.app_countdown_txt, left / 60, left % 60));
    }
}
