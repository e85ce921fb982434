/*
 * Stand-in of the program's back-end, for running and testing here: the REST endpoints under
 * /api/v3 that the program's Retrofit interfaces call, answered from the data file and the
 * server's state in the envelope {"result": ...}. Billing answers unpaid.
 */
package com.dorvonor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

final class Api {
    static final Gson GSON = new Gson();
    static final int PAGE = 10;

    final State st;
    final Push push;
    final Sport sport;
    final String base, socketUrl;
    final int port;

    Api(State st, Push push, Sport sport, int port, String socketUrl) {
        this.st = st;
        this.port = port;
        this.push = push;
        this.sport = sport;
        this.base = "http://127.0.0.1:" + port + "/";
        this.socketUrl = socketUrl;
    }

    // ---- JSON helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        return v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v);
    }

    static JsonArray arr(List<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(el(i));
        return a;
    }

    static String tr(JsonElement e, Req r) {
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonObject()) return e.getAsString();
        JsonElement v = e.getAsJsonObject().get(r.lang);
        return (v != null ? v : e.getAsJsonObject().get("ukr")).getAsString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static JsonObject page(String kind, List<?> all, int page) {
        int from = Math.max(0, page) * PAGE;
        List<?> part = from >= all.size() ? Collections.emptyList() : all.subList(from, Math.min(all.size(), from + PAGE));
        return o("kind", kind, "list", arr(part), "more", from + PAGE < all.size());
    }

    static boolean has(JsonElement array, long id) {
        if (array == null || array.isJsonNull()) return false;
        for (JsonElement e : array.getAsJsonArray()) if (e.getAsLong() == id) return true;
        return false;
    }

    String img(String name) {
        return name == null ? null : base + "img/" + name + ".png";
    }

    List<JsonObject> all(String array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray(array)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- renderings shared by several endpoints ----

    JsonArray refs(String array, JsonElement ids, Req r) {
        JsonArray out = new JsonArray();
        if (ids == null) return out;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject item = st.find(array, id.getAsLong());
            out.add(o("id", item.get("id"), "title", tr(item.get("title"), r)));
        }
        return out;
    }

    JsonObject person(JsonObject p) {
        return o("id", p.get("id"), "firstname", p.get("firstname"), "lastname", p.get("lastname"),
                "occupation", p.get("occupation"), "image", img(str(p, "image")));
    }

    JsonObject age(JsonElement id) {
        return id == null ? null : st.find("ageRatings", id.getAsLong());
    }

    JsonObject tariff(JsonObject t) {
        JsonObject offer = t.getAsJsonObject("offer");
        return o("id", t.get("id"), "title", t.get("title"), "duration", t.get("duration"), "price", t.get("price"),
                "fakePrice", t.get("fakePrice"), "type", t.get("type"), "offer", offer);
    }

    /** What content, a channel or a match needs: the subscription with its first tariff. */
    JsonObject subs(JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        JsonObject s = st.find("subscriptions", id.getAsLong());
        JsonObject t = s.getAsJsonArray("tariffs").get(0).getAsJsonObject();
        return o("id", s.get("id"), "title", s.get("title"), "type", s.get("type"), "tariff", t.get("id"),
                "duration", t.get("duration"), "price", t.get("price"), "offer", t.get("offer"));
    }

    JsonObject subscription(JsonObject s) {
        return o("id", s.get("id"), "title", s.get("title"), "description", s.get("description"),
                "image", img(str(s, "image")), "logo", img(str(s, "logo")), "logoSub", img(str(s, "logoSub")),
                "isTop", s.get("isTop"), "tariff", tariff(s.getAsJsonArray("tariffs").get(0).getAsJsonObject()));
    }

    String posKey(Req r, long media) {
        return r.user() > 0 ? "u" + r.user() + ":" + media : "s" + (r.session == null ? 0 : r.session.id) + ":" + media;
    }

    /** A film or series; listEntity adds "item" (its media id) as the list endpoints give it. */
    JsonObject content(JsonObject c, Req r, boolean listEntity) {
        long id = num(c, "id");
        JsonObject o = o("id", id, "type", c.get("type"), "title", c.get("title"), "original", c.get("original"),
                "description", c.get("description"), "synopsis", c.get("synopsis"), "duration", c.get("duration"),
                "imdb", c.get("imdb"), "year", c.get("year"), "genres", refs("genres", c.get("genres"), r),
                "countries", refs("countries", c.get("countries"), r), "age", age(c.get("age")),
                "image", img("c" + id), "images", o("cover", img("c" + id + "-cover"), "poster", img("c" + id),
                        "title", img("c" + id + "-title")),
                "subs", subs(c.get("subs")), "position", st.positions.get(posKey(r, id)));
        JsonArray persons = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("persons")) persons.add(person(st.find("persons", p.getAsLong())));
        o.add("persons", persons);
        JsonArray markers = new JsonArray();
        if (c.has("markers")) {
            for (JsonElement m : c.getAsJsonArray("markers")) {
                JsonObject mk = m.getAsJsonObject();
                markers.add(o("id", mk.get("id"), "title", mk.get("title"), "alias", mk.get("alias"), "position",
                        mk.get("position"), "logo", o("bgcolor", mk.get("bgcolor"), "image", img("marker-" + str(mk, "alias")))));
            }
        }
        o.add("markers", markers);
        if (listEntity) o.addProperty("item", id);
        return o;
    }

    /** Programme as the EPG endpoints give it; dvr tells whether it can be watched from the recording. */
    JsonObject programme(JsonObject p) {
        JsonObject out = p.deepCopy();
        JsonObject ch = st.find("channels", num(p, "channel"));
        long now = State.now(), start = num(p, "start");
        out.addProperty("dvr", ch.get("dvr").getAsBoolean() && start < now && now - start < 2 * 86400);
        return out;
    }

    JsonObject airing(long channel, long time, int offset) {
        List<JsonObject> list = st.epg.get(channel);
        for (int i = 0; i < list.size(); i++) {
            if (num(list.get(i), "stop") > time) {
                int at = i + offset;
                return at < list.size() ? programme(list.get(at)) : null;
            }
        }
        return null;
    }

    /** A TV channel; listEntity gives the current programme as "epg" and the next ones as "epgList". */
    JsonObject channel(JsonObject ch, Req r, boolean listEntity) {
        long id = num(ch, "id"), now = State.now();
        JsonObject current = airing(id, now, 0), next = airing(id, now, 1);
        JsonArray genres = refs("tvGenres", ch.get("genres"), r);
        JsonObject o = o("id", id, "item", ch.get("item"), "title", ch.get("title"), "description", ch.get("description"),
                "genres", genres, "logo", o("bgcolor", ch.get("bgcolor"), "image", img("ch" + id)), "subs", subs(ch.get("subs")));
        List<JsonObject> both = new ArrayList<>();
        for (JsonObject p : new JsonObject[]{current, next}) if (p != null) both.add(p);
        if (listEntity) {
            o.add("epg", current);
            o.add("epgList", arr(both));
            o.addProperty("type", 12);
            o.addProperty("image", img("ch" + id));
        } else {
            o.add("epg", arr(both));
        }
        return o;
    }

    /** An entry of a list: a film or series by its id, or a channel by its id. */
    JsonObject listEntry(long id, Req r) {
        JsonObject c = st.find("content", id);
        if (c != null) return content(c, r, true);
        JsonObject ch = st.find("channels", id);
        return ch == null ? null : channel(ch, r, true);
    }

    // ---- routing ----

    /** Answers one request: a JSON result for the envelope, or an Out for raw answers. */
    Object handle(Req r) {
        String p = r.path;
        if (p.startsWith("/api/v3/")) {
            r.args.clear();
            Object out = auth(r);
            if (out == null) out = account(r);
            if (out == null) out = catalogue(r);
            if (out == null) out = tv(r);
            if (out == null) out = sport.handle(r, this);
            if (out == null) out = media(r);
            if (out == null) throw new Req.Fail(404, "Not found");
            return out;
        }
        return Files.handle(r, this);
    }

    // ---- tokens, sign-in, devices ----

    JsonObject jwt(State.Session s, String message) {
        return o("kind", "jwt", "jwt", o("access", s.access, "refresh", s.refresh), "message", message);
    }

    JsonObject providerOf(long userId) {
        JsonObject p = userId > 0 ? st.provider : st.data.getAsJsonObject("defaultProvider");
        return o("id", p.get("id"), "alias", p.get("alias"), "title", p.get("title"), "phone", p.get("phone"));
    }

    State.Session sessionOf(Req r) {
        if (r.session == null) r.session = st.newSession();
        return r.session;
    }

    void signIn(State.Session s, long userId) {
        s.user = userId;
        State.Device d = st.devices.get(s.device);
        if (d != null) d.user = userId;
        st.issueTokens(s);
    }

    /** Sends the SMS code (printed on the console) unless one went out less than 30 s ago. */
    Files.Out sendSms(String phone) {
        long since = State.now() - st.smsSentAt.getOrDefault(phone, 0L);
        if (since < 30) throw new Req.Fail(429, "Too many requests", (int) (30 - since));
        String code = st.newCode(4);
        st.smsCodes.put(phone, code);
        st.smsSentAt.put(phone, State.now());
        st.lastSms = code;
        StubServer.say("SMS to " + phone + ": code " + code);
        return Files.json(201, o("result", o("kind", "sms", "message", "Код надіслано на " + phone)));
    }

    void checkSms(String phone, String code) {
        if (!code.equals(st.smsCodes.get(phone))) throw new Req.Fail(422, "Невірний код");
        st.smsCodes.remove(phone);
    }

    String knownPhone(Req r) {
        String phone = str(st.user, "phone");
        if (!r.required("login").replaceAll("\\D", "").equals(phone.replaceAll("\\D", ""))) {
            throw new Req.Fail(404, "Користувача не знайдено");
        }
        return phone;
    }

    Object auth(Req r) {
        if (r.is("GET", "/api/v3/jwt/request")) return jwt(st.newSession(), null);
        if (r.is("POST", "/api/v3/jwt/refresh")) {
            State.Session s = st.byRefresh(r.required("jwt"));
            if (s == null) throw new Req.Fail(403, "Invalid refresh token");
            st.issueTokens(s);
            return jwt(s, null);
        }
        if (r.is("POST", "/api/v3/device/auth")) {
            State.Session s = sessionOf(r);
            String udid = r.required("udid");
            State.Device d = st.devices.values().stream().filter(x -> udid.equals(x.udid)).findFirst().orElse(null);
            if (d == null) {
                d = new State.Device();
                d.id = st.newId();
                d.udid = udid;
                st.devices.put(d.id, d);
            }
            d.model = r.required("model");
            d.type = r.param("type");
            if (s.user > 0) d.user = s.user;
            s.device = d.id;
            return jwt(s, null);
        }
        if (r.is("GET", "/api/v3/auth")) {
            JsonObject pusher = r.session == null ? null
                    : o("props", o("key", r.session.pusherKey), "url", socketUrl);
            return o("kind", "auth", "info", o("id", r.user(), "provider", providerOf(r.user()), "pusher", pusher));
        }
        if (r.is("POST", "/api/v3/login")) {
            String phone = knownPhone(r);
            String code = r.param("password");
            if (code == null || code.isEmpty()) return sendSms(phone);
            checkSms(phone, code);
            State.Session s = sessionOf(r);
            st.provider = st.data.getAsJsonObject("defaultProvider");
            signIn(s, num(st.user, "id"));
            return jwt(s, null);
        }
        if (r.is("POST", "/api/v3/auth/provider")) {
            String phone = knownPhone(r), partner = r.required("code");
            JsonObject provider = all("providers").stream().filter(x -> partner.equals(str(x, "code"))).findFirst()
                    .orElseThrow(() -> new Req.Fail(422, "Невірний код партнера"));
            String code = r.param("password");
            if (code == null || code.isEmpty()) return sendSms(phone);
            checkSms(phone, code);
            State.Session s = sessionOf(r);
            st.provider = provider;
            signIn(s, num(st.user, "id"));
            return jwt(s, "Вхід через " + str(provider, "title"));
        }
        if (r.is("POST", "/api/v3/device/login")) {
            State.Session s = sessionOf(r);
            String code = r.param("code");
            if (code == null || code.isEmpty()) {
                State.Otp otp = new State.Otp();
                otp.code = st.newCode(6);
                otp.session = s.id;
                st.otps.put(otp.code, otp);
                StubServer.say("Device activation code: " + otp.code + "  (console: activate " + otp.code
                        + "  or open " + base + "stub/activate?code=" + otp.code + ")");
                return o("kind", "otp", "otp", o("code", otp.code, "timeout", 5));
            }
            State.Otp otp = st.otps.get(code);
            if (otp == null) throw new Req.Fail(404, "Код не знайдено");
            if (otp.user == 0) throw new Req.Fail(401, "Код ще не активовано");
            st.otps.remove(code);
            signIn(s, otp.user);
            return o("kind", "jwt", "jwt", o("access", s.access, "refresh", s.refresh));
        }
        if (r.is("POST", "/api/v3/logout")) {
            State.Session s = sessionOf(r);
            State.Device d = st.devices.get(s.device);
            if (d != null && d.user == s.user) d.user = 0;
            s.user = 0;
            st.issueTokens(s);
            return jwt(s, null);
        }
        return null;
    }

    /** Marks a pending activation code (or the newest one) as confirmed by the user. */
    String activate(String code) {
        synchronized (st) {
            State.Otp otp = code == null || code.isEmpty()
                    ? st.otps.values().stream().reduce((a, b) -> b).orElse(null) : st.otps.get(code);
            if (otp == null) return "no such activation code";
            otp.user = num(st.user, "id");
            return "activated " + otp.code;
        }
    }

    /** Removes a device from its account and pushes unbind_device to it. */
    void unbind(State.Device d) {
        d.user = 0;
        for (State.Session s : st.sessions.values()) if (s.device == d.id) s.user = 0;
        push.update(s -> s.device == d.id, Push.map("type", "unbind_device"));
    }

    /** As another device of the account would: removes the device of the newest signed-in session. */
    String unbindNewest() {
        synchronized (st) {
            State.Session s = st.sessions.values().stream().filter(x -> x.user != 0)
                    .max(java.util.Comparator.comparingLong(x -> x.id)).orElse(null);
            State.Device d = s == null ? null : st.devices.get(s.device);
            if (d == null) return "no signed-in device";
            unbind(d);
            return "unbound device " + d.id + " (" + d.model + ")";
        }
    }

    // ---- account, favourites, payment ----

    Object account(Req r) {
        if (r.is("GET", "/api/v3/age-ratings")) return o("kind", "age-ratings", "list", st.data.get("ageRatings"));
        if (!r.path.startsWith("/api/v3/account/") && !r.path.startsWith("/api/v3/my") && !r.path.startsWith("/api/v3/pay")
                && !r.path.startsWith("/api/v3/subs")) return null;
        if (r.is("GET", "/api/v3/subs")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject s : all("subscriptions")) list.add(subscription(s));
            return o("kind", "subs", "list", arr(list), "more", false);
        }
        if (r.is("GET", "/api/v3/subs/*/tariffs")) {
            JsonObject s = st.find("subscriptions", r.arg(0));
            if (s == null) throw new Req.Fail(404, "Підписку не знайдено");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement t : s.getAsJsonArray("tariffs")) list.add(tariff(t.getAsJsonObject()));
            return o("kind", "tariffs", "list", arr(list), "more", false);
        }
        long uid = r.signedIn();
        if (r.is("GET", "/api/v3/account/profile")) {
            JsonObject u = st.user;
            return o("kind", "profile", "profile", o("account", u.get("account"), "balance", u.get("balance"),
                    "email", u.get("email"), "image", img(str(u, "image")), "phone", u.get("phone"),
                    "firstname", u.get("firstName"), "lastname", u.get("lastName")));
        }
        if (r.is("POST", "/api/v3/account/profile")) {
            String protect = r.param("protectPurchases"), age = r.param("ageRating");
            if (age != null && st.find("ageRatings", Long.parseLong(age)) == null) throw new Req.Fail(422, "Unknown age rating");
            if (protect != null) st.protectPurchases = "1".equals(protect) ? 1 : 0;
            if (age != null) st.ageRating = Integer.parseInt(age);
            return o("kind", "profile", "message", "Збережено");
        }
        if (r.is("GET", "/api/v3/account/parental")) {
            return o("kind", "parental", "info", o("ageRating", st.ageRating, "protectPurchases", st.protectPurchases,
                    "pinSet", st.pin != null));
        }
        if (r.is("POST", "/api/v3/account/parental")) {
            String pin = r.required("pin");
            if (!pin.matches("[0-9]{4}")) throw new Req.Fail(422, "PIN має містити 4 цифри");
            st.pin = pin;
            return o("kind", "parental", "message", "PIN збережено");
        }
        if (r.is("POST", "/api/v3/account/parental/check")) {
            if (st.pin == null || !st.pin.equals(r.required("pin"))) throw new Req.Fail(403, "Невірний PIN");
            return o("kind", "parental", "message", "Доступ дозволено");
        }
        if (r.is("GET", "/api/v3/account/cards")) {
            List<JsonObject> list = new ArrayList<>();
            for (State.Card c : st.cards) list.add(o("acq", c.acq, "hash", c.hash, "mask", c.mask, "type", c.type));
            return o("kind", "cards", "list", arr(list));
        }
        if (r.is("PUT", "/api/v3/account/cards")) {
            String hash = sha(r.required("data") + r.required("key"));
            if (st.cards.stream().anyMatch(c -> c.hash.equals(hash))) throw new Req.Fail(422, "Картку вже додано");
            State.Card c = new State.Card();
            c.acq = 1;
            c.hash = hash;
            // The stand-in holds no bank key, so the mask is made from the data's hash.
            c.mask = "*" + String.format("%04d", Integer.parseInt(hash.substring(0, 6), 16) % 10000);
            c.type = st.cards.size() % 2 == 0 ? "visa" : "mastercard";
            st.cards.add(c);
            return o("kind", "card", "message", "Картку додано");
        }
        if (r.is("DELETE", "/api/v3/account/cards/*")) {
            if (!st.cards.removeIf(c -> c.hash.equals(r.args.get(0)))) throw new Req.Fail(404, "Картку не знайдено");
            return o("kind", "card", "message", "Картку видалено");
        }
        if (r.is("GET", "/api/v3/account/devices")) {
            List<JsonObject> list = new ArrayList<>();
            for (State.Device d : st.devices.values()) if (d.user == uid && d.id != r.session.device) list.add(o("id", d.id, "model", d.model));
            return o("kind", "devices", "list", arr(list));
        }
        if (r.is("PUT", "/api/v3/account/devices")) {
            State.Device d = st.devices.get(r.session.device);
            if (d == null) throw new Req.Fail(422, "Пристрій не зареєстровано");
            d.user = uid;
            return o("kind", "device", "message", "Пристрій додано");
        }
        if (r.is("DELETE", "/api/v3/account/devices/*")) {
            State.Device d = st.devices.get(r.arg(0));
            if (d == null || d.user != uid) throw new Req.Fail(404, "Пристрій не знайдено");
            unbind(d);
            return o("kind", "device", "message", "Пристрій відв'язано");
        }
        if (r.is("GET", "/api/v3/account/purchases")) {
            List<JsonObject> list = new ArrayList<>();
            for (State.Purchase p : st.purchases) {
                list.add(o("id", p.id, "expire", p.expire, "subs", subs(el(p.subs)), "subState", p.expire > State.now()));
            }
            return o("kind", "purchases", "list", arr(list));
        }
        if (r.is("POST", "/api/v3/account/promo")) {
            String code = r.required("code").trim();
            JsonObject promo = all("promos").stream().filter(x -> code.equalsIgnoreCase(str(x, "code"))).findFirst()
                    .orElseThrow(() -> new Req.Fail(404, "Промокод не знайдено"));
            JsonObject s = st.find("subscriptions", num(promo, "subs"));
            List<JsonObject> tariffs = new ArrayList<>();
            for (JsonElement t : s.getAsJsonArray("tariffs")) tariffs.add(tariff(t.getAsJsonObject()));
            JsonObject item = promo.has("item") ? content(st.find("content", num(promo, "item")), r, true) : null;
            return o("kind", "promo", "promo", o("discount", promo.get("discount"), "fixed", promo.get("fixed"),
                    "expire", st.startedAt + num(promo, "expireDays") * 86400, "item", item,
                    "subs", subscription(s), "tariffs", arr(tariffs)));
        }
        Object my = my(r);
        return my != null ? my : pay(r, uid);
    }

    static String sha(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 24);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Object my(Req r) {
        if (r.is("GET", "/api/v3/my/movies") || r.is("GET", "/api/v3/my/series")) {
            int type = r.path.endsWith("movies") ? 1 : 2;
            List<JsonObject> list = new ArrayList<>();
            for (long id : st.favourites) {
                JsonObject c = st.find("content", id);
                if (c != null && num(c, "type") == type) list.add(content(c, r, false));
            }
            return page("my", list, r.page());
        }
        if (r.is("GET", "/api/v3/my/tv")) {
            List<JsonObject> list = new ArrayList<>();
            for (long id : st.favourites) {
                JsonObject ch = st.channelByItem(id);
                if (ch != null) list.add(channel(ch, r, false));
            }
            return page("my", list, r.page());
        }
        if (r.is("PUT", "/api/v3/my")) {
            long id = Long.parseLong(r.required("id"));
            JsonObject ch = st.find("channels", id);
            if (ch != null) id = num(ch, "item");
            if (st.find("content", id) == null && st.channelByItem(id) == null) throw new Req.Fail(404, "Not found");
            st.favourites.add(id);
            return o("kind", "my", "message", "Додано до обраного");
        }
        if (r.is("DELETE", "/api/v3/my/*")) {
            long id = r.arg(0);
            JsonObject ch = st.find("channels", id);
            if (!st.favourites.remove(ch != null ? num(ch, "item") : id)) throw new Req.Fail(404, "Not in favourites");
            return o("kind", "my", "message", "Видалено з обраного");
        }
        return null;
    }

    /** Billing stand-in: a payment is created NEW and then reported FAILED; nothing here makes it paid. */
    Object pay(Req r, long uid) {
        if (r.is("PUT", "/api/v3/pay")) {
            int id = Integer.parseInt(r.required("subs"));
            JsonObject subs = null, tariff = null;
            int days = 0;
            for (JsonObject s : all("subscriptions")) {
                for (JsonElement t : s.getAsJsonArray("tariffs")) {
                    JsonObject tj = t.getAsJsonObject(), offer = tj.getAsJsonObject("offer");
                    if (num(tj, "id") == id || (offer != null && num(offer, "id") == id)) {
                        subs = s;
                        tariff = tj;
                        days = (int) (num(num(tj, "id") == id ? tj : offer, "duration") / 86400);
                    }
                }
            }
            if (tariff == null) throw new Req.Fail(404, "Тариф не знайдено");
            String code = r.param("code");
            if (code != null && !code.isEmpty() && all("promos").stream().noneMatch(x -> code.equalsIgnoreCase(str(x, "code")))) {
                throw new Req.Fail(422, "Промокод не знайдено");
            }
            if ((r.param("data") == null || r.param("key") == null) && (code == null || code.isEmpty())) {
                throw new Req.Fail(422, "Немає даних картки");
            }
            State.Payment p = new State.Payment();
            p.id = (int) st.newId();
            p.user = uid;
            p.tariff = (int) num(tariff, "id");
            p.subs = (int) num(subs, "id");
            p.days = days;
            st.payments.put(p.id, p);
            return o("kind", "payment", "payment", o("id", p.id, "status", p.status));
        }
        if (r.is("GET", "/api/v3/pay/*")) {
            State.Payment p = st.payments.get((int) r.arg(0));
            if (p == null || p.user != uid) throw new Req.Fail(404, "Платіж не знайдено");
            p.polls++;
            if (p.status == State.PAY_NEW && p.polls > 1) p.status = State.PAY_FAILED;
            if (p.status == State.PAY_SUCCESS && !p.applied) {
                p.applied = true;
                st.grant(p.subs, p.days);
                push.update(s -> s.user == p.user, Push.map("type", "purchase_update", "sub_id", p.subs));
            }
            return o("kind", "payment", "payment", o("id", p.id, "status", p.status));
        }
        return null;
    }

    // ---- catalogue ----

    JsonObject menu(Req r) {
        JsonObject menu = new JsonObject();
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("menu").entrySet()) {
            JsonObject m = e.getValue().getAsJsonObject();
            List<JsonObject> lists = new ArrayList<>();
            for (JsonElement id : m.getAsJsonArray("lists")) {
                JsonObject l = st.find("lists", id.getAsLong());
                lists.add(o("id", l.get("id"), "title", l.get("title"), "type", l.get("type"), "view", l.get("view"),
                        "programmedListId", l.has("programmedListId") ? l.get("programmedListId") : el(0),
                        "routeToAll", l.get("routeToAll"), "inFooter", false, "posterUrl", img("list" + num(l, "id"))));
            }
            String title = tr(m.get("title"), r);
            menu.add(e.getKey(), o("title", title, "order", m.get("order"), "route", m.get("route"),
                    "exact", m.has("exact") && m.get("exact").getAsBoolean(), "inMenu", m.get("inMenu"), "inFooter", false,
                    "showTitle", false, "strict", false, "positionInMenu", "left", "view", "grid", "props", new JsonObject(),
                    "welcome", m.has("welcome") ? m.get("welcome") : el(0), "lists", arr(lists),
                    "meta", o("title", title, "description", title, "keywords", e.getKey())));
        }
        JsonObject order = new JsonObject();
        for (Map.Entry<String, JsonElement> e : st.data.getAsJsonObject("order").entrySet()) {
            order.addProperty(e.getKey(), tr(e.getValue(), r));
        }
        return o("kind", "menu", "menu", menu, "order", order);
    }

    /** Entries of a list after the genre, year and country filters, in the asked order. */
    List<JsonObject> listItems(JsonObject list, Req r) {
        List<Integer> genres = r.ints("genres[]"), years = r.ints("years[]"), countries = r.ints("countries[]");
        boolean filtered = !genres.isEmpty() || !years.isEmpty() || !countries.isEmpty();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : list.getAsJsonArray("items")) {
            JsonObject c = st.find("content", id.getAsLong());
            if (filtered && (c == null
                    || !genres.isEmpty() && genres.stream().noneMatch(g -> has(c.get("genres"), g))
                    || !years.isEmpty() && !years.contains(Integer.parseInt(str(c, "year")))
                    || !countries.isEmpty() && countries.stream().noneMatch(g -> has(c.get("countries"), g)))) continue;
            out.add(c != null ? c : st.find("channels", id.getAsLong()));
        }
        String order = r.param("order");
        String key = "release-date".equals(order) ? "year" : "create-date".equals(order) ? "added"
                : "popularity".equals(order) ? "views" : null;
        if (key != null) out.sort(Comparator.comparingLong(c -> c.has(key) ? c.get(key).getAsLong() : 0));
        if ("DESC".equalsIgnoreCase(r.param("sort"))) Collections.reverse(out);
        return out;
    }

    JsonObject gallery(JsonObject c, Req r) {
        long id = num(c, "id");
        if (c.has("item")) {
            return o("id", id, "title", c.get("title"), "description", c.get("description"), "image", img("ch" + id + "-cover"),
                    "channel", channel(c, r, false), "epg", airing(id, State.now(), 0),
                    "logo", o("bgcolor", c.get("bgcolor"), "image", img("ch" + id)));
        }
        return o("id", id, "title", c.get("title"), "description", c.get("description"), "image", img("c" + id + "-cover"),
                "type", c.get("type"), "item", content(c, r, false));
    }

    JsonObject detail(JsonObject c, Req r) {
        JsonObject o = content(c, r, false);
        long id = num(c, "id");
        o.add("attitude", o("favorite", st.favourites.contains(id)));
        o.add("audio", arr(Arrays.asList(o("id", 1, "code", "ukr", "title", "Українська"), o("id", 2, "code", "eng", "title", "English"))));
        o.add("trailers", c.has("trailers") ? c.get("trailers") : new JsonArray());
        o.add("tags", c.has("tags") ? c.get("tags") : new JsonArray());
        JsonArray seasons = c.getAsJsonArray("seasons");
        if (seasons != null) {
            int episodes = 0;
            JsonObject last = null;
            for (JsonElement s : seasons) {
                for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    episodes++;
                    if (st.positions.containsKey(posKey(r, num(ep.getAsJsonObject(), "id")))) {
                        last = o("id", ep.getAsJsonObject().get("id"), "season", s.getAsJsonObject().get("id"));
                    }
                }
            }
            o.addProperty("season", seasons.size());
            o.addProperty("series", episodes);
            o.add("episode", last);
        }
        return o;
    }

    JsonObject episodeOut(JsonObject series, JsonObject ep, Req r) {
        long id = num(ep, "id");
        return o("id", id, "title", ep.get("title"), "number", ep.get("number"), "duration", ep.get("duration"),
                "position", st.positions.get(posKey(r, id)), "image", img("e" + id), "subs", subs(series.get("subs")));
    }

    List<JsonObject> similar(long id, Req r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject self = st.find("content", id);
        for (JsonObject c : all("content")) {
            if (num(c, "id") == id) continue;
            boolean match = has(c.get("persons"), id);
            if (self != null) for (JsonElement g : c.getAsJsonArray("genres")) match |= has(self.get("genres"), g.getAsLong());
            if (match) out.add(content(c, r, true));
        }
        return out;
    }

    Object catalogue(Req r) {
        if (r.is("GET", "/api/v3/menu")) return menu(r);
        if (r.is("GET", "/api/v3/lists/*/items") || r.is("GET", "/api/v3/lists/*/posters")) {
            JsonObject list = st.find("lists", r.arg(0));
            if (list == null) throw new Req.Fail(404, "Список не знайдено");
            boolean gallery = r.path.endsWith("posters");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : listItems(list, r)) out.add(gallery ? gallery(c, r) : listEntry(num(c, "id"), r));
            return page(gallery ? "gallery" : "list", out, r.page());
        }
        if (r.is("GET", "/api/v3/vod/genres") || r.is("GET", "/api/v3/vod/countries")) {
            String array = r.path.endsWith("genres") ? "genres" : "countries";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all(array)) list.add(o("id", g.get("id"), "title", tr(g.get("title"), r)));
            return o("kind", array, "list", arr(list), "more", false);
        }
        if (r.is("GET", "/api/v3/vod/years")) {
            TreeSet<Integer> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject c : all("content")) years.add(Integer.parseInt(str(c, "year")));
            List<JsonObject> list = new ArrayList<>();
            for (int y : years) list.add(o("id", y, "title", String.valueOf(y)));
            return o("kind", "years", "list", arr(list), "more", false);
        }
        if (r.is("GET", "/api/v3/vod/*")) {
            JsonObject c = st.find("content", r.arg(0));
            if (c != null) return o("kind", "vod", "item", detail(c, r));
            JsonObject[] ep = st.episode(r.arg(0));
            if (ep == null) {
                // A channel or a match by its own id (the upsell of a paid one asks so): the subscription it carries.
                JsonObject other = st.find("channels", r.arg(0));
                if (other == null) other = sport.byId("matches", r.arg(0));
                if (other == null) throw new Req.Fail(404, "Не знайдено");
                return o("kind", "vod", "item", o("id", other.get("id"), "title", other.get("title"), "subs", subs(other.get("subs"))));
            }
            JsonObject o = detail(ep[0], r);
            o.addProperty("id", num(ep[2], "id"));
            o.addProperty("title", str(ep[0], "title") + ". " + str(ep[2], "title"));
            o.addProperty("type", 7);
            o.add("episode", o("id", ep[2].get("id"), "season", ep[1].get("id")));
            return o("kind", "vod", "item", o);
        }
        if (r.is("GET", "/api/v3/vod/*/similar")) return page("list", similar(r.arg(0), r), 0);
        if (r.is("GET", "/api/v3/vod/*/seasons")) {
            JsonObject c = st.find("content", r.arg(0));
            if (c == null) throw new Req.Fail(404, "Не знайдено");
            List<JsonObject> list = new ArrayList<>();
            if (c.has("seasons")) {
                for (JsonElement s : c.getAsJsonArray("seasons")) {
                    JsonObject so = s.getAsJsonObject();
                    list.add(o("id", so.get("id"), "title", so.get("title"), "number", so.get("number")));
                }
            }
            return o("kind", "seasons", "list", arr(list));
        }
        if (r.is("GET", "/api/v3/vod/*/seasons/*/series") || r.is("GET", "/api/v3/vod/*/series")) {
            JsonObject c = st.find("content", r.arg(0));
            if (c == null || !c.has("seasons")) throw new Req.Fail(404, "Не знайдено");
            Long season = r.args.size() > 1 ? r.arg(1) : null;
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement s : c.getAsJsonArray("seasons")) {
                JsonObject so = s.getAsJsonObject();
                if (season != null && num(so, "id") != season && num(so, "number") != season) continue;
                for (JsonElement ep : so.getAsJsonArray("episodes")) list.add(episodeOut(c, ep.getAsJsonObject(), r));
            }
            return page("series", list, r.page());
        }
        if (r.is("GET", "/api/v3/backgrounds/*")) {
            JsonObject b = st.find("backgrounds", r.arg(0));
            if (b == null) throw new Req.Fail(404, "Не знайдено");
            List<String> images = new ArrayList<>();
            for (JsonElement i : b.getAsJsonArray("images")) images.add(img(i.getAsString()));
            return o("kind", "background", "more", false, "page", o("id", b.get("id"), "images", arr(images),
                    "transition", o("auto", b.get("auto"), "time", b.get("time"))));
        }
        if (r.is("GET", "/api/v3/welcome/*")) {
            JsonObject w = st.find("welcome", r.arg(0));
            if (w == null) throw new Req.Fail(404, "Не знайдено");
            return o("kind", "welcome", "page", o("id", w.get("id"), "title", tr(w.get("title"), r)));
        }
        return search(r);
    }

    static boolean matches(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    Object search(Req r) {
        if (!r.path.startsWith("/api/v3/search")) return null;
        String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> vod = new ArrayList<>(), persons = new ArrayList<>(), epg = new ArrayList<>();
        if (!q.isEmpty()) {
            for (JsonObject c : all("content")) {
                if (matches(str(c, "title"), q) || matches(str(c, "original"), q)) vod.add(content(c, r, true));
            }
            for (JsonObject ch : all("channels")) if (matches(str(ch, "title"), q)) vod.add(channel(ch, r, true));
            for (JsonObject p : all("persons")) {
                if (matches(str(p, "firstname") + " " + str(p, "lastname"), q)) persons.add(person(p));
            }
            long now = State.now();
            for (List<JsonObject> list : st.epg.values()) {
                for (JsonObject p : list) {
                    JsonObject out = programme(p);
                    if (matches(str(p, "title"), q) && (num(p, "stop") > now || out.get("dvr").getAsBoolean())) epg.add(out);
                }
            }
            epg.sort(Comparator.comparingLong(p -> num(p, "start")));
        }
        if (r.is("GET", "/api/v3/search") || r.is("GET", "/api/v3/search/suggest")) {
            return o("kind", "search", "vod", page("list", vod, 0), "persons", page("persons", persons, 0),
                    "epg", page("epg", epg, 0));
        }
        if (r.is("GET", "/api/v3/search/vod")) return page("list", vod, r.page());
        if (r.is("GET", "/api/v3/search/epg")) return page("epg", epg, r.page());
        if (r.is("GET", "/api/v3/search/persons")) return page("persons", persons, r.page());
        return null;
    }

    // ---- TV ----

    /**
     * A page of programmes around an anchor: the programme given by edge, or the one airing now.
     * Page 0 starts at the anchor (after the edge when one is given), later pages follow it, and
     * negative pages go back in time, newest first.
     */
    static JsonObject epgPage(List<JsonObject> list, int page, Long edge, Api api) {
        int anchor = -1;
        long now = State.now();
        for (int i = 0; i < list.size() && anchor < 0; i++) {
            if (edge != null ? num(list.get(i), "id") == edge : num(list.get(i), "stop") > now) anchor = i;
        }
        if (anchor < 0) anchor = list.size();
        int from = page >= 0 ? anchor + (edge != null ? 1 : 0) + page * PAGE : anchor + page * PAGE;
        int to = from + PAGE;
        List<JsonObject> out = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(list.size(), to); i++) out.add(api.programme(list.get(i)));
        if (page < 0) Collections.reverse(out);
        boolean more = page < 0 ? from > 0 : to < list.size();
        return o("kind", "epg", "list", arr(out), "more", more);
    }

    Object tv(Req r) {
        if (!r.path.startsWith("/api/v3/tv")) return null;
        if (r.is("GET", "/api/v3/tv")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : all("channels")) list.add(channel(ch, r, false));
            return o("kind", "channels", "list", arr(list));
        }
        if (r.is("GET", "/api/v3/tv/genres")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all("tvGenres")) list.add(o("id", g.get("id"), "title", tr(g.get("title"), r)));
            return o("kind", "genres", "list", arr(list));
        }
        if (r.is("GET", "/api/v3/tv/epg")) {
            long now = State.now();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ch : all("channels")) {
                JsonObject o = channel(ch, r, false);
                List<JsonObject> next = new ArrayList<>();
                for (JsonObject p : st.epg.get(num(ch, "id"))) {
                    if (num(p, "stop") > now && num(p, "start") < now + 3 * 3600) next.add(programme(p));
                }
                o.add("epg", arr(next));
                list.add(o);
            }
            return o("kind", "channels", "list", arr(list));
        }
        String edge = r.param("edge");
        Long edgeId = edge == null || edge.isEmpty() || edge.equals("0") ? null : Long.valueOf(edge);
        if (r.is("GET", "/api/v3/tv/*/epg")) {
            List<JsonObject> list = st.epg.get(r.arg(0));
            if (list == null) throw new Req.Fail(404, "Канал не знайдено");
            return epgPage(list, r.page(), edgeId, this);
        }
        if (r.is("GET", "/api/v3/tv/catalogs/*/items")) {
            List<JsonObject> list = new ArrayList<>();
            for (List<JsonObject> l : st.epg.values()) for (JsonObject p : l) if (num(p, "catalog") == r.arg(0)) list.add(p);
            if (list.isEmpty()) throw new Req.Fail(404, "Каталог не знайдено");
            list.sort(Comparator.comparingLong(p -> num(p, "start")));
            return epgPage(list, r.page(), edgeId, this);
        }
        return null;
    }

    // ---- media and statistics ----

    Object media(Req r) {
        boolean dvr = r.is("GET", "/api/v3/media/dvr/*");
        if (!dvr && !r.is("GET", "/api/v3/media/*")) return null;
        long id = r.arg(0);
        JsonElement subs = null;
        boolean vod = true, timeshift = false, film = false;
        String name = String.valueOf(id);
        if (dvr) {
            JsonObject p = st.epgItem(id);
            if (p == null || !programme(p).get("dvr").getAsBoolean()) throw new Req.Fail(404, "Запис недоступний");
            subs = st.find("channels", num(p, "channel")).get("subs");
            name = "dvr" + id;
        } else if (st.find("content", id) != null) {
            subs = st.find("content", id).get("subs");
            film = true;
            if (st.find("content", id).has("geoblocked")) throw new Req.Fail(451, "Недоступно у вашому регіоні");
        } else if (st.episode(id) != null) {
            subs = st.episode(id)[0].get("subs");
            film = true;
        } else if (st.channelByItem(id) != null) {
            JsonObject ch = st.channelByItem(id);
            subs = ch.get("subs");
            vod = false;
            timeshift = ch.get("dvr").getAsBoolean();
        } else if (sport.matchByItem(id) != null) {
            subs = sport.matchByItem(id).get("subs");
            vod = sport.finished(sport.matchByItem(id));
        } else if (!sport.isHighlight(id, this) && all("content").stream().noneMatch(c -> has(c.get("trailers"), id))) {
            throw new Req.Fail(404, "Не знайдено");
        }
        if (!st.holds(r.user(), subs)) throw new Req.Fail(402, "Потрібна підписка");
        State.Watch w = new State.Watch();
        w.session = r.session == null ? 0 : r.session.id;
        w.user = r.user();
        w.media = id;
        w.lastHit = State.now();
        String uniqid = "w" + st.newId();
        st.watches.put(uniqid, w);
        JsonObject ukr = o("id", 1, "alias", "ukr", "title", "Українська"), eng = o("id", 2, "alias", "eng", "title", "English");
        List<JsonObject> urls = new ArrayList<>(Arrays.asList(o("address", base + "stream/" + name + ".m3u8", "audio", 1,
                "quality", "auto", "type", "hls")));
        List<JsonObject> audio = new ArrayList<>(), subtitles = new ArrayList<>();
        if (film) {
            urls.add(o("address", base + "stream/" + name + "-eng.m3u8", "audio", 2, "quality", "auto", "type", "hls"));
            audio.add(o("default", true, "lang", ukr, "track", 1));
            audio.add(o("default", false, "lang", eng, "track", 2));
            subtitles.add(o("id", 1, "lang", ukr, "url", base + "subs/" + name + ".srt"));
        }
        if (timeshift) urls.add(o("address", base + "timeshift/" + id, "audio", 1, "quality", "auto", "type", "timeshift"));
        Long position = st.positions.get(posKey(r, id));
        JsonObject media = o("id", name, "urls", arr(urls), "audio", arr(audio), "subtitles", arr(subtitles),
                "rewind", vod || timeshift, "position", position == null ? 0 : position,
                "va", o("host", base + "va", "interval", 60, "port", port,
                        "uniqid", uniqid));
        // A title played by the ivi partner carries its ivi block (id, session, iviuid, app_version, key, k1, k2)
        if (st.find("content", id) != null && st.find("content", id).has("ivi")) media.add("ivi", st.find("content", id).get("ivi"));
        return o("kind", "media", "media", media);
    }

    /**
     * The statistics host (va.host, called as va.host/event?uniqid&position): records each call
     * by its event (check, watching, pause, rewinding, exit) and the position, and refuses a stream
     * while the same user watches from another session.
     */
    Files.Out statistics(Req r, String event) {
        if (!Arrays.asList("check", "watching", "pause", "rewinding", "exit").contains(event)) return Files.json(404, o("status", "error", "message", "Unknown event"));
        String uniqid = r.param("uniqid");
        State.Watch w = uniqid == null ? null : st.watches.get(uniqid);
        if (w == null) return Files.json(404, o("status", "error", "message", "Unknown uniqid"));
        String position = r.param("position");
        synchronized (st.stats) {
            st.stats.add(event + " " + uniqid + " " + position);
        }
        StubServer.say("statistics " + event + " " + uniqid + " position " + position);
        if (position != null && !position.isEmpty()) {
            st.positions.put(w.user > 0 ? "u" + w.user + ":" + w.media : "s" + w.session + ":" + w.media, Long.parseLong(position));
        }
        long now = State.now();
        Predicate<State.Watch> rival = x -> x != w && x.user == w.user && x.session != w.session && !x.ended
                && now - x.lastHit < 120;
        if (!event.equals("exit") && w.user > 0 && st.watches.values().stream().anyMatch(rival)) {
            return Files.json(403, o("status", "error", "message", "Забагато одночасних переглядів"));
        }
        w.lastHit = now;
        if (event.equals("exit")) w.ended = true;
        return Files.json(200, o("status", "ok", "event", event));
    }
}
