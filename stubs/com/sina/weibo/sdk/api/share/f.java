// Stand-in for the Weibo Android SDK 2.x api.share.IWeiboHandler under its obfuscated name f.
package com.sina.weibo.sdk.api.share;

public interface f {

    /** IWeiboHandler.Response */
    interface b {

        /** onResponse */
        void a(c response);
    }
}
