package com.dorvonor.player.player.drm

import android.media.MediaDrm
import com.google.android.exoplayer2.C

object DrmHelper {
    /**
     * True when the device's Widevine module reports hardware-backed security (level L1).
     */
    fun isL1WideVineAvailable(): Boolean =
        try {
            val mediaDrm = MediaDrm(C.WIDEVINE_UUID)
            val level = mediaDrm.getPropertyString("securityLevel")
            mediaDrm.release()
            level == "L1"
        } catch (e: Exception) {
            false
        }
}
