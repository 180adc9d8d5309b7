// Stand-in for TuSDK's org.lasque.tusdk.core.TuSdk (photo filter SDK). The stand-in's filters are
// plain Java (see core.gpuimage.GPUImageFilter); init only keeps the context that resources are
// looked up in. There is no vendor key to check here.
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {

    static boolean debugLog;

    public static void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public static void init(Context context, String appKey) {
        TuSdkContext.context = context.getApplicationContext();
    }
}
