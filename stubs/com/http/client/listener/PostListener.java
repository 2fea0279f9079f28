// Stand-in for the com.http.client HTTP library's PostListener: a RequestListener that also hears upload progress.
package com.http.client.listener;

public interface PostListener extends RequestListener {

    /** Percent of the request body written so far. */
    void onProgress(String url, int progress);
}
