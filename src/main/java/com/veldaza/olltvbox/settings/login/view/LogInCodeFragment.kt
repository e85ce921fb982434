/*
 * Takes an activation code from one password-style editable row and uses it to bind the device
 * through UserService.bind. Any click on the row first shows the typed text masked in the row's
 * description, then sends the code. A response with a non-null body whose isOk is true goes on to
 * Authorizator.checkAuth. Only success there sets RESULT_OK on the activity and closes the guided
 * steps. A failed call, a null body, a not-ok result or a failed auth check all end in a toast.
 * Each callback checks isAdded before touching the activity, because the replies arrive after the
 * click and the fragment may be gone by then.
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
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.StringUtils
import com.veldaza.olltvbox.util.showToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogInCodeFragment : GuidedStepFragment() {

    companion object {
        val TAG: String = LogInCodeFragment::class.java.simpleName

        /**
         * Id of the only action; changeDescription also uses it as the adapter position, which
         * matches because this action is the first and only row.
         */
        const val ACTION_CODE = 0L
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return DigitsInputStylist()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = activity.getString(R.string.authorization)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The input type is text with the password variation, the exact value changeDescription
        // tests for masking; the description starts null, so nothing is shown under the title
        // until the first edit.
        addEditableAction(actions, ACTION_CODE, getString(R.string.str_login_activation_code), getString(R.string.str_login_activation_code), InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, null)
    }

    /**
     * There is only one action, so every non-null click both refreshes the shown code and submits
     * it.
     */
    override fun onGuidedActionClicked(action: GuidedAction?) {
        if (action != null) {
            changeDescription(action)
            login()
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // Only the combined TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD value counts as a
        // password; the typed text then goes through StringUtils.maskPassword, while any other
        // input type shows the raw text.
        action.description = if (action.descriptionEditInputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) StringUtils.maskPassword(action.editDescription.toString()) else action.editDescription
        val stylist = guidedActionsStylist
        val view = stylist.actionsGridView
        // The grid view is null before the actions' views exist, and then the refresh is skipped;
        // the id 0 is passed as position 0.
        if (view != null) view.adapter.notifyItemChanged(action.id.toInt())
    }

    private fun login() {
        // The code is read from editDescription, the typed value, since description may hold the
        // masked form.
        val codeAction = findActionById(ACTION_CODE)
        val code = codeAction.editDescription.toString()

        ServiceGenerator.createService(UserService::class.java).bind(code).enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                val result = response?.body()
                // Retrofit yields a null body for non-2xx responses. That case, like onFailure, is
                // logged and reported to the user.
                if (result == null) {
                    Log.i(TAG, "Log in failed")
                    if (isAdded) showToast(activity, "Log in failed")
                    return
                }
                Log.i(TAG, "Log in success")
                if (isAdded) {
                    // A 2xx body alone is not enough: the server's isOk flag decides whether the
                    // auth check runs.
                    if (result.isOk) {
                        Authorizator.checkAuth(activity, object : Authorizator.AuthCallback {
                            override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                                // Checked again because checkAuth reports back through a callback,
                                // by which time the fragment may have been detached.
                                if (isAdded) {
                                    // The result is set before the steps close so that the
                                    // activity already carries RESULT_OK when it is done.
                                    activity.setResult(Activity.RESULT_OK)
                                    finishGuidedStepFragments()
                                }
                            }

                            override fun onAuthorizationFailure() {
                                if (isAdded) showToast(activity, getString(R.string.err_auth_error))
                            }

                        })
                    } else {
                        showToast(activity, "Log in failed")
                    }
                }
            }

            // Reached when no HTTP response was received at all; the user sees the same message as
            // for a null body.
            override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                Log.i(TAG, "Log in failed")
                if (isAdded) showToast(activity, "Log in failed")
            }

        })
    }

    /**
     * The row starts with an empty editDescription, so submitting without typing sends an empty
     * code.
     */
    private fun addEditableAction(actions: MutableList<GuidedAction>, id: Long, title: String, editTitle: String, editInputType: Int, desc: String?) {
        val accept = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .editTitle(editTitle)
                .description(desc)
                .descriptionEditable(true)
                .editDescription("")
                .descriptionEditInputType(editInputType)
                .build()
        actions.add(accept)
    }

    /**
     * LogInTypesFragment uses the _Black variant of this theme.
     */
    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First
}
