/*
 * Pairs an optional group title with the search items listed under it.
 */
package com.dorvonor.app.ui.search

data class SearchResultItem(
    val title  : String?,
    val data: List<SearchItem>
)
