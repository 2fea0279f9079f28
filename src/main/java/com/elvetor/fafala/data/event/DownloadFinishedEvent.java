package com.elvetor.fafala.data.event;

import android.net.Uri;

/**
 * Posted on the default EventBus when a mission's download (DownloadReceiver.missionDownloadIds) has finished: the
 * downloaded file's URI.
 */
public class DownloadFinishedEvent {

    public final Uri uri;

    public DownloadFinishedEvent(Uri uri) {
        this.uri = uri;
    }
}
