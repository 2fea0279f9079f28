/*
 * Turns a route type and value into a screen launch from the given activity. route switches on the
 * type, builds one Intent, starts it, then calls the listener's handlerFinish. A hongbao route
 * leaves route early and instead goes through enterGroup, a server call whose answer reaches
 * entered. entered starts the group screen or shows a toast, and only then calls handlerFinish, on
 * the UI thread.
 */
package com.elvetor.fafala.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.protobuf.envelopes.PBEnterHongBaoGroupResponse;
import com.elvetor.fafala.data.protobuf.route.PBBannerType;
import com.elvetor.fafala.net.api.EnvelopesApi;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.ui.activity.AppHelpActivity;
import com.elvetor.fafala.ui.activity.BrowserActivity;
import com.elvetor.fafala.ui.activity.ContactInfoActivity;
import com.elvetor.fafala.ui.activity.SettingActivity;
import com.elvetor.fafala.ui.activity.app.AppMissionIndexActivity;
import com.elvetor.fafala.ui.activity.article.ArticleParseActivity;
import com.elvetor.fafala.ui.activity.cash.CashActivity;
import com.elvetor.fafala.ui.activity.daily_mission.DailyMissionActivity;
import com.elvetor.fafala.ui.activity.envelopes.EnvelopesGroupActivity;
import com.elvetor.fafala.ui.activity.forwarding.ForwardingListActivity;
import com.elvetor.fafala.ui.activity.income.IncomeRankActivity;
import com.elvetor.fafala.ui.activity.newcomer.NewcomerInviteMissionActivity;
import com.elvetor.fafala.ui.activity.reading.ReadingMissionListActivity;
import com.elvetor.fafala.ui.activity.shot.ShotMissionMainActivity;
import com.elvetor.fafala.ui.activity.sign.SignListActivity;
import com.elvetor.fafala.ui.activity.vote.ReactActivity;
import com.elvetor.fafala.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Goes where a route (a banner's, a pop-up's, an ad's: type and value) leads: a web page in the app's browser or the
 * system's, or the screen of the type (a hongbao route's value is its group's idx, entered on the server first; a
 * vote's, the page's URL); a type with no screen is logged. The listener hears when the routing is done.
 */
public class RouteHandler {

    /** A screen that shows routed ads. */
    public interface AdClickListener {
        /**
         * Called once per route, after its screen is started, a toast is shown or an unknown type
         * is logged; for a hongbao route it comes later, on the UI thread, after the server
         * answers.
         */
        void handlerFinish();
    }

    private final Activity activity;
    /**
     * May be null, since the one-argument constructor passes null; every call to it is guarded.
     */
    private final AdClickListener adClickListener;

    public RouteHandler(Activity activity) {
        this(activity, null);
    }

    public RouteHandler(Activity activity, AdClickListener adClickListener) {
        this.activity = activity;
        this.adClickListener = adClickListener;
    }

    /**
     * Only the url, systemBrowser, hongbao, vote and reactURL cases read value; every other type
     * ignores it.
     */
    public void route(PBBannerType type, String value) {
        Intent intent = null;
        // A switch on a null enum throws NullPointerException, so a null type is treated as none,
        // which has no case and falls to the logged default.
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
            case app:
                intent = new Intent(activity, AppMissionIndexActivity.class);
                break;
            case hongbao:
                // The value must be a decimal integer, such as "12" for group 12, or
                // Integer.valueOf throws NumberFormatException. The return skips the handlerFinish
                // below; entered calls it once the server answers.
                enterGroup(Integer.valueOf(value));
                return;
            case readingList:
                intent = new Intent(activity, ReadingMissionListActivity.class);
                break;
            case shotMission:
                intent = new Intent(activity, ShotMissionMainActivity.class);
                break;
            case noviceTask:
                intent = new Intent(activity, NewcomerInviteMissionActivity.class);
                break;
            case cash:
            case money:
                intent = new Intent(activity, CashActivity.class);
                break;
            case rank:
                intent = new Intent(activity, IncomeRankActivity.class);
                break;
            case addArticle:
                intent = new Intent(activity, ArticleParseActivity.class);
                break;
            case vote:
            case reactURL:
                intent = new Intent(activity, ReactActivity.class);
                intent.putExtra(ReactActivity.URL, value);
                break;
            default:
                // intent stays null here, so nothing starts, but the listener is still told the
                // routing is done.
                Logger.warn("RouteHandler", "no screen for the route " + type + " " + value);
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (adClickListener != null) {
            adClickListener.handlerFinish();
        }
    }

    /** Enters the group on the server; the answer opens its screen, a refusal is shown and nothing opens. */
    private void enterGroup(int idx) {
        // Each of the three callbacks ends in entered with exactly one of a decoded response or a
        // message to show.
        new EnvelopesApi().enterHongBaoGroup(idx, new ArticleCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                entered(null, ToastHelper.getString(R.string.net_unable_connect));
            }

            @Override
            public void onSuccess(byte[] data) {
                // A body that does not decode as PBEnterHongBaoGroupResponse is reported as a data
                // failure, and no screen opens.
                try {
                    entered(PBEnterHongBaoGroupResponse.ADAPTER.decode(data), null);
                } catch (IOException e) {
                    entered(null, ToastHelper.getString(R.string.get_data_fail));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The server's own message is shown as given.
                entered(null, message);
            }
        });
    }

    private void entered(final PBEnterHongBaoGroupResponse enter, final String refusal) {
        // The callbacks' thread is not assumed; runOnUiThread runs the block at once when already
        // on the UI thread and otherwise posts it there, where the screen launch and the toast
        // belong.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enter != null) {
                    Intent intent = new Intent(activity, EnvelopesGroupActivity.class);
                    intent.putExtra(EnvelopesGroupActivity.KEY_GROUP, enter.group);
                    intent.putExtra(EnvelopesGroupActivity.KEY_CONFIG, enter.config);
                    // The ads are copied into an ArrayList, a concrete type Intent.putExtra
                    // accepts, unlike the List interface.
                    intent.putExtra(EnvelopesGroupActivity.KEY_ADV_LIST, new ArrayList<>(enter.ads));
                    // The server's clock less the device's, in seconds.
                    intent.putExtra(EnvelopesGroupActivity.KEY_DIFFERENCE, enter.serverTime - (int) (System.currentTimeMillis() / 1000));
                    // The full response rides along only when it carries receive data; otherwise
                    // the group screen gets just the group, config, ads and clock difference.
                    if (enter.receive != null) {
                        intent.putExtra(EnvelopesGroupActivity.KEY_ENTER_DATA, enter);
                    }
                    activity.startActivity(intent);
                } else {
                    // refusal is the message chosen in enterGroup; handlerFinish follows in both
                    // branches.
                    ToastHelper.getInstance().show(activity, refusal);
                }
                if (adClickListener != null) {
                    adClickListener.handlerFinish();
                }
            }
        });
    }
}
