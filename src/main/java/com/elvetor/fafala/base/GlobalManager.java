package com.elvetor.fafala.base;

import com.elvetor.fafala.data.protobuf.global.PBConfig;

/**
 * What the article lists share for the app's run: the server's config (the session's) and whether
 * the first list has not loaded yet.
 */
public class GlobalManager {

    private static GlobalManager instance;
    private boolean firstLoad = true;

    public static synchronized GlobalManager getInstance() {
        if (instance == null) {
            instance = new GlobalManager();
        }
        return instance;
    }

    public PBConfig getConfig() {
        return UserSession.getInstance().getConfig();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
