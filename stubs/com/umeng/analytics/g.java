// Stand-in for the Umeng analytics SDK's MobclickAgent under its obfuscated name g: page tracking
// does nothing here.
package com.umeng.analytics;

public class g {

    /** onPageStart */
    public static void a(String pageName) {
    }

    /** onPageEnd */
    public static void b(String pageName) {
    }
}
