/*
 * Stand-in of the program's push server, for running and testing here: socket.io (Engine.IO 3,
 * as the program's socket.io-client 1.0.0 speaks it) on netty-socketio. A client emits "auth"
 * with the pusher props of GET /api/v3/auth (answered "authSuccess"), then "subscribeTo" or
 * "unsubscribeFrom" with "update" or "football"; the server sends events on those channels.
 * The older version emits "auth" with the pusher_data of its /smartAPI/auth (its account's e-mail and
 * its serial number): it is accepted while that device is bound, and gets "update" events by serial.
 */
package com.dorvonor.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

final class Push {
    private final State st;
    private final SocketIOServer io;
    /** The older version's state, for its devices' "auth" (set once OldApi is registered). */
    OldState old;

    Push(State st, int port) {
        this.st = st;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Netty compresses with JZlib (absent) when java.vm.name reads Dalvik, as in the older version's tests: send plain.
        config.setHttpCompression(false);
        io = new SocketIOServer(config);
        io.addEventListener("auth", Map.class, (client, props, ack) -> {
            if (props.get("key") == null && props.get("serial_number") != null && old != null) {
                String serial = String.valueOf(props.get("serial_number"));
                boolean bound;
                synchronized (old) {
                    OldState.Account a = old.account(old.devices.get(serial));
                    bound = a != null && String.valueOf(a.email).equals(String.valueOf(props.get("email")));
                }
                if (!bound) {
                    client.sendEvent("authError", map("message", "unknown pusher props"));
                    return;
                }
                client.set("serial", serial);
                client.sendEvent("authSuccess", map("status", "ok"));
                return;
            }
            State.Session s;
            synchronized (st) {
                s = props.get("key") == null ? null : st.byPusherKey(String.valueOf(props.get("key")));
            }
            if (s == null) {
                client.sendEvent("authError", map("message", "unknown pusher props"));
                return;
            }
            client.set("session", s.id);
            client.sendEvent("authSuccess", map("status", "ok"));
        });
        io.addEventListener("subscribeTo", String.class, (client, room, ack) -> client.joinRoom(room));
        io.addEventListener("unsubscribeFrom", String.class, (client, room, ack) -> client.leaveRoom(room));
        try {
            io.start();
        } catch (RuntimeException e) {
            io.stop();
            throw e;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Sends data on "update" to the authorised subscribers whose session passes the filter. */
    void update(Predicate<State.Session> to, Map<String, Object> data) {
        for (SocketIOClient client : io.getRoomOperations("update").getClients()) {
            Long id = client.get("session");
            State.Session s = id == null ? null : st.sessions.get(id);
            if (s != null && to.test(s)) client.sendEvent("update", data);
        }
        StubServer.say("push update " + data);
    }

    /** Sends data on "update" to the older version's subscribers authorised as the device of this serial number. */
    void oldUpdate(String serial, Map<String, Object> data) {
        for (SocketIOClient client : io.getRoomOperations("update").getClients()) {
            if (serial.equals(client.get("serial"))) client.sendEvent("update", data);
        }
        StubServer.say("push update to " + serial + " " + data);
    }

    void football(Map<String, Object> data) {
        io.getRoomOperations("football").sendEvent("football", data);
        StubServer.say("push football " + data);
    }

    void stop() {
        io.stop();
    }
}
