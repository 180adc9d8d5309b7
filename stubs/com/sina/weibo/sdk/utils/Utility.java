// Stand-in for the Weibo Android SDK 2.x utils.Utility.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** generateGUID */
    public static String a() {
        return UUID.randomUUID().toString();
    }
}
