/*
 * Pulls the years list out of a remote response, and separately converts YearsList items into
 * domain YearEntity objects with only id and title kept.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.local.entity.YearsList
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.YearsResponse
import com.dorvonor.domain.model.year.YearEntity

class YearEntityFromRetrofitMapper {
    fun mapYearResponse(): DataMapper<RemoteResponse<YearsResponse>, List<YearsList>> {
        return object : DataMapper<RemoteResponse<YearsResponse>, List<YearsList>> {
            override fun map(input: RemoteResponse<YearsResponse>): List<YearsList>? {
                // Returns the list unconverted; null when result or list is absent.
                return input.result?.list
            }
        }
    }

    fun mapYearEntity(input: List<YearsList>?): List<YearEntity>? {
        // Null input gives null; otherwise returns one YearEntity per item, in the same order.
        return input?.map {
            YearEntity(
                id = it.id,
                title = it.title)
        }
    }
}
