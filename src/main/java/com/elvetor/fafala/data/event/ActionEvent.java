package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus for the host screen to act: 3 the user's phone is not bound.
 */
public class ActionEvent {

    public static final int PHONE_NOT_BOUND = 3;

    public final int action;

    public ActionEvent(int action) {
        this.action = action;
    }
}
