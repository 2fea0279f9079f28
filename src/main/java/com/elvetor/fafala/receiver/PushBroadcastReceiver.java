/*
 * Receives callbacks from the XG push SDK, and only notification clicks do anything; the other
 * callbacks are empty. A click with action type 0 has its custom content parsed as JSON. A "type"
 * field picks one of three pages and opens MainActivity with the matching extra, unless an
 * AppContext flag says that page is already showing. Without a type, MainActivity is opened and
 * receives aid and url when both are present. The activity starts in a new task because the
 * context is not an activity.
 */
package com.elvetor.fafala.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.elvetor.fafala.base.AppContext;
import com.elvetor.fafala.ui.activity.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class PushBroadcastReceiver extends XGPushBaseReceiver {

    /**
     * Besides naming the outgoing intent extras, "aid" and "url" are also the JSON field names
     * read from the custom content.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AID = "aid";
    public static final String EXTRA_OPEN_ENVELOPES = "open_envelopes";
    public static final String EXTRA_OPEN_CASH_RECORD = "open_cash_record";

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        Intent intent = null;
        // Clicks with any other action type start nothing here.
        if(xgPushClickedResult.getActionType() == 0L){
            String customContent = xgPushClickedResult.getCustomContent();

            JsonElement element = new JsonParser().parse(customContent);
            // Arrays, primitives and JSON null all fail isJsonObject and end the method without
            // opening anything.
            if(!element.isJsonObject() || element.isJsonNull()){
                return;
            }

            JsonObject jsonObject = element.getAsJsonObject();
            String push_type = null;
            // A missing "type" field leaves push_type null, which leads to the default branch
            // below.
            if(jsonObject.has("type")){
                 push_type = jsonObject.get("type").getAsString();
            }

            // The three types are compared ignoring case. An unknown type leaves intent null, so
            // nothing is started.
            if(!TextUtils.isEmpty(push_type)) {
                if ("NotifyFollowers".equalsIgnoreCase(push_type)) {
                    // When the page is already showing, no activity is opened for the click.
                    if(!AppContext.followersPageShowing){
                        intent = new Intent(context, MainActivity.class);
                    }
                }else if("HongbaoRemind".equalsIgnoreCase(push_type)){
                    if(!AppContext.envelopesPageShowing) {
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra(EXTRA_OPEN_ENVELOPES, true);
                    }
                }else if("CashSuccess".equalsIgnoreCase(push_type)){
                    if(!AppContext.cashRecordPageShowing) {
                        intent = new Intent(context, MainActivity.class);
                        intent.putExtra(EXTRA_OPEN_CASH_RECORD,true);
                    }
                }
            }else{
                // For {"aid":5,"url":"..."}, MainActivity receives aid 5 and that url. If only one
                // of the two fields is present, neither is added.
                intent = new Intent(context, MainActivity.class);
                if(jsonObject.has(EXTRA_AID) && jsonObject.has(EXTRA_URL)) {
                    int aid = jsonObject.get(EXTRA_AID).getAsInt();
                    String url = jsonObject.get(EXTRA_URL).getAsString();
                    intent.putExtra(EXTRA_AID,aid);
                    intent.putExtra(EXTRA_URL,url);
                }
            }
            if(intent != null) {
                // FLAG_ACTIVITY_NEW_TASK is required when startActivity is called from a
                // non-activity context such as this receiver's.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }
}
