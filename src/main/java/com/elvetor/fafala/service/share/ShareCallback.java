package com.elvetor.fafala.service.share;

/**
 * The outcome of a share, on the main thread: counted by the server, refused (its message), or no answer.
 */
public interface ShareCallback {

    void onCancel();

    void onFailure(String errorMessage);

    void onSuccess();
}
