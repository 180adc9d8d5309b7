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
        s.route("/label/paged", byType);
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
                return st.labelPage(out, r.i("page", 1), r.i("size", 20));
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
                Account a = st.account(r.p("userId"));
                if (a == null) {
                    a = st.me(r);
                }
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
