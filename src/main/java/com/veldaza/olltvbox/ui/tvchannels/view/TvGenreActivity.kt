/*
 * Screen that sets the TV genre layout after the ContentAccessActivity setup in super.onCreate.
 */
package com.veldaza.olltvbox.ui.tvchannels.view

import android.os.Bundle

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class TvGenreActivity : ContentAccessActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_genre)
    }
}
