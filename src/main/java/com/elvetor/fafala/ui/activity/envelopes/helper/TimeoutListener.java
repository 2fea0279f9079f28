package com.elvetor.fafala.ui.activity.envelopes.helper;

/**
 * The countdown to the group's next opening time ran out (called on the main thread).
 */
public interface TimeoutListener {

    void nextTimeout();
}
