/*
 * Turns a mission alarm into a notification. The alarm intent carries a mission id, a package name
 * and an add flag. A notification is shown only when the id is positive and the package resolves
 * to installed app info; it names the app by its label and, when tapped, opens MainActivity with
 * the same id and flag. The mission id is used both as the PendingIntent request code and as the
 * notification id, so each mission has its own entry and a repeat alarm for the same mission
 * replaces the earlier one.
 */
package com.elvetor.fafala.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.elvetor.fafala.R;
import com.elvetor.fafala.util.AppUtils;
import com.elvetor.fafala.ui.activity.MainActivity;

public class AppMissionAlarmReceiver extends BroadcastReceiver{
    /**
     * These keys are read from the alarm intent, and the id and add flag are copied onto the
     * notification's intent under the same names.
     */
    public static final String ACTION_APP_MISSION_ALARM = "app_misssion_alarm_action";
    public static final String EXTRA_MID = "mid";
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_IS_ADD = "is_add";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id defaults to 0, which fails the check below, so no notification is shown.
        int mid = intent.getIntExtra(EXTRA_MID,0);
        String packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
        if(mid >0){
            // A package that cannot be resolved gives null, and then nothing is posted.
            ApplicationInfo appInfo = AppUtils.getAppInfo(context, packageName);
            if(appInfo != null){
                String applicationLabel = (String)context.getPackageManager().getApplicationLabel(appInfo);
                String title = context.getString(R.string.mission_notify_finisi_title);
                String text = context.getString(R.string.mission_notify_finisi_content,applicationLabel);
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher);

                // Creates an Intent for the Activity
                Intent notifyIntent = new Intent(context, MainActivity.class);
                notifyIntent.putExtra(EXTRA_MID,mid);
                // A missing add flag is passed on as false.
                notifyIntent.putExtra(EXTRA_IS_ADD,intent.getBooleanExtra(EXTRA_IS_ADD,false));
                // Sets the Activity to start in a new task
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With request code mid and FLAG_UPDATE_CURRENT, a second alarm for the same
                // mission reuses its PendingIntent and replaces its extras. Different missions
                // keep separate PendingIntents.
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(context, mid, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setTicker(context.getString(R.string.mission_notify_finisi_tips))
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setLargeIcon(icon);
                NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notifying with id mid replaces any notification already shown for this mission.
                // setAutoCancel removes it when tapped.
                notificationManager.notify(mid,builder.build());
            }
        }
    }
}
