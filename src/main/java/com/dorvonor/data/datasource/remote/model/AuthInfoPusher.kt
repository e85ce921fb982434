/*
 * Parcelable holder of props and url strings that writeToParcel and CREATOR handle in one fixed
 * order.
 */
package com.dorvonor.data.datasource.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuthInfoPusher(
    @SerializedName("props")
    val props: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(props)
        parcel.writeString(url)
    }

    /**
     * createFromParcel must read props before url to mirror writeToParcel; swapping the order
     * would exchange the values.
     */
    companion object CREATOR : Parcelable.Creator<AuthInfoPusher> {
        override fun createFromParcel(parcel: Parcel) = AuthInfoPusher(parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<AuthInfoPusher?> = arrayOfNulls(size)
    }
}
