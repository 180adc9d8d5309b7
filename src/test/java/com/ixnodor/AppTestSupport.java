package com.ixnodor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.User;
import com.ixnodor.server.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Shared by the job tests: the replacement server on loopback (its address is the app's "ixnodor.server" setting),
 * running the main looper until a reply has been handled, and accounts made through the server's API as another
 * device would.
 */
public final class AppTestSupport {

    private static AppServer server;
    private static int counter;

    private AppTestSupport() {
    }

    public static synchronized AppServer server() {
        if (server == null) {
            server = AppServer.start(0);
            System.setProperty("ixnodor.server", server.baseUrl());
        }
        return server;
    }

    /** A phone number no earlier test used. */
    public static synchronized String newPhone() {
        return String.format("139%08d", (System.nanoTime() / 1000 + ++counter) % 100000000L);
    }

    /** Runs the main looper until the condition holds (the HTTP client answers on the main thread). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** A GET (form == null) or form POST to the server; returns the reply body. */
    public static String http(String path, String... form) throws Exception {
        String base = server().baseUrl();
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() > 0 ? "&" : "").append(form[i]).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        if (form.length > 0) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString("UTF-8");
        }
    }

    /** http(path) for use inside conditions: a failed request fails the test. */
    public static String get(String path) {
        try {
            return http(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a phone account with a finished profile, as another device would; returns its login reply. */
    public static String registerAccount(String phone, String password, String nickname) throws Exception {
        String sent = http("/user/sendVerifyCode?phone=" + phone + "&tag=0");
        String code = new JSONObject(sent).getJSONObject("resp").getString("vcode");
        String reg = http("/user/phoneRegister", "phone", phone, "pwd", md5(password), "vcode", code);
        String id = new JSONObject(reg).getJSONObject("resp").optJSONObject("user") != null
                ? new JSONObject(reg).getJSONObject("resp").getJSONObject("user").optString("id")
                : new JSONObject(reg).getJSONObject("resp").optString("id");
        http("/user/completeInfo", "id", id, "nickname", nickname, "sex", "female", "province", "北京",
                "city", "北京", "area", "东城区", "sign", "hello");
        return http("/user/login", "username", phone, "password", md5(password));
    }

    /** A new account signed in on this device through the app's own session code (TplusApplication.setUser). */
    public static User signIn(String nickname) throws Exception {
        String login = registerAccount(newPhone(), "secret1", nickname);
        User user = User.parseLogin(login);
        TplusApplication.getInstance().setUser(user);
        return user;
    }
}
