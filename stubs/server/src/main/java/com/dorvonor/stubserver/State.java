/*
 * Stand-in of the program's back-end, for running and testing here: the server's data (read from
 * stub-server-data.json) and everything that changes while it runs (sessions and tokens, the
 * device registry, favourites, cards, parental settings, purchases, payments, watch positions).
 * Tests may change these fields directly, e.g. payments.get(id).status = 19 to make a payment paid.
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {
    public static final int PAY_NEW = 18, PAY_SUCCESS = 19, PAY_FAILED = 20;

    public final JsonObject data;
    public final JsonObject user;
    public final long startedAt = now();
    /** Lifetime of an access token in seconds; an expired token is answered with HTTP 419. */
    public long tokenTtl = 3 * 3600;

    public final Map<Long, Session> sessions = new HashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<Long, Device> devices = new LinkedHashMap<>();
    public final Set<Long> favourites = new LinkedHashSet<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Purchase> purchases = new ArrayList<>();
    public final Map<Integer, Payment> payments = new LinkedHashMap<>();
    public final Map<String, Long> positions = new HashMap<>();
    public final Map<String, Watch> watches = new HashMap<>();
    /** Every statistics call received, as "event uniqid position". */
    public final List<String> stats = new ArrayList<>();
    public final Map<String, Otp> otps = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<String, Long> smsSentAt = new HashMap<>();
    /** The code of the last SMS sent. */
    public String lastSms;
    public int ageRating, protectPurchases;
    public String pin;
    public JsonObject provider;
    /** EPG laid around the start time: per channel id, programmes sorted by start. */
    public final Map<Long, List<JsonObject>> epg = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = random.generateSeed(32);
    private long nextId = 1000;

    public static final class Session {
        public long id, user, device;
        public String access, refresh, pusherKey;
    }

    /** An issued access token: its session and its expiry (epoch seconds). */
    public static final class Token {
        public long session, expires;
    }

    public static final class Device {
        public long id, user;
        public String model, udid, type;
    }

    public static final class Card {
        public int acq;
        public String hash, mask, type;
    }

    public static final class Purchase {
        public int id, subs;
        public long expire;
        public boolean active;
    }

    /** A payment; status 18 new, 19 paid, 20 failed. Only test code sets 19. */
    public static final class Payment {
        public int id, tariff, subs, days;
        public long user;
        public int status = PAY_NEW;
        public int polls;
        public boolean applied;
    }

    public static final class Watch {
        public long session, user, media, lastHit;
        public boolean ended;
    }

    public static final class Otp {
        public String code;
        public long session, user;
    }

    State() {
        data = JsonParser.parseReader(new InputStreamReader(
                State.class.getResourceAsStream("/stub-server-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        user = data.getAsJsonObject("user");
        provider = data.getAsJsonObject("defaultProvider");
        JsonObject parental = data.getAsJsonObject("parental");
        ageRating = parental.get("ageRating").getAsInt();
        protectPurchases = parental.get("protectPurchases").getAsInt();
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            Device device = new Device();
            device.id = d.get("id").getAsLong();
            device.model = d.get("model").getAsString();
            device.udid = d.get("udid").getAsString();
            device.user = d.get("user").getAsLong();
            devices.put(device.id, device);
        }
        for (JsonElement e : data.getAsJsonArray("purchases")) {
            JsonObject p = e.getAsJsonObject();
            Purchase purchase = new Purchase();
            purchase.id = p.get("id").getAsInt();
            purchase.subs = p.get("subs").getAsInt();
            purchase.expire = startedAt + p.get("expireDays").getAsLong() * 86400;
            purchase.active = purchase.expire > startedAt;
            purchases.add(purchase);
        }
        layEpg();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized long newId() {
        return ++nextId;
    }

    /** Lays each channel's programmes back to back from the day before the start to two days after it. */
    private void layEpg() {
        long from = LocalDate.now().minusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long to = from + 4 * 86400;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject();
            long channel = ch.get("id").getAsLong();
            JsonArray programmes = ch.getAsJsonArray("programmes");
            List<JsonObject> list = new ArrayList<>();
            long start = from;
            for (int n = 0; start < to; n++) {
                JsonObject p = programmes.get(n % programmes.size()).getAsJsonObject();
                long stop = start + p.get("minutes").getAsLong() * 60;
                JsonObject item = new JsonObject();
                item.addProperty("id", channel * 100000 + n);
                item.addProperty("channel", channel);
                item.addProperty("title", p.get("title").getAsString());
                item.addProperty("start", start);
                item.addProperty("stop", stop);
                item.addProperty("catalog", p.get("catalog").getAsLong());
                item.addProperty("description", p.get("description").getAsString());
                item.addProperty("subtitle", ch.get("title").getAsString());
                list.add(item);
                start = stop;
            }
            epg.put(channel, list);
        }
    }

    // ---- sessions and tokens ----

    Session newSession() {
        Session s = new Session();
        s.id = newId();
        s.pusherKey = Long.toHexString(random.nextLong());
        sessions.put(s.id, s);
        issueTokens(s);
        return s;
    }

    /**
     * Gives the session a new access token (a JWT signed with HS256, carrying exp) and a new
     * refresh token; earlier access tokens stay valid until their own expiry.
     */
    void issueTokens(Session s) {
        Token t = new Token();
        t.session = s.id;
        t.expires = now() + tokenTtl;
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String body = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(("{\"sid\":" + s.id + ",\"uid\":" + s.user + ",\"iat\":" + now() + ",\"exp\":"
                + t.expires + ",\"jti\":\"" + Long.toHexString(random.nextLong()) + "\"}").getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            s.access = body + "." + b64.encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        tokens.put(s.access, t);
        s.refresh = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    /** The session of a known, unexpired access token, or null. */
    Session byAccess(String token) {
        Token t = tokens.get(token);
        return t == null || t.expires < now() ? null : sessions.get(t.session);
    }

    Session byRefresh(String token) {
        for (Session s : sessions.values()) if (token.equals(s.refresh)) return s;
        return null;
    }

    Session byPusherKey(String key) {
        for (Session s : sessions.values()) if (key.equals(s.pusherKey)) return s;
        return null;
    }

    String newCode(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- entitlement ----

    boolean holds(long userId, JsonElement subs) {
        if (subs == null || subs.isJsonNull()) return true;
        if (userId <= 0) return false;
        for (Purchase p : purchases) if (p.subs == subs.getAsInt() && p.expire > now()) return true;
        return false;
    }

    /** Adds the paid days to the user's purchase of the subscription, or creates one. */
    void grant(int subs, int days) {
        long base = now();
        for (Purchase p : purchases) {
            if (p.subs == subs) {
                p.expire = Math.max(p.expire, base) + days * 86400L;
                return;
            }
        }
        Purchase p = new Purchase();
        p.id = (int) newId();
        p.subs = subs;
        p.expire = base + days * 86400L;
        p.active = true;
        purchases.add(p);
    }

    // ---- data look-ups ----

    JsonObject find(String array, long id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject channelByItem(long item) {
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("item").getAsLong() == item) return e.getAsJsonObject();
        }
        return null;
    }

    /** The episode with this id and its series and season, or null. */
    JsonObject[] episode(long id) {
        for (JsonElement c : data.getAsJsonArray("content")) {
            JsonArray seasons = c.getAsJsonObject().getAsJsonArray("seasons");
            if (seasons == null) continue;
            for (JsonElement s : seasons) {
                for (JsonElement ep : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (ep.getAsJsonObject().get("id").getAsLong() == id) {
                        return new JsonObject[]{c.getAsJsonObject(), s.getAsJsonObject(), ep.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    JsonObject epgItem(long id) {
        List<JsonObject> list = epg.get(id / 100000);
        if (list == null) return null;
        for (JsonObject item : list) if (item.get("id").getAsLong() == id) return item;
        return null;
    }
}
