/*
 * Application object holding process-wide state: a static instance for global access, the last
 * location and place names, and the logged-in user. Changing the user persists it, updates token
 * and uid in the common parameter map, and starts a chat login or logs the chat API out. It also
 * lazily builds a cache of scaled emotion bitmaps from assets the first time they are requested.
 */
package com.ixnodor.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.gotye.api.GotyeAPI;
import com.hike.libary.activity.AbstractApplication;
import com.hike.libary.cache.PreferenceCache;
import com.hike.libary.util.DensityUtil;
import com.hike.libary.util.DeviceUtil;
import com.ixnodor.R;
import com.ixnodor.model.User;
import com.ixnodor.service.GotyeService;
import com.ixnodor.util.EmotionUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lasque.tusdk.core.TuSdk;

public class TplusApplication extends AbstractApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static TplusApplication instance = null;
    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String district;
    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initCommonParams();
        TuSdk.enableDebugLog(true);
        TuSdk.init(getApplicationContext(), "YOUR_TUSDK_APP_KEY");
    }

    public static TplusApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        // Requests a garbage collection before the base low-memory handling runs.
        System.gc();
        super.onLowMemory();
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCoordinates() {
        // Joins the values with an asterisk. For example, latitude 31.2 and longitude 121.5 give
        // "31.2*121.5"; before any fix both are 0.0, giving "0.0*0.0".
        return getLatitude() + "*" + getLongitude();
    }

    public String getCity() {
        // A null or empty city falls back to a fixed placeholder text; getProvince and getDistrict
        // do the same.
        return TextUtils.isEmpty(city) ? "未知" : city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return TextUtils.isEmpty(province) ? "未知" : province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return TextUtils.isEmpty(district) ? "未知" : district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * The logged-in user, or null. (Named getCurrentUser because android's Context declares its own
     * getUser().)
     */
    public User getCurrentUser() {
        return user;
    }

    public User getUserInfo() {
        return getCurrentUser();
    }

    /** Stores the edited profile of the logged-in user (same as setUser). */
    public void saveUser(User user) {
        setUser(user);
    }

    /**
     * Goes through setUser, so it also rewrites the cache and starts the chat login or logout.
     */
    public void updateUser(User user) {
        setUser(user);
    }

    /** "latitude,longitude" of the last location fix. */
    public String getLatLng() {
        // Same values as getCoordinates but comma-separated, e.g. "31.2,121.5".
        return getLatitude() + "," + getLongitude();
    }

    private void initCommonParams() {
        // Device id, URL-encoded brand and version info go into the common parameter map once at
        // startup; setUser adds token and uid later.
        getCommonParams().put("did", DeviceUtil.getDeviceId(this));
        getCommonParams().put("brand", URLEncoder.encode(Build.BRAND));
        getCommonParams().put("versionCode", "" + DeviceUtil.getVersionCode(getApplicationContext()));
        getCommonParams().put("versionName", "" + DeviceUtil.getVersionName(getApplicationContext()));
    }

    public void setUser(User user) {
        this.user = user;
        PreferenceCache cache = PreferenceCache.getInstance();
        // Written before the branch, so the cached user entry is replaced on both login and
        // logout.
        cache.put(TplusApplication.this, "user-cache", User.serialize(user));
        if (null == user) {
            // Logs out of GotyeAPI only when isOnLine returns 1.
            if (GotyeAPI.getInstance().isOnLine() == 1) {
                GotyeAPI.getInstance().logout();
            }
            cache.put(TplusApplication.this, "uid", null);
            cache.put(TplusApplication.this, "token", null);
            cache.put(TplusApplication.this, "username", null);
            cache.put(TplusApplication.this, "type", null);
            // Cleared alongside the preference entries so that both stores stay in step.
            getCommonParams().put("token", (String) null);
            getCommonParams().put("uid", (String) null);
        } else {
            cache.put(TplusApplication.this, "uid", user.uid);
            cache.put(TplusApplication.this, "token", user.token);
            cache.put(TplusApplication.this, "username", user.username);
            cache.put(TplusApplication.this, "type", user.type);
            getCommonParams().put("token", user.token);
            getCommonParams().put("uid", user.uid);
            // Chat login runs in GotyeService, triggered by the gotyeim.login action after the
            // credentials above are cached.
            Intent intent = new Intent(TplusApplication.this, GotyeService.class);
            intent.setAction("gotyeim.login");
            startService(intent);
        }
    }

    /**
     * Maps an emotion key to its scaled bitmap; the LinkedHashMap keeps the order in which keys
     * came from EmotionUtil's map.
     */
    private Map<String, Bitmap> emotionBitmaps = new LinkedHashMap<String, Bitmap>();

    public synchronized Map<String, Bitmap> getEmotionBitmaps() {

        // Only a non-empty map counts as loaded. If no asset could be decoded, the map stays empty
        // and every call retries the load. The method is synchronized, so two threads cannot load
        // at once.
        if (emotionBitmaps != null && emotionBitmaps.size() > 0) {
            return emotionBitmaps;
        }

        loadEmotionBitmaps();

        return emotionBitmaps;
    }

    public Map<String, Bitmap> getEmoticons() {
        return getEmotionBitmaps();
    }

    private void loadEmotionBitmaps() {
        Map<String, String> emoticonsMap = EmotionUtil.getInstance().getEmotionMap();

        List<String> itemList = new ArrayList<String>();
        itemList.addAll(emoticonsMap.keySet());

        for (String item : itemList) {

            // The map value is a file name relative to the emotion folder in the assets.
            String bitmapPath = emoticonsMap.get(item);

            AssetManager am = TplusApplication.getInstance().getAssets();

            try {
                InputStream is = am.open("emotion/" + bitmapPath);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap != null) {
                    // Scales to a square whose side is R.integer.emotion_size dip, converted to
                    // pixels for this screen's density.
                    Bitmap scaleImage = Bitmap.createScaledBitmap(bitmap, DensityUtil.dip2px(this.getBaseContext(), getResources()
                            .getInteger(R.integer.emotion_size)), DensityUtil.dip2px(this
                            .getBaseContext(), getResources().getInteger(R.integer.emotion_size)), true);

                    // createScaledBitmap can return its input when the size already matches, so
                    // the source is recycled only when a new bitmap was made. Recycling the
                    // returned one would break the cached entry.
                    if (bitmap != scaleImage) {
                        // 回收原图
                        bitmap.recycle();
                    } else {
                        scaleImage = bitmap;
                    }

                    emotionBitmaps.put(item, scaleImage);
                }
            } catch (IOException e) {
                // A missing or unreadable asset just drops that emotion, and a stream that decodes
                // to null is skipped the same way.
                continue;
            }
        }
    }

}
