/*
 * Shows the first authorization menu, with four options: login identifier, code, registration and
 * password recovery. A click pushes the matching guided-step fragment with add(fragmentManager,
 * ...). This menu stays underneath on the back stack, so Back returns to it. Setting the activity
 * result and closing the flow are left to the pushed fragments.
 */
package com.veldaza.olltvbox.settings.login.view

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.veldaza.olltvbox.CheckableActionStylist
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish

class LogInTypesFragment : GuidedStepFragment() {

    companion object {
        val TAG: String = LogInTypesFragment::class.java.simpleName

        /**
         * These ids are only compared in onGuidedActionClicked; each one must stay distinct to
         * route its row.
         */
        const val ACTION_EMAIL = 0L
        const val ACTION_CODE = 1L
        const val ACTION_REGISTRATION = 2L
        const val ACTION_FORGOT_PASSWORD = 3L
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = activity.getString(R.string.authorization)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return CheckableActionStylist()
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        addAction(actions, ACTION_EMAIL, getString(R.string.str_login_poe), null)
        addAction(actions, ACTION_CODE, getString(R.string.str_login_code), null)
        addAction(actions, ACTION_REGISTRATION, getString(R.string.str_login_reg), null)
        addAction(actions, ACTION_FORGOT_PASSWORD, getString(R.string.str_login_forgot_pass), null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action gives a null id, which matches no branch, so nothing happens; unknown ids
        // are ignored the same way.
        when (action?.id) {
            ACTION_EMAIL -> add(fragmentManager, LogInEmailFragment())
            ACTION_CODE -> add(fragmentManager, LogInCodeFragment())
            ACTION_REGISTRATION -> add(fragmentManager, RegistrationFragment())
            ACTION_FORGOT_PASSWORD -> add(fragmentManager, RecoverPassFragment())
        }
    }

    /**
     * desc defaults to null, and every caller here passes null, so rows show only their titles.
     */
    private fun addAction(actions: MutableList<GuidedAction>, id: Long, title: String, desc: String? = null) {
        val accept = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .description(desc)
                .build()
        actions.add(accept)
    }

    /**
     * This menu uses the _Black theme variant, while the fragments it opens use the plain one.
     */
    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First_Black
}
