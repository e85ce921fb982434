/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk.player), which no registry serves. Not the
 * SDK: it holds only what the program calls, written from those calls. It plays no stream: after
 * start its position runs with the clock until the fixed duration, and it reports that to its
 * listener on the main looper.
 */
package ru.valvonex.sdk.player;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IviPlayer {

    public enum State { IDLE, PLAYING, PAUSED, STOPPED }

    /** An audio track of the content and the qualities it comes in. */
    public static class Localization {
        public final String LangCode;
        public final List<Quality> Qualities = new ArrayList<>();

        public Localization(String langCode, String... qualities) {
            LangCode = langCode;
            for (String quality : qualities) {
                Qualities.add(new Quality(quality));
            }
        }

        @Override
        public String toString() {
            return "Localization(" + LangCode + ")";
        }
    }

    public static class Quality {
        private final String name;

        Quality(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Quality(" + name + ")";
        }
    }

    static final int DURATION_MS = 90 * 60 * 1000;
    static final int TICK_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IviPlayerListener listener;
    /** What the content offers: one Russian track in four qualities and Russian subtitles, unless changed. */
    private final List<Localization> localizations = new ArrayList<>();
    private final List<IviPlayerTimedText> timedTexts = new ArrayList<>();
    private Localization currentLocalization;
    private Quality currentQuality;
    private IviPlayerTimedText currentTimedText;
    private State state = State.IDLE;
    private int duration;
    private int position;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK_MS, duration);
            listener.onTick(IviPlayer.this, position);
            if (position < duration) {
                handler.postDelayed(this, TICK_MS);
            } else {
                state = State.STOPPED;
                listener.onStop(IviPlayer.this, false);
            }
        }
    };

    IviPlayer(FrameLayout container, IviPlayerListener listener) {
        this.listener = listener;
        localizations.add(new Localization("RU", "auto", "high", "med", "low"));
        timedTexts.add(new IviPlayerTimedText("RU"));
    }

    /** Plays the content from its start; a content id of 0 or less is reported as an error. */
    public void start(int appVersion, String key, String k1, String k2, String session, int contentId,
                      boolean startPaused) {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        if (contentId <= 0) {
            state = State.STOPPED;
            handler.post(() -> listener.onError(this, new IviPlayerError("No content " + contentId)));
            return;
        }
        duration = DURATION_MS;
        if (currentLocalization == null && !localizations.isEmpty()) {
            currentLocalization = localizations.get(0);
        }
        if (currentQuality == null && currentLocalization != null && !currentLocalization.Qualities.isEmpty()) {
            currentQuality = currentLocalization.Qualities.get(0);
        }
        state = startPaused ? State.PAUSED : State.PLAYING;
        handler.post(() -> {
            listener.onStart(this);
            listener.onEndBuffering(this);
        });
        if (!startPaused) {
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void pause() {
        if (state == State.PLAYING) {
            state = State.PAUSED;
            handler.removeCallbacks(tick);
            handler.post(() -> listener.onPause(this));
        }
    }

    public void resume() {
        if (state == State.PAUSED) {
            state = State.PLAYING;
            handler.post(() -> listener.onResume(this));
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void seekTo(int positionMs) {
        if (state == State.PLAYING || state == State.PAUSED) {
            position = Math.max(0, Math.min(positionMs, duration));
            int reported = position;
            handler.post(() -> listener.onSeek(this, reported));
        }
    }

    /** Stops at once; no event follows. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
    }

    public State getState() {
        return state;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return position;
    }

    public List<Localization> getLocalizations() {
        return localizations;
    }

    public Localization getCurrentLocalization() {
        return currentLocalization;
    }

    public void setCurrentLocalization(Localization localization) {
        currentLocalization = localization;
    }

    public Quality getCurrentQuality() {
        return currentQuality;
    }

    public void setCurrentQuality(Quality quality) {
        currentQuality = quality;
    }

    public List<IviPlayerTimedText> getTimedTexts() {
        return timedTexts;
    }

    public IviPlayerTimedText getCurrentTimedText() {
        return currentTimedText;
    }

    public void setCurrentTimedText(IviPlayerTimedText timedText) {
        currentTimedText = timedText;
    }

    /** The stand-in has no surface or decoder to keep or free, so the host's lifecycle changes nothing. */
    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }
}
