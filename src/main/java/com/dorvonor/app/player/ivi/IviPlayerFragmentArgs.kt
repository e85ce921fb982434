/*
 * Holds the typed navigation arguments for the player screen and converts them to and from a
 * Bundle. toBundle writes every field under its own key, and fromBundle reads the same keys back,
 * so a key renamed in one must be renamed in the other. title and vodId have no default and must
 * be present; the other fields fall back to the constructor defaults.
 */
package com.dorvonor.app.player.ivi

import android.os.Bundle
import androidx.navigation.NavArgs

data class IviPlayerFragmentArgs(
    val id: Long = 0L,
    val title: String,
    val type: Int = 0,
    val seasonId: Long = -1L,
    val seriesNum: Int = 0,
    val vodId: Long,
    val needSeriesContinue: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putString("title", this.title)
        result.putInt("type", this.type)
        result.putLong("seasonId", this.seasonId)
        result.putInt("seriesNum", this.seriesNum)
        result.putLong("vodId", this.vodId)
        result.putBoolean("needSeriesContinue", this.needSeriesContinue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IviPlayerFragmentArgs {
            bundle.classLoader = IviPlayerFragmentArgs::class.java.classLoader
            val __id : Long
            if (bundle.containsKey("id")) {
                __id = bundle.getLong("id")
            } else {
                __id = 0L
            }
            // title is checked twice, so a missing key and a key holding null both throw
            // IllegalArgumentException.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            __title = bundle.getString("title")
            if (__title == null) {
                throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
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
                // An absent seasonId falls back to -1L rather than 0, the same value as the
                // constructor default.
                __seasonId = -1L
            }
            val __seriesNum : Int
            if (bundle.containsKey("seriesNum")) {
                __seriesNum = bundle.getInt("seriesNum")
            } else {
                __seriesNum = 0
            }
            val __vodId : Long
            // Unlike the other numeric fields, a missing vodId throws instead of taking a default.
            if (bundle.containsKey("vodId")) {
                __vodId = bundle.getLong("vodId")
            } else {
                throw IllegalArgumentException("Required argument \"vodId\" is missing and does not have an android:defaultValue")
            }
            val __needSeriesContinue : Boolean
            if (bundle.containsKey("needSeriesContinue")) {
                __needSeriesContinue = bundle.getBoolean("needSeriesContinue")
            } else {
                __needSeriesContinue = false
            }
            // Example: a bundle holding only title "A" and vodId 5 yields id 0, type 0, seasonId
            // -1, seriesNum 0 and needSeriesContinue false.
            return IviPlayerFragmentArgs(__id, __title, __type, __seasonId, __seriesNum, __vodId, __needSeriesContinue)
        }
    }
}
