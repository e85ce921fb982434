/*
 * Models one media item whose fields carry Gson SerializedName keys, and makes it Parcelable so it
 * can pass between Android components. Flags arrive as nullable Ints and are read as Booleans
 * through toBool. The string typeId is matched against the companion's codes to classify the item.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, starting
 * with the two values the FavorControlEntity superclass writes. equals and hashCode rest on id
 * alone.
 */
package com.veldaza.olltvbox.rest.entity.common

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.LangsUrlEntity
import com.veldaza.olltvbox.rest.SubtitleEntity
import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName

open class MediaEntity() : FavorControlEntity(), Parcelable {

    @SerializedName("type_id")
    internal var typeId: String? = null

    @SerializedName("duration")
    internal var duration: String? = null

    companion object {
        /**
         * Android looks up this static field to rebuild instances; it always yields a plain
         * MediaEntity through the Parcel constructor, and newArray returns an array of nulls.
         */
        @JvmField val CREATOR: Parcelable.Creator<MediaEntity> = object : Parcelable.Creator<MediaEntity> {
            override fun createFromParcel(source: Parcel): MediaEntity = MediaEntity(source)
            override fun newArray(size: Int): Array<MediaEntity?> = arrayOfNulls(size)
        }

        /**
         * Type codes are compared as strings against typeId, so "1" matches but " 1" or "01" does
         * not.
         */
        const val mContentType = "1"
        const val mHeaderSeriesType = "2"
        const val mHeaderSeasonType = "3"
        const val mHeaderShowType = "4"
        const val mTrailerType = "5"
        const val mCollectionType = "6"
        const val mSeriesItemType = "7"
        const val mShowItemType = "8"
        const val mLiveItemType = "9"
        const val mLinkType = "10"
        const val mAdvertisingType = "11"
        const val mTvChannelType = "12"
        const val mMusicClipType = "13"
        const val mProgramCardType = "15"

    }

    /**
     * Sole input to equals and hashCode; open so subclasses may override it.
     */
    open var id: String? = null
    var title: String? = null

    @SerializedName("cover_v2_large")
    open var poster: String? = null

    @SerializedName("media_url")
    var mediaURL: String? = null

    var subs: SubscriptionEntity? = null

    @SerializedName("category_name")
    var categoryName: String? = null

    var iviId: String? = null

    @SerializedName("start_time")
    var startTime: String? = null

    @SerializedName("end_time")
    var endTime: String? = null

    @SerializedName("is_episode")
    var isEpisode: Boolean? = null

    @SerializedName("url_matrix")
    var urlMatrix: HashMap<String, LangsUrlEntity>? = null

    @SerializedName("subtitle_url")
    var subtitles: SubtitleEntity? = null

    @SerializedName("audio_languages")
    var audioLanguages: ArrayList<String>? = null

    @SerializedName("seek_time")
    var seekTime: Int? = null

    @SerializedName("is_audio_available")
    var isAudioAvailable: Int? = null

    @SerializedName("timeshift_duration")
    var timeshiftDuration: Int? = null

    @SerializedName("is_purchased")
    var isPurchased: Int? = null

    @SerializedName("is_free")
    var isItemFree: Int? = null

    @SerializedName("is_premium")
    var isPremium: Int? = null


    /**
     * Private flags; callers reach them only through the Boolean accessors below.
     */
    @SerializedName("is_music_clip")
    private var isMusicClip: Int? = null

    @SerializedName("start_with_max_quality")
    private var startWithMaxQuality: Int? = null

    @SerializedName("is_live")
    private var isLive: Int? = null

    @SerializedName("is_iptv")
    private var isIPTV: Int? = null

    var isRemovedFromParental: Boolean? = null


    /**
     * Each accessor hands the raw Int flag to toBool; the _2 properties just forward to the
     * matching Flag functions.
     */
    fun isStartWithMaxQuality(): Boolean = toBool(startWithMaxQuality)
    fun isPurchasedFlag(): Boolean = toBool(isPurchased)
    fun isItemFreeFlag(): Boolean = toBool(isItemFree)
    fun isPremiumFlag(): Boolean = toBool(isPremium)
    val isPurchased_2: Boolean get() = isPurchasedFlag()
    val isPremium_2: Boolean get() = isPremiumFlag()
    fun isMusicClip(): Boolean = toBool(isMusicClip)
    fun isLive(): Boolean = toBool(isLive)
    fun isIPTV(): Boolean = toBool(isIPTV)

    /**
     * Fields not read here, such as typeId, poster, urlMatrix, subtitles, isItemFree, isPremium
     * and isRemovedFromParental, stay at their null defaults, so on a rebuilt copy isVideoContent
     * and isClip return false.
     */
    constructor(source: Parcel) : this() {
        // The favourite and parental flags come first, as FavorControlEntity writes them.
        favorite = source.readValue(Int::class.java.classLoader) as Int?
        underParentalProtect = source.readValue(Int::class.java.classLoader) as Int?
        id = source.readString()
        iviId = source.readString()
        title = source.readString()
        subs = source.readParcelable<SubscriptionEntity>(SubscriptionEntity::class.java.classLoader)
        categoryName = source.readString()
        mediaURL = source.readString()
        startTime = source.readString()
        endTime = source.readString()
        // readValue keeps null distinct from false, matching writeValue on the write side.
        isEpisode = source.readValue(Boolean::class.java.classLoader) as Boolean?
        audioLanguages = source.createStringArrayList()
        seekTime = source.readValue(Int::class.java.classLoader) as Int?
        isAudioAvailable = source.readValue(Int::class.java.classLoader) as Int?
        timeshiftDuration = source.readValue(Int::class.java.classLoader) as Int?
        isPurchased = source.readValue(Int::class.java.classLoader) as Int?

        isMusicClip = source.readValue(Int::class.java.classLoader) as Int?

        startWithMaxQuality = source.readValue(Int::class.java.classLoader) as Int?
        isLive = source.readValue(Int::class.java.classLoader) as Int?
        isIPTV = source.readValue(Int::class.java.classLoader) as Int?
        duration = source.readString()
    }

    /**
     * This order is the parcel format; any added, removed or reordered write must be mirrored in
     * the Parcel constructor, or every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
        dest.writeString(iviId)
        dest.writeString(title)
        // A null subs is written as a null marker, so readParcelable hands back null.
        dest.writeParcelable(subs, 0)
        dest.writeString(categoryName)
        dest.writeString(mediaURL)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeValue(isEpisode)
        // writeStringList records a null list, so createStringArrayList on the read side returns
        // null rather than an empty list.
        dest.writeStringList(audioLanguages)
        dest.writeValue(seekTime)
        dest.writeValue(isAudioAvailable)
        dest.writeValue(timeshiftDuration)
        dest.writeValue(isPurchased)
        dest.writeValue(isMusicClip)
        dest.writeValue(startWithMaxQuality)
        dest.writeValue(isLive)
        dest.writeValue(isIPTV)
        dest.writeString(duration)
    }
    /**
     * Reads duration as a whole number and scales it by 1000, so "90" gives 90000; null or empty
     * gives 0, and a non-numeric value makes toLong throw NumberFormatException.
     */
    fun getDuration(): Long {
        val d = duration
        return if (!d.isNullOrEmpty()) d.toString().toLong() * 1000 else 0
    }

    override fun describeContents() = 0

    /**
     * An item counts as free when it is marked free or has been purchased; it is open so
     * subclasses can change the rule.
     */
    open fun isFree(): Boolean {
        return isItemFreeFlag() || isPurchasedFlag()
    }

    /**
     * Property form of isFree(); the JvmName keeps its JVM getter from clashing with the function,
     * and because it calls the open function, subclass overrides apply here too.
     */
    val isFree: Boolean
        @JvmName("isFree_2") get() = isFree()

    /**
     * True for eight codes, "1" to "5" and "7" to "9"; collection "6", link "10" and the other
     * codes return false, as does a null typeId.
     */
    fun isVideoContent(): Boolean {
        return typeId == mContentType || typeId == mHeaderSeriesType || typeId == mHeaderSeasonType
                || typeId == mHeaderShowType || typeId == mTrailerType || typeId == mSeriesItemType
                || typeId == mShowItemType || typeId == mLiveItemType
    }

    /**
     * Judged by typeId "13" only, independent of the isMusicClip() flag.
     */
    fun isClip(): Boolean {
        return typeId == mMusicClipType

    }

    /**
     * Equal only when the runtime classes match exactly and the ids are equal, so a subclass
     * instance never equals a base MediaEntity with the same id, while two entities with null ids
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaEntity
        return id == other.id
    }

    /**
     * Consistent with equals: a null id hashes to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0
}
