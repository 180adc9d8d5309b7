// Stand-in for the Baidu location SDK's BDLocationListener (obfuscated method name).
package com.baidu.location;

public interface BDLocationListener {

    /** onReceiveLocation */
    void a(BDLocation location);
}
