/*
 * Wraps a single DorvonorAppGlideModule made in the constructor. Options, component registration
 * and the manifest-parsing flag are all taken from that module. No module classes are excluded.
 * Each call to getRequestManagerFactory returns a fresh GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvonor.utils.glide.DorvonorAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide finds this class by name at its start: it hands on to the app's module and makes every
 * request manager a GlideRequests (GeneratedRequestManagerFactory).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final DorvonorAppGlideModule appGlideModule;

    /**
     * The Context argument is not used; the wrapped module is built with its no-argument
     * constructor.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new DorvonorAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means Glide skips no other module class.
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
