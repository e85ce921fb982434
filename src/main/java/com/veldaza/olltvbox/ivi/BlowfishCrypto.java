/*
 * Holds one script engine that has evaluated the blowfish.js asset and calls its cmacbf function
 * to encrypt strings. init must run first and takes effect once per process; encrypt then calls
 * into that same engine.
 */
package com.veldaza.olltvbox.ivi;

import android.content.Context;
import android.content.res.AssetManager;

import com.veldaza.olltvbox.OllTvApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public enum BlowfishCrypto {

    INSTANCE;

    private Invocable jsInvocator;

    public void init(Context context,
                     String hexServerKey,
                     String hexTime,
                     String hexUser) throws ScriptException, NoSuchMethodException, IOException {
        // Once jsInvocator is set, later calls return here, so keys passed to any later init are
        // ignored.
        if (jsInvocator != null)
            return;

        final ScriptEngine engine = (new ScriptEngineManager()).getEngineByName("javascript");

        AssetManager am;
        try {
            am = context.getAssets();
        } catch (NullPointerException e) {
            am = OllTvApplication.Companion.getContext().getAssets();
        }
        final InputStream is = am.open("blowfish.js");
        try {
            final Reader reader = new InputStreamReader(is, "UTF-8");

            engine.eval(reader);
        } finally {
            is.close();
        }
        jsInvocator = (Invocable)engine;
        // The three hex strings go to the script's init function unchanged, after the engine has
        // already been stored.
        jsInvocator.invokeFunction("init", hexServerKey, hexTime, hexUser);
    }

    public String encrypt(String data) throws ScriptException, NoSuchMethodException {
        // Needs init to have assigned jsInvocator first; the script's return value is cast to
        // String.
        return (String) jsInvocator.invokeFunction("cmacbf", data);
    }
}
