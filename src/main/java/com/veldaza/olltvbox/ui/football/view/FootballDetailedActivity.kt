/*
 * Hosts the detailed football match screen, running the base activity's creation before inflating
 * its own layout.
 */
package com.veldaza.olltvbox.ui.football.view

import android.os.Bundle

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class FootballDetailedActivity : ContentAccessActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_football_detailed_match)
    }
}
