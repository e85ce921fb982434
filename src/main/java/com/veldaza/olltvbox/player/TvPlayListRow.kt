/*
 * Holds a titled row of TV items for the player's playlist and makes it parcelable. It writes the
 * title string and then the typed item list, and the Parcel constructor reads them back in that
 * same order through the item CREATOR, so the two sides must stay in step.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity

open class TvPlayListRow() : PlayListRow<TvItemEntity>(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TvPlayListRow> = object : Parcelable.Creator<TvPlayListRow> {
            override fun createFromParcel(source: Parcel): TvPlayListRow = TvPlayListRow(source)
            override fun newArray(size: Int): Array<TvPlayListRow?> = arrayOfNulls(size)
        }
    }

    constructor(title: String, list: ArrayList<TvItemEntity>) : this() {
        playListTitle = title
        playListItems = list
    }

    constructor(source: Parcel) : this() {
        playListTitle = source.readString()
        playListItems = source.createTypedArrayList(TvItemEntity.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(playListTitle)
        writeTypedList(playListItems)
    }

    override fun describeContents(): Int {
        return 0
    }
}
