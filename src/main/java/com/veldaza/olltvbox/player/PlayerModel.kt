/*
 * Holds the player's state: a two-level playlist of rows with items, a flat master list, the
 * parent video, and the current video with its row and item indices. The navigation methods move
 * currentVideo and update currentListPosition and currentVideoPosition together with it, and most
 * derived getters read from currentVideo. getMediaUrl fetches details asynchronously through
 * Retrofit, copies the URL, audio, subtitle and matrix fields onto currentVideo, and then reports
 * to the callback. Live timing is worked out from the current item's startTime and endTime
 * strings. Subclasses supply the tag, title and live flags, and may override the open hooks.
 */
package com.veldaza.olltvbox.player

import android.util.Log
import com.veldaza.olltvbox.rest.MediaEntityDetails
import com.veldaza.olltvbox.rest.MediaService
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Представляет модель данных плеера: хранит плейлист, текущее видео и прочее.
 */
abstract class PlayerModel<T : MediaEntity, S : PlayListRow<T>> {

    /**
     * Основная информация о воспроизводимом фильме
     */
    var parentVideo: T? = null
    /**
     * Опциональный список видео
     */
    var playList: ArrayList<S>? = null
    /**
     * Опциональный общий список видео
     */
    var masterPlayList: ArrayList<T>? = null
    /**
     * The item now playing; the navigation methods set it to an entry of playList, and resetVideo
     * sets it back to parentVideo.
     */
    var currentVideo: T? = null
    /**
     * Текущая позиция в плейлисте
     */
    var currentVideoPosition: Int = 0
    /**
     * Index of the playList row that holds currentVideo; currentVideoPosition is the item index
     * inside that row.
     */
    var currentListPosition: Int = 0

    /**
     * Опциональный список рекомендованных видео
     */
    var recommendations: ArrayList<T>? = null

    /**
     * Only onBackToStart (true) and onBackToLive (false) change it, and both also reset to
     * parentVideo.
     */
    var isInBackToStartMode: Boolean = false

    /**
     * True when another item follows in the current row or another row follows. With rows of sizes
     * [3, 2], position (row 0, item 2) gives true because row 1 exists, while (row 1, item 1)
     * gives false.
     */
    open fun hasNext(): Boolean {
        return if (playList != null) {
            playList!![currentListPosition].playListItems.size - 1 > currentVideoPosition || playList!!.size - 1 > currentListPosition
        } else false

    }

    /**
     * Any position except the first item of the first row has a predecessor, because
     * changeToPrevious can step back to the end of the previous row.
     */
    open fun hasPrevious(): Boolean {
        return if (playList != null) {
            currentVideoPosition > 0 || currentListPosition > 0
        } else false
    }

    /**
     * indexOf matches by equals, so a missing item gives -1 and false; the result is true only for
     * a found item that is not the last entry.
     */
    fun hasNextAfter(item: MediaEntity): Boolean {

        if (masterPlayList != null) {
            val index = masterPlayList!!.indexOf(item)

            val nextIndex = index + 1

            return index >= 0 && nextIndex < masterPlayList!!.size

        } else {

            return false
        }

    }

    fun hasPreviousBefore(item: MediaEntity): Boolean {

        if (masterPlayList != null) {
            val index = masterPlayList!!.indexOf(item)

            // A missing item (index -1) gives -2 and the first item gives -1, so both return
            // false.
            val nextIndex = index - 1

            return nextIndex >= 0 && nextIndex < masterPlayList!!.size

        } else {

            return false
        }


    }

    /**
     * Matches by id, not by equals; returns null when there is no master list, when id is null, or
     * when the only match is the first entry.
     */
    fun getPreviousMasterItem(id: String?): Any? {

        if (masterPlayList != null) {

            if (id != null) {


                for (i in 0 until masterPlayList!!.size) {

                    // A match at index 0 has nothing before it, so the loop keeps scanning and
                    // ends with null unless the id appears again later.
                    if (masterPlayList!![i].id == id && i != 0) {

                        return masterPlayList!![i - 1]

                    }
                }

            } else {

                return null
            }

        } else {

            return null
        }


        return null

    }

    /**
     * Neighbour of parentVideo, not of currentVideo, in the master list.
     */
    val previousMasterItem: Any?
        get() = getPreviousMasterItem(parentVideo?.id)

    /**
     * Mirror of getPreviousMasterItem; a match on the last entry is skipped, so it yields null
     * unless the id repeats earlier.
     */
    fun getNextMasterItem(id: String?): Any? {

        if (masterPlayList != null) {

            if (id != null) {


                for (i in 0 until masterPlayList!!.size) {

                    if (masterPlayList!![i].id == id && i != masterPlayList!!.size - 1) {

                        return masterPlayList!![i + 1]

                    }
                }

            } else {

                return null
            }

        } else {

            return null
        }


        return null
    }

    val nextMasterItem: Any?
        get() = getNextMasterItem(parentVideo?.id)

    open fun canReturnToStart(): Boolean {
        return false
    }

    /**
     * Tries the next item in the same row first, then the first item of the following row. With
     * rows [3, 2], position (0, 2) moves to (1, 0).
     */
    open fun changeToNext(): Boolean {
        val result = hasNext()

        if (result) {
            if (playList == null) {
                return false
            }

            if (playList!![currentListPosition].playListItems.size - 1 > currentVideoPosition) {
                currentVideo = playList!![currentListPosition].playListItems[currentVideoPosition + 1]
                currentVideoPosition++
            } else if (playList!!.size - 1 > currentListPosition) {
                currentVideo = playList!![currentListPosition + 1].playListItems[0]
                currentVideoPosition = 0
                currentListPosition++
            }
        }

        return result
    }

    /**
     * Steps back within the row, or else to the last item of the previous row. With rows [3, 2],
     * position (1, 0) moves to (0, 2), where 2 is the previous row's size minus 1.
     */
    open fun changeToPrevious(): Boolean {
        val result = hasPrevious()

        if (result) {
            if (playList == null) {
                return false
            }

            if (currentVideoPosition > 0) {
                currentVideo = playList!![currentListPosition].playListItems[currentVideoPosition - 1]
                currentVideoPosition--
            } else if (currentListPosition > 0) {
                val newCurrentVideoPosition = playList!![currentListPosition - 1].playListItems.size - 1
                currentVideo = playList!![currentListPosition - 1].playListItems[newCurrentVideoPosition]
                currentVideoPosition = newCurrentVideoPosition
                currentListPosition--
            }
        }

        return result
    }

    open fun needNextPrevControls(): Boolean {
        return false
    }


    val currentMediaUrl: String?
        get() = if (currentVideo != null) {
            currentVideo!!.mediaURL
        } else {
            null
        }

    /**
     * Gives 0 when no video is current.
     */
    val currentMediaDuration: Long
        get() = if (currentVideo != null) {
            currentVideo!!.getDuration()
        } else {
            0
        }

    open fun hasPlayListMenu(): Boolean {
        return false
    }

    /**
     * Copies the parental-protection and favourite flags from video onto every entry with the same
     * id in all playList rows and in masterPlayList, so each list shows the same state for that
     * item.
     */
    open fun changeItemSocialInPlayList(video: MediaEntity) {

        if (playList != null) {
            for (playListsRow in playList!!) {

                for (current in playListsRow.playListItems) {
                    if (current.id == video.id) {
                        current.setIsUnderParentalProtect(video.isUnderParentalProtect())
                        current.setIsFavorite(video.isFavorite())
                    }
                }
            }
        }

        if (masterPlayList != null) {

            for (current in masterPlayList!!) {

                if (current.id == video.id) {
                    current.setIsUnderParentalProtect(video.isUnderParentalProtect())
                    current.setIsFavorite(video.isFavorite())
                }
            }

        }
    }


    /**
     * Scheduled length in ms, endTime minus startTime; a null or unparseable time counts as 0
     * through getTimeInMs.
     */
    val startStopDuration: Long
        get() = if (currentVideo != null) {
            (getTimeInMs(currentVideo!!.endTime)
                    -
                    getTimeInMs(currentVideo!!.startTime)).toLong()
        } else {
            0
        }

    /**
     * Elapsed ms of a live item, found as the full length minus the time left until endTime. For
     * 10:00–11:00 at 10:15, diff is 45 min, so the result is 60 − 45 = 15 min. Once endTime has
     * passed, the whole length is returned.
     */
    val currentLiveProgress: Long
        get() {
            if (currentVideo != null) {
                val diff = getTimeInMs(currentVideo!!.endTime) - System.currentTimeMillis()

                return if (diff > 0) {
                    startStopDuration - diff.toLong()
                } else {
                    startStopDuration
                }

            } else {
                return 0
            }
        }

    /**
     * Parses with the default time zone, where kk is the hour in the range 1–24; a null or
     * unparseable string returns 0.
     */
    private fun getTimeInMs(time: String?): Long {

        try {
            return if (time != null) {
                val s = SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(time)
                s.time
            } else {
                0
            }
        } catch (e: ParseException) {
            return 0
        }

    }

    /**
     * Тег для логов
     *
     * @return TAG
     */
    abstract fun getTag(): String


    /**
     * Является ли текущее видео прямым эфиром
     *
     * @return true, если сейчас воспроизводится прямой эфир
     */
    abstract val isCurrentVideoLive: Boolean

    abstract val isParentVideoLive: Boolean

    /**
     * Получение информации о видео
     */
    open fun getMediaUrl(mediaDetailsCallback: MediaDetailsCallback) {
        // Without an id no request is made, and the callback fails at once, on the calling thread.
        if (currentVideo == null || currentVideo!!.id == null) {
            mediaDetailsCallback.onFailure("current video or id is null")
        } else {
            val mediaService = ServiceGenerator.createService(MediaService::class.java)

            mediaService.getEntityDetails(currentVideo!!.id!!).enqueue(object : Callback<MediaEntityDetails> {


                // The fields are written to whichever video is current when the response arrives,
                // which can be a different one from the video the request was made for.
                override fun onResponse(call: Call<MediaEntityDetails>, response: Response<MediaEntityDetails>) {

                    val result = response.body()

                    // Retrofit returns a null body for unsuccessful HTTP responses, so those are
                    // reported as "empty body".
                    if (result != null) {
                        if (currentVideo != null) {
                            currentVideo?.mediaURL = result.mediaURL
                        }
                        if (currentVideo != null) {
                            currentVideo?.audioLanguages = result.audioLanguages
                        }
                        if (currentVideo != null) {
                            currentVideo?.subtitles = result.subtitles
                        }
                        if (currentVideo != null) {
                            currentVideo?.urlMatrix = result.urlMatrix
                        }

                        mediaDetailsCallback.onSuccess(result)
                    } else {
                        mediaDetailsCallback.onFailure("empty body")
                    }

                }

                // Network or conversion errors are logged, and their message, which may be null,
                // is passed on.
                override fun onFailure(call: Call<MediaEntityDetails>, t: Throwable) {
                    Log.e(getTag(), "onFailure: ", t)

                    mediaDetailsCallback.onFailure(t.message)
                }
            })
        }
    }

    /**
     * Наименование контента с опциональным плейлистом
     *
     * @return имя контента
     */
    abstract val title: String?

    /**
     * Опциональный заголовок второго уровня
     *
     * @return имя контента уровня 2
     */
    open val subTitle: String?
        get() {

            // A row titled "Season 2" with current video "Episode 5" gives "Season 2, Episode 5";
            // a blank row title leaves just the video title, and no current video leaves it empty.
            return if (playList == null) {
                null
            } else {
                val sb = StringBuilder()

                val row = playList!![currentListPosition]
                if (row.playListTitle.isNotBlank()) {
                    sb.append(row.playListTitle).append(", ")
                }
                sb.append(currentVideo?.title ?: "")


                sb.toString()
            }
        }

    /**
     * listPosition must be a valid row index. When no id matches, item 0 of that row is selected.
     */
    fun setCurrentVideoPosition(listPosition: Int, videoId: String) {
        if (playList != null) {

            val _row = playList!![listPosition]

            var foundPosition = 0

            for (i in 0 until _row.playListItems.size) {
                if (_row.playListItems[i]!!.id == videoId) {

                    foundPosition = i

                    break
                }
            }

            currentVideo = _row.playListItems[foundPosition]
            currentListPosition = listPosition
            currentVideoPosition = foundPosition
        }
    }

    /**
     * Returns false and leaves the state unchanged when the row index is out of range or the id is
     * not in that row.
     */
    fun changeCurrentVideo(listPosition: Int, videoId: String): Boolean {
        if (playList != null && playList!!.size > listPosition) {

            val _row = playList!![listPosition]

            for (i in 0 until _row.playListItems.size) {
                val currentItem = _row.playListItems[i]

                if (currentItem.id == videoId) {

                    currentVideo = currentItem
                    currentListPosition = listPosition
                    currentVideoPosition = i

                    return true
                }
            }

        }
        return false

    }

    /**
     * Selects only within row 0 and leaves currentListPosition as it is; returns false when
     * position is past the end of that row.
     */
    fun selectPosition(position: Int): Boolean {
        if (playList != null) {
            val _row = playList!![0]

            if (_row.playListItems.size > position) {
                currentVideo = _row.playListItems[position]
                currentVideoPosition = position

                return true
            } else {
                return false
            }
        } else {
            return false
        }

    }

    /**
     * Differs from onBackToStart only in the flag value it sets.
     */
    open fun onBackToLive(): Boolean {

        isInBackToStartMode = false

        resetVideo()

        return true
    }

    open fun onBackToStart(): Boolean {

        isInBackToStartMode = true

        resetVideo()

        return true
    }


    /**
     * Both indices go to 0 while currentVideo becomes parentVideo, which need not be an entry of
     * playList.
     */
    private fun resetVideo() {
        currentVideo = parentVideo
        currentVideoPosition = 0
        currentListPosition = 0
    }

    open val isUnderParentalProtect: Boolean
        get() = parentVideo != null && parentVideo!!.isUnderParentalProtect()

    open val isFavorite: Boolean get() {
        return parentVideo != null && parentVideo!!.isFavorite()
    }

    fun hasPlaylist(): Boolean {

        if (playList != null) {

            return !playList!!.isEmpty()

        } else {
            return false
        }

    }

    /**
     * True only when the current video has a subtitles object whose available codes are non-null
     * and non-empty.
     */
    fun hasSubtitles(): Boolean {

        if (currentVideo != null) {

            val currentSubTitles = currentVideo!!.subtitles

            return if (currentSubTitles != null) {
                currentSubTitles.availableSubtitlesCodes?.isNotEmpty() ?: false
            } else {
                false
            }

        } else {
            return false
        }
    }

    open fun isIvi(): Boolean {
        return false
    }

    fun hasAudioTracks(): Boolean {

        if (this.currentVideo != null) {

            return this.currentVideo?.audioLanguages?.isNotEmpty() ?: false

        } else {
            return false
        }
    }

    /**
     * The result is the current video's isFree flag, or false when no video is current.
     */
    fun isPurchased(): Boolean {

        return if (this.currentVideo != null) {
            this.currentVideo!!.isFree()
        } else {
            false
        }

    }

    /**
     * T is erased at runtime, so this cast is not checked here.
     */
    fun setCurrentMedia(video: MediaEntity) {

        this.currentVideo = video as T
    }
}
