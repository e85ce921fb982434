/*
 * Declares the cached records RxCache keeps for the ivi API. Each method takes the loader
 * observable, and RxCache returns either the stored value or the loader's result, filed under the
 * ProviderKey name.
 */
package com.veldaza.olltvbox.ivi;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;
import io.rx_cache2.ProviderKey;

import java.util.concurrent.TimeUnit;

public interface CacheRxProviders {
    @ProviderKey("ivi-auth")
    Observable<IviAuthStatus> getIviAuth(Observable<IviAuthStatus> iviAuthStatusObservable);

    @ProviderKey("ivi-app-version")
    Observable<IviAppVersionEntity> getIviActualAppVersion(Observable<IviAppVersionEntity> iviAppVersionEntityObservable);

    @ProviderKey("ivi-timestamp")
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<IviTimestampEntity> getIviTimestamp(Observable<IviTimestampEntity> iviTimestampObservable);

    @ProviderKey("ivi-media")
    @LifeCache(duration = 30, timeUnit = TimeUnit.MINUTES)
    Observable<IviMediaEntity> getIviMedia(Observable<IviMediaEntity> iviMediaObservable,
                                            DynamicKey dynamicKey,
                                            EvictDynamicKey evictDynamicKey);
}
