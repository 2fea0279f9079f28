package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus when the signed-in user changes: status says what changed (2 the
 * password, 5 the personal info, 6 the balance), data is the user's uid.
 */
public class UserEvent {

    public final int status;
    public final int data;

    public UserEvent(int status, int data) {
        this.status = status;
        this.data = data;
    }
}
