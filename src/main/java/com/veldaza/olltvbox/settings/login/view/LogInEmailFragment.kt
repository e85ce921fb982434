/*
 * Signs a user in with a login identifier and a password entered in two editable rows, then a
 * separate log-in row. Clicking either editable row only refreshes its shown description, with the
 * password masked. Clicking the log-in row reads both typed values and sends them through
 * UserService.login. A body with a non-empty userId leads to Authorizator.checkAuth, whose success
 * sets RESULT_OK and closes the guided steps. A body without a userId shows the server's message,
 * or a generic server error when there is none. A null body or a failed call shows the generic
 * error. Every callback checks isAdded before using the activity, because replies may arrive after
 * the fragment is removed.
 */
package com.veldaza.olltvbox.settings.login.view

import android.app.Activity
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import android.text.InputType
import android.util.Log
import com.veldaza.olltvbox.CheckableActionStylist
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.user.LoginEntity
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.StringUtils
import com.veldaza.olltvbox.util.showToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogInEmailFragment : GuidedStepFragment() {

    companion object {
        val TAG: String = LogInEmailFragment::class.java.simpleName

        /**
         * These ids double as adapter positions, since the rows are added in this same order;
         * changeDescription relies on that, so reordering rows means renumbering ids.
         */
        val ACTION_EMAIL = 0L
        val ACTION_PASSWORD = 1L
        val ACTION_ENTER = 2L
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        // This is the same actions stylist that LogInTypesFragment uses.
        return CheckableActionStylist()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = activity.getString(R.string.authorization)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The identifier row is plain text and shows unmasked; the password row carries the
        // combined password type and shows masked.
        addEditableAction(actions, ACTION_EMAIL, getString(R.string.str_login_poe), getString(R.string.str_login_poe), InputType.TYPE_CLASS_TEXT, null, "")
        addEditableAction(actions, ACTION_PASSWORD, getString(R.string.password), getString(R.string.password) , InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, null, "")

        // This row is not editable, and clicking it is the only way a login request is sent.
        addAction(actions, ACTION_ENTER, getString(R.string.log_in), null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        if (action == null) return

        when (action.id) {
            // Editing a field sends nothing; it only updates the text shown in that row.
            ACTION_EMAIL, ACTION_PASSWORD -> changeDescription(action)
            ACTION_ENTER -> login()
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // Example: the password row, type TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD, shows
        // StringUtils.maskPassword of what was typed, while the identifier row, type
        // TYPE_CLASS_TEXT, shows the text as typed.
        action.description = if (action.descriptionEditInputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) StringUtils.maskPassword(action.editDescription.toString()) else action.editDescription
        val stylist = guidedActionsStylist
        val view = stylist.actionsGridView
        // The id serves as the position, so ACTION_PASSWORD (1) refreshes row 1; nothing is
        // refreshed while the grid view is null.
        if (view != null) view.adapter.notifyItemChanged(action.id.toInt())
    }

    private fun login() {
        val emailAction = findActionById(ACTION_EMAIL)
        // Both fields start as "", so a field left untouched is sent as an empty string.
        val email = emailAction.editDescription.toString()

        val passwordAction = findActionById(ACTION_PASSWORD)
        val password = passwordAction.editDescription.toString()

        ServiceGenerator.createService(UserService::class.java).login(email, password).enqueue(object : Callback<LoginEntity> {
            override fun onResponse(call: Call<LoginEntity>?, response: Response<LoginEntity>?) {
                val result = response?.body()
                // A null body, for example from a non-2xx reply, carries no server message, so the
                // generic server error string is shown.
                if (result == null) {
                    Log.i(TAG, "Log in failed")
                    if (isAdded) showToast(activity, getString(R.string.err_server_error))
                    return
                }
                Log.i(TAG, "Log in success")
                if (isAdded) {
                    // Success is judged by userId alone: both null and "" count as failure,
                    // whatever the HTTP status was.
                    if (!result.userId.isNullOrEmpty()) {
                        Authorizator.checkAuth(activity, object : Authorizator.AuthCallback {
                            override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                                // Checked again because checkAuth answers through a callback that
                                // may arrive after the fragment is detached.
                                if (isAdded) {
                                    activity.setResult(Activity.RESULT_OK)
                                    finishGuidedStepFragments()
                                }
                            }

                            override fun onAuthorizationFailure() {
                                if (isAdded) showToast(activity, getString(R.string.err_auth_error))
                            }

                        })
                    } else {
                        // The server's message is shown when present; the fallback applies only
                        // when it is null.
                        val error = result.message ?: getString(R.string.err_server_error)
                        showToast(activity, error)
                    }
                }
            }

            // Reached when there is no HTTP response at all, for example a network error, and
            // shows the same generic error as a null body.
            override fun onFailure(call: Call<LoginEntity>?, t: Throwable?) {
                Log.i(TAG, "Log in failed")
                if (isAdded) showToast(activity, getString(R.string.err_server_error))
            }

        })
    }

    /**
     * Builds a plain, non-editable row; this is used only for the log-in row.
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
     * editDesc is the initial typed value; both callers pass "", which is what login sends if the
     * user types nothing.
     */
    private fun addEditableAction(actions: MutableList<GuidedAction>, id: Long, title: String, editTitle: String, editInputType: Int, desc: String?, editDesc: String) {
        val accept = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .editTitle(editTitle)
                .description(desc)
                .descriptionEditable(true)
                .editDescription(editDesc)
                .descriptionEditInputType(editInputType)
                .build()
        actions.add(accept)
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First
}
