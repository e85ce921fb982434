/*
 * Stand-in of the older version's (com.veldaza.olltvbox) own server API, for running and testing
 * here: its data (read from stub-server-old-data.json) and what changes while it runs (accounts,
 * devices by serial number, favourites, parental protection and password, paid subscriptions,
 * SMS codes, the partner's (ivi) sessions and keys). Billing answers unpaid: a bank-card payment is
 * refused; only test code marks a subscription paid, e.g. state.paid.put(2, now + 30 days).
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OldState {
    public final JsonObject data;
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** Every device seen, by serial number; account 0: not bound. */
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Subscription id -> paid until (epoch seconds). Only test code and promo codes add to it. */
    public final Map<Integer, Long> paid = new LinkedHashMap<>();
    /** Favourite ids and protected "item:id" / "genre:id" per owner (account id, or "s" + serial when unbound). */
    public final Map<String, Set<String>> favourites = new HashMap<>(), protect = new HashMap<>();
    public final Map<String, String> parentalPasswords = new HashMap<>();
    public final Set<String> usedPromos = new LinkedHashSet<>();
    /** phone -> code sent by SMS (printed on the console), for registration and password restore. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The code of the last SMS sent, and the code that binds a device to the first account. */
    public String lastSms, bindCode;
    /** Partner (ivi) sessions: session -> {key, k1, k2} in hex. */
    public final Map<String, String[]> iviSessions = new HashMap<>();
    /** Bank-card payment attempts and the partner logger's reports, as text lines. */
    public final List<String> payments = new ArrayList<>(), iviLog = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private long nextId = 100;

    public static final class Account {
        public long id;
        public String email, phone, password;
    }

    public static final class Device {
        public long id, account;
        public String serial, mac, model, name, type;
    }

    OldState() {
        data = JsonParser.parseReader(new InputStreamReader(
                OldState.class.getResourceAsStream("/stub-server-old-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = new Account();
            account.id = a.get("id").getAsLong();
            account.email = Api.str(a, "email");
            account.phone = Api.str(a, "phone");
            account.password = Api.str(a, "password");
            accounts.put(account.id, account);
        }
        for (JsonElement e : data.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            Device device = new Device();
            device.id = d.get("id").getAsLong();
            device.account = d.get("account").getAsLong();
            device.serial = Api.str(d, "serial");
            device.mac = Api.str(d, "mac");
            device.model = Api.str(d, "model");
            device.name = Api.str(d, "name");
            device.type = Api.str(d, "type");
            devices.put(device.serial, device);
        }
        bindCode = code(6);
    }

    synchronized long newId() {
        return ++nextId;
    }

    String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The device with this serial number, registered (unbound) on first sight. */
    Device device(String serial, Req r) {
        Device d = devices.get(serial);
        if (d == null) {
            d = new Device();
            d.id = newId();
            d.serial = serial;
            d.mac = r.param("mac");
            d.model = r.param("device_model");
            d.name = r.param("manufacturer");
            d.type = "TYPE_TV";
            devices.put(serial, d);
        }
        return d;
    }

    Account account(Device d) {
        return d == null ? null : accounts.get(d.account);
    }

    Account byLogin(String login) {
        for (Account a : accounts.values()) {
            if (login.equalsIgnoreCase(a.email) || login.replaceAll("\\D", "").equals(a.phone)) return a;
        }
        return null;
    }

    /** Favourites and parental settings belong to the account, or to the device while it is unbound. */
    static String owner(Device d) {
        return d.account > 0 ? String.valueOf(d.account) : "s" + d.serial;
    }

    Set<String> set(Map<String, Set<String>> map, Device d) {
        return map.computeIfAbsent(owner(d), k -> new LinkedHashSet<>());
    }

    String parentalPassword(Device d) {
        String p = parentalPasswords.get(owner(d));
        return p != null ? p : data.get("parentalPassword").getAsString();
    }

    /** True when the subscription is free (null) or paid and unexpired. */
    boolean holds(JsonElement subs) {
        if (subs == null || subs.isJsonNull()) return true;
        Long until = paid.get(subs.getAsInt());
        return until != null && until > State.now();
    }

    JsonObject find(String array, String id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    List<JsonObject> all(String array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(array)) out.add(e.getAsJsonObject());
        return out;
    }
}
