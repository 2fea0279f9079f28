/*
 * A deadline of zero means no countdown is running. sendVerifyCode disables the button and calls
 * the server, and each reply is posted to the main handler. Success sets a deadline 60 seconds
 * ahead and starts the tick. Failure re-enables the button and shows a toast. The tick measures
 * time with elapsedRealtime, which keeps running while paused, so resume shows the time that
 * actually remains.
 */
package com.elvetor.fafala.ui.activity.user.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.net.callback.ResponseCallback;

/**
 * The send-code button of a form: asks the server to send a verify code to the phone, then shows
 * the seconds left before another may be sent (the button is disabled meanwhile). The countdown
 * stops showing while paused and catches up on resume.
 */
public class VerifyCodeCountdown {

    /**
     * Sixty seconds between sends.
     */
    private static final long WAIT_MILLIS = 60 * 1000;

    private final Context context;
    private final Button button;
    private final int type;
    /**
     * Read from the button once, in the constructor, and restored when the wait ends.
     */
    private final CharSequence idleText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only on a successful send and reset to 0 when the wait ends.
     */
    private long deadline;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime is not changed by wall-clock edits, so changing the clock neither
            // shortens nor stretches the wait.
            long left = deadline - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Resetting to 0 lets sendVerifyCode send again.
                deadline = 0;
                button.setEnabled(true);
                button.setText(idleText);
            } else {
                button.setEnabled(false);
                // Rounds up: 59001 ms left shows 60 and 1 ms shows 1, so 0 never appears while
                // disabled.
                button.setText(context.getString(R.string.verify_code_countdown, (int) ((left + 999) / 1000)));
                // While paused the tick does not repost; resume restarts it.
                if (!paused) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /** type: what the code is for, sent to the server (3 binds the phone). */
    public VerifyCodeCountdown(Context context, Button button, int type) {
        this.context = context;
        this.button = button;
        this.type = type;
        this.idleText = button.getText();
    }

    public void sendVerifyCode(String phone) {
        UserSession session = UserSession.getInstance();
        PBUser user = session.getUser();
        // No signed-in user, or a wait still running, means nothing is sent.
        if (user == null || deadline != 0) {
            return;
        }
        // Disabled right away so taps during the request do nothing; the deadline is still 0 at
        // this point.
        button.setEnabled(false);
        new UserApi().sendVerifyCode(user.uid, session.getToken(), phone, type, new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                failed(context.getString(R.string.net_unable_connect));
            }

            @Override
            public void onSuccess(byte[] data) {
                // The deadline and the button change only on the main looper, whatever thread
                // delivers the reply.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.getInstance().show(context, context.getString(R.string.verify_code_sent));
                        deadline = SystemClock.elapsedRealtime() + WAIT_MILLIS;
                        tick.run();
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                failed(message);
            }

            @Override
            public void onTokenTimeout(int code) {
                failed(context.getString(R.string.user_token_timeout));
            }
        });
    }

    /**
     * Re-enables the button and leaves the deadline at 0, so the user can try again at once.
     */
    private void failed(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
                ToastHelper.getInstance().show(context, message);
            }
        });
    }

    public void pause() {
        paused = true;
        // Removes any queued tick; the button keeps the last count shown until resume.
        handler.removeCallbacks(tick);
    }

    public void resume() {
        paused = false;
        // If the wait ran out while paused, this single tick resets the button to its idle text.
        if (deadline != 0) {
            tick.run();
        }
    }
}
