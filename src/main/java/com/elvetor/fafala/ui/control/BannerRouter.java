package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.util.Logger;

/**
 * Opens what a list item that is not a plain article points at: a web page (url, systemBrowser)
 * goes to the system's browser; other kinds are logged.
 */
public class BannerRouter {

    private final Activity activity;

    public BannerRouter(Activity activity) {
        this.activity = activity;
    }

    public void route(PBBannerType type, String value) {
        if ((type == PBBannerType.url || type == PBBannerType.systemBrowser) && !TextUtils.isEmpty(value)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            } catch (ActivityNotFoundException e) {
                Logger.error("BannerRouter", e.toString());
            }
        } else {
            Logger.d("BannerRouter", "not routed: " + type + " " + value);
        }
    }
}
