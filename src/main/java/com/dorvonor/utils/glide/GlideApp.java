package com.dorvonor.utils.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point to Glide with this app's request types: the app module (DorvonorAppGlideModule,
 * through com.bumptech.glide.GeneratedAppGlideModuleImpl) makes every request manager a
 * GlideRequests.
 */
public final class GlideApp {
    private GlideApp() {
    }

    /**
     * A request manager that lives as long as the given context's application.
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
