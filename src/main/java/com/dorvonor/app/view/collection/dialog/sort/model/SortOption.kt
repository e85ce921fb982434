/*
 * Describes one sort choice: an id, a display name, a sort direction string and an optional label
 * resource.
 */
package com.dorvonor.app.view.collection.dialog.sort.model

import androidx.annotation.StringRes
import com.dorvonor.player.common.empty
import com.dorvonor.player.common.emptyInt

data class SortOption(
        val id: String = empty(),
        val name: String = empty(),
        val sort: String = empty(),
        @StringRes val nameResId: Int = emptyInt()
)
