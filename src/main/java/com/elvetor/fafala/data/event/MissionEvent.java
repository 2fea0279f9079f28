package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus when a mission of the user's is done (2: a mission paid).
 */
public class MissionEvent {

    public final int status;

    public MissionEvent(int status) {
        this.status = status;
    }
}
