/*
 * Stand-in of the program's back-end, for running and testing here: one parsed HTTP request
 * (path, query and form values, language, token) and the error it may be answered with.
 */
package com.dorvonor.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Req {
    final String method, path, token;
    final Map<String, List<String>> params = new HashMap<>();
    final List<String> args = new ArrayList<>();
    String lang = "ukr";
    State.Session session;

    /** An answer other than success: the envelope's result.error with this code. */
    static final class Fail extends RuntimeException {
        final int code;
        final Integer timeout;

        Fail(int code, String message) {
            this(code, message, null);
        }

        Fail(int code, String message, Integer timeout) {
            super(message);
            this.code = code;
            this.timeout = timeout;
        }
    }

    Req(String method, String path, String query, String form, String token) {
        this.method = method;
        this.path = path;
        this.token = token;
        parse(query);
        parse(form);
        if ("rus".equals(param("lang"))) lang = "rus";
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the request has this method and its path fits the pattern; '*' parts go to args. */
    boolean is(String method, String pattern) {
        if (!this.method.equals(method)) return false;
        String[] want = pattern.split("/"), have = path.split("/");
        if (want.length != have.length) return false;
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) found.add(have[i]);
            else if (!want[i].equals(have[i])) return false;
        }
        args.clear();
        args.addAll(found);
        return true;
    }

    long arg(int i) {
        try {
            return Long.parseLong(args.get(i));
        } catch (NumberFormatException e) {
            throw new Fail(404, "Not found");
        }
    }

    String param(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String required(String name) {
        String v = param(name);
        if (v == null || v.isEmpty()) throw new Fail(422, "Field " + name + " is required");
        return v;
    }

    List<Integer> ints(String name) {
        List<Integer> out = new ArrayList<>();
        for (String v : params.getOrDefault(name, Collections.<String>emptyList())) {
            try {
                out.add(Integer.parseInt(v));
            } catch (NumberFormatException ignored) {
                throw new Fail(422, "Bad value of " + name);
            }
        }
        return out;
    }

    int page() {
        String p = param("page");
        try {
            return p == null ? 0 : Integer.parseInt(p);
        } catch (NumberFormatException e) {
            throw new Fail(422, "Bad page");
        }
    }

    long user() {
        return session == null ? 0 : session.user;
    }

    /** The signed-in user's id; anonymous callers get 401. */
    long signedIn() {
        if (user() <= 0) throw new Fail(401, "Unauthorized");
        return user();
    }
}
