package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus when the user's missions change: type says what changed (2 a mission's reward paid).
 */
public class MissionEvent {

    public final int type;

    public MissionEvent(int type) {
        this.type = type;
    }
}
