/*
 * Groups integer ids for player control buttons, with primary transport controls in the 1000s and
 * secondary options in the 2000s. The two ranges do not overlap, so an id alone tells which group
 * a button belongs to.
 */
package com.veldaza.olltvbox.player.controllers

/**
 * If both groups share one lookup map, each id must stay unique across both of them.
 */
object PCBCConstans {

    object Primary {
        const val ID_PLAY = 1001
        const val ID_SKIP_PREV = 1002
        const val ID_SKIP_NEXT = 1003
        const val ID_FAST_REWIND = 1004
        const val ID_FAST_FORWARD = 1005
        const val ID_SKIP_MASTER_PREV = 1006
        const val ID_SKIP_MASTER_NEXT = 1007
    }

    object Secondary {
        const val ID_BACK_TO_LIVE = 2001
        const val ID_PLAY_LIST = 2002
        const val ID_MASTER_PLAY_LIST = 2003
        const val ID_MORE = 2004
        const val ID_BACK_TO_START = 2005
        const val ID_FAVORITE = 2006
        const val ID_PARENTAL = 2007
        const val ID_QUALITY = 2008
        const val ID_SUBTITLES = 2009
        const val ID_AUDIO = 2010
    }
}
