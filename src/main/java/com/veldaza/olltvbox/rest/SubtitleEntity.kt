/*
 * Holds up to three subtitle URLs, for Russian, English and Ukrainian, filled from JSON by Gson
 * and passed between components as Parcelable or Serializable. A language counts as available only
 * when its URL is non-null and non-empty. Every list is built in the fixed order rus, eng, ukr, so
 * positions in toStringsList line up with forPosition.
 */
package com.veldaza.olltvbox.rest

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class SubtitleEntity : Serializable, Parcelable {
    @SerializedName("rus")
    var rusUrl: String? = null
        internal set
    @SerializedName("eng")
    var engUrl: String? = null
        internal set
    @SerializedName("ukr")
    var ukrUrl: String? = null
        internal set

    /**
     * Rebuilt on each access, so it always reflects the current URLs.
     */
    val availableSubtitlesCodes: ArrayList<String>
        get() {
            val list = ArrayList<String>()
            if (hasRus()) {
                list.add("rus")
            }
            if (hasEng()) {
                list.add("eng")
            }
            if (hasUkr()) {
                list.add("ukr")
            }
            return list
        }

    val engSubsName: String
        get() = "ENG"

    val rusSubsName: String
        get() = "RUS"

    val ukrSubsName: String
        get() = "UKR"

    fun toStringsList(): List<String> {
        val list = ArrayList<String>()
        if (hasRus()) {
            list.add(rusSubsName)
        }
        if (hasEng()) {
            list.add(engSubsName)
        }
        if (hasUkr()) {
            list.add(ukrSubsName)
        }
        return list
    }

    fun hasEng(): Boolean {
        return !engUrl.isNullOrEmpty()
    }

    fun hasRus(): Boolean {
        return !rusUrl.isNullOrEmpty()
    }

    fun hasUkr(): Boolean {
        return !ukrUrl.isNullOrEmpty()
    }

    /**
     * Maps a position in the available list to a URL. For example, with only eng and ukr set the
     * list is [eng, ukr], and position 1 gives ukrUrl. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun forPosition(position: Int): String? {
        val code = availableSubtitlesCodes[position]
        return when (code) {
            "ukr" -> ukrUrl
            "rus" -> rusUrl
            "eng" -> engUrl
            else -> rusUrl
        }
    }

    override fun toString(): String {
        return "SubtitleEntity{" +
                "engUrl='" + engUrl + '\'' +
                ", rusUrl='" + rusUrl + '\'' +
                ", ukrUrl='" + ukrUrl + '\'' +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order rus, eng, ukr must match the read order in the Parcel constructor below.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.rusUrl)
        dest.writeString(this.engUrl)
        dest.writeString(this.ukrUrl)
    }

    fun getUrl(langCode: String): String? {
       // Any code other than the three known ones falls back to rusUrl.
       return when (langCode) {
           "ukr" -> ukrUrl
           "rus" -> rusUrl
           "eng" -> engUrl
           else -> rusUrl
       }
    }

    constructor()

    protected constructor(`in`: Parcel) {
        this.rusUrl = `in`.readString()
        this.engUrl = `in`.readString()
        this.ukrUrl = `in`.readString()
    }

    companion object {

        /**
         * Android's Parcelable lookup needs this static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SubtitleEntity> = object : Parcelable.Creator<SubtitleEntity> {
            override fun createFromParcel(source: Parcel): SubtitleEntity {
                return SubtitleEntity(source)
            }

            override fun newArray(size: Int): Array<SubtitleEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
