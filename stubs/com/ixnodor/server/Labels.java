// Stands in for the app's own server (not available): labels — those made when photo sets are
// published plus the seeded square (activities, moods, places, brands), lists by type, search,
// the users of a label and nearby places.
package com.ixnodor.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import com.ixnodor.server.Store.Account;
import com.ixnodor.server.Store.Atlas;
import com.ixnodor.server.Store.Label;

final class Labels {

    private Labels() {
    }

    static void register(final AppServer s) {
        final Store st = s.store;

        s.route("/label/all", new AppServer.Route() {
            public Object handle(Req r) {
                return st.labelPage(hottest(st, null, -1), 1, Integer.MAX_VALUE);
            }
        });

        // by type, hottest first (list: the label picker's suggestions; type/paged/typed: square pages)
        AppServer.Route byType = new AppServer.Route() {
            public Object handle(Req r) {
                int type = r.i("type", 0);
                return st.labelPage(hottest(st, type, 0), r.i("page", 1), r.i("size", 20));
            }
        };
        s.route("/label/list", byType);
        s.route("/label/type", byType);
        // the square's hot places: only those with photos (each tile shows the place's last photo)
        s.route("/label/paged", new AppServer.Route() {
            public Object handle(Req r) {
                List<Label> out = new ArrayList<Label>();
                for (Label l : hottest(st, r.i("type", 0), 0)) {
                    if (!st.atlasesWithLabel(l).isEmpty()) {
                        out.add(l);
                    }
                }
                return st.labelPage(out, r.i("page", 1), r.i("size", 20));
            }
        });
        s.route("/label/typed", byType);

        s.route("/label/brand", new AppServer.Route() {
            public Object handle(Req r) {
                return st.labelPage(hottest(st, null, 1), r.i("page", 1), r.i("size", 20));
            }
        });

        AppServer.Route search = new AppServer.Route() {
            public Object handle(Req r) {
                String name = r.p("name", "").trim().toLowerCase(Locale.ROOT);
                String typeText = r.p("type", null);
                Integer type = null;
                if (typeText != null) {
                    try {
                        type = Integer.valueOf(typeText.trim());
                    } catch (NumberFormatException e) {
                        type = null;
                    }
                }
                List<Label> out = new ArrayList<Label>();
                for (Label l : hottest(st, type, -1)) {
                    if (name.length() > 0 && l.name.toLowerCase(Locale.ROOT).contains(name)) {
                        out.add(l);
                    }
                }
                java.util.Map<String, Object> reply = st.labelPage(out, r.i("page", 1), r.i("size", 20));
                // The same page as photo sets (resp.items, newest first): PagedSavorFragment reads the
                // typed search as the photos under the labels found.
                List<Atlas> sets = new ArrayList<Atlas>();
                for (Label l : out) {
                    for (Atlas a : st.atlasesWithLabel(l)) {
                        if (!sets.contains(a)) {
                            sets.add(a);
                        }
                    }
                }
                Object items = ((java.util.Map<?, ?>) st.atlasPage(sets, r.i("page", 1), r.i("size", 20), st.me(r))
                        .get("resp")).get("items");
                ((java.util.Map<String, Object>) reply.get("resp")).put("items", items);
                return reply;
            }
        };
        s.route("/label/search", search);
        s.route("/label/searchType", search);

        s.route("/label/get", new AppServer.Route() {
            public Object handle(Req r) {
                Label l = st.label(r.p("name", r.p("id")));
                if (l == null) {
                    return Store.err(Store.NOT_FOUND, "标签不存在");
                }
                return Store.ok(Json.obj("label", st.label(l, true)));
            }
        });

        // labels a user has put on their photo sets, most used first
        s.route("/label/user", new AppServer.Route() {
            public Object handle(Req r) {
                Account a = st.userOrMe(r, st.me(r));
                final List<Long> counts = new ArrayList<Long>();
                List<Label> out = new ArrayList<Label>();
                if (a != null) {
                    for (Atlas at : st.atlasesOf(a.id)) {
                        counts.addAll(at.labelIds);
                        for (Long id : at.labelIds) {
                            Label l = st.labels.get(id);
                            if (l != null && !out.contains(l)) {
                                out.add(l);
                            }
                        }
                    }
                }
                Collections.sort(out, new Comparator<Label>() {
                    public int compare(Label x, Label y) {
                        return Collections.frequency(counts, y.id) - Collections.frequency(counts, x.id);
                    }
                });
                return st.labelPage(out, r.i("page", 1), r.i("size", 20));
            }
        });

        // the label's talents: users who published with it, most often first
        s.route("/label/users", new AppServer.Route() {
            public Object handle(Req r) {
                Account me = st.me(r);
                Label l = st.label(r.p("labelId"));
                final List<Long> authors = new ArrayList<Long>();
                List<Account> out = new ArrayList<Account>();
                if (l != null) {
                    for (Atlas a : st.atlasesWithLabel(l)) {
                        authors.add(a.userId);
                        Account u = st.accounts.get(a.userId);
                        if (u != null && !out.contains(u)) {
                            out.add(u);
                        }
                    }
                }
                Collections.sort(out, new Comparator<Account>() {
                    public int compare(Account x, Account y) {
                        return Collections.frequency(authors, y.id) - Collections.frequency(authors, x.id);
                    }
                });
                return Accounts.userPage(st, out, r, me);
            }
        });

        // the label's nearby page (LabelLbsFragment's web view): the label, the viewer's position
        // and the label's photo sets nearest first, each author opening the app's user page
        s.route("/inner/lbs", new AppServer.Route() {
            public Object handle(Req r) {
                Label l = st.label(r.p("labelId", r.p("key")));
                final double lat = num(r.p("latitude", ""));
                final double lng = num(r.p("longitude", ""));
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                        .append(Atlases.esc(r.p("key", ""))).append("</title></head><body>");
                html.append("<h3>").append(Atlases.esc(l == null ? r.p("key", "") : l.name)).append("</h3>");
                html.append("<p>我的位置 ").append(lat).append(", ").append(lng).append("</p>");
                List<Atlas> sets = l == null ? new ArrayList<Atlas>() : st.atlasesWithLabel(l);
                final java.util.Map<Atlas, Double> far = new java.util.HashMap<Atlas, Double>();
                for (Atlas a : sets) {
                    double d = Double.MAX_VALUE;
                    for (Long id : a.labelIds) {
                        Label place = st.labels.get(id);
                        if (place != null && place.type == Store.LABEL_PLACE) {
                            d = Math.min(d, distance(place, lat, lng));
                        }
                    }
                    far.put(a, d);
                }
                Collections.sort(sets, new Comparator<Atlas>() {
                    public int compare(Atlas x, Atlas y) {
                        return Double.compare(far.get(x), far.get(y));
                    }
                });
                if (sets.isEmpty()) {
                    html.append("<p>附近还没有照片</p>");
                }
                for (Atlas a : sets) {
                    Account u = st.accounts.get(a.userId);
                    html.append("<p><a href=\"javascript:TplusBridge.landUserCenterById('").append(a.userId)
                            .append("')\">").append(Atlases.esc(u == null ? "" : u.nickname)).append("</a> ")
                            .append(Atlases.esc(a.content));
                    double d = far.get(a);
                    if (d < Double.MAX_VALUE) {
                        html.append(" · ").append(Math.round(d)).append(" 米");
                    }
                    html.append("</p>");
                }
                return AppServer.Raw.html(html.append("</body></html>").toString());
            }
        });

        // nearby places: "lat,lng" (the app sends latitude first); places with no position last
        s.route("/lbs/list", new AppServer.Route() {
            public Object handle(Req r) {
                double[] at = position(r.p("location", ""));
                final double lat = at[0];
                final double lng = at[1];
                List<Label> places = hottest(st, Store.LABEL_PLACE, 0);
                Collections.sort(places, new Comparator<Label>() {
                    public int compare(Label x, Label y) {
                        return Double.compare(distance(x, lat, lng), distance(y, lat, lng));
                    }
                });
                return st.labelPage(places, r.i("page", 1), r.i("size", 20));
            }
        });

        s.route("/lbs/search", new AppServer.Route() {
            public Object handle(Req r) {
                String query = r.p("query", "").trim().toLowerCase(Locale.ROOT);
                String keyword = r.p("keyword", "").trim().toLowerCase(Locale.ROOT);
                List<Label> out = new ArrayList<Label>();
                for (Label l : hottest(st, Store.LABEL_PLACE, 0)) {
                    String text = (l.name + " " + l.content).toLowerCase(Locale.ROOT);
                    if ((query.length() > 0 && text.contains(query))
                            || (query.length() == 0 && keyword.length() > 0 && text.contains(keyword))) {
                        out.add(l);
                    }
                }
                return st.labelPage(out, r.i("page", 1), r.i("size", 20));
            }
        });
    }

    /** Labels of a type (null: any) and brand flag (-1: either), hottest first. */
    static List<Label> hottest(Store st, Integer type, int brand) {
        List<Label> out = new ArrayList<Label>();
        for (Label l : st.labels.values()) {
            if ((type == null || l.type == type) && (brand < 0 || l.brand == brand)) {
                out.add(l);
            }
        }
        Collections.sort(out, new Comparator<Label>() {
            public int compare(Label x, Label y) {
                int d = (y.hot + y.weight) - (x.hot + x.weight);
                return d != 0 ? d : Long.compare(y.created, x.created);
            }
        });
        return out;
    }

    static double[] position(String text) {
        String[] parts = text.split(",");
        double[] out = {Double.NaN, Double.NaN};
        if (parts.length == 2) {
            try {
                out[0] = Double.parseDouble(parts[0].trim());
                out[1] = Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                out[0] = Double.NaN;
            }
        }
        return out;
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static double distance(Label l, double lat, double lng) {
        if (!l.geo) {
            return Double.MAX_VALUE;
        }
        if (Double.isNaN(lat) || Double.isNaN(lng)) {
            return 0;
        }
        double dLat = Math.toRadians(l.lat - lat);
        double dLng = Math.toRadians(l.lng - lng) * Math.cos(Math.toRadians((l.lat + lat) / 2));
        return Math.sqrt(dLat * dLat + dLng * dLng) * 6371000;
    }
}
