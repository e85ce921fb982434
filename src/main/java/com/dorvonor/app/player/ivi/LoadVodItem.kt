package com.dorvonor.app.player.ivi

// Returns the detail result so the caller can use the loaded VOD item.
suspend fun IviPlayerPresenter.loadVodItem(mediaId: Long) =
	detailInteractor.getDetail(mediaId)
