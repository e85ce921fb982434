/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk), which no registry serves. Not the SDK:
 * it holds only what the program calls, written from those calls.
 */
package ru.valvonex.sdk;

import android.content.Context;

public final class IviSdk {

    private IviSdk() {
    }

    /** The stand-in needs no set-up: its players play no real stream. */
    public static void init(Context context) {
    }
}
