package com.dorvonor.utils.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, with Glide's default options; GlideApp lives in its package.
 */
@GlideModule
public final class DorvonorAppGlideModule extends AppGlideModule {
}
