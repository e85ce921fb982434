/*
 * Stand-in for Crashlytics (not served by any registry here; a crash-reporting service): the kit
 * the application hands to Fabric.with; its core writes logged exceptions to the Android log.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public final CrashlyticsCore core = new CrashlyticsCore();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }
}
