// Stands in for the app's own server (not available): accounts — verify codes (printed on stdout
// as the SMS gateway it replaces would send them), phone and third-party registration, login,
// profile updates, bindings, interests, follows, user lists and the WeChat OAuth stand-in.
package com.ixnodor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ixnodor.server.Store.Account;

/**
 * Registers the account routes on an AppServer. Every handler closes over the same Store, so
 * accounts, bindings, verify codes, follows and tokens changed by one route are seen by all the
 * others. The static helpers at the end carry the rules that several routes share: code checks,
 * password digests, recommendation order and paging.
 */
final class Accounts {

    private Accounts() {
    }

    /**
     * The only types /user/thirdRegister accepts; any other type is refused as a missing
     * parameter, even when a uid came with it.
     */
    static final String[] THIRD_TYPES = {"qq", "sina", "weixin"};

    /**
     * Routes exist only once s.route has stored them, so this must run before the server answers
     * requests. The handlers keep st and use no fields of their own.
     */
    static void register(final AppServer s) {
        final Store st = s.store;

        // ---- verify codes, register, login ----

        s.route("/user/sendVerifyCode", new AppServer.Route() {
            public Object handle(Req r) {
                String phone = r.p("phone", "").trim();
                // tag picks the code's purpose: 0 register, 1 reset password, 2 bind a phone. Any
                // other value passes all three checks below and still gets a code, which the log
                // line labels as bind.
                int tag = r.i("tag", 0);
                // An optional leading plus, then 5 to 20 digits: "+8613800000000" passes, while
                // "138-0000" fails on the dash.
                if (!phone.matches("\\+?[0-9]{5,20}")) {
                    return Store.err(Store.BAD_PARAM, "手机号不正确");
                }
                Account existing = st.byPhone(phone);
                // Registration needs a number nobody has yet; a reset needs one that already
                // belongs to an account.
                if (tag == 0 && existing != null) {
                    return Store.err(Store.ALREADY_REGISTERED, "该手机号已注册");
                }
                if (tag == 1 && existing == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                // Binding is allowed when the number is free or is already the caller's own; with
                // no session, any number that is already registered is refused.
                if (tag == 2) {
                    Account me = st.me(r);
                    if (existing != null && (me == null || existing.id != me.id)) {
                        return Store.err(Store.ALREADY_REGISTERED, "该手机号已绑定");
                    }
                }
                Store.Code code = new Store.Code();
                code.code = st.newCode();
                code.created = System.currentTimeMillis();
                // The key joins phone and tag, so a new request for the same purpose replaces the
                // older code, and codes for different purposes don't clash. takeCode looks codes
                // up by the same key.
                st.codes.put(phone + "/" + tag, code);
                System.out.println("[sms] to " + phone + ": verify code " + code.code
                        + " (" + (tag == 0 ? "register" : tag == 1 ? "reset password" : "bind") + ")");
                // The code also goes back in the response, so a client can go on without reading
                // the log.
                return Store.ok(Json.obj("send", true, "vcode", code.code));
            }
        });

        s.route("/user/phoneRegister", new AppServer.Route() {
            public Object handle(Req r) {
                String phone = r.p("phone", "").trim();
                // The checks run in order: duplicate number, empty password, then the code. Only
                // the code check uses up the code, so a request that fails earlier leaves it
                // valid.
                if (st.byPhone(phone) != null) {
                    return Store.err(Store.ALREADY_REGISTERED, "该手机号已注册");
                }
                if (r.p("pwd", "").trim().length() == 0) {
                    return Store.err(Store.BAD_PARAM, "密码为空");
                }
                // The code must be the one /user/sendVerifyCode issued with tag 0 for this phone.
                if (!takeCode(st, phone, 0, r.p("vcode", ""))) {
                    return Store.err(Store.BAD_CODE, "验证码错误");
                }
                // newAccount has already put the account into st.accounts, so the fields set below
                // change the stored object itself.
                Account a = newAccount(st, r);
                a.phone = phone;
                a.pwd = stored(r.p("pwd", ""));
                a.type = "phone";
                // The phone binding is one of the sign-in ways that /binding/cancel counts before
                // it lets one go.
                st.addBinding(a, "phone", phone);
                welcome(st, a);
                // The account is also passed as the viewer, and the new token is part of the
                // profile.
                return Store.ok(st.profile(a, st.issueToken(a), a));
            }
        });

        // the older form (username, password, type=tplus), reachable only from task/RegisterTask
        s.route("/user/register", new AppServer.Route() {
            public Object handle(Req r) {
                // This path checks no code and adds no binding. The username goes into the phone
                // field, so /user/login finds the account through byPhone.
                String username = r.p("username", "").trim();
                if (username.length() == 0) {
                    return Store.err(Store.BAD_PARAM, "用户名为空");
                }
                // A username equal to any phone or any nickname is refused, since login tries
                // both.
                if (st.byPhone(username) != null || st.byNickname(username) != null) {
                    return Store.err(40309, "账号已存在");
                }
                Account a = newAccount(st, r);
                a.phone = username;
                a.pwd = stored(r.p("password", ""));
                a.type = r.p("type", "tplus");
                welcome(st, a);
                return Store.ok(st.profile(a, st.issueToken(a), a));
            }
        });

        s.route("/user/login", new AppServer.Route() {
            public Object handle(Req r) {
                String username = r.p("username", "").trim();
                // Phone comes first, then nickname: if one account's phone equals another
                // account's nickname, the phone owner is the one signed in.
                Account a = st.byPhone(username);
                if (a == null) {
                    a = st.byNickname(username);
                }
                if (a == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                // accounts made by a third-party sign-in have no password
                if (a.pwd.length() == 0 || !a.pwd.equals(stored(r.p("password", "")))) {
                    return Store.err(Store.BAD_PASSWORD, "密码错误");
                }
                // The device id changes only when the request sends a nonempty one.
                touch(a, r);
                return Store.ok(st.profile(a, st.issueToken(a), a));
            }
        });

        s.route("/user/resetPassword", new AppServer.Route() {
            public Object handle(Req r) {
                String phone = r.p("phone", "").trim();
                Account a = st.byPhone(phone);
                if (a == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                if (r.p("pwd", "").trim().length() == 0) {
                    return Store.err(Store.BAD_PARAM, "密码为空");
                }
                if (!takeCode(st, phone, 1, r.p("vcode", ""))) {
                    return Store.err(Store.BAD_CODE, "验证码错误");
                }
                // Tokens issued before stay as they are; only the stored digest changes.
                a.pwd = stored(r.p("pwd", ""));
                // Success goes out through err with the OK code, the same shape as the other
                // routes that reply with only a message.
                return Store.err(Store.OK, "密码已重置");
            }
        });

        s.route("/user/thirdRegister", new AppServer.Route() {
            public Object handle(Req r) {
                String type = r.p("type", "").trim();
                boolean known = false;
                // known turns true if any entry matches. type was trimmed first, so " qq" counts
                // as qq.
                for (String t : THIRD_TYPES) {
                    known |= t.equals(type);
                }
                // When several uid values came, requestUid may skip the caller's own id.
                String openId = requestUid(st, r);
                if (!known || openId == null) {
                    return Store.err(Store.BAD_PARAM, "缺少第三方账号");
                }
                // An existing binding signs into its account. When there is none, or its userId is
                // not in st.accounts, a new account is made below.
                Store.Binding b = st.binding(type, openId);
                Account a = b == null ? null : st.accounts.get(b.userId);
                if (a == null) {
                    a = newAccount(st, r);
                    a.type = type;
                    // The name defaults to the type plus a fixed suffix and is made unique by
                    // freeNickname. The account stays not completed until /user/completeInfo, so
                    // /user/nicknameCheck still treats the name as free.
                    a.nickname = freeNickname(st, r.p("nickname", type + "用户"));
                    a.headUrl = r.p("headUrl", "");
                    a.sex = r.p("sex", "");
                    st.addBinding(a, type, openId);
                    welcome(st, a);
                }
                touch(a, r);
                return Store.ok(st.profile(a, st.issueToken(a), a));
            }
        });

        s.route("/user/nicknameCheck", new AppServer.Route() {
            public Object handle(Req r) {
                String nickname = r.p("nickname", "").trim();
                Account other = st.byNickname(nickname);
                Account me = st.me(r);
                // the name a third-party sign-in brought is only a suggestion until the wizard saves it
                // (the wizard asks before it has a session, so "me" cannot tell it is its own)
                boolean taken = other != null && other.completed && (me == null || other.id != me.id);
                // Both keys carry the same flag; true means the name is taken.
                return Store.ok(Json.obj("check", taken, "result", taken));
            }
        });

        // ---- profile ----

        s.route("/user/completeInfo", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    // right after registering the app has no session yet: it names the new account
                    Account byId = st.account(r.p("id"));
                    // The fallback reaches only accounts that are not completed yet, so a bare id
                    // cannot edit a finished profile.
                    if (byId != null && !byId.completed) {
                        a = byId;
                    }
                }
                if (a == null) {
                    return st.noLogin(r);
                }
                String nickname = r.p("nickname", "").trim();
                // An empty nickname keeps the current one. A taken one aborts before any field
                // changes.
                if (nickname.length() > 0) {
                    Account other = st.byNickname(nickname);
                    if (other != null && other.id != a.id) {
                        return Store.err(Store.NICKNAME_TAKEN, "昵称已存在");
                    }
                    a.nickname = nickname;
                }
                // Each field keeps its current value when not sent. "sign" wins over "content"
                // when both are present.
                a.sex = r.p("sex", a.sex);
                a.province = r.p("province", a.province);
                a.city = r.p("city", a.city);
                a.area = r.p("area", a.area);
                a.content = r.p("sign", r.p("content", a.content));
                // The result is ignored: without a headFile the old picture stays.
                storeHead(st, a, r);
                // From now on /user/nicknameCheck counts this account's name as taken.
                a.completed = true;
                // No token is issued here, unlike the sign-in routes.
                return Store.ok(st.profile(a, null, a));
            }
        });

        s.route("/user/updateHead", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    return st.noLogin(r);
                }
                if (!storeHead(st, a, r)) {
                    return Store.err(Store.UPDATE_FAILED, "没有头像文件");
                }
                // headKey is the new key set by storeHead, also sent as cacheKey so the client can
                // tell the picture changed.
                Map<String, Object> m = Store.ok(Json.obj("cacheKey", a.headKey, "headUrl", st.headUrl(a)));
                return m;
            }
        });

        s.route("/user/updatePlace", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    return st.noLogin(r);
                }
                // the app sends these URL-encoded (LocationPickCallback)
                try {
                    // A missing field defaults to its current value, and that value also passes
                    // through decode.
                    a.province = java.net.URLDecoder.decode(r.p("province", a.province), "UTF-8");
                    a.city = java.net.URLDecoder.decode(r.p("city", a.city), "UTF-8");
                    a.area = java.net.URLDecoder.decode(r.p("area", a.area), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return Store.err(Store.OK, "success");
            }
        });

        s.route("/user/updateNickname", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    return st.noLogin(r);
                }
                // The name is trimmed before the empty check, so whitespace alone is refused.
                String nickname = r.p("nickname", "").trim();
                if (nickname.length() == 0) {
                    return Store.err(Store.UPDATE_FAILED, "昵称为空");
                }
                Account other = st.byNickname(nickname);
                // Setting the name one already has passes, because other is then the caller.
                if (other != null && other.id != a.id) {
                    return Store.err(Store.NICKNAME_TAKEN, "昵称已存在");
                }
                a.nickname = nickname;
                return Store.err(Store.OK, "success");
            }
        });

        s.route("/user/updateContent", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    return st.noLogin(r);
                }
                // A missing content clears the text instead of keeping it.
                a.content = r.p("content", "");
                return Store.err(Store.OK, "success");
            }
        });

        s.route("/user/updateSex", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                if (a == null) {
                    return st.noLogin(r);
                }
                String sex = r.p("sex", "");
                // Only these two exact lowercase values are stored.
                if (!sex.equals("male") && !sex.equals("female")) {
                    return Store.err(Store.UPDATE_FAILED, "性别不正确");
                }
                a.sex = sex;
                return Store.err(Store.OK, "success");
            }
        });

        s.route("/user/info", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                // The id parameter is tried first, then userId. The viewer may be null, and
                // profile receives it along with the account.
                Account a = st.account(r.p("id", r.p("userId")));
                if (a == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                return Store.ok(st.profile(a, null, me));
            }
        });

        s.route("/user/statistics", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.me(r);
                // Both headers are percent-decoded by Req.decode. The location is always replaced;
                // the province is filled in only when the account has none. recorded is true for
                // any signed-in caller, even when no header came.
                String city = r.header("location");
                if (a != null && city != null) {
                    a.location = Req.decode(city);
                    String province = r.header("province");
                    if (province != null && a.province.length() == 0) {
                        a.province = Req.decode(province);
                    }
                }
                return Store.ok(Json.obj("recorded", a != null));
            }
        });

        // the header user of the follow feed: someone the viewer does not follow yet, and (if any)
        // a followed friend who follows that person
        s.route("/user/pull", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                // The pick is the head of recommendable's order. With no session, every account is
                // a candidate.
                List<Account> candidates = recommendable(st, me);
                if (candidates.isEmpty()) {
                    // An empty data object means nobody is left to recommend.
                    return Store.ok(Json.obj());
                }
                Account pick = candidates.get(0);
                Map<String, Object> resp = Json.obj("user", st.user(pick, me));
                if (me != null) {
                    // The friend is the first account in followingOf's order that follows pick.
                    // When no such account exists, the friend key is left out.
                    for (Account friend : st.followingOf(me.id)) {
                        if (st.follows(friend.id, pick.id)) {
                            resp.put("friend", st.user(friend, me));
                            break;
                        }
                    }
                }
                return Store.ok(resp);
            }
        });

        // ---- bindings ----

        s.route("/binding/add", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                String type = r.p("type", "");
                // type is not checked against THIRD_TYPES here, so any nonempty type is accepted.
                String uid = requestUid(st, r);
                if (uid == null || type.length() == 0) {
                    return Store.err(Store.BAD_PARAM, "缺少参数");
                }
                Store.Binding existing = st.binding(type, uid);
                // Binding the same uid to the same account again reports success with no code
                // check.
                if (existing != null) {
                    return existing.userId == me.id ? Store.err(Store.OK, "已绑定")
                            : Store.err(Store.ALREADY_REGISTERED, "已被其他账号绑定");
                }
                // For a phone, a code with tag 2 is used up, and the account's phone field
                // changes, so login by the new number works.
                if (type.equals("phone")) {
                    Account owner = st.byPhone(uid);
                    if (owner != null && owner.id != me.id) {
                        return Store.err(Store.ALREADY_REGISTERED, "已被其他账号绑定");
                    }
                    if (!takeCode(st, uid, 2, r.p("vcode", ""))) {
                        return Store.err(Store.BAD_CODE, "验证码错误");
                    }
                    me.phone = uid;
                }
                // one binding per type
                for (Store.Binding b : new ArrayList<Store.Binding>(st.bindings)) {
                    if (b.userId == me.id && b.type.equals(type)) {
                        st.bindings.remove(b);
                    }
                }
                st.addBinding(me, type, uid);
                return Store.err(Store.OK, "绑定成功");
            }
        });

        s.route("/binding/cancel", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                String type = r.p("type", "");
                int mine = 0;
                Store.Binding target = null;
                // Counts the caller's bindings of every type and keeps the last one that matches
                // type.
                for (Store.Binding b : st.bindings) {
                    if (b.userId == me.id) {
                        mine++;
                        if (b.type.equals(type)) {
                            target = b;
                        }
                    }
                }
                if (target == null) {
                    return Store.err(Store.NOT_FOUND, "没有该绑定");
                }
                // Example: an account with only its phone binding is refused. With phone and qq
                // bindings, cancelling qq succeeds and phone remains.
                if (mine <= 1) {
                    // the last way to sign in stays
                    return Store.err(Store.DENIED, "至少保留一个登录方式");
                }
                st.bindings.remove(target);
                return Store.err(Store.OK, "已解除绑定");
            }
        });

        s.route("/binding/list", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<Object> list = new ArrayList<Object>();
                for (Store.Binding b : st.bindings) {
                    if (b.userId == me.id) {
                        // The id is sent as a string and the creation time as a formatted date.
                        list.add(Json.obj("id", String.valueOf(b.id), "type", b.type, "uid", b.uid,
                                "createDate", Store.date(b.created)));
                    }
                }
                return Store.ok(Json.obj("userBindings", Json.obj("list", list)));
            }
        });

        s.route("/sina/callback", new AppServer.Route() {
            public Object handle(Req r) {
                // Returns a fixed HTML page; nothing is read or stored.
                return AppServer.Raw.html("<html><body><p>授权完成</p></body></html>");
            }
        });

        // ---- WeChat OAuth stand-in: code -> access token -> a user identity made from the code ----

        s.route("/weixin/accessToken", new AppServer.Route() {
            public Object handle(Req r) {
                // Any nonempty code is accepted.
                String code = r.p("code", "");
                if (code.length() == 0) {
                    return Json.obj("errcode", 40029, "errmsg", "invalid code");
                }
                // The openId is a digest of the code, so the same code always gives the same
                // openId and, through /user/thirdRegister, the same account. Each call still
                // issues a new token.
                String openId = "wx" + Store.md5("openid:" + code).substring(0, 24);
                String token = st.newToken();
                // Only the access token is kept; the refresh token returned below is not stored.
                st.wxTokens.put(token, openId);
                return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", st.newToken(),
                        "openid", openId, "scope", "snsapi_userinfo",
                        "unionid", "un" + Store.md5("unionid:" + openId).substring(0, 24));
            }
        });

        s.route("/weixin/userInfo", new AppServer.Route() {
            public Object handle(Req r) {
                String openId = st.wxTokens.get(r.p("access_token", ""));
                // The openid parameter defaults to the token's own, so leaving it out passes,
                // while a different one fails.
                if (openId == null || !openId.equals(r.p("openid", openId))) {
                    return Json.obj("errcode", 40001, "errmsg", "invalid credential");
                }
                // The picture and the nickname both come from the openId, so one user always gets
                // the same ones. The sex is 1 or 2, following the parity of the character code at
                // index 2.
                String key = st.placeholder("wx_" + openId + ".png", 132, 132, openId, false);
                return Json.obj("openid", openId, "nickname", "微信用户" + openId.substring(2, 8),
                        "sex", (openId.charAt(2) % 2) + 1, "headimgurl", st.imageUrl(key),
                        "unionid", "un" + Store.md5("unionid:" + openId).substring(0, 24));
            }
        });

        // the profile picture of a Weibo or QQ account (their stand-ins give this address): one per account
        s.route("/thirdparty/head", new AppServer.Route() {
            public Object handle(Req r) {
                // The key depends only on type and id, so repeated requests for one account get
                // the same image. Empty type or id is not refused.
                String key = st.placeholder(r.p("type", "") + "_" + r.p("id", "") + ".png", 132, 132,
                        r.p("id", ""), false);
                return new AppServer.Raw(200, st.imageTypes.get(key), st.images.get(key));
            }
        });

        // ---- interests ----

        s.route("/interest/list", new AppServer.Route() {
            public Object handle(Req r) {
                // Returned as stored; no session is needed.
                return Store.ok(Json.obj("data", st.interestCategories));
            }
        });

        s.route("/interest/add", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<String> ids = new ArrayList<String>();
                for (String v : r.all("interestcateids")) {
                    // Each interestcateids value may hold several ids split by commas, semicolons
                    // or whitespace: "3, 5;7" gives 3, 5 and 7. Duplicates are kept.
                    for (String id : v.split("[,;\\s]+")) {
                        if (id.length() > 0) {
                            ids.add(id);
                        }
                    }
                }
                // An empty selection leaves the current interests as they were.
                if (ids.isEmpty()) {
                    return Store.err(Store.BAD_PARAM, "请选择兴趣");
                }
                // The new list replaces the old one; nothing is merged.
                me.interests.clear();
                me.interests.addAll(ids);
                return Store.err(Store.OK, "success");
            }
        });

        s.route("/interest/isBinding", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                // result turns true once any interest has been saved.
                return Store.ok(Json.obj("result", !me.interests.isEmpty()));
            }
        });

        // ---- follows and user lists ----

        s.route("/attention/add", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Account other = st.account(r.p("userId"));
                if (other == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                // The target must exist, must not be the caller and must not be followed yet, so
                // this route stores each follow pair at most once.
                if (other.id == me.id) {
                    return Store.err(Store.DENIED, "不能关注自己");
                }
                if (st.follows(me.id, other.id)) {
                    return Store.err(Store.ALREADY_FOLLOWED, "已关注");
                }
                Store.Follow f = new Store.Follow();
                f.from = me.id;
                f.to = other.id;
                f.created = System.currentTimeMillis();
                st.follows.add(f);
                return Store.err(Store.OK, "关注成功");
            }
        });

        s.route("/attention/cancel", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Account other = st.account(r.p("userId"));
                if (other == null) {
                    return Store.err(Store.NO_USER, "用户不存在");
                }
                // Every matching pair is removed, working on a copy. Cancelling a follow that does
                // not exist still reports success.
                for (Store.Follow f : new ArrayList<Store.Follow>(st.follows)) {
                    if (f.from == me.id && f.to == other.id) {
                        st.follows.remove(f);
                    }
                }
                return Store.err(Store.OK, "已取消关注");
            }
        });

        s.route("/attention/list", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                // userOrMe picks whose list to show. noLogin is returned only when it finds
                // nobody.
                Account a = st.userOrMe(r, me);
                if (a == null) {
                    return st.noLogin(r);
                }
                return userPage(st, st.followingOf(a.id), r, me);
            }
        });

        s.route("/follower/list", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Account a = st.userOrMe(r, me);
                if (a == null) {
                    return st.noLogin(r);
                }
                return userPage(st, st.followersOf(a.id), r, me);
            }
        });

        s.route("/user/recommend", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                List<Account> list = recommendable(st, me);
                // limit defaults to 20 and is capped by the list size. total counts all
                // candidates, not only the ones returned.
                int limit = r.i("limit", 20);
                List<Object> users = new ArrayList<Object>();
                for (Account a : list.subList(0, Math.min(limit, list.size()))) {
                    users.add(st.userWithItems(a, me, 3));
                }
                return Store.ok(Json.obj("total", list.size(), "users", users));
            }
        });

        s.route("/user/master", new AppServer.Route() {
            public Object handle(Req r) {
                final Account me = st.me(r);
                List<Account> list = new ArrayList<Account>();
                for (Account a : st.accounts.values()) {
                    // Only accounts with at least one atlas are listed.
                    if (!st.atlasesOf(a.id).isEmpty()) {
                        list.add(a);
                    }
                }
                Collections.sort(list, new Comparator<Account>() {
                    public int compare(Account x, Account y) {
                        // Sorted by received count, highest first.
                        return st.received(y) - st.received(x);
                    }
                });
                List<Object> users = new ArrayList<Object>();
                for (Account a : Store.page(list, r.i("page", 1), r.i("size", 20))) {
                    users.add(st.userWithItems(a, me, 3));
                }
                return Store.ok(Json.obj("total", list.size(), "users", users));
            }
        });

        // One handler serves two paths, so both take the same parameters and answer alike.
        AppServer.Route search = new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                String name = r.p("name", "").trim().toLowerCase(Locale.ROOT);
                List<Account> list = new ArrayList<Account>();
                for (Account a : st.accounts.values()) {
                    // A case-insensitive substring match on nickname. An empty name matches nobody
                    // and gives total 0.
                    if (name.length() > 0 && a.nickname.toLowerCase(Locale.ROOT).contains(name)) {
                        list.add(a);
                    }
                }
                return userPage(st, list, r, me);
            }
        };
        s.route("/user/search", search);
        s.route("/user/searchPage", search);
    }

    // ---- helpers ----

    static Map<String, Object> userPage(Store st, List<Account> list, Req r, Account viewer) {
        // page and size default to 1 and 20. total is the size of the whole list, so the client
        // can work out the page count.
        List<Object> users = st.users(Store.page(list, r.i("page", 1), r.i("size", 20)), viewer);
        return Store.ok(Json.obj("total", list.size(), "users", users));
    }

    /** Users the viewer does not follow yet, most followed and most active first. */
    static List<Account> recommendable(final Store st, Account me) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : st.accounts.values()) {
            // With no viewer, no account is skipped.
            if (me != null && (a.id == me.id || st.follows(me.id, a.id))) {
                continue;
            }
            list.add(a);
        }
        Collections.sort(list, new Comparator<Account>() {
            public int compare(Account x, Account y) {
                // Score is followers times 2, plus atlases, plus received. Example: 3 followers, 2
                // atlases and 5 received give 6 + 2 + 5 = 13.
                int dx = st.followersOf(x.id).size() * 2 + st.atlasesOf(x.id).size() + st.received(x);
                int dy = st.followersOf(y.id).size() * 2 + st.atlasesOf(y.id).size() + st.received(y);
                // Higher score comes first; on a tie, the account created later comes first.
                return dy != dx ? dy - dx : Long.compare(y.created, x.created);
            }
        });
        return list;
    }

    /**
     * The "uid" the request means (an openId or phone). The app's common params may carry the
     * signed-in user's own uid under the same name, so that value is skipped when another came.
     */
    static String requestUid(Store st, Req r) {
        List<String> values = r.all("uid");
        if (values.isEmpty()) {
            return null;
        }
        Account me = st.me(r);
        // Only when more than one value came is the caller's own id skipped. Example: uid values
        // [1024, "o_abc"] with me.id 1024 return "o_abc". A single value, or values that all equal
        // the caller's id, return the first value.
        if (me != null && values.size() > 1) {
            for (String v : values) {
                if (!v.equals(String.valueOf(me.id))) {
                    return v;
                }
            }
        }
        return values.get(0);
    }

    /**
     * The app sends the MD5 hex of the password; what is kept is a salted digest of that, so the
     * stored value is not the one sent over the wire. Empty stays empty (no password).
     */
    static String stored(String md5Hex) {
        // Trimming and lowercasing make upper- and lowercase hex of the same digest match.
        String given = md5Hex == null ? "" : md5Hex.trim().toLowerCase(Locale.ROOT);
        // The same input always gives the same stored value, so login checks stored(given) against
        // a.pwd.
        return given.length() == 0 ? "" : Store.md5("ixnodor-server:" + given);
    }

    static boolean takeCode(Store st, String phone, int tag, String given) {
        Store.Code code = st.codes.get(phone + "/" + tag);
        // The given code is trimmed; the stored one is compared as it is.
        if (code == null || given == null || !code.code.equals(given.trim())) {
            return false;
        }
        // a code is good for 30 minutes and for one use
        st.codes.remove(phone + "/" + tag);
        // Example: a code made 31 minutes ago is 1,860,000 ms old, which is not below 1,800,000,
        // so the result is false.
        return System.currentTimeMillis() - code.created < 30L * 60 * 1000;
    }

    static Account newAccount(Store st, Req r) {
        Account a = new Account();
        a.id = st.newId();
        a.created = System.currentTimeMillis();
        a.did = r.p("did", "");
        // The account is stored before the caller sets its other fields, so the route fills in the
        // stored object.
        st.accounts.put(a.id, a);
        return a;
    }

    static void touch(Account a, Req r) {
        String did = r.p("did", "");
        // An empty did keeps the last known device id.
        if (did.length() > 0) {
            a.did = did;
        }
    }

    static String freeNickname(Store st, String wanted) {
        // A blank wish falls back to a fixed default name.
        String name = wanted.trim().length() == 0 ? "用户" : wanted.trim();
        String candidate = name;
        // Suffixes start at 2: if the name is taken, name2 is tried, then name3, until one is
        // free.
        for (int n = 2; st.byNickname(candidate) != null; n++) {
            candidate = name + n;
        }
        return candidate;
    }

    /** Keeps an uploaded "headFile" as the account's picture; false when none came. */
    static boolean storeHead(Store st, Account a, Req r) {
        // Only the multipart part named headFile counts; an empty one counts as missing.
        Req.Part part = r.files.get("headFile");
        if (part == null || part.data.length == 0) {
            return false;
        }
        // A new id goes into the name, so each upload is stored under its own key. The earlier
        // picture is not removed here.
        Store.Img img = st.storePicture("head_" + a.id + "_" + st.newId(), part.data, 0);
        a.headKey = img.key;
        return true;
    }

    static void welcome(Store st, Account a) {
        Store.SysMsg m = new Store.SysMsg();
        m.id = st.newId();
        m.toUserId = a.id;
        m.type = 3;
        m.title = "欢迎加入";
        m.content = "欢迎加入！发布你的第一组照片吧。";
        // The picture comes from st.placeholder under a fixed name.
        m.imgKey = st.placeholder("welcome.png", 640, 320, "welcome", false);
        m.created = System.currentTimeMillis();
        // The message goes into the shared systemMessages, addressed to the new account by
        // toUserId.
        st.systemMessages.add(m);
    }
}
