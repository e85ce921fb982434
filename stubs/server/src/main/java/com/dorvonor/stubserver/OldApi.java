/*
 * Stand-in of the older version's (com.veldaza.olltvbox) own server API, for running and testing
 * here, served by the same StubServer under its own path prefixes:
 *   /smartAPI/           its flat REST paths (BOOTSTRAP; the Retrofit interfaces under rest/**),
 *   /pay/smartAPI/       the bank-card endpoint (also over TLS on a port of its own, see payUrl),
 *   /ivi/, /ivi-logger/  the ivi partner's API and its time logger (OldIvi).
 * No tokens: the device's identity (serial_number, mac, device_model, ...) comes on every request,
 * and a device is signed in when it is bound to an account (log in, bind by code, register).
 * Answers are the bare JSON its rest/entity classes read, from stub-server-old-data.json and the
 * state in OldState. SMS codes, new passwords and the bind code are printed on the console.
 * Billing answers unpaid: a bank-card payment is refused and paid content's media is refused (402).
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static com.dorvonor.stubserver.Api.arr;
import static com.dorvonor.stubserver.Api.o;
import static com.dorvonor.stubserver.Api.str;

public final class OldApi {
    /** The older version's server times: Kyiv wall-clock "yyyy-MM-dd HH:mm:ss". */
    static final ZoneId KYIV = ZoneId.of("Europe/Kiev");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(KYIV);
    static final String PROVIDER_PHONE = "0 800 30 00 32";

    /** Everything this stand-in knows and keeps; tests may read and change it directly. */
    public final OldState state = new OldState();
    final String base;
    final long anchor;
    private final OldIvi ivi;
    /** The push server, for unbind_device to a removed device. */
    Push push;

    /** Serves the older version's paths on the server's HTTP listener. */
    static OldApi register(HttpServer http, int port) throws IOException {
        OldApi api = new OldApi(port);
        for (String prefix : Arrays.asList("/smartAPI/", "/pay/", "/ivi/", "/ivi-logger/")) http.createContext(prefix, api::serve);
        api.serveTls();
        StubServer.say("older version: BOOTSTRAP " + api.base + "smartAPI/, bank card " + api.payUrl() + " (TLS, keystore " + keyStore() + "), ivi "
                + api.base + "ivi/, logger " + api.base + "ivi-logger/; device bind code " + api.state.bindCode);
        return api;
    }

    OldApi(int port) {
        base = "http://127.0.0.1:" + port + "/";
        anchor = LocalDate.now(KYIV).minusDays(7).atStartOfDay(KYIV).toEpochSecond();
        ivi = new OldIvi(this);
    }

    /**
     * The bank-card path over TLS as well: the older version posts the card through NetCipher, which takes
     * HTTPS only. Its certificate, for 127.0.0.1, is self-signed, made once per JVM by the JDK's keytool;
     * only a JVM that takes {@link #keyStore()} as its javax.net.ssl.trustStore trusts it.
     */
    private HttpsServer https;

    public static File keyStore() {
        return new File(System.getProperty("java.io.tmpdir"), "stub-server-pay-" + ProcessHandle.current().pid() + ".p12");
    }

    private void serveTls() throws IOException {
        File store = keyStore();
        char[] pass = KEY_PASS.toCharArray();
        try {
            synchronized (OldApi.class) {
                if (!store.exists()) {
                    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "pay",
                            "-keyalg", "RSA", "-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                            "-keystore", store.getPath(), "-storepass", KEY_PASS, "-keypass", KEY_PASS).inheritIO().start();
                    if (p.waitFor() != 0) throw new IOException("keytool could not make the stand-in's certificate");
                    store.deleteOnExit();
                }
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keys, pass);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException("the stand-in's TLS listener cannot start", e);
        }
        https.createContext("/pay/", this::serve);
        https.start();
    }

    public static final String KEY_PASS = "stand-in";

    /** The bank-card URL over TLS. */
    public String payUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/pay/smartAPI/bankCard";
    }

    void stop() {
        https.stop(0);
    }

    static String time(long epochSeconds) {
        return TIME.format(Instant.ofEpochSecond(epochSeconds));
    }

    String img(String name) {
        return base + "img/old-" + name + ".png";
    }

    String stream(String name) {
        return base + "stream/old-" + name + ".m3u8";
    }

    static JsonObject ok() {
        return o("status", "ok", "errorCode", "ERROR_NONE");
    }

    static JsonObject error(String code, String message) {
        return o("status", "error", "message", message, "error", message, "errorCode", code);
    }

    private void serve(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getRawPath();
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body.startsWith("{") ? null : body, null);
        Files.Out out;
        try {
            synchronized (state) {
                out = path.startsWith("/ivi") ? ivi.handle(r, body) : Files.json(200, handle(r));
            }
        } catch (Req.Fail f) {
            out = Files.json(f.code, error("ERROR_" + f.code, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = Files.json(500, error("ERROR_SERVER", "Server error: " + e));
        }
        if (Boolean.getBoolean("stub.log")) StubServer.say(r.method + " " + ex.getRequestURI() + " -> " + out.code);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    // ---- the smartAPI paths ----

    JsonElement handle(Req r) {
        String serial = r.param("serial_number");
        if (serial == null || serial.isEmpty()) throw new Req.Fail(400, "The device's serial_number is required");
        OldState.Device d = state.device(serial, r);
        String p = r.path.startsWith("/pay/") ? r.path.substring(4) : r.path;
        if (!p.startsWith("/smartAPI/")) throw new Req.Fail(404, "Not found");
        switch (p.substring("/smartAPI/".length())) {
            case "auth": return authStatus(d);
            case "login": return login(r, d);
            case "logout": d.account = 0; return authStatus(d);
            case "bind": return bind(r, d);
            case "changePassword": return changePassword(r, d);
            case "userInfo": return o("email", account(d).email, "devices", devices(d));
            case "userDevices": return devices(d);
            case "account/DeleteDevice": return deleteDevice(r, d);
            case "sendRestorePasswordSms": return sendRestoreSms(r);
            case "confirmPhonePasswordRestore": return confirmRestore(r);
            case "register": return register(r, d);
            case "confirmRegistration": return confirmRegistration(r, d);
            case "forgetPassword": return forgetPassword(r);
            case "activatePromoCode": return promo(r, d);
            case "getStaticPage": return page(r);
            case "userProfile": return profile(d);
            case "ottSubs": return tariffs(d);
            case "ottTariffs": return plans(r);
            case "bankCard": return bankCard(r, d);
            case "iviAuth": return ivi.auth(d);
            case "addFavorite": return favourite(r, d, true);
            case "deleteFavorite": return favourite(r, d, false);
            case "setParentalProtect": return protect(r, d);
            case "deleteParentalProtect": return unprotect(r, d);
            case "checkParentalProtectPassword": return checkPassword(r, d) ? ok() : error("ERROR_WRONG_PASSWORD", "Невірний пароль");
            case "setParentalProtectPassword": return parentalPassword(r, d);
            case "resetParentalProtect": return resetProtect(r, d);
            case "getAllTVChannels": return channels(d);
            case "GetTVChannel": return channel(r, d);
            case "getVideoLibraryMenu": return vodMenu();
            case "getVODUnderParentalProtect": return underProtect(d);
            case "recommendationsForItem": return recommendations(r.required("id"), d);
            case "item": return item(r.required("id"), d);
            case "media": return media(r.required("id"));
            case "carousel": return carousel(d);
            case "lists": return lists(r, d);
            case "getVideoLibrary": return library(r, d);
            case "getMusicData": return music(r, d);
            case "getMusicMenu": return musicMenu();
            case "getAllRadioChannels": return radio(d);
            case "getMatches": return OldFootball.matches(this, r);
            case "getFootballMain": return OldFootball.main(this);
            case "getFootballMenu": return OldFootball.menu(this);
            case "search": return search(r, d);
            default:
                if (r.is("GET", "/smartAPI/media/dvr/*")) return dvr(r.args.get(0));
                throw new Req.Fail(404, "Not found");
        }
    }

    // ---- account, devices, sign-in ----

    OldState.Account account(OldState.Device d) {
        OldState.Account a = state.account(d);
        if (a == null) throw new Req.Fail(401, "The device is not bound to an account");
        return a;
    }

    JsonObject authStatus(OldState.Device d) {
        OldState.Account a = state.account(d);
        String name = a == null ? "" : a.email != null ? a.email : a.phone;
        return o("userId", a == null ? null : String.valueOf(a.id), "status", "ok", "account", name, "provider", "veldaza",
                "promo", "0", "provider_name", PROVIDER_PHONE, "timestamp", State.now(), "trial_duration", 0,
                "pusher_data", a == null ? null : o("email", a.email, "serial_number", d.serial));
    }

    static JsonObject loginAnswer(String status, String code, String message, OldState.Account a) {
        return o("id", a == null ? null : String.valueOf(a.id), "userId", a == null ? null : String.valueOf(a.id), "status", status,
                "message", message, "error", code.equals("ERROR_NONE") ? null : message, "errorCode", code, "samsungPromo", "0");
    }

    JsonObject login(Req r, OldState.Device d) {
        OldState.Account a = state.byLogin(r.required("email"));
        if (a == null) return loginAnswer("ERROR", "ERROR_USER_NOT_FOUND", "Користувача не знайдено", null);
        if (!a.password.equals(r.required("password"))) return loginAnswer("ERROR", "ERROR_WRONG_PASSWORD", "Невірний пароль", null);
        d.account = a.id;
        return loginAnswer("OK", "ERROR_NONE", null, a);
    }

    JsonObject bind(Req r, OldState.Device d) {
        if (!state.bindCode.equals(r.required("code"))) return error("ERROR_WRONG_CODE", "Невірний код");
        d.account = state.accounts.keySet().iterator().next();
        state.bindCode = state.code(6);
        StubServer.say("older version: device " + d.serial + " bound; next bind code " + state.bindCode);
        return ok();
    }

    JsonObject changePassword(Req r, OldState.Device d) {
        OldState.Account a = account(d);
        if (!a.password.equals(r.required("old"))) return error("ERROR_WRONG_PASSWORD", "Невірний пароль");
        a.password = r.required("new");
        return ok();
    }

    JsonArray devices(OldState.Device d) {
        long account = account(d).id;
        JsonArray out = new JsonArray();
        // The asking device first: the list shows its first entry as "this device".
        for (boolean self : new boolean[] {true, false}) for (OldState.Device x : state.devices.values()) {
            if (x.account == account && (x == d) == self) {
                out.add(o("id", String.valueOf(x.id), "serial", x.serial, "mac", x.mac, "model_name", x.model, "device_name", x.name, "type", x.type));
            }
        }
        return out;
    }

    JsonObject deleteDevice(Req r, OldState.Device d) {
        long account = account(d).id;
        for (OldState.Device x : state.devices.values()) {
            if (x.account == account && String.valueOf(x.id).equals(r.required("id"))) {
                unbind(x);
                return ok();
            }
        }
        return error("ERROR_DEVICE_NOT_FOUND", "Пристрій не знайдено");
    }

    /** Removes the device from its account and pushes unbind_device to it. */
    void unbind(OldState.Device d) {
        d.account = 0;
        if (push != null) push.oldUpdate(d.serial, Push.map("type", "unbind_device"));
    }

    /** As another device of the account would: removes the newest bound device (pushes unbind_device to it). */
    public String unbindNewest() {
        synchronized (state) {
            OldState.Device d = state.devices.values().stream().filter(x -> x.account != 0)
                    .max(java.util.Comparator.comparingLong(x -> x.id)).orElse(null);
            if (d == null) return "no bound device";
            unbind(d);
            return "unbound device " + d.id + " (" + d.serial + ")";
        }
    }

    /** As the live match would: its home team scores, and the goal is pushed on "football" (the launcher's NEXT). */
    public String nextGoal() {
        synchronized (state) {
            return OldFootball.goal(this);
        }
    }

    private String sms(String phone) {
        String code = state.code(4);
        state.smsCodes.put(phone, code);
        state.lastSms = code;
        StubServer.say("older version: SMS to +" + phone + ": code " + code);
        return code;
    }

    JsonObject sendRestoreSms(Req r) {
        String login = r.param("phone") != null ? r.param("phone") : r.required("email");
        OldState.Account a = state.byLogin(login);
        if (a == null || a.phone == null) return error("ERROR_USER_NOT_FOUND", "Користувача не знайдено");
        sms(a.phone);
        return ok();
    }

    JsonObject confirmRestore(Req r) {
        OldState.Account a = state.byLogin(r.required("phone"));
        String code = r.param("code");
        if (a == null) return error("ERROR_USER_NOT_FOUND", "Користувача не знайдено");
        if (code == null || !code.equals(state.smsCodes.get(a.phone))) return error("ERROR_WRONG_CODE", "Невірний код");
        state.smsCodes.remove(a.phone);
        // The SMS code becomes the new password: the older version logs in with login(phone, code) next.
        a.password = code;
        StubServer.say("older version: +" + a.phone + ": new password " + a.password);
        return ok();
    }

    JsonObject register(Req r, OldState.Device d) {
        String phone = r.param("phone");
        if (phone != null) {
            phone = phone.replaceAll("\\D", "");
            if (phone.length() < 10) return error("ERROR_WRONG_PHONE", "Невірний номер телефону");
            if (state.byLogin(phone) != null) return error("ERROR_USER_EXISTS", "Номер уже зареєстровано");
            sms(phone);
            return ok();
        }
        String email = r.required("email");
        if (!email.contains("@")) return error("ERROR_WRONG_EMAIL", "Невірна адреса");
        if (state.byLogin(email) != null) return error("ERROR_USER_EXISTS", "Адресу вже зареєстровано");
        OldState.Account a = newAccount(null, email);
        d.account = a.id;
        return ok();
    }

    private OldState.Account newAccount(String phone, String email) {
        OldState.Account a = new OldState.Account();
        a.id = state.newId();
        a.phone = phone;
        a.email = email;
        a.password = state.code(6);
        state.accounts.put(a.id, a);
        StubServer.say("older version: new account " + (email != null ? email : "+" + phone) + ", password " + a.password);
        return a;
    }

    JsonObject confirmRegistration(Req r, OldState.Device d) {
        String phone = r.required("phone").replaceAll("\\D", "");
        if (!r.required("code").equals(state.smsCodes.get(phone))) return error("ERROR_WRONG_CODE", "Невірний код");
        state.smsCodes.remove(phone);
        OldState.Account a = state.byLogin(phone);
        if (a == null) a = newAccount(phone, null);
        // The SMS code becomes the password: the older version logs in with login(phone, code) next.
        a.password = r.required("code");
        StubServer.say("older version: +" + phone + ": password " + a.password);
        d.account = a.id;
        return ok();
    }

    JsonObject forgetPassword(Req r) {
        OldState.Account a = state.byLogin(r.required("email"));
        if (a == null || a.email == null) return error("ERROR_USER_NOT_FOUND", "Користувача не знайдено");
        a.password = state.code(6);
        StubServer.say("older version: e-mail to " + a.email + ": new password " + a.password);
        return ok();
    }

    /** A promo code is checked and spent; as billing answers unpaid, it grants no access here. */
    JsonObject promo(Req r, OldState.Device d) {
        account(d);
        String code = r.required("code").trim().toUpperCase(Locale.ROOT);
        JsonObject promo = null;
        for (JsonObject p : state.all("promoCodes")) if (p.get("code").getAsString().equals(code)) promo = p;
        if (promo == null) return o("status", "error", "message", "Промокод не знайдено");
        if (!state.usedPromos.add(code)) return o("status", "error", "message", "Промокод уже використано");
        JsonObject subs = state.find("subscriptions", promo.get("subs").getAsString());
        long now = State.now();
        return o("status", "ok", "message", "Промокод активовано", "purchases", arr(java.util.Collections.singletonList(
                o("name", subs.get("name"), "start_date", time(now), "expiration_date", time(now + promo.get("days").getAsLong() * 86400)))));
    }

    JsonObject page(Req r) {
        JsonObject page = state.data.getAsJsonObject("pages").getAsJsonObject(r.required("name"));
        if (page == null) throw new Req.Fail(404, "No such page");
        return page;
    }

    JsonObject subscriptionEntity(JsonObject s) {
        Long until = state.paid.get(s.get("id").getAsInt());
        return o("id", s.get("id"), "price", s.get("price"), "name", s.get("name"), "subsId", s.get("id"),
                "duration", s.get("duration").getAsLong() * 86400, "expiration_date", until == null ? null : time(until));
    }

    JsonObject profile(OldState.Device d) {
        OldState.Account a = account(d);
        JsonObject subs = new JsonObject();
        for (JsonObject s : state.all("subscriptions")) if (state.holds(s.get("id"))) subs.add(s.get("id").getAsString(), subscriptionEntity(s));
        return o("email", a.email, "phone", a.phone, "subs", subs);
    }

    JsonObject tariffs(OldState.Device d) {
        JsonArray out = new JsonArray();
        for (JsonObject s : state.all("subscriptions")) {
            List<String> names = new ArrayList<>(), posters = new ArrayList<>();
            for (JsonElement c : s.getAsJsonArray("channels")) {
                names.add(state.find("channels", c.getAsString()).get("title").getAsString());
                posters.add(img("ch" + c.getAsString()));
            }
            out.add(o("subsId", s.get("id"), "tariffId", s.get("id"), "name", s.get("name"), "description", s.get("description"),
                    "alt_name", s.get("name"), "price", s.get("price").getAsString(), "duration", s.get("duration").getAsLong() * 86400,
                    "hdChannelsCount", names.size(), "weight", s.get("weight"), "groupId", s.get("group"), "channels", s.get("channels"),
                    "vod", s.get("vod"), "channelNames", arr(names), "channelPosters", arr(posters), "blockImage", img("subs" + s.get("id")),
                    "subscriptionEntity", state.holds(s.get("id")) ? subscriptionEntity(s) : null));
        }
        return o("page", "1", "tariffs", out);
    }

    /**
     * The plans for the chosen subscriptions, keyed by their duration in seconds (the older version's
     * TariffPlanMenuFragment lists them so), each with its price and every subscription's own; all on offer.
     */
    JsonObject plans(Req r) {
        JsonObject subs = new JsonObject(), names = new JsonObject();
        for (String id : r.required("ids").split(",")) {
            JsonObject s = state.find("subscriptions", id.trim());
            if (s == null) continue;
            String key = String.valueOf(s.get("duration").getAsLong() * 86400);
            JsonObject plan = subs.has(key) ? subs.getAsJsonObject(key) : o("discount", "0", "price", "0", "tariffs", new JsonObject(), "active", true);
            plan.addProperty("price", String.valueOf(plan.get("price").getAsInt() + s.get("price").getAsInt()));
            plan.getAsJsonObject("tariffs").add(id.trim(), o("discount", "0", "price", s.get("price").getAsString()));
            subs.add(key, plan);
            names.add(id.trim(), s.get("name"));
        }
        return o("subs", subs, "subsNames", names);
    }

    /** The bank-card payment: checked for its fields, recorded, and refused (billing answers unpaid). */
    JsonObject bankCard(Req r, OldState.Device d) {
        if (!r.method.equals("POST")) throw new Req.Fail(405, "POST only");
        List<String> subs = r.params.get("subs[]");
        if (subs == null || r.param("data") == null || r.param("key") == null || r.param("amount") == null) {
            return error("ERROR_BAD_REQUEST", "Неповні дані платежу");
        }
        state.payments.add(d.serial + " amount " + r.param("amount") + " subs " + subs + " -> declined");
        // The bank's words once: the payment form shows a message and an error side by side.
        JsonObject declined = error("ERROR_PAYMENT_DECLINED", "Платіж відхилено банком");
        declined.remove("message");
        return declined;
    }

    // ---- favourites and parental protection ----

    boolean exists(String id) {
        for (String a : Arrays.asList("items", "channels", "clips", "radio")) if (state.find(a, id) != null) return true;
        return state.find("musicCollections", id) != null || episode(id) != null;
    }

    JsonObject favourite(Req r, OldState.Device d, boolean add) {
        String id = r.required("id");
        if (!exists(id)) throw new Req.Fail(404, "No such item");
        Set<String> set = state.set(state.favourites, d);
        if (add) set.add(id);
        else set.remove(id);
        return ok();
    }

    boolean checkPassword(Req r, OldState.Device d) {
        return state.parentalPassword(d).equals(r.required("password"));
    }

    JsonObject protect(Req r, OldState.Device d) {
        String type = r.required("type");
        if (!type.equals("item") && !type.equals("genre")) throw new Req.Fail(422, "Bad type");
        state.set(state.protect, d).add(type + ":" + r.required("id"));
        return ok();
    }

    JsonObject unprotect(Req r, OldState.Device d) {
        if (!checkPassword(r, d)) return error("ERROR_WRONG_PASSWORD", "Невірний пароль");
        state.set(state.protect, d).remove(r.required("type") + ":" + r.required("id"));
        return ok();
    }

    JsonObject parentalPassword(Req r, OldState.Device d) {
        if (!state.parentalPassword(d).equals(r.required("old_password"))) return error("ERROR_WRONG_PASSWORD", "Невірний пароль");
        String next = r.required("new_password");
        if (!next.matches("\\d{4}")) return error("ERROR_BAD_PASSWORD", "Пароль: чотири цифри");
        state.parentalPasswords.put(OldState.owner(d), next);
        return ok();
    }

    JsonObject resetProtect(Req r, OldState.Device d) {
        if (!checkPassword(r, d)) return error("ERROR_WRONG_PASSWORD", "Невірний пароль");
        state.set(state.protect, d).clear();
        // A new PIN goes by SMS to the account's phone, as the reset step tells the user.
        OldState.Account a = state.account(d);
        if (a != null && a.phone != null) state.parentalPasswords.put(OldState.owner(d), sms(a.phone));
        return ok();
    }

    int fav(OldState.Device d, String id) {
        return state.set(state.favourites, d).contains(id) ? 1 : 0;
    }

    int locked(OldState.Device d, String id, String genre) {
        Set<String> p = state.set(state.protect, d);
        return p.contains("item:" + id) || genre != null && p.contains("genre:" + genre) ? 1 : 0;
    }

    /** The items and channels under protection, by their own id or their genre. */
    JsonObject underProtect(OldState.Device d) {
        JsonArray out = new JsonArray();
        for (JsonObject i : state.all("items")) if (locked(d, i.get("id").getAsString(), i.get("genre").getAsString()) == 1) out.add(vod(i, d));
        for (JsonObject ch : state.all("channels")) if (locked(d, ch.get("id").getAsString(), null) == 1) out.add(tvItem(ch, d));
        return o("items", out);
    }

    // ---- TV ----

    /** A channel's programmes laid back to back from a week before the start up to 'to' (epoch seconds). */
    List<JsonObject> programmes(JsonObject ch, long to) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = ch.getAsJsonArray("programmes");
        long channel = ch.get("id").getAsLong(), start = anchor, now = State.now();
        for (int n = 0; start < to; n++) {
            JsonObject p = list.get(n % list.size()).getAsJsonObject();
            long stop = start + p.get("minutes").getAsLong() * 60;
            boolean recorded = ch.get("dvr").getAsInt() == 1 && stop <= now && start >= now - ch.get("dvrDays").getAsLong() * 86400;
            out.add(o("id_item", ch.get("item"), "programm_id", channel * 100000 + n, "name", p.get("name"), "description", p.get("description"),
                    "start", time(start), "stop", time(stop), "startTs", start, "stopTs", stop, "under_parental_protect", 0,
                    "FK_catalog", channel * 100000 + n, "dvr", recorded ? 1 : 0));
            start = stop;
        }
        return out;
    }

    JsonObject current(List<JsonObject> programmes) {
        long now = State.now();
        for (JsonObject p : programmes) if (p.get("startTs").getAsLong() <= now && now < p.get("stopTs").getAsLong()) return p;
        return programmes.get(programmes.size() - 1);
    }

    JsonArray nextThree(List<JsonObject> programmes) {
        JsonArray out = new JsonArray();
        long now = State.now();
        for (JsonObject p : programmes) if (p.get("stopTs").getAsLong() > now && out.size() < 3) out.add(p);
        return out;
    }

    JsonObject tvItem(JsonObject ch, OldState.Device d) {
        String id = ch.get("id").getAsString();
        List<JsonObject> programmes = programmes(ch, State.now() + 6 * 3600);
        JsonObject now = current(programmes);
        String genre = ch.getAsJsonArray("genres").get(0).getAsString();
        JsonObject subs = ch.get("subs").isJsonNull() ? null : subscriptionEntity(state.find("subscriptions", ch.get("subs").getAsString()));
        return o("id", id, "title", ch.get("title"), "descr", now.get("name"), "poster", img("ch" + id), "cover_v2_large", img("ch" + id),
                "icon", img("logo" + id), "src", img("logo" + id), "big_icon", img("logo" + id), "big_poster", img("ch" + id),
                "channel_id", id, "item_id", ch.get("item"), "alias", ch.get("alias"), "genre", state.find("tvGenres", genre).get("name"),
                "genre_singular", state.find("tvGenres", genre).get("name"), "genres", ch.get("genres"), "dvr", ch.get("dvr"),
                "dvrDuration", ch.get("dvrDays").getAsInt() * 24, "start", now.get("start"), "stop", now.get("stop"), "hd", 1,
                "type_id", MEDIA_TV, "is_free", ch.get("subs").isJsonNull() ? 1 : 0, "is_purchased", state.holds(ch.get("subs")) ? 1 : 0,
                "subs", subs, "own_channel", 0, "autoplay", 0, "is_live", 1, "nextThree", nextThree(programmes),
                "is_favorite", fav(d, id), "under_parental_protect", locked(d, id, null));
    }

    static final String MEDIA_CONTENT = "1", MEDIA_SERIES = "2", MEDIA_COLLECTION = "6", MEDIA_TV = "12", MEDIA_CLIP = "13";

    JsonArray channels(OldState.Device d) {
        JsonArray items = new JsonArray();
        for (JsonObject ch : state.all("channels")) items.add(tvItem(ch, d));
        JsonArray genres = new JsonArray();
        for (JsonObject g : state.all("tvGenres")) genres.add(g);
        JsonArray out = new JsonArray();
        out.add(o("block_id", "channels", "items", items));
        out.add(o("block_id", "genres", "items", genres));
        return out;
    }

    JsonObject channelByItem(String item) {
        for (JsonObject ch : state.all("channels")) if (ch.get("item").getAsString().equals(item) || ch.get("id").getAsString().equals(item)) return ch;
        throw new Req.Fail(404, "No such channel");
    }

    /** The channel with its programmes from the start of its DVR days to afterDays (at most 7) days ahead. */
    JsonObject channel(Req r, OldState.Device d) {
        JsonObject ch = channelByItem(r.required("item_id"));
        int after = Math.max(0, Math.min(7, r.param("afterDays") == null ? 1 : Integer.parseInt(r.param("afterDays"))));
        long from = LocalDate.now(KYIV).minusDays(ch.get("dvrDays").getAsLong()).atStartOfDay(KYIV).toEpochSecond();
        long to = LocalDate.now(KYIV).plusDays(after + 1).atStartOfDay(KYIV).toEpochSecond();
        List<JsonObject> all = programmes(ch, to), shown = new ArrayList<>();
        for (JsonObject p : all) if (p.get("stopTs").getAsLong() > from) shown.add(p);
        JsonObject item = tvItem(ch, d);
        return o("id", item.get("id"), "alias", ch.get("alias"), "name", ch.get("title"), "dvr", ch.get("dvr"), "dvrDuration", item.get("dvrDuration"),
                "icon", item.get("icon"), "cover", item.get("poster"), "poster", item.get("poster"), "big_poster", item.get("big_poster"),
                "item_id", ch.get("item"), "own_channel", 0, "autoplay", 0, "nextThree", nextThree(all), "program", arr(shown));
    }

    /** A recorded programme's media: only programmes that are over and within the channel's DVR days. */
    JsonObject dvr(String id) {
        long programme = Long.parseLong(id);
        JsonObject ch = state.find("channels", String.valueOf(programme / 100000));
        if (ch == null) throw new Req.Fail(404, "No such programme");
        if (!state.holds(ch.get("subs"))) throw new Req.Fail(402, "Subscription required");
        for (JsonObject p : programmes(ch, State.now())) {
            if (p.get("programm_id").getAsLong() == programme) {
                if (p.get("dvr").getAsInt() != 1) break;
                return o("media_url", stream("dvr" + id), "audio_languages", arr(Arrays.asList("ukr")),
                        "start_time", p.get("start"), "end_time", p.get("stop"));
            }
        }
        throw new Req.Fail(404, "No recording of programme " + id);
    }

    // ---- video library ----

    JsonObject[] episode(String id) {
        for (JsonObject i : state.all("items")) {
            if (i.get("seasons") == null) continue;
            for (JsonElement s : i.getAsJsonArray("seasons")) {
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(id)) return new JsonObject[]{i, e.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    JsonObject vod(JsonObject i, OldState.Device d) {
        String id = i.get("id").getAsString(), genre = i.get("genre").getAsString();
        boolean series = i.get("seasons") != null;
        JsonObject subs = i.get("subs").isJsonNull() ? null : subscriptionEntity(state.find("subscriptions", i.get("subs").getAsString()));
        return o("id", id, "title", i.get("title"), "cover_v2_large", img("v" + id), "descr", i.get("descr"), "age", i.get("age"),
                "is_amedia", i.has("amedia") ? 1 : 0, "actors", i.get("actors"), "directors", i.get("directors"), "HD", i.get("hd"),
                "country", i.get("country"), "genre", state.find("vodGenres", genre).get("title"), "categories", arr(Arrays.asList(i.get("category").getAsString())),
                "category_name", state.find("vodCategories", i.get("category").getAsString()).get("title"),
                "release_date", i.get("year").getAsString() + "-01-01", "year", i.get("year"), "original_title", i.get("title"),
                "type_id", series ? MEDIA_SERIES : MEDIA_CONTENT, "duration", i.get("duration").getAsString(),
                "is_free", i.get("subs").isJsonNull() ? 1 : 0, "is_purchased", state.holds(i.get("subs")) ? 1 : 0,
                "is_premium", i.get("subs").isJsonNull() ? 0 : 1, "subs", subs, "is_ivi", i.has("ivi") ? 1 : 0,
                "subtitleLangs", "ukr,eng", "audioLangs", "ukr", "vod_markers", series && i.get("new").getAsInt() == 1 ? arr(Arrays.asList("new_episode")) : null,
                "is_favorite", fav(d, id), "under_parental_protect", locked(d, id, genre));
    }

    JsonObject item(String id, OldState.Device d) {
        JsonObject i = state.find("items", id);
        if (i == null) throw new Req.Fail(404, "No such item");
        JsonObject out = vod(i, d);
        out.add("itemFrames", arr(Arrays.asList(img("v" + id + "-1"), img("v" + id + "-2"))));
        out.add("recommendations", recommendations(id, d));
        JsonArray trailers = new JsonArray();
        if (i.get("trailers") != null) for (JsonElement t : i.getAsJsonArray("trailers")) trailers.add(o("id", t.getAsString(), "type_id", "5", "is_free", 1));
        out.add("trailers", trailers);
        if (i.get("seasons") != null) {
            JsonArray seasons = new JsonArray();
            for (JsonElement s : i.getAsJsonArray("seasons")) {
                JsonArray episodes = new JsonArray();
                for (JsonElement e : s.getAsJsonObject().getAsJsonArray("episodes")) {
                    String eid = e.getAsJsonObject().get("id").getAsString();
                    episodes.add(o("series_id", eid, "title", e.getAsJsonObject().get("title"), "series_poster", img("v" + eid),
                            "view_percentage", "0", "is_favorite", fav(d, eid), "under_parental_protect", locked(d, id, i.get("genre").getAsString())));
                }
                seasons.add(o("title", s.getAsJsonObject().get("title"), "series", episodes));
            }
            out.add("seriesInfo", o("seasons", seasons));
        }
        return out;
    }

    JsonArray recommendations(String id, OldState.Device d) {
        JsonObject i = state.find("items", id);
        if (i == null) throw new Req.Fail(404, "No such item");
        JsonArray out = new JsonArray();
        for (JsonObject x : state.all("items")) {
            boolean near = x.get("genre").equals(i.get("genre")) || x.get("category").equals(i.get("category"));
            if (near && !x.get("id").equals(i.get("id")) && out.size() < PAGE) out.add(vod(x, d));
        }
        return out;
    }

    /** Media of any playable id: an item, episode, trailer, channel, clip, radio station, match or highlight; paid ones need the subscription. */
    JsonObject media(String id) {
        JsonElement subs = null;
        String iviId = null, start = null, end = null;
        JsonObject i = state.find("items", id), ch = state.find("channels", id);
        JsonObject[] ep = episode(id);
        if (i != null) {
            subs = i.get("subs");
            iviId = str(i, "ivi");
        } else if (ep != null) {
            subs = ep[0].get("subs");
        } else if (ch != null) {
            subs = ch.get("subs");
            JsonObject now = current(programmes(ch, State.now() + 3 * 3600));
            start = now.get("start").getAsString();
            end = now.get("stop").getAsString();
        } else if (OldFootball.playable(this, id)) {
            subs = OldFootball.subs(this, id);
        } else if (state.find("clips", id) == null && state.find("radio", id) == null && !trailer(id)) {
            throw new Req.Fail(404, "No such media");
        }
        if (!state.holds(subs)) throw new Req.Fail(402, "Subscription required");
        JsonObject matrix = o("", stream(id), "low", stream(id + "-low"), "middle", stream(id + "-middle"), "high", stream(id + "-high"));
        return o("media_url", stream(id), "subtitle_url", i != null || ep != null ? o("ukr", base + "subs/old-" + id + "-ukr.vtt", "eng", base + "subs/old-" + id + "-eng.vtt") : null,
                "audio_languages", arr(Arrays.asList("ukr", "eng")), "url_matrix", o("ukr", matrix), "ivi_id", iviId, "start_time", start, "end_time", end);
    }

    boolean trailer(String id) {
        for (JsonObject i : state.all("items")) if (i.get("trailers") != null && i.getAsJsonArray("trailers").contains(new com.google.gson.JsonPrimitive(id))) return true;
        return false;
    }

    JsonArray carousel(OldState.Device d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : state.data.getAsJsonArray("carousel")) {
            JsonObject i = state.find("items", e.getAsString());
            String id = i.get("id").getAsString();
            out.add(o("img", img("wide" + id), "title", i.get("title"), "hd", i.get("hd"), "countries", arr(Arrays.asList(i.get("country").getAsString())),
                    "age", i.get("age"), "year", i.get("year").getAsInt(), "tags", o("genre", state.find("vodGenres", i.get("genre").getAsString()).get("title")),
                    "subtitle", i.get("descr"), "id", id, "is_favorite", fav(d, id), "under_parental_protect", locked(d, id, i.get("genre").getAsString())));
        }
        return out;
    }

    JsonArray vodMenu() {
        JsonArray out = new JsonArray();
        for (JsonObject c : state.all("vodCategories")) {
            List<JsonObject> genres = new ArrayList<>();
            for (JsonObject g : state.all("vodGenres")) {
                for (JsonObject i : state.all("items")) {
                    if (i.get("category").equals(c.get("id")) && i.get("genre").equals(g.get("id"))) {
                        genres.add(o("id", g.get("id"), "title", g.get("title"), "type", "genre"));
                        break;
                    }
                }
            }
            if (!genres.isEmpty()) genres.add(0, o("id", "", "title", "Усі жанри", "type", "genre"));
            out.add(o("id", c.get("id"), "title", c.get("title"), "type", LIST_CATEGORY, "genres", arr(genres), "has_submenu", genres.isEmpty() ? 0 : 1, "categories", new JsonArray()));
        }
        String[][] lists = {{"premium", "Преміум"}, {"favorites", "Обране"}, {"purchases", "Покупки"}, {"new", "Новинки"}, {"free", "Найкраще"}};
        for (String[] l : lists) out.add(o("id", l[0], "title", l[1], "type", l[0], "genres", new JsonArray(), "has_submenu", 0, "categories", new JsonArray()));
        out.add(o("id", "amedia", "title", "Amedia", "type", "amedia", "genres", new JsonArray(), "has_submenu", 0, "categories", new JsonArray()));
        out.add(o("id", "ivi", "title", "ivi", "type", "category_ivi", "genres", new JsonArray(), "has_submenu", 0, "categories", new JsonArray()));
        out.add(o("id", "collections", "title", "Добірки", "type", "list", "genres", new JsonArray(), "has_submenu", 0, "categories", new JsonArray()));
        return out;
    }

    static final String LIST_CATEGORY = "category";
    /** The older server's page of a list (its code counts pages of 20: more than a row's 11 cards, then "show all"). */
    static final int PAGE = 20;

    /** The items of a named list: a category id or all, favorites, purchases, new, free, premium, amedia, ivi, kids. */
    Predicate<JsonObject> listFilter(String name, OldState.Device d) {
        switch (name) {
            case "all": return i -> true;
            case "favorites": return i -> fav(d, i.get("id").getAsString()) == 1;
            case "purchases": return i -> !i.get("subs").isJsonNull() && state.holds(i.get("subs"));
            case "new": return i -> i.get("new").getAsInt() == 1;
            case "free": return i -> i.get("subs").isJsonNull();
            case "premium": return i -> !i.get("subs").isJsonNull();
            case "amedia": return i -> i.has("amedia");
            case "ivi": return i -> i.has("ivi");
            case "kids": return i -> i.get("category").getAsString().equals("22");
            default:
                if (state.find("vodCategories", name) == null) throw new Req.Fail(404, "No such list " + name);
                return i -> i.get("category").getAsString().equals(name);
        }
    }

    JsonObject block(List<JsonObject> all, int start, int limit) {
        int from = Math.max(0, Math.min(start, all.size())), to = Math.min(all.size(), from + limit);
        return o("hasMore", to < all.size() ? "1" : "0", "items_number", to - from, "total_number", all.size(), "limit", limit,
                "items", arr(all.subList(from, to)));
    }

    List<JsonObject> items(Predicate<JsonObject> filter, String genre, OldState.Device d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : state.all("items")) {
            if (filter.test(i) && (genre == null || genre.isEmpty() || i.get("genre").getAsString().equals(genre))) out.add(vod(i, d));
        }
        return out;
    }

    List<JsonObject> collections() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.all("collections")) {
            String id = c.get("id").getAsString();
            out.add(o("id", id, "title", c.get("title"), "cover_v2_large", img("col" + id), "type_id", MEDIA_COLLECTION, "is_free", 1));
        }
        return out;
    }

    JsonArray lists(Req r, OldState.Device d) {
        List<String> names = new ArrayList<>();
        for (String key : Arrays.asList("list_names[]", "list_names[]=", "list_names")) if (r.params.get(key) != null) names.addAll(r.params.get(key));
        if (names.isEmpty()) throw new Req.Fail(422, "list_names[] is required");
        JsonArray out = new JsonArray();
        for (String name : names) {
            out.add(name.equals("collections") ? block(collections(), 0, PAGE) : block(items(listFilter(name, d), null, d), 0, PAGE));
        }
        return out;
    }

    JsonObject library(Req r, OldState.Device d) {
        String type = r.param("type"), id = r.param("id");
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        List<JsonObject> all;
        if ("collection".equals(type)) {
            JsonObject c = state.find("collections", id);
            if (c == null) throw new Req.Fail(404, "No such collection");
            all = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("items")) all.add(vod(state.find("items", e.getAsString()), d));
        } else if ("list".equals(type) && "collections".equals(id)) {
            all = collections();
        } else if ("amedia".equals(type) || "category_ivi".equals(type)) {
            all = items(listFilter("amedia".equals(type) ? "amedia" : "ivi", d), r.param("genre_id"), d);
        } else if (type == null || LIST_CATEGORY.equals(type) || "list".equals(type) || type.equals(id)) {
            all = items(listFilter(id == null || id.isEmpty() ? "all" : id, d), r.param("genre_id"), d);
        } else {
            throw new Req.Fail(404, "No such library type " + type);
        }
        return o("items_block", block(all, start, PAGE));
    }

    JsonObject search(Req r, OldState.Device d) {
        String q = r.required("q").toLowerCase(Locale.ROOT);
        int page = r.param("page") == null ? 0 : Math.max(0, Integer.parseInt(r.param("page")) - 1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject i : state.all("items")) {
            String text = (str(i, "title") + " " + str(i, "actors") + " " + str(i, "directors")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) found.add(vod(i, d));
        }
        for (JsonObject ch : state.all("channels")) if (str(ch, "title").toLowerCase(Locale.ROOT).contains(q)) found.add(tvItem(ch, d));
        for (JsonObject c : state.all("clips")) if ((str(c, "title") + " " + str(c, "artist")).toLowerCase(Locale.ROOT).contains(q)) found.add(clip(c, d));
        JsonObject out = block(found, page * PAGE, PAGE);
        out.addProperty("query", r.param("q"));
        return out;
    }

    // ---- music and radio ----

    JsonObject clip(JsonObject c, OldState.Device d) {
        String id = c.get("id").getAsString();
        return o("id", id, "title", c.get("title"), "artist", c.get("artist"), "cover_v2_large", img("clip" + id), "type_id", MEDIA_CLIP,
                "is_music_clip", 1, "is_free", 1, "duration", "210", "is_favorite", fav(d, id), "under_parental_protect", locked(d, id, null));
    }

    JsonObject musicList(String id, String title, List<JsonObject> all, int start, int limit) {
        int from = Math.max(0, Math.min(start, all.size())), to = Math.min(all.size(), from + limit);
        return o("block_id", id, "block_title", title, "block_type", "clips", "items_number", to - from, "total_number", all.size(),
                "items", arr(all.subList(from, to)), "hasMore", to < all.size() ? 1 : 0);
    }

    List<JsonObject> clips(Predicate<JsonObject> filter, OldState.Device d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : state.all("clips")) if (filter.test(c)) out.add(clip(c, d));
        return out;
    }

    JsonObject music(Req r, OldState.Device d) {
        String id = r.required("id"), parent = r.param("parent_id");
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        int limit = r.param("limit") == null ? 30 : Integer.parseInt(r.param("limit"));
        if (parent == null && id.equals("our")) return o("items_block", musicList("our", "Наше", clips(c -> c.get("our").getAsInt() == 1, d), start, limit));
        if (parent == null && id.equals("top")) return o("items_block", musicList("top", "Топ", clips(c -> c.get("top").getAsInt() == 1, d), start, limit));
        if (parent == null && id.equals("collections")) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : state.all("musicCollections")) {
                all.add(o("id", c.get("id"), "title", c.get("title"), "cover_v2_large", img("mcol" + c.get("id").getAsString()), "type_id", MEDIA_COLLECTION,
                        "is_favorite", fav(d, c.get("id").getAsString())));
            }
            JsonObject list = musicList("music_collections", "Добірки", all, start, limit);
            list.addProperty("block_type", "collections");
            return o("items_block", arr(Arrays.asList(list)));
        }
        if ("collections".equals(parent) && id.equals("favorites")) {
            return o("items_block", musicList("favorites", "Обране", clips(c -> fav(d, c.get("id").getAsString()) == 1, d), start, limit));
        }
        if ("collections".equals(parent)) {
            JsonObject c = state.find("musicCollections", id);
            if (c == null) throw new Req.Fail(404, "No such collection");
            return o("items_block", musicList(id, c.get("title").getAsString(), clips(x -> Api.has(c.get("clips"), x.get("id").getAsLong()), d), start, limit));
        }
        if ("clips".equals(parent)) {
            JsonObject g = state.find("musicGenres", id);
            if (g == null && !id.equals("clips")) throw new Req.Fail(404, "No such genre");
            return o("items_block", musicList(id, g == null ? "Усі кліпи" : g.get("title").getAsString(),
                    clips(c -> g == null || c.get("genre").getAsString().equals(id), d), start, limit));
        }
        throw new Req.Fail(404, "No such music block");
    }

    JsonArray musicMenu() {
        List<JsonObject> genres = new ArrayList<>();
        for (JsonObject g : state.all("musicGenres")) genres.add(o("id", g.get("id"), "title", g.get("title"), "image200", img("genre-" + g.get("id").getAsString())));
        return arr(Arrays.asList(
                o("id", "main", "title", "Рекомендоване", "has_submenu", 0, "image200", img("music-main")),
                o("id", "clips", "title", "Жанри", "has_submenu", 1, "genres", arr(genres), "image200", img("music-clips")),
                o("id", "collections", "title", "Добірки", "has_submenu", 0, "image200", img("music-collections")),
                o("id", "favorites", "title", "Обране", "has_submenu", 0, "image200", img("music-favorites"))));
    }

    JsonArray radio(OldState.Device d) {
        JsonArray items = new JsonArray(), types = new JsonArray();
        for (JsonObject s : state.all("radio")) {
            String id = s.get("id").getAsString();
            items.add(o("id", id, "name", s.get("name"), "title", s.get("name"), "icon200", img("radio" + id), "type_id", "14",
                    "is_free", 1, "is_live", 1, "genre", s.get("type"), "is_favorite", fav(d, id)));
        }
        for (JsonObject t : state.all("radioTypes")) types.add(o("id", t.get("id"), "name", t.get("name"), "title", t.get("name")));
        return arr(Arrays.asList(o("block_id", "radio", "items", items, "types", types)));
    }
}
