/*
 * Delegates a paged series lookup with no season to seasonInteractor.
 */
package com.dorvonor.app.player.vod

internal suspend fun VodPlayerPresenter.episodesListWithoutSeason(vodId: Long, page: Int) = seasonInteractor.getSeriesWithoutSeason(vodId,page)
