/*
 * Makes a playlist row of football items Parcelable by writing its title and then its typed item
 * list. The Parcel constructor reads them back in the same order, using
 * FootballItemEntity.CREATOR.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.football.FootballItemEntity

open class FootballPlayListRow : PlayListRow<FootballItemEntity>, Parcelable {

    constructor() : super()

    /**
     * Both secondary constructors run the no-arg constructor first and then overwrite the title
     * and items.
     */
    constructor(title: String, list: ArrayList<FootballItemEntity>) : this() {
        playListTitle = title
        playListItems = list
    }

    constructor(source: Parcel) : this() {
        playListTitle = source.readString()
        // createTypedArrayList returns null when a null list was written, so playListItems can
        // come back null.
        playListItems = source.createTypedArrayList(FootballItemEntity.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playListTitle)
        dest.writeTypedList(playListItems)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FootballPlayListRow> =
            object : Parcelable.Creator<FootballPlayListRow> {
                override fun createFromParcel(source: Parcel) =
                    FootballPlayListRow(source)

                override fun newArray(size: Int): Array<FootballPlayListRow?> =
                    arrayOfNulls(size)
            }
    }
}
