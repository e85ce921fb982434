/*
 * Maps a remote list of tariff entries straight into a mutable list of TrafficItemEntity, copying
 * the title, duration, both prices and type, plus the offer when present. A missing result or list
 * gives null, while an empty list gives an empty list.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.TrafficsListResponse
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity

class TrafficsListEntityFromRetrofitMapper :
    DataMapper<RemoteResponse<TrafficsListResponse>, List<TrafficItemEntity>?> {
    override fun map(input: RemoteResponse<TrafficsListResponse>): List<TrafficItemEntity>? {
        return if (input.result?.list != null) {
            input.result?.let { result: TrafficsListResponse ->
                result.list?.map { trafficsListItemResponse ->
                    TrafficItemEntity(
                        id = trafficsListItemResponse.id,
                        title = trafficsListItemResponse.title,
                        duration = trafficsListItemResponse.duration,
                        fakePrice = trafficsListItemResponse.fakePrice,
                        price = trafficsListItemResponse.price,
                        type = trafficsListItemResponse.type,
                        offer = trafficsListItemResponse.offer?.let {
                            // The offer is built only when the entry has one, so an entry without
                            // an offer keeps offer null rather than getting an object of null
                            // fields.
                            OfferItemEntity(
                                id = it.id,
                                duration = it.duration,
                                price = it.price
                            )
                        }
                    )
                }?.toMutableList()
            }
        } else null
    }
}
