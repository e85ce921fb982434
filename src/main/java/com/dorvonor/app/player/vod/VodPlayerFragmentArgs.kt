/*
 * Holds the VOD player screen's navigation arguments and converts them to and from an Android
 * Bundle under fixed string keys. toBundle writes every field. fromBundle reads each key and uses
 * the constructor's default whenever a key is absent. title is the only required argument, and
 * fromBundle throws IllegalArgumentException when it is missing or null.
 */
package com.dorvonor.app.player.vod

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The defaults here must match the fallbacks in fromBundle. For example, a bundle without seasonId
 * gives -1 both ways.
 */
data class VodPlayerFragmentArgs(
        val id: Long = 0,
        val vodId: Long = 0,
        val type: Int = 0,
        val seasonId: Long = -1L,
        val seriesNum: Int = 0,
        val title: String,
        val needSeriesContinue: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putLong("vodId", this.vodId)
        result.putInt("type", this.type)
        result.putLong("seasonId", this.seasonId)
        result.putInt("seriesNum", this.seriesNum)
        result.putString("title", this.title)
        result.putBoolean("needSeriesContinue", this.needSeriesContinue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VodPlayerFragmentArgs {
            // Bundle uses this class loader when it unparcels stored values, so it is set before
            // any read.
            bundle.classLoader = VodPlayerFragmentArgs::class.java.classLoader
            val __id : Long
            if (bundle.containsKey("id")) {
                __id = bundle.getLong("id")
            } else {
                __id = 0
            }
            val __vodId : Long
            if (bundle.containsKey("vodId")) {
                __vodId = bundle.getLong("vodId")
            } else {
                __vodId = 0
            }
            val __type : Int
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            val __seasonId : Long
            if (bundle.containsKey("seasonId")) {
                __seasonId = bundle.getLong("seasonId")
            } else {
                // This matches the constructor default of -1, not the 0 used by the other numeric
                // fields.
                __seasonId = -1
            }
            val __seriesNum : Int
            if (bundle.containsKey("seriesNum")) {
                __seriesNum = bundle.getInt("seriesNum")
            } else {
                __seriesNum = 0
            }
            // No default exists for title, so its absence ends in the throw in the else branch.
            if (bundle.containsKey("title")) {
                val title : String?
                title = bundle.getString("title")
                // A key that is present but holds null, as from putString("title", null), is
                // rejected as well.
                if (title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
                val __needSeriesContinue : Boolean
                if (bundle.containsKey("needSeriesContinue")) {
                    __needSeriesContinue = bundle.getBoolean("needSeriesContinue")
                } else {
                    __needSeriesContinue = false
                }
                return VodPlayerFragmentArgs(__id, __vodId, __type, __seasonId, __seriesNum, title, __needSeriesContinue)
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
