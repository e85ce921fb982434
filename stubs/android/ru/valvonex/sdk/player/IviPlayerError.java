/*
 * Stand-in of the partner's player SDK (ru.valvonex.sdk.player), which no registry serves. Not the
 * SDK: it holds only what the program calls, written from those calls.
 */
package ru.valvonex.sdk.player;

public class IviPlayerError {

    private final String message;

    public IviPlayerError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IviPlayerError: " + message;
    }
}
