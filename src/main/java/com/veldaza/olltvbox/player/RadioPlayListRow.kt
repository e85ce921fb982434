/*
 * Wraps a titled list of RadioItemEntity as a PlayListRow and makes it Parcelable so it can pass
 * through a Parcel. writeToParcel writes the title and then the typed list, and the Parcel
 * constructor reads them back in the same order. CREATOR rebuilds rows through that constructor.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity
import kotlin.jvm.JvmField

/**
 * Строка плейлиста с радиостанциями
 */
open class RadioPlayListRow : PlayListRow<RadioItemEntity>, Parcelable {

    constructor() : super()

    /**
     * The read order must match writeToParcel; a null title or list from the parcel throws through
     * the !! checks.
     */
    constructor(source: Parcel) : this() {
        playListTitle = source.readString()!!
        playListItems = source.createTypedArrayList(RadioItemEntity.CREATOR)!!
    }

    constructor(title: String, list: ArrayList<RadioItemEntity>) : this() {
        this.playListTitle = title
        this.playListItems = list
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playListTitle)
        dest.writeTypedList(playListItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RadioPlayListRow> = object : Parcelable.Creator<RadioPlayListRow> {
            override fun createFromParcel(source: Parcel): RadioPlayListRow {
                return RadioPlayListRow(source)
            }

            override fun newArray(size: Int): Array<RadioPlayListRow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
