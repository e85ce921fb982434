/*
 * Declares the Retrofit endpoints for the video library: the menu, parental-protected items,
 * recommendations, single items and media details, the carousel, named lists and paged library
 * queries. Each method returns an unexecuted Call, so nothing is sent until the caller runs
 * execute or enqueue on it. The paged library methods take a start offset and return an
 * ItemsWrapper, whose itemsBlock carries the page and its hasMore flag. Fixed query values written
 * into a path combine with the @Query arguments in the final URL.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.common.ItemBlockEntity
import com.veldaza.olltvbox.rest.entity.common.ItemsWrapper
import com.veldaza.olltvbox.rest.entity.common.MediaBlockEntity
import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity
import com.veldaza.olltvbox.rest.entity.vod.VodMenuEntity
import com.veldaza.olltvbox.ui.homepage.view.PosterItemEntity

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface VodService {

    @get:GET("getVideoLibraryMenu")
    @get:Headers("Cache-Control: max-age=28800")
    val videoLibraryMenu: Call<List<VodMenuEntity>>

    /**
     * collections=0 is fixed in the path, so callers cannot change it. The response is a single
     * MediaBlockEntity rather than a list.
     */
    @GET("getVODUnderParentalProtect?collections=0")
    fun getVODUnderParentalProtect(): Call<MediaBlockEntity>

    @GET("recommendationsForItem")
    fun getRecommendationForList(
        @Query("id") id: String
    ): Call<List<VodItemEntity>>

    @GET("item")
    fun getMovieCard(@Query("id") id: String): Call<VodItemEntity>

    /**
     * The id here is an Int, while getMovieCard takes a String id.
     */
    @GET("media")
    fun getMovie(@Query("id") id: Int): Call<MediaEntityDetails>

    @GET("carousel")
    fun getCarousel(): Call<List<PosterItemEntity>>

    /**
     * Each returned ItemBlockEntity carries its own items and paging counts.
     */
    @GET("lists")
    fun getBestVodItems(@Query("list_names[]=") name: String): Call<List<ItemBlockEntity>>

    /**
     * The list name is fixed to collections in the path. The caller supplies only the Int sent as
     * withCatalogCollection.
     */
    @GET("lists?list_names[]=collections")
    fun getVideoCollections(@Query("withCatalogCollection") includeCatalogCollection: Int): Call<List<ItemBlockEntity>>

    /**
     * genre_id is fixed in the path here, while getVideoLibraryWithGenresItems passes it as an
     * argument. Retrofit leaves a query parameter out of the URL when its value is null, so a null
     * type or id is not sent.
     */
    @GET("getVideoLibrary?genre_id=")
    fun getVideoLibraryItems(
        @Query("type") type: String?,
        @Query("id") id: String?,
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    /**
     * Same endpoint as above, but genreId is passed by the caller; a null genreId drops genre_id
     * from the URL.
     */
    @GET("getVideoLibrary")
    fun getVideoLibraryWithGenresItems(
        @Query("type") type: String?,
        @Query("id") id: String?,
        @Query("genre_id") genreId: String?,
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    /**
     * type and id are fixed in the path, so only the start offset varies. The next three methods
     * follow the same pattern with other fixed values.
     */
    @GET("getVideoLibrary?type=amedia&id=amedia")
    fun getAmediaItems(
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    @GET("getVideoLibrary?type=category&id=20")
    fun getSeriesItems(
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    @GET("getVideoLibrary?type=category&id=22")
    fun getKidsItems(
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    @GET("getVideoLibrary?type=category&id=18")
    fun getFilmItems(
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    @GET("getVideoLibrary?type=category&id=21")
    fun getProgramsItems(
        @Query("start") start: Int
    ): Call<ItemsWrapper>

    /**
     * Only type is fixed here; the collection id and start offset come from the caller.
     */
    @GET("getVideoLibrary?type=collection")
    fun getCollectionContent(
        @Query("id") id: String,
        @Query("start") start: Int
    ): Call<ItemsWrapper>

}
