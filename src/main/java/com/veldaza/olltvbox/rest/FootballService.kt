/*
 * Retrofit interface for the football API: match lists, the main screen and the menu. Each match
 * endpoint returns a FootballMatchesList whose fixed path query keeps pastMatchesPerPage at 20.
 * Retrofit adds each @Query argument after that fixed query. Nothing here runs a request; callers
 * execute or enqueue the returned Call.
 */
package com.veldaza.olltvbox.rest

import com.veldaza.olltvbox.rest.entity.football.FootballMatchesList
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface FootballService {
    @GET("getMatches?pastMatchesPerPage=20")
    fun getMatches(): Call<FootballMatchesList>

    @GET("getFootballMain")
    fun getMainMenu(): Call<FootballItemWrapper>

    /**
     * Retrofit adds the page parameter. For example, page 2 produces
     * getMatches?pastMatchesPerPage=20&page=2.
     */
    @GET("getMatches?pastMatchesPerPage=20")
    fun getMatches(@Query("page") page: Int): Call<FootballMatchesList>

    @GET("getMatches?pastMatchesPerPage=20&type=team")
    fun getTeamMatches(@Query("id") id: String, @Query("page") page: Int): Call<FootballMatchesList>

    @GET("getMatches?pastMatchesPerPage=20&type=tournament")
    fun getTournamentMatches(@Query("id") id: String, @Query("page") page: Int): Call<FootballMatchesList>

    /**
     * Kotlin picks this overload or the one below by argument count. Here type and id are sent as
     * plain query values.
     */
    @GET("getMatches?pastMatchesPerPage=20")
    fun getMatches(@Query("type") type: String, @Query("id") id: String, @Query("page") page: Int): Call<FootballMatchesList>

    @GET("getMatches?pastMatchesPerPage=20")
    fun getMatches(@Query("type") type: String, @Query("page") page: Int): Call<FootballMatchesList>

    @GET("getFootballMenu")
    @Headers("Cache-Control: max-age=3600")
    fun getFootballMenu(): Call<List<FootballMenuEntity>>
}
