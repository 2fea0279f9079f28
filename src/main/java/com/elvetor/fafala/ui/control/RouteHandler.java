package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.ui.activity.AppHelpActivity;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.ContactInfoActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.activity.daily_mission.DailyMissionActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.util.Logger;

/**
 * Goes where a route (a banner's, a pop-up's, an ad's: type and value) leads: a web page in the app's browser or the
 * system's, or the screen of the type. The listener hears when the routing is done.
 */
public class RouteHandler {

    /** A screen that shows routed ads. */
    public interface AdClickListener {
        void handlerFinish();
    }

    private final Activity activity;
    private final AdClickListener adClickListener;

    public RouteHandler(Activity activity) {
        this(activity, null);
    }

    public RouteHandler(Activity activity, AdClickListener adClickListener) {
        this.activity = activity;
        this.adClickListener = adClickListener;
    }

    public void route(PBBannerType type, String value) {
        Intent intent = null;
        switch (type == null ? PBBannerType.none : type) {
            case url:
                intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra(BrowserActivity.URL, value);
                intent.putExtra(BrowserActivity.TITLE, BrowserActivity.TITLE_AUTO);
                break;
            case systemBrowser:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                break;
            case sign:
                intent = new Intent(activity, SignListActivity.class);
                break;
            case contact:
                intent = new Intent(activity, ContactInfoActivity.class);
                break;
            case tutorial:
                intent = new Intent(activity, AppHelpActivity.class);
                break;
            case setting:
                intent = new Intent(activity, SettingActivity.class);
                break;
            case forwardingList:
                intent = new Intent(activity, ForwardingListActivity.class);
                break;
            case dailyMission:
                intent = new Intent(activity, DailyMissionActivity.class);
                break;
            case reactURL:
                intent = new Intent(activity, ReactActivity.class);
                intent.putExtra(ReactActivity.URL, value);
                break;
            default:
                Logger.warn("RouteHandler", "no screen for the route " + type + " " + value);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (adClickListener != null) {
            adClickListener.handlerFinish();
        }
    }
}
