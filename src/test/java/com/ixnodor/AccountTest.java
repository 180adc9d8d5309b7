/*
 * Covers phone sign-in, the interest picker shown after sign-in, a forgotten-password reset and
 * the verify-code refusals, each driven on LoginActivity in Robolectric against the test server.
 * Its static helpers are shared with the other account tests: login builds the activity, top names
 * the page in the login_main container, tap clicks and idles the main looper, and type sets text
 * directly. Each test first creates its own account on the server with a fresh phone from
 * AppTestSupport, then drives the screens. Checks read toasts, the next started activity, the
 * current user and server state over HTTP.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.hike.libary.config.PrefsHelper;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.view.fragment.ForgotPasswordFragment;
import com.ixnodor.view.fragment.LoginFragment;
import com.ixnodor.view.fragment.PhoneRegisterFragment;
import com.ixnodor.view.fragment.SavorFragment;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Phone login, interests after login, forgotten password; verify-code rules. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Each test needs the server before it builds an activity.
        AppTestSupport.server();
    }

    static LoginActivity login() {
        // setup() runs create, start and resume; idling then runs work those steps posted, such as
        // showing the first page.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static Fragment top(LoginActivity activity) {
        // Which page is showing is read from the fragment in the login_main container; tests
        // compare its class to follow the flow.
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_main);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        // Idling after the click runs posted work and fragment changes, so the next line sees the
        // new page; work done later still needs waitUntil.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** On the phone login page: types phone and password, taps login and waits for a toast. */
    static void signInThroughUi(LoginActivity activity, String phone, String password) {
        // Without this reset an older toast would end the wait at once, before this sign-in
        // answers.
        ShadowToast.reset();
        type(activity, R.id.user_name_et, phone);
        type(activity, R.id.user_pwd_et, password);
        tap(activity, R.id.login_btn);
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void phoneLoginOpensMainScreen() throws Exception {
        String phone = AppTestSupport.newPhone();
        String token = new JSONObject(AppTestSupport.registerAccount(phone, "secret1", "acc" + phone))
                .getJSONObject("resp").getString("token");
        // Interests are bound on the server before sign-in, so the app goes to the main screen
        // instead of the picker.
        AppTestSupport.http("/interest/add?token=" + token + "&interestcateids=1,2,3");
        LoginActivity activity = login();
        tap(activity, R.id.logtext);
        signInThroughUi(activity, phone, "secret1");
        // Sign-in answers later; the wait ends when an activity has been started.
        AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("acc" + phone, TplusApplication.getInstance().getCurrentUser().nickname);
        // The token stored in prefs must not be empty after sign-in.
        assertTrue(PrefsHelper.getInstance().getString(activity, "token", "").length() > 0);
    }

    /** A login without interests opens the picker; fewer than three are refused. */
    @Test
    public void interestsPickedAfterLogin() throws Exception {
        String phone = AppTestSupport.newPhone();
        String token = new JSONObject(AppTestSupport.registerAccount(phone, "secret1", "acc" + phone))
                .getJSONObject("resp").getString("token");
        LoginActivity activity = login();
        tap(activity, R.id.logtext);
        signInThroughUi(activity, phone, "secret1");
        AppTestSupport.waitUntil(() -> top(activity) instanceof SavorFragment);
        View commit = activity.findViewById(R.id.commit_btn);
        // With nothing picked the commit button is disabled.
        assertFalse(commit.isEnabled());
        // Tapping 0, 1, 2 and then 1 again leaves two picked, still too few.
        AccountRegisterTest.pickInterests(activity, 0, 1, 2, 1);
        assertFalse(commit.isEnabled());
        // A third pick, position 3, enables the button.
        AccountRegisterTest.pickInterests(activity, 3);
        assertTrue(commit.isEnabled());
        commit.performClick();
        AppTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server now reports the account's interests as bound.
        assertTrue(AppTestSupport.http("/interest/isBinding?token=" + token).contains("\"result\":true"));
    }

    @Test
    public void loginRefusals() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.registerAccount(phone, "secret1", "acc" + phone);
        LoginActivity activity = login();
        tap(activity, R.id.logtext);
        // Each call resets toasts and waits for a new one, so every assertion reads the answer to
        // that attempt.
        signInThroughUi(activity, phone, "wrong12");
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        signInThroughUi(activity, AppTestSupport.newPhone(), "secret1");
        assertEquals("用户不存在！", ShadowToast.getTextOfLatestToast());
        // A three-character password gets its own refusal, distinct from the wrong-password one.
        signInThroughUi(activity, phone, "123");
        assertEquals("密码小于6位，请重新输入", ShadowToast.getTextOfLatestToast());
        // None of the three attempts leaves a signed-in user.
        assertEquals(null, TplusApplication.getInstance().getCurrentUser());
    }

    /** A code, a new password, then the new one signs in and the old one fails. */
    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.registerAccount(phone, "secret1", "acc" + phone);
        LoginActivity activity = login();
        tap(activity, R.id.logtext);
        // The forgotten-password link replaces the login page with the reset page.
        tap(activity, R.id.remenber_pwd);
        assertTrue(top(activity) instanceof ForgotPasswordFragment);
        type(activity, R.id.reg_phone, phone);
        String code = AccountRegisterTest.sendCode(activity.findViewById(R.id.verification_code_btn), phone);
        assertEquals("验证码已发送！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.verification_code, code);
        type(activity, R.id.reg_pwd_edit_text, "newpass1");
        // Clears the code-sent toast so the check after the wait reads the reset's own toast.
        ShadowToast.reset();
        tap(activity, R.id.phone_reg_btn);
        // A successful reset returns to the login page.
        AppTestSupport.waitUntil(() -> top(activity) instanceof LoginFragment);
        assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
        // The old password is now refused and the new one signs in.
        signInThroughUi(activity, phone, "secret1");
        assertEquals("密码错误！", ShadowToast.getTextOfLatestToast());
        signInThroughUi(activity, phone, "newpass1");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Verify-code rules: an unknown phone (reset), a registered phone (register), a wrong code, the resend countdown. */
    @Test
    public void verifyCodeRefusals() throws Exception {
        String phone = AppTestSupport.newPhone();
        AppTestSupport.registerAccount(phone, "secret1", "acc" + phone);
        LoginActivity activity = login();
        tap(activity, R.id.logtext);
        tap(activity, R.id.remenber_pwd);
        String unknown = AppTestSupport.newPhone();
        // The reset page refuses a phone with no account.
        type(activity, R.id.reg_phone, unknown);
        AccountRegisterTest.sendCode(activity.findViewById(R.id.verification_code_btn), unknown);
        assertEquals("没有此用户，请重新验证！", ShadowToast.getTextOfLatestToast());
        // After that refusal the button keeps its first label, so no countdown was started.
        assertEquals("获取验证码", ((TextView) activity.findViewById(R.id.verification_code_btn)).getText());

        // A fresh activity starts from the first page so the register page can be opened.
        activity = login();
        tap(activity, R.id.regtext);
        type(activity, R.id.reg_phone, phone);
        AccountRegisterTest.sendCode(activity.findViewById(R.id.verification_code_btn), phone);
        // The register page refuses a phone that already has an account.
        assertEquals("该账号已存在！", ShadowToast.getTextOfLatestToast());
        String other = AppTestSupport.newPhone();
        type(activity, R.id.reg_phone, other);
        String code = AccountRegisterTest.sendCode(activity.findViewById(R.id.verification_code_btn), other);
        // Types a code that cannot match: 222222 if the sent code is 111111, otherwise 111111.
        type(activity, R.id.verification_code, code.equals("111111") ? "222222" : "111111");
        type(activity, R.id.reg_pwd_edit_text, "secret1");
        ShadowToast.reset();
        tap(activity, R.id.phone_reg_btn);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The wrong code keeps the user on the register page.
        assertTrue(top(activity) instanceof PhoneRegisterFragment);
        TextView resend = (TextView) activity.findViewById(R.id.verification_code_btn);
        // The earlier successful send started the countdown, so the button is disabled.
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock 61 seconds runs the countdown's delayed ticks, after
        // which the button is enabled with its first label.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());
    }
}
