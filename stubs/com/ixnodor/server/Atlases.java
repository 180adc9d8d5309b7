// Stands in for the app's own server (not available): photo sets (atlases) — publishing (the
// zipped pictures are unpacked and served back under /img/), deleting, views, shares, the feeds,
// likes, comments with replies and @users, and the stored pictures themselves.
package com.ixnodor.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.ixnodor.server.Store.Account;
import com.ixnodor.server.Store.Atlas;

final class Atlases {

    private Atlases() {
    }

    static void register(final AppServer s) {
        final Store st = s.store;

        s.route("/img/*", new AppServer.Route() {
            public Object handle(Req r) {
                String key = r.path.substring("/img/".length());
                byte[] data = st.images.get(key);
                if (data == null) {
                    return new AppServer.Raw(404, "text/plain", "no such picture".getBytes());
                }
                return new AppServer.Raw(200, st.imageTypes.get(key), data);
            }
        });

        s.route("/atlas/add", new AppServer.Route() {
            public Object handle(Req r) throws IOException {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Atlas a = new Atlas();
                a.id = st.newId();
                a.userId = me.id;
                a.created = System.currentTimeMillis();
                a.content = r.p("content", "");
                a.remark = r.p("remark", "");
                a.atIndex = r.p("atIndex", "");
                a.did = r.p("did", me.did);
                Req.Part zip = r.files.get("imageFiles");
                if (zip != null) {
                    unpack(st, a, zip.data);
                }
                Req.Part single = r.files.get("imageFile");
                if (single != null && single.data.length > 0) {
                    a.images.add(st.storePicture("a" + a.id + "_" + a.images.size(),
                            single.data, a.id));
                }
                if (a.images.isEmpty()) {
                    return Store.err(Store.BAD_PARAM, "没有图片");
                }
                List<String> names = r.all("labelNames");
                List<String> types = r.params.get("labelTypes");
                for (int i = 0; i < names.size(); i++) {
                    int type = 0;
                    if (types != null && i < types.size()) {
                        try {
                            type = Integer.parseInt(types.get(i).trim());
                        } catch (NumberFormatException e) {
                            type = 0;
                        }
                    }
                    Store.Label l = st.labelByName(names.get(i).trim(), type);
                    if (l == null && type == 0) {
                        // an ordinary label may name a brand
                        for (Store.Label b : st.labels.values()) {
                            if (b.brand == 1 && b.name.equals(names.get(i).trim())) {
                                l = b;
                            }
                        }
                    }
                    if (l == null) {
                        l = st.addLabel(names.get(i).trim(), type, 0);
                    }
                    l.hot++;
                    if (!a.labelIds.contains(l.id)) {
                        a.labelIds.add(l.id);
                    }
                }
                for (String at : r.all("at")) {
                    Account u = st.account(at);
                    if (u != null) {
                        a.at.add(u.id);
                    }
                }
                a.stickerIds.addAll(r.all("stickerIds"));
                String urls = r.p("linkUrls", "");
                if (urls.length() > 0) {
                    String[] us = urls.split("\\s*[,\\n]\\s*");
                    String[] tags = r.p("urlTags", "").split("\\s*[,\\n]\\s*");
                    for (int i = 0; i < us.length; i++) {
                        if (us[i].length() > 0) {
                            String name = i < tags.length && tags[i].length() > 0 ? tags[i] : us[i];
                            a.links.add(new String[] {name, us[i]});
                        }
                    }
                }
                st.atlases.put(a.id, a);
                return Store.ok(Json.obj("id", String.valueOf(a.id), "coverKey", st.images(a),
                        "atlas", st.atlasFlat(a)));
            }
        });

        s.route("/atlas/delete", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Atlas a = st.atlas(r.p("id", r.p("atlasId")));
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                if (a.userId != me.id) {
                    return Store.err(Store.DENIED, "不能删除别人的图集");
                }
                st.atlases.remove(a.id);
                for (Store.Img img : a.images) {
                    st.images.remove(img.key);
                    st.images.remove(img.thumbKey);
                }
                for (Store.Comment c : new ArrayList<Store.Comment>(st.comments)) {
                    if (c.atlasId == a.id) {
                        st.comments.remove(c);
                    }
                }
                for (Store.Praise p : new ArrayList<Store.Praise>(st.praises)) {
                    if (p.atlasId == a.id) {
                        st.praises.remove(p);
                    }
                }
                return Store.err(0, "已删除"); // the app's delete handlers read code 0 as deleted
            }
        });

        s.route("/atlas/get", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Atlas a = st.atlas(r.p("id", r.p("atlasId")));
                List<Atlas> list = new ArrayList<Atlas>();
                if (a != null) {
                    list.add(a);
                }
                return st.atlasPage(list, 1, 1, me);
            }
        });

        s.route("/atlas/images", new AppServer.Route() {
            public Object handle(Req r) {
                Set<String> ids = new HashSet<String>();
                for (String v : r.all("ids")) {
                    for (String id : v.split("[,\\s]+")) {
                        ids.add(id);
                    }
                }
                List<Object> out = new ArrayList<Object>();
                for (Atlas a : st.atlases.values()) {
                    for (Store.Img img : a.images) {
                        if (ids.contains(String.valueOf(img.id))) {
                            out.add(st.image(img));
                        }
                    }
                }
                return Store.ok(Json.obj("images", out));
            }
        });

        s.route("/atlas/view", new AppServer.Route() {
            public Object handle(Req r) {
                Atlas a = st.atlas(r.p("id", r.p("atlasId")));
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                a.views++;
                return Store.ok(Json.obj("id", String.valueOf(a.id), "viewNum", a.views));
            }
        });

        s.route("/share/record", new AppServer.Route() {
            public Object handle(Req r) {
                String key = r.p("atlasId", r.p("atlas", r.p("id")));
                Atlas a = st.atlas(key);
                // a share made right after publishing names the photo set by its cover picture's id
                if (a == null) {
                    a = st.atlasOfImage(key);
                }
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                a.shares++;
                return Store.ok(Json.obj("id", String.valueOf(a.id), "shareNum", a.shares));
            }
        });

        // the share template page: /share/<cover key or photo-set id>
        s.route("/share/*", new AppServer.Route() {
            public Object handle(Req r) {
                String key = Req.decode(r.path.substring("/share/".length()));
                Atlas found = st.atlas(key);
                if (found == null) {
                    found = st.atlasOfImage(key);
                }
                if (found == null) {
                    return AppServer.Raw.html("<html><body><p>这组照片已不存在</p></body></html>");
                }
                Account owner = st.accounts.get(found.userId);
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                        .append(esc(owner == null ? "" : owner.nickname)).append("</title></head><body>");
                html.append("<h3>").append(esc(owner == null ? "" : owner.nickname)).append("</h3>");
                html.append("<p>").append(esc(found.content)).append("</p>");
                for (Store.Img img : found.images) {
                    html.append("<img style=\"width:100%\" src=\"").append(st.imageUrl(img.key)).append("\"/>");
                }
                html.append("<p>♥ ").append(st.praiseCount(found)).append(" · 评论 ")
                        .append(st.commentCount(found)).append("</p>");
                html.append("<p><a href=\"").append(s.baseUrl()).append("/app/download\">下载应用</a></p>");
                return AppServer.Raw.html(html.append("</body></html>").toString());
            }
        });
        s.route("/share", new AppServer.Route() {
            public Object handle(Req r) {
                return AppServer.Raw.html("<html><body><p>分享</p></body></html>");
            }
        });

        // ---- feeds ----

        s.route("/atlas/attention", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<Atlas> list = new ArrayList<Atlas>();
                for (Atlas a : st.allAtlases()) {
                    if (a.userId == me.id || st.follows(me.id, a.userId)) {
                        list.add(a);
                    }
                }
                return st.atlasPage(list, r.i("page", 1), r.i("size", 20), me);
            }
        });

        s.route("/atlas/home", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                return st.atlasPage(forViewer(st, me), 1, r.i("size", 20), me);
            }
        });

        s.route("/atlas/interest", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                return st.atlasPage(forViewer(st, me), r.i("page", 1), r.i("size", 20), me);
            }
        });

        s.route("/atlas/list", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                // type -2: the latest; any other type: the most liked
                List<Atlas> list = "-2".equals(r.p("type", "-2")) ? st.allAtlases() : st.recommended();
                return st.atlasPage(list, r.i("page", 1), r.i("size", 20), me);
            }
        });

        s.route("/atlas/label", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Store.Label l = st.label(r.p("labelId", r.p("name")));
                List<Atlas> list = l == null ? new ArrayList<Atlas>() : st.atlasesWithLabel(l);
                return st.atlasPage(list, r.i("page", 1), r.i("size", 20), me);
            }
        });

        AppServer.Route byUser = new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Account a = st.userOrMe(r, me);
                List<Atlas> list = a == null ? new ArrayList<Atlas>() : st.atlasesOf(a.id);
                return st.atlasPage(list, r.i("page", 1), r.i("size", 20), me);
            }
        };
        s.route("/atlas/user", byUser);
        s.route("/atlas/upload", byUser);

        s.route("/atlas/praised", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Account a = st.userOrMe(r, me);
                List<Atlas> list = new ArrayList<Atlas>();
                if (a != null) {
                    for (int i = st.praises.size() - 1; i >= 0; i--) {
                        Store.Praise p = st.praises.get(i);
                        if (p.userId == a.id && st.atlases.containsKey(p.atlasId)) {
                            list.add(st.atlases.get(p.atlasId));
                        }
                    }
                }
                return st.atlasPage(list, r.i("page", 1), r.i("size", 20), me);
            }
        });

        // more photo sets like this one: sharing a label first, then the same author's
        s.route("/atlas/recommend", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                final Atlas a = st.atlas(r.p("id"));
                List<Atlas> list = new ArrayList<Atlas>();
                if (a != null) {
                    for (Atlas other : st.recommended()) {
                        if (other.id != a.id && shared(a, other) > 0) {
                            list.add(other);
                        }
                    }
                    for (Atlas other : st.atlasesOf(a.userId)) {
                        if (other.id != a.id && !list.contains(other)) {
                            list.add(other);
                        }
                    }
                }
                return st.atlasPage(list, 1, r.i("size", 9), me);
            }
        });

        // ---- likes ----

        s.route("/praise/add", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Atlas a = st.atlas(r.p("atlasId"));
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                if (!st.liked(me.id, a.id)) {
                    Store.Praise p = new Store.Praise();
                    p.userId = me.id;
                    p.atlasId = a.id;
                    p.created = System.currentTimeMillis();
                    st.praises.add(p);
                }
                return Store.ok(Json.obj("user", st.user(me, me), "praiseNum", st.praiseCount(a)));
            }
        });

        s.route("/praise/cancel", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Atlas a = st.atlas(r.p("atlasId"));
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                for (Store.Praise p : new ArrayList<Store.Praise>(st.praises)) {
                    if (p.userId == me.id && p.atlasId == a.id) {
                        st.praises.remove(p);
                    }
                }
                return Store.ok(Json.obj("user", st.user(me, me), "praiseNum", st.praiseCount(a)));
            }
        });

        s.route("/praise/users", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Atlas a = st.atlas(r.p("atlasId"));
                List<Account> list = a == null ? new ArrayList<Account>() : st.likers(a);
                return Accounts.userPage(st, list, r, me);
            }
        });

        // ---- comments ----

        s.route("/comment/add", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Atlas a = st.atlas(r.p("atlasId"));
                if (a == null) {
                    return Store.err(Store.NOT_FOUND, "图集不存在");
                }
                String content = r.p("content", "").trim();
                if (content.length() == 0) {
                    return Store.err(Store.BAD_PARAM, "评论为空");
                }
                Store.Comment c = new Store.Comment();
                c.id = st.newId();
                c.atlasId = a.id;
                c.userId = me.id;
                c.content = content;
                c.atIndex = r.p("atIndex", "");
                Account reply = st.account(r.p("replyId"));
                c.replyUserId = reply == null ? 0 : reply.id;
                for (String at : r.all("at")) {
                    Account u = st.account(at);
                    if (u != null) {
                        c.at.add(u.id);
                    }
                }
                c.created = System.currentTimeMillis();
                st.comments.add(c);
                return Store.ok(Json.obj("comments", Json.list(st.comment(c)), "commentNum", st.commentCount(a)));
            }
        });

        s.route("/comment/list", new AppServer.Route() {
            public Object handle(Req r) {
                Atlas a = st.atlas(r.p("atlasId"));
                List<Store.Comment> all = a == null ? new ArrayList<Store.Comment>() : st.commentsOf(a);
                List<Object> out = new ArrayList<Object>();
                for (Store.Comment c : Store.page(all, r.i("page", 1), r.i("size", 20))) {
                    out.add(st.comment(c));
                }
                return Store.ok(Json.obj("total", all.size(), "comments", out));
            }
        });
    }

    /** Recommended photo sets, those carrying the viewer's interests or labels they used first. */
    static List<Atlas> forViewer(final Store st, Account me) {
        List<Atlas> list = st.recommended();
        if (me == null) {
            return list;
        }
        final Set<Long> mine = new HashSet<Long>();
        for (Atlas a : st.atlasesOf(me.id)) {
            mine.addAll(a.labelIds);
        }
        if (mine.isEmpty()) {
            return list;
        }
        List<Atlas> sorted = new ArrayList<Atlas>(list);
        Collections.sort(sorted, new Comparator<Atlas>() {
            public int compare(Atlas x, Atlas y) {
                return Boolean.compare(!Collections.disjoint(y.labelIds, mine), !Collections.disjoint(x.labelIds, mine));
            }
        });
        return sorted;
    }

    static int shared(Atlas a, Atlas b) {
        int n = 0;
        for (Long id : a.labelIds) {
            if (b.labelIds.contains(id)) {
                n++;
            }
        }
        return n;
    }

    /** Unpacks the "imageFiles" zip; the cover (cover.jpg) comes first. */
    static void unpack(Store st, Atlas a, byte[] zip) throws IOException {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        List<String> names = new ArrayList<String>();
        List<byte[]> datas = new ArrayList<byte[]>();
        try {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory()) {
                    continue;
                }
                byte[] data = Req.readAll(in);
                if (data.length == 0) {
                    continue;
                }
                String name = e.getName();
                if (name.substring(name.lastIndexOf('/') + 1).equalsIgnoreCase("cover.jpg")) {
                    names.add(0, name);
                    datas.add(0, data);
                } else {
                    names.add(name);
                    datas.add(data);
                }
            }
        } finally {
            in.close();
        }
        for (int i = 0; i < names.size(); i++) {
            a.images.add(st.storePicture("a" + a.id + "_" + i, datas.get(i), a.id));
        }
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
