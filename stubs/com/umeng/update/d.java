// Stand-in for the Umeng update SDK's UmengUpdateListener under its obfuscated name d.
package com.umeng.update;

public interface d {

    /** onUpdateReturned: status 0 update, 1 none, 2 no wifi, 3 time out */
    void a(int updateStatus, h updateInfo);
}
