/*
 * Screen that adds the activity_parental_items layout to whatever ContentAccessActivity already
 * does in its own onCreate.
 */
package com.veldaza.olltvbox.settings

import android.os.Bundle

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.ContentAccessActivity

class ParentalItemsActivity : ContentAccessActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_parental_items)
    }
}
