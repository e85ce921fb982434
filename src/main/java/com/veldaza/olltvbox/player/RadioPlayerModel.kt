/*
 * Builds a parcelable player model for radio stations, where every station reports itself as live
 * and the stations are shown as one playlist row. The list constructor makes the chosen station
 * both the parent and the current item, stores its index in the given list, and wraps the whole
 * list in a single row titled with the radio string resource. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them: rows, recommendations, the two positions,
 * then the current and parent items.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable

import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.RadioItemEntity

class RadioPlayerModel() : PlayerModel<RadioItemEntity, RadioPlayListRow>(), Parcelable {
    companion object {
        val TAG: String = RadioPlayerModel::class.java.simpleName
        @JvmField
        val CREATOR: Parcelable.Creator<RadioPlayerModel> = object : Parcelable.Creator<RadioPlayerModel> {
            override fun createFromParcel(source: Parcel): RadioPlayerModel = RadioPlayerModel(source)
            override fun newArray(size: Int): Array<RadioPlayerModel?> = arrayOfNulls(size)
        }
    }

    constructor(radioItemEntity: RadioItemEntity, radioItems: java.util.ArrayList<RadioItemEntity>?) : this() {
        radioItemEntity.let {
            parentVideo = it
            currentVideo = it
            // indexOf gives -1 when the station is not in the list, so the position can be -1; a
            // null list gives 0.
            currentVideoPosition = radioItems?.indexOf(radioItemEntity) ?: 0
        }
        radioItems?.let {
            addRadioList(it)
        }
    }

    constructor(source: Parcel) : this() {
        playList = source.createTypedArrayList(RadioPlayListRow.CREATOR)
        recommendations = source.createTypedArrayList(RadioItemEntity.CREATOR)
        currentVideoPosition = source.readInt()
        currentListPosition = source.readInt()
        currentVideo = source.readParcelable(RadioItemEntity::class.java.classLoader)
        parentVideo = source.readParcelable(RadioItemEntity::class.java.classLoader)
    }

    override fun needNextPrevControls(): Boolean {
        return true
    }

    override val isParentVideoLive: Boolean get() {
        return true
    }

    override val isCurrentVideoLive: Boolean get() {
        return true
    }

    override fun hasPlayListMenu(): Boolean {
        return false
    }

    override fun getTag(): String {
        return TAG
    }

    /**
     * An empty list leaves playList untouched, so an empty row is never created; with no
     * application context the row title is an empty string.
     */
    private fun addRadioList(mediaList: java.util.ArrayList<RadioItemEntity>) {
        val list: java.util.ArrayList<RadioPlayListRow> = java.util.ArrayList()
        if (mediaList.isNotEmpty()) {
            list.add(RadioPlayListRow(OllTvApplication.context?.getString(R.string.str_radio) ?: "",
                mediaList))
            playList = list
        }

    }

    override val title: String? get() {
        return currentVideo?.title
    }

    override val subTitle: String? get() {
        return null
    }

    override val isFavorite: Boolean get() {
        // With no current station, both this flag and the parental flag below report false.
        return currentVideo?.isFavorite() ?: false
    }

    override val isUnderParentalProtect: Boolean get() {
        return currentVideo?.isUnderParentalProtect() ?: false
    }

    /**
     * The write order here is what the Parcel constructor reads back, so both must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(playList)
        writeTypedList(recommendations)
        writeInt(currentVideoPosition)
        writeInt(currentListPosition)
        writeParcelable(currentVideo,0)
        writeParcelable(parentVideo,0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
