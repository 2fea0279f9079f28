/*
 * Handles a DownloadManager completion broadcast. It looks the download up by id and, only when
 * its status is successful, routes it by which static list holds the id. Mission downloads post a
 * DownloadFinishedEvent with the local URI, and APK downloads are passed to AppUtils.installApk. A
 * handled id is removed from its list, so a repeat broadcast for it does nothing; ids in neither
 * list are ignored.
 */
package com.elvetor.fafala.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.elvetor.fafala.data.event.DownloadFinishedEvent;
import com.elvetor.fafala.util.AppUtils;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * The mission list is checked first, so an id present in both lists takes only the mission
     * path.
     */
    public static Vector<Long> apkDownloadIds = new Vector<>();
    public static Vector<Long> missionDownloadIds = new Vector<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is absent. That id matches no row, so the method returns
        // early.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloader.query(query);
        // No matching row: the cursor is closed before returning.
        if(!cursor.moveToFirst()){
             cursor.close();
             return;
        }

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if(status == DownloadManager.STATUS_SUCCESSFUL){
            String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            Uri uri = Uri.parse(filePath);
            int index = findIndex(missionDownloadIds,downloadId);
            if(index >=0){
                missionDownloadIds.remove(index);
                EventBus.getDefault().post(new DownloadFinishedEvent(uri));
            }else{
                index = findIndex(apkDownloadIds,downloadId);
                if(index >= 0){
                    apkDownloadIds.remove(index);
                    AppUtils.installApk(context,uri);
                }
            }
        }
        // Failed or pending downloads are not removed from either list.
        cursor.close();
    }

    /**
     * This is a linear search. list.get(i) unboxes the Long, so == compares values rather than
     * object identity.
     */
    private int findIndex(Vector<Long> list, long downloadId){
        for(int i=0;i<list.size();i++){
            if(list.get(i) == downloadId){
                return i;
            }
        }
        return -1;
    }
}
