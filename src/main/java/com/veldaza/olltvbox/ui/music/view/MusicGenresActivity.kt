/*
 * Activity that only inflates the music genre layout on top of the shared content-access base
 * setup.
 */
package com.veldaza.olltvbox.ui.music.view

import android.os.Bundle

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class MusicGenresActivity : ContentAccessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_genre)
    }
}
