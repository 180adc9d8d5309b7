/*
 * Runs phone registration end to end in Robolectric against the test server started in setUp, then
 * walks the profile wizard (sex, place, picture, nickname, signature), the interest picker and the
 * recommended-users list. The static helpers here (sendCode, popup, answer, pickInterests, shown,
 * total) are also used by the other account tests. They lean on AccountTest's tap, which idles the
 * main looper after each click, and on AppTestSupport.waitUntil for steps that finish later. The
 * test checks both what the screen shows and what the server stored, reading the profile and the
 * follow count over plain HTTP.
 */
package com.ixnodor;

import static com.ixnodor.AccountTest.login;
import static com.ixnodor.AccountTest.tap;
import static com.ixnodor.AccountTest.top;
import static com.ixnodor.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.view.fragment.NicknameFragment;
import com.ixnodor.view.fragment.RecommendUserFragment;
import com.ixnodor.view.fragment.RegSexFragment;
import com.ixnodor.view.fragment.RegSignatureFragment;
import com.ixnodor.view.fragment.RegisterLocationFragment;
import com.ixnodor.view.fragment.SavorFragment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register with phone and verify code, the profile wizard, interests and recommended users. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Before
    public void setUp() {
        // A server is needed before every test; its return value is not used here.
        AppTestSupport.server();
        // The picture steps of the wizard use external storage, so it is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Taps the send-code button and returns the code the SMS gateway stand-in printed for the phone. */
    static String sendCode(View button, String phone) {
        // The code is read from what the server prints to standard out, so output is captured for
        // the tap. The saved stream is put back in finally, even when the tap or wait throws, so
        // later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is searched.
        System.setOut(new PrintStream(sms, true));
        try {
            // Clearing toasts first means the wait below ends only on the toast raised by this
            // tap, not one left from an earlier step.
            ShadowToast.reset();
            tap(button);
            AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setOut(out);
        }
        // Finds the line for this phone, e.g. "to 13800000000: verify code 123456" gives "123456";
        // with no such line, as when the server refuses the phone, the result is null.
        Matcher m = Pattern.compile("to " + phone + ": verify code (\\d+)").matcher(sms.toString());
        return m.find() ? m.group(1) : null;
    }

    static PopupWindow popup() {
        // Robolectric's record of the last shown popup; callers take it right after a tap that
        // opens the place or photo chooser.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Answers the next activity the app started for a result. */
    static void answer(Activity activity, String action, Intent data) {
        // Takes the oldest pending request for a result, so calls must come in the order the app
        // made them (pick before crop).
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, data);
        // Idling lets the app's result handling and any follow-up request run before the next
        // step.
        ShadowLooper.idleMainLooper();
    }

    /** Taps interests in the picker by position. */
    static void pickInterests(LoginActivity activity, int... positions) {
        GridView grid = (GridView) activity.findViewById(R.id.savor_grid_view);
        // At least four items are waited for because tests tap position 3.
        AppTestSupport.waitUntil(() -> grid.getCount() >= 4);
        // Makes the grid create its child views so getChildAt returns a view for each position.
        shadowOf(grid).populateItems();
        // Positions are clicked in order; repeating one taps it again, as the 0, 1, 2, 1 case in
        // AccountTest does.
        for (int i : positions) {
            grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
        }
    }

    static int shown(ImageView view) {
        // The resource id the drawable was made from, which tells which follow icon is showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int total(String path) {
        try {
            // Reads resp.total from the server's JSON; any failure becomes an AssertionError so
            // callers need no throws clause.
            return new JSONObject(AppTestSupport.http(path)).getJSONObject("resp").getInt("total");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void registerThenCompleteProfile() throws Exception {
        String phone = AppTestSupport.newPhone();
        // A second account takes the nickname "other" + phone, so the nickname step can later be
        // refused as taken.
        AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", "other" + phone);
        LoginActivity activity = login();
        tap(activity, R.id.regtext);
        type(activity, R.id.reg_phone, phone);
        // The code has to come from the server's output, since the app only shows a toast.
        String code = sendCode(activity.findViewById(R.id.verification_code_btn), phone);
        assertEquals("验证码已发送！", ShadowToast.getTextOfLatestToast());
        // The button's text changing shows that the resend countdown started.
        assertTrue(((TextView) activity.findViewById(R.id.verification_code_btn)).getText().toString()
                .startsWith("重新获取"));
        type(activity, R.id.verification_code, code);
        type(activity, R.id.reg_pwd_edit_text, "secret1");
        tap(activity, R.id.phone_reg_btn);
        // Registration answers later, so the test waits for the sex page instead of checking at
        // once.
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegSexFragment);

        tap(activity, R.id.reg_sex_female_btn);
        // Tapping a sex moves on without a wait because tap already idled the main looper.
        assertTrue(top(activity) instanceof RegisterLocationFragment);
        tap(activity, R.id.reg_location_txt);
        // Confirms the place chooser with its default choice, which the next line expects to read
        // as 北京北京.
        popup().getContentView().findViewById(R.id.add_sure).performClick();
        assertEquals("北京北京", ((TextView) activity.findViewById(R.id.reg_location_txt)).getText().toString());
        tap(activity, R.id.reg_location_btn);
        assertTrue(top(activity) instanceof NicknameFragment);

        tap(activity, R.id.register_img);
        popup().getContentView().findViewById(R.id.photo_layout).performClick();
        // The gallery pick is answered first and the crop second, matching the order the app asks
        // for them.
        answer(activity, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/images/1")));
        answer(activity, "com.android.camera.action.CROP",
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        type(activity, R.id.user_nickname_et, "other" + phone); // taken
        // Clears the earlier toasts so the wait ends on the refusal for the taken nickname.
        ShadowToast.reset();
        tap(activity, R.id.reg_next_btn);
        AppTestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("昵称已存在，请更换后继续！", ShadowToast.getTextOfLatestToast());
        String nickname = "reg" + phone;
        type(activity, R.id.user_nickname_et, nickname);
        tap(activity, R.id.reg_next_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegSignatureFragment);

        type(activity, R.id.reg_signature_text, "hello there");
        tap(activity, R.id.reg_signature_next_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof SavorFragment);
        // The signed-in user's id is used to read back what the server stored for each wizard
        // step.
        String id = TplusApplication.getInstance().getCurrentUser().itemId;
        JSONObject user = new JSONObject(AppTestSupport.http("/user/info?id=" + id)).getJSONObject("resp")
                .getJSONObject("user");
        assertEquals(nickname, user.getString("nickname"));
        assertEquals("female", user.getString("sex"));
        assertEquals("北京", user.getString("city"));
        assertEquals("hello there", user.getString("content"));
        assertTrue(user.getString("headUrl").endsWith(".jpg"));

        // Three interests are picked so the commit button is enabled.
        pickInterests(activity, 0, 1, 2);
        tap(activity, R.id.commit_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof RecommendUserFragment);
        ListView list = (ListView) activity.findViewById(R.id.fd_favlist);
        AppTestSupport.waitUntil(() -> list.getCount() > 0);
        shadowOf(list).populateItems();
        // Follow list of the new user; its total goes 1 after the first tap and back to 0 after
        // the second.
        String follows = "/attention/list?userId=" + id + "&page=1";
        ImageView follow = (ImageView) list.getChildAt(0).findViewById(R.id.follower);
        follow.performClick();
        // The icon swap is waited for because the follow request finishes later; total is checked
        // only after it.
        AppTestSupport.waitUntil(() -> shown(follow) == R.drawable.tplus_attention_click);
        assertEquals(1, total(follows));
        follow.performClick();
        AppTestSupport.waitUntil(() -> shown(follow) == R.drawable.tplus_attention);
        assertEquals(0, total(follows));
        // The title's right button leaves the list and starts MainActivity.
        tap(activity, R.id.title_right);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
