/*
 * Holds the chosen sort option, which starts as the default ascending order.
 */
package com.dorvonor.app.view.collection.dialog.sort.model

import com.dorvonor.app.R

data class SortSettings(var currentOrder: SortOption = SortOption(
        "by-default", sort = "ASC", nameResId = R.string.order_label_default))
