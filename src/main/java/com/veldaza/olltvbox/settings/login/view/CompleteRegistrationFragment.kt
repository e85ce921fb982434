/*
 * Runs the last step of a phone registration as a leanback guided step: the user types the SMS
 * code into a single masked field, and submitting it sends the stored phone and that code to the
 * registration-confirmation call. An isOk status triggers a login with the same phone and code. A
 * non-empty user id from that login starts an authorization check, and its success returns
 * RESULT_OK and closes all guided steps. The phone and guidance message are companion fields that
 * newInstance fills and onCreate restores from the arguments, so instances share them.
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
import com.veldaza.olltvbox.rest.ServiceGenerator
import com.veldaza.olltvbox.rest.UserService
import com.veldaza.olltvbox.rest.Authorizator
import com.veldaza.olltvbox.rest.entity.user.AuthStatus
import com.veldaza.olltvbox.rest.entity.user.LoginEntity
import com.veldaza.olltvbox.rest.entity.user.StatusEntity
import com.veldaza.olltvbox.settings.login.DigitsInputStylist
import com.veldaza.olltvbox.settings.login.OllGuidanceStylish
import com.veldaza.olltvbox.util.StringUtils
import com.veldaza.olltvbox.util.showToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteRegistrationFragment : GuidedStepFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores phone and message before super.onCreate, so a step rebuilt by the system has
        // them again even if the companion fields were lost. An absent key keeps the current
        // value, which is passed as the default.
        arguments?.let {
            phone = it.getString("phone", phone)
            message = it.getString("message", message)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return DigitsInputStylist()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_complete_registration)
        // The text handed to newInstance is shown as the guidance description.
        return GuidanceStylist.Guidance(title, message, null, null)
    }

    override fun onCreateGuidanceStylist(): GuidanceStylist {
        return OllGuidanceStylish()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Adds the single action, ACTION_SMS, whose empty description is edited as password text
        // so the typed code is hidden.
        addEditableAction(actions,
                ACTION_SMS,
                getString(R.string.str_registration_sms),
                getString(R.string.str_registration_sms),
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD,
                null)
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        // A null action is ignored. Otherwise the field text is masked for display, and then the
        // confirm-and-login chain runs.
        action?.let {
            changeDescription(it)
            completeRegistration()
        }
    }

    private fun changeDescription(action: GuidedAction) {
        // Masking applies only when the input type equals exactly TYPE_CLASS_TEXT or
        // TYPE_TEXT_VARIATION_PASSWORD; other types keep the raw text.
        val description: CharSequence? = if (action.descriptionEditInputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD))
            StringUtils.maskPassword(action.editDescription.toString())
        else
            action.editDescription
        action.description = description
        val actionsGridView = guidedActionsStylist.actionsGridView
        actionsGridView?.apply {
            // Uses the action id as the adapter position: ACTION_SMS is 0 and is the only action,
            // so row 0 is refreshed. If the grid view is not built yet, nothing is refreshed.
            adapter.notifyItemChanged(action.id.toInt())
        }
    }

    private fun completeRegistration() {
        // The edit text starts empty, so submitting without typing sends an empty code.
        val smsCode: String = findActionById(ACTION_SMS).editDescription.toString()
        val userService = ServiceGenerator.createService(UserService::class.java)
        // Any callback may run after the fragment has left its activity, which is why each branch
        // checks isAdded before using the activity or getString.
        userService.confirmRegistration(phone, smsCode).enqueue(object : Callback<StatusEntity> {
            override fun onResponse(call: Call<StatusEntity>?, response: Response<StatusEntity>?) {
                val entity = response?.body()
                // A null body, as for a non-2xx response, is logged and reported with a
                // server-error toast.
                if (entity == null) {
                    Log.i(LogInEmailFragment.TAG, "Log in failed")
                    if (isAdded) showToast(activity, getString(R.string.err_server_error))
                    return
                }

                Log.i(LogInEmailFragment.TAG, "Log in success")
                // Past this point the activity is needed, so a detached fragment sends no login
                // request.
                if (!isAdded) return
                if (entity.isOk) {
                    // The same SMS code is used as the password to log in with the phone just
                    // confirmed.
                    userService.login(phone, smsCode).enqueue(object : Callback<LoginEntity> {
                        override fun onFailure(call: Call<LoginEntity>?, t: Throwable?) {
                            Log.i(LogInEmailFragment.TAG, "Log in failed")
                            if (isAdded) showToast(activity, getString(R.string.err_server_error))
                        }

                        override fun onResponse(call: Call<LoginEntity>?, response: Response<LoginEntity>?) {
                            val entity = response?.body()
                            if (entity == null) {
                                Log.i(LogInEmailFragment.TAG, "Log in failed")
                                if (isAdded) showToast(activity, getString(R.string.err_server_error))
                                return
                            }
                            Log.i(LogInEmailFragment.TAG, "Log in success")
                            if (!isAdded) return
                            val userId = entity.userId
                            // If userId is null or empty, the chain stops silently; only a
                            // non-empty id reaches the authorization check.
                            if (userId?.isNotEmpty() == true) {
                                // isAdded was checked just above in the same callback, so activity
                                // is not null here.
                                Authorizator.checkAuth(activity!!, object : Authorizator.AuthCallback {
                                    override fun onAuthorizationFailure() {
                                        if (isAdded) {
                                            val message = getString(R.string.err_auth_error)
                                            showToast(activity!!, message)
                                        }
                                    }

                                    override fun onAuthorizationSuccess(authStatus: AuthStatus) {
                                        if (isAdded) {
                                            // Reports RESULT_OK to the activity's caller, then
                                            // finishGuidedStepFragments closes every guided step,
                                            // not only this one.
                                            activity?.setResult(Activity.RESULT_OK)
                                            finishGuidedStepFragments()
                                        }
                                    }
                                })
                            }
                        }
                    })

                } else {
                    // A status that is not isOk shows the server's message, or the generic
                    // server-error text if there is none.
                    val message = entity.message ?: getString(R.string.err_server_error)
                    showToast(activity!!, message)
                }
            }

            // Transport or parsing failures of the confirm call get the same log entry and toast
            // as a null body.
            override fun onFailure(call: Call<StatusEntity>?, t: Throwable?) {
                Log.i(LogInEmailFragment.TAG, "Log in failed")
                if (isAdded) showToast(activity, getString(R.string.err_server_error))
            }
        })
    }

    private fun addEditableAction(actions: MutableList<GuidedAction>,
                                  id: Long,
                                  title: String,
                                  editTitle: String,
                                  editInputType: Int,
                                  desc: String?) {
        // With descriptionEditable(true), the description row is the input field. It shows desc
        // until edited, and its edit text starts empty and is typed by editInputType.
        val action = GuidedAction.Builder(activity)
                .id(id)
                .title(title)
                .editTitle(editTitle)
                .description(desc)
                .descriptionEditable(true)
                .editDescription("")
                .descriptionEditInputType(editInputType)
                .build()
        actions.add(action)
    }


    companion object {

        val TAG: String = CompleteRegistrationFragment::class.java.simpleName

        const val ACTION_SMS = 0L

        var message = ""

        /**
         * A companion field, so a second newInstance call changes the phone that any existing
         * screen of this class will send.
         */
        var phone: String = ""

        fun newInstance(_phone: String, _message: String): CompleteRegistrationFragment {
            phone = _phone
            message = _message
            // Also kept in the arguments, which the system hands back when it recreates this step.
            return CompleteRegistrationFragment().apply {
                arguments = Bundle().apply { putString("phone", _phone); putString("message", _message) }
            }
        }
    }

}
