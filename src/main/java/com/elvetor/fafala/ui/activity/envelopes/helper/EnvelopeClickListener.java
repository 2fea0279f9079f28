package com.elvetor.fafala.ui.activity.envelopes.helper;

import com.elvetor.fafala.data.protobuf.envelopes.PBHongBao;

/**
 * Taps on an envelope of the group's list: the envelope itself (take it) or its rank (who took it).
 */
public interface EnvelopeClickListener {

    void envelopesClick(PBHongBao hongBaoData);

    void envelopesRankClick(PBHongBao hongBaoData);
}
