/*
 * Stand-in of the ivi partner's API as the older version (com.veldaza.olltvbox/ivi) calls it, for
 * running and testing here: the smartAPI's iviAuth answer (session, key and the CMAC subkeys k1,
 * k2), POST /ivi/light/ (da.timestamp.get, da.content.get, da.content.watched), GET
 * /ivi/mobileapi/geocheck/whoami/v6 and the logger's POST /ivi-logger/content/time/.
 * Signed calls carry ts and sign: sign is the Blowfish CMAC (as asset blowfish.js computes it) of
 * ts followed by the request body, under the session's key; a wrong or stale one is refused.
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static com.dorvonor.stubserver.Api.o;

final class OldIvi {
    static final long TS_WINDOW = 600;
    private final OldApi api;

    OldIvi(OldApi api) {
        this.api = api;
    }

    static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static Cipher blowfish(String hexKey) {
        try {
            Cipher c = Cipher.getInstance("Blowfish/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(bytes(hexKey), "Blowfish"));
            return c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CMAC subkey step on 8-byte blocks: shift left one bit, xor 0x1B when the top bit fell out. */
    static byte[] dbl(byte[] b) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) out[i] = (byte) ((b[i] << 1) | (i < 7 ? (b[i + 1] & 0xff) >>> 7 : 0));
        if ((b[0] & 0x80) != 0) out[7] ^= 0x1B;
        return out;
    }

    /** CMAC (NIST SP 800-38B) of the UTF-8 bytes of data under Blowfish with subkeys k1, k2: 16 hex digits. */
    static String cmac(String key, String k1, String k2, String data) {
        try {
            Cipher c = blowfish(key);
            byte[] m = data.getBytes(StandardCharsets.UTF_8);
            int blocks = Math.max(1, (m.length + 7) / 8);
            boolean complete = m.length > 0 && m.length % 8 == 0;
            byte[] last = new byte[8], sub = bytes(complete ? k1 : k2);
            int tail = m.length - (blocks - 1) * 8;
            System.arraycopy(m, (blocks - 1) * 8, last, 0, tail);
            if (!complete) last[tail] = (byte) 0x80;
            byte[] mac = new byte[8];
            for (int b = 0; b < blocks; b++) {
                byte[] block = b < blocks - 1 ? Arrays.copyOfRange(m, b * 8, b * 8 + 8) : last;
                for (int i = 0; i < 8; i++) mac[i] ^= (byte) (block[i] ^ (b < blocks - 1 ? 0 : sub[i]));
                mac = c.doFinal(mac);
            }
            return hex(mac);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** smartAPI iviAuth: a new partner session with its key and the key's CMAC subkeys. */
    JsonObject auth(OldState.Device d) {
        String session = api.state.hex(16), key = api.state.hex(16);
        try {
            byte[] l = blowfish(key).doFinal(new byte[8]), k1 = dbl(l), k2 = dbl(k1);
            api.state.iviSessions.put(session, new String[]{key, hex(k1), hex(k2)});
            JsonObject ivi = api.state.data.getAsJsonObject("ivi");
            return o("status", "ok", "session", session, "app_version", ivi.get("appVersion"), "subsite", ivi.get("subsite"),
                    "key", key, "k1", hex(k1), "k2", hex(k2), "iviuid", 500000 + d.id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject error(int code, String message) {
        return o("error", o("origin", "light", "message", message, "code", code));
    }

    Files.Out handle(Req r, String body) {
        if (r.is("GET", "/ivi/mobileapi/geocheck/whoami/v6")) {
            int version = Integer.parseInt(api.state.data.getAsJsonObject("ivi").get("appVersion").getAsString());
            return Files.json(200, o("result", o("timestamp", State.now(), "country_code", "UA", "country_name", "Україна",
                    "user_ab_bucket", "a", "actual_app_version", version)));
        }
        if (r.is("POST", "/ivi-logger/content/time/")) {
            if (!api.state.iviSessions.containsKey(r.required("session"))) return Files.json(403, error(403, "Unknown session"));
            api.state.iviLog.add("content " + r.required("contentid") + " watch " + r.param("watchid") + " seconds " + r.param("seconds") + " from start " + r.param("fromstart"));
            return new Files.Out(200, "text/plain", new byte[0]);
        }
        if (!r.is("POST", "/ivi/light/")) return Files.json(404, error(404, "Not found"));
        JsonObject call = JsonParser.parseString(body).getAsJsonObject();
        String method = call.get("method").getAsString();
        if (method.equals("da.timestamp.get")) return Files.json(200, o("result", String.valueOf(State.now()), "server_name", "stub"));
        JsonArray params = call.getAsJsonArray("params");
        JsonObject user = params.get(1).getAsJsonObject();
        String[] keys = api.state.iviSessions.get(user.get("session").getAsString());
        if (keys == null) return Files.json(403, error(403, "Unknown session"));
        String ts = r.required("ts");
        if (Math.abs(State.now() - Long.parseLong(ts)) > TS_WINDOW) return Files.json(403, error(403, "Stale timestamp"));
        if (!cmac(keys[0], keys[1], keys[2], ts + body).equals(r.required("sign"))) return Files.json(403, error(403, "Bad signature"));
        String id = params.get(0).getAsString();
        if (method.equals("da.content.watched")) {
            api.state.iviLog.add("watched content " + id + " watch " + user.get("watchid"));
            return Files.json(200, o("result", "ok"));
        }
        if (!method.equals("da.content.get")) return Files.json(200, error(400, "Unknown method " + method));
        for (JsonObject i : api.state.all("items")) {
            if (id.equals(Api.str(i, "ivi"))) {
                JsonArray files = new JsonArray();
                for (String format : Arrays.asList("VODHLS-ABRFULLHD", "VODHLS-ABRHD720", "VODHLS-ABRSHQ")) {
                    files.add(o("id", files.size() + 1, "url", api.stream("ivi" + id + "-" + format.substring(10).toLowerCase()), "content_format", format));
                }
                return Files.json(200, o("result", o("id", Integer.parseInt(id), "duration", i.get("duration"), "title", i.get("title"),
                        "watchid", api.state.hex(8), "poster", Api.arr(Arrays.asList(o("id", 1, "url", api.img("ivi" + id)))), "files", files)));
            }
        }
        return Files.json(200, error(404, "No content " + id));
    }
}
