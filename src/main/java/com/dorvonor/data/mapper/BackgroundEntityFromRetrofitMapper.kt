/*
 * Maps a remote background page response into a BackgroundEntity holding the page id, its images
 * and its transition settings.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.BackgroundItemsResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.BackgroundEntity
import com.dorvonor.domain.model.BackgroundTransition

class BackgroundEntityFromRetrofitMapper {

    fun mapBackgroundResponse() =
        object : DataMapper<RemoteResponse<BackgroundItemsResponse>, BackgroundEntity> {

            override fun map(input: RemoteResponse<BackgroundItemsResponse>): BackgroundEntity {
                // Every value comes from result.page through safe calls. A missing page gives null
                // id and images, and a BackgroundTransition with null auto and time that is still
                // created.
                return BackgroundEntity(
                    id = input.result?.page?.id,
                    images = input.result?.page?.images,
                    transition = BackgroundTransition(
                        auto = input.result?.page?.transition?.auto,
                        time = input.result?.page?.transition?.time
                    )
                )
            }
        }
}
