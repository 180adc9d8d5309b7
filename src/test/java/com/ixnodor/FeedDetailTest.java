/*
 * Robolectric tests that seed a server through API calls and then drive a photo set's detail
 * screen by clicking its views, checking both the on-screen text and the server's stored state.
 * setUp must run first: it creates an owner with two photo sets and a viewer who follows that
 * owner. openDetail opens the newer set from the following feed and stores the activity, which
 * currentPage needs to find the detail page on screen. Shared helpers come from FeedTest and
 * AppTestSupport. The very tall default screen is there so long lists lay out all their rows; one
 * test overrides it.
 */
package com.ixnodor;

import static com.ixnodor.FeedTest.account;
import static com.ixnodor.FeedTest.api;
import static com.ixnodor.FeedTest.find;
import static com.ixnodor.FeedTest.fragment;
import static com.ixnodor.FeedTest.idle;
import static com.ixnodor.FeedTest.openMain;
import static com.ixnodor.FeedTest.publish;
import static com.ixnodor.FeedTest.texts;
import static com.ixnodor.FeedTest.until;
import static com.ixnodor.FeedTest.untilShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.User;
import com.ixnodor.view.fragment.AtlasBrowseFragment;
import com.ixnodor.view.fragment.HomeAttentionFragment;
import com.ixnodor.view.fragment.ImageDetailFragment;
import com.ixnodor.view.fragment.ImageDetailPagerFragment;
import com.ixnodor.view.fragment.LikedUsersFragment;
import com.ixnodor.view.fragment.SearchTagFragment;
import com.ixnodor.view.fragment.UserCenterFragment;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** On a photo set's detail: the detail pager, its actions, full-size pictures and likers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h4000dp")
public class FeedDetailTest {

    /**
     * Account array as the code uses it: index 0 is the user id, 1 the token passed to publish and
     * api, 2 the nickname shown on screen.
     */
    private String[] owner;
    /**
     * Ids returned by publish, passed as atlasId; older is published first so the two sets have a
     * fixed order.
     */
    private String older;
    private String newer;
    private User me;
    /**
     * Set by openDetail; currentPage reads it, so it must be called after openDetail.
     */
    private MainActivity activity;

    /** A followed user's two photo sets in my following feed; the newer one opened in detail. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // Pauses Robolectric's choreographer so frame callbacks wait for the tests' idle and until
        // calls instead of running immediately.
        ShadowChoreographer.setPaused(true);
        owner = account("artist");
        older = publish(owner[1], "旧的一组", "老街");
        newer = publish(owner[1], "新的一组", "晨雾");
        me = AppTestSupport.signIn("viewer");
        // Following the owner is what puts both sets into the viewer's following feed.
        api(me.token, "/attention/add", "userId", owner[0]);
    }

    /**
     * Waits until the feed row for the newer set is shown, clicks its image and returns the
     * pager's view, failing if no ImageDetailPagerFragment was added.
     */
    private View openDetail() throws Exception {
        activity = openMain();
        View page = fragment(activity, HomeAttentionFragment.class).getView();
        until(() -> texts(page).contains("新的一组"));
        find(page, R.id.riv_image, "新的一组").performClick();
        idle(500);
        ImageDetailPagerFragment pager = fragment(activity, ImageDetailPagerFragment.class);
        assertNotNull(pager);
        return pager.getView();
    }

    /**
     * A ViewPager keeps neighbouring pages attached, so only the detail fragment whose shown view
     * has its left edge at the pager's scroll position counts as current; with none, the test
     * fails rather than reading a neighbour.
     */
    private View currentPage() {
        ViewPager pager = (ViewPager) fragment(activity, ImageDetailPagerFragment.class).getView();
        for (android.support.v4.app.Fragment f : fragment(activity, ImageDetailPagerFragment.class)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof ImageDetailFragment && f.getView() != null && f.getView().isShown()
                    && f.getView().getLeft() - pager.getScrollX() == 0) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    // ---- the detail over a list ----

    @Test
    public void detailShowsTheSetPageByPageAndSwipesThroughTheList() throws Exception {
        // A second account likes the set once and adds seven numbered comments, so the like count
        // and comment paging have known values.
        String[] fan = account("fan");
        api(fan[1], "/praise/add", "atlasId", newer);
        for (int i = 1; i <= 7; i++) {
            api(fan[1], "/comment/add", "atlasId", newer, "content", "第" + i + "条评论");
        }
        openDetail();
        View page = currentPage();
        // Only comments 7 down to 3 appear at first, so the first page holds the five newest, and
        // the next line checks that comment 2 is not yet shown.
        untilShows(() -> page, owner[2], "新的一组", "晨雾", "链接晨雾", "获得1次赞", "第7条评论", "第3条评论");
        assertTrue(!texts(page).contains("第2条评论"));
        until(() -> ((GridView) page.findViewById(R.id.recommend_atlas_lv)).getCount() > 0);
        // Opening the detail counts as exactly one view on the server.
        assertTrue(FeedTest.atlasJson(newer).contains("\"viewNum\":1"));

        page.findViewById(R.id.loadMore).performClick();
        until(() -> texts(page).containsAll(List.of("第2条评论", "第1条评论")));

        ViewPager pager = (ViewPager) fragment(activity, ImageDetailPagerFragment.class).getView();
        // Index 1 holds the older set, so the pager follows the feed's newest-first order; false
        // jumps without scrolling.
        pager.setCurrentItem(1, false);
        idle(500);
        until(() -> texts(currentPage()).contains("旧的一组"));
    }

    // ---- actions in the detail ----

    @Test
    public void detailLikeCommentWithMentionAndEmoticonAndReply() throws Exception {
        String[] fan = account("fan");
        // An existing comment by another user, used at the end as the target of a reply.
        api(fan[1], "/comment/add", "atlasId", newer, "content", "沙发");
        openDetail();
        View page = currentPage();
        untilShows(() -> page, "新的一组", "沙发");

        page.findViewById(R.id.floating_praise).performClick();
        untilShows(() -> page, "获得1次赞");
        until(() -> FeedTest.likers(newer).contains(me.nickname));

        page.findViewById(R.id.floating_comment).performClick();
        idle(300);
        EditText input = (EditText) page.findViewById(R.id.chat_content);
        assertTrue(input.isShown());
        // Posting with an empty box must be refused with a toast before any text is typed.
        page.findViewById(R.id.post_view).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("好照片");
        // The cursor goes to the end so the mention and emoticon are appended after the typed
        // text.
        input.setSelection(input.length());
        page.findViewById(R.id.at_button).performClick();
        idle(300);
        // The mention dialog lists followed users; the viewer follows only the owner, so row 0 is
        // the owner.
        ListView followed = (ListView) fragment(activity, com.ixnodor.view.fragment.SelectUserDialog.class).getView()
                .findViewById(R.id.attention_lv);
        until(() -> followed.getCount() > 0);
        followed.performItemClick(followed.getChildAt(0), 0, 0);
        idle(300);
        page.findViewById(R.id.emoticons_button).performClick();
        idle(300);
        GridView emoticons = (GridView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), R.id.emoticons_grid, null);
        // The adapter builds a fresh view for emoticon 0, and clicking its item inserts that
        // emoticon at the cursor.
        emoticons.getAdapter().getView(0, null, emoticons).findViewById(R.id.item).performClick();
        String typed = input.getText().toString();
        // Expected shape, e.g. "好照片@artist " followed by the emoticon text, so the result must be
        // longer than the prefix.
        assertTrue(typed, typed.startsWith("好照片@" + owner[2] + " ") && typed.length() > ("好照片@" + owner[2] + " ").length());
        page.findViewById(R.id.post_view).performClick();
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        untilShows(() -> page, typed);
        String comments = AppTestSupport.http("/comment/list?atlasId=" + newer);
        // The server lists newest comments first, so index 0 is the one just sent; its content is
        // the typed text trimmed, and atIndex carries the owner's id.
        JSONObject sent = new JSONObject(comments).getJSONObject("resp").getJSONArray("comments").getJSONObject(0);
        assertEquals(typed.trim(), sent.getString("content"));
        assertTrue(sent.getString("atIndex"), sent.getString("atIndex").contains("\"id\":\"" + owner[0] + "\""));

        // Walks up from the comment text to its row, the child of the ListView, because the row is
        // what handles the click.
        View row = FeedTest.textView(page, "沙发");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(300);
        assertEquals("回复" + fan[2] + ":", input.getHint().toString());
        input.setText("同意");
        page.findViewById(R.id.post_view).performClick();
        // The toast text matches the earlier post's, so the empty input is what shows this second
        // post went through.
        until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && input.length() == 0);
        JSONObject reply = new JSONObject(AppTestSupport.http("/comment/list?atlasId=" + newer)).getJSONObject("resp")
                .getJSONArray("comments").getJSONObject(0);
        assertEquals("同意", reply.getString("content"));
        assertTrue(reply.toString(), reply.toString().contains(fan[2]));
    }

    @Test
    public void detailSharesOpensLabelAndProfileAndFollowsARecommendedOwner() throws Exception {
        // The stranger's set has the same label, which is what puts it into this detail's
        // recommendations.
        String[] stranger = account("stranger");
        publish(stranger[1], "同样的晨雾", "晨雾");
        openDetail();
        View page = currentPage();
        untilShows(() -> page, "新的一组", "晨雾");

        page.findViewById(R.id.floating_share).performClick();
        idle(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView targets = (GridView) find(popup.getContentView(), R.id.share_gridview, null);
        // Target 2 is the QQ entry, as the count comment below says.
        targets.performItemClick(targets.getAdapter().getView(2, null, targets), 2, 2);
        until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // recorded twice: when the popup opens (detail) and when QQ gets the link (share helper)
        until(() -> FeedTest.atlasJson(newer).contains("\"shareNum\":2"));

        // The label text sits inside a clickable container, so the loop climbs to the first
        // ancestor with a click listener.
        View label = FeedTest.textView(page.findViewById(R.id.show_image_label), "晨雾");
        while (!label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        label.performClick();
        idle(500);
        assertNotNull(fragment(activity, SearchTagFragment.class));
        activity.onBackPressed();
        idle(500);

        page.findViewById(R.id.home_item_userico).performClick();
        idle(500);
        assertNotNull(fragment(activity, UserCenterFragment.class));
        activity.onBackPressed();
        idle(500);

        GridView more = (GridView) page.findViewById(R.id.recommend_atlas_lv);
        untilShows(() -> more, stranger[2]);
        View cell = FeedTest.textView(more, stranger[2]);
        while (cell.getParent() != more) {
            cell = (View) cell.getParent();
        }
        // Opening a recommended set stacks a second detail pager on top of the first, hence the
        // count of 2.
        cell.findViewById(R.id.pic_layout).performClick();
        idle(800);
        List<ImageDetailPagerFragment> pagers = FeedTest.fragments(activity, ImageDetailPagerFragment.class);
        assertEquals(2, pagers.size());
        ViewPager second = (ViewPager) pagers.get(1).getView();
        View other = second.getChildAt(0);
        // The current page is again the child whose left edge equals the scroll position; child 0
        // is the fallback.
        for (int i = 0; i < second.getChildCount(); i++) {
            if (second.getChildAt(i).getLeft() == second.getScrollX()) {
                other = second.getChildAt(i);
            }
        }
        View shown = other;
        untilShows(() -> shown, "同样的晨雾", stranger[2]);
        View follow = shown.findViewById(R.id.follower_img);
        follow.performClick();
        // The follow button hides once the follow succeeds, and the server's attention list must
        // then hold the stranger.
        until(() -> !follow.isShown());
        assertTrue(api(me.token, "/attention/list?userId=" + me.itemId + "&page=1").contains(stranger[2]));
    }

    // ---- full-size pictures ----

    @Test
    public void fullSizePicturesSwipeAndSaveTheShownOne() throws Exception {
        openDetail();
        View page = currentPage();
        untilShows(() -> page, "新的一组");
        page.findViewById(R.id.main_img).performClick();
        idle(1000);
        AtlasBrowseFragment browse = fragment(activity, AtlasBrowseFragment.class);
        ViewPager photos = (ViewPager) browse.getView().findViewById(R.id.autoScrollViewPager1);
        // The set has two pictures, so the browser's adapter count must reach 2 before the second
        // one is selected.
        until(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        photos.setCurrentItem(1, false);
        idle(300);
        browse.getView().findViewById(R.id.downloadImg).performClick();
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存到 "));
        // The saved path is whatever follows the toast's prefix.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存到 ".length()));
        // The saved bytes must equal the download of the set's second cover entry, the one on
        // screen when saving.
        JSONObject second = new JSONObject(FeedTest.atlasJson(newer)).getJSONObject("resp").getJSONArray("items")
                .getJSONObject(0).getJSONArray("coverKey").getJSONObject(1);
        assertTrue(java.util.Arrays.equals(new java.net.URL(second.getString("url")).openStream().readAllBytes(),
                java.nio.file.Files.readAllBytes(saved.toPath())));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The latest broadcast must be a media-scanner request for the same file path.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getAbsolutePath(), scan.getData().getPath());
    }

    // ---- the likers list ----

    @Test
    @Config(qualifiers = "w320dp-h640dp") // a phone screen, which 20 likers overfill
    public void likersListPageByPageOpensEachProfile() throws Exception {
        String first = null;
        // Twenty-one likers, one more than the first page of 20; first keeps the earliest liker's
        // nickname.
        for (int i = 0; i < 21; i++) {
            String[] fan = account("liker");
            api(fan[1], "/praise/add", "atlasId", newer);
            first = first == null ? fan[2] : first;
        }
        openDetail();
        View page = currentPage();
        untilShows(() -> page, "获得21次赞");
        FeedTest.textView(page, "获得21次赞").performClick();
        idle(500);
        LikedUsersFragment likers = fragment(activity, LikedUsersFragment.class);
        ListView list = (ListView) likers.getView().findViewById(R.id.fd_favlist);
        // The first page holds 20 likers; selecting the last row and dragging the refresh layout
        // loads the 21st.
        until(() -> list.getCount() == 20);
        list.setSelection(19);
        idle(300);
        FeedTest.drag(likers.getView().findViewById(R.id.swipeRefreshLayout), 600, 100);
        until(() -> list.getCount() == 21);
        list.setSelection(20);
        idle(300);
        // A final copy for the lambdas; the earliest liker appears only after the second page
        // loads, at the list's end.
        String earliest = first;
        untilShows(() -> list, earliest);
        View row = FeedTest.textView(list, earliest);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The avatar on the earliest liker's row opens that user's profile, which must show the
        // same nickname.
        row.findViewById(R.id.fuser_img).performClick();
        idle(500);
        UserCenterFragment profile = fragment(activity, UserCenterFragment.class);
        untilShows(() -> profile.getView(), earliest);
    }
}
