/*
 * Describes a subscription held by a media item, mapped from JSON with expiration_date renamed,
 * and made Parcelable so it can travel inside MediaEntity.
 */
package com.veldaza.olltvbox.rest.entity.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubscriptionEntity(
    val id: Int,
    val price: Int,
    var name: String,
    val subsId: Int,
    val duration: Int,
    @SerializedName("expiration_date") val expirationDate: String?
) : Parcelable {
    /**
     * Placeholder values: zeros, the literal text "null" as name, and no expiration date.
     */
    constructor() : this(0, 0, "null", 0, 0, null)

    /**
     * Reads fields in the order writeToParcel writes them; the !! makes a null name in the parcel
     * throw NullPointerException.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString()!!,
        source.readInt(),
        source.readInt(),
        source.readString()
    )

    /**
     * This write order is the parcel format shared with the Parcel constructor; changing one side
     * alone misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(price)
        writeString(name)
        writeInt(subsId)
        writeInt(duration)
        writeString(expirationDate)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SubscriptionEntity> = object : Parcelable.Creator<SubscriptionEntity> {
            override fun createFromParcel(source: Parcel): SubscriptionEntity = SubscriptionEntity(source)
            override fun newArray(size: Int): Array<SubscriptionEntity?> = arrayOfNulls(size)
        }
    }
}
