/*
 * Converts a remote seasons response into a SeasonEntityList, copying the id, title and number of
 * each season in order, and returns null when the response has no result.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SeasonsResponse
import com.dorvonor.domain.model.menu.SeasonEntity
import com.dorvonor.domain.model.menu.SeasonEntityList

class SeasonEntityFromRetrofitMapper :
    DataMapper<RemoteResponse<SeasonsResponse>, SeasonEntityList?> {

    override fun map(input: RemoteResponse<SeasonsResponse>): SeasonEntityList? {

        // A present result with an empty list yields an empty SeasonEntityList rather than null.
        return if (input.result != null) {
            input.result?.let { data ->
                SeasonEntityList(
                    list = data.list.map {
                        SeasonEntity(
                            id = it.id,
                            title = it.title,
                            number = it.number
                        )
                    }
                )
            }
        } else {
            null
        }
    }
}
