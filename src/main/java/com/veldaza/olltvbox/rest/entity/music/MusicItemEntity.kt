/*
 * Music card model that Gson can fill and that can be passed between Android components as a
 * Parcelable. The Parcel constructor reads values in exactly the order writeToParcel writes them,
 * and CREATOR sends unparcelling through that constructor. Only id, title, poster, artist and the
 * three nullable flags are parcelled, so posId, cardType and cardAction take their defaults on the
 * receiving side.
 */
package com.veldaza.olltvbox.rest.entity.music

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.rest.entity.common.CardAction
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity

import kotlin.jvm.JvmField

class MusicItemEntity : MediaEntity, CardEntity, Parcelable {
    var posId: Int? = null
    var cardType: CardType = CardType.MUSIC
    var cardAction: CardAction.Type = CardAction.Type.NONE
    var artist: String? = null

    /**
     * Returns the mutable cardType, so each instance can change its card kind; it starts as MUSIC.
     */
    override val type: CardType
        get() = cardType

    constructor() : super()
    constructor(source: Parcel) : this() {
        id = source.readString()
        title = source.readString()
        poster = source.readString()
        artist = source.readString()
        // readValue brings a null written by writeValue back as null, so the nullable Int flags
        // survive a round trip.
        isItemFree = source.readValue(Int::class.java.classLoader) as Int?
        favorite = source.readValue(Int::class.java.classLoader) as Int?
        underParentalProtect = source.readValue(Int::class.java.classLoader) as Int?
    }

    override fun describeContents() = 0

    /**
     * The write order must match the Parcel constructor, so any new field has to go in at the same
     * position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(poster)
            writeString(artist)
            writeValue(isItemFree)
            writeValue(favorite)
            writeValue(underParentalProtect)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MusicItemEntity> = object : Parcelable.Creator<MusicItemEntity> {
            override fun createFromParcel(source: Parcel): MusicItemEntity = MusicItemEntity(source)
            override fun newArray(size: Int): Array<MusicItemEntity?> = arrayOfNulls(size)
        }
    }
}
