/*
 * Models one TV channel entry, with fields that Gson fills from the JSON keys in the annotations.
 * Integer flags are read as booleans through toBool. The start and stop strings are parsed with a
 * shared formatter and shifted by DateUtils.gsmOffset to give the dates behind isOnline and the
 * formatted start times. The entity travels between Android components as a Parcel: writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.veldaza.olltvbox.rest.entity.tv

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.player.TvPlayerModel
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.util.DateUtils
import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class TvItemEntity : MediaEntity, CardEntity, Parcelable {

    @SerializedName("descr")
    var description: String? = null

    @SerializedName("poster")
    override var poster: String? = null

    @SerializedName("channel_id")
    var channelId: String? = null

    @SerializedName("item_id")
    var itemId: Int? = null

    @SerializedName("genre_singular")
    var genreSingular: String? = null

    /**
     * Kept private and read only through isOwnChannel, so callers see a Boolean rather than the
     * raw JSON integer.
     */
    @SerializedName("own_channel")
    private var ownChannel: Int? = null

    @SerializedName("autoplay")
    private var autoplay: Int? = null

    @SerializedName("src")
    var srcImage: String? = null

    @SerializedName("big_icon")
    var bigIcon: String? = null

    @SerializedName("big_poster")
    var bigPoster: String? = null

    @SerializedName("hd")
    var isHd: Int? = null

    var alias: String? = null

    var dvr: Int? = null

    var weight: String? = null

    var icon: String? = null

    var genre: String? = null

    var genres: ArrayList<Int>? = null

    var dvrDuration: Int? = null

    var start: String? = null

    var stop: String? = null

    @SerializedName("nextThree")
    var nextFewPrograms: ArrayList<SimpleProgramEntity>? = null

    /**
     * Shared by getStartDate and getStopDate. The pattern uses "kk", which is the 1–24 hour-of-day
     * field, and parsing uses the device's default time zone before the offset is added.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")

    override val type: CardType
        get() = CardType.TV_CHANNEL

    fun isOwnChannel(): Boolean {
        return toBool(ownChannel)
    }

    fun isAutoplay(): Boolean {
        return toBool(autoplay)
    }

    val isHD: Boolean get() {
        return toBool(isHd)
    }

    /**
     * True only inside the half-open window start <= now < stop. For example, with start 10:00 and
     * stop 11:00, a time of 10:30 gives true, while exactly 11:00 gives false because
     * stop.compareTo(now) is 0, not greater than 0.
     */
    val isOnline: Boolean get() {
        try {
            val times = getStartDate()
            val time = getStopDate()
            // A missing start or stop means the window is unknown, so the channel is reported as
            // offline.
            if (time == null || times == null) {
                return false
            }

            val currentTime = Date()
            if (time.compareTo(currentTime) > 0) {
                return times.compareTo(currentTime) <= 0
            }
        } catch (e: ParseException) {
            Log.e(TvPlayerModel.TAG, "Cant get Date for channel " + id, e)
        }

        return false
    }

    val isDvr: Boolean get() {
        return toBool(dvr)
    }

    @Throws(ParseException::class)
    fun getStartHoursAndMinutes(): String {
        // Returns "" when start is absent. Hours and minutes come from the deprecated Date
        // getters, so they follow the default time zone and are zero-padded, for example 9 and 5
        // become "09:05".
        val time = getStartDate() ?: return ""
        return formatZero(time.hours.toString()) + ":" + formatZero(time.minutes.toString())
    }

    val startFullTime: String
        @Throws(ParseException::class) get() {
        val startDate = getStartDate() ?: return ""
        // Taking the locale from the app configuration localizes the month name, for example
        // "14:30, 5 March" in English.
        val locale = OllTvApplication.context?.resources?.configuration?.locale
        val simpleDateFormat = SimpleDateFormat("HH:mm, d MMMM", locale)

        return simpleDateFormat.format(startDate)
    }

    /**
     * Pads only one-character strings, so "7" becomes "07" while "12" and null pass through
     * unchanged.
     */
    private fun formatZero(time: String?): String? {
        return if (time != null && time.length == 1) "0$time" else time
    }

    @Throws(ParseException::class)
    private fun getStartDate(): Date? {
        if (start == null) {
            return null
        }

        // The offset is added to the parsed epoch milliseconds. For example, 12:00 parsed with an
        // offset of 3,600,000 ms yields 13:00.
        val gsmOffset = DateUtils.gsmOffset
        val times = sdf.parse(start)
        return Date(times.time + gsmOffset)
    }

    @Throws(ParseException::class)
    fun getStopDate(): Date? {
        if (stop == null) {
            return null
        }

        val gsmOffset = DateUtils.gsmOffset
        val time = sdf.parse(stop)
        return Date(time.time + gsmOffset)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every field is written in a fixed order that the Parcel constructor reads back one to one.
     * writeValue is used for the Int? fields so that null survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.title)
        dest.writeString(this.alias)
        dest.writeValue(this.dvr)
        dest.writeValue(this.favorite)
        dest.writeValue(this.underParentalProtect)
        dest.writeString(this.weight)
        dest.writeString(this.icon)
        dest.writeString(this.genre)
        dest.writeList(this.genres as List<Any?>?)
        dest.writeValue(this.dvrDuration)
        dest.writeString(this.poster)
        // Read back with createTypedArrayList and SimpleProgramEntity.CREATOR, so the element type
        // must stay Parcelable.
        dest.writeTypedList(this.nextFewPrograms)
        dest.writeString(this.description)
        dest.writeString(this.channelId)
        dest.writeValue(this.itemId)
        dest.writeString(this.genreSingular)
        dest.writeValue(this.isItemFree)
        dest.writeValue(this.ownChannel)
        dest.writeValue(this.autoplay)
        dest.writeString(this.srcImage)
        dest.writeString(this.bigIcon)
        dest.writeString(this.bigPoster)
        dest.writeString(this.start)
        dest.writeString(this.stop)
    }

    constructor() : super()

    /**
     * Reads must follow writeToParcel's order exactly. A new field has to be added at the same
     * position in both, or every later field is misread.
     */
    constructor(inParcel: Parcel) : this() {
        this.id = inParcel.readString()
        this.title = inParcel.readString()
        this.alias = inParcel.readString()
        this.dvr = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.favorite = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.underParentalProtect = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.weight = inParcel.readString()
        this.icon = inParcel.readString()
        this.genre = inParcel.readString()
        // readList appends into the list it is given, so an empty list is created first. As a
        // result, genres is never null after unparceling.
        this.genres = ArrayList()
        inParcel.readList(this.genres as List<*>?, Int::class.java.classLoader)
        this.dvrDuration = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.poster = inParcel.readString()
        this.nextFewPrograms = inParcel.createTypedArrayList(SimpleProgramEntity.CREATOR)
        this.description = inParcel.readString()
        this.channelId = inParcel.readString()
        this.itemId = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.genreSingular = inParcel.readString()
        this.isItemFree = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.ownChannel = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.autoplay = inParcel.readValue(Int::class.java.classLoader) as Int?
        this.srcImage = inParcel.readString()
        this.bigIcon = inParcel.readString()
        this.bigPoster = inParcel.readString()
        this.start = inParcel.readString()
        this.stop = inParcel.readString()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TvItemEntity> = object : Parcelable.Creator<TvItemEntity> {
            override fun createFromParcel(source: Parcel): TvItemEntity {
                return TvItemEntity(source)
            }

            override fun newArray(size: Int): Array<TvItemEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
