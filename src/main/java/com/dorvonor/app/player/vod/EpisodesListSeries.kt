/*
 * Delegates a paged series lookup for one season to seasonInteractor.
 */
package com.dorvonor.app.player.vod

internal suspend fun VodPlayerPresenter.episodesListSeries(vodId: Long, seasonId: Long, page: Int) = seasonInteractor.getSeries(vodId,seasonId,page)
