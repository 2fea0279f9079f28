package com.elvetor.fafala.ui.activity.envelopes.helper;

import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoAd;
import com.elvetor.fafala.data.protobuf.envelopes.PBHongBaoNewConfig;
import com.elvetor.fafala.ui.adapter.envelopes.EnvelopesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads shown among a group's envelopes: handed to the list while the screen runs (resume), held back while it is
 * paused or a page loads (pause), so the list does not change under a request.
 */
public class AdvManager {

    private final EnvelopesAdapter adapter;
    private final PBHongBaoNewConfig config;
    private final List<PBHongBaoAd> ads = new ArrayList<>();
    private boolean paused;

    public AdvManager(EnvelopesAdapter adapter, PBHongBaoNewConfig config) {
        this.adapter = adapter;
        this.config = config;
    }

    public void setAdvList(List<PBHongBaoAd> advList) {
        ads.clear();
        ads.addAll(advList);
        if (!paused) {
            adapter.setAdvList(ads);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        adapter.setAdvList(ads);
    }
}
