/*
 * Drives a once-a-second refresh of the text view on the main looper by posting itself to its own
 * handler. Each run turns the device time into a second of the day, adds difference, and takes the
 * first later start from a sorted private copy of the list. It then writes either the all-started
 * text or the next time with the hours, minutes and seconds left. The constructor starts ticking
 * at once. pause stops the chain, resume restarts it with an immediate run, and release also drops
 * the listener so a pending timeout does nothing.
 */
package com.elvetor.fafala.ui.activity.envelopes.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.elvetor.fafala.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The countdown to the group's next opening time (seconds of the day, by the server's clock: the device's plus
 * difference seconds), shown in the text view every second; when it runs out the listener is told, and the next
 * one counts. After the day's last time it says so.
 */
public class CountdownController implements Runnable {

    private final TextView textView;
    private final Context context;
    private final int difference;
    private final List<Integer> startList;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimeoutListener listener;
    private boolean running;

    public CountdownController(TextView textView, Context context, int difference, List<Integer> startList,
                               TimeoutListener listener) {
        this.textView = textView;
        this.context = context;
        this.difference = difference;
        // The list is copied before sorting, so the caller's list keeps its order, and the
        // ascending order lets the scan in run stop at the first larger value.
        this.startList = new ArrayList<>(startList);
        Collections.sort(this.startList);
        this.listener = listener;
        // The first tick runs synchronously here, so every field above must already be set.
        resume();
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(this);
    }

    public void resume() {
        if (!running) {
            running = true;
            // Removing queued runs before calling run keeps a single repeating chain.
            handler.removeCallbacks(this);
            run();
        }
    }

    public void release() {
        pause();
        listener = null;
    }

    @Override
    public void run() {
        // A run that arrives after pause does nothing and does not repost.
        if (!running) {
            return;
        }
        Calendar now = Calendar.getInstance();
        // The sum is not wrapped, so it can pass 86399; for example, 23:59:50 with difference 30
        // gives 86420, which is past any start below 86400 and leads to the all-started text.
        int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)
                + difference;
        Integer next = null;
        for (int start : startList) {
            // Strictly greater: a start equal to the current second counts as already begun.
            if (start > second) {
                next = start;
                break;
            }
        }
        if (next == null) {
            textView.setText(R.string.envelopes_all_started);
        } else {
            int left = next - second;
            // Only hours and minutes of the start are shown; for example, next = 30600 gives
            // "08:30".
            String time = String.format(Locale.CHINA, "%02d:%02d", next / 3600, next / 60 % 60);
            textView.setText(context.getString(R.string.envelopes_next_start, time) + String.format(Locale.CHINA,
                    "  %02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
            // When exactly one second remains, the timeout is posted one second later, at about
            // the start time.
            if (left == 1 && listener != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again because release may clear it during the
                        // delay.
                        if (listener != null) listener.nextTimeout();
                    }
                }, 1000);
            }
        }
        // The next tick is posted in both branches, so the text keeps updating until pause.
        handler.postDelayed(this, 1000);
    }
}
