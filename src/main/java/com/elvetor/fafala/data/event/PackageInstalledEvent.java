package com.elvetor.fafala.data.event;

/**
 * Posted on the default EventBus when a mission's app has been installed (AppInstalledReceiver).
 */
public class PackageInstalledEvent {

    public final String packageName;

    public PackageInstalledEvent(String packageName) {
        this.packageName = packageName;
    }
}
