/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk.player), which no registry serves. Not the
 * SDK: it holds only what the program calls, written from those calls.
 */
package ru.valvonex.sdk.player;

/** A subtitle track of the content, named by its language code. */
public class IviPlayerTimedText {

    /** Chosen to switch subtitles off. */
    public static final IviPlayerTimedText NONE = new IviPlayerTimedText(null);

    public final String LangCode;

    public IviPlayerTimedText(String langCode) {
        LangCode = langCode;
    }

    @Override
    public String toString() {
        return "IviPlayerTimedText(" + LangCode + ")";
    }
}
