// Stand-in for Umeng social's QZoneShareContent: share content for QQ zone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
