/*
 * Does for POST responses what ByteArrayResponseCallback does for GETs. It opens a new buffer on
 * each onStart and appends chunks in onData. In onFinish it decodes the joined body with
 * Base64Codec, the counterpart of the encoding ApiClient.post applies to request bodies. Progress
 * reports are ignored.
 */
package com.elvetor.fafala.net.callback;

import com.http.client.listener.PostListener;
import com.elvetor.fafala.util.base64.Base64Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteResponseCallback implements PostListener {
    protected boolean decryptEnabled = true;
    protected byte[] responseBytes;
    private ByteArrayOutputStream buffer;

    @Override
    public void onProgress(String url, int progress) {

    }

    @Override
    public void onStart(String url, int code, long length) {
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void onData(String url, byte[] bytes, int length) {
        // Only the first length bytes of each chunk are copied, so the caller may reuse a larger
        // array between calls.
        buffer.write(bytes, 0, length);
    }

    @Override
    public void onFinish(String url) {
        // responseBytes is set here, so it is valid only once onFinish has run; an empty body
        // stays a zero-length array and is not decoded.
        responseBytes = buffer.toByteArray();
        if (buffer.size() > 0 && decryptEnabled) {
            responseBytes = new Base64Codec().decode(responseBytes);
        }
        closeBuffer();
    }

    @Override
    public void onError(String url, int code, int errorType, String errorMessage) {
        // Nothing is stored on error, so responseBytes keeps its previous value.
        closeBuffer();
    }

    private void closeBuffer() {
        if (buffer != null) {
            try {
                buffer.close();
            } catch (IOException e) {
            }
        }
    }

}
