/*
 * Wraps one football match and its highlights as a player model: a match (or a highlight with its
 * match) becomes a single playlist row of highlight items, and one of them is chosen as the
 * current video. getMediaUrl then asks the media service for details of the current video, using
 * the live id for live translations. It stores the returned URL on that item before reporting to
 * the caller. The parcel constructor and writeToParcel must keep the same field order, so the
 * model can be passed between components and rebuilt.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.MediaEntityDetails
import com.veldaza.olltvbox.rest.MediaService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.player.FootballHighlightEntity
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity
import com.veldaza.olltvbox.rest.entity.vod.MediaMapper
import com.veldaza.olltvbox.ui.football.view.HighlightWithMatch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FootballPlayerModel : PlayerModel<FootballItemEntity, FootballPlayListRow>, Parcelable {

    constructor() : super()

    /**
     * The match is both parent and current video, unless addHighlights moves current to the first
     * highlight of a finished match.
     */
    constructor(footballItemEntity: FootballItemEntity) : super() {
        parentVideo = footballItemEntity
        currentVideo = footballItemEntity
        addHighlights(footballItemEntity)
    }

    /**
     * Current video comes only from addHighlights or selectCurrentHighlight; if neither sets it,
     * it stays at the base class value.
     */
    constructor(highlightWithMatch: HighlightWithMatch) : super() {
        parentVideo = highlightWithMatch.match
        addHighlights(highlightWithMatch.match)
        selectCurrentHighlight(highlightWithMatch.highlight)
    }

    /**
     * Searches only the first row, which addHighlights fills with highlight items; if several
     * items share the id, the last one wins, and with no match currentVideo is left unchanged.
     */
    private fun selectCurrentHighlight(highlight: FootballHighlightEntity) {
        if (playList != null) {
            for (match in playList!![0].playListItems) {
                if (match.id == highlight.id) {
                    currentVideo = match
                }
            }
        }
    }

    /**
     * Builds text such as "Home ( 2 : 1 ) Away"; with no parent every part is printed as "null" by
     * the string templates.
     */
    private fun getParentTitle(): String {
        return "${parentVideo?.homeTeam} ( ${parentVideo?.homeTeamScore}" +
                " : ${parentVideo?.awayTeamScore} ) ${parentVideo?.awayTeam}"
    }

    /**
     * Maps each highlight to a football item through MediaMapper, with the match passed as
     * context, and puts them all in one titled row.
     */
    private fun addHighlights(footballItemEntity: FootballItemEntity) {
        val highlightsList = ArrayList<FootballPlayListRow>()
        // A null or empty highlights list leaves playList and currentVideo untouched.
        footballItemEntity.highlights?.run {
            if (!isEmpty()) {
                val footballItems = ArrayList<FootballItemEntity>()
                forEach {
                    footballItems.add(MediaMapper.highlightToFootballItemEntity(footballItemEntity, it))
                }
                highlightsList.add(
                        FootballPlayListRow(
                                OllTvApplication.context?.getString(R.string.str_list_highlights) ?: "",
                                footballItems
                        )
                )
                playList = highlightsList
                // During a match the match itself stays current; once it is finished, playback
                // starts at the first highlight.
                if (footballItemEntity.isTranslationFinished) {
                    currentVideo = highlightsList[0].playListItems[0]
                }
            }
        }
    }

    /**
     * Returns true only when the highlight actually went into the list; a duplicate by equals in
     * the first row returns false and changes nothing.
     */
    fun addHighlight(highlight: FootballItemEntity): Boolean {
        var isAdded = false
        // With no playlist yet, a new list with one highlights row holding just this item is
        // created.
        if (playList == null) {
            playList = ArrayList()
            isAdded = true
            playList?.add(
                    FootballPlayListRow(
                            OllTvApplication.context?.getString(R.string.str_list_highlights) ?: "",
                            arrayListOf(highlight)
                    )
            )
        } else playList?.let {
            // An existing but empty playlist also gets a fresh highlights row; otherwise the item
            // is appended to row 0.
            val highs = if (it.size > 0) it[0] else null
            if (highs == null) {
                playList?.add(
                        FootballPlayListRow(
                                OllTvApplication.context?.getString(R.string.str_list_highlights) ?: "",
                                arrayListOf(highlight)
                        )
                )
                isAdded = true
            } else if (!highs.playListItems.contains(highlight)) {
                highs.playListItems.add(highlight)
                isAdded = true
            }
        }
        return isAdded
    }

    /**
     * Either failure path reports the same message, so callers can't tell a missing video from a
     * missing id.
     */
    override fun getMediaUrl(mediaDetailsCallback: MediaDetailsCallback) {
        if (currentVideo == null || currentVideo!!.id == null) {
            mediaDetailsCallback.onFailure("current video or id is null")
            return
        }
        val mediaService = ServiceGenerator.createService(MediaService::class.java)
        // Live translations are requested by their live id
        val id: String? = if (currentVideo!!.isTranslationLive) currentVideo!!.liveId else currentVideo!!.id
        if (id == null) {
            mediaDetailsCallback.onFailure("current video or id is null")
            return
        }
        mediaService.getEntityDetails(id).enqueue(object : Callback<MediaEntityDetails> {
            override fun onResponse(call: Call<MediaEntityDetails>, response: Response<MediaEntityDetails>) {
                val mediaEntityDetails = response.body()
                // A null body, such as from an unsuccessful HTTP response, counts as failure, not
                // success.
                if (mediaEntityDetails == null) {
                    mediaDetailsCallback.onFailure("empty body")
                } else {
                    // Caching the URL on the item happens before onSuccess, so the callback
                    // already sees it on currentVideo.
                    currentVideo?.run { mediaURL = mediaEntityDetails.mediaURL }
                    mediaDetailsCallback.onSuccess(mediaEntityDetails)
                }
            }

            override fun onFailure(call: Call<MediaEntityDetails>, t: Throwable) {
                Log.e(getTag(), "onFailure: ", t)
                mediaDetailsCallback.onFailure(t.message)
            }
        })

    }

    override fun getTag(): String {
        return TAG
    }

    override val title: String? get() {
        return getParentTitle()
    }

    override val subTitle: String? get() {
        val subTitle = StringBuilder().append(currentVideo?.title ?: "")
        // Live items always show "Live"; otherwise the current item's title, or an empty string.
        return if (isCurrentVideoLive) "Live" else subTitle.toString()
    }

    /**
     * Needs a non-null currentVideo: casting null to the non-null type throws.
     */
    override val isCurrentVideoLive: Boolean get() {
        return (currentVideo as FootballItemEntity).isTranslationLive
    }

    override val isParentVideoLive: Boolean get() {
        return (parentVideo as FootballItemEntity).isTranslationLive
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) {
        playList = source.createTypedArrayList(FootballPlayListRow.CREATOR)
        recommendations = source.createTypedArrayList(FootballItemEntity.CREATOR)
        currentVideoPosition = source.readInt()
        currentListPosition = source.readInt()
        currentVideo = source.readParcelable<FootballItemEntity>(FootballItemEntity::class.java.classLoader)
        parentVideo = source.readParcelable<FootballItemEntity>(FootballItemEntity::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(playList)
        dest.writeTypedList(recommendations)
        dest.writeInt(currentVideoPosition)
        dest.writeInt(currentListPosition)
        dest.writeParcelable(currentVideo, 0)
        dest.writeParcelable(parentVideo, 0)
    }

    /**
     * Football playback always allows a return to the start.
     */
    override fun canReturnToStart(): Boolean {
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val TAG: String = FootballPlayerModel::class.java.simpleName

        @JvmField
        val CREATOR: Parcelable.Creator<FootballPlayerModel> = object : Parcelable.Creator<FootballPlayerModel> {
            override fun createFromParcel(source: Parcel): FootballPlayerModel {
                return FootballPlayerModel(source)
            }

            override fun newArray(size: Int): Array<FootballPlayerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
