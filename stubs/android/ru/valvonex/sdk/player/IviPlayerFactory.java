/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk.player), which no registry serves. Not the
 * SDK: it holds only what the program calls, written from those calls.
 */
package ru.valvonex.sdk.player;

import android.app.Activity;
import android.widget.FrameLayout;

public final class IviPlayerFactory {

    private IviPlayerFactory() {
    }

    /**
     * A new player for the given frame. The program passes null and false for the third and fourth
     * arguments, and the stand-in has no use for them.
     */
    public static IviPlayer getPlayer(Activity activity, FrameLayout container, Object unusedExtra,
                                      boolean unusedFlag, IviPlayerListener listener) {
        return new IviPlayer(container, listener);
    }
}
