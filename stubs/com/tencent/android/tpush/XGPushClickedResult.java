// Stand-in for the XG push SDK's XGPushClickedResult: a notification the user tapped.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long actionType;
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushClickedResult(long actionType, String title, String content, String customContent) {
        this.actionType = actionType;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    /** 0: the notification itself was tapped (opening the app). */
    public long getActionType() {
        return actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The sender's own data (JSON). */
    public String getCustomContent() {
        return customContent;
    }
}
