/*
 * Fetches a season's episodes for vodId, which must be non-null or !! throws.
 */
package com.dorvonor.app.player.ivi

suspend fun IviPlayerPresenter.getSeriesEpisodes(vodId: Long?, seasonId: Long) = seasonInteractor.getSeries(vodId!!, seasonId, 0)
