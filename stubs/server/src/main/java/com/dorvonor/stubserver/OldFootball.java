/*
 * Stand-in of the older version's (com.veldaza.olltvbox) own server API, for running and testing
 * here: its football paths (getMatches, getFootballMain, getFootballMenu). Matches are laid around
 * the server's start (each match's "hours" in stub-server-old-data.json): finished, live (105
 * minutes from its start) or not started; live and upcoming matches need the football subscription.
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.dorvonor.stubserver.Api.arr;
import static com.dorvonor.stubserver.Api.o;
import static com.dorvonor.stubserver.Api.str;

final class OldFootball {
    static final int PAST_PER_PAGE = 20, LIVE_MINUTES = 105;
    static final JsonPrimitive SUBS = new JsonPrimitive(3);
    private static final long started = State.now() / 3600 * 3600;

    private OldFootball() {
    }

    static JsonObject data(OldApi api) {
        return api.state.data.getAsJsonObject("football");
    }

    static JsonObject find(OldApi api, String array, String id) {
        for (JsonElement e : data(api).getAsJsonArray(array)) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject match(OldApi api, String id) {
        return find(api, "matches", id);
    }

    static long start(JsonObject m) {
        return started + m.get("hours").getAsLong() * 3600;
    }

    /** finished, enabled (live) or stopped (not started), as its live_status reads. */
    static String status(JsonObject m) {
        long now = State.now(), start = start(m);
        return now < start ? "stopped" : now < start + LIVE_MINUTES * 60 ? "enabled" : "finished";
    }

    static JsonObject highlightMatch(OldApi api, String id) {
        for (JsonElement e : data(api).getAsJsonArray("matches")) {
            JsonArray hs = e.getAsJsonObject().getAsJsonArray("highlights");
            if (hs != null) for (JsonElement h : hs) if (h.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean playable(OldApi api, String id) {
        return match(api, id) != null || highlightMatch(api, id) != null;
    }

    /** A match that is not over needs the football subscription; highlights and finished matches are free. */
    static JsonElement subs(OldApi api, String id) {
        JsonObject m = match(api, id);
        return m != null && !status(m).equals("finished") ? SUBS : null;
    }

    static JsonObject highlight(OldApi api, JsonObject h, JsonObject m) {
        String id = h.get("id").getAsString();
        return o("id", id, "title", h.get("title"), "cover_v2_large", api.img("hl" + id), "cover_big", api.img("hl" + id + "-big"),
                "marker", h.get("marker"), "match_id", m.get("id"), "is_subscription_paid", 1, "is_free", 1, "duration", "90");
    }

    static JsonObject item(OldApi api, JsonObject m) {
        String id = m.get("id").getAsString(), status = status(m);
        JsonObject home = find(api, "teams", m.get("home").getAsString()), away = find(api, "teams", m.get("away").getAsString());
        JsonObject tournament = find(api, "tournaments", m.get("tournament").getAsString());
        long start = start(m), minutes = Math.max(0, (State.now() - start) / 60);
        boolean begun = !status.equals("stopped"), finished = status.equals("finished");
        JsonArray highlights = new JsonArray();
        if (finished && m.get("highlights") != null) for (JsonElement h : m.getAsJsonArray("highlights")) highlights.add(highlight(api, h.getAsJsonObject(), m));
        return o("id", id, "title", home.get("name").getAsString() + " — " + away.get("name").getAsString(), "live_id", id,
                "live_schedule_id", m.get("id").getAsInt(), "home_team", home.get("name"), "away_team", away.get("name"),
                "home_team_id", home.get("id"), "away_team_id", away.get("id"),
                "home_team_scored", begun ? (m.has("home_score") ? m.get("home_score").getAsString() : "0") : null,
                "away_team_scored", begun ? (m.has("away_score") ? m.get("away_score").getAsString() : "0") : null,
                "home_team_logo_site", api.img("team" + home.get("id").getAsString()), "away_team_logo_site", api.img("team" + away.get("id").getAsString()),
                "tournament_name", tournament.get("name"), "tournament_logo", api.img("tournament" + tournament.get("id").getAsString()),
                "tournament_player_image", api.img("tournament-player" + tournament.get("id").getAsString()), "tournament_css_class_v2", tournament.get("id"),
                "highlights", highlights, "highlight_id", highlights.size() > 0 ? highlights.get(0).getAsJsonObject().get("id") : null,
                "live_status", status, "status_id", finished ? 130 : !begun ? 120 : minutes < 45 ? 121 : minutes < 60 ? 123 : 122,
                "started_at", begun ? OldApi.time(start) : "0000-00-00 00:00:00", "web_start", OldApi.time(start), "web_start_ts", start,
                "is_subscription_paid", api.state.holds(SUBS) ? 1 : 0, "is_free", finished ? 1 : 0, "is_live", status.equals("enabled") ? 1 : 0,
                "subs", finished ? null : api.subscriptionEntity(api.state.find("subscriptions", SUBS.getAsString())),
                "is_hd", "1", "match_poster_small", api.img("match" + id), "match_poster_large", api.img("match" + id + "-large"),
                "cover_v2_large", api.img("match" + id), "minutesPassed", begun && !finished ? minutes : null, "type_id", "9");
    }

    /** Live and upcoming matches soonest first, then finished ones latest first (20 a page, pages from 1). */
    static JsonObject matches(OldApi api, Req r) {
        String type = r.param("type"), id = r.param("id") == null ? null : r.param("id").substring(r.param("id").indexOf('_') + 1);
        int page = Math.max(1, r.param("page") == null ? 1 : Integer.parseInt(r.param("page")));
        List<JsonObject> coming = new ArrayList<>(), past = new ArrayList<>();
        for (JsonElement e : data(api).getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            boolean fits = type == null || id == null
                    || type.equals("team") && (m.get("home").getAsString().equals(id) || m.get("away").getAsString().equals(id))
                    || type.equals("tournament") && m.get("tournament").getAsString().equals(id);
            if (fits) (status(m).equals("finished") ? past : coming).add(m);
        }
        coming.sort(Comparator.comparingLong(OldFootball::start));
        past.sort(Comparator.comparingLong(OldFootball::start).reversed());
        List<JsonObject> out = new ArrayList<>();
        if (page == 1) for (JsonObject m : coming) out.add(item(api, m));
        int from = Math.min(past.size(), (page - 1) * PAST_PER_PAGE), to = Math.min(past.size(), from + PAST_PER_PAGE);
        for (JsonObject m : past.subList(from, to)) out.add(item(api, m));
        return o("hasMore", to < past.size() ? 1 : 0, "data", arr(out));
    }

    static JsonObject menuEntity(OldApi api, String kind, JsonObject x, String group) {
        String id = x.get("id").getAsString();
        return o("id", kind + "_" + id, "kind", kind, "name", x.get("name"), "params", o("id", id, "type", kind, "group", group),
                "logo", api.img(kind + id));
    }

    static List<JsonObject> teams(OldApi api, String group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data(api).getAsJsonArray("teams")) {
            if (str(e.getAsJsonObject(), "group").equals(group)) out.add(menuEntity(api, "team", e.getAsJsonObject(), group));
        }
        return out;
    }

    static List<JsonObject> tournaments(OldApi api) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data(api).getAsJsonArray("tournaments")) out.add(menuEntity(api, "tournament", e.getAsJsonObject(), "tournaments"));
        return out;
    }

    static JsonObject main(OldApi api) {
        List<JsonObject> carousel = new ArrayList<>(), best = new ArrayList<>();
        JsonArray highlights = new JsonArray();
        for (JsonElement e : data(api).getAsJsonArray("matches")) {
            JsonObject item = item(api, e.getAsJsonObject());
            if (!status(e.getAsJsonObject()).equals("finished")) carousel.add(item);
            else if (item.getAsJsonArray("highlights").size() > 0) {
                best.add(item);
                highlights.addAll(item.getAsJsonArray("highlights"));
            }
        }
        return o("data", o("highlights", o("highlights", highlights, "matches", arr(best)), "carousel", arr(carousel),
                "clubs", arr(teams(api, "clubs")), "nationalTeams", arr(teams(api, "nationalTeams")), "tournaments", arr(tournaments(api)),
                "womenTeams", arr(teams(api, "womenTeams")), "youthTeams", arr(teams(api, "youthTeams"))));
    }

    static JsonArray menu(OldApi api) {
        List<JsonObject> out = new ArrayList<>();
        out.add(o("id", "all", "kind", "matches", "name", "Усі матчі", "logo", ""));
        out.add(o("id", "tournaments", "kind", "group", "name", "Турніри", "sub_menu", arr(tournaments(api)), "logo", ""));
        out.add(o("id", "clubs", "kind", "group", "name", "Клуби", "sub_menu", arr(teams(api, "clubs")), "logo", ""));
        out.add(o("id", "nationalTeams", "kind", "group", "name", "Збірні", "sub_menu", arr(teams(api, "nationalTeams")), "logo", ""));
        return arr(out);
    }

    /** The home team of the live match scores: its score grows and a "goal" event (the shape FootballRealTimeService reads) is pushed. */
    static String goal(OldApi api) {
        for (JsonElement e : data(api).getAsJsonArray("matches")) {
            JsonObject m = e.getAsJsonObject();
            if (!status(m).equals("enabled")) continue;
            String id = m.get("id").getAsString(), away = m.has("away_score") ? m.get("away_score").getAsString() : "0";
            m.addProperty("home_score", String.valueOf((m.has("home_score") ? m.get("home_score").getAsInt() : 0) + 1));
            m.addProperty("away_score", away);
            if (api.push != null) api.push.football(Push.map("type", "goal", "match_id", id, "home_team_id", m.get("home").getAsString(),
                    "away_team_id", m.get("away").getAsString(), "scored_team_id", m.get("home").getAsString(),
                    "home_team_scored", m.get("home_score").getAsString(), "away_team_scored", away));
            return "match " + id + ": " + m.get("home_score").getAsString() + ":" + away;
        }
        return "no live match";
    }
}
