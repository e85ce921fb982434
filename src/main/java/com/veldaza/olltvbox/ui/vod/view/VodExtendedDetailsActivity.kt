/*
 * Shows the extended VOD details layout. Its companion keeps the ITEM extra key and the
 * SHARED_ELEMENT_POSTER transition name, with the same string values that VodDetailsActivity uses.
 */
package com.veldaza.olltvbox.ui.vod.view

import android.os.Bundle
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class VodExtendedDetailsActivity : ContentAccessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_vod_extended_details)

    }

    companion object {

        const val ITEM: String = "ITEM"
        const val SHARED_ELEMENT_POSTER: String = "SHARED_ELEMENT_POSTER"


    }
}
