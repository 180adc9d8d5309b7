// Stands in for the app's own server (not available): the in-memory state (accounts, photo sets,
// labels, comments, likes, follows, stickers, messages, stored images), the seed data it starts
// from, and the JSON shapes the app's models parse (model/User, Atlas, Image, Tag, Comment ...).
package com.ixnodor.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {

    // ---- result codes the app checks ----
    static final int OK = 20000;
    static final int DENIED = 20001;
    static final int LOGIN_TIMEOUT = 20002;
    static final int NO_USER = 20003;
    static final int NOT_LOGGED_IN = 20004;
    static final int BAD_CODE = 20006;
    static final int ALREADY_REGISTERED = 20007;
    static final int BAD_PARAM = 20008;
    static final int ALREADY_FOLLOWED = 40202;
    static final int NICKNAME_TAKEN = 40302;
    static final int BAD_PASSWORD = 40304;
    static final int UPDATE_FAILED = 40308;
    static final int NOT_FOUND = 40404;

    // ---- label types as the app sends them (ImageTag.type / labelTypes) ----
    static final int LABEL_ORDINARY = 0;
    static final int LABEL_PLACE = 1;
    static final int LABEL_PERSON = 2;
    static final int LABEL_MOOD = 3;
    static final int LABEL_ACTIVITY = 4;

    static final class Account {
        long id;
        String phone = "";
        String pwd = "";
        String nickname = "";
        String sex = "";
        String province = "";
        String city = "";
        String area = "";
        String content = "";
        String headKey;
        String headUrl = "";
        String type = "phone";
        String did = "";
        String location = "";
        long created;
        boolean completed;
        final Set<String> interests = new LinkedHashSet<String>();
    }

    static final class Binding {
        long id;
        long userId;
        String type;
        String uid;
        long created;
    }

    static final class Img {
        long id;
        long atlasId;
        String key;
        String thumbKey;
        int w;
        int h;
        int tw;
        int th;
        String suffix = "jpg";
        long created;
    }

    static final class Label {
        long id;
        String name;
        int type;
        int brand;
        int hot;
        int weight;
        String content = "";
        int usable;
        String imgKey;
        int imgW;
        int imgH;
        boolean geo;
        double lat;
        double lng;
        long created;
    }

    static final class Atlas {
        long id;
        long userId;
        String content = "";
        String remark = "";
        String atIndex = "";
        String did = "";
        final List<Long> labelIds = new ArrayList<Long>();
        final List<Img> images = new ArrayList<Img>();
        final List<String[]> links = new ArrayList<String[]>();
        final List<String> stickerIds = new ArrayList<String>();
        final List<Long> at = new ArrayList<Long>();
        long created;
        int views;
        int shares;
    }

    static final class Comment {
        long id;
        long atlasId;
        long userId;
        long replyUserId;
        String content = "";
        String atIndex = "";
        final List<Long> at = new ArrayList<Long>();
        long created;
    }

    static final class Praise {
        long userId;
        long atlasId;
        long created;
    }

    static final class Follow {
        long from;
        long to;
        long created;
    }

    static final class StickerType {
        String id;
        String name;
        int weight;
        String key;
    }

    static final class Sticker {
        String id;
        String typeId;
        String name;
        int weight;
        int level;
        int fullScreen;
        String key;
        String viewKey;
        int w;
        int h;
    }

    static final class SysMsg {
        long id;
        /** 0: every user */
        long toUserId;
        int type;
        String title = "";
        String content = "";
        String jump = "";
        String jumpType = "";
        String url = "";
        String imgKey;
        long created;
    }

    static final class Code {
        String code;
        long created;
    }

    final AppServer server;
    private long lastId = 1000;
    private final SecureRandom random = new SecureRandom();

    final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    final Map<String, Long> tokens = new HashMap<String, Long>();
    final Map<String, Code> codes = new HashMap<String, Code>();
    final List<Binding> bindings = new ArrayList<Binding>();
    final Map<Long, Atlas> atlases = new LinkedHashMap<Long, Atlas>();
    final Map<Long, Label> labels = new LinkedHashMap<Long, Label>();
    final List<Comment> comments = new ArrayList<Comment>();
    final List<Praise> praises = new ArrayList<Praise>();
    final List<Follow> follows = new ArrayList<Follow>();
    final List<Map<String, Object>> interestCategories = new ArrayList<Map<String, Object>>();
    final Map<String, StickerType> stickerTypes = new LinkedHashMap<String, StickerType>();
    final Map<String, Sticker> stickers = new LinkedHashMap<String, Sticker>();
    final Map<Long, Set<String>> stickerPraises = new HashMap<Long, Set<String>>();
    final List<SysMsg> systemMessages = new ArrayList<SysMsg>();
    final List<Map<String, Object>> startPages = new ArrayList<Map<String, Object>>();
    /** WeChat stand-in: access token -> openid */
    final Map<String, String> wxTokens = new HashMap<String, String>();
    final Map<String, byte[]> images = new HashMap<String, byte[]>();
    final Map<String, String> imageTypes = new HashMap<String, String>();

    Store(AppServer server) {
        this.server = server;
    }

    synchronized long newId() {
        return ++lastId;
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- envelopes ----

    static Map<String, Object> ok(Object resp) {
        return Json.obj("code", OK, "msg", "success", "resp", resp == null ? Json.obj() : resp);
    }

    static Map<String, Object> err(int code, String msg) {
        return Json.obj("code", code, "msg", msg, "resp", Json.obj());
    }

    // ---- sessions ----

    /**
     * The signed-in account: a token from the query/form (common param "token") or from a
     * "token" / "ucode" header. Any one that is known counts.
     */
    Account me(Req r) {
        List<String> candidates = new ArrayList<String>(r.all("token"));
        for (String h : new String[] {"token", "ucode"}) {
            List<String> values = r.headers.get(h);
            if (values != null) {
                candidates.addAll(values);
            }
        }
        for (String t : candidates) {
            Long id = tokens.get(t.trim());
            if (id != null && accounts.containsKey(id)) {
                return accounts.get(id);
            }
        }
        return null;
    }

    /** The account named by the "userId" param, else me (the signed-in one; null when neither). */
    Account userOrMe(Req r, Account me) {
        Account a = account(r.p("userId"));
        return a != null ? a : me;
    }

    /** 20002 (login timed out) when a token came but is unknown, else 20004 (not logged in). */
    Map<String, Object> noLogin(Req r) {
        boolean sent = !r.all("token").isEmpty() || r.header("token") != null || r.header("ucode") != null;
        return sent ? err(LOGIN_TIMEOUT, "登录超时") : err(NOT_LOGGED_IN, "未登录");
    }

    String issueToken(Account a) {
        String t = newToken();
        tokens.put(t, a.id);
        return t;
    }

    Account account(String id) {
        if (id == null) {
            return null;
        }
        try {
            return accounts.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Account byPhone(String phone) {
        if (phone == null || phone.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    Account byNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (nickname.equals(a.nickname)) {
                return a;
            }
        }
        return null;
    }

    Binding binding(String type, String uid) {
        for (Binding b : bindings) {
            if (b.type.equals(type) && b.uid.equals(uid)) {
                return b;
            }
        }
        return null;
    }

    Binding addBinding(Account a, String type, String uid) {
        Binding b = new Binding();
        b.id = newId();
        b.userId = a.id;
        b.type = type;
        b.uid = uid;
        b.created = System.currentTimeMillis();
        bindings.add(b);
        return b;
    }

    Atlas atlas(String id) {
        if (id == null) {
            return null;
        }
        try {
            return atlases.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The photo set holding a picture of this key or id (the last one found), or null. */
    Atlas atlasOfImage(String keyOrId) {
        Atlas found = null;
        for (Atlas a : atlases.values()) {
            for (Img img : a.images) {
                if (img.key.equals(keyOrId) || String.valueOf(img.id).equals(keyOrId)) {
                    found = a;
                }
            }
        }
        return found;
    }

    // ---- relations ----

    boolean follows(long from, long to) {
        for (Follow f : follows) {
            if (f.from == from && f.to == to) {
                return true;
            }
        }
        return false;
    }

    List<Account> followingOf(long userId) {
        List<Account> out = new ArrayList<Account>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.from == userId && accounts.containsKey(f.to)) {
                out.add(accounts.get(f.to));
            }
        }
        return out;
    }

    List<Account> followersOf(long userId) {
        List<Account> out = new ArrayList<Account>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            Follow f = follows.get(i);
            if (f.to == userId && accounts.containsKey(f.from)) {
                out.add(accounts.get(f.from));
            }
        }
        return out;
    }

    boolean liked(long userId, long atlasId) {
        for (Praise p : praises) {
            if (p.userId == userId && p.atlasId == atlasId) {
                return true;
            }
        }
        return false;
    }

    int praiseCount(Atlas a) {
        int n = 0;
        for (Praise p : praises) {
            if (p.atlasId == a.id) {
                n++;
            }
        }
        return n;
    }

    /** Likes received on a user's photo sets. */
    int received(Account a) {
        int n = 0;
        for (Atlas at : atlasesOf(a.id)) {
            n += praiseCount(at);
        }
        return n;
    }

    int commentCount(Atlas a) {
        int n = 0;
        for (Comment c : comments) {
            if (c.atlasId == a.id) {
                n++;
            }
        }
        return n;
    }

    /** Newest first. */
    List<Atlas> atlasesOf(long userId) {
        List<Atlas> out = new ArrayList<Atlas>();
        for (Atlas a : atlases.values()) {
            if (a.userId == userId) {
                out.add(a);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** Every photo set, newest first. */
    List<Atlas> allAtlases() {
        List<Atlas> out = new ArrayList<Atlas>(atlases.values());
        Collections.reverse(out);
        return out;
    }

    int score(Atlas a) {
        return praiseCount(a) * 3 + commentCount(a) * 2 + a.shares * 2 + a.views / 5;
    }

    List<Atlas> recommended() {
        List<Atlas> out = allAtlases();
        Collections.sort(out, new Comparator<Atlas>() {
            @Override
            public int compare(Atlas x, Atlas y) {
                int d = score(y) - score(x);
                return d != 0 ? d : Long.compare(y.created, x.created);
            }
        });
        return out;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1) {
            page = 1;
        }
        if (size < 1) {
            size = 20;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- labels ----

    Label label(String idOrName) {
        if (idOrName == null || idOrName.length() == 0) {
            return null;
        }
        try {
            Label l = labels.get(Long.parseLong(idOrName.trim()));
            if (l != null) {
                return l;
            }
        } catch (NumberFormatException e) {
            // a name
        }
        for (Label l : labels.values()) {
            if (l.name.equals(idOrName)) {
                return l;
            }
        }
        return null;
    }

    Label labelByName(String name, int type) {
        for (Label l : labels.values()) {
            if (l.name.equals(name) && l.type == type) {
                return l;
            }
        }
        return null;
    }

    Label addLabel(String name, int type, int brand) {
        Label l = new Label();
        l.id = newId();
        l.name = name;
        l.type = type;
        l.brand = brand;
        l.created = System.currentTimeMillis();
        labels.put(l.id, l);
        return l;
    }

    /** Photo sets carrying the label, newest first. */
    List<Atlas> atlasesWithLabel(Label l) {
        List<Atlas> out = new ArrayList<Atlas>();
        for (Atlas a : allAtlases()) {
            if (a.labelIds.contains(l.id)) {
                out.add(a);
            }
        }
        return out;
    }

    // ---- images ----

    String imageUrl(String key) {
        return key == null ? "" : server.baseUrl() + "/img/" + key;
    }

    void putImage(String key, byte[] data, String type) {
        images.put(key, data);
        imageTypes.put(key, type);
    }

    /**
     * Stores an uploaded picture under key + its suffix and a thumbnail (at most 240 px wide) under
     * key + "_t.jpg".
     * Pictures the JDK cannot decode are kept as they are, with no size and no thumbnail.
     */
    Img storePicture(String key, byte[] data, long atlasId) {
        Img img = new Img();
        img.id = newId();
        img.atlasId = atlasId;
        img.created = System.currentTimeMillis();
        // the suffix follows the bytes, not the name they came under
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N';
        boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
        img.suffix = png ? "png" : gif ? "gif" : "jpg";
        key = key + "." + img.suffix;
        img.key = key;
        putImage(key, data, "image/" + (img.suffix.equals("jpg") ? "jpeg" : img.suffix));
        img.thumbKey = key;
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(data));
            if (source != null) {
                img.w = source.getWidth();
                img.h = source.getHeight();
                img.tw = img.w;
                img.th = img.h;
                if (img.w > 240) {
                    img.tw = 240;
                    img.th = Math.max(1, img.h * 240 / img.w);
                    BufferedImage thumb = new BufferedImage(img.tw, img.th, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = thumb.createGraphics();
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, img.tw, img.th);
                    g.drawImage(source, 0, 0, img.tw, img.th, null);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(thumb, "jpg", out);
                    img.thumbKey = key.substring(0, key.lastIndexOf('.')) + "_t.jpg";
                    putImage(img.thumbKey, out.toByteArray(), "image/jpeg");
                }
            }
        } catch (IOException e) {
            // kept undecoded
        } catch (RuntimeException e) {
            // kept undecoded
        }
        return img;
    }

    /** A plain PNG of one colour (round when round is set, on a clear ground); made once per key. */
    String placeholder(String key, int w, int h, String seed, boolean round) {
        if (!images.containsKey(key)) {
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color c = colour(seed);
            g.setColor(c);
            if (round) {
                g.fillOval(0, 0, w, h);
            } else {
                g.fillRect(0, 0, w, h);
                g.setColor(c.brighter());
                g.fillRect(w / 8, h / 8, w - w / 4, h - h / 4);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            putImage(key, out.toByteArray(), "image/png");
        }
        return key;
    }

    static Color colour(String seed) {
        int h = seed == null ? 0 : seed.hashCode();
        float hue = ((h & 0x7fffffff) % 360) / 360f;
        return Color.getHSBColor(hue, 0.45f, 0.85f);
    }

    // ---- JSON shapes ----

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }

    String headUrl(Account a) {
        return a.headKey != null ? imageUrl(a.headKey) : a.headUrl;
    }

    /** model/User.parseJson; attention = the viewer follows a, isFollow = a follows the viewer. */
    Map<String, Object> user(Account a, Account viewer) {
        String head = headUrl(a);
        return Json.obj(
                "id", String.valueOf(a.id),
                "uid", String.valueOf(a.id),
                "did", a.did,
                "sex", a.sex,
                "nickname", a.nickname,
                "content", a.content,
                "username", a.phone.length() > 0 ? a.phone : a.nickname,
                "headUrl", head,
                "cacheKey", a.headKey != null ? a.headKey : head,
                "createDate", date(a.created),
                "type", a.type,
                "attention", viewer != null && follows(viewer.id, a.id),
                "isFollow", viewer != null && follows(a.id, viewer.id),
                "firstLogin", !a.completed,
                "phone", a.phone,
                "location", a.location.length() > 0 ? a.location : a.city,
                "province", a.province,
                "city", a.city,
                "area", a.area,
                "shareText", a.nickname);
    }

    /** A user with up to n of their photo sets (model/UserFeed, User "items"). */
    Map<String, Object> userWithItems(Account a, Account viewer, int n) {
        Map<String, Object> u = user(a, viewer);
        List<Object> items = new ArrayList<Object>();
        for (Atlas at : atlasesOf(a.id)) {
            if (items.size() >= n) {
                break;
            }
            if (!at.images.isEmpty()) {
                items.add(Json.obj("atlas", atlasFlat(at), "coverKey", images(at)));
            }
        }
        u.put("items", items);
        return u;
    }

    List<Object> users(List<Account> list, Account viewer) {
        List<Object> out = new ArrayList<Object>();
        for (Account a : list) {
            out.add(user(a, viewer));
        }
        return out;
    }

    /** The resp of login, register, info: model/User.parseLogin / parseProfile / parseAccount. */
    Map<String, Object> profile(Account a, String token, Account viewer) {
        return Json.obj(
                "user", user(a, viewer),
                "token", token == null ? "" : token,
                "attentionCount", followingOf(a.id).size(),
                "followerCount", followersOf(a.id).size(),
                "atlasCount", atlasesOf(a.id).size(),
                "praiseCount", received(a));
    }

    /** model/Image */
    Map<String, Object> image(Img img) {
        Map<String, Object> thumb = Json.obj(
                "id", String.valueOf(img.id),
                "cacheKey", img.thumbKey,
                "url", imageUrl(img.thumbKey),
                "size", img.tw + "*" + img.th,
                "suffix", img.thumbKey.equals(img.key) ? img.suffix : "jpg");
        return Json.obj(
                "id", String.valueOf(img.id),
                "cacheKey", img.key,
                "url", imageUrl(img.key),
                "size", img.w + "*" + img.h,
                "suffix", img.suffix,
                "foreignId", String.valueOf(img.atlasId),
                "createDate", img.created,
                "thumb", thumb);
    }

    List<Object> images(Atlas a) {
        List<Object> out = new ArrayList<Object>();
        for (Img img : a.images) {
            out.add(image(img));
        }
        return out;
    }

    String labelNameOfType(Atlas a, int type, boolean brand) {
        for (Long id : a.labelIds) {
            Label l = labels.get(id);
            if (l != null && (brand ? l.brand == 1 : l.type == type && l.brand == 0)) {
                return l.name;
            }
        }
        return "";
    }

    /** The flat photo-set object (model/AtlasSummary, and Atlas's inner "atlas"). */
    Map<String, Object> atlasFlat(Atlas a) {
        return Json.obj(
                "id", String.valueOf(a.id),
                "content", a.content,
                "location", labelNameOfType(a, LABEL_PLACE, false),
                "brand", labelNameOfType(a, 0, true),
                "did", a.did,
                "createBy", String.valueOf(a.userId),
                "createDate", a.created,
                "imageNum", a.images.size(),
                "praiseNum", praiseCount(a),
                "commentNum", commentCount(a),
                "shareNum", a.shares,
                "viewNum", a.views,
                "top", 0,
                "remark", a.remark,
                "atIndex", a.atIndex);
    }

    /** One item of resp.items as model/Atlas.parseJson reads it. */
    Map<String, Object> atlasItem(Atlas a, Account viewer) {
        List<Object> labelList = new ArrayList<Object>();
        for (Long id : a.labelIds) {
            Label l = labels.get(id);
            if (l != null) {
                labelList.add(label(l, false));
            }
        }
        List<Object> links = new ArrayList<Object>();
        int n = 0;
        for (String[] link : a.links) {
            links.add(Json.obj("id", a.id + "-" + (n++), "name", link[0], "url", link[1]));
        }
        List<Account> likers = likers(a);
        List<Object> likePeople = users(likers.subList(0, Math.min(8, likers.size())), viewer);
        List<Comment> list = commentsOf(a);
        List<Object> latest = new ArrayList<Object>();
        for (int i = 0; i < list.size() && i < 3; i++) {
            latest.add(comment(list.get(i)));
        }
        Account owner = accounts.get(a.userId);
        return Json.obj(
                "atlas", atlasFlat(a),
                "isLike", viewer != null && liked(viewer.id, a.id),
                "coverKey", images(a),
                "labels", labelList,
                "links", links,
                "likePeople", likePeople,
                "user", owner == null ? Json.obj() : user(owner, viewer),
                "comments", latest);
    }

    /** resp {total, items} for model/Atlas.parseList. */
    Map<String, Object> atlasPage(List<Atlas> all, int page, int size, Account viewer) {
        List<Object> items = new ArrayList<Object>();
        for (Atlas a : page(all, page, size)) {
            items.add(atlasItem(a, viewer));
        }
        return ok(Json.obj("total", all.size(), "page", page, "items", items));
    }

    /** Likers, latest first. */
    List<Account> likers(Atlas a) {
        List<Account> out = new ArrayList<Account>();
        for (int i = praises.size() - 1; i >= 0; i--) {
            Praise p = praises.get(i);
            if (p.atlasId == a.id && accounts.containsKey(p.userId)) {
                out.add(accounts.get(p.userId));
            }
        }
        return out;
    }

    /** Comments on a photo set, newest first. */
    List<Comment> commentsOf(Atlas a) {
        List<Comment> out = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).atlasId == a.id) {
                out.add(comments.get(i));
            }
        }
        return out;
    }

    /** model/Comment */
    Map<String, Object> comment(Comment c) {
        Account author = accounts.get(c.userId);
        Map<String, Object> m = Json.obj(
                "id", String.valueOf(c.id),
                "atlasId", String.valueOf(c.atlasId),
                "brand", "",
                "location", author == null ? "" : author.city,
                "createDate", c.created,
                "content", c.content,
                "userId", String.valueOf(c.userId),
                "cacheKey", author == null ? "" : (author.headKey != null ? author.headKey : headUrl(author)),
                "nickname", author == null ? "" : author.nickname,
                "headUrl", author == null ? "" : headUrl(author),
                "support", 0,
                "atIndex", c.atIndex);
        Account reply = accounts.get(c.replyUserId);
        if (reply != null) {
            m.put("replyUser", user(reply, null));
        }
        return m;
    }

    /** model/Tag; withImages adds up to 4 latest covers (atlasImages). */
    Map<String, Object> label(Label l, boolean withImages) {
        String imgKey = l.imgKey;
        int w = l.imgW;
        int h = l.imgH;
        List<Object> covers = new ArrayList<Object>();
        List<Atlas> tagged = atlasesWithLabel(l);
        for (Atlas a : tagged) {
            if (a.images.isEmpty()) {
                continue;
            }
            Img cover = a.images.get(0);
            if (imgKey == null) {
                imgKey = cover.key;
                w = cover.w;
                h = cover.h;
            }
            if (withImages && covers.size() < 4) {
                covers.add(image(cover));
            }
        }
        Map<String, Object> m = Json.obj(
                "id", String.valueOf(l.id),
                "name", l.name,
                "type", l.type,
                "hot", l.hot,
                "weight", l.weight,
                "imgUrl", imageUrl(imgKey),
                "imgSize", imgKey == null ? "" : w + "*" + h,
                "cacheKey", imgKey == null ? "" : imgKey,
                "suffix", imgKey != null && imgKey.endsWith(".png") ? "png" : "jpg",
                "brand", l.brand,
                "content", l.content,
                "usable", l.usable,
                "atlasNum", tagged.size());
        if (withImages) {
            m.put("atlasImages", covers);
        }
        return m;
    }

    Map<String, Object> labelPage(List<Label> all, int page, int size) {
        List<Object> out = new ArrayList<Object>();
        for (Label l : page(all, page, size)) {
            out.add(label(l, true));
        }
        return ok(Json.obj("total", all.size(), "labels", out));
    }

    /** model/Sticker */
    Map<String, Object> sticker(Sticker s, Account viewer) {
        Set<String> liked = viewer == null ? null : stickerPraises.get(viewer.id);
        return Json.obj(
                "id", s.id,
                "stickerTypeId", s.typeId,
                "name", s.name,
                "weight", s.weight,
                "cacheKey", s.key,
                "cacheUrl", imageUrl(s.key),
                "viewKey", s.viewKey,
                "viewUrl", imageUrl(s.viewKey),
                "delFlag", 0,
                "level", s.level,
                "size", s.w + "*" + s.h,
                "fullScreen", s.fullScreen,
                "praise", liked != null && liked.contains(s.id));
    }

    // ---- seed data ----

    /**
     * Reads a seed file: from the class path (/server-seed/NAME, as a Maven build copies
     * src/main/resources), else from the folder in the system property "ixnodor.server.seed",
     * else from src/main/resources/server-seed or stubs/com/ixnodor/server/seed under the
     * working directory. Text values may hold "{base}", the server's own address.
     */
    static Object seed(String name) {
        try {
            InputStream in = Store.class.getResourceAsStream("/server-seed/" + name);
            if (in == null) {
                List<File> places = new ArrayList<File>();
                String dir = System.getProperty("ixnodor.server.seed");
                if (dir != null) {
                    places.add(new File(dir, name));
                }
                places.add(new File("src/main/resources/server-seed", name));
                places.add(new File("stubs/com/ixnodor/server/seed", name));
                for (File f : places) {
                    if (f.isFile()) {
                        in = new FileInputStream(f);
                        break;
                    }
                }
            }
            if (in == null) {
                System.err.println("[server] seed file not found: " + name);
                return null;
            }
            try {
                return Json.parse(new String(Req.readAll(in), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            System.err.println("[server] seed file " + name + ": " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    void loadSeeds() {
        long now = System.currentTimeMillis();
        for (Map<String, Object> m : Json.objects(seed("interests.json"))) {
            String id = Json.str(m, "id", String.valueOf(newId()));
            String key = placeholder("interest_" + id + ".png", 240, 240, Json.str(m, "name", id), false);
            Map<String, Object> c = Json.obj(
                    "id", Json.num(m, "id", 0),
                    "name", Json.str(m, "name", ""),
                    "pid", Json.str(m, "pid", "0"),
                    "intro", Json.str(m, "intro", ""),
                    "surfaceImg", imageUrl(key));
            interestCategories.add(c);
        }
        Object labelSeed = seed("labels.json");
        if (labelSeed instanceof Map) {
            Map<String, Object> ls = (Map<String, Object>) labelSeed;
            seedLabels(Json.objects(ls.get("activities")), LABEL_ACTIVITY, 0, 640, 320);
            seedLabels(Json.objects(ls.get("moods")), LABEL_MOOD, 0, 160, 160);
            seedLabels(Json.objects(ls.get("places")), LABEL_PLACE, 0, 320, 320);
            seedLabels(Json.objects(ls.get("brands")), LABEL_ORDINARY, 1, 320, 320);
        }
        Object stickerSeed = seed("stickers.json");
        if (stickerSeed instanceof Map) {
            Map<String, Object> ss = (Map<String, Object>) stickerSeed;
            for (Map<String, Object> m : Json.objects(ss.get("types"))) {
                StickerType t = new StickerType();
                t.id = Json.str(m, "id", String.valueOf(newId()));
                t.name = Json.str(m, "name", t.id);
                t.weight = (int) Json.num(m, "weight", 0);
                t.key = placeholder("stickertype_" + t.id + ".png", 96, 96, t.name, true);
                stickerTypes.put(t.id, t);
            }
            for (Map<String, Object> m : Json.objects(ss.get("stickers"))) {
                Sticker s = new Sticker();
                s.id = Json.str(m, "id", String.valueOf(newId()));
                s.typeId = Json.str(m, "typeId", "");
                s.name = Json.str(m, "name", s.id);
                s.weight = (int) Json.num(m, "weight", 0);
                s.level = (int) Json.num(m, "level", 0);
                s.fullScreen = (int) Json.num(m, "fullScreen", 0);
                s.w = (int) Json.num(m, "width", s.fullScreen != 0 ? 640 : 200);
                s.h = (int) Json.num(m, "height", s.fullScreen != 0 ? 640 : 200);
                s.key = placeholder("sticker_" + s.id + ".png", s.w, s.h, s.name, s.fullScreen == 0);
                s.viewKey = placeholder("sticker_" + s.id + "_v.png", 120, 120, s.name, s.fullScreen == 0);
                stickers.put(s.id, s);
            }
        }
        for (Map<String, Object> m : Json.objects(seed("startpages.json"))) {
            long id = Json.num(m, "id", newId());
            String key = placeholder("startpage_" + id + ".png", 720, 1280, Json.str(m, "name", "") + id, false);
            long days = Json.num(m, "days", 30);
            startPages.add(Json.obj(
                    "id", id,
                    "name", Json.str(m, "name", ""),
                    "description", Json.str(m, "description", ""),
                    "startTime", now - 24L * 3600 * 1000,
                    "endTime", now + days * 24L * 3600 * 1000,
                    "imageKey", key,
                    "type", Json.str(m, "type", ""),
                    "link", Json.str(m, "link", "").replace("{base}", server.baseUrl()),
                    "imageUrl", imageUrl(key)));
        }
        for (Map<String, Object> m : Json.objects(seed("system-messages.json"))) {
            SysMsg s = new SysMsg();
            s.id = newId();
            s.type = (int) Json.num(m, "type", 0);
            s.title = Json.str(m, "title", "");
            s.content = Json.str(m, "content", "");
            s.jumpType = Json.str(m, "jumpType", "");
            s.jump = Json.str(m, "jump", "").replace("{base}", server.baseUrl());
            s.url = Json.str(m, "url", "");
            String labelName = Json.str(m, "label", null);
            if (labelName != null && label(labelName) != null) {
                s.jump = String.valueOf(label(labelName).id);
            }
            s.imgKey = placeholder("sysmsg_" + s.id + ".png", 640, 320, s.title, false);
            s.created = now;
            systemMessages.add(s);
        }
        placeholder("app_icon.png", 144, 144, "app", false);
    }

    private void seedLabels(List<Map<String, Object>> list, int type, int brand, int w, int h) {
        for (Map<String, Object> m : list) {
            String name = Json.str(m, "name", null);
            if (name == null || labelByName(name, type) != null) {
                continue;
            }
            Label l = addLabel(name, type, brand);
            l.content = Json.str(m, "content", "");
            l.usable = (int) Json.num(m, "usable", 0);
            l.hot = (int) Json.num(m, "hot", 0);
            l.weight = (int) Json.num(m, "weight", 0);
            if (m.containsKey("lat") && m.containsKey("lng")) {
                l.geo = true;
                l.lat = Json.dbl(m, "lat", 0);
                l.lng = Json.dbl(m, "lng", 0);
            }
            l.imgKey = placeholder("label_" + l.id + ".png", w, h, name, false);
            l.imgW = w;
            l.imgH = h;
        }
    }
}
