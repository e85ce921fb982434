/*
 * Stores two flags, favorite and parental protection, as nullable Ints as they arrive in JSON.
 * Every Boolean accessor and setter pair, including the _2 properties, ends up reading or writing
 * those same two fields. Parcelling writes both Int? values in a fixed order, and the Parcel
 * constructor must read them back in that same order.
 */
package com.veldaza.olltvbox.rest.entity.common

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.util.toBool
import com.veldaza.olltvbox.util.toInt
import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * Flags arrive as Int? from JSON (favorite, underParentalProtect); the Boolean properties,
 * accessors and setters convert through toBool and toInt.
 */
open class FavorControlEntity(
    @SerializedName("is_favorite") var favorite: Int? = null,
    @SerializedName("under_parental_protect") var underParentalProtect: Int? = null
) : Parcelable {
    var isFavorite: Boolean
        get() = favorite.toBool()
        set(value) { favorite = value.toInt() }

    var isUnderParentalProtect: Boolean
        get() = underParentalProtect.toBool()
        set(value) { underParentalProtect = value.toInt() }

    /**
     * The isFavorite property getter already compiles to isFavorite() with the same signature. The
     * distinct JVM name avoids a clash between the two.
     */
    @JvmName("isFavoriteOf")
    fun isFavorite(): Boolean = isFavorite

    @JvmName("isUnderParentalProtectOf")
    fun isUnderParentalProtect(): Boolean = isUnderParentalProtect

    fun setIsFavorite(favorite: Boolean) {
        this.isFavorite = favorite
    }

    fun setIsUnderParentalProtect(underParentalProtect: Boolean) {
        this.isUnderParentalProtect = underParentalProtect
    }

    /**
     * The property setter for isFavorite already compiles to setFavorite(boolean), hence the
     * distinct JVM name.
     */
    @JvmName("setFavoriteOf")
    fun setFavorite(favorite: Boolean) = setIsFavorite(favorite)

    @JvmName("setUnderParentalProtectOf")
    fun setUnderParentalProtect(underParentalProtect: Boolean) = setIsUnderParentalProtect(underParentalProtect)

    val isFavorite_2: Boolean get() = isFavorite()

    val isUnderParentalProtect_2: Boolean get() = isUnderParentalProtect()

    /**
     * Reads favorite and then underParentalProtect, matching the write order. A null written with
     * writeValue comes back as null, so an absent flag stays null rather than becoming 0.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.favorite)
        dest.writeValue(this.underParentalProtect)
    }

    /**
     * Returns 0 because no special objects, such as file descriptors, are written.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavorControlEntity> = object : Parcelable.Creator<FavorControlEntity> {
            override fun createFromParcel(source: Parcel): FavorControlEntity = FavorControlEntity(source)
            override fun newArray(size: Int): Array<FavorControlEntity?> = arrayOfNulls(size)
        }
    }
}
