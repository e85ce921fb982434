/*
 * Radio station card model that Gson fills and that can be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel handle the same six values in the same
 * order. name has no public setter and is not parcelled, so it is lost after a round trip.
 */
package com.veldaza.olltvbox.rest.entity.music

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class RadioItemEntity : MediaEntity, CardEntity, Parcelable {
    var name: String? = null
        private set

    /**
     * Overrides the inherited poster so that Gson fills it from the icon200 key.
     */
    @SerializedName("icon200")
    override var poster: String? = null

    constructor() : super()
    constructor(source: Parcel) : this() {
        id = source.readString()
        title = source.readString()
        poster = source.readString()
        // readValue with the Int class loader restores the nullable flags to match writeValue on
        // the write side.
        isItemFree = source.readValue(Int::class.java.classLoader) as Int?
        favorite = source.readValue(Int::class.java.classLoader) as Int?
        underParentalProtect = source.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Always RADIO, unlike the music entity, whose type can change.
     */
    override val type: CardType
        get() = CardType.RADIO

    override fun describeContents() = 0

    /**
     * Must mirror the Parcel constructor exactly: id, title, poster, then the three flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(title)
            writeString(poster)
            writeValue(isItemFree)
            writeValue(favorite)
            writeValue(underParentalProtect)
        }
    }

    companion object {
        /**
         * Exposed as a static field so that Android's Parcelable lookup can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RadioItemEntity> = object : Parcelable.Creator<RadioItemEntity> {
            override fun createFromParcel(source: Parcel): RadioItemEntity = RadioItemEntity(source)
            override fun newArray(size: Int): Array<RadioItemEntity?> = arrayOfNulls(size)
        }
    }
}
