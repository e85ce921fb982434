/*
 * Stand-in for Crashlytics' core (not served by any registry here): a logged exception goes to
 * the Android log, nowhere else.
 */
package com.crashlytics.android.core;

import android.util.Log;

public class CrashlyticsCore {
    public void logException(Throwable throwable) {
        Log.e("Crashlytics", "non-fatal", throwable);
    }
}
