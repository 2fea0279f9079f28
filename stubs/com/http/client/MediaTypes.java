// Stand-in for the com.http.client HTTP library's MediaTypes: the content types its post() takes.
package com.http.client;

import com.squareup.okhttp.MediaType;

public final class MediaTypes {

    public static final MediaType DEFAULT = MediaType.parse("application/octet-stream");

    private MediaTypes() {
    }
}
