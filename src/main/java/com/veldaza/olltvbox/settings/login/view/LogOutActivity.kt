/*
 * Shows a leanback guided step that asks the user to confirm logging out, offering a log-out
 * action and a back action. onCreate waits 200 ms and then adds LogOutFragment as the root step.
 * If a step already exists, nothing is added. Clicking log out calls Authorizator.logout, and the
 * steps close only when the callback reports success and the fragment is still attached. Clicking
 * back closes the steps at once.
 */
package com.veldaza.olltvbox.settings.login.view

import android.os.Bundle
import android.os.Handler
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.BaseActivity
import com.veldaza.olltvbox.CheckableActionStylist
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish

class LogOutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only when no step is held yet. After a restore, the fragment manager may already hold the step, so
        // adding it again would stack a second copy.
        if (GuidedStepFragment.getCurrentGuidedStepFragment(fragmentManager) == null) {
            // Handler() binds to the looper of the calling thread, which is the main thread in
            // onCreate, so the delayed runnable runs on the UI thread.
            val handler = Handler()
            handler.postDelayed({
                // The 200 ms delay can outlast the activity, and adding a fragment to a destroyed
                // activity would fail, so in that case the step is skipped.
                if (!isDestroyed) {
                    GuidedStepFragment.addAsRoot(this@LogOutActivity, LogOutFragment(), android.R.id.content)
                }
            }, 200)
        }
    }

    class LogOutFragment : GuidedStepFragment() {

        override fun onCreateGuidanceStylist(): GuidanceStylist = OllGuidanceStylish()

        override fun onCreateActionsStylist(): GuidedActionsStylist = CheckableActionStylist()

        override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
            val title = getString(R.string.str_logout_title)
            return GuidanceStylist.Guidance(title, null, null, null)
        }

        /**
         * with(actions) makes the list the receiver, so the private addAction extension appends to
         * it. The order of the calls is the order on screen, with log out first.
         */
        override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) = with(actions) {
            addAction(LogOutActivity.ACTION_LOGOUT, getString(R.string.log_out))
            addAction(LogOutActivity.ACTION_BACK, getString(R.string.back))
        }

        override fun onGuidedActionClicked(action: GuidedAction?) {
            // A null action yields a null id, which matches neither branch, so the click is
            // ignored.
            when (action?.id) {
                LogOutActivity.ACTION_LOGOUT -> logout()
                LogOutActivity.ACTION_BACK -> finishGuidedStepFragments()
            }
        }

        private fun logout() {
            Authorizator.logout(object : Authorizator.LogoutCallback {
                override fun onLogout(isSuccess: Boolean) {
                    // The callback can arrive after the fragment is detached, so the steps close
                    // only while it is attached. On failure nothing happens and the step stays
                    // open.
                    if (isAdded && isSuccess) {
                        finishGuidedStepFragments()
                    }
                }
            })
        }

        private fun MutableList<GuidedAction>.addAction(id: Long, title: String, desc: String? = null) {
            val action = GuidedAction.Builder(activity)
                    .id(id)
                    .title(title)
                    .description(desc)
                    .build()
            add(action)
        }

        override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First
    }

    companion object {
        val TAG = LogInActivity::class.java.simpleName
        val ACTION_LOGOUT = 0L
        var ACTION_BACK = 1L
            private set
    }
}
