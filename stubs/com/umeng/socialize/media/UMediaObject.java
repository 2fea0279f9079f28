// Stand-in for Umeng social's UMediaObject: what UMSocialService.setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
