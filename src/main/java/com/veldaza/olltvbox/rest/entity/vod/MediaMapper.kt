/*
 * Builds player and list models from other entities by copying fields into a new object created
 * with apply. The episode and trailer mappers take all metadata from the video being shown and
 * only identity fields from the episode or trailer. The football mapper takes media fields from
 * the highlight and match data from the optional match. The two media mappers copy the fields
 * common to favorites and parental lists into a VOD or music item.
 */
package com.veldaza.olltvbox.rest.entity.vod

import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity
import com.veldaza.olltvbox.rest.entity.tv.SimpleProgramEntity
import com.veldaza.olltvbox.rest.entity.tv.TvChannelEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity

object MediaMapper {
    /**
     * id, title and poster come from the episode, and the rest comes from currentVideo. cardType
     * is forced to COLLECTIONS whatever the episode's own type is. Unlike trailerToVodItemEntity,
     * this also carries over the purchase, favorite and parental flags.
     */
    fun episodeToVodItemEntity(currentVideo: VodItemEntity, episode: Episode): VodItemEntity {
        return VodItemEntity().apply {
            id = episode.id
            title = episode.seriesTitle
            poster = episode.seriesPoster
            categoryName = currentVideo.categoryName
            releaseDate = currentVideo.releaseDate
            description = currentVideo.description
            isIvi = currentVideo.isIvi
            isAmedia = currentVideo.isAmedia
            country = currentVideo.country
            directors = currentVideo.directors
            actors = currentVideo.actors
            originalTitle = currentVideo.originalTitle
            year = currentVideo.year
            subtitleLangs = currentVideo.subtitleLangs
            genre = currentVideo.genre
            age = currentVideo.age
            hd = currentVideo.hd
            cardType = CardType.COLLECTIONS
            isPurchased = currentVideo.isPurchased
            favorite = currentVideo.favorite
            underParentalProtect = currentVideo.underParentalProtect
        }
    }

    /**
     * Only the id comes from the trailer, so the trailer plays under the main video's title and
     * poster. Purchase, favorite and parental flags are not copied and keep VodItemEntity's
     * defaults.
     */
    fun trailerToVodItemEntity(currentVideo: VodItemEntity, trailer: VodItemEntity): VodItemEntity {
        return VodItemEntity().apply {
            id = trailer.id
            title = currentVideo.title
            poster = currentVideo.poster
            categoryName = currentVideo.categoryName
            releaseDate = currentVideo.releaseDate
            description = currentVideo.description
            isIvi = currentVideo.isIvi
            isAmedia = currentVideo.isAmedia
            country = currentVideo.country
            directors = currentVideo.directors
            actors = currentVideo.actors
            originalTitle = currentVideo.originalTitle
            year = currentVideo.year
            subtitleLangs = currentVideo.subtitleLangs
            genre = currentVideo.genre
            age = currentVideo.age
            hd = currentVideo.hd
            cardType = CardType.COLLECTIONS
        }
    }

    /**
     * match may be null; every match field then becomes null while the highlight fields are still
     * set. liveStatus is always "finished", and both paid and free flags are 1. Example: with
     * isMainHighlight true and highlight.id "h1", highlightId is "h1". With false it is
     * match?.highlightId, which is null when match is null.
     */
    fun highlightToFootballItemEntity(match : FootballItemEntity?, highlight: FootballHighlightEntity, isMainHighlight: Boolean = false) : FootballItemEntity {
        return FootballItemEntity().apply {
            id = highlight.id
            title = highlight.title
            isGoal = highlight.isGoal
            poster = highlight.poster
            posterLarge = highlight.coverBig
            liveScheduleId = match?.liveScheduleId
            homeTeam = match?.homeTeam
            awayTeam = match?.awayTeam
            homeTeamId = match?.homeTeamId
            awayTeamId = match?.awayTeamId
            homeTeamScore = match?.homeTeamScore
            awayTeamScore = match?.awayTeamScore
            firstMatchHomeTeamScore = match?.firstMatchHomeTeamScore
            firstMatchAwayTeamScore = match?.firstMatchAwayTeamScore
            homeTeamLogo = match?.homeTeamLogo
            awayTeamLogo = match?.awayTeamLogo
            tournamentName = match?.tournamentName
            tournamentLogo = match?.tournamentLogo
            tournamentPlayerImage = match?.tournamentPlayerImage
            liveStatus = "finished"
            statusId = match?.statusId
            startedAt = match?.startedAt
            webStart = match?.webStart
            webStartTs = match?.webStartTs
            isSubscriptionPaid = 1
            isItemFree = 1
            highlightId = if(isMainHighlight) highlight.id else match?.highlightId
            awayTeamPenalties = match?.awayTeamPenalties
            homeTeamPenalties = match?.homeTeamPenalties
            isHd = match?.isHd
            posterSmall = match?.posterSmall
            tournamentIndex = match?.tournamentIndex
            minutesPassed = match?.minutesPassed
        }
    }

    /**
     * A movie model playing the item; the videos, when there are any, stay its related list.
     */
    fun initVideoWithList(item: VodItemEntity, videos: ArrayList<VodItemEntity>?): MoviePlayerModel {
        // recommendations is assigned only when videos has at least one item; a null or empty list
        // leaves MoviePlayerModel's own value.
        return MoviePlayerModel(item, false).apply { if (!videos.isNullOrEmpty()) recommendations = videos }
    }

    /**
     * Only program fields are copied. If programId is null, the string template turns it into the
     * text "null".
     */
    fun programsToTvItemEntity(tvChannelEntity: TvChannelEntity, program: SimpleProgramEntity): TvItemEntity {
        return TvItemEntity().apply {
            id= "${program.programId}"
            dvr=program.dvr
            title = program.name
            start= program.start
            stop = program.stop
        }
    }

    /**
     * Favorite and parental protection come from the media's getters. isRemovedFromParental is
     * reset to false on the new item.
     */
    fun mediaToVodItem(mediaEntity: MediaEntity): VodItemEntity {
        return VodItemEntity().apply {
            id = mediaEntity.id
            poster = mediaEntity.poster
            title = mediaEntity.title
            setIsFavorite(mediaEntity.isFavorite())
            setIsUnderParentalProtect(mediaEntity.isUnderParentalProtect())
            isRemovedFromParental = false
        }
    }

    /**
     * Same as mediaToVodItem, except that artist repeats the media's title.
     */
    fun mediaToMusicItem(mediaEntity: MediaEntity): MusicItemEntity {
        return MusicItemEntity().apply {
            id = mediaEntity.id
            poster = mediaEntity.poster
            title = mediaEntity.title
            artist = mediaEntity.title
            setIsFavorite(mediaEntity.isFavorite())
            setIsUnderParentalProtect(mediaEntity.isUnderParentalProtect())
            isRemovedFromParental = false
        }
    }
}
