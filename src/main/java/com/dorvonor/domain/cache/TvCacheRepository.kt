/*
 * Declares the cache contract for TV data: channels, genres, and EPG lists keyed either by catalog
 * id or by channel id.
 */
package com.dorvonor.domain.cache

import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre

interface TvCacheRepository {
    fun getTvChannels(): List<TvChannel>?
    fun setTvChannels(channels: List<TvChannel>?)
    fun updateNextEpg(epgList: List<TvChannel>?)
    fun getCatalogEpg(catalogId: Long): TvEpgList?
    fun setCatalogEpg(catalogId: Long, catalog: TvEpgList?)
    fun getTvEpg(channelId: Long): TvEpgList?
    fun setTvEpg(channelId: Long, epg: TvEpgList?, addToStart: Boolean)
    /**
     * Unlike the other getters, this one returns a non-null list.
     */
    fun getTvGenres(): List<TvGenre>
    fun setTvGenres(genres: List<TvGenre>?)
    fun clearTvRepository(): Boolean
}
