/*
 * Covers first and later sign-in through the QQ, Weibo and WeChat buttons. A first sign-in lands
 * on the third-party wizard (sex, place, name, signature) and ends on the interest picker.
 * sexAndPlace and nextAndSign carry the wizard steps the tests share, profile reads what the
 * server stored, and laterSignInGoesToMain clears the current user and signs in again on a new
 * activity. The QQ and Weibo tests bind interests over HTTP before that later sign-in, as the
 * phone test does before expecting the main screen.
 */
package com.ixnodor;

import static com.ixnodor.AccountTest.login;
import static com.ixnodor.AccountTest.tap;
import static com.ixnodor.AccountTest.top;
import static com.ixnodor.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.fragment.RegLocationFragment;
import com.ixnodor.view.fragment.RegNameFragment;
import com.ixnodor.view.fragment.RegSexFragment2;
import com.ixnodor.view.fragment.RegisterSignatureFragment;
import com.ixnodor.view.fragment.SavorFragment;
import com.ixnodor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** QQ, Weibo and WeChat sign-in through their stand-ins, the third-party wizard, a later sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountThirdPartyTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // The wizard's picture handling uses external storage, so it is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static JSONObject profile(String id) throws Exception {
        // Returns resp.user from the server's info call for that id.
        return new JSONObject(AppTestSupport.http("/user/info?id=" + id)).getJSONObject("resp").getJSONObject("user");
    }

    /** The wizard's sex and place steps, up to the name step. */
    private static void sexAndPlace(LoginActivity activity, int sexButton) throws Exception {
        tap(activity, sexButton);
        // The place page appears later, so it is waited for.
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegLocationFragment);
        tap(activity, R.id.reg_location_txt);
        // Confirms the place chooser with its default choice.
        AccountRegisterTest.popup().getContentView().findViewById(R.id.add_sure).performClick();
        tap(activity, R.id.reg_location_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegNameFragment);
    }

    /** From the name step's 下一步 to the sent profile; the signed-in user. */
    private static User nextAndSign(LoginActivity activity, String signature) throws Exception {
        tap(activity, R.id.reg_next_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegisterSignatureFragment);
        type(activity, R.id.reg_signature_text, signature);
        tap(activity, R.id.reg_signature_next_btn);
        AppTestSupport.waitUntil(() -> top(activity) instanceof SavorFragment);
        // Once the picker shows, the current user is the account the wizard saved, which callers
        // use for its id and token.
        return TplusApplication.getInstance().getCurrentUser();
    }

    /** A later sign-in with the same button goes straight to the main screen as the same user. */
    private static void laterSignInGoesToMain(int button, User user) throws Exception {
        // Clearing the in-memory user makes the id check below depend on the new sign-in setting
        // it again.
        TplusApplication.getInstance().setUser(null);
        LoginActivity again = login();
        tap(again, button);
        // Sign-in answers later; the wait ends when an activity has been started.
        AppTestSupport.waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.itemId, TplusApplication.getInstance().getCurrentUser().itemId);
    }

    @Test
    public void qqFirstSignInRunsWizardThenLaterGoesToMain() throws Exception {
        LoginActivity activity = login();
        tap(activity, R.id.qq_layout);
        // A first QQ sign-in opens the wizard instead of the main screen.
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegSexFragment2);
        sexAndPlace(activity, R.id.reg_sex_male_btn);
        tap(activity, R.id.register_img); // QQ gave no picture: one from the camera, cropped
        AccountRegisterTest.popup().getContentView().findViewById(R.id.camera_layout).performClick();
        // The camera request is answered with an empty intent and the crop request with a 250 by
        // 250 bitmap, in the order the app asks.
        AccountRegisterTest.answer(activity, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
        AccountRegisterTest.answer(activity, "com.android.camera.action.CROP",
                new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
        // A fresh phone number only serves to make the nickname unique.
        String nickname = "qq" + AppTestSupport.newPhone();
        type(activity, R.id.user_nickname_et, nickname);
        User user = nextAndSign(activity, "from qq");
        JSONObject saved = profile(user.itemId);
        assertEquals(nickname, saved.getString("nickname"));
        assertEquals("male", saved.getString("sex"));
        assertEquals("from qq", saved.getString("content"));
        // The server records the account as a QQ one.
        assertEquals("qq", saved.getString("type"));
        AppTestSupport.http("/interest/add?token=" + user.token + "&interestcateids=1,2,3");

        // Drains the started-activity record so the wait and check in laterSignInGoesToMain see
        // the intent of the later sign-in, not these leftovers.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the camera and crop requests of the first sign-in
        }
        laterSignInGoesToMain(R.id.qq_layout, user);
    }

    @Test
    public void weiboSignInKeepsWeibosPictureThenLaterGoesToMain() throws Exception {
        LoginActivity activity = login();
        tap(activity, R.id.sina_layout);
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegSexFragment2);
        // The wizard's first page gets the signed-in user under "bean"; its id already exists on
        // the server as a sina account.
        User bean = (User) top(activity).getArguments().getSerializable("bean");
        assertEquals("sina", profile(bean.itemId).getString("type"));
        // Weibo's picture address is kept to compare with what the server stores at the end.
        URL weiboPicture = new URL(bean.headUrl);
        sexAndPlace(activity, R.id.reg_sex_female_btn);
        // no picture picked: Weibo's own, as the wizard shows it
        AppTestSupport.waitUntil(() -> new File(StoragePaths.getDataDir(), bean.cacheKey).length() > 0);
        type(activity, R.id.user_nickname_et, "wb" + AppTestSupport.newPhone());
        User user = nextAndSign(activity, "from weibo");
        // the server keeps the uploaded copy of Weibo's picture as the head
        String head = profile(user.itemId).getString("headUrl");
        assertTrue(head, head.startsWith(AppTestSupport.server().baseUrl() + "/img/"));
        // Samples one pixel of each image at different points; the sum of absolute red, green and
        // blue differences must stay under 24, so small changes pass.
        java.awt.Color kept = new java.awt.Color(ImageIO.read(new URL(head)).getRGB(30, 30));
        java.awt.Color weibo = new java.awt.Color(ImageIO.read(weiboPicture).getRGB(66, 66));
        assertTrue(Math.abs(kept.getRed() - weibo.getRed()) + Math.abs(kept.getGreen() - weibo.getGreen())
                + Math.abs(kept.getBlue() - weibo.getBlue()) < 24);
        // Binds one interest before the later sign-in.
        AppTestSupport.http("/interest/add?token=" + user.token + "&interestcateids=1");
        laterSignInGoesToMain(R.id.sina_layout, user);
    }

    @Test
    public void weChatSignInThroughCallbackActivityKeepsItsNameAndPicture() throws Exception {
        LoginActivity activity = login();
        tap(activity, R.id.weixin_login_layout);
        // WeChat answers the auth request by opening the app's callback activity
        SendAuth.Resp resp = new SendAuth.Resp();
        // A fresh code keeps each run's authorization distinct.
        resp.code = "code" + AppTestSupport.newPhone();
        resp.state = "wechat_sdk_demo_test";
        resp.errCode = 0;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // Sends the SDK's auth response to WXEntryActivity, the way the WeChat app would.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the intent the send started; the token is also added as wx_token_key
        // before the intent is delivered.
        Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Building the callback activity runs its create step, which handles the response; the
        // wizard then shows in LoginActivity.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        AppTestSupport.waitUntil(() -> top(activity) instanceof RegSexFragment2);
        // the wizard with WeChat's name and picture as they came
        sexAndPlace(activity, R.id.reg_sex_female_btn);
        // The nickname field comes filled from WeChat and is kept unchanged.
        String name = ((TextView) activity.findViewById(R.id.user_nickname_et)).getText().toString();
        assertTrue(name.startsWith("微信用户"));
        JSONObject saved = profile(nextAndSign(activity, "from wechat").itemId);
        assertEquals(name, saved.getString("nickname"));
        assertEquals("weixin", saved.getString("type"));
        // The stored head address points at the test server.
        assertTrue(saved.getString("headUrl").startsWith(AppTestSupport.server().baseUrl()));
    }
}
