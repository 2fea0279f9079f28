package com.elvetor.fafala.base;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls its listener every period, on a timer thread, from start() until stop(); the first call
 * comes one period after start.
 */
public class CountdownTimer {

    public interface TimerListener {
        void timed();
    }

    private final long period;
    private final TimerListener listener;
    private Timer timer;

    public CountdownTimer(long period, TimerListener listener) {
        this.period = period;
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        timer = new Timer("CountdownTimer", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.timed();
            }
        }, period, period);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
