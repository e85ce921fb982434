/*
 * Plays a TV channel whose program schedule loads on demand. When getMediaUrl finds no playlist,
 * it first fetches the channel with its programs, turns them into one row, selects the program on
 * air, and then calls itself again to fetch stream details. An on-air program is resolved through
 * the channel's entity details, while other programs, and back-to-start mode, go through the DVR
 * details call with a start flag. The isInBackToStartMode flag is set by onBackToStart and
 * onBackToLive and read by the live checks and the URL lookup, and channel-to-channel availability
 * comes from masterPlayList.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.veldaza.olltvbox.rest.MediaEntityDetails
import com.veldaza.olltvbox.rest.MediaService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.TvService
import com.veldaza.olltvbox.rest.entity.tv.TvChannelEntity
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity
import com.veldaza.olltvbox.rest.entity.vod.MediaMapper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TvPlayerModel() : PlayerModel<TvItemEntity, TvPlayListRow>(), Parcelable {
    companion object {
        val TAG: String = TvPlayerModel::class.java.simpleName
        @JvmField
        val CREATOR: Parcelable.Creator<TvPlayerModel> = object : Parcelable.Creator<TvPlayerModel> {
            override fun createFromParcel(source: Parcel): TvPlayerModel = TvPlayerModel(source)
            override fun newArray(size: Int): Array<TvPlayerModel?> = arrayOfNulls(size)
        }
    }

    /**
     * currentVideoPosition is not set here; addPrograms sets it once the schedule arrives, and
     * masterPlayList feeds hasNext and hasPrevious.
     */
    constructor(tvItemEntity: TvItemEntity, tvItemsList: ArrayList<TvItemEntity>? = null) : this() {
        tvItemEntity.let {
            parentVideo = it
            currentVideo = it
        }
        masterPlayList = tvItemsList
    }

    /**
     * masterPlayList is read between the rows and the recommendations, matching the order in
     * writeToParcel.
     */
    constructor(source: Parcel) : this() {
        playList = source.createTypedArrayList(TvPlayListRow.CREATOR)
        masterPlayList = source.createTypedArrayList(TvItemEntity.CREATOR)
        recommendations = source.createTypedArrayList(TvItemEntity.CREATOR)
        currentVideoPosition = source.readInt()
        currentListPosition = source.readInt()
        currentVideo = source.readParcelable(TvItemEntity::class.java.classLoader)
        parentVideo = source.readParcelable(TvItemEntity::class.java.classLoader)
    }

    override fun needNextPrevControls(): Boolean {
        return true
    }

    override val subTitle: String? get() {
        // Gives the current program's title, or an empty string when there is none, so it never
        // returns null.
        return StringBuilder().append(currentVideo?.title ?: "").toString()
    }

    /**
     * Clears back-to-start mode and jumps to the on-air program in the first row. It returns
     * false, leaving the current program unchanged, when no schedule is loaded or nothing is
     * online, but the flag is cleared in every case.
     */
    override fun onBackToLive(): Boolean {
        isInBackToStartMode = false
        if (playList != null) {
            val livePosition = getLivePosition()
            livePosition.let {
                var result = false
                if (livePosition != -1) {
                    currentVideo = playList!![0].playListItems[livePosition]
                    currentVideoPosition = livePosition
                    result = true
                }
                return result
            }
        }
        return false
    }

    /**
     * Does the same lookup as onBackToLive but sets the flag, so the on-air program counts as not
     * live and getMediaUrl asks for DVR details with flag 1.
     */
    override fun onBackToStart(): Boolean {
        isInBackToStartMode = true
        if (playList != null) {
            val livePosition = getLivePosition()
            livePosition.let {
                var result = false
                if (livePosition != -1) {
                    currentVideo = playList!![0].playListItems[livePosition]
                    currentVideoPosition = livePosition
                    result = true
                }
                return result
            }
        }
        return false
    }


    override fun canReturnToStart(): Boolean {
        // Only a positive dvr value on the channel allows this; a null parent or a null dvr gives
        // false.
        return parentVideo?.dvr?.let { it > 0 }?:false
    }

    override val isCurrentVideoLive: Boolean get() {
        // Requires a current item, since the cast fails on null; back-to-start mode makes even an
        // online program report as not live.
        return (currentVideo as TvItemEntity).isOnline && !isInBackToStartMode
    }

    override val isParentVideoLive: Boolean get() {
        return (parentVideo as TvItemEntity).isOnline
    }

    override fun hasPlayListMenu(): Boolean {
        return true
    }

    override fun getTag(): String {
        return TAG
    }

    // Index of the program currently on air in the first row, or -1
    private fun getLivePosition(): Int {
        if (playList != null) {
            val rowitem = playList!![0]
            val size = rowitem.playListItems.size
            for (i in 0 until size) {
                // The first online entry wins; for items [ended, online, upcoming] the result is
                // 1.
                if (rowitem.playListItems[i].isOnline) {
                    return i
                }
            }
            return -1
        } else
            return -1
    }

    /**
     * Each program is mapped to a TvItemEntity tied to the channel, and all of them go into one
     * untitled row. Null programs leave playList null, so loadTvProgram reports "no programs". An
     * empty list still sets a row with no items, and the current program is then left as it was.
     */
    private fun addPrograms(tvChannel: TvChannelEntity) {
        val list: ArrayList<TvPlayListRow> = ArrayList()
        tvChannel.programs?.let {
            val tvProgramMediaItems: ArrayList<TvItemEntity> = ArrayList()
            for (program in it) {
                tvProgramMediaItems.add(MediaMapper.programsToTvItemEntity(tvChannel, program))

            }
            list.add(TvPlayListRow("",tvProgramMediaItems))
            playList = list
            val livePosition = getLivePosition()
            livePosition.let {
                if (livePosition != -1) {
                    val item = list[0].playListItems[livePosition]
                    currentVideo = item as TvItemEntity
                    currentVideoPosition = livePosition
                }
            }
        }
    }

    override fun hasNext(): Boolean {
        // Checks whether the master channel list has an entry after the parent channel, not
        // whether this row has a later program.
        return getNextMasterItem(parentVideo?.id) != null
    }

    /**
     * Scans forward from currentVideoPosition + 1 for the first DVR or online program. For
     * example, at position 2, with item 3 not DVR and item 4 DVR, it moves to 4 and returns true.
     * If no later program qualifies, nothing moves but the hasNext result is still returned, and a
     * null playlist gives false.
     */
    override fun changeToNext(): Boolean {
        val result = hasNext()
        if (result) {
            playList?.let {
                with(it[currentListPosition].playListItems) {
                    val size = this.size
                    for (i in (currentVideoPosition + 1) until size) {
                        val item = this[i]
                        if (item.isDvr || item.isOnline) {
                            currentVideo = item
                            currentVideoPosition = i
                            return result
                        }

                    }
                }
            }?: return false
        }
        return result
    }

    override fun hasPrevious(): Boolean {
        return  getPreviousMasterItem(parentVideo?.id) != null
    }

    /**
     * Scans backward from currentVideoPosition - 1 to 0 for the first DVR or online program. At
     * position 0 the range is empty, so nothing moves.
     */
    override fun changeToPrevious(): Boolean {
        val result = hasPrevious()
        if (result) {
            playList?.let {
                with(it[currentListPosition].playListItems) {
                    val size = currentVideoPosition - 1
                    for (i in size  downTo 0) {
                        val item = this[i]
                        if (item.isDvr || item.isOnline) {
                            currentVideo = item
                            currentVideoPosition = i
                            return result
                        }
                    }

                }
            }?: return false
        }
        return result
    }

    /**
     * Once a playlist exists, currentVideo must be set and parentVideo must have an id. An on-air
     * program in normal mode is resolved by the channel id. Anything else goes to the DVR call
     * with the program id and flag 1 in back-to-start mode, or 0 otherwise.
     */
    override fun getMediaUrl(mediaDetailsCallback: MediaDetailsCallback) {
        if (playList != null) {
            val item = currentVideo!!
            if (item.isOnline && !isInBackToStartMode) {
                val service = ServiceGenerator.createService(MediaService::class.java)
                val entityDetails = service.getEntityDetails(parentVideo!!.id!!)
                entityDetails.enqueue(object : Callback<MediaEntityDetails> {
                    override fun onResponse(call: Call<MediaEntityDetails>,
                                            response: Response<MediaEntityDetails>) {
                        // Results are written onto the item captured before the call, so if
                        // currentVideo changes before the response arrives, the earlier item still
                        // receives the URL.
                        response.body()?.let {
                            item.mediaURL = it.mediaURL
                            item.audioLanguages = it.audioLanguages
                            item.subtitles = it.subtitles
                            item.urlMatrix = it.urlMatrix
                            mediaDetailsCallback.onSuccess(it)
                        } ?: mediaDetailsCallback.onFailure("empty body")
                    }

                    override fun onFailure(call: Call<MediaEntityDetails>, t: Throwable) {
                        Log.e(getTag(), "onFailure: ", t)
                        mediaDetailsCallback.onFailure(t.message)
                    }

                })
            } else {
                val service = ServiceGenerator.createService(TvService::class.java)
                val entityDetails = service.getDvrDetails(item.id!!,
                    if (isInBackToStartMode) 1 else 0)
                entityDetails.enqueue(object : Callback<MediaEntityDetails> {
                    override fun onResponse(call: Call<MediaEntityDetails>,
                                            response: Response<MediaEntityDetails>) {
                        response.body()?.let {
                            item.mediaURL = it.mediaURL
                            item.audioLanguages = it.audioLanguages
                            item.subtitles = it.subtitles
                            item.urlMatrix = it.urlMatrix
                            // Only the DVR response also carries start and end times for the
                            // program.
                            item.startTime = it.startTime
                            item.endTime = it.endTime
                            mediaDetailsCallback.onSuccess(it)
                        } ?: mediaDetailsCallback.onFailure("empty body")
                    }

                    override fun onFailure(call: Call<MediaEntityDetails>, t: Throwable) {
                        Log.e(getTag(), "onFailure: ", t)
                        mediaDetailsCallback.onFailure(t.message)
                    }

                })
            }
        } else {
            // Programs of the channel are not loaded yet
            loadTvProgram(mediaDetailsCallback)
        }
    }

    /**
     * After the schedule arrives, getMediaUrl is entered again. Because addPrograms only sets
     * playList when programs exist, this runs the lookup a second time at most, and a missing
     * schedule ends in "no programs" instead of looping.
     */
    private fun loadTvProgram(mediaDetailsCallback: MediaDetailsCallback) {
        val service = ServiceGenerator.createService(TvService::class.java)
        // Requires parentVideo and its id to be non-null.
        val programs = service.getChannelWithPrograms(parentVideo!!.id!!)
        programs.enqueue(object : Callback<TvChannelEntity> {
            override fun onResponse(call: Call<TvChannelEntity>,
                                    response: Response<TvChannelEntity>) {
                response.body()?.let {
                    addPrograms(it)
                    if (playList != null) {
                        getMediaUrl(mediaDetailsCallback)
                    } else {
                        mediaDetailsCallback.onFailure("no programs")
                    }
                } ?: mediaDetailsCallback.onFailure("empty body")
            }

            override fun onFailure(call: Call<TvChannelEntity>, t: Throwable) {
                Log.e(getTag(), "onFailure: ", t)
                mediaDetailsCallback.onFailure(t.message)
            }
        })
    }

    override val title: String? get() {
        // The title is the channel's name, while subTitle gives the current program.
        return parentVideo?.title
    }

    /**
     * The write order must match the Parcel constructor: rows, master list, recommendations,
     * positions, current item, then parent item.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(playList)
        writeTypedList(masterPlayList)
        writeTypedList(recommendations)
        writeInt(currentVideoPosition)
        writeInt(currentListPosition)
        writeParcelable(currentVideo,0)
        writeParcelable(parentVideo,0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
