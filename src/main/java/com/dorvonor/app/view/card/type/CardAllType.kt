/*
 * Maps numeric card type ids to enum entries and to the title string resource of an "all" listing.
 * getById picks the title for an id, falling back to the generic title for null or unmatched ids,
 * while getTypeById finds the entry with that id, falling back to CONTENT.
 */
package com.dorvonor.app.view.card.type

import com.dorvonor.app.R

enum class CardAllType(val id: Int) {
    CONTENT(1),
    HEADER_SERIES(2),
    HEADER_SEASON(3),
    SHOW(4),
    TRAILER(5),
    COLLECTION(6),
    SERIES_ITEM(7),
    SHOW_ITEM(8),
    LIVE_ITEM(9),
    LINK(10),
    ADVERTISING(11),
    TV_CHANNEL(12),
    /**
     * Ids jump from 12 to 15, so 13 and 14 match no entry.
     */
    CATALOG(15),
    PROMO(16),

    /**
     * getById has no branch for 0, so FOOTBALL gets the generic title.
     */
    FOOTBALL(0);

    companion object {
        fun getById(id: Int?): Int {
            return when (id) {
                CONTENT.id -> R.string.title_all_films
                HEADER_SERIES.id -> R.string.title_all_series
                HEADER_SEASON.id -> R.string.title_all_seasons
                SHOW.id -> R.string.title_all_shows
                TRAILER.id -> R.string.title_all_trailers
                COLLECTION.id -> R.string.title_all_collections
                SERIES_ITEM.id -> R.string.title_all_series
                SHOW_ITEM.id -> R.string.title_all_shows
                LIVE_ITEM.id -> R.string.title_all_live
                LINK.id -> R.string.title_all_links
                ADVERTISING.id -> R.string.title_all_ads
                TV_CHANNEL.id -> R.string.title_all_channels
                CATALOG.id -> R.string.title_all_catalogs
                PROMO.id -> R.string.title_all_posters
                else -> R.string.title_all
            }
        }

        fun getTypeById(id: Int): CardAllType {
            for (type in values()) {
                if (id == type.id) {
                    return type
                }
            }
            // Unmatched ids, such as 13, return CONTENT.
            return CONTENT
        }
    }
}
