/*
 * Builds the data source factory used to load media, tagging its network requests with a user
 * agent made from the app context and a fixed name.
 */
package com.dorvonor.player.player.adapter

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

object DataSourceUtil {
    /**
     * Util.getUserAgent combines this name with the app version and platform details.
     */
    private const val USER_AGENT = "examplePlayer"

    /**
     * Reads http(s) addresses over the network and file, asset and content addresses locally.
     */
    fun getDataSourceFactory(context: Context): DataSource.Factory =
        DefaultDataSourceFactory(
            context,
            DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, USER_AGENT))
        )
}
