/*
 * Robolectric tests that drive MainActivity against the test server from AppTestSupport, covering
 * the friends' news page, chat sessions, the chat dialog, system messages, my messages and the red
 * unread dot. Each test first creates accounts, sets, likes, comments and follows over HTTP. It
 * then builds the activity and taps views. The static helpers move the main looper on in 50 ms
 * steps and search the view tree until the expected view appears. IM traffic goes through the
 * GotyeAPI singleton. receive logs in as the sender and sends the texts. signInWithIm then replays
 * the app's own IM login by running each started GotyeService by hand.
 */
package com.ixnodor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnodor.activity.CameraActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.service.GotyeService;
import com.ixnodor.util.ChatUtil;
import com.ixnodor.view.fragment.MessageFragment;
import com.ixnodor.view.fragment.MessageFragment2;
import com.ixnodor.view.fragment.MessageFragment3;
import com.ixnodor.view.fragment.SearchTagFragment;
import com.ixnodor.view.fragment.SearchUserFragment2;
import com.ixnodor.view.fragment.SysMsgFragment;
import com.ixnodor.view.fragment.ChatDialogFragment;
import com.ixnodor.view.fragment.CommentDialogFragment;
import com.ixnodor.view.fragment.FriendDynamicFragment;
import com.ixnodor.view.fragment.UserCenterFragment;
import com.ixnodor.view.fragment.ImageDetailFragment;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The message tab (friends' news, chat sessions, chat, system messages, my messages, unread dot). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        // Called before each test so that the server every request below goes to is in place;
        // later helpers also read its baseUrl.
        AppTestSupport.server();
        ShadowChoreographer.setPaused(true); // a photo label's dot pulses forever
        // While the choreographer is paused, frames run only as the looper clock moves. A 16 ms
        // frame delay makes each 50 ms idle step below run about three frames.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
    }

    /** The first shown view under root that matches, waiting for replies until there is one. */
    static View waitFor(View root, Predicate<View> match) {
        // The one-element array carries the hit out of the lambda, which may only capture
        // effectively final locals. Each round lets 50 ms of looper time pass, so posted callbacks
        // and replies handed to the main thread can run before the tree is searched again.
        View[] found = new View[1];
        AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return (found[0] = find(root, match)) != null;
        });
        return found[0];
    }

    /** Lets the clock run for ms, frame by frame. */
    static void frames(int ms) {
        // The clock moves in 50 ms slices, so ms is rounded up to the next multiple of 50. For
        // example, frames(500) idles ten times, frames(30) idles once and frames(0) not at all.
        for (int t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits for the condition, letting the clock run (fragment moves are animated). */
    static void until(java.util.function.BooleanSupplier condition) {
        // Same polling as waitFor, but for any condition. It is used where the state sits on a
        // fragment rather than on one view.
        AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static View find(View v, Predicate<View> match) {
        // The search is depth-first and pre-order, and it returns the first match. A view that is
        // not VISIBLE is cut off together with all its children, so hidden pages and GONE rows
        // never match even when the predicate would accept them.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), match);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    static Predicate<View> text(int id, String text) {
        // This matches on both id and substring, so text(R.id.chat_content, "在吗") would also hit a
        // longer message that contains it. The instanceof check keeps a non-text view with the
        // same id from failing the cast.
        return v -> v.getId() == id && v instanceof TextView && ((TextView) v).getText().toString().contains(text);
    }

    static Fragment top(MainActivity a) {
        // Returns the fragment now in the main_root container, where pages such as the profile,
        // image detail and system messages are placed. It returns null until one is added there.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_root);
    }

    /** Friends' news lists the sets that followed users liked (赞了) or commented on (评论了); a cover opens its set. */
    @Test
    public void friendsNewsShowsWhatFollowedUsersLikedAndCommentedOn() throws Exception {
        // Of the array FeedTest.account returns, index 0 is passed on as a userId, index 1 as a
        // token, and index 2 is matched against the shown user name.
        String[] owner = FeedTest.account("newsowner");
        String liked = FeedTest.publish(owner[1], "liked set", "海边");
        String commented = FeedTest.publish(owner[1], "commented set", "山顶");
        String[] liker = FeedTest.account("newsliker"), commenter = FeedTest.account("newscommenter");
        FeedTest.api(liker[1], "/praise/add", "atlasId", liked);
        FeedTest.api(commenter[1], "/comment/add", "atlasId", commented, "content", "真好看");
        // The commenter's own set gives the cover count further down something that must be left
        // out.
        FeedTest.publish(commenter[1], "own set", "自己");
        User me = AppTestSupport.signIn("newsme");
        // The signed-in user follows only the liker and the commenter and not the owner, so the
        // owner's sets can show up only through what those two did.
        AppTestSupport.http("/attention/add", "userId", liker[0], "token", me.token);
        AppTestSupport.http("/attention/add", "userId", commenter[0], "token", me.token);

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        messageTabView(a);
        // No page tab is tapped here, so the friends' news fragment must come up just from opening
        // the message tab.
        until(() -> FeedTest.fragment(a, FriendDynamicFragment.class) != null && FeedTest.fragment(a, FriendDynamicFragment.class).getView() != null);
        View page = FeedTest.fragment(a, FriendDynamicFragment.class).getView();
        waitFor(page, text(R.id.ffrom_user_name, liker[2]));
        waitFor(page, text(R.id.ffrom_user_name, commenter[2]));
        // Each user's row keeps its set covers in fto_usericons. The parent of that container
        // holds the verb text that the next two assertions read.
        ViewGroup likedCovers = (ViewGroup) FeedTest.find(page, R.id.fto_usericons, liker[2]);
        ViewGroup commentedCovers = (ViewGroup) FeedTest.find(page, R.id.fto_usericons, commenter[2]);
        assertTrue(FeedTest.texts((View) likedCovers.getParent()).contains("赞了"));
        assertTrue(FeedTest.texts((View) commentedCovers.getParent()).contains("评论了"));
        assertEquals("the commenter's own set makes no row", 1, commentedCovers.getChildCount());
        assertEquals(1, likedCovers.getChildCount());
        // Tapping the first cover must place ImageDetailFragment at main_root showing the liked
        // set's content.
        likedCovers.getChildAt(0).performClick();
        until(() -> top(a) instanceof ImageDetailFragment);
        until(() -> FeedTest.texts(top(a).getView()).contains("liked set"));
    }

    /** Signs the account in on this device, as the login does, and runs the IM login service it starts. */
    static User signInWithIm(String nickname) throws Exception {
        // A null nickname skips sign-in, for tests that have already put the user in place with
        // TplusApplication.setUser.
        User me = nickname == null ? null : AppTestSupport.signIn(nickname);
        android.content.Intent im;
        // Robolectric only records service starts. This loop drains the queue and runs each
        // GotyeService start through onCreate and onStartCommand, passing over any other service,
        // so that the IM login really happens. The loop stops when the queue returns null.
        while ((im = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GotyeService.class.getName().equals(im.getComponent().getClassName())) {
                Robolectric.buildService(GotyeService.class, im).create().startCommand(0, 1);
            }
        }
        // Lets the callbacks the service posted run before the caller carries on.
        ShadowLooper.idleMainLooper();
        return me;
    }

    static ChatDialogFragment chat(MainActivity a) {
        // The chat is looked up by its tag rather than by container id, because it is shown as a
        // dialog fragment. The result stays null until it is added.
        return (ChatDialogFragment) a.getSupportFragmentManager().findFragmentByTag(ChatDialogFragment.TAG);
    }

    /** The peer's profile (as a link or notice opens it), then its chat button. */
    static View openChat(MainActivity a, User peer) {
        // requestUserById opens the profile by user id. The wait then needs the profile at
        // main_root before its chat button can be found.
        a.requestUserById(peer.itemId);
        until(() -> top(a) instanceof UserCenterFragment);
        waitFor(top(a).getView(), v -> v.getId() == R.id.private_letter_btn).performClick();
        until(() -> chat(a) != null && chat(a).getView() != null);
        // Gives the dialog half a second of frames to settle before callers read its view or list.
        frames(500);
        return chat(a).getView();
    }

    /** A pull on the list: the widget's refresh listener (its end-of-pull animation does not run here). */
    static void pull(View layout) throws Exception {
        // Reads the support SwipeRefreshLayout's private mListener by reflection and calls
        // onRefresh on it directly, instead of simulating a drag. This depends on the field name
        // inside the support library.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        // Gives the refresh 100 ms of looper time to post its result into the list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The texts of the chat rows on screen, top to bottom. */
    static String[] shownTexts(ChatDialogFragment chat) {
        // Only laid-out children are read, so the result is what is on screen, not the whole
        // adapter. Rows without a tv_chatcontent, such as voice rows, are left out. frames(400)
        // first lets any pending scroll or layout finish.
        ListView list = chat.getView().findViewById(R.id.gotye_msg_listview);
        frames(400);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = find(list.getChildAt(i), v -> v.getId() == R.id.tv_chatcontent);
            if (t != null) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out.toArray(new String[0]);
    }

    static int listed(ChatDialogFragment chat) {
        // Counts all adapter items, including rows scrolled off screen, unlike shownTexts.
        return ((ListView) chat.getView().findViewById(R.id.gotye_msg_listview)).getAdapter().getCount();
    }

    /** From a profile's chat button, a text and an emoticon are sent and shown in order. */
    @Test
    public void chatSendsTextAndEmoticonInOrder() throws Exception {
        // The peer only needs an account on the server. It never logs in to IM in this test.
        User peer = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "chatpeer"));
        signInWithIm("chatme");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = openChat(a, peer);
        EditText input = dialog.findViewById(R.id.text_msg_input);
        input.setText("你好");
        dialog.findViewById(R.id.send_msg).performClick();
        dialog.findViewById(R.id.biaoqing).performClick();
        // Opens the emoticon panel and taps the item in the first grid that has children. The
        // chosen emoticon is written into the input, and the test reads it back there instead of
        // fixing its text in advance.
        waitFor(dialog, v -> v instanceof GridView && ((GridView) v).getChildCount() > 0).findViewById(R.id.item).performClick();
        String emoticon = input.getText().toString();
        assertFalse(emoticon.isEmpty());
        dialog.findViewById(R.id.send_msg).performClick();
        frames(500);
        // Both sends must appear as separate rows, in the order they were sent.
        assertArrayEquals(new String[] {"你好", emoticon}, shownTexts(chat(a)));
    }

    /** Another user, signed in to the IM service elsewhere, sends me a text. */
    static void receive(User from, User to, String... texts) {
        // Uses the same GotyeAPI singleton the app uses, logged in as the sender. Callers
        // therefore sign the receiving user in afterwards with signInWithIm. Each text goes out as
        // its own message, in argument order.
        GotyeAPI im = GotyeAPI.getInstance();
        im.login(from.itemId, from.token);
        ShadowLooper.idleMainLooper();
        for (String text : texts) {
            im.sendMessage(GotyeMessage.createTextMessage(im.getLoginUser(), new GotyeUser(to.itemId), text));
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens page "消息" of the message tab. */
    static View sessionsPage(MainActivity a) {
        View tab = messageTabView(a);
        // The tab is found by its label in the strip and not by index.
        waitFor(tab.findViewById(R.id.msg_tabs), v -> v instanceof TextView && "消息".equals(((TextView) v).getText().toString()))
                .performClick();
        // getUserVisibleHint is the flag the pager sets on its current page. Waiting on it, not
        // just on the fragment existing, makes sure the 消息 page is the one on screen rather than a
        // neighbour that was created but is off screen.
        until(() -> FeedTest.fragment(a, MessageFragment3.class) != null && FeedTest.fragment(a, MessageFragment3.class).getUserVisibleHint());
        return FeedTest.fragment(a, MessageFragment3.class).getView();
    }

    static View messageTabView(MainActivity a) {
        // left_item_msg_layout is the bottom-bar entry for the message tab. Its MessageFragment
        // holds the strip and the pages used above.
        a.findViewById(R.id.left_item_msg_layout).performClick();
        until(() -> FeedTest.fragment(a, MessageFragment.class) != null && FeedTest.fragment(a, MessageFragment.class).getView() != null);
        return FeedTest.fragment(a, MessageFragment.class).getView();
    }

    /** The tab strip's underline moves under the tab tapped (消息), not only when the page is dragged. */
    @Test
    public void tabUnderlineMovesToTheTappedTab() throws Exception {
        AppTestSupport.signIn("tabline");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View strip = messageTabView(a).findViewById(R.id.msg_tabs);
        View tab = waitFor(strip, v -> v instanceof TextView && "消息".equals(((TextView) v).getText().toString()));
        tab.performClick();
        frames(500);
        // Draws the strip into an offscreen bitmap. Robolectric's shadow canvas records each
        // drawRect call, so the test scans that history instead of pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888));
        strip.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        boolean under = false;
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent r = drawn.getDrawnRect(i);
            // A rect counts as the underline only if it reaches the strip's bottom edge and spans
            // exactly the tapped tab. For example, a tab at 120 to 240 in a 48 px strip needs a
            // rect with left 120, right 240 and bottom 48.
            under |= r.bottom == strip.getHeight() && r.left == tab.getLeft() && r.right == tab.getRight();
        }
        assertTrue(under);
    }

    /** A received message shows as an unread session; it opens the chat; the notice opens its page; long press deletes. */
    @Test
    public void sessionListShowsUnreadChatOpensItAndDeletes() throws Exception {
        User peer = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "sesspeer"));
        User me = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "sessme"));
        // The message is sent before the receiver signs in to IM, so it must show up as an unread
        // session once the app logs in.
        receive(peer, me, "在吗");
        // setUser followed by signInWithIm(null) signs in the registered account itself, rather
        // than a fresh one made by AppTestSupport.signIn.
        TplusApplication.getInstance().setUser(me);
        signInWithIm(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = sessionsPage(a);
        // The session row is the parent of the matched chat_content text. The rest of the test
        // uses it for clicks and for its list position.
        View row = (View) waitFor(page, text(R.id.chat_content, "在吗")).getParent();
        // weidu_count is the unread badge on the page. It must be visible before the chat is
        // opened.
        assertEquals(View.VISIBLE, find(page, v -> v.getId() == R.id.weidu_count).getVisibility());
        TextView name = row.findViewById(R.id.chat_nickname); // the peer is not in the chat-peer store yet
        until(() -> "sesspeer".equals(name.getText().toString()));

        ListView list = page.findViewById(R.id.mloadMoreListView);
        // performItemClick needs the row's adapter position, which getPositionForView works out
        // from the laid-out row.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, 0);
        until(() -> chat(a) != null && chat(a).getView() != null);
        until(() -> shownTexts(chat(a)).length > 0); // the chat panel slides in
        assertArrayEquals(new String[] {"在吗"}, shownTexts(chat(a)));
        // Opening the chat must mark its messages read in IM, so the total unread count drops to
        // zero.
        assertEquals(0, GotyeAPI.getInstance().getTotalUnreadMessageCount());

        // The system notice at the head of the page is separate from the sessions. Its text asks
        // the user to publish a first set.
        waitFor(page, text(R.id.sys_msg_content, "发布你的第一组照片"));
        page.findViewById(R.id.sys_head_layout).performClick(); // the notice's type 3: publish
        assertEquals(CameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The long press calls the listener directly. The confirm popup it opens is then taken
        // from Robolectric's record of the latest popup window.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sure_delete).performClick();
        // Deleting must remove the session from IM itself as well as from the list, which the next
        // wait checks.
        assertEquals(0, GotyeAPI.getInstance().getSessionList().size());
        until(() -> find(page, text(R.id.chat_content, "在吗")) == null);
    }

    /** "more" lists the system messages; a label message opens its label page, a web one its page. */
    @Test
    public void systemMessagesOpenWhatTheyPointTo() throws Exception {
        AppTestSupport.signIn("sysme");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // see_more on the sessions page opens the full list of system messages at main_root.
        waitFor(sessionsPage(a), v -> v.getId() == R.id.see_more).performClick();
        until(() -> top(a) instanceof SysMsgFragment && top(a).getView() != null);
        View list = top(a).getView();
        View label = waitFor(list, text(R.id.sys_msg_content, "晒晒周末"));
        ListView lv = list.findViewById(R.id.sys_msg_lv);
        // A new account is expected to hold exactly three system messages on the server.
        assertEquals(3, lv.getAdapter().getCount());
        lv.performItemClick(label, lv.getPositionForView(label), 0);
        until(() -> top(a) instanceof SearchTagFragment);
        // The label message must pass its label text to SearchTagFragment under the "title_name"
        // argument.
        assertEquals("晒晒周末", ((SearchTagFragment) top(a)).getArguments().getString("title_name"));

        View web = find(list, text(R.id.sys_msg_content, "用户协议"));
        lv.performItemClick(web, lv.getPositionForView(web), 0);
        // A web message starts an activity with the page address in its "url" extra, built on the
        // test server's base URL.
        assertEquals(AppTestSupport.server().baseUrl() + "/static/declare.html",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    /** A like, a comment and a follow on my photo are listed; the picture opens the photo, follow back follows. */
    @Test
    public void myMessagesListLikesCommentsFollowsAndFollowBack() throws Exception {
        User me = AppTestSupport.signIn("dynme");
        String atlas = FeedTest.publish(me.token, "my photo", "傍晚");
        String[] fan = FeedTest.account("dynfan");
        // The fan likes, comments on and follows the signed-in user's set. Each action is expected
        // to make one row.
        AppTestSupport.http("/praise/add", "atlasId", atlas, "userId", me.itemId, "token", fan[1]);
        AppTestSupport.http("/comment/add", "atlasId", atlas, "content", "真好看", "token", fan[1]);
        AppTestSupport.http("/attention/add", "userId", me.itemId, "token", fan[1]);

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = messageTabView(a);
        waitFor(tab.findViewById(R.id.msg_tabs), v -> v instanceof TextView && "动态".equals(((TextView) v).getText().toString()))
                .performClick();
        until(() -> FeedTest.fragment(a, MessageFragment2.class) != null && FeedTest.fragment(a, MessageFragment2.class).getView() != null);
        View page = FeedTest.fragment(a, MessageFragment2.class).getView();
        waitFor(page, text(R.id.comment_content, "真好看"));
        assertEquals(3, ((ListView) find(page, v -> v instanceof ListView)).getAdapter().getCount());

        // follower_img is the follow-back control. Its effect is checked on the server, where the
        // signed-in user's follow list must now include the fan.
        waitFor(page, v -> v.getId() == R.id.follower_img).performClick();
        until(() -> AppTestSupport.get("/attention/list?userId=" + me.itemId + "&page=1").contains("dynfan"));
        View row = find(page, text(R.id.comment_content, "真好看"));
        // Climbs from the comment text up to the list row itself, so that the row's other buttons
        // can be found in it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        find(row, v -> v.getId() == R.id.m_comment).performClick(); // reply to the comment's writer
        until(() -> FeedTest.fragment(a, CommentDialogFragment.class) != null && FeedTest.fragment(a, CommentDialogFragment.class).getView() != null);
        View dialog = FeedTest.fragment(a, CommentDialogFragment.class).getView();
        ((EditText) dialog.findViewById(R.id.chat_content)).setText("谢谢");
        dialog.findViewById(R.id.post_view).performClick();
        // The wait ends on any toast that starts with 回复, so a failed reply stops it too. The
        // exact success text is then asserted.
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("回复"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // The newest comment, the first in the server's list, must be the reply: its content is 谢谢
        // and its replyUser is the fan who wrote the comment.
        JSONObject reply = new JSONObject(AppTestSupport.http("/comment/list?atlasId=" + atlas)).getJSONObject("resp")
                .getJSONArray("comments").getJSONObject(0);
        assertEquals("谢谢", reply.getString("content"));
        assertEquals(fan[0], reply.getJSONObject("replyUser").getString("id"));
        // The row's picture must open the photo in ImageDetailFragment.
        find(row, v -> v.getId() == R.id.m_pic).performClick();
        until(() -> top(a) instanceof ImageDetailFragment);
    }

    /** The tab's red dot shows an unread chat and a system-message push, and clears once they are read. */
    @Test
    public void unreadDotFollowsChatAndPushAndClearsWhenRead() throws Exception {
        User peer = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "dotpeer"));
        User me = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "dotme"));
        receive(peer, me, "hello");
        TplusApplication.getInstance().setUser(me);
        signInWithIm(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dot = a.findViewById(R.id.unread_msg_dot);
        // The dot must light up from the unread chat alone, before the message page is opened.
        until(() -> dot.getVisibility() == View.VISIBLE);

        View page = sessionsPage(a);
        View row = (View) waitFor(page, text(R.id.chat_content, "hello")).getParent();
        ListView list = page.findViewById(R.id.mloadMoreListView);
        // Reading the chat is the only unread item at this point, so opening it must hide the dot.
        list.performItemClick(row, list.getPositionForView(row), 0);
        until(() -> dot.getVisibility() == View.GONE);

        // BackgroundTest.push feeds a raw push payload. Type 8 carries a system message with the
        // given content.
        BackgroundTest.push("{\"type\":8,\"systemMessage\":{\"content\":\"新活动\"}}");
        until(() -> dot.getVisibility() == View.VISIBLE);
        until(() -> dot.getVisibility() == View.GONE); // the open page reloads the notice and clears the flag
        // Once the reload has run, the new-message flag that ChatUtil keeps for the app must be
        // false too.
        assertFalse(ChatUtil.hasNewMessage(a));
    }

    /** History comes a page at a time; a message sent while offline is resent after reconnecting. */
    @Test
    public void chatPagesHistoryAndResendsAFailedMessage() throws Exception {
        User peer = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "histpeer"));
        User me = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "histme"));
        // Twelve messages, m0 to m11, are more than the first page of the chat can hold.
        String[] texts = new String[12];
        for (int i = 0; i < 12; i++) {
            texts[i] = "m" + i;
        }
        receive(peer, me, texts);
        TplusApplication.getInstance().setUser(me);
        signInWithIm(null);
        GotyeAPI im = GotyeAPI.getInstance();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = openChat(a, peer);
        // The dialog first lists 10 of the 12 messages. One pull loads the remaining 2, so the
        // count becomes 12 and m0, the oldest, becomes the first item.
        assertEquals(10, listed(chat(a)));
        ListView list = dialog.findViewById(R.id.gotye_msg_listview);
        pull(dialog.findViewById(R.id.swipeRefreshLayout));
        assertEquals(12, listed(chat(a)));
        assertEquals("m0", ((GotyeMessage) list.getAdapter().getItem(0)).getText());

        // Logging out of IM is what brings up the connection tip. A text sent while logged out is
        // then shown with a msg_status marker on its row.
        im.logout();
        View tip = waitFor(dialog, text(R.id.tv_tip, "网络连接不可用"));
        EditText input = dialog.findViewById(R.id.text_msg_input);
        input.setText("离线时写的");
        dialog.findViewById(R.id.send_msg).performClick();
        View failed = waitFor(list, v -> v.getId() == R.id.msg_status);

        tip.performClick(); // reconnect: the IM login service runs again
        // Tapping the tip queues a new GotyeService start, which the test runs by hand the same
        // way signInWithIm does.
        Robolectric.buildService(GotyeService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        until(() -> tip.getVisibility() == View.GONE);
        // Tapping the status marker resends the message. Success is seen as the marker going away
        // and IM reporting the last message to the peer as sent.
        failed.performClick();
        until(() -> find(list, v -> v.getId() == R.id.msg_status) == null);
        assertEquals(com.gotye.api.GotyeMessageStatus.GotyeMessageStatusSent, im.getLastMessage(new GotyeUser(peer.itemId)).getStatus());
    }

    static void touch(View v, int action) {
        // A single-pointer event at (5, 5) inside the view. It is recycled after dispatch because
        // obtain takes events from a shared pool.
        MotionEvent e = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, 5, 5, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A held voice button records a voice message that is sent and plays on a tap. */
    @Test
    public void chatRecordsSendsAndPlaysVoice() throws Exception {
        // Every media source reports a 2000 ms duration with no preparation delay, so the voice
        // message can be played without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        User peer = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "voicepeer"));
        signInWithIm("voiceme");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View dialog = openChat(a, peer);
        dialog.findViewById(R.id.send_voice).performClick();
        View hold = dialog.findViewById(R.id.press_to_voice_chat);
        touch(hold, MotionEvent.ACTION_DOWN);
        // Thirty 50 ms steps hold the button for 1.5 s of looper time. This makes the recorded
        // duration of at least 1000 ms, checked below, reachable.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        touch(hold, MotionEvent.ACTION_UP);
        ListView list = dialog.findViewById(R.id.gotye_msg_listview);
        until(() -> list.getAdapter().getCount() == 1);
        GotyeMessage voice = (GotyeMessage) list.getAdapter().getItem(0);
        assertEquals(com.gotye.api.GotyeMessageType.GotyeMessageTypeAudio, voice.getType());
        assertTrue(voice.getMedia().getDuration() >= 1000);
        // The row is built directly from the adapter, so the test does not depend on the list
        // having laid it out. A tap on its voice_layout must start playback, seen as the dialog's
        // play position equal to the message's database id.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.voice_layout).performClick();
        until(() -> chat(a).getPlayPosition() == voice.getDbId());
    }

    /** With nobody followed the tip shows, and it opens find-friends. */
    @Test
    public void friendsNewsWithoutFriendsOffersFindFriends() throws Exception {
        AppTestSupport.signIn("lonely");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        messageTabView(a);
        until(() -> FeedTest.fragment(a, FriendDynamicFragment.class) != null && FeedTest.fragment(a, FriendDynamicFragment.class).getView() != null);
        // With nobody followed, the page shows no_friend_tip in place of news. Tapping it must
        // open SearchUserFragment2.
        waitFor(FeedTest.fragment(a, FriendDynamicFragment.class).getView(), v -> v.getId() == R.id.no_friend_tip).performClick();
        until(() -> FeedTest.fragment(a, SearchUserFragment2.class) != null);
    }
}
