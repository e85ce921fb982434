/*
 * Builds an ExoPlayer DRM session manager that fetches licenses over HTTP, with Widevine as the
 * default scheme. Default arguments are evaluated at construction, so the media DRM instance is
 * created and its security level fixed before everything goes to DefaultDrmSessionManager.
 */
package com.dorvonor.player.player.drm

import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import java.util.UUID

val TAG = LocalDrmSessionManager::class.java.simpleName

/**
 * The default license URL carries the token in its query string, and the default callback posts
 * key requests there.
 */
internal class LocalDrmSessionManager(
    userAgent: String,
    token: String?,
    bandwidthMeter: DefaultBandwidthMeter?,
    licenseUrl: String = "https://license.example/api/widevine/getlicense?token=$token&",
    uuid: UUID = C.WIDEVINE_UUID,//WIDEVINE или PLAYREADY_UUID
    exoMediaDrm: ExoMediaDrm = run {
        // Request L1 security only when the device supports it, otherwise fall back to L3
        val ret = FrameworkMediaDrm.newInstance(C.WIDEVINE_UUID)
        ret.setPropertyString(
            "securityLevel",
            if (DrmHelper.isL1WideVineAvailable()) {
                // L1 is written only if the helper reports support and the instance already reads
                // "L1".
                if (ret.getPropertyString("securityLevel") == "L1") "L1" else "L3"
            } else {
                "L3"
            }
        )
        /**
         * Logs the level the instance actually ended up with.
         */
        Log.d(TAG, ret.getPropertyString("securityLevel"))
        return@run ret
    },
    callback: MediaDrmCallback = HttpMediaDrmCallback(
        licenseUrl,
        HttpDataSourceFactory(userAgent, bandwidthMeter)
    ),
    keyRequestParameters: HashMap<String, String> = HashMap<String, String>()

) : DefaultDrmSessionManager(
    uuid,
    exoMediaDrm,
    callback,
    keyRequestParameters
)
