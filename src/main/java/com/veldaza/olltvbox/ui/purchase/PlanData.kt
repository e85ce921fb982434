/*
 * Holds a plan's duration, its label, a price and an optional discount. It is made Parcelable by
 * writing the four fields in a fixed order and reading them back in that same order.
 */
package com.veldaza.olltvbox.ui.purchase

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * Тариф
 */
data class PlanData(
        val duration: Int,
        val durationLabel: String,
        val price: Int,
        var discount: Int? = null
) : Parcelable{
    /**
     * Reads must follow writeToParcel's order exactly, or every later field shifts.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readInt(),
            source.readValue(Int::class.java.classLoader) as Int?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(duration)
        writeString(durationLabel)
        writeInt(price)
        // writeValue paired with readValue keeps a null discount null.
        writeValue(discount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlanData> = object : Parcelable.Creator<PlanData> {
            override fun createFromParcel(source: Parcel): PlanData = PlanData(source)
            override fun newArray(size: Int): Array<PlanData?> = arrayOfNulls(size)
        }
    }
}
