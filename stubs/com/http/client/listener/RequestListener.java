// Stand-in for the com.http.client HTTP library's RequestListener: receives one request's reply, called on a worker thread.
package com.http.client.listener;

public interface RequestListener {

    /** A 2xx reply arrived; length is its Content-Length, or -1 when unknown. */
    void onStart(String url, int code, long length);

    /** The next length bytes of the reply body; bytes is reused after this returns. */
    void onData(String url, byte[] bytes, int length);

    /** The whole body was delivered. */
    void onFinish(String url);

    /**
     * The request failed. code is the HTTP status (0 when none arrived); errorType is 1 for a
     * network failure, 2 for a non-2xx status.
     */
    void onError(String url, int code, int errorType, String errorMessage);
}
