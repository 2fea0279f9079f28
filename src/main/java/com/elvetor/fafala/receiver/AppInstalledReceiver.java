/*
 * On each broadcast, the intent's data string is handed to a background thread that takes the
 * package name from it and stores an installed-app row for the signed-in user, or for uid 0 when
 * nobody is signed in. When a user and a non-empty token exist, the thread also looks for a
 * mission download of that package. If one is found, it deletes the saved file and posts a
 * PackageInstalledEvent on the default EventBus. Database and file work stays off the thread that
 * calls onReceive.
 */
package com.elvetor.fafala.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvetor.fafala.dao.AppInstalledDao;
import com.elvetor.fafala.dao.AppMissionDownloadDao;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.data.event.PackageInstalledEvent;
import com.elvetor.fafala.data.bean.db.AppInstalledBean;
import com.elvetor.fafala.data.bean.db.AppMissionDownloadBean;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.util.FileUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AppInstalledReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // For package broadcasts this is usually of the form "package:com.example.app". It may be
        // null, and the thread then does nothing.
        String dataString = intent.getDataString();
        // A new thread is started for each broadcast, so onReceive returns at once.
        new InstalledPackageThread(dataString).start();
    }

    private static class InstalledPackageThread extends Thread {
        private String dataString;

        public InstalledPackageThread(String data) {
            this.dataString = data;
        }

        @Override
        public void run() {
            // Stays 0 when no user is signed in, so the install row is still written under uid 0.
            int uid = 0;
            String packageName = null;
            // Strip the scheme part from the data string
            if (!TextUtils.isEmpty(dataString)) {
                // "package:com.example.app" splits into ["package", "com.example.app"] and index 1
                // is used. A string without a colon yields one element, and the whole string is
                // taken as the package name.
                String[] names = dataString.split(":");
                if (names.length > 1) {
                    packageName = names[1];
                    if(packageName == null){
                        packageName = names[0];
                    }
                } else {
                    packageName = names[0];
                }
            }

            if (!TextUtils.isEmpty(packageName)) {
                UserSession session = UserSession.getInstance();
                PBUser user = session.getUser();
                String token = session.getToken();
                if (user != null) {
                    uid = user.uid;
                }
                AppInstalledDao dao = new AppInstalledDao();
                AppInstalledBean appInstalledBean = new AppInstalledBean();
                // The row is keyed by both uid and package name, so the same package can be
                // recorded once for each user.
                appInstalledBean.setCompositeId(uid,packageName);
                appInstalledBean.setPackageName(packageName);
                appInstalledBean.setUid(uid);
                ArrayList<AppInstalledBean> array = new ArrayList<>();
                array.add(appInstalledBean);
                dao.insertAll(array);
                AppMissionDownloadBean bean;
                // The mission lookup needs both a user and a token. Without them, only the
                // installed row is written.
                if (user != null && !TextUtils.isEmpty(token)) {

                    AppMissionDownloadDao mdao = new AppMissionDownloadDao();
                    bean = mdao.queryByPackageAndUid(packageName, uid);
                    if (bean != null) {
                        // The downloaded file at the mission's save path is removed once its
                        // package is installed. Subscribers learn which package it was from the
                        // event.
                        FileUtils.deleteFile(bean.getSavePath());
                        PackageInstalledEvent event = new PackageInstalledEvent(packageName);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
    }
}
