/*
 * Makes a titled list of VOD items parcelable. writeToParcel writes the title and then the typed
 * list. The Parcel constructor reads them back in that same order, so both sides must keep
 * matching sequences.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.rest.entity.vod.VodItemEntity

open class VodPlayListRow : PlayListRow<VodItemEntity>, Parcelable {

    /**
     * Sets neither title nor items.
     */
    constructor()

    constructor(title: String, list: ArrayList<VodItemEntity>) {
        playListTitle = title
        playListItems = list
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playListTitle)
        dest.writeTypedList(playListItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(source: Parcel) {
        val s = source.readString()
        playListTitle = s
        // Rebuilds each entry through VodItemEntity.CREATOR; a list written as null comes back as
        // null.
        val list = source.createTypedArrayList(VodItemEntity.CREATOR)
        playListItems = list
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<VodPlayListRow> = object : Parcelable.Creator<VodPlayListRow> {
            override fun createFromParcel(source: Parcel): VodPlayListRow {
                return VodPlayListRow(source)
            }

            override fun newArray(size: Int): Array<VodPlayListRow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
