// Stand-in for the Baidu location SDK's LocationClient (obfuscated method names). There is no
// location service here: the fix comes from system properties (location.latitude,
// location.longitude, location.province, location.city, location.district; defaults below) and is
// reported, as a network fix (type 161), to the registered listeners on the main thread when the
// client is started and each time a location is requested.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final int TYPE_NETWORK = 161;

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** registerLocationListener */
    public void b(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** setLocOption */
    public void a(LocationClientOption option) {
        this.option = option;
    }

    /** start */
    public void h() {
        if (!started) {
            started = true;
            report();
        }
    }

    /** isStarted */
    public boolean e() {
        return started;
    }

    /** requestLocation: 0 when a fix is on its way, 1 when the client is not started. */
    public int d() {
        if (!started) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("location.latitude", "39.915")),
                Double.parseDouble(System.getProperty("location.longitude", "116.404")),
                TYPE_NETWORK,
                System.getProperty("location.province", "北京市"),
                System.getProperty("location.city", "北京市"),
                System.getProperty("location.district", "东城区"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (BDLocationListener l : listeners) {
                    l.a(location);
                }
            }
        });
    }
}
