/*
 * Holds one TV genre with its own channel list, which is a synchronized CopyOnWriteArrayList, and
 * a mutable favorite flag.
 */
package com.dorvonor.domain.model.tv

import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

data class TvGenre(
    val id: Int = 0,
    val title: String = "",
    val channels: MutableList<TvChannel> = Collections.synchronizedList(CopyOnWriteArrayList()),
    var isFavorite: Boolean = false
)
