/*
 * Robolectric tests of the app's background paths against the loopback server. Push payloads are
 * sent as broadcasts and become notifications, and each notification's saved content intent is
 * replayed into the running MainActivity. Start pages are cached by a service and read by the
 * splash. The main screen reports its city and fills the label cache, services download an APK and
 * clean the cache, and the web screen loads a page. Services are built and started by hand from
 * the intents Robolectric records. Waiting is done either with fixed looper idles or by polling
 * until a condition holds.
 */
package com.ixnodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.hike.libary.config.PrefsHelper;
import com.ixnodor.activity.MyWebViewActivity;
import com.ixnodor.activity.StartActivity;
import com.ixnodor.appdownload.DownApkService;
import com.ixnodor.cache.LabCacheDb;
import com.ixnodor.service.CacheCleaningService;
import com.ixnodor.service.DownloadPageFileService;
import com.ixnodor.util.FilenameHasher;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.util.VersionUtil;

import java.io.File;
import java.io.FileOutputStream;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.service.TplusPushReceiver;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.view.fragment.ImageDetailFragment;
import com.ixnodor.view.fragment.MessageFragment;
import com.ixnodor.view.fragment.UserCenterFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Push, start pages, main start-up, app download, cache cleaning, web page. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Before
    public void setUp() {
        // The server must exist before any app code runs, because starting it sets the property
        // the app's client reads.
        AppTestSupport.server();
        ShadowChoreographer.setPaused(true); // a photo label's dot pulses forever
        // With the choreographer paused, frames run only as the looper clock advances, one per 16
        // ms, so an endless animation cannot keep each idle busy forever.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A payload broadcast as the push SDK delivers it to the manifest's receiver. */
    static void push(String resp) {
        // The action must match the one the manifest's receiver listens for, or the broadcast
        // reaches no one.
        Intent intent = new Intent("com.igexin.sdk.action.ixnodor");
        intent.putExtra("action", 10001);
        // The payload is the given JSON wrapped in a resp object and sent as bytes. For example,
        // push("{\"type\":8}") delivers {"resp":{"type":8}}.
        intent.putExtra("payload", ("{\"resp\":" + resp + "}").getBytes());
        intent.putExtra("taskid", "t1");
        intent.putExtra("messageid", "m1");
        app().sendBroadcast(intent);
        // Four idles of 50 ms each move the clock 200 ms in total. This lets the broadcast be
        // delivered and runs whatever the receiver posts to the main thread within that time.
        for (int i = 0; i < 4; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Returns the last notification in the shadow manager's list, or null when none is posted.
     */
    static Notification latestNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * The fragment in the main_root container is the screen the user currently sees, so the tests
     * check navigation through it.
     */
    static Fragment rootFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_root);
    }

    /** A follow push becomes a notification; opening it shows the follower's profile. */
    @Test
    public void followPushNotificationOpensProfile() throws Exception {
        User me = AppTestSupport.signIn("pushme");
        // The follower is registered through the API as another device would be; its itemId goes
        // into the push so that opening the notification can show this profile.
        User fan = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "pushfan"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        push("{\"type\":2,\"nickname\":\"pushfan\",\"userId\":\"" + fan.itemId + "\"}");
        Notification n = latestNotification();
        assertNotNull(n);
        // The comparison is exact, including the double space after the nickname.
        assertEquals("pushfan  关注了你，赶紧去关注他/她吧！", shadowOf(n).getContentText().toString());
        assertTrue(ChatUtil.hasNewNotice(activity));

        // The notification's saved intent is handed to the running activity as a tap would deliver
        // it, so the same MainActivity instance must react without being recreated.
        controller.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        MessageTest.until(() -> rootFragment(activity) instanceof UserCenterFragment);
        // Opening the notification must clear both the new-notice flag and every posted
        // notification.
        assertFalse(ChatUtil.hasNewNotice(activity));
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    /**
     * Creates or overwrites a three-byte file and returns it, so a test can later check whether
     * the app deleted it.
     */
    static File file(File dir, String name) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }

    /** The service caches the server's start pages; a tap on the splash opens the page's target. */
    @Test
    public void startPagesAreCachedAndASplashTapOpensTheirTarget() throws Exception {
        AppTestSupport.signIn("splashme");
        // A file not named after any start page; the service run is expected to delete it.
        File stale = file(StoragePaths.getCacheDir(), "stale.png");
        // Takes the first entry of the server's start-page list, so the server must list at least
        // one page.
        JSONObject page = new JSONObject(AppTestSupport.http("/startpage/list")).getJSONObject("resp")
                .getJSONArray("startPages").getJSONObject(0);
        // The cached image is expected under the hashed form of the page's imageKey, in the same
        // cache directory.
        File image = new File(StoragePaths.getCacheDir(), FilenameHasher.hashKey(page.getString("imageKey")));
        ServiceController<DownloadPageFileService> service = Robolectric.buildService(DownloadPageFileService.class)
                .create().startCommand(0, 1);
        // The service is finished once it has stopped itself; polling waits for its download to
        // complete.
        MessageTest.until(() -> shadowOf(service.get()).isStoppedBySelf());
        // More than 100 bytes shows that real image data was written, not an empty file.
        assertTrue(image.length() > 100);
        assertFalse(stale.exists());

        // The running version code is stored under guidefirst before StartActivity is built, so
        // the splash reads it during setup.
        PrefsHelper.getInstance().putInt(app(), "guidefirst", VersionUtil.getVersionCode(app()));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A tap on the splash root starts MainActivity. Building MainActivity from that same
        // intent passes the page's data along, and MainActivity then starts the web screen with
        // the page's link.
        start.findViewById(R.id.splash_root).performClick();
        Intent main = shadowOf(start).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page.getString("link"), web.getStringExtra("url"));
    }

    /** Rows in the label cache (the app writes it on a worker thread). */
    static int cachedLabels() {
        // The database is opened here and closed in finally. The cursor closes first, through
        // try-with-resources, even when getCount throws.
        LabCacheDb db = new LabCacheDb(app()).open();
        try (android.database.Cursor rows = db.queryAll()) {
            return rows.getCount();
        } finally {
            db.close();
        }
    }

    /** The main screen fills the label cache and reports the location stand-in's place. */
    @Test
    public void mainStartSyncsLabelsAndReportsTheLocation() throws Exception {
        // The city is set before sign-in and before MainActivity is built so the app reads it at
        // start-up. The finally block clears it so later tests see no city.
        System.setProperty("location.city", "杭州市");
        try {
            User me = AppTestSupport.signIn("placeme");
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls the server, not the app, so the assertion proves the location actually reached
            // the account's stored info.
            MessageTest.until(() -> AppTestSupport.get("/user/info?id=" + me.itemId).contains("杭州市"));
            // The label cache is written on a worker thread, so its rows are polled rather than
            // checked once.
            MessageTest.until(() -> cachedLabels() > 0);
        } finally {
            System.clearProperty("location.city");
        }
    }

    /** The download service fetches the file from the server and hands it to the installer. */
    @Test
    public void appDownloadHandsTheFileToTheInstaller() throws Exception {
        // The shadow environment's external storage is set to mounted before the service runs.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Any file the server serves will do; its bytes are fetched again below to compare
        // lengths.
        String url = AppTestSupport.server().baseUrl() + "/app/icon.png";
        Intent intent = new Intent(app(), DownApkService.class).putExtra("Key_App_Name", "demo")
                .putExtra("Key_Down_Url", url);
        ServiceController<DownApkService> service = Robolectric.buildService(DownApkService.class, intent)
                .create().startCommand(0, 1);
        // peek leaves the intent in place; the getNextStartedActivity call that follows then
        // consumes it.
        MessageTest.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served = new java.net.URL(url).openStream().readAllBytes();
        // An equal length between the served file and the file in the installer intent's path
        // shows that the whole file was written.
        assertEquals(served.length, new File(install.getData().getPath()).length());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Closing the main screen cleans the image cache when the last cleaning is a day old. */
    @Test
    public void closingTheMainScreenCleansTheImageCacheOnceADay() throws Exception {
        File cached = file(StoragePaths.getDataDir(), "cached.jpg");
        // The full lifecycle runs through destroy, and closing the screen is what requests the
        // cleaning service.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Robolectric only records a started service, so the test builds and runs
        // CacheCleaningService itself from the recorded intent.
        Intent clean = shadowOf(app()).getNextStartedService();
        assertEquals(CacheCleaningService.class.getName(), clean.getComponent().getClassName());
        ServiceController<CacheCleaningService> service = Robolectric.buildService(CacheCleaningService.class, clean)
                .create().startCommand(0, 1);
        MessageTest.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(cached.exists());

        // A second close right after a cleaning must start no service, because the last cleaning
        // is now less than a day old. The earlier getNextStartedService call already consumed the
        // first intent.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** The web screen loads its address, shows progress, shares and reports the page. */
    @Test
    public void webPageLoadsShowsProgressAndReports() throws Exception {
        String url = AppTestSupport.server().baseUrl() + "/static/declare.html";
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class,
                new Intent(app(), MyWebViewActivity.class).putExtra("url", url)).setup().get();
        WebView web = activity.findViewById(R.id.mywebview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = activity.findViewById(R.id.wbloading);
        // The chrome client is driven directly: progress 30 must show the loading view and
        // progress 100 must hide it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        activity.findViewById(R.id.wbshare).performClick();
        PopupWindow popup = activity.sharePopup;
        assertTrue(popup.isShowing());
        // Reporting must show the success toast and dismiss the share popup.
        popup.getContentView().findViewById(R.id.report_txt).performClick();
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());

        // A download offered by the page must be handed on as a started activity whose data is the
        // same URL.
        shadowOf(web).getDownloadListener().onDownloadStart(url + "?f=a.apk", "", "", "application/octet-stream", 3);
        assertEquals(url + "?f=a.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** A comment push opens the photo, a system-message push the messages page; a payload without "resp" posts nothing. */
    @Test
    public void commentAndSystemPushesOpenTheirScreensAndBadPayloadsAreDropped() throws Exception {
        User me = AppTestSupport.signIn("pushtypes");
        String atlas = FeedTest.publish(me.token, "p", "海边");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The comment contains HTML markup, but the notification text is the fixed line with only
        // the nickname filled in.
        push("{\"type\":1,\"nickname\":\"fan\",\"comment\":\"<b>nice</b>\",\"atlasId\":\"" + atlas + "\"}");
        assertEquals("fan  评论了你的图片，快去看看吧！", shadowOf(latestNotification()).getContentText().toString());
        controller.newIntent(shadowOf(latestNotification().contentIntent).getSavedIntent());
        MessageTest.until(() -> rootFragment(activity) instanceof ImageDetailFragment);

        // For this payload the notification text is the system message's own content, and the
        // new-message flag is set.
        push("{\"type\":8,\"systemMessage\":{\"content\":\"周末活动开始了\"}}");
        assertEquals("周末活动开始了", shadowOf(latestNotification()).getContentText().toString());
        assertTrue(ChatUtil.hasNewMessage(activity));
        controller.newIntent(shadowOf(latestNotification().contentIntent).getSavedIntent());
        MessageTest.until(() -> rootFragment(activity) instanceof MessageFragment);
        // The messages page must open with position 1 in its arguments.
        assertEquals(1, rootFragment(activity).getArguments().getInt("position"));
        assertFalse(ChatUtil.hasNewMessage(activity));

        // A type 8 payload without systemMessage must post nothing. The null also shows that the
        // two earlier notifications were removed when they were opened.
        push("{\"type\":8}");
        assertNull(latestNotification());
        assertFalse(ChatUtil.hasNewMessage(activity));
    }

    /** A file the server does not have ends in the failure notice, with no installer. */
    @Test
    public void appDownloadOfAMissingFileReportsFailure() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(app(), DownApkService.class).putExtra("Key_App_Name", "gone")
                .putExtra("Key_Down_Url", AppTestSupport.server().baseUrl() + "/app/missing.apk");
        ServiceController<DownApkService> service = Robolectric.buildService(DownApkService.class, intent)
                .create().startCommand(0, 1);
        // Stopping itself marks the end of the service's work; only after that are the missing
        // installer and the failure text checked.
        MessageTest.until(() -> shadowOf(service.get()).isStoppedBySelf());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(app().getString(R.string.down_fail), shadowOf(latestNotification()).getContentText().toString());
    }

    /** The splash drops the image of an expired start page and shows the bundled picture. */
    @Test
    public void splashDeletesAnExpiredStartPageImage() throws Exception {
        // The file is named with the hash of old.png, the imageKey in the cached list below, so it
        // is exactly the image the splash should drop.
        File old = file(StoragePaths.getCacheDir(), FilenameHasher.hashKey("old.png"));
        // The cached entry's window runs from startTime 1 to endTime 2, which ended long ago when
        // read as epoch times, so the page is expired.
        PrefsHelper.getInstance().putString(app(), "startPageCache", "{\"code\":20000,\"resp\":{\"startPages\":"
                + "[{\"id\":9,\"startTime\":1,\"endTime\":2,\"imageKey\":\"old.png\",\"type\":\"to_webview\",\"link\":\"x\"}]}}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertFalse(old.exists());
        android.widget.ImageView splash = start.findViewById(R.id.splash_image);
        // With the expired image removed, the splash must show the bundled drawable.
        assertEquals(R.drawable.splash_huawei, shadowOf(splash.getDrawable()).getCreatedFromResId());
    }
}
