/*
 * Loads media descriptions and reports playback events to the statistics host. getMedia and
 * getDvrMedia hand their API call and the same mapMediaResponse conversion to safeExecute and
 * return its Result, sending a null id as an empty string. Each notify method builds its address
 * from the given url plus a fixed suffix and enqueues the call through the shared notify
 * extension. It returns without waiting, and the outcome reaches the StatisticCallback later, if
 * one was given.
 */
package com.dorvonor.data.repository

import com.dorvonor.data.common.safeExecute
import com.dorvonor.data.datasource.remote.api.MediaApi
import com.dorvonor.data.datasource.remote.model.StatisticResponse
import com.dorvonor.data.mapper.MediaEntityFromRetrofitMapper
import com.dorvonor.domain.core.ErrorModel
import com.dorvonor.domain.core.Result
import com.dorvonor.domain.model.media.MediaEntity
import com.dorvonor.domain.repository.MediaRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MediaRepositoryImpl(
    private val api: MediaApi,
    private val mapper: MediaEntityFromRetrofitMapper
) : MediaRepository {

    override suspend fun getMedia(id: String?): Result<MediaEntity, ErrorModel> =
        safeExecute(api.getMedia(id.orEmpty()), mapper.mapMediaResponse())

    override suspend fun getDvrMedia(id: String?): Result<MediaEntity, ErrorModel> =
        safeExecute(api.getDvrMedia(id.orEmpty()), mapper.mapMediaResponse())

    /**
     * A null url still sends a request, its address becoming just "/check". A null uniqueId goes
     * as an empty string, while position is passed as given, null included. The four methods below
     * follow the same pattern.
     */
    override suspend fun notifyCheck(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback?) =
        api.notifyCheck("${url.orEmpty()}/check", uniqueId.orEmpty(), position).notify(callback)

    override suspend fun notifyWatching(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback?) =
        api.notifyWatching("${url.orEmpty()}/watching", uniqueId.orEmpty(), position).notify(callback)

    override suspend fun notifyPause(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback?) =
        api.notifyPause("${url.orEmpty()}/pause", uniqueId.orEmpty(), position).notify(callback)

    override suspend fun notifyExitPlayer(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback?) =
        api.notifyExitPlayer("${url.orEmpty()}/exit", uniqueId.orEmpty(), position).notify(callback)

    override suspend fun notifyRewinding(url: String?, uniqueId: String?, position: Long?, callback: MediaRepository.StatisticCallback?) =
        api.notifyRewinding("${url.orEmpty()}/rewinding", uniqueId.orEmpty(), position).notify(callback)

    /**
     * Each event goes to its own address under the statistics host (va.host/check, /watching,
     * /pause, /exit, /rewinding). The statistics host answers 2xx while the session may go on;
     * any other answer or a failed call is reported as onFailure. Retrofit delivers the answer on its callback executor.
     */
    private fun Call<StatisticResponse>.notify(callback: MediaRepository.StatisticCallback?) =
        enqueue(object : Callback<StatisticResponse> {
            // Retrofit calls onResponse for every HTTP answer, 4xx and 5xx included, so
            // isSuccessful (codes 200 to 299) picks the callback: 204 gives onSuccess, 403 gives
            // onFailure.
            override fun onResponse(call: Call<StatisticResponse>, response: Response<StatisticResponse>) {
                if (response.isSuccessful) callback?.onSuccess() else callback?.onFailure()
            }

            // Covers calls that got no HTTP answer; with a null callback both outcomes are
            // dropped.
            override fun onFailure(call: Call<StatisticResponse>, t: Throwable) {
                callback?.onFailure()
            }
        })
}
