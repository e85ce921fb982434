/*
 * Stand-in of the program's back-end, for running and testing here: what lies outside /api/v3 —
 * placeholder images, the stream files (an HLS playlist of ten minutes of empty MPEG-TS segments),
 * subtitles, the timeshift address, the statistics host (va) and the stub-only URLs under /stub/.
 */
package com.dorvonor.stubserver;

import com.google.gson.JsonElement;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class Files {
    private static final Map<String, byte[]> images = new HashMap<>();

    /** A raw answer: status, content type and body. */
    static final class Out {
        final int code;
        final String type;
        final byte[] body;

        Out(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Out json(int code, JsonElement body) {
        return new Out(code, "application/json; charset=utf-8", Api.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** Puts one table section (with its CRC-32/MPEG-2) as the payload of the packet at {@code at}. */
    static void section(byte[] ts, int at, int pid, byte[] table) {
        ts[at + 1] = (byte) (0x40 | pid >> 8);
        ts[at + 2] = (byte) pid;
        ts[at + 4] = 0;
        System.arraycopy(table, 0, ts, at + 5, table.length);
        int crc = -1;
        for (byte b : table) {
            crc ^= (b & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int k = 0; k < 4; k++) ts[at + 5 + table.length + k] = (byte) (crc >> 24 - 8 * k);
    }

    static Out text(int code, String body) {
        return new Out(code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Object handle(Req r, Api api) {
        String p = r.path;
        if (r.is("GET", "/img/*") && p.endsWith(".png")) return new Out(200, "image/png", png(r.args.get(0)));
        if (r.is("GET", "/stream/*") && p.endsWith(".m3u8")) {
            String name = r.args.get(0).replace(".m3u8", "");
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 150; i++) sb.append("#EXTINF:4.0,\n").append(name).append('/').append(i).append(".ts\n");
            return new Out(200, "application/vnd.apple.mpegurl", sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        if (r.is("GET", "/stream/*/*")) {
            byte[] ts = new byte[188 * 64];
            Arrays.fill(ts, (byte) 0xFF);
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1F;
                ts[i + 3] = 0x10;
            }
            // The first packets are the programme tables (the PAT, then programme 1's PMT with one
            // stream, ID3 metadata on PID 0x101) and an empty ID3 tag stamped with the segment's start
            // (4 s a segment), so that a player finds the tracks and the timeline and plays through it
            section(ts, 0, 0x0000, new byte[] {0x00, (byte) 0xB0, 0x0D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, 0x00, 0x01, (byte) 0xF0, 0x00});
            section(ts, 188, 0x1000, new byte[] {0x02, (byte) 0xB0, 0x12, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00, (byte) 0xE1, 0x01,
                    (byte) 0xF0, 0x00, 0x15, (byte) 0xE1, 0x01, (byte) 0xF0, 0x00});
            long pts = 360_000L * Long.parseLong(r.args.get(1).replace(".ts", ""));
            byte[] pes = {0x00, 0x00, 0x01, (byte) 0xBD, 0x00, 0x12, (byte) 0x80, (byte) 0x80, 0x05,
                    (byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1),
                    'I', 'D', '3', 0x04, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
            ts[377] = 0x41;
            ts[378] = 0x01;
            System.arraycopy(pes, 0, ts, 380, pes.length);
            return new Out(200, "video/mp2t", ts);
        }
        // The program reads its subtitles as SubRip; the older version's are WebVTT
        if (r.is("GET", "/subs/*") && p.endsWith(".srt")) return new Out(200, "application/x-subrip", "1\n00:00:00,000 --> 00:10:00,000\nСубтитри\n".getBytes(StandardCharsets.UTF_8));
        if (r.is("GET", "/subs/*")) return new Out(200, "text/vtt", "WEBVTT\n\n00:00.000 --> 00:04.000\nСубтитри\n".getBytes(StandardCharsets.UTF_8));
        if (r.is("POST", "/timeshift/*")) return text(200, api.base + "stream/ts" + r.arg(0) + "-0.m3u8");
        if (r.is("GET", "/va/*")) return api.statistics(r, r.args.get(0));
        if (r.is("GET", "/stub/activate") || r.is("POST", "/stub/activate")) return text(200, api.activate(r.param("code")));
        if (r.is("GET", "/stub/football/next") || r.is("POST", "/stub/football/next")) return text(200, api.sport.next(api));
        if (r.is("GET", "/")) {
            return text(200, "Stand-in back-end: REST " + api.base + "api/v3/..., push " + api.socketUrl
                    + "\nStub-only: /stub/activate?code=..., /stub/football/next\n");
        }
        return text(404, "not found");
    }

    /** A placeholder picture: one solid colour per name, a lighter band below, sized by what it shows. */
    static synchronized byte[] png(String file) {
        String name = file.substring(0, file.length() - 4);
        return images.computeIfAbsent(name, n -> {
            boolean poster = n.matches("c\\d+"), square = n.matches("(p-|team|user|tournament|logo|marker).*");
            int w = poster ? 240 : square ? 160 : 320, h = poster ? 360 : square ? 160 : 180;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            float hue = (n.hashCode() & 0xFFFF) / 65535f;
            g.setColor(Color.getHSBColor(hue, 0.6f, 0.5f));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
            g.fillRect(0, h * 3 / 4, w, h / 4);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }
}
