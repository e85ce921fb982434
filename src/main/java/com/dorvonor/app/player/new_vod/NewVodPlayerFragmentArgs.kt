/*
 * Carries the VOD player screen's navigation arguments to and from an Android Bundle. toBundle
 * writes each property under a key equal to its name. fromBundle reads those same keys back and
 * applies the same defaults as the constructor, so the two key sets must stay identical. Title is
 * the only argument without a default, and fromBundle throws if it is missing or null.
 */
package com.dorvonor.app.player.new_vod

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewVodPlayerFragmentArgs(
        val id: Long = 0L,
        val vodId: Long = 0L,
        val type: Int = 0,
        val seasonId: Long = -1L,
        val seriesNum: Int = 0,
        val title: String,
        val needSeriesContinue: Boolean = false
) : NavArgs {
    /**
     * Every key is written, including those still at their defaults. A round trip through
     * fromBundle therefore reproduces an equal instance.
     */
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
        fun fromBundle(bundle: Bundle): NewVodPlayerFragmentArgs {
            // The class loader is set before any get call, so unparcelling uses this class's
            // loader.
            bundle.classLoader = NewVodPlayerFragmentArgs::class.java.classLoader
            val __id : Long
            if (bundle.containsKey("id")) {
                __id = bundle.getLong("id")
            } else {
                __id = 0L
            }
            val __vodId : Long
            if (bundle.containsKey("vodId")) {
                __vodId = bundle.getLong("vodId")
            } else {
                __vodId = 0L
            }
            val __type : Int
            if (bundle.containsKey("type")) {
                __type = bundle.getInt("type")
            } else {
                __type = 0
            }
            // An absent seasonId becomes -1, unlike the other numeric defaults, which are 0.
            val __seasonId : Long
            if (bundle.containsKey("seasonId")) {
                __seasonId = bundle.getLong("seasonId")
            } else {
                __seasonId = -1L
            }
            val __seriesNum : Int
            if (bundle.containsKey("seriesNum")) {
                __seriesNum = bundle.getInt("seriesNum")
            } else {
                __seriesNum = 0
            }
            // Title is read as nullable because getString can return null. The check that follows
            // turns both a null value and a missing key into IllegalArgumentException.
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __needSeriesContinue : Boolean
            if (bundle.containsKey("needSeriesContinue")) {
                __needSeriesContinue = bundle.getBoolean("needSeriesContinue")
            } else {
                __needSeriesContinue = false
            }
            // The arguments are positional and follow the constructor's declaration order, so
            // reordering properties requires updating this call.
            return NewVodPlayerFragmentArgs(__id, __vodId, __type, __seasonId, __seriesNum, __title, __needSeriesContinue)
        }
    }
}
