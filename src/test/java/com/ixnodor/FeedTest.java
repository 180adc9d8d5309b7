/*
 * Tests the home feeds against a test server. Each test first builds server data (accounts,
 * published sets, follows, comments, likes) through the static HTTP helpers, then opens
 * MainActivity and steps the paused main looper until the expected texts appear. It then taps
 * views and checks the result both on screen and through the same server API. account and publish
 * create data, and api adds the token. openMain, until, untilShows and idle move the looper
 * against wall-clock deadlines. fragment, find, texts and tapText search the fragment and view
 * trees for what to check or tap. Server data must exist before the screen loads, or the test has
 * to pull to refresh.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.view.fragment.CommentDialogFragment;
import com.ixnodor.view.fragment.HomeAttentionFragment;
import com.ixnodor.view.fragment.RecommendImageListFragment;
import com.ixnodor.view.fragment.SearchUserFragment2;
import com.ixnodor.view.fragment.UserCenterFragment;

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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** On the home feeds: following / recommended pages and the actions on a feed item. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h4000dp")
public class FeedTest {

    @Before
    public void setUp() {
        // Runs before each test, so every helper below that calls AppTestSupport.server() or other
        // AppTestSupport methods finds it already in place.
        AppTestSupport.server();
        // frames come only as the clock moves, so a pulsing label dot can't hold the looper
        ShadowChoreographer.setPaused(true);
    }

    // ---- shared with FeedDetailTest ----

    /** Another account made through the server's API: {id, token, nickname}. */
    static String[] account(String name) throws Exception {
        // The suffix is the last five digits of the time in microseconds, which makes repeated
        // names across tests unlikely to clash. For example, 12345678901234 ns gives 12345678901
        // µs, and % 100000 gives 78901, so the nickname is "owner78901".
        String nickname = name + (System.nanoTime() / 1000 % 100000);
        // Each account gets a fresh phone number and the same password. The reply's payload sits
        // under "resp", which holds the user object and the token.
        JSONObject resp = new JSONObject(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", nickname))
                .getJSONObject("resp");
        // Callers index this array by position: [0] is the user id for follow calls, [1] is the
        // token for api/publish, and [2] is the nickname to look for on screen.
        return new String[] {resp.getJSONObject("user").getString("id"), resp.getString("token"), nickname};
    }

    /**
     * Builds a solid 40×30 picture of one colour with AWT on the JVM and encodes it as PNG bytes.
     * Tests use it only as upload content.
     */
    static byte[] png(int rgb) throws Exception {
        // TYPE_INT_RGB takes the 0xRRGGBB value as given, so 0xcc3333 fills all 1200 pixels with
        // that colour.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Publishes two pictures with a text, a label placed on the cover and a link, as the publish screen does; returns the id. */
    static String publish(String token, String content, String label) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The images go up as a single zip. The first entry is the cover picture and the second is
        // the other page of the set.
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("cover.jpg"));
            z.write(png(0xcc3333));
            z.putNextEntry(new ZipEntry("2.png"));
            z.write(png(0x3333cc));
        }
        // The nanoTime suffix gives each upload its own boundary, which must not appear inside any
        // part's bytes.
        String b = "----feed" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // One label of type 0 is sent, and remark places it at relative position (0.3, 0.4) on the
        // cover. The link URL depends on the label's hash, so sets with different labels get
        // different links. Its tag text is "链接" plus the label, which the following-feed test
        // looks for on screen.
        String[][] fields = {{"content", content}, {"labelNames", label}, {"labelTypes", "0"},
                {"remark", "[{\"name\":\"" + label + "\",\"type\":0,\"x\":0.3,\"y\":0.4}]"},
                {"linkUrls", "http://example.org/" + label.hashCode()}, {"urlTags", "链接" + label}};
        for (String[] f : fields) {
            // Each text part is the boundary line, a disposition naming the field, a UTF-8 content
            // type, a blank line, the value and a closing CRLF.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
        }
        // The file part carries the zip under the field imageFiles. Its bytes follow the blank
        // line directly.
        body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"imageFiles\"; filename=\"images.zip\"\r\n"
                + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
        body.write(zip.toByteArray());
        // The CRLF ends the zip part, and the boundary followed by "--" closes the whole multipart
        // body.
        body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + "/atlas/add").openConnection();
        // With output enabled and written, HttpURLConnection sends the request as a POST.
        c.setDoOutput(true);
        // Unlike api, publish sends the token as a header, not as a query parameter.
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toByteArray());
        }
        // For an error status, getInputStream throws, so a rejected upload fails the test instead
        // of returning an id.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("resp").getString("id");
        }
    }

    static String api(String token, String path, String... form) throws Exception {
        // The token joins the query with "&" if a query is already there, else with "?". For
        // example, "/attention/list?userId=5&page=1" becomes "...&page=1&token=t", and
        // "/comment/add" becomes "/comment/add?token=t". The form pairs are passed on unchanged.
        return AppTestSupport.http(path + (path.contains("?") ? "&" : "?") + "token=" + token, form);
    }

    /** The signed-in user's main screen with the feeds loaded. */
    static MainActivity openMain() throws Exception {
        // setup() takes the activity through its start-up callbacks. The following 1.5 s of
        // stepping gives the first feed loads time to land before tests look for fragments.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return activity;
    }

    /** Runs the main looper (moving the clock) until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) throws Exception {
        // The deadline is 15 s of real time. The condition is checked before each 60 ms slice, and
        // the assertion ends the test with "timed out waiting" once the deadline passes.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            idle(60);
        }
        // After the condition holds, another 200 ms lets work that follows the change finish, such
        // as list relayout, before the caller asserts.
        idle(200);
    }

    /** Runs the main looper until the view shows all the texts (the failure lists what it shows). */
    static void untilShows(java.util.function.Supplier<View> view, String... want) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // The texts must match exactly, and any order will do. On timeout the failure message
        // lists what the view shows at that moment. Unlike until, there is no extra stepping after
        // success.
        while (!texts(view.get()).containsAll(List.of(want))) {
            assertTrue(texts(view.get()).toString(), System.currentTimeMillis() < end);
            idle(60);
        }
    }

    static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Each pass moves the looper's clock by 50 ms, then sleeps 15 ms of real time so
        // background threads can post their results. A 1500 ms call makes at most about 100
        // passes, which moves the clock by up to about 5 s.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(15);
        }
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // The search is breadth-first. The list grows while it is read, because each fragment's
        // children are appended, so the first match is the shallowest one in add order. Null means
        // no fragment of that type is attached.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            // Children are queued only for fragments that didn't match, because a match returns
            // first.
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    static <T extends Fragment> List<T> fragments(FragmentActivity activity, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Same walk as fragment, but it keeps going and collects every match. The children of
        // matching fragments are searched too.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                out.add(type.cast(all.get(i)));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return out;
    }

    /** The shown TextView whose text is exactly this. */
    static TextView textView(View root, String text) {
        // Looks for an exact full-text match among shown TextViews only. If there is none, the
        // assertion fails with every shown text, and otherwise it returns the first in depth-first
        // order.
        List<View> all = new ArrayList<>();
        collectText(root, text, all);
        assertFalse(texts(root).toString(), all.isEmpty());
        return (TextView) all.get(0);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        // isShown is false for a hidden view and for everything under it, so whole hidden subtrees
        // are skipped.
        if (!v.isShown()) {
            return;
        }
        // The walk is depth-first pre-order, so list order follows the layout from top to bottom
        // within rows and across rows. The newest-first tests rely on this through indexOf.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first shown view with this id (inside the list row that shows rowText, when given). */
    static View find(View root, int id, String rowText) {
        // All views with the id are collected, hidden ones included, and the hidden ones are
        // filtered out below. Returns null when none qualifies.
        List<View> all = new ArrayList<>();
        collect(root, id, all);
        for (View v : all) {
            if (!v.isShown()) {
                continue;
            }
            View row = v;
            // Climbs from the view to the child directly under the ListView, which is the row. If
            // there is no ListView above, the climb ends at the root, so the whole tree counts as
            // the row.
            while (rowText != null && row.getParent() instanceof View && !(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            // rowText must equal one of the row's shown texts exactly. This is how a button is
            // tied to the set whose content or owner name it sits beside.
            if (rowText == null || texts(row).contains(rowText)) {
                return v;
            }
        }
        return null;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A finger moving from y0 to y1 over the view. */
    static void drag(View v, float y0, float y1) throws Exception {
        // Event times start at uptimeMillis, the clock the looper uses. The finger stays at the
        // horizontal centre of the view.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves are 20 ms apart and step evenly. For 10→600 each step adds 59 px (69,
            // 128, … 600), and the up comes at 220 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y1, 0));
        idle(300);
        // Robolectric never draws, and only a draw pass tells the spinner its move has ended
        // (which is when a pull-to-refresh calls its listener)
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            if (c.getClass().getSimpleName().equals("CircleImageView")) {
                // onAnimationEnd is declared on View and is not public, so the method is looked up
                // there and opened with setAccessible. The spinner child is matched by its simple
                // class name rather than its type.
                java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(c);
            }
        }
    }

    // ---- the following feed ----

    @Test
    public void followingFeedShowsFollowedUsersPhotoSetsNewestFirstAndRefreshes() throws Exception {
        // The owner's older set gets a comment from a stranger before the newer set is posted. The
        // stranger also posts a set. Only the owner is followed, so the stranger's set must stay
        // out of the feed while the comment shows inside it.
        String[] owner = account("owner");
        String[] stranger = account("stranger");
        String older = publish(owner[1], "海边的傍晚", "日落");
        api(stranger[1], "/comment/add", "atlasId", older, "content", "真好看");
        publish(owner[1], "山里的早晨", "晨雾");
        publish(stranger[1], "不相干的照片", "路人");
        User me = AppTestSupport.signIn("me");
        api(me.token, "/attention/add", "userId", owner[0]);

        MainActivity activity = openMain();
        HomeAttentionFragment page = fragment(activity, HomeAttentionFragment.class);
        // The comment line joins nickname and text with a full-width colon. Both it and the newest
        // cover label can arrive after the first rows, so the test waits for both.
        until(() -> texts(page.getView()).containsAll(List.of(stranger[2] + "：真好看", "晨雾")));
        List<String> shown = texts(page.getView());
        // Pre-order text order stands for screen order, so the newer set must come before the
        // older one.
        assertTrue(shown.toString(), shown.indexOf("山里的早晨") >= 0
                && shown.indexOf("山里的早晨") < shown.indexOf("海边的傍晚"));
        assertTrue(shown.contains(owner[2]));
        assertTrue(shown.contains(stranger[2] + "：真好看"));
        assertTrue(shown.contains("晨雾"));
        assertTrue(shown.contains("链接日落"));
        assertFalse(shown.contains("不相干的照片"));

        // This set is posted after the feed has loaded, so only a refresh can bring it in.
        // Dragging down from the top (10→600) on the refresh layout is the pull that triggers one.
        publish(owner[1], "刚发的照片", "新");
        drag(page.getView().findViewById(R.id.swipeRefreshLayout), 10, 600);
        until(() -> texts(page.getView()).contains("刚发的照片"));
        shown = texts(page.getView());
        // The refreshed set must sit above the previous newest one.
        assertTrue(shown.toString(), shown.indexOf("刚发的照片") >= 0 && shown.indexOf("刚发的照片") < shown.indexOf("山里的早晨"));
    }

    @Test
    public void followingFeedLoadsTheNextPageAtTheEnd() throws Exception {
        String[] owner = account("many");
        // Published first, this set is the oldest of the 21, so it only shows once a later page
        // loads.
        publish(owner[1], "第一组", "一");
        for (int i = 2; i <= 21; i++) {
            publish(owner[1], "第" + i + "组", "多");
        }
        User me = AppTestSupport.signIn("reader");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        HomeAttentionFragment page = fragment(activity, HomeAttentionFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.homeloadMoreListView);
        // The list's item count has to reach 40 before scrolling to the end. With the last item
        // selected, the oldest set is still absent, so the first load didn't hold all 21 sets.
        until(() -> list.getCount() >= 40);
        list.setSelection(list.getCount() - 1);
        idle(300);
        assertFalse(texts(page.getView()).contains("第一组"));
        // An upward drag at the list's end (600→100) asks for the next page. Afterwards the count
        // reaches at least 42 and the oldest set is on screen.
        drag(page.getView().findViewById(R.id.swipeRefreshLayout), 600, 100);
        until(() -> list.getCount() >= 42);
        list.setSelection(list.getCount() - 1);
        idle(300);
        assertTrue(texts(page.getView()).contains("第一组"));
    }

    @Test
    public void emptyFollowingFeedShowsTipThatOpensFindFriends() throws Exception {
        // This user follows nobody, so the following feed shows its empty tip. The tip's button
        // has to bring up the user search fragment.
        AppTestSupport.signIn("loner");
        MainActivity activity = openMain();
        HomeAttentionFragment page = fragment(activity, HomeAttentionFragment.class);
        until(() -> page.getView().findViewById(R.id.tip_lay).isShown());
        page.getView().findViewById(R.id.tip_btn).performClick();
        idle(500);
        assertNotNull(fragment(activity, SearchUserFragment2.class));
    }

    @Test
    public void recommendedUserHeaderFollowsAndOpensProfile() throws Exception {
        User me = AppTestSupport.signIn("newcomer");
        // The user that /user/pull suggests is the one the recommended-user header is expected to
        // show.
        String pick = new JSONObject(api(me.token, "/user/pull")).getJSONObject("resp").getJSONObject("user").getString("id");
        MainActivity activity = openMain();
        View header = fragment(activity, HomeAttentionFragment.class).getView().findViewById(R.id.home_head_layout);
        until(header::isShown);
        View follow = header.findViewById(R.id.follower_img);
        follow.performClick();
        until(() -> !follow.isShown());
        // The id is checked with its quotes, so a longer id that merely starts with it can't
        // match.
        assertTrue(api(me.token, "/attention/list?userId=" + me.itemId + "&page=1").contains("\"id\":\"" + pick + "\""));
        header.findViewById(R.id.userico).performClick();
        idle(500);
        assertNotNull(fragment(activity, UserCenterFragment.class));
    }

    // ---- the recommended feed; follow a photo's owner from a feed ----

    @Test
    public void recommendedFeedShowsRecommendedSetsAndFollowsTheirOwner() throws Exception {
        String[] owner = account("popular");
        // Three fresh accounts like this set, and a different account posts a second set, so the
        // server has sets to recommend.
        String id = publish(owner[1], "推荐给大家", "热门");
        for (int i = 0; i < 3; i++) {
            api(account("fan")[1], "/praise/add", "atlasId", id);
        }
        publish(account("other")[1], "也来看看", "新人");
        User me = AppTestSupport.signIn("browser");
        // what the server recommends to me: the first two sets (the second one's header is a plain row)
        org.json.JSONArray items = new JSONObject(api(me.token, "/atlas/home")).getJSONObject("resp").getJSONArray("items");
        JSONObject first = items.getJSONObject(0).getJSONObject("atlas");
        JSONObject second = items.getJSONObject(1);
        String secondOwner = second.getJSONObject("user").getString("nickname");
        MainActivity activity = openMain();
        RecommendImageListFragment page = fragment(activity, RecommendImageListFragment.class);
        untilShows(page::getView, first.getString("content"), "获得" + first.getInt("praiseNum") + "次赞",
                second.getJSONObject("atlas").getString("content"), secondOwner);

        // The follow button is located through the row that shows the second owner's nickname.
        View follow = find(page.getView(), R.id.follower_img, secondOwner);
        follow.performClick();
        until(() -> !follow.isShown());
        assertTrue(api(me.token, "/attention/list?userId=" + me.itemId + "&page=1").contains(secondOwner));
    }

    // ---- like and unlike ----

    @Test
    public void likeAndUnlikeFromFeed() throws Exception {
        String[] owner = account("liked");
        String id = publish(owner[1], "点个赞吧", "赞");
        User me = AppTestSupport.signIn("liker");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("点个赞吧"));
        // The like count text is checked right after the tap with no stepping, so the count must
        // update on the tap itself. The server's liker list is then polled until it catches up.
        find(page, R.id.tvpraise, "点个赞吧").performClick();
        assertTrue(texts(page).contains("获得1次赞"));
        until(() -> likers(id).contains(me.nickname));
        // A second tap on the same row undoes the like, with the same immediate-then-server
        // checks.
        find(page, R.id.tvpraise, "点个赞吧").performClick();
        assertTrue(texts(page).contains("获得0次赞"));
        until(() -> !likers(id).contains(me.nickname));
    }

    static String likers(String atlas) {
        // Returns the raw response text. Callers look for a nickname by substring.
        return AppTestSupport.get("/praise/users?atlasId=" + atlas);
    }

    // ---- comment and reply from a feed ----

    @Test
    public void commentWithMentionAndEmoticonThenReplyFromFeed() throws Exception {
        String[] owner = account("poster");
        String id = publish(owner[1], "说说看", "评");
        // The owner's own comment is what the reply part of this test taps later.
        api(owner[1], "/comment/add", "atlasId", id, "content", "先说一句");
        User me = AppTestSupport.signIn("talker");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("说说看"));

        find(page, R.id.tvcomment, "说说看").performClick();
        idle(700);
        View dialog = fragment(activity, CommentDialogFragment.class).getView();
        EditText input = (EditText) dialog.findViewById(R.id.chat_content);
        input.setText("很棒");
        // The cursor goes to the end, so the mention and the emoticon are inserted after "很棒".
        input.setSelection(input.length());
        dialog.findViewById(R.id.at_button).performClick();
        idle(300);
        View picker = fragment(activity, com.ixnodor.view.fragment.SelectUserDialog.class).getView();
        ListView followed = (ListView) picker.findViewById(R.id.attention_lv);
        until(() -> followed.getCount() > 0);
        // Only the owner is followed, so the first entry of the picker's list is the owner.
        // Picking it has to add "@nickname " to the input.
        followed.performItemClick(followed.getChildAt(0), 0, 0);
        idle(300);
        dialog.findViewById(R.id.emoticons_button).performClick();
        idle(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView emoticons = (GridView) find(popup.getContentView(), R.id.emoticons_grid, null);
        // A view for position 0 is built straight from the grid's adapter and its item is clicked,
        // so the test doesn't depend on the popup's grid having laid-out children.
        emoticons.getAdapter().getView(0, null, emoticons).findViewById(R.id.item).performClick();
        String typed = input.getText().toString();
        // The text must start with the typed words plus the mention and be longer than that, which
        // proves the emoticon was appended after it.
        assertTrue(typed, typed.startsWith("很棒@" + owner[2] + " ") && typed.length() > ("很棒@" + owner[2] + " ").length());
        dialog.findViewById(R.id.post_view).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> texts(page).contains(me.nickname + "：" + typed));
        // The first comment the server returns for the set is expected to carry the mentioned
        // owner's id.
        JSONObject sent = new JSONObject(AppTestSupport.http("/comment/list?atlasId=" + id)).getJSONObject("resp")
                .getJSONArray("comments").getJSONObject(0);
        assertTrue(sent.toString(), sent.toString().contains(owner[0]));

        // a tap on a comment replies to its writer
        tapText(page, owner[2] + "：先说一句", "先说一句");
        idle(700);
        dialog = fragment(activity, CommentDialogFragment.class).getView();
        // The hint names the writer being replied to, with an ASCII colon.
        assertEquals("回复" + owner[2] + ":", ((EditText) dialog.findViewById(R.id.chat_content)).getHint().toString());
        ((EditText) dialog.findViewById(R.id.chat_content)).append("谢谢");
        dialog.findViewById(R.id.post_view).performClick();
        until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        String replies = AppTestSupport.http("/comment/list?atlasId=" + id);
        assertTrue(replies, replies.contains("谢谢"));

        // an open comment dialog comes back, still on its set, when the screen is made again
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        View again = fragment(screen.get(), HomeAttentionFragment.class).getView();
        until(() -> texts(again).contains("说说看"));
        find(again, R.id.tvcomment, "说说看").performClick();
        idle(700);
        android.os.Bundle state = new android.os.Bundle();
        // pause, saveInstanceState, stop and destroy follow the order the system uses when it
        // takes a screen down, and state collects what setup(state) restores next.
        screen.pause().saveInstanceState(state).stop().destroy();
        dialog = fragment(Robolectric.buildActivity(MainActivity.class).setup(state).get(), CommentDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.chat_content)).setText("又来了");
        dialog.findViewById(R.id.post_view).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppTestSupport.http("/comment/list?atlasId=" + id).contains("又来了"));
    }

    @Test
    public void emptyOrTooLongCommentIsNotSent() throws Exception {
        String[] owner = account("quiet");
        String id = publish(owner[1], "别说话", "静");
        User me = AppTestSupport.signIn("mute");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("别说话"));
        find(page, R.id.tvcomment, "别说话").performClick();
        idle(700);
        View dialog = fragment(activity, CommentDialogFragment.class).getView();
        // Both rejections are checked right after the click with no stepping, so the checks happen
        // on the tap itself.
        dialog.findViewById(R.id.post_view).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) dialog.findViewById(R.id.chat_content);
        // Builds a string of 141 copies of one character, one more than the limit the toast names.
        input.setText(new String(new char[141]).replace('\0', '长'));
        dialog.findViewById(R.id.post_view).performClick();
        assertEquals("不能超过140个字", ShadowToast.getTextOfLatestToast());
        // The rejected text stays in the input at its full length.
        assertEquals(141, input.length());
        idle(500);
        // After some stepping the server still holds no comments for the set, so neither attempt
        // was sent.
        assertTrue(AppTestSupport.http("/comment/list?atlasId=" + id).contains("\"total\":0"));
    }

    @Test
    public void commentOnAPhotoSetDeletedMeanwhileFails() throws Exception {
        String[] owner = account("regret");
        String id = publish(owner[1], "马上删", "删");
        User me = AppTestSupport.signIn("late");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("马上删"));
        // The set is deleted on the server after the feed shows it. The comment button is still
        // there, but the post has to fail with the failure toast.
        api(owner[1], "/atlas/delete", "id", id);
        find(page, R.id.tvcomment, "马上删").performClick();
        idle(700);
        View dialog = fragment(activity, CommentDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.chat_content)).setText("还在吗");
        dialog.findViewById(R.id.post_view).performClick();
        until(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // No line for this user's comment may be added to the row after the failure.
        assertFalse(texts(page).contains(me.nickname + "：还在吗"));
    }

    // ---- share ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a real Canvas refuses a recycled share picture, as a phone does
    public void shareFromFeedHandsTheLinkToEachTargetAndRecordsIt() throws Exception {
        String[] owner = account("sharer");
        String id = publish(owner[1], "分享出去", "享");
        // The share link is built from the id of the cover's first key, as the set returns it from
        // /atlas/get.
        String cover = new JSONObject(AppTestSupport.http("/atlas/get?id=" + id)).getJSONObject("resp")
                .getJSONArray("items").getJSONObject(0).getJSONArray("coverKey").getJSONObject(0).getString("id");
        User me = AppTestSupport.signIn("spreader");
        api(me.token, "/attention/add", "userId", owner[0]);
        MainActivity activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("分享出去"));
        String link = AppTestSupport.server().baseUrl() + "/share/" + cover;
        // One expected result per target position. Position 0 is checked by its toast, and the
        // others by the log text each target writes.
        String[] expected = {"发布成功", "sendReq", "share to QQ", "sendReq", "share to Qzone"};
        for (int i = 0; i < 6; i++) { // the last one shares to Weibo again, with the same picture
            // Positions run 0–4 and then 0 again, six shares in all, which is the shareNum the
            // server must reach.
            int pos = i % 5;
            // The log is cleared each round, so text left by an earlier target can't satisfy this
            // round's check.
            ShadowLog.clear();
            find(page, R.id.tvshare, "分享出去").performClick();
            idle(200);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            GridView targets = (GridView) find(popup.getContentView(), R.id.share_gridview, null);
            targets.performItemClick(targets.getAdapter().getView(pos, null, targets), pos, pos);
            idle(500);
            // Every choice has to close the share popup.
            assertFalse(popup.isShowing());
            StringBuilder log = new StringBuilder();
            ShadowLog.getLogs().forEach(l -> log.append(l.msg).append('\n'));
            if (pos == 0) {
                assertEquals(expected[0], ShadowToast.getTextOfLatestToast());
            } else {
                assertTrue(log.toString(), log.indexOf(expected[pos]) >= 0);
            }
            // Only positions 2 and 4 are checked for the share link in the log and the success
            // toast.
            if (pos == 2 || pos == 4) {
                assertTrue(log.toString(), log.indexOf("targetUrl=" + link) >= 0);
                assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            }
        }
        // A one-element array lets the lambda store the last response. Captured locals must be
        // effectively final.
        final String[] shares = {""};
        until(() -> (shares[0] = atlasJson(id)).contains("\"shareNum\":6"));

        find(page, R.id.tvshare, "分享出去").performClick();
        idle(200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The report entry in the same popup answers with its toast right after the click.
        popup.getContentView().findViewById(R.id.report_txt).performClick();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    static String atlasJson(String id) {
        // Returns the raw response text. A deleted set comes back with "total":0.
        return AppTestSupport.get("/atlas/get?id=" + id);
    }

    // ---- delete my photo set ----

    @Test
    public void deleteMyPhotoSetFromMyListAfterConfirming() throws Exception {
        User me = AppTestSupport.signIn("cleaner");
        String kept = publish(me.token, "留着这张", "留");
        String id = publish(me.token, "删掉这张", "删");
        MainActivity activity = openMain();
        View home = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(home).contains("删掉这张"));
        // The header's right item opens the user's own page, and click_list switches it to the
        // list that carries the delete buttons.
        activity.findViewById(R.id.right_item_text_layout).performClick();
        idle(500);
        View mine = fragment(activity, com.ixnodor.view.fragment.UserCenterFragment2.class).getView();
        mine.findViewById(R.id.click_list).performClick();
        until(() -> texts(mine).contains("删掉这张"));
        find(mine, R.id.delete_img, "删掉这张").performClick();
        idle(200);
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Deleting takes two steps: the row's delete image opens a confirm popup, and its sure
        // layout sends the request.
        confirm.findViewById(R.id.delete_pic_sure_layout).performClick();
        until(() -> !texts(mine).contains("删掉这张"));
        // Only the confirmed set leaves the list. The other one stays, and the server no longer
        // returns the deleted one.
        assertTrue(texts(mine).contains("留着这张"));
        assertTrue(atlasJson(id).contains("\"total\":0"));
        api(me.token, "/atlas/delete", "id", kept); // deleted meanwhile elsewhere: the server refuses a second delete
        find(mine, R.id.delete_img, "留着这张").performClick();
        idle(200);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_pic_sure_layout).performClick();
        // The second delete targets a set already removed through the API, so the app has to show
        // the failure toast.
        until(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.left_item_text_layout).performClick();
        // Back on the home feed, the set deleted through the UI has to disappear while the other
        // one is still listed.
        until(() -> !texts(home).contains("删掉这张") && texts(home).contains("留着这张"));
    }

    /** A tap on the part of the shown text: the clickable span there answers (as LinkMovementMethod does). */
    static void tapText(View root, String text, String part) {
        List<View> all = new ArrayList<>();
        collectText(root, text, all);
        // The first shown TextView whose text matches exactly is used. If none matches, get(0)
        // throws instead of failing with a message.
        TextView tv = (TextView) all.get(0);
        android.text.Spanned spanned = (android.text.Spanned) tv.getText();
        int at = text.indexOf(part);
        // The spans are searched at the first character of part. For "nickname：先说一句" that is the
        // character just after the colon, so the click goes to the span on the comment text.
        android.text.style.ClickableSpan[] spans = spanned.getSpans(at, at + 1, android.text.style.ClickableSpan.class);
        // The last span found at that character gets the click, with the TextView as the clicked
        // widget.
        spans[spans.length - 1].onClick(tv);
    }

    private static void collectText(View v, String text, List<View> out) {
        // Only shown TextViews whose full text equals the target are kept, in depth-first order. A
        // partial match doesn't count.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}
