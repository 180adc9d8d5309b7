/*
 * Robolectric tests for the first-run guide, log in and log out, phone binding and the main
 * screen's tabs and back key, each run after setUp calls AppTestSupport.server(). The helpers
 * main, tap, shown and back build the main activity, click a view, find the visible fragment of a
 * class and press back, then advance the main looper by a fixed time so that posted and delayed
 * work has run. The tests sign in through AppTestSupport, then check which fragments are visible,
 * the toasts shown, which activity was started next and the values stored in preferences.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.view.KeyEvent;

import com.hike.libary.config.PrefsHelper;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.StartActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.activity.UserAgreementActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.ApiUrls;
import com.ixnodor.view.fragment.HomeFragment;
import com.ixnodor.view.fragment.MessageFragment;
import com.ixnodor.view.fragment.PhoneBindingFragment;
import com.ixnodor.view.fragment.SearchHomeFragment;
import com.ixnodor.view.fragment.SettingFragment;
import com.ixnodor.view.fragment.UserCenterFragment2;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The first-run guide, binding a phone (and the agreement page), the main screen's tabs and back key, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountMainTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advancing the main looper by 500 ms runs messages posted with delays up to then, so the
        // activity's posted start-up work is done before any assertion.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return activity;
    }

    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The visible fragment of the given class, or null. */
    static Fragment shown(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // isVisible leaves out fragments that are added but hidden, so a tab switch shows up
            // as which fragment is visible, not as which one exists.
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void tabsSwitchAndBackStepsThenExits() throws Exception {
        AppTestSupport.signIn("tabs" + AppTestSupport.newPhone());
        MainActivity activity = main();
        // The home tab is the one shown right after start.
        assertTrue(shown(activity, HomeFragment.class) != null);
        tap(activity, R.id.left_item_expore_layout);
        assertTrue(shown(activity, SearchHomeFragment.class) != null);
        // Home is hidden, not still visible, once another tab is chosen.
        assertNull(shown(activity, HomeFragment.class));
        tap(activity, R.id.left_item_msg_layout);
        assertTrue(shown(activity, MessageFragment.class) != null);
        tap(activity, R.id.right_item_text_layout);
        assertTrue(shown(activity, UserCenterFragment2.class) != null);
        tap(activity, R.id.left_item_text_layout);
        assertTrue(shown(activity, HomeFragment.class) != null);

        // Settings opens from the user centre; back then returns to the user centre instead of
        // leaving.
        tap(activity, R.id.right_item_text_layout);
        tap(activity, R.id.user_center_set_iv);
        assertTrue(shown(activity, SettingFragment.class) != null);
        back(activity);
        assertNull(shown(activity, SettingFragment.class));
        assertTrue(shown(activity, UserCenterFragment2.class) != null);
        // Clearing earlier toasts makes the latest-toast check see only the one from this back
        // press.
        ShadowToast.reset();
        back(activity);
        // From a root tab the first back only shows the quit notice and the activity stays; the
        // second back finishes it.
        assertEquals(activity.getString(R.string.quit_app_notice), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestIsSentToLoginFromMessagesAndMine() {
        // With no user signed in, the messages and mine tabs must both open LoginActivity and
        // finish main, so a fresh activity is built for each tab.
        TplusApplication.getInstance().setUser(null);
        for (int tab : new int[] {R.id.left_item_msg_layout, R.id.right_item_text_layout}) {
            MainActivity activity = main();
            tap(activity, tab);
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void logoutClearsSessionAndNextStartGoesToLogin() throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup(); // the first run records the version
        // 3500 ms of looper time lets the start screen's delayed work run before the sign-in that
        // follows.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        AppTestSupport.signIn("out" + AppTestSupport.newPhone());
        MainActivity activity = main();
        tap(activity, R.id.right_item_text_layout);
        tap(activity, R.id.user_center_set_iv);
        // Logging out must open login, clear the app's current user and leave the stored token
        // empty.
        tap(activity, R.id.login_out);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(TplusApplication.getInstance().getCurrentUser());
        assertEquals("", PrefsHelper.getInstance().getString(activity, "token", ""));

        // A start after logout, with the first run already recorded, goes to login rather than to
        // the guide.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a sign-in without a phone the binding dialog shows; its agreement link opens the page. */
    @Test
    public void phoneBoundThroughDialogAfterThirdPartySignIn() throws Exception {
        String phone = AppTestSupport.newPhone();
        // Creates a third-party account on the server with an empty head URL and a nickname and
        // uid built from the new phone; parseLogin turns the reply into the signed-in user.
        User user = User.parseLogin(AppTestSupport.http("/user/thirdRegister", "headUrl", "", "nickname",
                "wx" + phone, "uid", "openid" + phone, "type", "weixin", "sex", "male"));
        TplusApplication.getInstance().setUser(user);
        // The phone_status extra of 1 is what this test passes to get the binding dialog shown on
        // start.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("phone_status", 1))
                .setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        PhoneBindingFragment dialog = (PhoneBindingFragment) shown(activity, PhoneBindingFragment.class);
        View view = dialog.getView();

        // The agreement link starts an activity; building UserAgreementActivity from that started
        // intent checks that it loads ApiUrls.iosDeclareUrl() in its web view, shows the agreement
        // title, and closes from title_left.
        AccountTest.tap(view.findViewById(R.id.user_agreement_text));
        Intent page = shadowOf(activity).getNextStartedActivity();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class, page).setup().get();
        assertEquals(ApiUrls.iosDeclareUrl(), shadowOf((WebView) agreement.findViewById(R.id.mywebview))
                .getLastLoadedUrl());
        assertEquals("用户协议及隐私条款", ((TextView) agreement.findViewById(R.id.title_txt)).getText().toString());
        AccountTest.tap(agreement.findViewById(R.id.title_left));
        assertTrue(agreement.isFinishing());

        String taken = AppTestSupport.newPhone();
        // A number already registered to another account must make sending the code fail with the
        // asserted toast.
        AppTestSupport.registerAccount(taken, "secret1", "bound" + taken);
        ((TextView) view.findViewById(R.id.reg_phone)).setText(taken);
        AccountRegisterTest.sendCode(view.findViewById(R.id.verification_code_btn), taken);
        assertEquals("验证码发送失败", ShadowToast.getTextOfLatestToast());
        ((TextView) view.findViewById(R.id.reg_phone)).setText(phone);
        // sendCode returns the code sent to the new phone, which is then typed into the code
        // field.
        String code = AccountRegisterTest.sendCode(view.findViewById(R.id.verification_code_btn), phone);
        ((TextView) view.findViewById(R.id.verification_code)).setText(code);
        ShadowToast.reset();
        AccountTest.tap(view.findViewById(R.id.phone_reg_btn));
        // Waits until a toast has been shown; the reset just before ensures it comes from the bind
        // button and not from an earlier step.
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // After binding, the dialog is gone and the server's binding list for this user's token
        // has the phone as a uid.
        assertNull(shown(activity, PhoneBindingFragment.class));
        assertTrue(AppTestSupport.http("/binding/list?token=" + user.token).contains("\"uid\":\"" + phone + "\""));
    }

    /** The guide's pages (and the splash's signed-in branch), its start button to login; later, main. */
    @Test
    public void guidePagesLeadToLoginThenSignedInStartGoesToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) start.findViewById(R.id.guide_pager);
        // On a first run the guide has three pages, and the first page's start button is hidden.
        assertEquals(3, pager.getAdapter().getCount());
        View start0 = pager.getChildAt(0).findViewById(R.id.guide_start);
        assertEquals(View.GONE, start0.getVisibility());
        // Jumps to the last page without animation; idling lets the pager lay out the new page.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View last = null;
        // A child's index need not match its page index, so the last page is found by its title
        // text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if ("分享快乐".contentEquals(((TextView) page.findViewById(R.id.guide_title)).getText())) {
                last = page.findViewById(R.id.guide_start);
            }
        }
        assertEquals(View.VISIBLE, last.getVisibility());
        AccountTest.tap(last);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Once a user is signed in, a later start goes to the main screen instead of the guide.
        AppTestSupport.signIn("guide" + AppTestSupport.newPhone());
        StartActivity next = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
