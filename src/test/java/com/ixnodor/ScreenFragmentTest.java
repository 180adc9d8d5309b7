/*
 * Tests fragments of the main screen under Robolectric, using the test server obtained in setUp.
 * Each test builds a MainActivity and attaches the fragment to its root container synchronously
 * through open. It then either checks the view at once or polls with waitUntil until data fetched
 * from the server shows up. Choreographer frames are paused and driven by the looper clock, so
 * waitUntil's 50 ms idle steps are what move animations forward. texts gathers the strings of
 * adapter rows so they can be compared.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixnodor.activity.MainActivity;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.fragment.MUserUploadBigFragment;
import com.ixnodor.view.fragment.PagedSavorFragment;
import com.ixnodor.view.fragment.SelectPicDialog;
import com.ixnodor.view.fragment.WebFragment;
import com.ixnodor.view.pulltorefresh.PullToRefreshWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The fragments opened in the main screen with their arguments. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFragmentTest {

    @Before
    public void setUp() {
        // Gets the shared test server before any screen is built; the same call later supplies its
        // base URL.
        AppTestSupport.server();
        // Frames come with the clock (LabelDetailFragment's label image breathes without end).
        ShadowChoreographer.setPaused(true);
        // With frames paused, a frame fires only when the looper clock moves, so each 50 ms idle
        // step in waitUntil runs about three 16 ms frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static MainActivity main() {
        // setup() takes the activity through creation to a resumed, visible state, so its
        // main_root container exists before open is called.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void open(MainActivity main, Fragment fragment) {
        // commitNow attaches the fragment synchronously, so getView() is already non-null when
        // open returns.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_root, fragment).commitNow();
    }

    /** Runs the main looper in 50 ms steps (its clock moves, so view animations end) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, not the looper's fake clock, which moves only 50 ms
        // per pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a success on the last pass still
            // counts; after 15 real seconds the test fails instead of hanging.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A short real sleep gives other threads time to post their results to the main looper
            // before the next idle step.
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first walk that appends each TextView's text in child order, including subclasses such
     * as buttons; other leaf views add nothing.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** WebFragment loads my messages page, which lists who followed me. */
    @Test
    public void webFragmentLoadsMyMessagesPage() throws Exception {
        // The nanoTime suffix of at most five digits keeps names different between runs against
        // the same server.
        String fan = "fan" + System.nanoTime() % 100000;
        String[] fanAccount = DiscoverTest.account(fan);
        User me = AppTestSupport.signIn("web" + System.nanoTime() % 100000);
        // Element 0 of the account array is used as the fan's token, so the fan follows the
        // signed-in user and the message page has an entry to list.
        AppTestSupport.http("/attention/add?token=" + fanAccount[0], "userId", me.itemId);
        MainActivity main = main();
        WebFragment page = new WebFragment();
        open(main, page);
        WebView web = ((PullToRefreshWebView) page.getView().findViewById(R.id.mywebview)).getRefreshableView();
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The fragment must build its URL by filling messageUrl's format with the token first and
        // the session id second.
        assertEquals(String.format(ApiUrls.messageUrl(), me.token, me.sessionId), url);
        // The loaded URL is fetched directly, after stripping the server base URL, because
        // Robolectric's WebView only records URLs. The page must contain the fan's nick followed
        // by the fixed phrase.
        assertTrue(AppTestSupport.http(url.substring(AppTestSupport.server().baseUrl().length())).contains(fan + " 关注了你"));
    }

    /** MUserUploadBigFragment lists a user's uploads in large rows; a user without any gets the empty tip. */
    @Test
    public void uploadsInLargeRowsOrEmptyTip() throws Exception {
        String[] owner = DiscoverTest.account("up" + System.nanoTime() % 100000);
        // Uploads are published as 0, 1, 2, so a newest-first list shows them in reverse.
        for (int i = 0; i < 3; i++) {
            DiscoverTest.publish(owner[0], "upload-" + i);
        }
        User me = AppTestSupport.signIn("viewer" + System.nanoTime() % 100000);
        MainActivity main = main();
        MUserUploadBigFragment uploads = MUserUploadBigFragment.newInstance(owner[1], "0", 0);
        open(main, uploads);
        // Waits until some view's text is the last upload's title, meaning the list has loaded.
        waitUntil(() -> !ProfileTest.all(uploads.getView(), v -> "upload-2".equals(ProfileTest.text(v))).isEmpty());
        AbsListView list = (AbsListView) uploads.getView().findViewById(R.id.homeloadMoreListView);
        List<String> shown = new ArrayList<String>();
        // Each row is built fresh from the adapter instead of read from the screen, so rows
        // outside the visible area are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        // retainAll drops other row text but keeps order and duplicates, so the exact-list check
        // also proves that each title appears once.
        shown.retainAll(List.of("upload-0", "upload-1", "upload-2"));
        assertEquals(List.of("upload-2", "upload-1", "upload-0"), shown);

        // The viewer published nothing, so listing by the viewer's own id has no rows.
        MUserUploadBigFragment none = MUserUploadBigFragment.newInstance(me.itemId, "0", 0);
        open(main, none);
        View tip = none.getView().findViewById(R.id.nodata_tip_layout);
        // The tip view is looked up once; waitUntil only polls its visibility.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
    }

    /** PagedSavorFragment pages the photos found by its label's name and type. */
    @Test
    public void pagedSavorListsPhotosOfLabel() throws Exception {
        String nick = "savor" + System.nanoTime() % 100000;
        String label = "place" + System.nanoTime() % 100000;
        String[] owner = DiscoverTest.account(nick);
        // Two photos share the label with type "1". The third differs in both name and type, so it
        // must not appear.
        DiscoverTest.publish(owner[0], "first", label, "1");
        DiscoverTest.publish(owner[0], "second", label, "1");
        DiscoverTest.publish(owner[0], "other", "else" + label, "0");
        AppTestSupport.signIn("looker" + System.nanoTime() % 100000);
        MainActivity main = main();
        Tag tag = new Tag();
        tag.name = label;
        tag.type = 1;
        Bundle args = new Bundle();
        // The fragment reads its Tag under this exact key.
        args.putSerializable("tplus_lablebean_key", tag);
        PagedSavorFragment savor = new PagedSavorFragment();
        savor.setArguments(args);
        open(main, savor);
        // The owner's nick showing anywhere means at least one photo row has loaded.
        waitUntil(() -> !ProfileTest.all(savor.getView(), v -> nick.equals(ProfileTest.text(v))).isEmpty());
        assertEquals(label, ProfileTest.text(savor.getView().findViewById(R.id.title_txt)));
        AbsListView grid = (AbsListView) savor.getView().findViewById(R.id.labelLoadMoreListView);
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** SelectPicDialog hands the chosen source (album or camera) on to its listener and closes. */
    @Test
    public void selectPicDialogHandsOnChoice() {
        MainActivity main = main();
        List<String> chosen = new ArrayList<String>();
        // The listener records each callback in order, so the final check proves which option
        // called which method.
        SelectPicDialog.SelectPicListener listener = new SelectPicDialog.SelectPicListener() {
            public void onAlbumSelected() {
                chosen.add("album");
            }

            public void onCameraSelected() {
                chosen.add("camera");
            }
        };
        // The dialog is shown again for each option, because clicking an option closes it.
        for (int id : new int[] {R.id.template_ablum, R.id.template_camear}) {
            SelectPicDialog.show(main, listener);
            // show commits its transaction later; running pending transactions makes the fragment
            // findable by its tag.
            main.getSupportFragmentManager().executePendingTransactions();
            SelectPicDialog dialog = (SelectPicDialog) main.getSupportFragmentManager().findFragmentByTag("SelectPicDialog");
            assertTrue(dialog.getDialog().isShowing());
            ((TextView) dialog.getView().findViewById(id)).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            // A dismissed dialog may be hidden or cleared, and either is accepted.
            assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        }
        assertEquals(List.of("album", "camera"), chosen);
    }
}
