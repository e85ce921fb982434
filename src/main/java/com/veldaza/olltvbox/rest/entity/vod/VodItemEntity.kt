/*
 * Holds one VOD item as parsed by Gson from the API, and lets it be passed between Android
 * components as a Parcelable. Fields from MediaEntity, such as id, title and poster, travel in the
 * parcel next to this class's own fields. readParcel and writeParcel must handle the same fields
 * in the same order with matching Parcel calls, because a Parcel has no field names. CREATOR
 * rebuilds items through the Parcel constructor, and nested recommendations go through it too.
 * episodesList, trailers and cardAction are not written, so after a round trip they hold their
 * defaults.
 */
package com.veldaza.olltvbox.rest.entity.vod

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.google.gson.annotations.SerializedName

open class VodItemEntity() : MediaEntity(), CardEntity, Parcelable {

    @SerializedName("age")
    var age: Int? = null

    @SerializedName("is_amedia")
    var isAmedia: Int? = null

    @SerializedName("actors")
    var actors: String? = null

    @SerializedName("descr")
    var description: String? = null

    @SerializedName("directors")
    var directors: String? = null

    @SerializedName("HD")
    var hd: Int? = null

    @SerializedName("country")
    var country: String? = null

    @SerializedName("genre")
    var genre: String? = null

    @SerializedName("recommendations")
    var recommendations: List<VodItemEntity>? = null

    /**
     * With no SerializedName, Gson matches this field by its own name, "categories".
     */
    var categories: List<String>? = null

    @SerializedName("release_date")
    var releaseDate: String? = null

    @SerializedName("itemFrames")
    var posters: ArrayList<String>? = null

    /**
     * Gson fills this val by reflection despite the null initializer; being a val lets hasSeason
     * smart-cast it.
     */
    @SerializedName("seriesInfo")
    val episodesList: EpisodesList? = null

    fun hasSeason() : Boolean {
        // An absent seriesInfo, or one with neither episodes nor seasons, yields false.
        return episodesList != null && (episodesList.episodes != null || episodesList.seasons != null)
    }

    @SerializedName("original_title")
    var originalTitle: String? = null

    @SerializedName("trailers")
    val trailers: ArrayList<VodItemEntity>? = null

    @SerializedName("year")
    var year: String? = null

    @SerializedName("subtitleLangs")
    internal var subtitleLangs: String? = null

    @SerializedName("audioLangs")
    internal var audioLangs: String? = null

    /**
     * Backs the CardEntity type below and defaults to VOD; subclasses may override it.
     */
    open var cardType: CardType = CardType.VOD

    @SerializedName("is_ivi")
    var isIvi: Int? = null

    @SerializedName("vod_markers")
    var vodMarkers: Array<String>? = null

    // CardEntity
    override val type: CardType
        get() = cardType

    /**
     * Not parcelled, so an item read from a Parcel starts at NONE.
     */
    var cardAction = CardAction.Type.NONE

    /**
     * Runs the no-arg constructor first, so defaults are set before readParcel overwrites them.
     */
    constructor(parcel: Parcel) : this() {
        readParcel(parcel)
    }

    private fun readParcel(parcel: Parcel) {
        id = parcel.readString()
        iviId = parcel.readString()
        title = parcel.readString()
        categoryName = parcel.readString()
        releaseDate = parcel.readString()
        poster = parcel.readString()
        // Returns null when writeStringList was given null, so null lists survive the round trip.
        posters = parcel.createStringArrayList()
        categories = parcel.createStringArrayList()
        description = parcel.readString()
        // Nullable Ints go through readValue/writeValue, which keep null distinct from 0.
        isIvi = parcel.readValue(Int::class.java.classLoader) as Int?
        isAmedia = parcel.readValue(Int::class.java.classLoader) as Int?
        cardType = CardType.values()[parcel.readValue(Int::class.java.classLoader) as Int? ?: 0]
        country = parcel.readString()
        directors = parcel.readString()
        actors = parcel.readString()
        originalTitle = parcel.readString()
        year = parcel.readString()
        subtitleLangs = parcel.readString()
        audioLangs = parcel.readString()
        genre = parcel.readString()
        // Each recommendation is rebuilt through CREATOR, which in turn reads its own nested
        // recommendations.
        recommendations = parcel.createTypedArrayList(CREATOR)
        age = parcel.readValue(Int::class.java.classLoader) as Int?
        hd = parcel.readValue(Int::class.java.classLoader) as Int?
        isPurchased = parcel.readValue(Int::class.java.classLoader) as Int?
        underParentalProtect = parcel.readValue(Int::class.java.classLoader) as Int?
        favorite = parcel.readValue(Int::class.java.classLoader) as Int?
        isItemFree = parcel.readValue(Int::class.java.classLoader) as Int?
        isPremium = parcel.readValue(Int::class.java.classLoader) as Int?
        vodMarkers = parcel.createStringArray()
    }

    /**
     * flags is passed on but not used when writing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        writeParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no special contents are reported.
        return 0
    }

    fun isAmediaFlag(): Boolean {
        // Only exactly 1 counts; null, 0 or 2 give false.
        return isAmedia != null && isAmedia == 1
    }

    val isAmedia_2: Boolean get() = isAmediaFlag()

    /**
     * Must stay in step with readParcel; inserting a field here without the same slot there shifts
     * every later read.
     */
    private fun writeParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(iviId)
        dest.writeString(title)
        dest.writeString(categoryName)
        dest.writeString(releaseDate)
        dest.writeString(poster)
        dest.writeStringList(posters)
        dest.writeStringList(categories)
        dest.writeString(description)
        dest.writeValue(isIvi)
        dest.writeValue(isAmedia)
        // The ordinal is read back as an index into CardType.values(), and null maps to ordinal 0.
        // Reordering the enum changes how parcelled data is read back.
        dest.writeValue(cardType?.ordinal)
        dest.writeString(country)
        dest.writeString(directors)
        dest.writeString(actors)
        dest.writeString(originalTitle)
        dest.writeString(year)
        dest.writeString(subtitleLangs)
        dest.writeString(audioLangs)
        dest.writeString(genre)
        dest.writeTypedList(recommendations)
        dest.writeValue(age)
        dest.writeValue(hd)
        dest.writeValue(isPurchased)
        dest.writeValue(underParentalProtect)
        dest.writeValue(favorite)
        dest.writeValue(isItemFree)
        dest.writeValue(isPremium)
        dest.writeStringArray(vodMarkers)
    }

    companion object {
        const val VOD_MARKER_NEW_EPISODE = "new_episode"
        const val VOD_MARKER_SOON = "soon"

        @JvmField
        val CREATOR = object : Parcelable.Creator<VodItemEntity> {
            override fun createFromParcel(parcel: Parcel): VodItemEntity {
                return VodItemEntity(parcel)
            }

            override fun newArray(size: Int): Array<VodItemEntity?> {
                // Slots start null and are filled by the caller.
                return arrayOfNulls(size)
            }
        }
    }
}
