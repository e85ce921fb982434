package com.dorvonor.player.player.drm

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * HTTP source for licence requests, with the given user agent, reporting transfers to the meter.
 */
class HttpDataSourceFactory(
    userAgent: String,
    bandwidthMeter: DefaultBandwidthMeter?,
) : HttpDataSource.Factory by DefaultHttpDataSource.Factory()
    .setUserAgent(userAgent)
    .setTransferListener(bandwidthMeter)
