package com.elvetor.fafala;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.api.MissionApi;
import com.elvetor.fafala.net.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** The app missions' screens: their lists, and the requests another device of the same user sends. */
final class Missions {

    private Missions() {}

    /** The page of the index (its pager's fragment) of the class given, once it is shown. */
    static <T extends Fragment> T page(Activity index, Class<T> type) {
        for (Fragment f : ((FragmentActivity) index).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The names in the list's rows as laid out (app_name_tv), from the top. */
    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_name_tv);
            if (name != null && list.getChildAt(i).isShown()) names.add(name.getText().toString());
        }
        return names;
    }

    /** Every row's name, scrolling the list to its end (and so loading its later pages). */
    static List<String> allRows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int round = 0; round < 20; round++) {
            int count = list.getAdapter().getItemCount();
            list.scrollToPosition(count - 1);
            AppDriver.settle(600);
            if (list.getAdapter().getItemCount() == count) break;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            TextView name = holder.itemView.findViewById(R.id.app_name_tv);
            if (name != null) names.add(name.getText().toString());
        }
        list.scrollToPosition(0);
        AppDriver.settle(100);
        return names;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE && view.isShown();
    }

    /** A request of the signed-in user's, as another of their devices sends it: its answer's data (fails on any other outcome). */
    static byte[] asAnotherDevice(Request request) throws Exception {
        CompletableFuture<byte[]> answer = new CompletableFuture<>();
        UserSession session = UserSession.getInstance();
        request.send(new MissionApi(), session.getUser().uid, session.getToken(), new ResponseCallback() {
            @Override
            public void onError(String url, int httpCode, int code, String message) {
                answer.completeExceptionally(new AssertionError(url + ": " + message));
            }

            @Override
            public void onSuccess(byte[] data) {
                answer.complete(data);
            }

            @Override
            public void onFailure(int code, String message) {
                answer.completeExceptionally(new AssertionError("refused: " + message));
            }

            @Override
            public void onTokenTimeout(int code) {
                answer.completeExceptionally(new AssertionError("token timeout"));
            }
        });
        return answer.get(10, TimeUnit.SECONDS);
    }

    interface Request {
        void send(MissionApi api, int uid, String token, ResponseCallback callback);
    }

    /** Runs the app until the list has rows. */
    static void waitForRows(RecyclerView list) {
        assertTrue("no rows", Later.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0));
    }

    /** The index started by its intent, its experience list shown. */
    static Activity index(Activity from) {
        Activity index = Later.open(from, com.elvetor.fafala.ui.activity.app.AppMissionIndexActivity.class);
        waitForRows(experienceList(index));
        return index;
    }

    static RecyclerView experienceList(Activity index) {
        return page(index, com.elvetor.fafala.ui.fragment.app.AppExperienceMissionFragment.class).getView().findViewById(R.id.mission_list);
    }

    /** Taps the list's row of the app and returns the screen it opens, the newcomer's install guide it shows closed. */
    static Activity openRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && name.equals(((TextView) holder.itemView.findViewById(R.id.app_name_tv)).getText().toString())) {
                holder.itemView.performClick();
                Activity detail = AppDriver.next(10000);
                closeGuide();
                return detail;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The install guide a detail shows while its download button is shown, closed as a person does. */
    static void closeGuide() {
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity();
        if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("GuideInstallAppDialog")) {
            Activity guide = AppDriver.next(1000);
            Session.tap(guide.findViewById(R.id.guide_install_app_ok_btn));
            assertTrue(guide.isFinishing());
        }
    }

    /** Taps the dialog's confirm button (the download's not-on-Wi-Fi question). */
    static void confirm() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no question", dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing());
        Session.tap(((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /** The text of the shown view (a download button's progress text). */
    static String text(Activity screen, int id) {
        View view = screen.findViewById(id);
        return shown(view) ? ((TextView) view).getText().toString() : null;
    }

    /** Runs the app until the condition holds (a download's time: 20 s at most). */
    static boolean waitLong(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.settle(100);
        return condition.getAsBoolean();
    }

    /** Starts the download on the detail shown (confirming it on the mobile network) and runs the app until the APK is in. */
    static void download(Activity detail) {
        Session.tap(detail.findViewById(R.id.start_download_btn));
        confirm();
        assertTrue("not downloaded", waitLong(() -> shown(detail.findViewById(R.id.mission_install_btn))));
    }

    /** The install intent the app handed to the system, the next started activity. */
    static android.content.Intent installer() {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertTrue("not handed to the installer: " + intent, intent != null
                && android.content.Intent.ACTION_VIEW.equals(intent.getAction())
                && "application/vnd.android.package-archive".equals(intent.getType()));
        return intent;
    }

    /** What the system does once it has installed the package: it knows the app (with a launcher screen) and broadcasts it. */
    static void installAsSystem(String packageName) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(app.getPackageManager());
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        pm.installPackage(info);
        android.content.ComponentName launcher = new android.content.ComponentName(packageName, packageName + ".MainActivity");
        pm.addActivityIfNotPresent(launcher);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        filter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        android.content.Intent added = new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED,
                android.net.Uri.parse("package:" + packageName));
        // handed to the receivers the manifest names for it, as the system does (the app's own sendBroadcast did not reach it here)
        for (android.content.BroadcastReceiver receiver : org.robolectric.Shadows.shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        AppDriver.settle(300);
    }
}
