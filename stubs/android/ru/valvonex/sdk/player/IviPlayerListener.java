/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk.player), which no registry serves. Not the
 * SDK: it holds only what the program calls, written from those calls.
 */
package ru.valvonex.sdk.player;

/** Receives a player's events; the stand-in calls it on the main looper. Positions are milliseconds. */
public interface IviPlayerListener {

    void onStart(IviPlayer player);

    void onSplashShowed(IviPlayer player);

    void onSplashHid(IviPlayer player);

    void onStartBuffering(IviPlayer player);

    void onEndBuffering(IviPlayer player);

    void onSingleEndBuffering(IviPlayer player);

    void onBuffering(IviPlayer player, int percent);

    void onPause(IviPlayer player);

    void onResume(IviPlayer player);

    void onSeek(IviPlayer player, int positionMs);

    void onStop(IviPlayer player, boolean stoppedByUser);

    void onPlayerSurfaceDestroyed();

    void onTick(IviPlayer player, int positionMs);

    void onTimedText(IviPlayer player, int index, CharSequence text);

    void onError(IviPlayer player, IviPlayerError error);
}
