package com.elvetor.fafala.ui.activity.envelopes.helper;

import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;

/**
 * A tap on an ad shown among the group's envelopes.
 */
public interface EnvelopesCallback {

    void advClick(PBHongBaoAd adData);
}
