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
}
