/*
 * Converts a remote series page into a SeriesEntityList, copying each episode's fields along with
 * its subscription and offer details and carrying the page's more flag over as hasMore. A missing
 * result yields null.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SeriesResponse
import com.dorvonor.domain.model.menu.OfferItemEntity
import com.dorvonor.domain.model.menu.SeriesEntity
import com.dorvonor.domain.model.menu.SeriesEntityList
import com.dorvonor.domain.model.menu.SubsItemEntity

class SeriesEntityFromRetrofitMapper :
    DataMapper<RemoteResponse<SeriesResponse>, SeriesEntityList?> {

    override fun map(input: RemoteResponse<SeriesResponse>): SeriesEntityList? {

        return if (input.result != null) {
            // hasMore falls back to false when more is absent, so a page without the flag is
            // treated as the last one.
            input.result?.let { data ->
                SeriesEntityList(
                    list = data.list.map {
                        // SubsItemEntity and its OfferItemEntity are always built, even when the
                        // episode has no subs. In that case each field inside them is null, rather
                        // than the objects themselves being null.
                        SeriesEntity(
                            id = it.id,
                            title = it.title,
                            number = it.number,
                            duration = it.duration,
                            position = it.position,
                            image = it.image,
                            subs = SubsItemEntity(
                                id = it.subs?.id,
                                title = it.subs?.title,
                                duration = it.subs?.duration,
                                price = it.subs?.price,
                                type = it.subs?.type,
                                tariff = it.subs?.tariff,
                                offer = OfferItemEntity(
                                    id = it.subs?.offer?.id,
                                    duration = it.subs?.offer?.duration,
                                    price = it.subs?.offer?.price
                                )
                            )
                        )
                    },
                    hasMore = data.more ?: false
                )
            }
        } else {
            null
        }
    }
}
