/*
 * Robolectric tests for other users' profiles, following and fans lists, the Mine page, profile
 * editing, account binding and settings, run against the test server from AppTestSupport. Data is
 * made over HTTP first: account registers users, publish uploads photo sets as multipart forms
 * carrying a zipped picture, and attention and praise calls link them. MainActivity is then built
 * and driven by taps. The helpers share one pattern: waitUntil moves the main looper 50 ms per
 * round, all collects the shown views that match, waitFor returns the first of them, and top waits
 * for the newest visible fragment of a class. As a result, most steps are waits that fail on
 * timeout rather than single reads.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.service.GotyeService;
import com.ixnodor.view.fragment.AboutUsFragment;
import com.ixnodor.view.fragment.ChatDialogFragment;
import com.ixnodor.view.fragment.EditProfileFragment;
import com.ixnodor.view.fragment.EditUserInfoFragment;
import com.ixnodor.view.fragment.FavUserFragment;
import com.ixnodor.view.fragment.FavedPhotosFragment;
import com.ixnodor.view.fragment.FollowHelper;
import com.ixnodor.view.fragment.LabelDetailFragment;
import com.ixnodor.view.fragment.MUserFavedFragment;
import com.ixnodor.view.fragment.SearchTagFragment;
import com.ixnodor.view.fragment.SearchUserFragment2;
import com.ixnodor.view.fragment.SettingFragment;
import com.ixnodor.view.fragment.ShareFragment;
import com.ixnodor.view.fragment.UserCenterFragment;
import com.ixnodor.view.fragment.UserCenterFragment2;
import com.ixnodor.view.fragment.UserTagFragment;
import com.ixnodor.view.fragment.UserTagListFragment;
import com.ixnodor.view.ui.loadmore.SwipeRefreshLayout;
import com.ixnodor.view.ui.wheel.widget.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Profiles, following, my page, editing and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // Called before each test so that the server every request goes to is in place; publish
        // also reads its baseUrl.
        AppTestSupport.server();
    }

    /** From a feed avatar to another user's profile: header, grid and list with load more; follow. */
    @Test
    public void otherProfileShowsPhotosAndFollows() throws Exception {
        // nick adds a time-based suffix, so each run's names differ from those already on the
        // server.
        String nick = nick("other");
        User other = account(nick);
        // Twenty-two sets are more than one page of the grid. Only the first one is liked, which
        // gives the "被赞  1" count checked below.
        String liked = publish(other.token, 22).get(0);
        User me = AppTestSupport.signIn(nick("me"));
        AppTestSupport.http("/attention/add", "userId", other.itemId, "token", me.token); // so the feed shows them
        AppTestSupport.http("/praise/add", "atlasId", liked, "userId", other.itemId, "token", me.token);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home feed lists the followed user's sets. The row whose user text is the nickname
        // leads to the avatar two parents up.
        TextView name = waitFor(main, v -> v.getId() == R.id.home_item_userdesc && nick.equals(text(v)));
        ((ViewGroup) name.getParent().getParent()).findViewById(R.id.home_item_userico).performClick();
        UserCenterFragment profile = top(main, UserCenterFragment.class);
        View page = profile.getView();
        waitFor(page, v -> v.getId() == R.id.atlas_num && "图集  22".equals(text(v)));
        assertEquals("被赞  1", text(page.findViewById(R.id.praise_num))); // liked nothing, got one like
        assertEquals(nick, text(page.findViewById(R.id.title_txt)));
        assertEquals("hello", text(page.findViewById(R.id.signature_txt)));
        assertEquals("女", text(page.findViewById(R.id.sex_iv)));
        // Waits for a shown grid with at least 21 entries. pullUp must then make the count grow,
        // which proves the 22 sets span more than one page.
        AbsListView grid = (AbsListView) waitFor(page, v -> v instanceof AbsListView && v.isShown()
                && ((AbsListView) v).getCount() >= 21);
        int first = grid.getCount();
        pullUp(grid);
        waitUntil(() -> grid.getCount() > first);
        // click_list switches the profile from grid to rows. The rows are then paged the same way
        // through their own list.
        page.findViewById(R.id.click_list).performClick();
        waitFor(page, v -> v.getId() == R.id.home_item_desc && text(v).startsWith("set ")); // rows, wherever scrolled
        AbsListView list = (AbsListView) waitFor(page, v -> v instanceof AbsListView && v != grid);
        int firstRows = list.getCount();
        pullUp(list);
        waitUntil(() -> list.getCount() > firstRows);
        // unfollow, then follow again
        TextView follow = (TextView) page.findViewById(R.id.follower);
        // profileOf-style setup is not used here, but the follow made over HTTP above must show as
        // 已关注. The first tap unfollows and the second follows again, and each is checked on the
        // server's list.
        assertEquals("已关注", text(follow));
        follow.performClick();
        waitUntil(() -> "关注".equals(text(follow)));
        assertTrue(!AppTestSupport.http("/attention/list?userId=" + me.itemId + "&page=1").contains(nick));
        follow.performClick();
        // isEnabled is part of the wait because the button is turned off while its request is in
        // flight.
        waitUntil(() -> follow.isEnabled() && "已关注".equals(text(follow)));
        assertTrue(AppTestSupport.http("/attention/list?userId=" + me.itemId + "&page=1").contains(nick));
    }

    /** Another's profile loads its photos without a scroll (opening it pauses the loader), and its header covers none of them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void otherProfilePhotosLoadBelowTheHeader() throws Exception {
        User other = account(nick("grid"));
        publish(other.token, 2);
        // The NATIVE graphics mode and the fixed 360x640dp xhdpi screen give views real sizes and
        // positions, so the screen coordinates compared below are meaningful.
        View profile = profileOf(other);
        AbsListView grid = (AbsListView) waitFor(profile, v -> v instanceof AbsListView);
        // Both grid cells must have a drawable set, which shows the pictures load without any
        // scroll.
        waitUntil(() -> all(grid, v -> v.getId() == R.id.search_img && ((ImageView) v).getDrawable() != null).size() == 2);
        View header = profile.findViewById(R.id.header);
        int[] at = new int[2];
        header.getLocationOnScreen(at);
        // The header's bottom edge in screen coordinates. For example, a header at y 0 with height
        // 600 has its bottom at 600.
        int headerBottom = at[1] + header.getHeight();
        for (View cell : all(grid, v -> v.getId() == R.id.search_img)) {
            cell.getLocationOnScreen(at);
            // Every cell's top must be at or below that edge, so with a bottom of 600 a cell
            // starting at 560 would fail.
            assertTrue(at[1] + " under the header's " + headerBottom, at[1] >= headerBottom);
        }
    }

    /** My following list page by page; a row's button unfollows, its avatar opens the profile. */
    @Test
    public void myFollowingListPagesUnfollowsAndOpensProfiles() throws Exception {
        User me = AppTestSupport.signIn(nick("me"));
        // Twenty-one followed accounts are one more than the first page of 20, so a second page is
        // needed.
        for (int i = 0; i < 21; i++) {
            User u = account(nick("f"));
            AppTestSupport.http("/attention/add", "userId", u.itemId, "token", me.token);
        }
        MainActivity main = mine();
        waitFor(main, v -> v.getId() == R.id.attention_num && "关注   21".equals(text(v))).performClick();
        View page = top(main, FollowHelper.class).getView();
        assertEquals("关注列表", text(page.findViewById(R.id.title_txt)));
        AbsListView list = (AbsListView) page.findViewById(R.id.fd_favlist);
        waitUntil(() -> list.getCount() == 20);
        pullUp(list);
        waitUntil(() -> list.getCount() == 21);
        // Scrolls back to the top so that child 0 is the first row, whose button and avatar are
        // used next.
        list.setSelection(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = list.getChildAt(0);
        row.findViewById(R.id.follower).performClick();
        // The unfollow is checked through the server's total for the signed-in user's follow list,
        // which must drop from 21 to 20.
        waitUntil(() -> AccountRegisterTest.total("/attention/list?userId=" + me.itemId + "&page=1") == 20);
        // The name is read before leaving, so the profile that opens can be checked against it.
        String name = text(row.findViewById(R.id.cm_name));
        row.findViewById(R.id.fuser_img).performClick();
        View profile = top(main, UserCenterFragment.class).getView();
        assertEquals(name, text(profile.findViewById(R.id.title_txt)));
        main.onBackPressed();
        top(main, FollowHelper.class).getView().findViewById(R.id.title_left).performClick();
        // Leaving the list by its back arrow must refresh the Mine page's count to 20.
        waitFor(main, v -> v.getId() == R.id.attention_num && "关注   20".equals(text(v))); // my page refreshed
    }

    /** From another user's profile, their fans list and their following list. */
    @Test
    public void anotherUsersFansAndFollowing() throws Exception {
        User other = account(nick("o"));
        User fan = account(nick("fan"));
        User followed = account(nick("fd"));
        // The other user gains two fans, the fan and the signed-in user, and follows one account.
        // These give the counts 粉丝 2 and 关注 1 below.
        AppTestSupport.http("/attention/add", "userId", other.itemId, "token", fan.token);
        AppTestSupport.http("/attention/add", "userId", followed.itemId, "token", other.token);
        User me = AppTestSupport.signIn(nick("me"));
        AppTestSupport.http("/attention/add", "userId", other.itemId, "token", me.token);
        MainActivity main = mine();
        waitFor(main, v -> v.getId() == R.id.attention_num && "关注   1".equals(text(v))).performClick();
        waitFor(top(main, FollowHelper.class).getView(), v -> v.getId() == R.id.fuser_img).performClick();
        View profile = top(main, UserCenterFragment.class).getView();
        waitFor(profile, v -> v.getId() == R.id.follow_num && "粉丝   2".equals(text(v))).performClick();
        View fans = top(main, FavUserFragment.class).getView();
        assertEquals("粉丝列表", text(fans.findViewById(R.id.title_txt)));
        waitFor(fans, v -> v.getId() == R.id.cm_name && me.nickname.equals(text(v)));
        row(waitFor(fans, v -> v.getId() == R.id.cm_name && fan.nickname.equals(text(v))))
                .findViewById(R.id.follower).performClick(); // follow a fan from the row
        // After following the fan from the row, the signed-in user follows two accounts on the
        // server: the other user and the fan.
        waitUntil(() -> AccountRegisterTest.total("/attention/list?userId=" + me.itemId + "&page=1") == 2);
        main.onBackPressed();
        waitFor(top(main, UserCenterFragment.class).getView(), v -> v.getId() == R.id.attention_num && "关注   1".equals(text(v))).performClick();
        waitFor(top(main, FollowHelper.class).getView(),
                v -> v.getId() == R.id.cm_name && followed.nickname.equals(text(v)));
    }

    /** My empty fans list asks me to publish; my empty following list's tip opens find-friends. */
    @Test
    public void emptyFansAndFollowingLists() throws Exception {
        AppTestSupport.signIn(nick("lone"));
        MainActivity main = mine();
        waitFor(main, v -> v.getId() == R.id.follow_num && "粉丝   0".equals(text(v))).performClick();
        View fans = top(main, FavUserFragment.class).getView();
        // An empty fans list shows a tip offering to publish, together with a two-line message.
        waitFor(fans, v -> v.getId() == R.id.tip_text && "去发布图集".equals(text(v)));
        assertEquals("还没有人关注你\n快去发布你的图集吧", text(fans.findViewById(R.id.textView1)));
        fans.findViewById(R.id.title_left).performClick();
        waitUntil(() -> !fans.isShown());
        waitFor(main, v -> v.getId() == R.id.attention_num && "关注   0".equals(text(v))).performClick();
        waitFor(top(main, FollowHelper.class).getView(),
                v -> v.getId() == R.id.tip_text && "去关注达人".equals(text(v))).performClick();
        // top waits for the page, so the call alone checks that find-friends opened.
        top(main, SearchUserFragment2.class);
    }

    /** Their tags; a plain tag opens its photos, a mood tag its label page. */
    @Test
    public void anotherUsersTagsOpenTheirPages() throws Exception {
        User other = account(nick("t"));
        String plain = nick("plain");
        String mood = nick("mood");
        // Nineteen filler labels plus a plain one (type 0) and a mood one (type 3) make 21, one
        // more than a page. All are attached to the single set.
        String[] labels = new String[21]; // a page holds 20
        for (int i = 0; i < 19; i++) {
            labels[i] = nick("l" + i) + ":0";
        }
        labels[19] = plain + ":0";
        labels[20] = mood + ":3";
        publish(other.token, 1, labels);
        View profile = profileOf(other);
        profile.findViewById(R.id.user_center_item_label).performClick();
        View tags = top(main(profile), UserTagListFragment.class).getView();
        AbsListView list = (AbsListView) waitFor(tags, v -> v instanceof AbsListView && ((AbsListView) v).getCount() >= 20);
        int firstRows = list.getCount();
        pullUp(list);
        waitUntil(() -> list.getCount() > firstRows);
        // The third pull gets an empty page. The list then marks the end by setting its tag to the
        // string "false".
        pullUp(list); // an empty page marks the end
        waitUntil(() -> "false".equals(list.getTag()));
        SwipeRefreshLayout pull = waitFor(tags, v -> v instanceof SwipeRefreshLayout);
        pullUp(list); // at the end the bottom spinner goes off at once
        // At the end, a further pull must not leave the bottom spinner loading.
        assertTrue(!pull.isLoading());
        // A tag row's name text ends with "#  " followed by the label name.
        row(waitFor(tags, v -> v.getId() == R.id.tagName && text(v).endsWith("#  " + plain))).performClick();
        View photos = top(main(profile), SearchTagFragment.class).getView();
        assertEquals(plain, text(photos.findViewById(R.id.title_txt)));
        waitFor(photos, v -> v.getId() == R.id.home_item_desc && "set 0".equals(text(v)));
        main(profile).onBackPressed();
        ShadowChoreographer.setPaused(true); // the label page's picture "breathes" forever
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        row(waitFor(tags, v -> v.getId() == R.id.tagName && text(v).endsWith("#  " + mood))).performClick();
        top(main(profile), LabelDetailFragment.class);
    }

    /** The photo sets they liked. */
    @Test
    public void anotherUsersLikedPhotos() throws Exception {
        User owner = account(nick("own"));
        // Two sets are published and only the second, set 1, is liked. The liked-photos page must
        // list exactly that one.
        String liked = publish(owner.token, 2).get(1);
        User other = account(nick("lk"));
        AppTestSupport.http("/praise/add", "atlasId", liked, "userId", owner.itemId, "token", other.token);
        View profile = profileOf(other);
        profile.findViewById(R.id.user_center_item_love).performClick();
        View faved = top(main(profile), FavedPhotosFragment.class).getView();
        waitFor(faved, v -> v.getId() == R.id.home_item_desc && "set 1".equals(text(v)));
        assertEquals(1, all(faved, v -> v.getId() == R.id.home_item_desc).size());
    }

    /** The chat button on a profile opens the chat with that user. */
    @Test
    public void profileChatButtonOpensChatWithThatUser() throws Exception {
        User other = account(nick("c"));
        View profile = profileOf(other);
        // profileOf signed in and so queued the IM login. Running it here, before the tap, gives
        // the chat a logged-in IM.
        imLogin();
        profile.findViewById(R.id.private_letter_btn).performClick();
        ChatDialogFragment chat = top(main(profile), ChatDialogFragment.class);
        // The chat is a dialog, so its views live in the dialog window's decor view rather than
        // the activity's. The peer's nickname must show there.
        waitFor(chat.getDialog().getWindow().getDecorView(), v -> other.nickname.equals(text(v)));
    }

    /** My page shows my profile and photo sets as grid and list; a set is deleted from the list. */
    @Test
    public void myPageShowsGridAndListAndDeletes() throws Exception {
        User me = AppTestSupport.signIn(nick("mine"));
        publish(me.token, 2);
        MainActivity main = mine();
        View page = top(main, UserCenterFragment2.class).getView();
        assertTrue(!main.findViewById(R.id.home_main).isShown()); // the home tab is hidden
        waitFor(page, v -> v.getId() == R.id.atlas_num && "图集  2".equals(text(v)));
        assertEquals(me.nickname, text(page.findViewById(R.id.nickname_txt)));
        assertEquals("hello", text(page.findViewById(R.id.signature_txt)));
        // The grid must show one cell per published set before the switch to the list.
        waitUntil(() -> all(page, v -> v.getId() == R.id.search_img).size() == 2);
        page.findViewById(R.id.click_list).performClick();
        View set1 = row(waitFor(page, v -> v.getId() == R.id.home_item_desc && "set 1".equals(text(v))));
        set1.findViewById(R.id.delete_img).performClick();
        // Deleting asks for confirmation in a popup, whose delete_pic_sure_layout confirms it.
        latestPopup().findViewById(R.id.delete_pic_sure_layout).performClick();
        waitUntil(() -> all(page, v -> v.getId() == R.id.home_item_desc).size() == 1);
        // The server must keep only one of the signed-in user's sets after the delete.
        assertEquals(1, AccountRegisterTest.total("/atlas/user?userId=" + me.itemId + "&page=1&size=20"));
        waitFor(page, v -> v.getId() == R.id.atlas_num && "图集  1".equals(text(v))); // the page hears of it
        page.findViewById(R.id.click_grid).performClick();
        // Back in grid mode, the deleted set must be gone from the grid as well as from the list.
        waitUntil(() -> all(page, v -> v.getId() == R.id.search_img).size() == 1);
    }

    /** My tags open the tag's photos; my liked photo sets. */
    @Test
    public void myTagsAndLikedPhotos() throws Exception {
        User owner = account(nick("own"));
        String liked = publish(owner.token, 1).get(0);
        User me = AppTestSupport.signIn(nick("mt"));
        String plain = nick("plain");
        // The signed-in user's own set carries one plain label (type 0), which is then opened from
        // the tags page.
        publish(me.token, 1, plain + ":0");
        AppTestSupport.http("/praise/add", "atlasId", liked, "userId", owner.itemId, "token", me.token);
        MainActivity main = mine();
        View page = top(main, UserCenterFragment2.class).getView();
        waitFor(page, v -> v.getId() == R.id.atlas_num && "图集  1".equals(text(v)));
        assertEquals("被赞  0", text(page.findViewById(R.id.praise_num))); // liked one, got none
        page.findViewById(R.id.user_center_item_love).performClick();
        View faved = top(main, MUserFavedFragment.class).getView();
        // The liked set belongs to the other account and has the one like just given, shown as
        // 获得1次赞.
        waitFor(faved, v -> v.getId() == R.id.home_item_praise && "获得1次赞".equals(text(v)));
        assertEquals(1, all(faved, v -> v.getId() == R.id.home_item_desc).size());
        main.onBackPressed();
        page.findViewById(R.id.user_center_item_label).performClick();
        View tags = top(main, UserTagFragment.class).getView();
        row(waitFor(tags, v -> v.getId() == R.id.tagName && text(v).endsWith("#  " + plain))).performClick();
        assertEquals(plain, text(top(main, SearchTagFragment.class).getView().findViewById(R.id.title_txt)));
    }

    /** Nickname, sex, signature and region are each saved on the server and shown after a restart. */
    @Test
    public void editProfileSavesEachField() throws Exception {
        User me = AppTestSupport.signIn(nick("ed"));
        imLogin();
        MainActivity main = mine();
        // editProfile taps the Mine page's edit button and returns EditProfileFragment's view,
        // which all the changes below go through.
        View edit = editProfile(main);
        String name = nick("new");
        edit.findViewById(R.id.nickname_layout).performClick();
        saveText(main, R.id.nickname_et, name);
        // Each field is saved through EditUserInfoFragment. The edit page must then show the new
        // value.
        waitUntil(() -> name.equals(text(edit.findViewById(R.id.user_nickname))));
        edit.findViewById(R.id.user_signature).performClick();
        saveText(main, R.id.signature_et, "new words");
        waitUntil(() -> "new words".equals(text(edit.findViewById(R.id.user_signature))));
        edit.findViewById(R.id.sex_layout).performClick();
        latestPopup().findViewById(R.id.male_layout).performClick();
        waitUntil(() -> "男".equals(text(edit.findViewById(R.id.user_sex))));
        edit.findViewById(R.id.geography_layout).performClick();
        View picker = latestPopup();
        ((WheelView) picker.findViewById(R.id.reg_province)).setCurrentItem(1);
        picker.findViewById(R.id.add_sure).performClick();
        waitUntil(() -> "修改位置成功！！".equals(ShadowToast.getTextOfLatestToast()));
        // The region shows as province and city joined by " - ". The part before the separator
        // must equal the province on the server.
        String place = text(edit.findViewById(R.id.geography_tx));
        JSONObject info = new JSONObject(AppTestSupport.http("/user/info?id=" + me.itemId)).getJSONObject("resp");
        // The user info reply may put the fields under "user" or straight in "resp". Both shapes
        // are read.
        info = info.optJSONObject("user") != null ? info.getJSONObject("user") : info;
        assertEquals(name, info.getString("nickname"));
        assertEquals("male", info.getString("sex"));
        assertEquals(place.split(" - ")[0], info.getString("province"));
        // a restart shows what the server kept
        View page = top(mine(), UserCenterFragment2.class).getView();
        waitFor(page, v -> v.getId() == R.id.signature_txt && "new words".equals(text(v)));
        assertEquals(name, text(page.findViewById(R.id.nickname_txt)));
        assertEquals("男", text(page.findViewById(R.id.sex_iv)));
    }

    /** Rules: a taken nickname is refused by the server, an empty one by the page, a long one is cut to 16. */
    @Test
    public void takenEmptyOrLongNicknamesAreRefused() throws Exception {
        User other = account(nick("taken"));
        User me = AppTestSupport.signIn(nick("ed"));
        MainActivity main = mine();
        editProfile(main).findViewById(R.id.nickname_layout).performClick();
        saveText(main, R.id.nickname_et, other.nickname);
        // A nickname that another account already has is refused with the server's toast.
        waitUntil(() -> "昵称重复啦，重新输入吧！".equals(ShadowToast.getTextOfLatestToast()));
        // A lone space counts as empty and is refused by the page.
        saveText(main, R.id.nickname_et, " ");
        assertEquals("请输入您的新昵称！", ShadowToast.getTextOfLatestToast());
        TextView field = (TextView) top(main, EditUserInfoFragment.class).getView().findViewById(R.id.nickname_et);
        field.setText("abcdefghijklmnopqrst");
        // Twenty characters are typed and the field keeps only the first 16: abcdefghijklmnopqrst
        // becomes abcdefghijklmnop.
        assertEquals("abcdefghijklmnop", text(field));
        // After all three attempts, the server still holds the original nickname.
        assertTrue(AppTestSupport.http("/user/info?id=" + me.itemId).contains(me.nickname));
    }

    /** Avatar: gallery or camera, crop, uploaded, shown on the page and kept by the server. */
    @Test
    public void avatarFromGalleryOrCameraIsCroppedAndUploaded() throws Exception {
        // Storage is reported as mounted, so the camera path below can produce a file for its
        // picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        User me = AppTestSupport.signIn(nick("av"));
        MainActivity main = mine();
        View edit = editProfile(main);
        edit.findViewById(R.id.user_icon).performClick();
        latestPopup().findViewById(R.id.photo_layout).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick is answered with a content URI, which must lead on to a crop request.
        shadow.receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        // The crop answers with a 250x250 bitmap in the "data" extra, which is then uploaded.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitUntil(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        String head = new JSONObject(AppTestSupport.http("/user/info?id=" + me.itemId)).getJSONObject("resp")
                .getJSONObject("user").getString("headUrl");
        assertTrue(head.contains("/img/"));
        // The new head URL must point at an uploaded image, and the current user in
        // TplusApplication must carry it too.
        assertEquals(head, TplusApplication.getInstance().getCurrentUser().headUrl);
        // the camera: its picture goes to the crop, the temporary file is removed afterwards
        ShadowToast.reset();
        edit.findViewById(R.id.user_icon).performClick();
        latestPopup().findViewById(R.id.camera_layout).performClick();
        Intent capture = shadow.getNextStartedActivity();
        Uri shot = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes picture() there
        // before answering with a null result, as no camera runs.
        java.nio.file.Files.write(new java.io.File(shot.getPath()).toPath(), picture());
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivity();
        // The crop must be asked to work on that same file URI.
        assertEquals(shot, crop.getData());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitUntil(() -> "头像修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the avatar is saved, the captured file must be removed.
        assertTrue(!new java.io.File(shot.getPath()).exists());
    }

    /** Bind Weibo, QQ and WeChat from edit profile, the list shows them bound; unbind Weibo. */
    @Test
    public void bindAndUnbindAccounts() throws Exception {
        User me = AppTestSupport.signIn(nick("bd"));
        MainActivity main = mine();
        View edit = editProfile(main);
        // Each account row's button reads 绑定 until bound and 解绑 after. bindButton waits for the
        // expected label, so each pair of calls taps it and then waits for the change.
        bindButton(edit, "新浪微博", "绑定").performClick();
        bindButton(edit, "新浪微博", "解绑");
        bindButton(edit, "QQ账号", "绑定").performClick();
        bindButton(edit, "QQ账号", "解绑");
        bindButton(edit, "微信账号", "绑定").performClick();
        // WeChat answers through WXEntryActivity, which hands the code on as the "binding" broadcast
        main.sendBroadcast(new Intent("binding").putExtra("code", "wxcode" + me.itemId));
        // The broadcast's code lets the bind finish, after which the row must read 解绑.
        bindButton(edit, "微信账号", "解绑");
        String list = AppTestSupport.http("/binding/list?token=" + me.token);
        assertTrue(list, list.contains("sina") && list.contains("qq") && list.contains("weixin"));
        bindButton(edit, "新浪微博", "解绑").performClick();
        bindButton(edit, "新浪微博", "绑定");
        assertTrue(!AppTestSupport.http("/binding/list?token=" + me.token).contains("sina"));
        // An empty label accepts the button in whatever state it is, so the row's button can be
        // returned and checked as not shown.
        assertTrue(!bindButton(edit, "手机号", "").isShown()); // signed up by phone: that row has no button
    }

    /** Settings: share the app, check for update, rate, feedback, about. */
    @Test
    public void settingsRows() throws Exception {
        User me = AppTestSupport.signIn(nick("set"));
        MainActivity main = mine();
        top(main, UserCenterFragment2.class).getView().findViewById(R.id.user_center_set_iv).performClick();
        View settings = top(main, SettingFragment.class).getView();
        assertEquals("设置", text(settings.findViewById(R.id.title_txt)));
        settings.findViewById(R.id.checkUpdate_layout).performClick();
        // The update check asks the server, which reports no newer version.
        waitUntil(() -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
        settings.findViewById(R.id.give_score_layout).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        // Rating opens the store page for the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        settings.findViewById(R.id.fback_layout).performClick();
        // The feedback row must record one opening in the "opened" counter of the shared
        // preferences named here.
        assertEquals(1, main.getSharedPreferences("umeng_feedback_standin", 0).getInt("opened", 0));
        settings.findViewById(R.id.about_us_layout).performClick();
        View about = top(main, AboutUsFragment.class).getView();
        assertEquals("关于我们", text(about.findViewById(R.id.title_txt)));
        // The about page shows 版本 followed by a version number starting with a digit.
        assertTrue(text(about.findViewById(R.id.about_version)).matches("版本\\d.*"));
        settings.findViewById(R.id.sharepengyou_layout).performClick();
        View share = top(main, ShareFragment.class).getView();
        share.findViewById(R.id.more_share_QQ_layout).performClick();
        waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        StringBuilder shared = new StringBuilder(); // what the QQ stand-in was handed
        // What the share handed over is read back from the log that ShadowLog captured. It must
        // include the invitation with the user's nickname.
        ShadowLog.getLogs().forEach(l -> shared.append(l.msg).append('\n'));
        assertTrue(shared.toString(), shared.indexOf("搜" + me.nickname + "加我") >= 0);
    }

    /** Rules: an unchanged region is not sent, an empty signature is refused, a cancelled sex choice keeps the sex. */
    @Test
    public void unchangedRegionEmptySignatureAndCancelledSexChangeNothing() throws Exception {
        User me = AppTestSupport.signIn(nick("ru"));
        MainActivity main = mine();
        View edit = editProfile(main);
        // A new account's region starts as 北京 - 北京.
        assertEquals("北京 - 北京", text(edit.findViewById(R.id.geography_tx)));
        edit.findViewById(R.id.geography_layout).performClick();
        View picker = latestPopup();
        // Confirming the picker without moving it must only toast that nothing changed.
        picker.findViewById(R.id.add_sure).performClick();
        assertEquals("您的位置没有任何修改～～", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.user_signature).performClick();
        // A signature of spaces only counts as empty and is refused.
        saveText(main, R.id.signature_et, "  ");
        assertEquals("请输入您的个性签名！", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        edit.findViewById(R.id.sex_layout).performClick();
        latestPopup().findViewById(R.id.sex_cancel).performClick();
        // Half a second lets the popup's dismissal finish before the sex text is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("女", text(edit.findViewById(R.id.user_sex)));
        JSONObject user = new JSONObject(AppTestSupport.http("/user/info?id=" + me.itemId)).getJSONObject("resp")
                .getJSONObject("user");
        // The server still holds the registration values, "hello" and "female", after all three
        // attempts.
        assertEquals("hello", user.getString("content"));
        assertEquals("female", user.getString("sex"));
    }

    /** Error path: when the server cannot be reached, a follow is undone on the button. */
    @Test
    public void followWithoutServerIsUndone() throws Exception {
        View profile = profileOf(account(nick("nf")));
        // Waiting for the fans count makes sure the profile's info has loaded before the button is
        // used.
        waitFor(profile, v -> v.getId() == R.id.follow_num && "粉丝   1".equals(text(v))); // its info has come
        TextView follow = waitFor(profile, v -> v.getId() == R.id.follower && "已关注".equals(text(v)));
        follow.performClick();
        // The first tap unfollows while the server is reachable, so the next tap is a follow.
        waitUntil(() -> "关注".equals(text(follow)));
        String server = System.getProperty("ixnodor.server");
        // The address the app reads from the ixnodor.server property is swapped for one whose
        // requests fail. The finally block restores it, so later tests reach the real server
        // again.
        System.setProperty("ixnodor.server", "http://127.0.0.1:1"); // nothing listens there
        try {
            follow.performClick();
            // The button turns off as soon as the follow is sent.
            assertTrue(!follow.isEnabled());
            // When the request fails, the button must return to 关注 and be enabled again.
            waitUntil(() -> "关注".equals(text(follow)) && follow.isEnabled());
        } finally {
            System.setProperty("ixnodor.server", server);
        }
    }

    /** The back arrow (title_left) of each page of these jobs leaves it. */
    @Test
    public void backArrowsLeaveThePages() throws Exception {
        View profile = profileOf(account(nick("bk")));
        MainActivity main = main(profile);
        profile.findViewById(R.id.user_center_item_label).performClick();
        // Each back walks one page down the stack: tags, liked photos, then the profile itself,
        // then the following list, ending on the Mine page.
        back(main, UserTagListFragment.class);
        profile.findViewById(R.id.user_center_item_love).performClick();
        back(main, FavedPhotosFragment.class);
        back(main, UserCenterFragment.class);
        back(main, FollowHelper.class);
        View page = top(main, UserCenterFragment2.class).getView();
        int[] tabs = {R.id.user_center_item_label, R.id.user_center_item_love, R.id.user_center_set_iv, R.id.edit};
        Class<?>[] pages = {UserTagFragment.class, MUserFavedFragment.class, SettingFragment.class,
                EditProfileFragment.class};
        // Each of the Mine page's four buttons opens the matching page, and that page's back arrow
        // must close it.
        for (int i = 0; i < tabs.length; i++) {
            page.findViewById(tabs[i]).performClick();
            back(main, pages[i].asSubclass(Fragment.class));
        }
        page.findViewById(R.id.edit).performClick();
        top(main, EditProfileFragment.class).getView().findViewById(R.id.nickname_layout).performClick();
        back(main, EditUserInfoFragment.class);
        page.findViewById(R.id.user_center_set_iv).performClick();
        View settings = top(main, SettingFragment.class).getView();
        settings.findViewById(R.id.about_us_layout).performClick();
        back(main, AboutUsFragment.class);
        settings.findViewById(R.id.sharepengyou_layout).performClick();
        back(main, ShareFragment.class);
        // Closing the share page must leave the settings page shown.
        assertTrue(settings.isShown());
    }

    // ---- helpers

    /** Taps the page's back arrow and waits until the page is gone. */
    static void back(MainActivity main, Class<? extends Fragment> type) {
        // The fragment is held before the tap, so the wait checks that very instance. An
        // AssertionError from the wait is replaced with one that names the class.
        Fragment page = top(main, type);
        page.getView().findViewById(R.id.title_left).performClick();
        try {
            waitUntil(() -> !page.isVisible());
        } catch (AssertionError e) {
            throw new AssertionError(type.getSimpleName() + " stays after its back arrow");
        }
    }

    /** The bind/unbind button of an account row, once it shows the given text. */
    static View bindButton(View edit, String account, String label) {
        View[] button = new View[1];
        waitUntil(() -> {
            // Returns on the first account row found in each round. The check reads as label empty
            // OR (label matches AND button shown), because && binds tighter than ||.
            for (View name : all(edit, v -> v.getId() == R.id.sina_tx && account.equals(text(v)))) {
                button[0] = row(name).findViewById(R.id.sina_binding);
                return label.isEmpty() || label.equals(text(button[0])) && button[0].isShown();
            }
            return false;
        });
        return button[0];
    }

    /** The IM login the app starts at sign-in (TplusApplication.setUser starts GotyeService), as the system runs it. */
    static void imLogin() {
        Intent started;
        // Discards started services until one whose class name ends with GotyeService. The loop
        // body is empty because the condition itself takes the next entry. If the queue runs out,
        // getNextStartedService returns null and the chained call throws.
        while (!(started = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).getComponent().getClassName().endsWith("GotyeService")) {
        }
        Robolectric.buildService(GotyeService.class, started).create().startCommand(0, 1);
    }

    static View latestPopup() {
        // The content view of the most recent popup Robolectric recorded. Callers use it right
        // after the tap that opened it.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
    }

    static View editProfile(MainActivity main) {
        // top waits for each fragment, so this fails if either the Mine page or the edit page does
        // not show.
        top(main, UserCenterFragment2.class).getView().findViewById(R.id.edit).performClick();
        return top(main, EditProfileFragment.class).getView();
    }

    /** Types into the edit page's field and taps save. */
    static void saveText(MainActivity main, int field, String value) {
        View form = top(main, EditUserInfoFragment.class).getView();
        ((TextView) form.findViewById(field)).setText(value);
        // title_right is the form's save action. Validation toasts come from it.
        form.findViewById(R.id.title_right).performClick();
    }

    /** The list row holding the view. */
    static View row(View v) {
        // The view must sit inside an AbsListView. The climb stops at the list's direct child,
        // which is the row.
        while (!(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    static MainActivity main(View v) {
        // Relies on the page's views having been inflated with the activity as their context.
        return (MainActivity) v.getContext();
    }

    /** Another user's profile as a signed-in user who follows them opens it: Mine, following list, the row's avatar. */
    static View profileOf(User other) throws Exception {
        // Signs in a fresh account that follows the other user, then reaches their profile from
        // the Mine page's following list. The last wait makes sure the header shows that user's
        // nickname.
        User me = AppTestSupport.signIn(nick("me"));
        AppTestSupport.http("/attention/add", "userId", other.itemId, "token", me.token);
        MainActivity main = mine();
        waitFor(main, v -> v.getId() == R.id.attention_num && "关注   1".equals(text(v))).performClick();
        waitFor(top(main, FollowHelper.class).getView(), v -> v.getId() == R.id.fuser_img).performClick();
        View profile = top(main, UserCenterFragment.class).getView();
        waitFor(profile, v -> v.getId() == R.id.title_txt && other.nickname.equals(text(v)));
        return profile;
    }

    static String nick(String prefix) {
        // Appends nanoTime modulo 1,000,000 written in base 36. For example, a remainder of 123456
        // gives "2n9c", so nick("me") yields "me2n9c".
        return prefix + Long.toString(System.nanoTime() % 1000000, 36);
    }

    static User account(String nickname) throws Exception {
        // Every account gets a new phone number and the same password.
        return User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", nickname));
    }

    /** The main screen with the Mine tab chosen. */
    static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // right_item_text_layout is the Mine tab button. top then waits until UserCenterFragment2
        // is visible.
        main.findViewById(R.id.right_item_text_layout).performClick();
        top(main, UserCenterFragment2.class);
        return main;
    }

    static String text(View v) {
        // Returns null for views without text, so predicates of the form "x".equals(text(v)) are
        // simply false on them.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    static void waitUntil(BooleanSupplier c) {
        // Each round lets 50 ms of looper time pass before the condition is checked again.
        AppTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return c.getAsBoolean();
        });
    }

    static List<View> all(View root, Predicate<View> p) {
        List<View> out = new ArrayList<View>();
        collect(root, p, out);
        return out;
    }

    private static void collect(View v, Predicate<View> p, List<View> out) {
        // isShown needs the view and every ancestor to be visible and attached, unlike a plain
        // visibility check. Hidden subtrees are pruned, and matches come out in pre-order, top to
        // bottom.
        if (!v.isShown()) {
            return;
        }
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T waitFor(Object where, Predicate<View> p) {
        View[] found = new View[1];
        try {
            waitFor0(where, p, found);
        } catch (AssertionError e) {
            for (View v : all(where instanceof Activity
                    ? ((Activity) where).getWindow().getDecorView() : (View) where, v -> true)) {
                // Views without an id have a negative id and are printed without an entry name.
                System.out.println(v.getClass().getSimpleName() + " " + (v.getId() > 0
                        ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + text(v));
            }
            throw e;
        }
        return (T) found[0];
    }

    static void waitFor0(Object where, Predicate<View> p, View[] found) {
        waitUntil(() -> {
            // The root is worked out again on each round, so an activity whose window content
            // changes is always read fresh.
            View root = where instanceof Activity
                    ? ((Activity) where).getWindow().getDecorView() : (View) where;
            List<View> l = all(root, p);
            found[0] = l.isEmpty() ? null : l.get(0);
            return found[0] != null;
        });
    }

    /** The newest added fragment of that class, once it is shown. */
    static <T extends Fragment> T top(MainActivity main, Class<T> type) {
        // Collects every visible fragment of the class in the order the manager lists them, and
        // returns the last one. Because it waits, a call without using the result also checks that
        // the page appeared.
        List<T> hit = new ArrayList<T>();
        waitUntil(() -> {
            hit.clear();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isVisible()) {
                    hit.add(type.cast(f));
                }
            }
            return !hit.isEmpty();
        });
        return hit.get(hit.size() - 1);
    }

    /** Scrolls the list to its end and pulls up, as a finger asks for the next page. */
    static void pullUp(AbsListView list) {
        // Scrolls to the last item and lets 100 ms pass, so the list is at its end before the
        // drag.
        list.setSelection(list.getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        android.view.ViewParent parent = list.getParent();
        // Looks for the app's own SwipeRefreshLayout from the loadmore package among the list's
        // ancestors. The support library's widget of the same name does not match.
        while (parent instanceof View && !(parent instanceof SwipeRefreshLayout)) {
            parent = parent.getParent();
        }
        if (!(parent instanceof SwipeRefreshLayout)) {
            return; // lists without the pull layout load when their end shows
        }
        View layout = (View) parent;
        // A synthetic upward drag from 80% of the layout's height to a quarter of that, which is
        // 20%. For example, a height of 1000 gives a swipe from 800 to 200 over 60 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y / 4, 0));
    }

    /** Publishes n photo sets (one small picture each) through the server's API as the token's account. */
    static List<String> publish(String token, int n, String... labels) throws Exception {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            // Each set's zip holds one entry, cover.jpg, with the bytes from picture().
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(zip)) {
                z.putNextEntry(new ZipEntry("cover.jpg"));
                z.write(picture());
                z.closeEntry();
            }
            String b = "----profile" + System.nanoTime();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The multipart body has a "content" field reading "set i", one labelNames/labelTypes
            // pair per label, then the zip as imageFiles. The same labels go with every set.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"content\"\r\n\r\nset " + i + "\r\n")
                    .getBytes("UTF-8"));
            for (String label : labels) { // "name:type"
                String[] nt = label.split(":");
                body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"labelNames\"\r\n\r\n" + nt[0]
                        + "\r\n--" + b + "\r\nContent-Disposition: form-data; name=\"labelTypes\"\r\n\r\n" + nt[1]
                        + "\r\n").getBytes("UTF-8"));
            }
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"imageFiles\"; filename=\"i.zip\"\r\n"
                    + "Content-Type: application/zip\r\n\r\n").getBytes("UTF-8"));
            body.write(zip.toByteArray());
            body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
            // setDoOutput makes the request a POST. The account is chosen by the token header, not
            // by a form field.
            HttpURLConnection c = (HttpURLConnection) new URL(AppTestSupport.server().baseUrl() + "/atlas/add")
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toByteArray());
            }
            try (InputStream in = c.getInputStream()) {
                String reply = new String(in.readAllBytes(), "UTF-8");
                // Ids are added in publish order, so get(0) is the set whose content is "set 0".
                ids.add(new JSONObject(reply).getJSONObject("resp").getString("id"));
            }
        }
        return ids;
    }

    /** A tiny valid PNG (1x1), good enough for the image loader. */
    static byte[] picture() {
        // The bytes are decoded again on each call, so callers may write the array out or change
        // it without affecting later calls.
        return Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    }
}
