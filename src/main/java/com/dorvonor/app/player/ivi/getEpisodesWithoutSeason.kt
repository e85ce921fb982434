/*
 * Fetches episodes without a season for vodId; a null vodId throws at the !! assertion.
 */
package com.dorvonor.app.player.ivi

suspend fun IviPlayerPresenter.getEpisodesWithoutSeason(vodId: Long?) = seasonInteractor.getSeriesWithoutSeason(vodId!!, 0)
