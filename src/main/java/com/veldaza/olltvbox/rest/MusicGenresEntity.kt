/*
 * Music menu node, deserialized by Gson from getMusicMenu and passed between Android components as
 * a Parcelable. Entries nest through genres, so a parcel carries the whole subtree. The parcel
 * constructor must read the fields in the same order that writeToParcel writes them.
 */
package com.veldaza.olltvbox.rest

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class MusicGenresEntity : MediaEntity, CardEntity, Parcelable {
    var genres: ArrayList<MusicGenresEntity>? = null

    /**
     * True only when the server sent 1. Null or any other number gives false.
     */
    fun hasSubmenu(): Boolean {
        return hasSubmenu == 1
    }

    @SerializedName("has_submenu")
    private var hasSubmenu: Int? = null
    @SerializedName("image200")
    override var poster: String? = null

    constructor() {}

    /**
     * Reads id, title, genres, hasSubmenu and poster in the order writeToParcel writes them.
     * Reordering either side misreads every later field.
     */
    constructor(`in`: Parcel) {
        id = `in`.readString()
        title = `in`.readString()
        // Because genres is set to a new list, it is never null after unparcelling.
        genres = ArrayList()
        // This class's loader lets readList rebuild nested MusicGenresEntity items through
        // CREATOR, down to any depth.
        `in`.readList(genres!! as MutableList<Any?>, MusicGenresEntity::class.java.classLoader)
        // readValue keeps a null hasSubmenu as null instead of turning it into 0.
        hasSubmenu = `in`.readValue(Int::class.java.classLoader) as Int?
        poster = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeList(genres as List<Any?>?)
        dest.writeValue(hasSubmenu)
        dest.writeString(poster)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * These flags compare id with the companion constants. For example, id "favorites" makes
     * isFavourite true and the other three false.
     */
    val isFavourite: Boolean
        get() = FAVORITES == id

    val isCollections: Boolean
        get() = COLLECTIONS == id

    val isGenres: Boolean
        get() = GENRES == id

    val isRecommended: Boolean
        get() = RECOMMENDED == id

    override val type: CardType
        get() = CardType.NONE

    companion object {
        const val RECOMMENDED = "main"
        const val GENRES = "clips"
        const val COLLECTIONS = "collections"
        const val FAVORITES = "favorites"
        @JvmField val CREATOR: Parcelable.Creator<MusicGenresEntity> = object : Parcelable.Creator<MusicGenresEntity> {
            override fun createFromParcel(source: Parcel): MusicGenresEntity {
                return MusicGenresEntity(source)
            }

            override fun newArray(size: Int): Array<MusicGenresEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
