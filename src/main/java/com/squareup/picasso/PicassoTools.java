package com.squareup.picasso;

/**
 * The older version's own helper (com/veldaza/olltvbox), placed in Picasso's package to reach its
 * package-private memory cache.
 */
public final class PicassoTools {
    private PicassoTools() {
    }

    /** Empties the picasso's memory cache; nothing without a picasso. */
    public static void clearCache(Picasso picasso) {
        if (picasso != null) {
            picasso.cache.clear();
        }
    }
}
