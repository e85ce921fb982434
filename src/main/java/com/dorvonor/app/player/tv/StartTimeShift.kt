package com.dorvonor.app.player.tv

import kotlin.math.abs
import kotlinx.coroutines.withContext

internal suspend fun TvPlayerPresenter.startTimeShift(timeShiftUrl: String, timeShiftTime: Long) {
    val timeShiftUrlResult: String? = withContext(backgroundContext) {
        tvInteractor.loadTimeShiftUrl(timeShiftUrl)
    }
    // Converts milliseconds to whole seconds, truncating toward zero and dropping the sign, so
    // -90500 becomes 90 for the playlist name.
    val timeShiftSeconds = abs(timeShiftTime / 1000)
    // The playlist name carries the offset in seconds; swap the zero offset for the requested one.
    this@startTimeShift.currentVideo?.timeShiftUrl= timeShiftUrlResult?.replace("-0.m3u8", "-$timeShiftSeconds.m3u8")?.trim()
    this@startTimeShift.currentVideo?.timeShift = timeShiftTime
    playData(this@startTimeShift.currentVideo,this@startTimeShift.currentMedia)

}
