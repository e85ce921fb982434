/*
 * Runs one guided step of parental-control code handling in one of two modes: CHANGE asks for the
 * old and new code and submits both, and RESTORE asks for a single access code and submits it. The
 * mode comes from newInstance and its bundle, and the guidance text, the rows built and which
 * click sends a request all branch on it. Clicking a row refreshes its shown description from the
 * typed text. A click on the submit row starts an asynchronous call through the shared
 * ParentalService, and a positive status leaves the step through the activity's back handling
 * while anything else shows a toast.
 */
package com.veldaza.olltvbox.settings.parental

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.core.content.ContextCompat
import android.text.InputType

import com.veldaza.olltvbox.ParentalService
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.showToast
import com.veldaza.olltvbox.util.StringUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ParentalManagementFragment : GuidedStepFragment() {
    enum class Type {
        RESTORE,
        CHANGE
    }


    companion object {
        val TAG: String = ParentalManagementFragment::class.java.simpleName
        /**
         * Created once when the companion is first used and shared by every instance, so all
         * requests from this step go through one service object.
         */
        private val parentalService: ParentalService = ServiceGenerator.createService(ParentalService::class.java)
        /**
         * Shared by every instance and set through newInstance, so the latest call picks the mode
         * for the next fragment created. A fragment the system recreates sets it again from its
         * arguments in onCreate.
         */
        private lateinit var type: ParentalManagementFragment.Type

        /**
         * Besides setting the shared mode, stores its name under "type" in the arguments, which
         * onCreate turns back into a Type with Type.valueOf.
         */
        fun newInstance(type: ParentalManagementFragment.Type): ParentalManagementFragment {
            ParentalManagementFragment.type = type
            return ParentalManagementFragment().apply {
                arguments = Bundle().apply { putString("type", type.name) }
            }
        }
    }

    /**
     * Holds the same mutable list the framework passes to onCreateActions, so changePass can read
     * the rows added there by position: index 0 is the old code and index 1 the new one.
     */
    lateinit var actionsList: List<GuidedAction>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, because GuidedStepFragment builds its actions there and
        // onCreateActions branches on type. Without arguments, the shared value from the last
        // newInstance call stays in force.
        arguments?.getString("type")?.let { type = Type.valueOf(it) }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        var title: String? = null
        var description: String? = null
        val icon = ContextCompat.getDrawable(activity, R.drawable.banner_logo)
        when (type) {
            ParentalManagementFragment.Type.RESTORE -> {
                title = getString(R.string.str_parental_control_title_restore)
                description = getString(R.string.str_parental_control_restore_desc)
            }
            ParentalManagementFragment.Type.CHANGE -> {
                title = getString(R.string.str_parental_control_title_change)
                description = getString(R.string.str_parental_control_change_desc)
            }
        }
        return GuidanceStylist.Guidance(title, description, null, icon)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return DigitsInputStylist()
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        actionsList = actions
        when (type) {
            ParentalManagementFragment.Type.CHANGE -> {
                // The two code fields and the submit row get ids 0, 1 and 2 in the order they are
                // added, so each id equals its row position, which changeDescription uses when
                // notifying the adapter. The text class and password variation flags sit in
                // separate bits, so adding them gives the same value as a bitwise or.
                var action = GuidedAction.Builder()
                        .id(0)
                        .title(getString(R.string.str_parental_old_pass))
                        .editDescription("")
                        .descriptionEditable(true)
                        .descriptionEditInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .build()
                actions.add(action)
                action = GuidedAction.Builder()
                        .id(1)
                        .title(getString(R.string.str_parental_new_pass))
                        .editDescription("")
                        .descriptionEditable(true)
                        .descriptionEditInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .build()
                actions.add(action)
                action = GuidedAction.Builder()
                        .id(2)
                        .title(getString(R.string.str_continue))
                        .build()
                actions.add(action)
            }
            ParentalManagementFragment.Type.RESTORE -> {
                val action = GuidedAction.Builder()
                        .id(3)
                        .title(getString(R.string.str_parental_code_access))
                        .editDescription("")
                        .descriptionEditable(true)
                        .descriptionEditInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .build()
                actions.add(action)
            }
        }
    }

    /**
     * Copies the typed text into the visible description, masked through StringUtils.maskPassword
     * when the edit input type is 129 and shown as typed otherwise. It then asks the grid adapter
     * to redraw the row whose position equals the action id, and skips the redraw while the grid
     * view does not exist yet.
     */
    private fun changeDescription(action: GuidedAction) {
        action.description = if (action.descriptionEditInputType == 129) StringUtils.maskPassword(action.editDescription.toString()) else action.editDescription
        val actionsGridView = guidedActionsStylist.actionsGridView
        if (actionsGridView != null) actionsGridView.adapter.notifyItemChanged(action.id.toInt())

    }

    /**
     * Every click refreshes the clicked row first. Only the submit row in CHANGE mode (id 2) or
     * the code row in RESTORE mode (id 3) sends a request, so clicks on the CHANGE code rows just
     * update their display.
     */
    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            val id = guidedAction.id.toInt()
            changeDescription(guidedAction)
            if (type == ParentalManagementFragment.Type.CHANGE && id == 2) {
                changePass()
            } else if (type == ParentalManagementFragment.Type.RESTORE && id == 3) {
                restoreParental(guidedAction.editDescription.toString())
            }
        }
    }

    /**
     * Sends the texts of the first two rows as the old and new code. Only a body whose isOk is
     * true counts as success and pops this step with onBackPressed. A missing body, as Retrofit
     * gives for an HTTP error status, or isOk false shows the wrong-password toast, while network
     * or conversion failures reach onFailure and show the server-error toast.
     */
    private fun changePass() {
        val oldPass = actionsList[0].editDescription.toString()
        val newPass = actionsList[1].editDescription.toString()
        parentalService.changePassword(oldPass, newPass).enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>, response: Response<StatusEntity>) {
                // A reply that arrives after the user left this step has no screen to act on.
                if (!isAdded) return
                if (response.body()?.isOk ?: false) {
                    activity.onBackPressed()
                } else {
                    showToast(activity, getString(R.string.str_wrong_pass))
                }
            }

            override fun onFailure(call: Call<StatusEntity>, t: Throwable) {
                if (!isAdded) return
                showToast(activity, getString(R.string.err_server_error))
            }
        })
    }

    /**
     * Handles replies the same way as changePass, but for the reset request carrying the single
     * code typed in RESTORE mode.
     */
    private fun restoreParental(pass: String) {
        parentalService.resetParentalProtect(pass).enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>, response: Response<StatusEntity>) {
                if (!isAdded) return
                if (response.body()?.isOk ?: false) {
                    activity.onBackPressed()
                } else {
                    showToast(activity, getString(R.string.str_wrong_pass))
                }
            }

            override fun onFailure(call: Call<StatusEntity>, t: Throwable) {
                if (!isAdded) return
                showToast(activity, getString(R.string.err_server_error))
            }
        })
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

}
