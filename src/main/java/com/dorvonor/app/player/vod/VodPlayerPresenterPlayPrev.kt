package com.dorvonor.app.player.vod

import com.dorvonor.domain.model.menu.SeasonStructureItem

internal suspend fun VodPlayerPresenter.playPrevSeason(season: SeasonStructureItem?, curEp: Long) {
    val seasonId = season?.season?.id ?: return
    // Data loads and the season is selected only when the full episode load returns true.
    if (loadSeasonEpisodesFull(vodId, seasonId, 0)) {
        // Open the season at the page index of its last items
        season?.season?.id?.let {
            loadData(vodId, null, type = vodType, seasonId = it, seriesNum = getSeasonLastItemsIndex(vodId, it))
        }
        view?.selectSeason(seasons.indexOf(season))
    }
}
