/*
 * Cycles through a copied list of tips on the main thread: start posts the turn runnable, which
 * hands the listener one tip and reposts itself every TURN_MS while more than one tip exists.
 */
package com.elvetor.fafala.ui.control;

import android.os.Handler;
import android.os.Looper;

import com.elvetor.fafala.data.protobuf.global.PBUserTips;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the user's tips one after another while started: the listener gets the tip to show at
 * once, then the next every few seconds.
 */
public class UserTipsController {

    public interface UserTipsListener {
        void onTipChanged(PBUserTips tips);
    }

    static final long TURN_MS = 5000;

    private UserTipsListener listener;
    private final List<PBUserTips> tips = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (tips.isEmpty() || listener == null) return;
            // Keeps index in range: with three tips the listener sees 0, 1, 2, 0, and a single tip
            // is shown once with no repost.
            index %= tips.size();
            listener.onTipChanged(tips.get(index++));
            if (tips.size() > 1) handler.postDelayed(this, TURN_MS);
        }
    };

    public UserTipsController(UserTipsListener listener) {
        this.listener = listener;
    }

    public void setTips(List<PBUserTips> tips) {
        this.tips.clear();
        this.tips.addAll(tips);
        index = 0;
    }

    public void start() {
        // Dropping any pending turn first stops repeated start calls from running two chains at
        // once.
        handler.removeCallbacks(turn);
        handler.post(turn);
    }

    public void stop() {
        handler.removeCallbacks(turn);
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
