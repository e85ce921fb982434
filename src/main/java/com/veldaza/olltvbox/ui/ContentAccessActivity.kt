/*
 * Base activity that owns a ContentAccessHelper. It forwards activity results to that helper and
 * parental-protect fragment results to ParentalProtectManager, so subclasses get both routes by
 * extending it.
 */
package com.veldaza.olltvbox.ui

import android.annotation.SuppressLint
import android.content.Intent

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.ParentalProtectFragment
import com.veldaza.olltvbox.ParentalProtectManager
import com.veldaza.olltvbox.player.ContentAccessHelper

/**
 * Suppresses lint's warning that this activity class is not registered.
 */
@SuppressLint("Registered")
open class ContentAccessActivity : BaseActivity() {

    /**
     * Built during construction with this activity, before onCreate runs, and kept for the
     * activity's whole lifetime.
     */
    val contentAccessHelper = ContentAccessHelper(this)

    fun onFragmentResult(result: ParentalProtectFragment.ParentalProtectResult) {
        ParentalProtectManager.onFragmentResult(result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first. The helper then receives every request code, not only its own.
        contentAccessHelper.onActivityResult(requestCode, resultCode, data)
    }
}
