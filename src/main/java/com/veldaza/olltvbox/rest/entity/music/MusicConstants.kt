/*
 * Shared size limit, catalogue id and slot positions for the music sections.
 */
package com.veldaza.olltvbox.rest.entity.music

object MusicConstants {
    const val MAX_SIZE_LIST = 6
    const val MUSIC_ALL_ID = "clips"

    const val COLLECTION_INDEX = 0
    const val GENRES_INDEX = 1
    const val FAV_INDEX = 2
    const val BEST_INDEX = 3
    const val OUR_INDEX = 4
    /**
     * Radio always takes the last slot, so with six slots it sits at index 5, right after
     * OUR_INDEX 4.
     */
    const val RADIO_INDEX = MAX_SIZE_LIST - 1
}
