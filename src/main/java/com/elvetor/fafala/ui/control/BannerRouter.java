package com.elvetor.fafala.ui.control;

import android.app.Activity;

/**
 * RouteHandler under the name that the article list calls it by: one routing for every list item, banner and tip.
 */
public class BannerRouter extends RouteHandler {

    public BannerRouter(Activity activity) {
        super(activity);
    }
}
