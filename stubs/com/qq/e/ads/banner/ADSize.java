// Stand-in for the GDT ads SDK (no served package): the banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
