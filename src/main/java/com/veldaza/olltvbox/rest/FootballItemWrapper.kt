package com.veldaza.olltvbox.rest

/**
 * Wraps one FootballMainItem under data, which is read-only and starts as null.
 */
class FootballItemWrapper {
        val data: FootballMainItem? = null
    }
