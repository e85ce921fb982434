/*
 * Retrofit calls for football data: a paged match list, the rounds and tournaments lists, and the
 * card, lineups, events, highlights and standings for one id. The five per-id calls all take the
 * same Long id in the path.
 */
package com.dorvonor.data.datasource.remote.api

import com.dorvonor.data.datasource.remote.model.FootballEventsResponse
import com.dorvonor.data.datasource.remote.model.FootballHighlightsResponse
import com.dorvonor.data.datasource.remote.model.FootballLineupsResponse
import com.dorvonor.data.datasource.remote.model.FootballMatchCardResponse
import com.dorvonor.data.datasource.remote.model.FootballMatchesResponse
import com.dorvonor.data.datasource.remote.model.FootballRoundsResponse
import com.dorvonor.data.datasource.remote.model.FootballStandingsResponse
import com.dorvonor.data.datasource.remote.model.FootballTournamentsResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FootballApi {

    /**
     * A null tournamentId drops the tournament query. For example, (null, 2) sends only page=2,
     * while ("7", 2) sends tournament=7 followed by page=2.
     */
    @GET("/api/v3/football")
    fun getFootballMatches(
        @Query("tournament") tournamentId: String?,
        @Query("page") page: Int
    ): Call<RemoteResponse<FootballMatchesResponse>>

    @GET("/api/v3/football/rounds")
    fun getFootballRounds(): Call<RemoteResponse<FootballRoundsResponse>>

    @GET("/api/v3/football/tournaments")
    fun getFootballTournaments(): Call<RemoteResponse<FootballTournamentsResponse>>

    @GET("/api/v3/football/{id}")
    fun getFootballMatchCard(@Path(value = "id") id: Long): Call<RemoteResponse<FootballMatchCardResponse>>

    @GET("/api/v3/football/{id}/lineups")
    fun getFootballLineups(@Path(value = "id") id: Long): Call<RemoteResponse<FootballLineupsResponse>>

    @GET("/api/v3/football/{id}/events")
    fun getFootballEvents(@Path(value = "id") id: Long): Call<RemoteResponse<FootballEventsResponse>>

    @GET("/api/v3/football/{id}/highlights")
    fun getFootballHighlights(@Path(value = "id") id: Long): Call<RemoteResponse<FootballHighlightsResponse>>

    @GET("/api/v3/football/{id}/standings")
    fun getFootballStandings(@Path(value = "id") id: Long): Call<RemoteResponse<FootballStandingsResponse>>
}
