// Stands in for the app's own server (not available): system messages, "my messages" (likes,
// comments and follows on my photo sets, computed from the stored data), friends' news, the start
// pages (seed file), and the plain pages the app opens (user agreement, app download, icon).
package com.ixnodor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.ixnodor.server.Store.Account;
import com.ixnodor.server.Store.Atlas;

final class Messages {

    private Messages() {
    }

    static void register(final AppServer s) {
        final Store st = s.store;

        s.route("/message/my", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<Map<String, Object>> all = myMessages(st, me);
                List<Object> out = new ArrayList<Object>(Store.page(all, r.i("page", 1), r.i("size", 20)));
                return Store.ok(Json.obj("total", all.size(), "mymessages", out));
            }
        });

        s.route("/message/system", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                List<Store.SysMsg> mine = new ArrayList<Store.SysMsg>();
                for (int i = st.systemMessages.size() - 1; i >= 0; i--) {
                    Store.SysMsg m = st.systemMessages.get(i);
                    if (m.toUserId == 0 || (me != null && m.toUserId == me.id)) {
                        mine.add(m);
                    }
                }
                List<Object> out = new ArrayList<Object>();
                for (Store.SysMsg m : Store.page(mine, r.i("page", 1), r.i("size", 20))) {
                    out.add(systemMessage(st, m));
                }
                return Store.ok(Json.obj("total", mine.size(), "systemMessages", out));
            }
        });

        // the web version of "my messages" (vf/WebFragment)
        s.route("/message/web", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return AppServer.Raw.html("<html><body><p>请先登录</p></body></html>");
                }
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
                for (Map<String, Object> m : myMessages(st, me)) {
                    int type = ((Number) m.get("type")).intValue();
                    String what = type == 0 ? "赞了你的照片" : type == 1 ? "评论：" + m.get("comment") : "关注了你";
                    html.append("<li>").append(Atlases.esc(String.valueOf(m.get("nickname")))).append(' ')
                            .append(Atlases.esc(what)).append("</li>");
                }
                return AppServer.Raw.html(html.append("</ul></body></html>").toString());
            }
        });

        s.route("/friend/news", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<Map<String, Object>> all = friendNews(st, me);
                List<Object> out = new ArrayList<Object>(Store.page(all, r.i("page", 1), r.i("size", 20)));
                return Store.ok(Json.obj("total", all.size(), "friendnews", out));
            }
        });

        s.route("/startpage/list", new AppServer.Route() {
            public Object handle(Req r) {
                long now = System.currentTimeMillis();
                List<Object> live = new ArrayList<Object>();
                for (Map<String, Object> p : st.startPages) {
                    if (((Number) p.get("endTime")).longValue() > now) {
                        live.add(p);
                    }
                }
                return Store.ok(Json.obj("startPages", live));
            }
        });

        s.route("/static/declare.html", new AppServer.Route() {
            public Object handle(Req r) {
                return AppServer.Raw.html("<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
                        + "<h3>用户协议</h3>"
                        + "<p>1. 你发布的照片、文字和标签由你负责，请勿发布违法或侵权内容。</p>"
                        + "<p>2. 你的手机号仅用于登录和找回密码。</p>"
                        + "<p>3. 你可以随时删除自己发布的照片。</p>"
                        + "</body></html>");
            }
        });

        s.route("/app/download", new AppServer.Route() {
            public Object handle(Req r) {
                return AppServer.Raw.html("<html><head><meta charset=\"utf-8\"></head><body>"
                        + "<img src=\"" + s.baseUrl() + "/app/icon.png\"/><p>安装包暂未提供下载</p></body></html>");
            }
        });

        s.route("/app/icon.png", new AppServer.Route() {
            public Object handle(Req r) {
                return new AppServer.Raw(200, "image/png", st.images.get(st.placeholder("app_icon.png", 144, 144, "app", false)));
            }
        });
    }

    /** Likes (0), comments, replies and mentions (1) and follows (2) concerning me, newest first. */
    static List<Map<String, Object>> myMessages(Store st, Account me) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Praise p : st.praises) {
            Atlas a = st.atlases.get(p.atlasId);
            Account who = st.accounts.get(p.userId);
            if (a != null && who != null && a.userId == me.id && who.id != me.id) {
                Map<String, Object> m = actor(st, who, me, "praise-" + a.id + "-" + who.id, 0, p.created);
                m.put("relatedId", String.valueOf(a.id));
                m.put("coverImages", covers(st, a));
                out.add(m);
            }
        }
        for (Store.Comment c : st.comments) {
            Atlas a = st.atlases.get(c.atlasId);
            Account who = st.accounts.get(c.userId);
            if (a == null || who == null || who.id == me.id) {
                continue;
            }
            if (a.userId == me.id || c.replyUserId == me.id || c.at.contains(me.id)) {
                Map<String, Object> m = actor(st, who, me, "comment-" + c.id, 1, c.created);
                m.put("relatedId", String.valueOf(a.id));
                m.put("comment", c.content);
                m.put("coverImages", covers(st, a));
                out.add(m);
            }
        }
        for (Store.Follow f : st.follows) {
            Account who = st.accounts.get(f.from);
            if (f.to == me.id && who != null) {
                out.add(actor(st, who, me, "follow-" + who.id, 2, f.created));
            }
        }
        newestFirst(out);
        return out;
    }

    /** What the people I follow did: liked a set (0), commented on one (1), followed someone (2), newest first. */
    static List<Map<String, Object>> friendNews(Store st, Account me) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Praise p : st.praises) {
            friendOnAtlas(st, me, out, p.userId, p.atlasId, "praise-" + p.atlasId + "-" + p.userId, 0, p.created);
        }
        for (Store.Comment c : st.comments) {
            friendOnAtlas(st, me, out, c.userId, c.atlasId, "comment-" + c.id, 1, c.created);
        }
        for (Store.Follow f : st.follows) {
            Account who = st.accounts.get(f.from);
            Account whom = st.accounts.get(f.to);
            if (who == null || whom == null || whom.id == me.id || !st.follows(me.id, who.id)) {
                continue;
            }
            Map<String, Object> m = actor(st, who, me, "follow-" + who.id + "-" + whom.id, 2, f.created);
            m.put("complexUsers", Json.list(st.user(whom, me)));
            out.add(m);
        }
        newestFirst(out);
        return out;
    }

    /** A followed user's like (0) or comment (1) on a set, with the set's cover and id. */
    static void friendOnAtlas(Store st, Account me, List<Map<String, Object>> out, long userId, long atlasId,
            String id, int type, long created) {
        Account who = st.accounts.get(userId);
        Atlas a = st.atlases.get(atlasId);
        if (who == null || a == null || a.images.isEmpty() || !st.follows(me.id, who.id)) {
            return;
        }
        Map<String, Object> m = actor(st, who, me, id, type, created);
        m.put("complexImages", Json.list(Json.obj("relatedId", String.valueOf(a.id),
                "coverImage", st.image(a.images.get(0)))));
        out.add(m);
    }

    /** The acting user's fields with the message's own id, userId, type and date on top. */
    static Map<String, Object> actor(Store st, Account who, Account viewer, String id, int type, long created) {
        Map<String, Object> m = st.user(who, viewer);
        m.put("id", id);
        m.put("userId", String.valueOf(who.id));
        m.put("type", type);
        m.put("createDate", created);
        return m;
    }

    static List<Object> covers(Store st, Atlas a) {
        List<Object> out = new ArrayList<Object>();
        if (!a.images.isEmpty()) {
            out.add(st.image(a.images.get(0)));
        }
        return out;
    }

    static void newestFirst(List<Map<String, Object>> list) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            public int compare(Map<String, Object> x, Map<String, Object> y) {
                return Long.compare(((Number) y.get("createDate")).longValue(), ((Number) x.get("createDate")).longValue());
            }
        });
    }

    /** model/SystemMessage */
    static Map<String, Object> systemMessage(Store st, Store.SysMsg m) {
        Map<String, Object> out = Json.obj(
                "id", String.valueOf(m.id),
                "type", m.type,
                "title", m.title,
                "content", m.content,
                "jump", m.jump,
                "jumpType", m.jumpType,
                "url", m.imgKey == null ? "" : st.imageUrl(m.imgKey),
                "cacheKey", m.imgKey == null ? "" : m.imgKey,
                "imgSize", m.imgKey == null ? "" : "640*320",
                "suffix", "png",
                "createBy", "system",
                "createDate", m.created);
        Store.Label l = m.type == 2 ? st.label(m.jump) : null;
        if (l != null && l.imgKey != null) {
            out.put("aImg", l.imgKey);
            out.put("aImgUrl", st.imageUrl(l.imgKey));
            out.put("aImgSize", l.imgW + "*" + l.imgH);
        }
        return out;
    }
}
