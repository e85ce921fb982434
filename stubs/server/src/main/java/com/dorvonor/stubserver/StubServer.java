/*
 * Stand-in of the program's back-end (REST under /api/v3) and of its push server (socket.io), for
 * running and testing here. It listens on 127.0.0.1 only and works on the small data file
 * stub-server-data.json. Sign-in codes (the "SMS" and the device activation code) are printed on
 * its console; billing answers unpaid.
 *
 * Start: mvn -q -f stubs/server/pom.xml compile exec:java -Dexec.args="8080"   (port; 0 picks one;
 * an optional second argument sets the access token lifetime in seconds).
 * In-process: StubServer s = StubServer.start(0); s.baseUrl(); s.socketUrl(); s.state; s.stop();
 */
package com.dorvonor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import static com.dorvonor.stubserver.Api.o;

public final class StubServer {
    /** Everything the server knows and keeps; tests may read and change it directly. */
    public final State state;
    /** Print every request on the console (the console start turns it on). */
    public boolean verbose;
    /** The stand-in of the older version's own API (its paths /smartAPI/, /pay/, /ivi/, /ivi-logger/). */
    public final OldApi old;

    private final HttpServer http;
    private final ExecutorService workers;
    private final ScheduledExecutorService ticker;
    private final Push push;
    private final Sport sport;
    private final Api api;
    private final int port, socketPort;

    /**
     * Starts the REST server on the port (0 picks a free one) and the push server on the next port (or a free one).
     * Settings: -Dstub.token.ttl=SECONDS (access token lifetime), -Dstub.log=true (print each request answered).
     */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.state.tokenTtl = Long.getLong("stub.token.ttl", s.state.tokenTtl);
        s.verbose = Boolean.getBoolean("stub.log");
        return s;
    }

    /** The code of the last SMS sent (printed on the console). */
    public String lastSms() {
        synchronized (state) {
            return state.lastSms;
        }
    }

    /** The console's "activate [code]": confirms a device activation code (null: the newest). */
    public String activate(String code) {
        return api.activate(code);
    }

    /** The console's "next": advances the live football match. */
    public String next() {
        synchronized (state) {
            return sport.next(api);
        }
    }

    /** Another device of the account removes this one: the newest signed-in device is unbound (pushes unbind_device). */
    public String unbind() {
        return api.unbindNewest();
    }

    private StubServer(int wanted) throws IOException {
        state = new State();
        ThreadFactory daemons = r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        port = http.getAddress().getPort();
        socketPort = wanted == 0 ? freePort() : wanted + 1;
        try {
            push = new Push(state, socketPort);
        } catch (RuntimeException e) {
            http.stop(0);
            throw new IOException("push server cannot listen on port " + socketPort, e);
        }
        sport = new Sport(state, push);
        api = new Api(state, push, sport, port, socketUrl());
        workers = Executors.newFixedThreadPool(8, daemons);
        http.setExecutor(workers);
        http.createContext("/", this::serve);
        old = OldApi.register(http, port);
        old.push = push;
        push.old = old.state;
        http.start();
        ticker = Executors.newSingleThreadScheduledExecutor(daemons);
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** The REST base URL, e.g. http://127.0.0.1:8080/ (the program's paths start with /api/v3). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The socket.io URL of the push server. */
    public String socketUrl() {
        return "http://127.0.0.1:" + socketPort + "/";
    }

    public void stop() {
        ticker.shutdownNow();
        http.stop(0);
        old.stop();
        workers.shutdownNow();
        push.stop();
    }

    static void say(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    /** Once a second: advances the football matches and tells subscribers of subscriptions that ran out or came back. */
    private void tick() {
        try {
            synchronized (state) {
                sport.tick(api);
                long now = State.now(), user = Api.num(state.user, "id");
                for (State.Purchase p : state.purchases) {
                    if ((p.expire > now) != p.active) {
                        p.active = !p.active;
                        push.update(s -> s.user == user, Push.map("type", "subs_state_update", "sub_id", p.subs, "sub_state", p.active));
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String token = ex.getRequestHeaders().getFirst("X-Authorization");
        if (token != null) token = token.replace("Bearer ", "").trim();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(), body, token);
        Files.Out out;
        try {
            Object result;
            synchronized (state) {
                boolean tokens = r.path.startsWith("/api/v3/jwt/");
                if (r.path.startsWith("/api/v3/") && !tokens && token != null && !token.isEmpty() && !token.equals("null")) {
                    r.session = state.byAccess(token);
                    if (r.session == null) throw new Req.Fail(419, "Token expired");
                }
                result = api.handle(r);
            }
            out = result instanceof Files.Out ? (Files.Out) result : Files.json(200, o("result", result));
        } catch (Req.Fail f) {
            out = error(f.code, f.getMessage(), f.timeout);
        } catch (NumberFormatException e) {
            out = error(422, "Bad number: " + e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = error(500, "Server error: " + e, null);
        }
        if (verbose) say(r.method + " " + ex.getRequestURI() + " -> " + out.code);
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static Files.Out error(int code, String message, Integer timeout) {
        return Files.json(code, o("result", o("error", o("code", code, "message", message,
                "details", timeout == null ? null : Api.arr(java.util.Collections.singletonList(o("timeout", timeout)))))));
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) s.state.tokenTtl = Long.parseLong(args[1]);
        s.verbose = true;
        say("stand-in back-end at " + s.baseUrl() + "  (REST under " + s.baseUrl() + "api/v3/)");
        say("push (socket.io) at " + s.socketUrl());
        say("user phone " + Api.str(s.state.user, "phone") + "; partner code "
                + Api.str(s.state.data.getAsJsonArray("providers").get(0).getAsJsonObject(), "code"));
        say("commands: activate [code] | next (advance the live match) | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] cmd = line.trim().split("\\s+");
            if (cmd[0].equals("activate")) {
                say(s.activate(cmd.length > 1 ? cmd[1] : null));
            } else if (cmd[0].equals("next")) {
                say(s.next());
            } else if (cmd[0].equals("quit") || cmd[0].equals("exit")) {
                s.stop();
                System.exit(0);
            } else if (!cmd[0].isEmpty()) {
                say("commands: activate [code] | next | quit");
            }
        }
        Thread.currentThread().join();
    }
}
