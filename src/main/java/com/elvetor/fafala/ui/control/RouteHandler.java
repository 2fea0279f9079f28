package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.util.Logger;

/**
 * Goes where a route (type and value) leads: a web page in the system's browser, or a page of the app's web screens.
 */
public class RouteHandler {

    private final Activity activity;

    public RouteHandler(Activity activity) {
        this.activity = activity;
    }

    public void route(PBBannerType type, String value) {
        Intent intent;
        switch (type == null ? PBBannerType.none : type) {
            case systemBrowser:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                break;
            case reactURL:
                intent = new Intent(activity, ReactActivity.class);
                intent.putExtra(ReactActivity.URL, value);
                break;
            default:
                Logger.warn("RouteHandler", "no screen for the route " + type + " " + value);
                return;
        }
        activity.startActivity(intent);
    }
}
