/*
 * Describes a TV channel with its genres and programme guide. It derives the current programme
 * title, the selected genre's id and whether the guide still covers the present.
 */
package com.dorvonor.domain.model.tv

import com.dorvonor.domain.common.secondToMillis
import com.dorvonor.domain.model.menu.LogoItemEntity
import com.dorvonor.domain.model.menu.SubsItemEntity

data class TvChannel(
    val id: Long? = null,
    val item: Long? = null,
    val title: String? = null,
    val description: String? = null,
    val genres: List<TvGenre>? = null,
    var genreTitle: String? = null,
    var genreId: Int? = null,
    var index: Int? = null,
    var epg: List<TvEpg>? = null,

    val logo: LogoItemEntity? = null,
    val subs: SubsItemEntity? = null
){
    /**
     * A data-class copy is shallow, so the copy shares the same epg and genres list objects.
     */
    fun makeCopy(): TvChannel = this.copy()

    /**
     * Walks the guide from the end and returns the first programme whose start has passed. With
     * starts 10:00 and 11:00 at 10:30 it returns the 10:00 title, but only if epg is sorted by
     * start. Returns "" when nothing has started or epg is null.
     */
    fun getCurrentEpg(): String {
        epg?.reversed()?.forEach { epg ->
            if (epg.start.secondToMillis() < System.currentTimeMillis())
                return epg.title
        }
        return ""
    }
    /**
     * Compares genreTitle with each genre's title and returns that genre's id, or -1 when nothing
     * matches or genres is null.
     */
    fun getGenreId(): Long {
        genres?.forEach {
            if (genreTitle == it.title)
                return it.id.toLong()
        }
        return -1
    }
    fun isEpgUpToDate(): Boolean {
        // true if there is no epg or at least one programme has not finished yet
        return epg?.any { it.isNotStartedOrLive() } ?: true
    }
}
