/*
 * A titled, parcelable row of music items for the player's playlist. Writing the title comes
 * before the item list, and reading it back follows that same order.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import com.crashlytics.android.Crashlytics
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity

open class MusicPlayListRow() : PlayListRow<MusicItemEntity>(), Parcelable {

    constructor(title: String, list: ArrayList<MusicItemEntity>) : this() {
        playListTitle = title
        playListItems = list
    }

    constructor(source: Parcel) : this() {
        playListTitle = source.readString()
        playListItems = source.createTypedArrayList(MusicItemEntity.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(playListTitle)
        // The start of the list is remembered so a failed write can be rolled back.
        val listStart = dest.dataPosition()
        try {
            dest.writeTypedList(playListItems)
        } catch (ex: ClassCastException) {
            dest.setDataPosition(listStart)
            dest.writeTypedList<MusicItemEntity>(ArrayList<MusicItemEntity>())
            Crashlytics.getInstance().core.logException(ex)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MusicPlayListRow> = object : Parcelable.Creator<MusicPlayListRow> {
            override fun createFromParcel(source: Parcel): MusicPlayListRow {
                return MusicPlayListRow(source)
            }

            override fun newArray(size: Int): Array<MusicPlayListRow?> {
                return arrayOfNulls(size)
            }
        }
    }
}
