/*
 * Callbacks for a search query and for clicks on the EPG, VOD and person result types.
 */
package com.dorvonor.app.ui.search

interface OnSearchListener {
    fun doSearch(query: String)
    fun onEpgSearchClicked()
    fun onVodSearchClicked()
    fun onPersonsSearchClicked()
}
