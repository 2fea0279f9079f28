// Stand-in for Umeng social's QQShareContent: share content for QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
