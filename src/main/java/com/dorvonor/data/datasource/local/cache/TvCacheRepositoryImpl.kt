/*
 * Holds TV channels, genres and program guide pages in memory, with guide pages keyed by channel
 * id or by catalog id. Setters ignore null input, so the previous data stays in place. New guide
 * pages are merged into an existing entry instead of replacing it. updateNextEpg copies fresh
 * guide data onto the cached channels, matching them by id. Saving channels sets the
 * clearTvRepository preference to false, and clearTvRepository reads that preference back.
 */
package com.dorvonor.data.datasource.local.cache

import com.dorvonor.data.datasource.local.preference.PrefsDataSource
import com.dorvonor.domain.cache.TvCacheRepository
import com.dorvonor.domain.model.tv.TvChannel
import com.dorvonor.domain.model.tv.TvEpg
import com.dorvonor.domain.model.tv.TvEpgList
import com.dorvonor.domain.model.tv.TvGenre

class TvCacheRepositoryImpl(
    val pref: PrefsDataSource
) : TvCacheRepository {
    private var channels = ArrayList<TvChannel>()
    private var genres = ArrayList<TvGenre>()
    private var epg = HashMap<Long, TvEpgList>()
    private var catalog = HashMap<Long, TvEpgList>()

    /**
     * Returns the cached list itself, so a later setTvChannels changes what earlier callers hold.
     */
    override fun getTvChannels(): List<TvChannel> = channels

    override fun setTvChannels(channels: List<TvChannel>?) {
        channels?.let {
            pref.clearTvRepository = false
            this.channels.clear()
            this.channels.addAll(it)
        }
    }

    override fun getTvGenres(): List<TvGenre> = genres

    override fun setTvGenres(genres: List<TvGenre>?) {
        genres?.let {
            this.genres.clear()
            this.genres.addAll(it)
        }
    }

    override fun getTvEpg(channelId: Long): TvEpgList? = epg[channelId]

    /**
     * Example: cached ids [3,4] and a new page [1,2,3] with addToStart give [1,2,3,3,4]. Distinct
     * by id then keeps [1,2,3,4], and the first occurrence of each id wins, which here is the new
     * item 3.
     */
    override fun setTvEpg(channelId: Long, epg: TvEpgList?, addToStart: Boolean) {
        epg?.let { new ->
            this.epg[channelId]?.also {
                new.list?.let { list ->
                    if (addToStart) {
                        (it.list as ArrayList<TvEpg>?)?.addAll(0, list)
                    } else {
                        (it.list as ArrayList<TvEpg>?)?.addAll(list)
                    }
                    it.list = it.list?.distinctBy { item -> item.id }?.toCollection(ArrayList())
                    it.more = new.more
                }
            } ?: run {
                // The first page for a channel is stored as given, so later merges change this
                // same object.
                this.epg[channelId] = new
            }
        }
    }

    override fun getCatalogEpg(catalogId: Long): TvEpgList? = catalog[catalogId]

    override fun setCatalogEpg(catalogId: Long, catalog: TvEpgList?) {
        catalog?.let { new ->
            this.catalog[catalogId]?.also {
                new.list?.let { list ->
                    (it.list as ArrayList<TvEpg>?)?.addAll(0, list)
                    it.more = new.more
                }
            } ?: run {
                this.catalog[catalogId] = new
            }
        }
    }

    override fun updateNextEpg(epgList: List<TvChannel>?) {
        epgList?.let {
            val map: HashMap<Long, TvChannel> = HashMap()
            for (channel in it) {
                channel.id?.let { id ->
                    map[id] = channel
                }
            }
            // Channels missing from the new list have their epg set to null, because the map
            // lookup finds nothing.
            channels.forEach { channel ->
                channel.epg = channel.id?.let { id -> map[id]?.epg }
            }
        }
    }

    override fun clearTvRepository(): Boolean = pref.clearTvRepository
}
