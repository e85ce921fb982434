/*
 * Stand-in of the program's back-end, for running and testing here: the football endpoints
 * (matches, tournaments, rounds, lineups, events, highlights, standings) and the live match,
 * whose clock runs in real minutes from its kick-off; each change of its state is pushed on the
 * socket's "football" channel. next() moves the clock to the match's next event.
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static com.dorvonor.stubserver.Api.arr;
import static com.dorvonor.stubserver.Api.num;
import static com.dorvonor.stubserver.Api.o;
import static com.dorvonor.stubserver.Api.str;

final class Sport {
    static final int NOT_STARTED = 120, FIRST_HALF = 121, SECOND_HALF = 122, HALFTIME = 123, ENDED = 130;
    static final int LIVE = 29, SOON = 31, FINISHED = 37;

    final State st;
    final Push push;
    final JsonObject data;
    /** Kick-off of each match, epoch milliseconds. */
    final Map<Long, Long> kickoff = new HashMap<>();
    private final Map<Long, int[]> pushed = new HashMap<>();

    Sport(State st, Push push) {
        this.st = st;
        this.push = push;
        data = st.data.getAsJsonObject("football");
        for (JsonObject m : matches()) kickoff.put(num(m, "id"), st.startedAt * 1000 + num(m, "kickoffMinutes") * 60000);
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> matches() {
        return list("matches");
    }

    JsonObject byId(String name, long id) {
        return list(name).stream().filter(x -> num(x, "id") == id).findFirst().orElse(null);
    }

    JsonObject matchByItem(long item) {
        return matches().stream().filter(x -> num(x, "item") == item).findFirst().orElse(null);
    }

    /** Minutes on the match clock since kick-off: 0-45 first half, 45-60 break, 60-105 second half. */
    double clock(JsonObject m) {
        return (System.currentTimeMillis() - kickoff.get(num(m, "id"))) / 60000.0;
    }

    static int status(double c) {
        return c < 0 ? NOT_STARTED : c < 45 ? FIRST_HALF : c < 60 ? HALFTIME : c < 105 ? SECOND_HALF : ENDED;
    }

    static int live(double c) {
        return c < 0 ? SOON : c < 105 ? LIVE : FINISHED;
    }

    boolean finished(JsonObject m) {
        return clock(m) >= 105;
    }

    static double eventClock(JsonObject e) {
        long minute = num(e, "minute");
        return minute <= 45 ? minute : minute + 15;
    }

    /** The match's events that have happened by now, in order. */
    List<JsonObject> happened(JsonObject m) {
        double c = clock(m);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("events")) if (eventClock(e.getAsJsonObject()) <= c) out.add(e.getAsJsonObject());
        return out;
    }

    int score(JsonObject m, long team) {
        return (int) happened(m).stream().filter(e -> "goal".equals(str(e, "type")) && num(e, "team") == team).count();
    }

    String player(long team, long number) {
        JsonObject t = byId("teams", team);
        for (JsonElement p : t.getAsJsonArray("players")) {
            if (p.getAsJsonArray().get(0).getAsLong() == number) return p.getAsJsonArray().get(1).getAsString();
        }
        return "#" + number;
    }

    JsonObject team(long id, Integer score, Api api) {
        JsonObject t = byId("teams", id);
        return o("id", id, "title", t.get("title"), "score", score,
                "logo", o("bgcolor", t.get("bgcolor"), "image", api.img("team" + id)));
    }

    JsonObject match(JsonObject m, Api api) {
        long id = num(m, "id"), home = num(m, "home"), away = num(m, "away"), ko = kickoff.get(id) / 1000;
        double c = clock(m);
        JsonObject round = byId("rounds", num(m, "round"));
        boolean started = c >= 0;
        return o("id", id, "item", m.get("item"), "start", ko, "status", status(c),
                "live", o("id", id, "start", ko - 600, "stop", ko + 7200, "status", live(c), "type", 1),
                "round", o("id", round.get("id"), "title", round.get("title"), "tournament", round.get("tournament")),
                "teams", o("home", team(home, started ? score(m, home) : null, api), "away", team(away, started ? score(m, away) : null, api)),
                "subs", api.subs(m.get("subs")), "period", o("start", status(c) == SECOND_HALF ? ko + 3600 : ko));
    }

    static int indexOf(JsonObject m, JsonObject e) {
        JsonArray events = m.getAsJsonArray("events");
        for (int i = 0; i < events.size(); i++) if (events.get(i) == e) return i;
        return -1;
    }

    JsonObject event(JsonObject m, JsonObject e) {
        long team = num(e, "team");
        int index = indexOf(m, e);
        JsonObject props = o("card", e.get("card"), "goal", e.get("goal"), "swap", e.has("swap") ? team * 100 + num(e, "swap") : null);
        return o("id", num(m, "id") * 100 + index, "minute", e.get("minute"), "type", e.get("type"), "props", props, "team", team,
                "person", o("id", team * 100 + num(e, "player"), "firstname", player(team, num(e, "player"))));
    }

    List<JsonObject> highlights(JsonObject m, Api api) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : happened(m)) {
            if (!"goal".equals(str(e, "type"))) continue;
            JsonObject ev = event(m, e);
            long hid = num(ev, "id");
            out.add(o("id", hid, "item", 50000 + hid, "image", api.img("hl" + hid), "event", ev, "subs", null,
                    "title", "Гол! " + player(num(e, "team"), num(e, "player")) + ", " + num(e, "minute") + "'"));
        }
        if (finished(m)) {
            long hid = num(m, "id") * 100 + 99;
            out.add(o("id", hid, "item", 50000 + hid, "image", api.img("hl" + hid), "title", "Огляд матчу", "subs", null));
        }
        return out;
    }

    boolean isHighlight(long item, Api api) {
        JsonObject m = byId("matches", (item - 50000) / 100);
        if (item < 50000 || m == null) return false;
        for (JsonObject h : highlights(m, api)) if (num(h, "item") == item) return true;
        return false;
    }

    Object handle(Req r, Api api) {
        if (!r.path.startsWith("/api/v3/football")) return null;
        if (r.is("GET", "/api/v3/football")) {
            String t = r.param("tournament");
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> all = matches();
            all.sort(Comparator.comparingLong(m -> kickoff.get(num(m, "id"))));
            for (JsonObject m : all) {
                long tournament = num(byId("rounds", num(m, "round")), "tournament");
                if (t == null || t.isEmpty() || t.equals("null") || t.equals(String.valueOf(tournament))) out.add(match(m, api));
            }
            return Api.page("football", out, r.page());
        }
        if (r.is("GET", "/api/v3/football/rounds")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject round : list("rounds")) {
                out.add(o("id", round.get("id"), "title", round.get("title"), "tournament", str(round, "tournament")));
            }
            return o("kind", "rounds", "list", arr(out));
        }
        if (r.is("GET", "/api/v3/football/tournaments")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : list("tournaments")) {
                out.add(o("id", t.get("id"), "title", t.get("title"),
                        "logo", o("bgcolor", t.get("bgcolor"), "image", api.img("tournament" + num(t, "id")))));
            }
            return o("kind", "tournaments", "list", arr(out));
        }
        if (!r.is("GET", "/api/v3/football/*") && !r.is("GET", "/api/v3/football/*/*")) return null;
        JsonObject m = byId("matches", r.arg(0));
        if (m == null) throw new Req.Fail(404, "Матч не знайдено");
        String what = r.args.size() > 1 ? r.args.get(1) : "";
        switch (what) {
            case "":
                return o("kind", "match", "match", match(m, api));
            case "lineups":
                return o("kind", "lineups", "lineups", o("home", lineup(num(m, "home")), "away", lineup(num(m, "away"))));
            case "events": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject e : happened(m)) out.add(event(m, e));
                return o("kind", "events", "list", arr(out));
            }
            case "highlights":
                return o("kind", "highlights", "list", arr(highlights(m, api)));
            case "standings": {
                String tournament = str(byId("rounds", num(m, "round")), "tournament");
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement row : data.getAsJsonObject("standings").getAsJsonArray(tournament)) {
                    JsonArray a = row.getAsJsonArray();
                    out.add(o("team", team(a.get(0).getAsLong(), null, api), "played", a.get(1), "won", a.get(2),
                            "drawn", a.get(3), "lost", a.get(4), "diff", a.get(5), "points", a.get(6)));
                }
                return o("kind", "standings", "list", arr(out));
            }
            default:
                throw new Req.Fail(404, "Not found");
        }
    }

    JsonObject lineup(long teamId) {
        JsonObject t = byId("teams", teamId);
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement p : t.getAsJsonArray("players")) {
            JsonArray a = p.getAsJsonArray();
            long number = a.get(0).getAsLong();
            players.add(o("id", teamId * 100 + number, "number", number, "position", a.get(2),
                    "person", o("id", teamId * 100 + number, "firstname", a.get(1))));
        }
        return o("formation", t.get("formation"), "players", arr(players));
    }

    /** Pushes what changed in each match since the last call: status, live status, goals with their highlights. */
    void tick(Api api) {
        for (JsonObject m : matches()) {
            long id = num(m, "id");
            double c = clock(m);
            List<JsonObject> happened = happened(m);
            int[] now = {status(c), live(c), happened.size()};
            int[] before = pushed.put(id, now);
            if (before == null) continue;
            String matchId = String.valueOf(id);
            if (now[0] != before[0]) {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                push.football(Push.map("type", "status", "match_id", matchId, "status_id", String.valueOf(now[0]),
                        "started_at", f.format(new Date(kickoff.get(id)))));
            }
            if (now[1] != before[1]) {
                push.football(Push.map("type", "live_status", "match_id", matchId, "live_status", String.valueOf(now[1])));
            }
            for (int i = before[2]; i < now[2]; i++) {
                JsonObject e = happened.get(i);
                if (!"goal".equals(str(e, "type"))) continue;
                long home = num(m, "home"), away = num(m, "away"), team = num(e, "team");
                String name = player(team, num(e, "player"));
                Map<String, Object> goal = new LinkedHashMap<>();
                goal.put("type", "goal");
                goal.put("match_id", matchId);
                goal.put("home_team_id", String.valueOf(home));
                goal.put("away_team_id", String.valueOf(away));
                goal.put("scored_team_id", String.valueOf(team));
                goal.put("home_team_scored", String.valueOf(score(m, home)));
                goal.put("away_team_scored", String.valueOf(score(m, away)));
                goal.put("lastGoal", Push.map("ua_player_name", name, "ru_player_name", name));
                push.football(goal);
                long hid = id * 100 + indexOf(m, e);
                push.football(Push.map("type", "highlight", "match_id", matchId, "id", String.valueOf(hid),
                        "title_ua", "Гол! " + name, "title_ru", "Гол! " + name, "marker", "goal", "cover", api.img("hl" + hid)));
            }
        }
    }

    /** Moves the clock of the live match (or the next one to start) to its next event or phase, then pushes. */
    String next(Api api) {
        JsonObject target = null;
        for (JsonObject m : matches()) {
            double c = clock(m);
            if (c >= 0 && c < 105) target = m;
        }
        if (target == null) {
            target = matches().stream().filter(m -> clock(m) < 0).min(Comparator.comparingDouble(m -> -clock(m))).orElse(null);
        }
        if (target == null) return "no match left to advance";
        double c = clock(target), step = 105 - c;
        for (double b : new double[]{0, 45, 60}) if (b > c) step = Math.min(step, b - c);
        for (JsonElement e : target.getAsJsonArray("events")) {
            double b = eventClock(e.getAsJsonObject());
            if (b > c) step = Math.min(step, b - c);
        }
        long id = num(target, "id");
        kickoff.put(id, kickoff.get(id) - (long) (step * 60000) - 1000);
        tick(api);
        double now = clock(target);
        return "match " + id + ": " + score(target, num(target, "home")) + ":" + score(target, num(target, "away"))
                + ", status " + status(now) + ", clock " + (int) now + " min";
    }
}
