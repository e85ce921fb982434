/*
 * Wraps an RxCache provider set that persists ivi API responses as Gson JSON in an rx_cache folder
 * under the app cache directory, capped at 10 MB. Each getter hands the network observable to the
 * matching CacheRxProviders method, which answers from the cache or runs the observable. The
 * static cleared flag makes the first repository built in the process wipe the folder. clearCache
 * forces another wipe.
 */
package com.veldaza.olltvbox.ivi;

import android.content.Context;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;

public class CacheRepository {

    private final static String CACHE_FILENAME = "rx_cache";
    private final static boolean CLEAR_CACHE_ON_NEW_SESSION = true;
    /**
     * Static, so the wipe happens once per process however many repositories are built.
     */
    private static boolean cleared;

    private final Context context;

    private final CacheRxProviders providers;

    public CacheRepository(Context context) {
        this.context = context;
        // Runs before RxCache is pointed at the folder, so the providers start from an empty
        // directory.
        initCacheDir();
        final File rxCacheDir = new File(context.getCacheDir(), CACHE_FILENAME);
        providers = new RxCache.Builder()
                .setMaxMBPersistenceCache(10)
                .useExpiredDataIfLoaderNotAvailable(false)
                .persistence(rxCacheDir, new GsonSpeaker())
                .using(CacheRxProviders.class);
    }

    public Observable<IviAuthStatus> getIviAuth(Observable<IviAuthStatus> iviAuthStatusObservable) {
        return providers.getIviAuth(iviAuthStatusObservable);
    }

    public Observable<IviAppVersionEntity> getIviAppVersion(Observable<IviAppVersionEntity> iviAppVersionEntityObservable) {
        return providers.getIviActualAppVersion(iviAppVersionEntityObservable);
    }

    public Observable<IviTimestampEntity> getIviTimestamp(Observable<IviTimestampEntity> iviTimestampObservable) {
        return providers.getIviTimestamp(iviTimestampObservable);
    }

    public Observable<IviMediaEntity> getIviMedia(Observable<IviMediaEntity> iviMediaObservable, String movieId) {
        return providers.getIviMedia(
                iviMediaObservable,
                new DynamicKey(movieId),
                new EvictDynamicKey(CLEAR_CACHE_ON_NEW_SESSION));
    }

    /**
     * Resetting the flag makes initCacheDir delete the folder and then recreate it empty.
     */
    public void clearCache() {
        cleared = false;
        initCacheDir();
    }

    private void initCacheDir() {
        final File rxCacheDir = new File(context.getCacheDir(), CACHE_FILENAME);
        if (rxCacheDir.exists() && !cleared) {
            FileUtils.deleteDir(rxCacheDir);
            cleared = true;
        }
        // Recreates the folder after deletion or when it never existed.
        if (!rxCacheDir.exists())
            rxCacheDir.mkdir();
    }
}
