/*
 * Describes one TV program parsed by Gson. Start and stop stay as strings and are turned into
 * Instant values by DateTimeUtils when asked. Parcelable is done by hand: writeToParcel and the
 * Parcel constructor must handle the same nine fields in the same order, and CREATOR rebuilds
 * objects through that constructor.
 */
package com.veldaza.olltvbox.rest.entity.tv

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.util.DateTimeUtils
import com.google.gson.annotations.SerializedName

import java.text.ParseException

import kotlin.jvm.JvmField

import org.threeten.bp.Instant

class SimpleProgramEntity() : Parcelable {

    @SerializedName("id_item")
    var itemId: Int? = null

    @SerializedName("programm_id")
    var programId: Int? = null

    var name: String? = null

    var description: String? = null

    var start: String? = null

    var stop: String? = null

    @SerializedName("under_parental_protect")
    var isUnderParentalControl: Int? = null

    @SerializedName("FK_catalog")
    var catalogId: Int? = null

    var dvr: Int? = null

    /**
     * Parses start again on every call, since nothing is cached, and passes on any ParseException
     * from the converter.
     */
    @Throws(ParseException::class)
    fun getStartDate(): Instant {
        return DateTimeUtils.convertDateFromEntity(start ?: "")
    }

    @Throws(ParseException::class)
    fun getStopDate(): Instant {
        return DateTimeUtils.convertDateFromEntity(stop ?: "")
    }

    constructor(source: Parcel) : this() {
        // readValue and writeValue keep nulls in the nullable Int fields. Each read here must
        // match the matching write in writeToParcel in both order and kind.
        itemId = source.readValue(Int::class.java.classLoader) as Int?
        programId = source.readValue(Int::class.java.classLoader) as Int?
        name = source.readString()
        description = source.readString()
        start = source.readString()
        stop = source.readString()
        isUnderParentalControl = source.readValue(Int::class.java.classLoader) as Int?
        catalogId = source.readValue(Int::class.java.classLoader) as Int?
        dvr = source.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(itemId)
        writeValue(programId)
        writeString(name)
        writeString(description)
        writeString(start)
        writeString(stop)
        writeValue(isUnderParentalControl)
        writeValue(catalogId)
        writeValue(dvr)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleProgramEntity> = object : Parcelable.Creator<SimpleProgramEntity> {
            override fun createFromParcel(source: Parcel): SimpleProgramEntity =
                    SimpleProgramEntity(source)

            // Gives an array of the requested size with every slot null.
            override fun newArray(size: Int) = arrayOfNulls<SimpleProgramEntity?>(size)
        }
    }
}
