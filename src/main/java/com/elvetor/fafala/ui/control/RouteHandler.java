package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.ui.activity.daily_mission.DailyMissionActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;

/**
 * Opens where a banner, an ad or a tip leads (its type and value): a page (url, systemBrowser) in the browser, the
 * forwarding list, the daily mission; other types lead nowhere yet. The listener hears when the routing is done.
 */
public class RouteHandler {

    public interface AdClickListener {
        void handlerFinish();
    }

    private final Activity activity;
    private final AdClickListener listener;

    public RouteHandler(Activity activity) {
        this(activity, null);
    }

    public RouteHandler(Activity activity, AdClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void route(PBBannerType type, String value) {
        if (type == PBBannerType.url || type == PBBannerType.systemBrowser) {
            if (!TextUtils.isEmpty(value)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            }
        } else if (type == PBBannerType.forwardingList) {
            activity.startActivity(new Intent(activity, ForwardingListActivity.class));
        } else if (type == PBBannerType.dailyMission) {
            activity.startActivity(new Intent(activity, DailyMissionActivity.class));
        }
        if (listener != null) {
            listener.handlerFinish();
        }
    }
}
