/*
 * Holds one tariff as a card for the purchase screens, filled by Gson (alt_name maps onto altName)
 * and passed between components as a Parcelable. The type getter picks the primary or secondary
 * card layout from groupId, and compareTo sorts tariffs by weight. Only subsId, tariffId, name and
 * description go through a parcel; every other field comes back at its default.
 */
package com.veldaza.olltvbox.ui.purchase

import android.os.Parcel
import android.os.Parcelable
import com.veldaza.olltvbox.rest.entity.common.CardEntity
import com.veldaza.olltvbox.rest.entity.common.CardType
import com.veldaza.olltvbox.rest.entity.common.SubscriptionEntity
import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Tariff card for the purchase screens; type picks the card layout and compareTo orders tariffs
 * by weight.
 */
class TariffEntity() : CardEntity, Comparable<TariffEntity>, Parcelable {
    var subsId: Int? = null
    var tariffId: Int? = null
    var name: String? = null
    var description: String? = null
    @SerializedName("alt_name")
    var altName: String? = null
    var price: String? = null
    var duration: Int? = null
    var hdChannelsCount: Int = 0
    var weight: Int? = null
    var groupId: Int? = null
    var channels: ArrayList<Int>? = null
    var vod: Boolean? = null
    var channelNames: ArrayList<String>? = null
    var channelPosters: ArrayList<String>? = null
    var blockImage: String? = null
    var subscriptionEntity: SubscriptionEntity? = null
    var specialOfferId: Int? = null
    var isSelected: Boolean = false

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two ids use readValue
     * so that a null id survives the round trip.
     */
    constructor(source: Parcel) : this() {
        subsId = source.readValue(Int::class.java.classLoader) as Int?
        tariffId = source.readValue(Int::class.java.classLoader) as Int?
        name = source.readString()
        description = source.readString()
    }

    /**
     * A groupId of 1 gives the primary layout; any other value, null included, gives the secondary
     * one.
     */
    override val type: CardType
        get() = if (groupId == 1) CardType.TARIFFS_PRIMARY else CardType.TARIFFS_SECONDARY

    /**
     * A missing weight counts as 0, so weight 5 compared against a null weight returns a positive
     * value and sorts after it.
     */
    override fun compareTo(other: TariffEntity): Int {
        return (weight ?: 0).compareTo(other.weight ?: 0)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(subsId)
        dest.writeValue(tariffId)
        dest.writeString(name)
        dest.writeString(description)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TariffEntity> = object : Parcelable.Creator<TariffEntity> {
            override fun createFromParcel(source: Parcel): TariffEntity {
                return TariffEntity(source)
            }

            override fun newArray(size: Int): Array<TariffEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
