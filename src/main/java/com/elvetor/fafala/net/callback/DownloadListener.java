package com.elvetor.fafala.net.callback;

/**
 * A mission app's download as AppMissionDownloadManager reports it, on its download thread: the
 * file's size once known, the bytes so far, a message for the user, the end, a pause, or a failure.
 */
public interface DownloadListener {

    /** The download failed: the URL, the HTTP status (0 when there was none), a code and the reason. */
    void onError(String url, int httpCode, int code, String message);

    /** The whole file's size, once the server has told it. */
    void onProgress(long fileSize);

    /** The bytes downloaded so far. */
    void onProgressUpdate(long downloadSize);

    void onMessage(String message);

    void onComplete();

    void onPaused();
}
