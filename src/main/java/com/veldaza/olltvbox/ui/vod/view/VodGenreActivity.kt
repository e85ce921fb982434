/*
 * Shows the VOD genre screen by inflating activity_vod_genre after the ContentAccessActivity
 * onCreate runs.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.os.Bundle

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class VodGenreActivity : ContentAccessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vod_genre)
    }
}
