// Stands in for the app's own server (not available): stickers — the seeded types and stickers
// (plain placeholder pictures made here), the most used ones, and each user's liked stickers.
package com.ixnodor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.ixnodor.server.Store.Account;
import com.ixnodor.server.Store.Sticker;

final class Stickers {

    private Stickers() {
    }

    static void register(final AppServer s) {
        final Store st = s.store;

        s.route("/sticker/types", new AppServer.Route() {
            public Object handle(Req r) {
                List<Store.StickerType> types = new ArrayList<Store.StickerType>(st.stickerTypes.values());
                Collections.sort(types, new Comparator<Store.StickerType>() {
                    public int compare(Store.StickerType x, Store.StickerType y) {
                        return y.weight - x.weight;
                    }
                });
                List<Object> out = new ArrayList<Object>();
                for (Store.StickerType t : types) {
                    out.add(Json.obj("id", t.id, "name", t.name, "weight", t.weight,
                            "cacheKey", t.key, "cacheUrl", st.imageUrl(t.key)));
                }
                return Store.ok(Json.obj("stickerTypes", out));
            }
        });

        // one type's stickers (stickerTypeId / typeId / id); all stickers when none is named
        s.route("/sticker/list", new AppServer.Route() {
            public Object handle(Req r) {
                String typeId = r.p("stickerTypeId", r.p("typeId", r.p("type", "")));
                List<Sticker> list = new ArrayList<Sticker>();
                for (Sticker x : byWeight(st)) {
                    if (typeId.length() == 0 || x.typeId.equals(typeId)) {
                        list.add(x);
                    }
                }
                return page(st, list, r);
            }
        });

        // the most used on published photo sets, then by weight
        s.route("/sticker/common", new AppServer.Route() {
            public Object handle(Req r) {
                final List<String> used = new ArrayList<String>();
                for (Store.Atlas a : st.atlases.values()) {
                    used.addAll(a.stickerIds);
                }
                List<Sticker> list = byWeight(st);
                Collections.sort(list, new Comparator<Sticker>() {
                    public int compare(Sticker x, Sticker y) {
                        return Collections.frequency(used, y.id) - Collections.frequency(used, x.id);
                    }
                });
                return page(st, list, r);
            }
        });

        s.route("/sticker/praised", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                List<Sticker> list = new ArrayList<Sticker>();
                Set<String> liked = st.stickerPraises.get(me.id);
                if (liked != null) {
                    List<String> ids = new ArrayList<String>(liked);
                    Collections.reverse(ids);
                    for (String id : ids) {
                        if (st.stickers.containsKey(id)) {
                            list.add(st.stickers.get(id));
                        }
                    }
                }
                return page(st, list, r);
            }
        });

        s.route("/sticker/praise", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Sticker x = st.stickers.get(r.p("id", r.p("stickerId", "")));
                if (x == null) {
                    return Store.err(Store.NOT_FOUND, "贴纸不存在");
                }
                Set<String> liked = st.stickerPraises.get(me.id);
                if (liked == null) {
                    liked = new LinkedHashSet<String>();
                    st.stickerPraises.put(me.id, liked);
                }
                liked.remove(x.id);
                liked.add(x.id);
                return Store.err(Store.OK, "已喜欢");
            }
        });

        s.route("/sticker/praiseDel", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                if (me == null) {
                    return st.noLogin(r);
                }
                Sticker x = st.stickers.get(r.p("id", r.p("stickerId", "")));
                if (x == null) {
                    return Store.err(Store.NOT_FOUND, "贴纸不存在");
                }
                Set<String> liked = st.stickerPraises.get(me.id);
                if (liked != null) {
                    liked.remove(x.id);
                }
                return Store.err(Store.OK, "已取消");
            }
        });
    }

    static List<Sticker> byWeight(Store st) {
        List<Sticker> list = new ArrayList<Sticker>(st.stickers.values());
        Collections.sort(list, new Comparator<Sticker>() {
            public int compare(Sticker x, Sticker y) {
                return y.weight - x.weight;
            }
        });
        return list;
    }

    static Object page(Store st, List<Sticker> list, Req r) {
        Account me = st.me(r);
        List<Object> out = new ArrayList<Object>();
        for (Sticker x : Store.page(list, r.i("page", 1), r.i("size", 20))) {
            out.add(st.sticker(x, me));
        }
        return Store.ok(Json.obj("total", list.size(), "stickers", out));
    }
}
