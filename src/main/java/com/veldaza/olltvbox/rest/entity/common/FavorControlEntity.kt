package com.veldaza.olltvbox.rest.entity.common

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.util.toBool
import com.veldaza.olltvbox.util.toInt
import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * Flags arrive as Int? from JSON; the Boolean accessors and setters convert through toBool and
 * toInt.
 */
open class FavorControlEntity(
    @SerializedName("is_favorite") var isFavorite: Int? = null,
    @SerializedName("under_parental_protect") var isUnderParentalProtect: Int? = null
) : Parcelable {
    fun isFavorite(): Boolean = isFavorite.toBool()

    fun isUnderParentalProtect(): Boolean = isUnderParentalProtect.toBool()

    fun setIsFavorite(favorite: Boolean) {
        this.isFavorite = favorite.toInt()
    }

    fun setIsUnderParentalProtect(underParentalProtect: Boolean) {
        this.isUnderParentalProtect = underParentalProtect.toInt()
    }

    fun setFavorite(favorite: Boolean) = setIsFavorite(favorite)

    fun setUnderParentalProtect(underParentalProtect: Boolean) = setIsUnderParentalProtect(underParentalProtect)

    val isFavorite_2: Boolean get() = isFavorite()

    val isUnderParentalProtect_2: Boolean get() = isUnderParentalProtect()

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other swaps the
     * flags. readValue keeps nulls.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(this.isFavorite)
        dest.writeValue(this.isUnderParentalProtect)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Android finds the creator through this static CREATOR field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FavorControlEntity> = object : Parcelable.Creator<FavorControlEntity> {
            override fun createFromParcel(source: Parcel): FavorControlEntity = FavorControlEntity(source)
            override fun newArray(size: Int): Array<FavorControlEntity?> = arrayOfNulls(size)
        }
    }
}
