/*
 * Builds the playback state for a video-on-demand title and resolves the stream URL for whichever
 * item is current. The secondary constructor fills the playlist from the title's trailers or from
 * its episodes or seasons, and picks the first entry as the current video. getMediaUrl then
 * requests entity details through the REST service and copies the returned URL, audio, subtitle
 * and matrix fields onto the current video. For items flagged as ivi it makes a second lookup
 * through IviDetailsLoader before reporting to the callback. The whole model can be written to and
 * restored from a Parcel, with its fields written and read in the same order.
 */
package com.veldaza.olltvbox.rest.entity.vod

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ivi.IviDetailsLoader
import com.veldaza.olltvbox.ivi.IviMediaEntity
import com.veldaza.olltvbox.player.MediaDetailsCallback
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.player.VodPlayListRow
import com.veldaza.olltvbox.rest.MediaEntityDetails
import com.veldaza.olltvbox.rest.MediaService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.util.toBool

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MoviePlayerModel() : PlayerModel<VodItemEntity, VodPlayListRow>(), Parcelable {

    /**
     * Trailers take priority: when isTrailers is true, episodes are never added even if the title
     * has seasons. The recommendations cast fails at runtime if that list is neither null nor an
     * ArrayList.
     */
    constructor(vodItemEntity: VodItemEntity, isTrailers: Boolean) : this() {
        parentVideo = vodItemEntity
        currentVideo = vodItemEntity
        recommendations = vodItemEntity.recommendations as ArrayList<VodItemEntity>?

        if (isTrailers) {
            addTrailers(vodItemEntity)
        } else if (vodItemEntity.hasSeason()) {
            addEpisodes(vodItemEntity)
        }
    }

    /**
     * A flat episode list wins over seasons: when episodes is non-null, seasons are ignored and a
     * single untitled row is built. With seasons, each season becomes one row titled by the
     * season, or empty when it has no title. For example, two seasons of three and four episodes
     * give two rows, and the current video becomes the first episode of the first row.
     */
    private fun addEpisodes(vodItemEntity: VodItemEntity) {
        val list: ArrayList<VodPlayListRow> = arrayListOf()
        val episodesList = vodItemEntity.episodesList
        if (episodesList != null) {
            val episodes = episodesList.episodes
            val seasons = episodesList.seasons

            if (episodes != null) {
                val playList = arrayListOf<VodItemEntity>()
                for (episode in episodes) {
                    playList.add(MediaMapper.episodeToVodItemEntity(vodItemEntity, episode))
                }
                list.add(VodPlayListRow("", playList))
                this.playList = list
                // If the episode list is empty, the row is still set but currentVideo stays the
                // parent title.
                list[0].playListItems.firstOrNull()?.let { currentVideo = it }
            } else if (seasons != null) {
                for (season in seasons) {
                    val title = season.title ?: ""
                    val episodeList = arrayListOf<VodItemEntity>()
                    season.episodes?.let {
                        for (episode in it) {
                            episodeList.add(MediaMapper.episodeToVodItemEntity(vodItemEntity, episode))
                        }
                    }
                    list.add(VodPlayListRow(title, episodeList))
                }
                // playList is replaced only when at least one season row was built, so an empty
                // seasons list leaves it untouched.
                if (list.isNotEmpty()) playList = list
                list.firstOrNull()?.playListItems?.firstOrNull()?.let { currentVideo = it }
            }
        }
    }

    private fun addTrailers(vodItemEntity: VodItemEntity) {
        val list: ArrayList<VodPlayListRow> = arrayListOf()
        val trailers = vodItemEntity.trailers

        // With a single trailer no playlist is built, and that trailer alone becomes the current
        // video. With more, all trailers go into one row titled with the localized trailers
        // string, which is empty when no application context is available, and the first trailer
        // becomes current.
        if (trailers != null && trailers.isNotEmpty()) {
            if (trailers.size > 1) {

                val playList = arrayListOf<VodItemEntity>()
                for (trailer in trailers) {
                    playList.add(MediaMapper.trailerToVodItemEntity(vodItemEntity, trailer))
                }

                val trailersStr = OllTvApplication.getContext()?.getString(R.string.str_title_trailers) ?: ""
                list.add(VodPlayListRow(trailersStr, playList))


                this.playList = list
                currentVideo = list[0].playListItems[0]
            } else {
                currentVideo = MediaMapper.trailerToVodItemEntity(vodItemEntity, trailers[0])
            }
        }
    }

    /**
     * Fails at once through the callback, with no network call, when there is no current video or
     * it has no id.
     */
    override fun getMediaUrl(mediaDetailsCallback: MediaDetailsCallback) {
        val id = currentVideo?.id
        if (currentVideo != null && id != null) {
            loadEntityDetails(id, mediaDetailsCallback)
        } else {
            mediaDetailsCallback.onFailure("current video or id is null")
        }
    }

    /**
     * The request runs asynchronously through Retrofit. currentVideo is read when the response
     * arrives, not captured when the request was made.
     */
    private fun loadEntityDetails(mediaId: String, mediaDetailsCallback: MediaDetailsCallback) {
        val mediaService = ServiceGenerator.createService(MediaService::class.java)
        val call = mediaService.getEntityDetails(mediaId)
        call.enqueue(object : Callback<MediaEntityDetails> {
            override fun onResponse(call: Call<MediaEntityDetails>, response: Response<MediaEntityDetails>) {
                val mediaEntityDetails = response.body()
                // A null body is reported as a failure. Retrofit also returns a null body for
                // unsuccessful HTTP status codes.
                if (mediaEntityDetails == null) {
                    mediaDetailsCallback.onFailure("empty body")
                } else {
                    currentVideo?.apply {
                        mediaURL = mediaEntityDetails.mediaURL
                        audioLanguages = mediaEntityDetails.audioLanguages
                        subtitles = mediaEntityDetails.subtitles
                        urlMatrix = mediaEntityDetails.urlMatrix
                    }

                    // For ivi items the REST result supplies only the ivi id, and success is
                    // reported later from the ivi lookup. Without an application context the ivi
                    // step is skipped and the REST details are returned directly.
                    if (currentVideo?.isIvi == 1 && OllTvApplication.getContext() != null) {
                        currentVideo?.iviId = mediaEntityDetails.iviId
                        val iviDetailsLoader = IviDetailsLoader()
                        iviDetailsLoader.init(OllTvApplication.getContext()!!)

                        loadIviMediaDetails(currentVideo!!.iviId, iviDetailsLoader, mediaDetailsCallback)
                    } else {
                        mediaDetailsCallback.onSuccess(mediaEntityDetails)
                    }
                }
            }

            override fun onFailure(call: Call<MediaEntityDetails>, t: Throwable) {
                Log.e(getTag(), "onFailure: ", t)
                mediaDetailsCallback.onFailure(t.message)
            }
        })
    }

    private fun loadIviMediaDetails(mediaId: String?, iviDetailsLoader: IviDetailsLoader, mediaDetailsCallback: MediaDetailsCallback) {
        if (mediaId == null) {
            // A missing ivi id fails with a null message.
            mediaDetailsCallback.onFailure(null)
            return
        }

        iviDetailsLoader.getMovieDetails(mediaId, object : Observer<IviMediaEntity> {

            override fun onNext(iviMediaEntity: IviMediaEntity) {
                Log.d(TAG, "load ivi episode success.")
                // Only onNext and onError report to the callback, because onComplete and
                // onSubscribe do nothing. If the source completes without emitting, the callback
                // is never called.
                if (iviMediaEntity.mediaUrl == null) {
                    mediaDetailsCallback.onFailure("url is null")
                } else {
                    currentVideo?.apply {
                        mediaURL = iviMediaEntity.mediaUrl
                    }
                    // The caller receives a fresh details object carrying only the URL, not the
                    // audio, subtitle or matrix data from the REST step.
                    val mediaEntityDetails = MediaEntityDetails().apply {
                        mediaURL = iviMediaEntity.mediaUrl
                    }
                    mediaDetailsCallback.onSuccess(mediaEntityDetails)
                }
            }

            override fun onError(e: Throwable) {
                Log.d(TAG, "load ivi episode error. message: ${e.message}")
                e.printStackTrace()
                // The loader's cache is cleared before the failure is passed on.
                iviDetailsLoader.clearCache()

                mediaDetailsCallback.onFailure(e.message)
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    override fun getTag() = TAG

    override val title get() = parentVideo?.title

    /**
     * Requires a current video, because a null currentVideo makes this cast throw.
     */
    override val isCurrentVideoLive get() = (currentVideo as VodItemEntity).isLive()

    override fun isIvi() = currentVideo?.isIvi.toBool()



    /**
     * VOD parent titles are never treated as live.
     */
    override val isParentVideoLive: Boolean get() {
        return false
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change on one side
     * must be mirrored on the other.
     */
    constructor(source: Parcel) : this() {
        source.apply {
            playList = createTypedArrayList(VodPlayListRow.CREATOR)
            recommendations = createTypedArrayList(VodItemEntity.CREATOR)
            currentVideoPosition = readInt()
            currentListPosition = readInt()
            parentVideo = readParcelable<VodItemEntity>(VodItemEntity::class.java.classLoader)
            currentVideo = readParcelable<VodItemEntity>(VodItemEntity::class.java.classLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(playList)
        writeTypedList(recommendations)
        writeInt(currentVideoPosition)
        writeInt(currentListPosition)
        writeParcelable(parentVideo, 0)
        writeParcelable(currentVideo, 0)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * The class's simple name, used as the log tag and returned by getTag.
         */
        val TAG: String = MoviePlayerModel::class.java.simpleName

        @JvmField
        val CREATOR: Parcelable.Creator<MoviePlayerModel> = object : Parcelable.Creator<MoviePlayerModel> {
            override fun createFromParcel(source: Parcel): MoviePlayerModel = MoviePlayerModel(source)
            override fun newArray(size: Int): Array<MoviePlayerModel?> = arrayOfNulls(size)
        }
    }
}
