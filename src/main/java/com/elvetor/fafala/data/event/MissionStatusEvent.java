package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus when the user's mission on an app changes: status says how (1
 * applied, 2 experience finished, 3 not finished mission finished, 4 additional mission finished),
 * packageName is the app's package.
 */
public class MissionStatusEvent {

    public final int status;
    public final String packageName;

    public MissionStatusEvent(int status, String packageName) {
        this.status = status;
        this.packageName = packageName;
    }
}
