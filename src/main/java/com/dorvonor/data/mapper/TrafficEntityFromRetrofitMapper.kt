/*
 * Maps a remote traffic response into a mutable list of TrafficEntity, copying the display fields
 * and nesting each item's tariff as a TrafficItemEntity with its optional offer. Null comes back
 * when the result or its list is missing, and an empty list yields an empty list.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.TrafficResponse
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.TrafficEntity
import com.dorvonor.domain.model.menu.TrafficItemEntity

class TrafficEntityFromRetrofitMapper :
    DataMapper<RemoteResponse<TrafficResponse>, List<TrafficEntity>?> {
    override fun map(input: RemoteResponse<TrafficResponse>): List<TrafficEntity>? {
        return if (input.result?.list != null) {
            input.result?.let { result: TrafficResponse ->
                result.list?.map { trafficItemResponse ->
                    TrafficEntity(
                        id = trafficItemResponse.id,
                        title = trafficItemResponse.title,
                        description = trafficItemResponse.description,
                        image = trafficItemResponse.image,
                        logo = trafficItemResponse.logo,
                        logoSub = trafficItemResponse.logoSub,
                        isTop = trafficItemResponse.isTop,
                        tariff = trafficItemResponse.tariff?.let {
                            // Unlike the series mapper, this one builds the tariff only when it is
                            // present, so a missing tariff stays null instead of becoming an
                            // object with null fields.
                            TrafficItemEntity(
                                id = it.id,
                                duration = it.duration,
                                fakePrice = it.fakePrice,
                                price = it.price,
                                type = it.type,
                                offer = it.offer?.let {
                                    // Here it refers to the offer, shadowing the tariff's it. A
                                    // missing offer leaves offer null.
                                    OfferItemEntity(
                                        id = it.id,
                                        duration = it.duration,
                                        price = it.price
                                    )
                                }
                            )
                        }
                    )
                }?.toMutableList()
            }
        } else null
    }
}
