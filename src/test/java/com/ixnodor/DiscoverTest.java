/*
 * Robolectric tests of the discover tab, search and label pages against the loopback server.
 * account, publish and talent create users, photo sets and likes through the server's HTTP API, as
 * another device would; publish sends a multipart upload holding a zipped PNG. idle runs the main
 * looper until no thread of the app's HTTP client is sending or reading, and until repeats idle
 * until a condition holds. find, row, texts and clickText search the fragment and view trees as a
 * user would read and tap them. row also leaves the matched index in the static rowPosition for
 * the performItemClick that follows. Names built from System.nanoTime keep one test's data apart
 * from the data other tests left on the shared server.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Atlas;
import com.ixnodor.view.fragment.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** Discover, search and labels. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up, and its property set, before any activity makes a request.
        AppTestSupport.server();
        // the label page's image breathes forever (each scale starts the other): frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        // With the clock paused, each 16 ms of looper time runs one frame, so idles stay finite
        // despite the endless animation.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** Another device's account: {token, id}. */
    static String[] account(String nickname) throws Exception {
        // The login reply's resp holds the token and user.id. They are returned in that order, so
        // index 0 is the token and index 1 the id.
        JSONObject resp = new JSONObject(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", nickname))
                .getJSONObject("resp");
        return new String[] {resp.getString("token"), resp.getJSONObject("user").getString("id")};
    }

    /** Publishes a one-photo set through the server's API; labels are name, type pairs. Returns the reply. */
    static String publish(String token, String content, String... labels) throws Exception {
        // A new 64 by 48 RGB image is all black; it only needs to be a valid PNG.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // One entry named cover.jpg holds the PNG bytes. Closing the stream in try-with-resources
        // finishes the archive before zip.toByteArray() is read below.
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("cover.jpg"));
            z.write(png.toByteArray());
            z.closeEntry();
        }
        // A boundary made from nanoTime varies between calls and cannot occur in the plain-text
        // fields.
        String boundary = "----discover" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> fields = new ArrayList<String>();
        fields.add("content");
        fields.add(content);
        // Labels come as name, type pairs. For example, ("人民公园", "1", "开心", "3") adds labelNames
        // and labelTypes twice, in that order. The i + 1 < length check drops an unpaired trailing
        // name.
        for (int i = 0; i + 1 < labels.length; i += 2) {
            fields.add("labelNames");
            fields.add(labels[i]);
            fields.add("labelTypes");
            fields.add(labels[i + 1]);
        }
        for (int i = 0; i < fields.size(); i += 2) {
            // Each text part is a boundary line, its disposition and content type, a blank line,
            // the value, then CRLF.
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields.get(i)
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + fields.get(i + 1) + "\r\n")
                    .getBytes("UTF-8"));
        }
        // The file part comes last; its header ends with the blank line and the raw zip bytes
        // follow directly.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"imageFiles\"; filename=\"a.zip\""
                + "\r\nContent-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
        body.write(zip.toByteArray());
        // The leading CRLF ends the file part, and the boundary with a trailing "--" closes the
        // body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + "/atlas/add")
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // getInputStream throws for a 4xx or 5xx status, so a rejected upload fails the calling
        // test here, unlike AppTestSupport.http, which reads the error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * A user whose three photo sets a fan liked (the talents list ranks by likes received, so the user is on its
     * first page while other tests' users are about). user: {token, id}.
     */
    static String[] talent(String[] user, String fanToken) throws Exception {
        // Three sets, each liked once by the fan, give the user three likes. That ranks them on
        // the first page of the talents list.
        for (int i = 0; i < 3; i++) {
            String set = new JSONObject(publish(user[0], "talent photo " + i)).getJSONObject("resp").getString("id");
            AppTestSupport.http("/praise/add?token=" + fanToken, "atlasId", set);
        }
        return user;
    }

    /** Runs the main looper (its clock moving on) until no HTTP request of the app is in flight. */
    static void idle() {
        // The 15-second deadline is measured in real time, while the looper's clock is moved
        // separately.
        long end = System.currentTimeMillis() + 15000;
        // The loop ends only after five rounds in a row without HTTP work, and any busy round
        // resets the count. A full pass is therefore at least 250 ms of looper clock.
        for (int quiet = 0; quiet < 5; ) { // a request just handed on has no thread at work yet
            // Moving the clock 50 ms runs due timers and any replies the client has posted to the
            // main thread.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            quiet = httpAtWork() ? 0 : quiet + 1;
            try {
                // The real sleep gives worker threads time to reach or leave their request code
                // between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
        }
    }

    /**
     * Whether a thread of the app's HTTP client is sending or reading. One parked until a main looper takes its
     * reply does not count: the looper idled above takes this test's; a previous test's looper never will.
     */
    static boolean httpAtWork() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            boolean inRequest = false;
            // Frames are read from the innermost call outwards. Any awaitQuietly frame marks the
            // thread as parked and ends the scan, and client frames seen before it no longer
            // count.
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getMethodName().equals("awaitQuietly")) {
                    inRequest = false;
                    break;
                }
                // The prefix also matches nested classes of the client, whose names start with
                // HttpClient$.
                inRequest |= frame.getClassName().startsWith("com.hike.libary.http.HttpClient");
            }
            // A thread counts only when it has a client frame and carries the client's thread-name
            // prefix, so other threads that touch the class are ignored.
            if (inRequest && t.getKey().getName().startsWith("hike-http-")) {
                return true;
            }
        }
        return false;
    }

    /** Signs a new user in and opens the discover tab of the main screen. */
    static MainActivity openDiscover() throws Exception {
        // The nickname is "me" plus the last six digits of nanoTime; for example, nanoTime
        // 12345678901 gives "me678901".
        AppTestSupport.signIn("me" + System.nanoTime() % 1000000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Letting the main screen's first requests finish before the tap keeps their replies from
        // landing on the discover page mid-test.
        idle();
        main.findViewById(R.id.left_item_expore_layout).performClick();
        idle();
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Set by row() to the matched index and read by callers right after, for performItemClick. It
     * is static, so only the latest row() call's value is meaningful.
     */
    static int rowPosition;

    /** The row an adapter view builds for the item whose row shows the text (as the list would draw it). */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, so the returned
            // view is a new row, not necessarily one the list has on screen.
            View row = list.getAdapter().getView(i, null, list);
            // The first row with a TextView showing exactly this text wins; a partial match does
            // not count.
            if (texts(row).contains(text)) {
                rowPosition = i;
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + list);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** Discover opens on the talents; a user with photos is listed, followed, and opens a photo and the profile. */
    @Test
    public void talentsShowUsersWithPhotosFollowProfileAndDetail() throws Exception {
        String nick = "talent" + System.nanoTime() % 1000000;
        // Only the fan's token is needed, to like the talent's three sets.
        talent(account(nick), account("fan" + System.nanoTime() % 1000000)[0]);
        MainActivity main = openDiscover();
        SearchPagerFragment page = find(main.getSupportFragmentManager(), SearchPagerFragment.class);
        View row = row((ListView) page.getView().findViewById(R.id.fd_favlist), nick);
        row.findViewById(R.id.follower_img).performClick();
        idle();
        // The follow is checked on the server, in page 1 of the signed-in user's attention list.
        assertTrue(AppTestSupport.http("/attention/list?userId=" + me().itemId + "&page=1").contains(nick));
        row.findViewById(R.id.item_imageview1).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof ImageDetailFragment);
        row.findViewById(R.id.home_item_userico).performClick();
        idle();
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(profile instanceof UserCenterFragment);
        assertTrue(texts(profile.getView()).contains(nick));
        // Writing the profile's arguments to a parcel fails if they hold a value that cannot be
        // parcelled, as saving state on going to the background would.
        android.os.Parcel parcel = android.os.Parcel.obtain(); // as the saved state is when the app goes to the background
        profile.getArguments().writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /**
     * The signed-in user, as set by AppTestSupport.signIn, whose itemId the tests use to query the
     * server.
     */
    static com.ixnodor.model.User me() {
        return com.ixnodor.activity.TplusApplication.getInstance().getCurrentUser();
    }

    /** The square shows the server's activities, moods, places and brands; each opens its label page, the banner's last page the activity list. */
    @Test
    public void squareShowsServerLabelsEachOpeningItsPage() throws Exception {
        String[] other = account("sq" + System.nanoTime() % 1000000);
        // Three labels, each with its type code, so the square has a place, a mood and a brand
        // from this user to show.
        publish(other[0], "square photo", "人民公园", "1", "开心", "3", "街角咖啡", "0");
        MainActivity main = openDiscover();
        SearchLabFragment square = find(main.getSupportFragmentManager(), SearchLabFragment.class);
        List<String> shown = texts(square.getView());
        assertTrue(shown.containsAll(java.util.Arrays.asList("发一组你的周末照片，带上这个标签。", "心情墙", "开心", "热门地点", "人民公园", "品牌推荐", "街角咖啡")));
        AdapterView<?> moods = (AdapterView<?>) square.getView().findViewById(R.id.item_listview);
        View mood = row(moods, "开心");
        // The mood row's index from row() is passed along, as a real tap on that row would pass
        // it.
        moods.performItemClick(mood, rowPosition, 0);
        idle();
        assertEquals("开心", label(main).name);
        clickText(square.getView(), "人民公园");
        assertEquals("人民公园", label(main).name);
        clickText(square.getView(), "街角咖啡");
        assertEquals("街角咖啡", label(main).name);
        // The banner pager is the first child of the list_tab layout.
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) ((ViewGroup) square.getView().findViewById(R.id.list_tab)).getChildAt(0);
        clickText(banners, "发一组你的周末照片，带上这个标签。");
        assertEquals("晒晒周末", label(main).name);
        // Page 3 of the banner is where the test expects the link to the full activity list.
        banners.setCurrentItem(3);
        idle();
        clickText(banners, "点击查看更多精彩活动");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof ActivityListFragment);
    }

    /** The square's pictures stay while it is in view: nothing clears them a moment after it is turned to. */
    @Test
    public void squarePicturesStayWhileInView() throws Exception {
        String[] other = account("sp" + System.nanoTime() % 1000000);
        publish(other[0], "square photo", "人民公园", "1", "街角咖啡", "0");
        MainActivity main = openDiscover();
        View square = find(main.getSupportFragmentManager(), SearchLabFragment.class).getView();
        // The square sits in a ViewPager. Moving to page 2 and back to page 1 without animation is
        // the turn to the square that the test repeats.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) square.getParent();
        pages.setCurrentItem(2, false);
        idle();
        pages.setCurrentItem(1, false);
        idle();
        // The predicate keeps the RecyclingImageViews that hold a drawable right after the turn.
        List<View> shown = ProfileTest.all(square, v -> v instanceof com.hike.libary.ui.RecyclingImageView
                && ((com.hike.libary.ui.RecyclingImageView) v).getDrawable() != null);
        assertTrue(shown.size() > 0);
        // Two seconds of looper clock run any delayed work that would clear the pictures; every
        // picture found above must still hold its drawable.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        for (View picture : shown) {
            assertTrue(((com.hike.libary.ui.RecyclingImageView) picture).getDrawable() != null);
        }
    }

    /** The full mood wall, brand list and activity list each open the tapped label. */
    @Test
    public void allActivitiesMoodsAndBrandsListsOpenLabelPages() throws Exception {
        MainActivity main = openDiscover();
        SearchLabFragment square = find(main.getSupportFragmentManager(), SearchLabFragment.class);
        square.getView().findViewById(R.id.more_item_lab_iv).performClick();
        idle();
        Fragment moods = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(moods instanceof MoodFragment);
        clickText(moods.getView(), "想念");
        assertEquals("想念", label(main).name);
        square.getView().findViewById(R.id.more_brand_lab_iv).performClick();
        idle();
        Fragment brands = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(brands instanceof BrandLabFragment);
        ListView brandList = (ListView) brands.getView().findViewById(R.id.fd_favlist);
        View brand = row(brandList, "胶片相机");
        brandList.performItemClick(brand, rowPosition, 0);
        idle();
        assertEquals("胶片相机", label(main).name);
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) ((ViewGroup) square.getView().findViewById(R.id.list_tab)).getChildAt(0);
        banners.setCurrentItem(3);
        idle();
        clickText(banners, "点击查看更多精彩活动");
        Fragment activities = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        ListView activityList = (ListView) activities.getView().findViewById(R.id.activity_listview);
        View activity = row(activityList, "夏日旅行");
        activityList.performItemClick(activity, rowPosition, 0);
        idle();
        assertEquals("夏日旅行", label(main).name);
    }

    /** Recent photos, a second page on pulling up at the end, avatar to profile, photo to detail. */
    @Test
    public void recentPhotosLoadMoreAvatarToProfilePhotoToDetail() throws Exception {
        String nick = "pics" + System.nanoTime() % 1000000;
        String[] other = account(nick);
        // Twenty-one sets make a first page of 20 and one set left for page 2.
        for (int i = 0; i < 21; i++) {
            publish(other[0], "recent " + i);
        }
        MainActivity main = openDiscover();
        clickText(find(main.getSupportFragmentManager(), SearchHomeFragment.class).getView(), "照片");
        SearchPicFragment page = find(main.getSupportFragmentManager(), SearchPicFragment.class);
        AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.homeloadMoreListView);
        // The first page holds exactly 20 sets, so the 21st can only arrive through the load-more
        // step.
        assertEquals(20, grid.getAdapter().getCount());
        // Selecting the last row puts the list at its end, where the upward pull asks for more.
        grid.setSelection(19);
        idle();
        String server = System.getProperty("ixnodor.server");
        // The property is repointed to port 9 on loopback, so the load-more request fails. finally
        // restores the real address for the rest of the test.
        System.setProperty("ixnodor.server", "http://127.0.0.1:9"); // the network is down
        try {
            pullUp(page.getView());
        } finally {
            System.setProperty("ixnodor.server", server);
        }
        // The failed load must leave the first page as it was.
        assertEquals(20, grid.getAdapter().getCount());
        pullUp(page.getView()); // the second page comes on the next try
        // Index 20 holds "recent 0", the first set published, so the list's order puts the
        // earliest set last.
        assertEquals("recent 0", ((Atlas) grid.getAdapter().getItem(20)).content);
        View photo = row(grid, nick);
        photo.findViewById(R.id.pic_layout).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof ImageDetailPagerFragment);
        photo.findViewById(R.id.home_item_userico).performClick();
        idle();
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(profile instanceof UserCenterFragment);
        assertTrue(texts(profile.getView()).contains(nick));
    }

    /** A user found by name opens the profile; a tag found by name opens its photos and is kept in the history. */
    @Test
    public void searchUsersAndTagsOpensProfileAndTagPhotosKeepingHistory() throws Exception {
        // One number is shared by the nickname and the tag so both are unique to this run.
        long n = System.nanoTime() % 1000000;
        String nick = "srch" + n;
        String tag = "寻找" + n;
        String[] other = account(nick);
        publish(other[0], "tagged", tag, "0");
        MainActivity main = openDiscover();
        main.findViewById(R.id.search_godetail_img).performClick();
        idle();
        Fragment search = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(search instanceof SearchFragment);
        View screen = search.getView();
        ((TextView) screen.findViewById(R.id.sedit)).setText(nick);
        screen.findViewById(R.id.search_user_layout).performClick();
        idle();
        row((ListView) screen.findViewById(R.id.list_user), nick).findViewById(R.id.fuser_img).performClick();
        idle();
        Fragment profile = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(profile instanceof UserCenterFragment);
        assertTrue(texts(profile.getView()).contains(nick));
        // Back returns to the same search screen, whose view (screen) is reused for the tag
        // search.
        main.onBackPressed();
        idle();
        ((TextView) screen.findViewById(R.id.sedit)).setText(tag);
        screen.findViewById(R.id.search_tag_layout).performClick();
        idle();
        row((ListView) screen.findViewById(R.id.list_tag), tag).performClick();
        idle();
        Fragment photos = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(photos instanceof SearchTagFragment);
        assertTrue(texts(photos.getView()).contains("tagged"));
        // The history must hold exactly one entry for the tag, queried with type 1. The cursor is
        // closed before the database.
        com.ixnodor.cache.LabHistoryDb history = new com.ixnodor.cache.LabHistoryDb(main).open();
        try (android.database.Cursor kept = history.queryByNameAndType(tag, 1)) {
            assertEquals(1, kept.getCount());
        }
        history.close();
    }

    /** The home's empty-following tip opens find friends: recommended users, then the typed name; follow from the list. */
    @Test
    public void findFriendsRecommendsThenSearchesTypedNameAndFollows() throws Exception {
        String nick = "friend" + System.nanoTime() % 1000000;
        // Two other accounts exist before sign-in, so the recommended list has users to show.
        account(nick);
        account("someone" + System.nanoTime() % 1000000);
        AppTestSupport.signIn("lonely" + System.nanoTime() % 1000000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The new user follows nobody, so the home page shows the empty-following tip whose button
        // is tapped here.
        find(main.getSupportFragmentManager(), HomeAttentionFragment.class).getView().findViewById(R.id.tip_btn).performClick();
        idle();
        Fragment friends = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(friends instanceof SearchUserFragment2);
        ListView list = (ListView) friends.getView().findViewById(R.id.fd_favlist);
        assertTrue(list.getAdapter().getCount() > 0);
        ((TextView) friends.getView().findViewById(R.id.sedit)).setText(nick);
        idle();
        // Typing the unique nickname, after idle lets the search reply arrive, must leave exactly
        // that one user.
        assertEquals(1, list.getAdapter().getCount());
        row(list, nick).findViewById(R.id.follower).performClick();
        idle();
        assertTrue(AppTestSupport.http("/attention/list?userId=" + me().itemId + "&page=1").contains(nick));
        ((TextView) friends.getView().findViewById(R.id.sedit)).setText("");
        idle();
        assertTrue(list.getAdapter().getCount() > 0); // an emptied box shows the recommended users again,
        for (int i = 0; i < list.getAdapter().getCount(); i++) { // now without the friend I follow
            // Every remaining recommended user is compared by nickname against the friend just
            // followed.
            org.junit.Assert.assertNotEquals(nick, ((com.ixnodor.model.User) list.getAdapter().getItem(i)).nickname);
        }
    }

    /** A label page lists its photos, loads more and opens a photo. */
    @Test
    public void labelPageShowsPhotosLoadsMoreAndOpensDetail() throws Exception {
        String nick = "lonelyfan" + System.nanoTime() % 1000000;
        String[] other = account(nick);
        for (int i = 0; i < 21; i++) {
            // Twenty-one sets under the same label, with type code 3, fill more than one page of
            // the label page.
            publish(other[0], "alone " + i, "孤独", "3");
        }
        MainActivity main = openDiscover();
        // The full mood wall is opened first, and the label page is then reached by tapping its
        // name there.
        find(main.getSupportFragmentManager(), SearchLabFragment.class).getView().findViewById(R.id.more_item_lab_iv).performClick();
        idle();
        clickText(main.getSupportFragmentManager().findFragmentById(R.id.main_root).getView(), "孤独");
        LabelDetailFragment page = (LabelDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertEquals("孤独", ((TextView) page.getView().findViewById(R.id.title_txt)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.labelLoadMoreListView);
        int firstPage = grid.getAdapter().getCount(); // the mood header's row, then 20 photo sets
        // Selecting the last row puts the grid at its end before the pull-up.
        grid.setSelection(firstPage - 1);
        idle();
        pullUp(page.getView().findViewById(R.id.swipeRefreshLayout));
        assertTrue(grid.getAdapter().getCount() > firstPage);
        row(grid, nick).findViewById(R.id.pic_layout).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_root) instanceof ImageDetailPagerFragment);
    }

    /** The label page's camera, the editor with the label preset, the upload; the server keeps the set under the label and the page reloads. */
    @Test
    public void publishIntoLabelFromItsPageKeepsItAndRefreshesThePage() throws Exception {
        MainActivity main = openDiscover();
        SearchLabFragment square = find(main.getSupportFragmentManager(), SearchLabFragment.class);
        // Tapping an activity's text on the square opens that activity's label page.
        clickText(square.getView(), "每天的第一顿饭长什么样？");
        LabelDetailFragment page = (LabelDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        page.getView().findViewById(R.id.label_details_img2).performClick();
        // The camera is started for a result, so the shadow records it with its request, which
        // receiveResult needs below.
        org.robolectric.shadows.ShadowActivity.IntentForResult toCamera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.ixnodor.activity.CameraActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        java.io.File picture = new java.io.File(main.getFilesDir(), "label" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The camera's answer is simulated with result code 3 and the saved picture's path.
        shadowOf(main).receiveResult(toCamera.intent, 3, new android.content.Intent().putExtra("path", picture.getPath()));
        idle();
        android.content.Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(com.ixnodor.activity.PublishActivity.class.getName(), toEditor.getComponent().getClassName());
        // The extra key is spelled acitivityLabel, and the label travels in it with activityType
        // 4.
        assertEquals("我的早餐", toEditor.getStringExtra("acitivityLabel"));
        assertEquals(4, toEditor.getIntExtra("activityType", -1));
        com.ixnodor.activity.PublishActivity editor = Robolectric.buildActivity(com.ixnodor.activity.PublishActivity.class, toEditor).setup().get();
        idle();
        // The title's right button moves the editor on to its labels step.
        editor.findViewById(R.id.title_right).performClick();
        idle();
        assertTrue(texts(editor.getWindow().getDecorView()).contains("我的早餐")); // the labels step starts with it
        find(editor.getSupportFragmentManager(), LabelAddFragment.class).getView().findViewById(R.id.title_right).performClick();
        idle();
        find(editor.getSupportFragmentManager(), PublishFragment.class).getView().findViewById(R.id.upload_commit_btn).performClick();
        // The test waits, through repeated idles, until the label page shows the signed-in user's
        // nickname, which happens only after the upload's reload.
        until(() -> texts(page.getView()).contains(me().nickname)); // the upload's end reloads the label page
        // The server's own list for the label confirms the set was stored under it, not just
        // shown.
        assertTrue(AppTestSupport.http("/atlas/label?labelId=" + label(main).itemId + "&page=1").contains(me().nickname));
    }

    /** With several album picks: they go on to the editor as one set, with the label preset. */
    @Test
    public void labelPageAlbumPicksGoToEditorWithTheLabel() throws Exception {
        MainActivity main = openDiscover();
        clickText(find(main.getSupportFragmentManager(), SearchLabFragment.class).getView(), "每天的第一顿饭长什么样？");
        ((LabelDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_root)).getView()
                .findViewById(R.id.label_details_img2).performClick();
        android.content.Intent toCamera = shadowOf(main).getNextStartedActivityForResult().intent;
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.Arrays.asList("/a.jpg", "/b.jpg"));
        // With result code 2, the first pick is expected as the editor's path and the rest as
        // custom_images.
        shadowOf(main).receiveResult(toCamera, 2, new android.content.Intent().putStringArrayListExtra("custom_images", picked));
        idle();
        android.content.Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(com.ixnodor.activity.PublishActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals("/a.jpg", toEditor.getStringExtra("path"));
        assertEquals(java.util.Arrays.asList("/b.jpg"), toEditor.getStringArrayListExtra("custom_images"));
        assertEquals("我的早餐", toEditor.getStringExtra("acitivityLabel"));
    }

    /**
     * The condition is checked before each idle, so one that already holds returns at once. The
     * deadline is checked only between rounds, and each idle has its own 15 seconds, so a wait can
     * run close to 30 seconds.
     */
    static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
        }
    }

    /** A brand's nearby page (web page of the app's server with the label and my position) and its talents. */
    @Test
    public void brandLabelNearbyMapAndTalents() throws Exception {
        String nick = "brandfan" + System.nanoTime() % 1000000;
        String[] other = account(nick);
        // One set carries both a brand label and a place label, so the brand's nearby page has
        // this author to show.
        publish(other[0], "coffee by the park", "白色帆布鞋", "0", "人民公园", "1");
        MainActivity main = openDiscover();
        clickText(find(main.getSupportFragmentManager(), SearchLabFragment.class).getView(), "白色帆布鞋");
        LabelDetailFragment page = (LabelDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        page.getView().findViewById(R.id.fujin_text).performClick();
        idle();
        Fragment map = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(map instanceof LabelLbsFragment);
        // The URL the map's WebView last loaded must point at the server's lbs page.
        String url = shadowOf((android.webkit.WebView) map.getView().findViewById(R.id.label_lbs_web)).getLastLoadedUrl();
        assertTrue(url.startsWith(AppTestSupport.server().baseUrl() + "/inner/lbs?"));
        // The loaded URL holds the label name unencoded, so the test encodes it before making its
        // own request to the server.
        String html = AppTestSupport.http(url.substring(AppTestSupport.server().baseUrl().length()).replace("白色帆布鞋", java.net.URLEncoder.encode("白色帆布鞋", "UTF-8")));
        assertTrue(html.contains("白色帆布鞋") && html.contains(nick));
        ((LabelLbsFragment) map).new JsBridge().landUserCenterById(other[1]); // the page's link to the author
        idle();
        Fragment author = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(author instanceof UserCenterFragment && texts(author.getView()).contains(nick));
        // Two backs leave the author's profile and then the map, returning to the brand's label
        // page.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        page.getView().findViewById(R.id.daren_text).performClick();
        idle();
        Fragment talents = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertTrue(talents instanceof SearchUserFragment);
        assertTrue(texts(talents.getView()).contains(nick));
    }

    /** Header by type: an activity shows its description, a place has none, a brand offers nearby and talents. */
    @Test
    public void labelHeaderFollowsLabelType() throws Exception {
        String[] other = account("hdr" + System.nanoTime() % 1000000);
        publish(other[0], "by the park", "人民公园", "1");
        MainActivity main = openDiscover();
        View square = find(main.getSupportFragmentManager(), SearchLabFragment.class).getView();
        clickText(square, "发一组你的周末照片，带上这个标签。");
        View activity = main.getSupportFragmentManager().findFragmentById(R.id.main_root).getView();
        assertEquals("发一组你的周末照片，带上这个标签。", ((TextView) activity.findViewById(R.id.label_content)).getText().toString());
        // An activity's header has no nearby view, so findViewById returns null.
        assertEquals(null, activity.findViewById(R.id.fujin_text));
        main.onBackPressed();
        idle();
        clickText(square, "人民公园");
        LabelDetailFragment place = (LabelDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        assertEquals("人民公园", label(main).name);
        // A place's label page adds no header to its grid.
        assertEquals(0, ((com.ixnodor.view.ui.GridViewWithHeaderAndFooter) place.getView().findViewById(R.id.labelLoadMoreListView)).getHeaderViewCount());
        main.onBackPressed();
        idle();
        clickText(square, "胶片相机");
        View brand = main.getSupportFragmentManager().findFragmentById(R.id.main_root).getView();
        assertTrue(brand.findViewById(R.id.fujin_text).isShown() && brand.findViewById(R.id.daren_text).isShown());
    }

    /** Rules: an empty query asks nothing; user results come page by page until a page comes back empty. */
    @Test
    public void searchEmptyQueryAndPagesToTheEnd() throws Exception {
        String prefix = "pg" + System.nanoTime() % 1000000 + "x";
        // Twenty-one users share the prefix, so the search gives a full page of 20 and then one
        // more.
        for (int i = 0; i < 21; i++) {
            account(prefix + i);
        }
        MainActivity main = openDiscover();
        main.findViewById(R.id.search_godetail_img).performClick();
        idle();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.main_root).getView();
        ListView users = (ListView) screen.findViewById(R.id.list_user);
        ((TextView) screen.findViewById(R.id.sedit)).setText(prefix);
        screen.findViewById(R.id.search_user_layout).performClick();
        idle();
        assertEquals(20, users.getAdapter().getCount());
        users.setSelection(19);
        idle();
        pullUp(screen.findViewById(R.id.swipeRefreshLayout_user));
        assertEquals(21, users.getAdapter().getCount());
        pullUp(screen.findViewById(R.id.swipeRefreshLayout_user)); // page 3 is empty: the list's end
        // After the empty third page the list's tag holds "false", and a further pull must add
        // nothing.
        assertEquals("false", users.getTag());
        pullUp(screen.findViewById(R.id.swipeRefreshLayout_user));
        assertEquals(21, users.getAdapter().getCount());
        ((TextView) screen.findViewById(R.id.sedit)).setText("  ");
        screen.findViewById(R.id.search_user_layout).performClick();
        idle();
        assertEquals(0, users.getAdapter().getCount());
    }

    /** Follow button: none on my own row or on a user I follow, shown for others. */
    @Test
    public void talentsFollowButtonRules() throws Exception {
        String fan = account("fan" + System.nanoTime() % 1000000)[0];
        String followed = "fold" + System.nanoTime() % 1000000;
        String[] other = talent(account(followed), fan);
        String stranger = "strg" + System.nanoTime() % 1000000;
        talent(account(stranger), fan);
        com.ixnodor.model.User me = AppTestSupport.signIn("self" + System.nanoTime() % 1000000);
        // The signed-in user is made a talent too, so their own row appears in the list.
        talent(new String[] {me.token, me.itemId}, fan);
        // The follow goes through the API before the main screen opens, so the list loads with it
        // already in place.
        AppTestSupport.http("/attention/add?token=" + me.token, "userId", other[1]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.left_item_expore_layout).performClick();
        idle();
        ListView list = (ListView) find(main.getSupportFragmentManager(), SearchPagerFragment.class).getView().findViewById(R.id.fd_favlist);
        assertEquals(View.GONE, row(list, me.nickname).findViewById(R.id.follower_img).getVisibility());
        assertEquals(View.GONE, row(list, followed).findViewById(R.id.follower_img).getVisibility());
        assertEquals(View.VISIBLE, row(list, stranger).findViewById(R.id.follower_img).getVisibility());
    }

    /** A finger drawn upwards over the view (the load-more gesture at a list's end). */
    static void pullUp(View layout) {
        // All three events share the down time t and are timed t, t + 50 and t + 100. The finger
        // stays at the horizontal centre and moves from y 300 up to y 100.
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 300, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, 150, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, 100, 0));
        // Idling after the gesture lets the requested page arrive before the caller checks the
        // list.
        idle();
    }

    static com.ixnodor.model.Tag label(MainActivity main) {
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.main_root);
        // Fails with the actual top fragment in the message when no label page is showing.
        assertTrue("top is " + top, top instanceof LabelDetailFragment);
        // The label page keeps its Tag in its arguments under tplus_lablebean_key.
        return (com.ixnodor.model.Tag) top.getArguments().getSerializable("tplus_lablebean_key");
    }

    /** Taps the clickable view holding the text, as a finger on that text would. */
    static void clickText(View root, String text) {
        // Takes the first visible TextView, in depth-first order, whose whole text equals the
        // given text.
        View hit = findText(root, text);
        if (hit == null) {
            throw new AssertionError("no view shows " + text + ": " + texts(root));
        }
        View v = hit;
        // Walks up to the nearest view with a click listener, as a tap on the text would reach it.
        // Above the root, getParent is not a View, so the walk ends with null.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError(text + " is not clickable");
        }
        // The click runs first, then idle, so the caller sees the screen the click opens once its
        // requests are done.
        v.performClick();
        idle();
    }

    static View findText(View view, String text) {
        // Only this view's own flag is checked, not its ancestors or whether it is attached, so
        // the search also works on detached rows from row(). INVISIBLE and GONE subtrees are
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static void collect(View view, List<String> texts) {
        // Uses getVisibility rather than isShown for the same reason, so texts() can read rows the
        // adapter built off screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
