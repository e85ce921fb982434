/*
 * Builds mappers that turn remote search responses into domain search models. The combined search
 * is handed off to three injected mappers for lists, persons and EPG, while the EPG-only and
 * person-only searches build single-item ListEntity wrappers directly. Each factory method returns
 * a new anonymous DataMapper on every call, so a caller can get one when needed and reuse it.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.ListResponse
import com.dorvonor.data.datasource.remote.model.PersonSearchDataResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.data.datasource.remote.model.SearchDataResponse
import com.dorvonor.data.datasource.remote.model.TvEpgListResponse
import com.dorvonor.domain.model.menu.ListEntity
import com.dorvonor.domain.model.menu.PersonEntity
import com.dorvonor.domain.model.search.SearchData
import com.dorvonor.domain.model.tv.TvEpg

class SearchEntityFromRetrofitMapper(
    val listEntityMapper: ListEntityFromRetrofitMapper,
    val myEntityMapper: MyEntityFromRetrofitMapper,
    val tvEntityMapper: TvEntityFromRetrofitMapper,
) {

    //Search
    fun mapSearchDataResponse(): DataMapper<RemoteResponse<SearchDataResponse>, SearchData> {
        // Every field is read from input.result, so a missing result leaves vod and persons null.
        // For epg, .list is read off whatever the injected EPG mapper returns for the possibly
        // null epg section.
        return object : DataMapper<RemoteResponse<SearchDataResponse>, SearchData> {

            override fun map(input: RemoteResponse<SearchDataResponse>): SearchData = SearchData(
                vod = listEntityMapper.mapList().map(input.result?.vod?.list),
                persons = input.result?.persons?.list?.map {
                    // Each person item goes through a fresh mapper from
                    // myEntityMapper.mapPersons(), and the list keeps the response order and
                    // length.
                    myEntityMapper.mapPersons().map(it)
                },
                epg = tvEntityMapper.mapTvEpgList().map(input.result?.epg).list
            )

        }
    }

    //VodSearchData
    fun mapVodSearchDataResponse(): DataMapper<RemoteResponse<ListResponse>, List<ListEntity>> {
        return object : DataMapper<RemoteResponse<ListResponse>, List<ListEntity>> {

            /**
             * Only the inner list is passed on; the rest of the result is dropped.
             */
            override fun map(input: RemoteResponse<ListResponse>): List<ListEntity>? =
                listEntityMapper.mapList().map(input.result?.list)

        }
    }

    //EpgSearchData
    fun mapEpgSearchDataResponse(): DataMapper<RemoteResponse<TvEpgListResponse>, List<ListEntity>?> {
        return object : DataMapper<RemoteResponse<TvEpgListResponse>, List<ListEntity>?> {

            /**
             * Each EPG item becomes its own ListEntity holding a one-element epg list, so three
             * results yield three ListEntity objects. A null result or list gives null.
             */
            override fun map(input: RemoteResponse<TvEpgListResponse>): List<ListEntity>? =
                input.result?.list?.map { tvEpgListItemResponse ->
                    ListEntity(
                        epg = arrayListOf(
                            TvEpg(
                                id = tvEpgListItemResponse.id,
                                channel = tvEpgListItemResponse.channel,
                                title = tvEpgListItemResponse.title,
                                start = tvEpgListItemResponse.start,
                                stop = tvEpgListItemResponse.stop,
                                catalog = tvEpgListItemResponse.catalog,
                                description = tvEpgListItemResponse.description,
                                subtitle = tvEpgListItemResponse.subtitle,
                                dvr = tvEpgListItemResponse.dvr
                            )
                        ),
                    )
                }

        }
    }

    //PersonsSearchData
    fun mapPersonsSearchDataResponse(): DataMapper<RemoteResponse<PersonSearchDataResponse>, List<ListEntity>?> {
        return object : DataMapper<RemoteResponse<PersonSearchDataResponse>, List<ListEntity>?> {

            /**
             * As in the EPG search, each person becomes a ListEntity with a one-element persons
             * list that carries only id, first name and last name.
             */
            override fun map(input: RemoteResponse<PersonSearchDataResponse>): List<ListEntity>? =
                input.result?.list?.map { listItemResponse ->
                    ListEntity(
                        persons = arrayListOf(
                            PersonEntity(
                                id = listItemResponse.id,
                                firstname = listItemResponse.firstname,
                                lastname = listItemResponse.lastname
                            )
                        )
                    )
                }

        }
    }

}
