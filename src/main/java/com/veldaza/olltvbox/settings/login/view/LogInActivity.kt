/*
 * Shows the login flow on a black window, adding LogInTypesFragment as the root guided step in the
 * content view 200 ms after each start.
 */
package com.veldaza.olltvbox.settings.login.view

import android.os.Bundle
import android.os.Handler
import androidx.leanback.app.GuidedStepFragment
import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.R

class LogInActivity : BaseActivity() {

    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawableResource(R.color.main_black)
    }

    override fun onStart() {
        super.onStart()
        handler.postDelayed({
            GuidedStepFragment.addAsRoot(
                    this@LogInActivity,
                    LogInTypesFragment(),
                    android.R.id.content)
        }, 200)

    }

    override fun onStop() {
        // Drops the pending post, so stopping within the 200 ms delay adds no fragment to a
        // stopped activity.
        handler.removeCallbacksAndMessages(null)
        super.onStop()
    }
}
