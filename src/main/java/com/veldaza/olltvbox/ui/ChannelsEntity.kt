/*
 * Holds three nullable lists of channel strings and derives counts and a merged list from them,
 * treating a null list as empty.
 */
package com.veldaza.olltvbox.ui

class ChannelsEntity {
    var all: ArrayList<String>? = null
    var own: ArrayList<String>? = null
    var hd: ArrayList<String>? = null

    fun getAllChannelsCount(): Int {
        // Sums all three lists; for example, 10 in all, 2 in own and 3 in hd gives 15.
        return (all?.size ?: 0) + (own?.size ?: 0) + (hd?.size ?: 0)
    }

    fun getHDChannelsCount(): Int {
        return hd?.size ?: 0
    }

    /**
     * Builds a new list holding all followed by own. hd entries are not added.
     */
    fun getAllChannels(): ArrayList<String> {
        val channels = ArrayList<String>()
        all?.let { channels.addAll(it) }
        own?.let { channels.addAll(it) }
        return channels
    }
}
