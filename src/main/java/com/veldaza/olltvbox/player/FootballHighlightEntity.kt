/*
 * Extends MediaEntity with football highlight fields read from JSON, goal and best flags derived
 * from marker, and Parcelable support. The parcel constructor reads values in the same order
 * writeToParcel writes them, after the superclass's own data, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.veldaza.olltvbox.player

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.common.MediaEntity
import com.veldaza.olltvbox.util.toBool
import com.google.gson.annotations.SerializedName

class FootballHighlightEntity : MediaEntity {

    @SerializedName("is_subscription_paid")
    private var isSubscriptionPaid: Int? = null

    @SerializedName("cover_big")
    var coverBig: String? = null

    @SerializedName("marker")
    var marker: String? = null

    @SerializedName("match_id")
    var matchId: String? = null

    fun isSubsPaid(): Boolean = isSubscriptionPaid.toBool()

    /**
     * The constant is on the left of the comparison, so a null marker gives false instead of
     * throwing.
     */
    val isGoal: Boolean
        get() = GOAL == marker

    val isBest: Boolean
        get() = BEST == marker

    fun isSubscriptionPaid(): Int? {
        return isSubscriptionPaid
    }

    fun setSubscriptionPaid(subscriptionPaid: Int?) {
        isSubscriptionPaid = subscriptionPaid
    }

    constructor() : super()

    protected constructor(source: Parcel) : super(source) {
        id = source.readString()
        title = source.readString()
        coverBig = source.readString()
        marker = source.readString()
        matchId = source.readString()
    }

    /**
     * This order must mirror the Parcel constructor: superclass data, then id, title, coverBig,
     * marker and matchId. Changing one side alone misaligns every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(coverBig)
        dest.writeString(marker)
        dest.writeString(matchId)
    }

    override fun describeContents() = 0

    /**
     * Instances are equal only when they have the same runtime class, pass MediaEntity equality,
     * and match on marker and matchId. coverBig and the subscription flag are not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FootballHighlightEntity

        if (marker != other.marker) return false
        if (matchId != other.matchId) return false

        return true
    }

    companion object {
        private const val GOAL = "goal"
        private const val BEST = "best"

        @JvmField
        val CREATOR: Parcelable.Creator<FootballHighlightEntity> =
            object : Parcelable.Creator<FootballHighlightEntity> {
                override fun createFromParcel(source: Parcel) =
                    FootballHighlightEntity(source)

                override fun newArray(size: Int): Array<FootballHighlightEntity?> =
                    arrayOfNulls(size)
            }
    }

}
