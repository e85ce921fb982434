/*
 * Turns a music clip and its surrounding clip list into a player model, with a single "clips"
 * playlist row and the clip's index in that list as its position. Title and subtitle come from the
 * current clip's title and artist, and neither live flag is ever set. The model turns off the
 * playlist menu but asks for next and previous controls, so moving between clips goes through the
 * position. Parcel writing and reading use the same field order to restore the model.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.music.MusicItemEntity

class MusicPlayerModel : PlayerModel<MusicItemEntity, MusicPlayListRow>, Parcelable {

    constructor() : super()

    constructor(musicItemEntity: MusicItemEntity, musicItems: ArrayList<MusicItemEntity>?) : super() {
        parentVideo = musicItemEntity
        currentVideo = musicItemEntity
        // Example: a clip at index 3 gives position 3; a clip not in the list gives -1, and a null
        // list gives 0.
        currentVideoPosition = musicItems?.indexOf(musicItemEntity) ?: 0
        musicItems?.let { addMusicList(it) }
    }

    /**
     * An empty list leaves playList unset, so no empty row is ever shown.
     */
    private fun addMusicList(musicItems: ArrayList<MusicItemEntity>) {
        val list = ArrayList<MusicPlayListRow>()

        if (musicItems.isNotEmpty()) {
            list.add(MusicPlayListRow(OllTvApplication.context?.getString(R.string.str_title_clips) ?: "", musicItems))
            playList = list
        }
    }

    override fun getTag(): String {
        return TAG
    }

    override val title: String? get() {
        return currentVideo?.title
    }

    override val subTitle: String? get() {
        return currentVideo?.artist
    }

    override val isCurrentVideoLive: Boolean get() {
        return false
    }

    override val isParentVideoLive: Boolean get() {
        return false
    }

    /**
     * Music has no playlist menu; next and previous controls are used instead.
     */
    override fun hasPlayListMenu(): Boolean {
        return false
    }

    override fun needNextPrevControls(): Boolean {
        return true
    }

    /**
     * Field order here must match writeToParcel exactly.
     */
    constructor(source: Parcel) {
        playList = source.createTypedArrayList(MusicPlayListRow.CREATOR)
        recommendations = source.createTypedArrayList(MusicItemEntity.CREATOR)
        currentVideoPosition = source.readInt()
        currentListPosition = source.readInt()
        currentVideo = source.readParcelable<MusicItemEntity>(MusicItemEntity::class.java.classLoader)
        parentVideo = source.readParcelable<MusicItemEntity>(MusicItemEntity::class.java.classLoader)
    }

    /**
     * False when there is no current clip; otherwise the clip's own favorite flag.
     */
    override val isFavorite: Boolean get() {
        return currentVideo != null && (currentVideo as MusicItemEntity?)!!.isFavorite()
    }

    /**
     * Same null guard as isFavorite, applied to the clip's parental protection flag.
     */
    override val isUnderParentalProtect: Boolean get() {
        return currentVideo != null && (currentVideo as MusicItemEntity?)!!.isUnderParentalProtect()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(playList)
        dest.writeTypedList(recommendations)
        dest.writeInt(currentVideoPosition)
        dest.writeInt(currentListPosition)
        dest.writeParcelable(currentVideo, 0)
        dest.writeParcelable(parentVideo, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        val TAG: String = MusicPlayerModel::class.java.simpleName

        @JvmField
        val CREATOR: Parcelable.Creator<MusicPlayerModel> = object : Parcelable.Creator<MusicPlayerModel> {
            override fun createFromParcel(source: Parcel): MusicPlayerModel {
                return MusicPlayerModel(source)
            }

            override fun newArray(size: Int): Array<MusicPlayerModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
